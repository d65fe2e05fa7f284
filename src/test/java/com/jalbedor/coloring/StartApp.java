package com.jalbedor.coloring;

import android.support.v4.view.ViewPager;

import com.jalbedor.coloring.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): starts the content server, launches the app from its splash
 * screen under Robolectric, and writes a PNG of each screen it reaches to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File dir = new File("target/screens");
        AppHost.startServer();
        System.out.println("content server: " + AppHost.server.url());
        MainActivity main = AppHost.launchToMain();
        System.out.println("screen: SplashActivity -> MainActivity");
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.append(i == 0 ? "" : ", ").append(pager.getAdapter().getPageTitle(i));
        }
        System.out.println("tabs: " + titles);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            AppHost.idle();
            File png = AppHost.screenshot(main, new File(dir, "main-tab" + i + ".png"));
            System.out.println("wrote " + png);
        }
    }
}
