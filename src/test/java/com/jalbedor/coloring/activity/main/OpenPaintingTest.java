/*
 * Drives the main screen under Robolectric through the ways a tap on a painting can end. A free
 * painting is fetched from the local content server, unzipped and opened. A locked painting goes
 * through the purchase screen and the rewarded-ad screen, and its unlock runs out after twelve
 * hours. A broken kept zip is reported instead of opened. Each test starts the server and launches
 * the main screen in setUp, then uses the static helpers in order: tap a cell, pop the started
 * intent with nextStarted, run that screen for real, and feed its result back with returnResult.
 * The billing switch is static, so tearDown resets it after every test.
 */
package com.jalbedor.coloring.activity.main;

import static com.jalbedor.coloring.AppHost.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbedor.coloring.App;
import com.jalbedor.coloring.AppHost;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.activity.Ads.AdsMediationActivity;
import com.jalbedor.coloring.activity.painting.PaintingActivity;
import com.jalbedor.coloring.activity.purchase.PurchaseActivity;
import com.jalbedor.coloring.model.painting.PaintingItem;
import com.jalbedor.coloring.server.ContentServer;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;
import com.jalbedor.coloring.util.painting.file.PaintingFileManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import billing.Billing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenPaintingTest {
    /**
     * Kept so tests can count requests per path and prove a file was downloaded once and then read
     * from disk.
     */
    private ContentServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        main = AppHost.launchToMain();
    }

    /** Taps the painting's cell in its category tab of the main screen, as a user would. */
    static void tap(MainActivity main, String id) throws Exception {
        // The item is built only to read its category, so AppHost.tap looks for the cell in the
        // tab that holds this painting.
        AppHost.tap(main, new PaintingItem.Builder().build(id).category, id);
    }

    static void assertOpened(ShadowActivity.IntentForResult started, Class<?> screen, String id) {
        // Both the target class and the "id" extra must match; a right screen opened for another
        // painting fails here.
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(id, started.intent.getStringExtra("id"));
    }

    /** Runs the started screen for real. */
    static <T extends Activity> T run(Class<T> screen, ShadowActivity.IntentForResult started) {
        // setup() takes the screen through create, start and resume, so its views exist and its
        // start-up work has run.
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /** Hands the finished screen's result back to the main screen, as the system does. */
    static void returnResult(MainActivity main, ShadowActivity.IntentForResult started, Activity screen) {
        // A result is only meaningful once the screen has called finish, so replaying one from a
        // screen still running fails here instead.
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Lets the main screen's posted work run, so any screen it starts in response is queued
        // before the caller reads it.
        AppHost.idle();
    }

    static void stampAdTime(String id, long adTime) {
        PaintingItem item = new PaintingItem.Builder().build(id);
        item.adTime = adTime;
        // Written without the version check so the stored unlock time is exactly the one given, as
        // if the ad had been watched that long ago.
        item.saveWithoutVersionCheck();
    }

    @After
    public void tearDown() {
        // Leaving the switch on would let purchases in the next test succeed without the test
        // asking for it.
        Billing.setPaidForTest(false);
    }

    @Test
    public void freePaintingIsDownloadedUnzippedAndOpenedThenOpensFromDiskAndRestoresAMissingPiece() throws Exception {
        tap(main, "101");
        ShadowActivity.IntentForResult started = nextStarted(main);
        assertOpened(started, PaintingActivity.class, "101");
        // The coloring screen must be started with request code 12; the other flows pin 13 and 14.
        assertEquals(12, started.requestCode);
        // One request each for the image and the zip shows that the first tap downloaded both.
        assertEquals(1, server.hits("img/p101.image"));
        assertEquals(1, server.hits("zip/p101.zip"));
        // The zip held pieces 1 to 4, and all of them are on disk after unzipping.
        assertEquals(Arrays.asList(1, 2, 3, 4), PaintingFileManager.getInstance().getPieceIndices("101"));

        tap(main, "101");
        assertOpened(nextStarted(main), PaintingActivity.class, "101");
        // Counts unchanged after a second tap: the painting opened from disk without touching the
        // server.
        assertEquals(1, server.hits("img/p101.image"));
        assertEquals(1, server.hits("zip/p101.zip"));

        // a missing middle piece: the kept zip is unzipped again before the painting opens
        assertTrue(PaintingFileManager.getInstance().getPieceFile("101", 2).delete());
        tap(main, "101");
        assertOpened(nextStarted(main), PaintingActivity.class, "101");
        assertEquals(Arrays.asList(1, 2, 3, 4), PaintingFileManager.getInstance().getPieceIndices("101"));
        // Still one zip request: the missing piece came from the zip already on disk, not from a
        // new download.
        assertEquals(1, server.hits("zip/p101.zip"));
    }

    @Test
    public void lockedPaintingOffersPurchaseUnpaidThenTheRewardedAdUnlocksAndOpensIt() throws Exception {
        tap(main, "103");
        ShadowActivity.IntentForResult toPurchase = nextStarted(main);
        assertOpened(toPurchase, PurchaseActivity.class, "103");
        PurchaseActivity purchase = run(PurchaseActivity.class, toPurchase);
        // Billing is unpaid here, so buying fails: the screen stays open and the user stays free.
        purchase.findViewById(R.id.btn_purchase_buy).performClick();
        assertFalse(purchase.isFinishing());
        assertFalse(App.isPremium);
        purchase.findViewById(R.id.btn_purchase_close).performClick();
        // Closing the purchase screen sends its result to the main screen, which then offers the
        // ad screen for the same painting.
        returnResult(main, toPurchase, purchase);

        ShadowActivity.IntentForResult toAd = nextStarted(main);
        assertOpened(toAd, AdsMediationActivity.class, "103");
        assertEquals(13, toAd.requestCode);
        final AdsMediationActivity ad = run(AdsMediationActivity.class, toAd);
        // The ad screen finishes on its own once the reward is handled, so the test waits for that
        // instead of idling a fixed time.
        AppHost.playAd(ad);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ad.isFinishing();
            }
        }));
        // The reward time is checked against now with a one-minute margin (60000 ms), since the ad
        // and the wait take real time.
        long now = System.currentTimeMillis();
        PaintingItem stored = new PaintingItem.Builder().build("103");
        assertTrue(Math.abs(now - stored.adTime) < 60000);
        assertEquals(2, stored.adState);
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        long check = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        // An alarm is set twelve hours after the reward: 12 × 3600 × 1000 = 43,200,000 ms, again
        // within a minute.
        assertTrue(Math.abs(now + 12 * 3600 * 1000L - check) < 60000);

        returnResult(main, toAd, ad);
        // With the reward stored, the ad screen's result makes the main screen open painting 103
        // itself.
        assertOpened(nextStarted(main), PaintingActivity.class, "103");
    }

    @Test
    public void unlockedPaintingOpensWithoutAdForTwelveHoursThenIsLockedAgain() throws Exception {
        // One hour ago is inside the twelve-hour window, so the tap opens the painting with no ad
        // or purchase.
        stampAdTime("103", System.currentTimeMillis() - 3600 * 1000L);
        tap(main, "103");
        assertOpened(nextStarted(main), PaintingActivity.class, "103");

        // Thirteen hours ago is past the window: the tap offers the purchase screen again and
        // clears the stored time to 0.
        stampAdTime("103", System.currentTimeMillis() - 13 * 3600 * 1000L);
        tap(main, "103");
        assertOpened(nextStarted(main), PurchaseActivity.class, "103");
        assertEquals(0, new PaintingItem.Builder().build("103").adTime);
    }

    /** Shows the purchase screen five times, then taps locked painting 103: the ad screen is offered first. */
    private ShadowActivity.IntentForResult tapLockedOnceThePurchaseScreenIsUsedUp() throws Exception {
        for (int i = 0; i < 5; i++) {
            // Each screen is built on its own, with no intent and no result sent back, so the main
            // screen's queue holds nothing when the tap comes.
            Robolectric.buildActivity(PurchaseActivity.class).setup();
        }
        tap(main, "103");
        ShadowActivity.IntentForResult toAd = nextStarted(main);
        assertOpened(toAd, AdsMediationActivity.class, "103");
        return toAd;
    }

    @Test
    public void lockedPaintingOffersTheAdFirstOnceThePurchaseScreenIsUsedUpWhereAPurchaseOpensIt() throws Exception {
        ShadowActivity.IntentForResult toAd = tapLockedOnceThePurchaseScreenIsUsedUp();
        // The "first" extra marks the ad screen as the first offer, and this screen shows its
        // purchase button.
        assertTrue(toAd.intent.getBooleanExtra("first", false));
        final AdsMediationActivity ad = run(AdsMediationActivity.class, toAd);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ll_btn_purchase).getVisibility());

        // The switch is turned on before the click so the purchase made from inside the ad screen
        // succeeds.
        Billing.setPaidForTest(true);
        ad.findViewById(R.id.ll_btn_purchase).performClick();
        ShadowActivity.IntentForResult toPurchase = nextStarted(ad);
        PurchaseActivity purchase = run(PurchaseActivity.class, toPurchase);
        purchase.findViewById(R.id.btn_purchase_buy).performClick();
        // The ad screen started the purchase, so the purchase result goes back to the ad screen
        // and not to the main screen.
        shadowOf(ad).receiveResult(toPurchase.intent, shadowOf(purchase).getResultCode(), shadowOf(purchase).getResultIntent());
        AppHost.idle();
        assertTrue(AppHost.waitFor(ad::isFinishing));
        // the screen ends only once the unlocked painting is its result
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
        // Only after the ad screen has ended is its own result handed to the main screen, which
        // then opens the painting.
        returnResult(main, toAd, ad);
        assertOpened(nextStarted(main), PaintingActivity.class, "103");
    }

    @Test
    public void rewardWithoutTheServersTimeUnlocksNothingAndEndsTheAdScreen() throws Exception {
        final AdsMediationActivity ad = run(AdsMediationActivity.class, tapLockedOnceThePurchaseScreenIsUsedUp());
        // With the server stopped, the reward cannot get the server's time. The ad screen must end
        // cancelled, toast need_network and leave adTime at 0.
        server.stop();
        AppHost.playAd(ad);
        assertTrue(AppHost.waitFor(ad::isFinishing));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ad).getResultCode());
        assertEquals(ad.getString(R.string.need_network), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new PaintingItem.Builder().build("103").adTime);
    }

    @Test
    public void paidPurchaseInTheTestsOwnCallMakesTheUserPremiumWhoOpensLockedPaintings() throws Exception {
        Billing.setPaidForTest(true);
        tap(main, "103");
        ShadowActivity.IntentForResult toPurchase = nextStarted(main);
        PurchaseActivity purchase = run(PurchaseActivity.class, toPurchase);
        purchase.findViewById(R.id.btn_purchase_buy).performClick();
        // A paid purchase finishes the screen with RESULT_OK before any result reaches the main
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(purchase).getResultCode());
        returnResult(main, toPurchase, purchase);
        // Checked after the main screen got the result, when the premium flag must be set; the
        // next tap then skips every offer.
        assertTrue(App.isPremium);

        tap(main, "103");
        assertOpened(nextStarted(main), PaintingActivity.class, "103");
    }

    /** Opens the painting from the main screen, leaves the coloring screen and returns its result. */
    private void paintAndReturn(String id) throws Exception {
        tap(main, id);
        ShadowActivity.IntentForResult started = nextStarted(main);
        PaintingActivity painting = run(PaintingActivity.class, started);
        // Pressing back finishes the coloring screen, which returnResult requires before it
        // replays the result.
        painting.onBackPressed();
        returnResult(main, started, painting);
    }

    @Test
    public void returnFromPaintingAsksForRatingThenOffersPurchase() throws Exception {
        paintAndReturn("101");
        // After the first return nothing is started; the rating counter in the "RateThisApp"
        // preferences is now 1.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(1, main.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).getInt("launch_times", 0));

        paintAndReturn("101");
        ShadowActivity.IntentForResult toPurchase = nextStarted(main);
        assertEquals(PurchaseActivity.class.getName(), toPurchase.intent.getComponent().getClassName());
        // The second return offers the purchase screen with request code 14 and leaves the stored
        // full-ad value at 0.
        assertEquals(14, toPurchase.requestCode);
        assertEquals(0, AppProperty.getInstance().getFullAd());
    }

    @Test
    public void brokenZipIsReportedAndNothingOpens() throws Exception {
        // a real zip, cut off in the middle of its piece
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zipped = new ZipOutputStream(bytes);
        zipped.putNextEntry(new ZipEntry("1.png"));
        // Random bytes hardly compress, so the entry's data fills most of the zip and cutting the
        // file in half lands inside it. Seed 1 keeps the bytes the same each run.
        byte[] piece = new byte[4096];
        new Random(1).nextBytes(piece);
        zipped.write(piece);
        zipped.close();
        File zip = new File(PaintingFileManager.getInstance().getPaintingPath("101"), "painting.zip");
        zip.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(zip);
        // Only the first half of the zip's bytes is written.
        out.write(bytes.toByteArray(), 0, bytes.size() / 2);
        out.close();
        PaintingItem item = new PaintingItem.Builder().build("101");
        // Marking the download complete makes the app use the cut zip on disk; the last assert
        // shows the server was never asked for a new one.
        item.isPaintingDownloadComplete = true;
        item.saveWithoutVersionCheck();

        tap(main, "101");
        // The toast has a custom view, so its text is read from that view's txt field until it
        // reads the load failure.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Toast toast = ShadowToast.getLatestToast();
                return toast != null && toast.getView() != null
                        && "Image file load failed.".equals(((TextView) toast.getView().findViewById(R.id.txt)).getText().toString());
            }
        }));
        // After the failure, no screen is started and the zip was never requested.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(0, server.hits("zip/p101.zip"));
    }
}
