package com.jalbedor.coloring;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalbedor.coloring.Server.RequestURL;
import com.jalbedor.coloring.activity.main.MainActivity;
import com.jalbedor.coloring.activity.main.PageRecyclerViewAdapter;
import com.jalbedor.coloring.activity.main.TabsPagerAdapter;
import com.jalbedor.coloring.activity.splash.SplashActivity;
import com.jalbedor.coloring.model.painting.PaintingItem;
import com.jalbedor.coloring.server.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import io.realm.Realm;

/**
 * Plays the host's part for tests and the start command: the content server on this machine, the
 * app launched from its splash screen, and the main looper turned until a state is reached.
 */
public final class AppHost {

    public static ContentServer server;

    private AppHost() {
    }

    /**
     * Robolectric keeps static state between tests: drops the singletons and the in-memory Realm
     * stores, then reads the app state again from this test's preferences. ButterKnife's bound
     * clicks are enabled again, as the post that would do it is dropped when a test ends.
     */
    public static void reset() throws Exception {
        String[] singletons = {"model.PopularItems", "util.painting.file.PaintingFileManager",
                "util.painting.PaletteColors", "util.PropertyManager.AppProperty",
                "util.resource.ResourcePackDownloadManager", "util.AdsManager.AdsManager",
                "util.AdsManager.OurAdsManager", "util.AdsManager.AdsMediationManager",
                "util.File.SaveGalleryManager"};
        for (String name : singletons) {
            Field field = Class.forName("com.jalbedor.coloring." + name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Field stores = Realm.class.getDeclaredField("STORES");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        RequestURL.baseUrl = "";
        App.restoreState();
    }

    /** Resets the app's state, starts a fresh content server and points the app at it. */
    public static ContentServer startServer() throws Exception {
        reset();
        if (server != null) {
            server.stop();
        }
        server = new ContentServer().start();
        RequestURL.defaultUrl = server.url();
        return server;
    }

    /** Turns the main looper, 50 ms of clock at a time, until the condition holds (at most 30 s). */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return condition.call();
    }

    /** Starts SplashActivity and waits until it starts the next screen; returns that intent. */
    public static Intent launch(final ActivityController<SplashActivity> splash) throws Exception {
        ShadowChoreographer.setPaused(true);
        splash.setup();
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(splash.get()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * Launches the app from its splash screen and returns the main screen it opens, with the
     * record of screens started so far (the splash's start of it) cleared.
     */
    public static MainActivity launchToMain() throws Exception {
        Intent intent = launch(Robolectric.buildActivity(SplashActivity.class));
        if (intent == null) {
            throw new AssertionError("the splash screen opened nothing");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            shadowOf(main).getNextStartedActivity();
        }
        return main;
    }

    /** Taps the painting's cell in the main screen's tab of the category (-2: My Gallery), as a user would. */
    public static void tap(MainActivity main, int category, String id) throws Exception {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        pager.setCurrentItem(((TabsPagerAdapter) pager.getAdapter()).indexOfCategory(category));
        idle();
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
                    idle();
                    final int at = position;
                    // A sync that ends meanwhile reloads the page; its cells come back at the next layout.
                    assertTrue(waitFor(() -> rv.findViewHolderForAdapterPosition(at) != null));
                    View cell = rv.findViewHolderForAdapterPosition(position).itemView;
                    assertTrue(cell.findViewById(R.id.image).performClick());
                    return;
                }
            }
        }
        throw new AssertionError("no cell for painting " + id);
    }

    /** Waits for the next screen that the activity starts (for a result or not) and returns that start. */
    public static ShadowActivity.IntentForResult nextStarted(Activity activity) throws Exception {
        final ShadowActivity shadow = shadowOf(activity);
        assertTrue("no screen started", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.peekNextStartedActivityForResult() != null;
            }
        }));
        return shadow.getNextStartedActivityForResult();
    }

    /** Waits until the screen's rewarded ad is ready to play (R.id.btn_ad_free takes clicks), then plays it. */
    public static void playAd(Activity screen) throws Exception {
        final View play = screen.findViewById(R.id.btn_ad_free);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return play.isClickable();
            }
        }));
        play.performClick();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        endAnimations(root);
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * A drawing outside the window's own frames keeps the frame time of the last one, so a view
     * animation (Glide's fade-in of a loaded thumbnail) would stay at its first step: show each
     * view as it ends.
     */
    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
