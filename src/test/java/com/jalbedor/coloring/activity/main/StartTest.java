/*
 * Checks what the main screen does as it starts: the age prompt, restoring the signed-in user, the
 * popup ad and the interstitial request. Each test starts the content server first. The shown
 * helper filters Robolectric's list of dialogs shown so far by type, and startMainAgain builds
 * another main screen in the same test. Comparing counts before and after a restart shows whether
 * the restart showed a dialog again.
 */
package com.jalbedor.coloring.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.jalbedor.coloring.App;
import com.jalbedor.coloring.AppHost;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the main screen does as it starts: age prompt, session, popup ad, ads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    /**
     * ShadowDialog keeps every dialog shown during the test, so counts only grow. isInstance also
     * matches subclasses of the type.
     */
    private static <T extends Dialog> List<T> shown(Class<T> type) {
        List<T> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                dialogs.add(type.cast(dialog));
            }
        }
        return dialogs;
    }

    private static MainActivity startMainAgain() {
        // Built directly instead of through launchToMain, then idled so its start-up work and any
        // dialogs it shows have run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle();
        return main;
    }

    @Test
    public void asksTheAgeOnlyWhileNoneIsStored() throws Exception {
        AppHost.launchToMain();
        MaterialDialog prompt = shown(MaterialDialog.class).get(0);
        assertEquals("How old are you?", prompt.getContentView().getText().toString());
        // The prompt cannot be dismissed without an answer, and its input length filter caps the
        // age at 2 characters.
        assertFalse(shadowOf(prompt).isCancelable());
        InputFilter.LengthFilter filter = (InputFilter.LengthFilter) prompt.getInputEditText().getFilters()[0];
        assertEquals(2, filter.getMax());
        prompt.getInputEditText().setText("42");
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(42, AppProperty.getInstance().getAge());

        startMainAgain();
        // Still one prompt after a second start, because age 42 is now stored.
        assertEquals(1, shown(MaterialDialog.class).size());
    }

    @Test
    @Config(qualifiers = "fr")
    public void outsideEnglishNeitherAsksTheAgeNorShowsItsRow() throws Exception {
        MainActivity main = AppHost.launchToMain();
        assertTrue(shown(MaterialDialog.class).isEmpty());
        // Under the French locale there is no prompt and the age row is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.age).getVisibility());
    }

    @Test
    public void restoresTheSignedInUserAndSyncsItsFreeTime() throws Exception {
        assertFalse(App.adsDisabled);
        MainActivity main = CouponTest.launchWithFreeTimeOnServer();
        // The stored user id matches the Firebase user restored at launch. The free time synced
        // from the server turns ads off, so canShowAds is false.
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), AppProperty.getInstance().getUId());
        assertTrue(App.adsDisabled);
        assertFalse(main.canShowAds());
    }

    @Test
    public void popupAdShowsAtMostOnceIn12HoursAndATapOpensItsLink() throws Exception {
        AppHost.launchToMain();
        // the ads list arrives with the content sync; 12 hours pass since any popup
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppProperty.getInstance().getAdsList() != null;
            }
        });
        Thread.sleep(300);
        // Setting the last popup time to exactly twelve hours ago makes the next start due to show
        // one.
        AppProperty.getInstance().setShowPopup(System.currentTimeMillis() - 12 * 3600 * 1000L);
        int popups = shown(AdsPopupDialog.class).size();

        MainActivity main = startMainAgain();
        // The restart shows exactly one more popup. A tap on its picture opens the link made from
        // the server's url and "download/index.html".
        assertEquals(popups + 1, shown(AdsPopupDialog.class).size());
        AdsPopupDialog popup = (AdsPopupDialog) ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.iv_content).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(AppHost.server.url() + "download/index.html", link.getDataString());

        startMainAgain();
        // A third start, right after a popup was shown, adds none.
        assertEquals(popups + 1, shown(AdsPopupDialog.class).size());
    }

    @Test
    public void interstitialIsRequestedForFreeUsersOnly() throws Exception {
        // A free user's main screen requests an interstitial; after the premium purchase, a new
        // main screen leaves it null.
        assertNotNull(AppHost.launchToMain().interstitialAd);
        App.onPremiumPurchased();
        assertNull(startMainAgain().interstitialAd);
    }
}
