package com.jalbedor.coloring.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.jalbedor.coloring.AppHost;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void splashSyncsContentAndOpensMainWithCategoryTabs() throws Exception {
        MainActivity main = AppHost.launchToMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        System.out.println("tabs: " + titles);
        assertTrue(titles.toString(), titles.contains("Animals"));
        assertTrue(titles.toString(), titles.contains("Patterns"));
    }
}
