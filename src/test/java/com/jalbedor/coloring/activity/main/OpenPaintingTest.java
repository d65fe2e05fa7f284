package com.jalbedor.coloring.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalbedor.coloring.AppHost;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.activity.painting.PaintingActivity;
import com.jalbedor.coloring.model.painting.PaintingItem;
import com.jalbedor.coloring.server.ContentServer;
import com.jalbedor.coloring.util.painting.file.PaintingFileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenPaintingTest {
    private ContentServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        main = launch();
    }

    /** The main screen, with the screens started so far (the splash's start of it) cleared. */
    static MainActivity launch() throws Exception {
        MainActivity main = AppHost.launchToMain();
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            shadowOf(main).getNextStartedActivity();
        }
        return main;
    }

    /** Taps the painting's cell in its category tab of the main screen, as a user would. */
    static void tap(MainActivity main, String id) throws Exception {
        int category = new PaintingItem.Builder().build(id).category;
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        pager.setCurrentItem(((TabsPagerAdapter) pager.getAdapter()).indexOfCategory(category));
        AppHost.idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView rv = (RecyclerView) pager.getChildAt(i).findViewById(R.id.rv);
            PageRecyclerViewAdapter adapter = (PageRecyclerViewAdapter) rv.getAdapter();
            if (adapter == null || adapter.category != category) {
                continue;
            }
            for (int position = 0; position < adapter.getItemCount(); position++) {
                Object item = adapter.getItem(position);
                if (item instanceof PaintingItem && id.equals(((PaintingItem) item).id)) {
                    rv.scrollToPosition(position);
                    AppHost.idle();
                    View cell = rv.findViewHolderForAdapterPosition(position).itemView;
                    assertTrue(cell.findViewById(R.id.image).performClick());
                    return;
                }
            }
        }
        throw new AssertionError("no cell for painting " + id);
    }

    /** Waits for the next screen that the activity starts (for a result or not). */
    static ShadowActivity.IntentForResult nextStarted(Activity activity) throws Exception {
        final ShadowActivity shadow = shadowOf(activity);
        final ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadow.getNextStartedActivityForResult();
                return next[0] != null;
            }
        });
        assertNotNull("no screen started", next[0]);
        return next[0];
    }

    static void assertOpened(ShadowActivity.IntentForResult started, Class<?> screen, String id) {
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(id, started.intent.getStringExtra("id"));
    }

    @Test
    public void freePaintingIsDownloadedUnzippedAndOpenedThenOpensFromDisk() throws Exception {
        tap(main, "101");
        ShadowActivity.IntentForResult started = nextStarted(main);
        assertOpened(started, PaintingActivity.class, "101");
        assertEquals(12, started.requestCode);
        assertEquals(1, server.hits("img/p101.image"));
        assertEquals(1, server.hits("zip/p101.zip"));
        assertEquals(Arrays.asList(1, 2, 3, 4), PaintingFileManager.getInstance().getPieceIndices("101"));

        tap(main, "101");
        assertOpened(nextStarted(main), PaintingActivity.class, "101");
        assertEquals(1, server.hits("img/p101.image"));
        assertEquals(1, server.hits("zip/p101.zip"));
    }
}
