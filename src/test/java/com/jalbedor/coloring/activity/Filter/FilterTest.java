/*
 * Exercises the filter screen end to end. setUp opens a painting from the main screen, paints the
 * piece at PAINTED_X, presses done, and builds FilterActivity from the intent the painting screen
 * started. It also records the painted colour from f.current. The tests then step through the
 * filter, texture and edit lists via choose, save through the watermark screen, and feed that
 * screen's result back with answer. They also check the purchase banner and the share buttons.
 * Pixel checks read row Y of f.current, or the second-to-last row of a saved picture for the
 * watermark. tearDown clears the payment flag that two tests set.
 */
package com.jalbedor.coloring.activity.Filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.jalbedor.coloring.AppHost;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.activity.Ads.WaterMarkDeleteActivity;
import com.jalbedor.coloring.activity.main.MainActivity;
import com.jalbedor.coloring.activity.painting.PaintingActivity;
import com.jalbedor.coloring.activity.painting.PaintingTest;
import com.jalbedor.coloring.activity.purchase.PurchaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import billing.Billing;

/** The filter screen as the coloring screen opens it when done, with a piece of painting 101 painted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterTest {
    // a painted pixel (piece 1) and an unpainted one (piece 2)
    static final int PAINTED_X = 37, WHITE_X = 92, Y = 120;

    /**
     * Built fresh in setUp for each test; its current bitmap is what pixel() and the sameAs checks
     * read.
     */
    FilterActivity f;
    /**
     * The painted pixel's colour as the filter screen first shows it, the baseline for the
     * brightness check at the end.
     */
    int paint;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        MainActivity main = AppHost.launchToMain();
        PaintingActivity painting = PaintingTest.openPainting(main);
        // Paints the piece under (PAINTED_X, Y), so the picture has one painted pixel next to the
        // white one at WHITE_X.
        PaintingTest.tap(painting, PAINTED_X, Y);
        painting.findViewById(R.id.btn_done).performClick();
        Intent intent = AppHost.nextStarted(painting).intent;
        assertEquals(FilterActivity.class.getName(), intent.getComponent().getClassName());
        // The picture is handed over as a file path extra, so the file must already exist when the
        // filter screen is built from this intent.
        assertTrue(new File(intent.getStringExtra("imagepath")).exists());
        f = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        AppHost.idle();
        paint = f.current.getPixel(PAINTED_X, Y);
    }

    @After
    public void tearDown() {
        Billing.setPaidForTest(false);
    }

    /** Shows the tab, then clicks its list's row at this position. */
    void choose(int tab, int list, int position) {
        click(tab);
        RecyclerView rv = (RecyclerView) f.findViewById(list);
        // Laying the list out 4000 wide gives the row at position a view holder; in a narrow
        // layout an off-screen row would have none, and findViewHolderForAdapterPosition would
        // return null.
        PaintingTest.layout(rv, 4000, 200);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_root).performClick();
        AppHost.idle();
    }

    void click(int id) {
        f.findViewById(id).performClick();
        AppHost.idle();
    }

    int pixel(int x) {
        return f.current.getPixel(x, Y);
    }

    /** Drags the edit's seek bar to its right end. */
    void slideRight() {
        View bar = f.findViewById(R.id.seekBar);
        PaintingTest.layout(bar, 400, 60);
        long t = SystemClock.uptimeMillis();
        // Down and up both land at x 399, the last pixel of the 400-wide bar, 20 ms apart, so the
        // press moves the thumb to its right end.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 399, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 399, 30, 0));
    }

    @Test
    public void eachKindOfFilterChangesTheImage() throws Exception {
        assertTrue(paint != Color.WHITE);
        assertEquals(Color.WHITE, pixel(WHITE_X));
        // Kept so that choosing no filter can be checked to give back a bitmap with the same
        // content.
        Bitmap original = f.current;

        choose(R.id.ll_filter, R.id.recycler_filter, 1);   // colour table ("blue")
        // Either pixel changing is accepted, since a colour table may leave white or the painted
        // colour as it was.
        assertTrue(pixel(WHITE_X) != Color.WHITE || pixel(PAINTED_X) != paint);
        choose(R.id.ll_filter, R.id.recycler_filter, 0);   // none
        assertTrue(original.sameAs(f.current));
        choose(R.id.ll_filter, R.id.recycler_filter, 2);   // overlay image
        assertFalse(original.sameAs(f.current));
        choose(R.id.ll_filter, R.id.recycler_filter, 7);   // background colour: light gray
        // The background choice turns the white pixel 0xFFC1C1C1 while the painted piece keeps its
        // colour.
        assertEquals(0xFFC1C1C1, pixel(WHITE_X));
        assertEquals(paint, pixel(PAINTED_X));
        // The reference for the texture and edit steps, which must return to exactly this content
        // when undone or cancelled.
        Bitmap gray = f.current;

        choose(R.id.ll_texture, R.id.recycler_texture, 1); // texture
        assertFalse(gray.sameAs(f.current));
        choose(R.id.ll_texture, R.id.recycler_texture, 0); // no texture
        assertTrue(gray.sameAs(f.current));

        // brightness: the seek bar previews; cancel restores, ok keeps
        choose(R.id.ll_edit, R.id.recycler_edit, 1);
        assertEquals(View.VISIBLE, f.findViewById(R.id.ll_edit_seekbar).getVisibility());
        slideRight();
        assertFalse(gray.sameAs(f.current));
        click(R.id.ll_seekbar_cancel);
        assertEquals(View.GONE, f.findViewById(R.id.ll_edit_seekbar).getVisibility());
        assertTrue(gray.sameAs(f.current));
        choose(R.id.ll_edit, R.id.recycler_edit, 1);
        slideRight();
        click(R.id.ll_seekbar_ok);
        // After ok the brighter image is kept: the painted pixel must gain in red or in green,
        // because one of the two may already be at its maximum.
        assertTrue(Color.red(pixel(PAINTED_X)) > Color.red(paint) || Color.green(pixel(PAINTED_X)) > Color.green(paint));
    }

    /** Clicks save and returns the watermark screen that a free user is shown. */
    WaterMarkDeleteActivity saveAndOfferWatermarkRemoval(int button) throws Exception {
        click(button);
        // For a free user, saving starts the watermark screen with an image path instead of
        // finishing the save at once.
        ShadowActivity.IntentForResult started = AppHost.nextStarted(f);
        assertEquals(WaterMarkDeleteActivity.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(new File(started.intent.getStringExtra("imagepath")).exists());
        WaterMarkDeleteActivity w = Robolectric.buildActivity(WaterMarkDeleteActivity.class, started.intent).setup().get();
        AppHost.idle();
        AppHost.idle();
        return w;
    }

    /** Hands the watermark screen's result to the filter screen and returns the picture saved to the gallery. */
    Bitmap answer(WaterMarkDeleteActivity w) throws Exception {
        assertTrue(w.isFinishing());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Coloring");
        // The gallery folder is counted before the result is delivered, so exactly one new file
        // can be asserted; a missing folder counts as 0.
        int before = dir.exists() ? dir.list().length : 0;
        shadowOf(f).receiveResult(w.getIntent(), shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        AppHost.idle();
        File[] files = dir.listFiles();
        assertEquals(before + 1, files.length);
        // Takes the file with the lexicographically greatest name as the new one; with several
        // earlier saves this holds only if later names sort higher.
        File newest = files[0];
        for (File file : files) {
            if (file.getName().compareTo(newest.getName()) > 0) newest = file;
        }
        assertTrue(newest.getName().startsWith("coloring_"));
        return BitmapFactory.decodeFile(newest.getPath());
    }

    @Test
    public void watermarkStaysWhenDeclinedAndGoesAfterARewardedAd() throws Exception {
        WaterMarkDeleteActivity w = saveAndOfferWatermarkRemoval(R.id.btn_save);
        w.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(w).getResultCode());
        Bitmap marked = answer(w);
        int h = marked.getHeight();
        // When the offer is declined, the top row stays white, but the second-to-last row comes
        // out dark (red under 0x80).
        assertEquals(Color.WHITE, marked.getPixel(WHITE_X, Y));
        assertTrue(Color.red(marked.getPixel(WHITE_X, h - 2)) < 0x80);

        w = saveAndOfferWatermarkRemoval(R.id.btn_save);
        // A played ad must give RESULT_OK, after which the saved picture's bottom row is white.
        AppHost.playAd(w);
        AppHost.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());
        Bitmap clear = answer(w);
        // The height h from the first save is reused, since both saves come from the same picture.
        assertEquals(Color.WHITE, clear.getPixel(WHITE_X, h - 2));
    }

    @Test
    public void purchaseBannerOpensThePurchaseScreenAndAPaidPurchaseDropsTheWatermark() throws Exception {
        View banner = f.findViewById(R.id.iv_purchase);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Two rounds: with paid 0 the purchase screen is closed and the banner stays visible; with
        // paid 1 the buy button is pressed and the banner disappears.
        for (int paid = 0; paid < 2; paid++) {
            SystemClock.sleep(1000); // past the banner's guard against a second quick tap
            banner.performClick();
            ShadowActivity.IntentForResult buy = AppHost.nextStarted(f);
            assertEquals(PurchaseActivity.class.getName(), buy.intent.getComponent().getClassName());
            PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, buy.intent).setup().get();
            // The flag is set before the button click, so the buy path sees a paid account.
            Billing.setPaidForTest(paid == 1);
            purchase.findViewById(paid == 1 ? R.id.btn_purchase_buy : R.id.btn_purchase_close).performClick();
            shadowOf(f).receiveResult(buy.intent, shadowOf(purchase).getResultCode(), shadowOf(purchase).getResultIntent());
            AppHost.idle();
            assertEquals(paid == 1 ? View.GONE : View.VISIBLE, banner.getVisibility());
        }
        click(R.id.btn_save);
        // A paid save starts no watermark screen; the gallery file read next must already have a
        // white bottom row.
        assertNull(shadowOf(f).getNextStartedActivityForResult());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Coloring");
        Bitmap saved = BitmapFactory.decodeFile(dir.listFiles()[0].getPath());
        assertEquals(Color.WHITE, saved.getPixel(WHITE_X, saved.getHeight() - 2));
    }

    @Test
    public void aPurchaseClearsTheWatermarkAndSharesGoToEachApp() throws Exception {
        WaterMarkDeleteActivity w = saveAndOfferWatermarkRemoval(R.id.iv_instagram);
        w.findViewById(R.id.btn_purchase).performClick();
        ShadowActivity.IntentForResult buy = AppHost.nextStarted(w);
        assertEquals(PurchaseActivity.class.getName(), buy.intent.getComponent().getClassName());
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, buy.intent).setup().get();
        Billing.setPaidForTest(true);
        purchase.findViewById(R.id.btn_purchase_buy).performClick();
        shadowOf(w).receiveResult(buy.intent, shadowOf(purchase).getResultCode(), shadowOf(purchase).getResultIntent());
        // The watermark screen answers a purchase with result code 2, which is passed on to the
        // filter screen unchanged.
        assertEquals(2, shadowOf(w).getResultCode());
        shadowOf(f).receiveResult(w.getIntent(), 2, shadowOf(w).getResultIntent());
        AppHost.idle();

        String[] packages = {"com.instagram.android", "com.facebook.katana", "com.kakao.story"};
        // A 0 entry means no click: the first share button was already pressed to open the
        // watermark screen, so its share intent is started once the result arrives.
        int[] buttons = {0, R.id.iv_facebook, R.id.iv_kakaostory};
        for (int i = 0; i < packages.length; i++) {
            if (buttons[i] != 0) click(buttons[i]);
            Intent share = AppHost.nextStarted(f).intent;
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(packages[i], share.getPackage());
            Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
            Bitmap shared = BitmapFactory.decodeFile(image.getPath());
            // OR-ing in 0x0F0F0F ignores differences in the low four bits of each channel, so the
            // bottom row only has to be near white.
            assertEquals(Color.WHITE, shared.getPixel(WHITE_X, shared.getHeight() - 2) | 0x0F0F0F);
        }
        // This last button wraps a plain send intent in a chooser instead of naming a package.
        click(R.id.iv_more);
        Intent chooser = AppHost.nextStarted(f).intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
