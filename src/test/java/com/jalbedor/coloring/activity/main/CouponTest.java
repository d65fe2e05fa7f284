/*
 * Checks the coupon dialog opened from the drawer header against the content server. enterCoupon
 * types a code and presses the positive button. The tests then watch toasts, App.adsDisabled,
 * canShowAds, the pay marks on screen and the server's hit count for api/coupon. get and
 * freeTimeOnServer query the server directly over HTTP to confirm what it stored for a user id.
 * Several checks poll with waitFor because the coupon reply and the toast arrive after the click
 * returns.
 */
package com.jalbedor.coloring.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.jalbedor.coloring.App;
import com.jalbedor.coloring.AppHost;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.activity.splash.SplashActivity;
import com.jalbedor.coloring.model.MyCouponList;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** The drawer's coupon: the code goes to the content server for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppProperty.getInstance().setAge(30);
    }

    @Test
    public void validCodeGrantsFreeTimeShownInToastAndHidesAds() throws Exception {
        final MainActivity main = AppHost.launchToMain();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3, false);
        // Tab 3 is selected so that pay marks are on screen; at least one must show first, or the
        // later count of zero would prove nothing.
        assertTrue(visiblePaymarks(main) > 0);
        assertTrue(main.canShowAds());

        MaterialDialog dialog = enterCoupon(main, "FREE2H");
        assertEquals(main.getString(R.string.coupon_input_content), dialog.getContentView().getText().toString());
        // FREE2H must be reported in hours; the toast is polled because it appears only once the
        // reply arrives.
        assertTrue(AppHost.waitFor(toastContains("2 hours")));
        assertTrue(App.adsDisabled);
        assertFalse(main.canShowAds());
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visiblePaymarks(main) == 0;
            }
        }));
        // The server side is checked as well: my_list for the same user id must report a positive
        // end time.
        assertTrue(freeTimeOnServer(AppProperty.getInstance().getUId()).freeEndTime > 0);
    }

    @Test
    public void unknownOrUsedCodeGrantsNothing() throws Exception {
        get("api/coupon?cmd=obtain&uuid=another-device&coupon=FREE30M");
        MainActivity main = AppHost.launchToMain();
        // NOSUCH1 is unknown and FREE30M was already obtained for another device before launch, so
        // both must be turned down without a toast.
        for (String code : new String[] {"NOSUCH1", "FREE30M"}) {
            // The baseline is taken per code, so each round waits for exactly two more requests.
            final int hits = AppHost.server.hits("api/coupon");
            enterCoupon(main, code);
            // the code is sent, then the account is synced
            assertTrue(AppHost.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return AppHost.server.hits("api/coupon") == hits + 2;
                }
            }));
            AppHost.idle();
            // A refused code shows no toast at all and leaves the coupon state and the ads as they
            // were.
            assertEquals(0, ShadowToast.shownToastCount());
            assertFalse(AppProperty.getInstance().isCouponActive());
            assertTrue(main.canShowAds());
        }
    }

    @Test
    public void codeIsRefusedWhileAnotherCouponIsActiveOrWhilePremium() throws Exception {
        MainActivity main = launchWithFreeTimeOnServer();
        // Both refusals below must be decided without any request, so the hit count is compared at
        // the end.
        int hits = AppHost.server.hits("api/coupon");

        enterCoupon(main, "FREE2H");
        assertEquals(main.getString(R.string.coupon_fail_another), ShadowToast.getTextOfLatestToast());

        // With premium on top of the active coupon, the refusal switches to the subscription
        // message.
        App.onPremiumPurchased();
        enterCoupon(main, "FREE2H");
        assertEquals(main.getString(R.string.coupon_fail_subscription), ShadowToast.getTextOfLatestToast());
        AppHost.idle();
        assertEquals(hits, AppHost.server.hits("api/coupon"));
    }

    @Test
    public void codeEnteredBeforeSignInWaitsForTheUser() throws Exception {
        Intent intent = AppHost.launch(Robolectric.buildActivity(SplashActivity.class));
        // resumed, before the main loop's first pass reads the signed-in user
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).create().start().resume().get();
        assertNull(AppProperty.getInstance().getUId());

        enterCoupon(main, "FREE3D");
        assertTrue(AppHost.waitFor(toastContains("3 days")));
        // The stored id must end up equal to the signed-in user's id, and the server must hold the
        // free time under that id.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(uid, AppProperty.getInstance().getUId());
        assertTrue(freeTimeOnServer(uid).freeEndTime > 0);
    }

    @Test
    public void freeTimeIsToldInMinutesHoursOrDays() throws Exception {
        MainActivity main = AppHost.launchToMain();
        // Values sit at unit edges: 3540 s shows 59 minutes, 3600 s 1 hours, 86399 s 23 hours (cut
        // down, not rounded), 86400 s 1 days, and 0 gives the plain success text.
        int[] seconds = {59 * 60, 60 * 60, 24 * 60 * 60 - 1, 24 * 60 * 60, 0};
        String[] shown = {"59 minutes", "1 hours", "23 hours", "1 days", main.getString(R.string.coupon_sucess)};
        for (int i = 0; i < seconds.length; i++) {
            MyCouponList info = new MyCouponList();
            info.freeCptValue = seconds[i];
            info.serverTime = 1000;
            // The end time is serverTime plus the duration, e.g. 1000 + 3600 = 4600; 0 means no
            // free time.
            info.freeEndTime = seconds[i] > 0 ? 1000 + seconds[i] : 0;
            main.showCouponInfo(info);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(shown[i]));
            // Ads must be disabled exactly when the duration is positive.
            assertEquals(seconds[i] > 0, App.adsDisabled);
        }
    }

    /** The server already holds free time for the sign-in stand-in's user when the app starts. */
    static MainActivity launchWithFreeTimeOnServer() throws Exception {
        get("api/coupon?cmd=obtain&coupon=FREE3D&uuid=" + FirebaseAuth.getInstance().getCurrentUser().getUid());
        MainActivity main = AppHost.launchToMain();
        // The result is not asserted, so if the wait runs out the calling test goes on and fails
        // at its own checks.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return App.adsDisabled;
            }
        });
        return main;
    }

    static MaterialDialog enterCoupon(MainActivity main, String code) {
        main.navigationView.getHeaderView(0).findViewById(R.id.ll_coupon).performClick();
        // Takes the most recent dialog, so the coupon dialog must be the last one shown.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(code);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return dialog;
    }

    static MyCouponList freeTimeOnServer(String uid) throws Exception {
        return new Gson().fromJson(get("api/coupon?cmd=my_list&uuid=" + uid), MyCouponList.class);
    }

    static String get(String path) throws Exception {
        InputStream in = new URL(AppHost.server.url() + path).openStream();
        try {
            // The \A delimiter makes next() return the whole body as one token; an empty body
            // makes Scanner throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    static Callable<Boolean> toastContains(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Null before any toast has been shown, which counts as no match.
                String toast = ShadowToast.getTextOfLatestToast();
                return toast != null && toast.contains(text);
            }
        };
    }

    /** Lays the screen out and counts the pay marks that show. */
    static int visiblePaymarks(MainActivity main) {
        View root = main.getWindow().getDecorView();
        // Both specs are EXACTLY at the decor view's current size, so the layout pass keeps the
        // window's bounds before the count.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        return countPaymarks(root);
    }

    private static int countPaymarks(View view) {
        // A pay mark counts only if isShown, which also requires every ancestor to be visible. The
        // walk still goes into hidden groups, but their marks add 0.
        int count = view.getId() == R.id.paymark && view.isShown() ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countPaymarks(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }
}
