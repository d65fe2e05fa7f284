/*
 * Drives the app once through its screens under Robolectric and prints what it finds. It starts
 * the content server, launches the splash activity, and builds the main activity from the intent
 * the splash produced. Each tab of the main pager is then shown in turn. A screenshot is written
 * only after a bounded wait for thumbnailsShown, so what the PNG files under target/screens show
 * depends on that check.
 */
package com.jalbedor.coloring;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalbedor.coloring.activity.main.MainActivity;
import com.jalbedor.coloring.activity.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * The start command (see README): starts the content server, launches the app from its splash
 * screen under Robolectric, and writes a PNG of each screen it reaches to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A relative path, so the screenshots land under the working directory the test runs in.
        File dir = new File("target/screens");
        AppHost.startServer();
        System.out.println("content server: " + AppHost.server.url());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);
        // MainActivity is built from the intent the splash hands on, so the main screen starts
        // with whatever extras the splash put there.
        Intent next = AppHost.launch(splash);
        System.out.println("screen: SplashActivity, wrote " + AppHost.screenshot(splash.get(), new File(dir, "splash.png")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("screen: MainActivity");
        final ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        StringBuilder titles = new StringBuilder();
        // Titles are joined with a comma and a space, and the separator is skipped before index 0;
        // three pages titled A, B and C print as "A, B, C".
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.append(i == 0 ? "" : ", ").append(pager.getAdapter().getPageTitle(i));
        }
        System.out.println("tabs: " + titles);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Passing false switches pages without a scroll animation, so the page is current
            // before the idle call and the thumbnail wait.
            pager.setCurrentItem(i, false);
            AppHost.idle();
            // Glide loads the thumbnails in the background: wait (bounded) until the grids have them
            AppHost.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return thumbnailsShown(pager);
                }
            });
            // One file per tab, named by index: main-tab0.png, main-tab1.png and so on.
            File png = AppHost.screenshot(main, new File(dir, "main-tab" + i + ".png"));
            System.out.println("wrote " + png);
        }
    }

    /** True when the grids under view are laid out and every grid image (R.id.image) has its drawable. */
    private static boolean thumbnailsShown(View view) {
        if (view.getId() == R.id.image) {
            return ((ImageView) view).getDrawable() != null;
        }
        // An adapter with items but no attached child views means the list has not been laid out
        // yet. An adapter with a count of 0 does not hold up the wait.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > 0 && ((RecyclerView) view).getChildCount() == 0) {
            return false;
        }
        // The walk is depth first and stops at the first child that fails. Leaves that are not
        // grid images count as shown.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!thumbnailsShown(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
