package com.jalbedor.coloring.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.jalbedor.coloring.App;
import com.jalbedor.coloring.AppHost;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.Server.ConfigRequest;
import com.jalbedor.coloring.Server.RequestURL;
import com.jalbedor.coloring.activity.main.MainActivity;
import com.jalbedor.coloring.activity.main.PageRecyclerViewAdapter;
import com.jalbedor.coloring.model.painting.PaintingCategoryForRealm;
import com.jalbedor.coloring.model.painting.PaintingItem;
import com.jalbedor.coloring.server.ContentServer;
import com.jalbedor.coloring.util.AppInfo;
import com.jalbedor.coloring.util.AdsManager.OurAdsManager;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @Test
    public void splashSyncsContentAndOpensMainWithFilledTabs() throws Exception {
        MainActivity main = AppHost.launchToMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        // a first start tags nothing as new, so there is no New tab
        assertEquals(Arrays.asList("My Gallery", "Creators", "Popular", "Animals", "Flowers", "Patterns"), titles);
        assertEquals(0, grid(pager, -2).getAdapter().getItemCount());

        List<String> payMarked = new ArrayList<>();
        assertEquals(Arrays.asList("105", "101", "108"), shownPaintings(pager, 2, -1, payMarked));
        // a Popular page as it is built: the banner heads it; of the two template ads, the second has
        // no slot among three paintings and is left out
        assertEquals(2, OurAdsManager.getInstance().getTemplateAdsByType(0).size());
        PageRecyclerViewAdapter popular = new PageRecyclerViewAdapter(main, -1, 2);
        assertTrue(((PaintingItem) popular.getItem(0)).isBanner);
        assertTrue(popular.getItemCount() <= 5);
        for (int c = 1; c <= 3; c++) {
            List<String> shown = shownPaintings(pager, 2 + c, c, payMarked);
            Collections.sort(shown);
            int first = 100 + (c - 1) * 3 + 1;
            assertEquals(Arrays.asList("" + first, "" + (first + 1), "" + (first + 2)), shown);
        }
        // the server locks the third painting of each category (state 4)
        assertEquals(Arrays.asList("103", "106", "109"), payMarked);
    }

    @Test
    public void unreachableConfigServerUsesSavedConfigElseAsksForNetwork() throws Exception {
        String config = new ConfigRequest().execute().body().string();
        ContentServer closed = new ContentServer().start();
        RequestURL.defaultUrl = closed.url();
        closed.stop();

        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class);
        ShadowChoreographer.setPaused(true);
        first.setup();
        assertTrue(AppHost.waitFor(() -> App.getContext().getString(R.string.need_network).equals(latestDialogMessage())));
        assertNull(shadowOf(first.get()).getNextStartedActivity());

        AppProperty.getInstance().setConfig(config);
        Intent next = AppHost.launch(Robolectric.buildActivity(SplashActivity.class));
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, Realm.getDefaultInstance().where(PaintingCategoryForRealm.class).findAll().size());
    }

    @Test
    public void newerAppVersionShowsUpdatePromptAndSyncsNothing() throws Exception {
        server.setAppVersionCode(Integer.parseInt(AppInfo.getVersionCode()) + 1);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);
        ShadowChoreographer.setPaused(true);
        splash.setup();
        assertTrue(AppHost.waitFor(() -> "A new version of this app is available.".equals(latestDialogMessage())));
        AppHost.idle();
        assertEquals(0, server.hits("list/category.json") + server.hits("list/items.json") + server.hits("list/popular.json"));
        assertEquals(0, Realm.getDefaultInstance().where(PaintingCategoryForRealm.class).findAll().size());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        ShadowDialog.getLatestDialog().dismiss();
        AppHost.idle();
        assertTrue(splash.get().isFinishing());
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The live grid page of a tab's category, or null. */
    private static RecyclerView grid(ViewPager pager, int category) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView rv = (RecyclerView) pager.getChildAt(i).findViewById(R.id.rv);
            if (rv != null && rv.getAdapter() != null && ((PageRecyclerViewAdapter) rv.getAdapter()).category == category) {
                return rv;
            }
        }
        return null;
    }

    /**
     * Selects the tab and waits until every row of its grid is bound with its image from Glide;
     * returns the painting ids in grid order and adds those that show the pay mark to payMarked.
     */
    private static List<String> shownPaintings(final ViewPager pager, int tab, final int category, List<String> payMarked) throws Exception {
        pager.setCurrentItem(tab, false);
        assertTrue("thumbnails of tab " + tab, AppHost.waitFor(() -> {
            RecyclerView rv = grid(pager, category);
            if (rv == null || rv.getAdapter().getItemCount() == 0) {
                return false;
            }
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
                ImageView image = holder == null ? null : (ImageView) holder.itemView.findViewById(R.id.image);
                if (holder == null || image != null && !(image.getDrawable() instanceof GlideDrawable)) {
                    return false;
                }
            }
            return true;
        }));
        RecyclerView rv = grid(pager, category);
        PageRecyclerViewAdapter adapter = (PageRecyclerViewAdapter) rv.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            PaintingItem item = (PaintingItem) adapter.getItem(i);
            if (item.id != null) {
                ids.add(item.id);
                // a painting's row is a grid cell (not drawn as a banner), with the pay mark on state 4 only
                View paymark = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.paymark);
                if (paymark.getVisibility() == View.VISIBLE) {
                    payMarked.add(item.id);
                }
            }
        }
        return ids;
    }
}
