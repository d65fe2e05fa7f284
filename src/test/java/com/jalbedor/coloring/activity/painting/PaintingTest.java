/*
 * Exercises the coloring screen as the main screen opens it, using painting 101 of "Animals",
 * whose 4 pieces lie side by side in a 240x240 picture. openPainting taps the painting's cell,
 * pops the started intent and builds the screen. tap turns a picture pixel into view coordinates
 * through the zoom attacher's display rectangle and sends a down/up pair. The tests cover filling,
 * undo, double-tap zoom, the save made on leaving and restored by Continue, favourite colours, and
 * how the palette is chosen. The helpers are public static.
 */
package com.jalbedor.coloring.activity.painting;

import static com.jalbedor.coloring.AppHost.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalbedor.coloring.AppHost;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.activity.main.MainActivity;
import com.jalbedor.coloring.util.painting.PaletteColors;
import com.jalbedor.coloring.util.painting.file.PaintingFileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The coloring screen as the main screen opens it: painting 101 of "Animals" has 4 pieces side by side. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintingTest {
    // a point inside piece 1 and one inside piece 2 of painting 101 (240 x 240)
    static final int X1 = 37, X2 = 92, Y = 120;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    /** Lays the view out at the given size, as a window would. */
    public static void layout(View view, int width, int height) {
        // EXACTLY specs force this width and height whatever the view asks for, so children are
        // laid out as in a window of that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Opens the free painting 101 from the main screen: it downloads, unzips, and the coloring screen starts. */
    public static PaintingActivity openPainting(MainActivity main) throws Exception {
        AppHost.tap(main, 1, "101");
        return build(nextStarted(main).intent);
    }

    static PaintingActivity build(Intent intent) {
        // setup() runs the screen's start-up, and the idle lets its posted loading finish before
        // the test reads the picture.
        PaintingActivity a = Robolectric.buildActivity(PaintingActivity.class, intent).setup().get();
        AppHost.idle();
        return a;
    }

    /** A finger's tap at picture pixel (x, y); the single tap is confirmed after the double-tap time. */
    public static void tap(PaintingActivity a, int x, int y) {
        RectF rect = a.attacher.getDisplayRect();
        // Maps the centre of pixel (x, y) through the display rectangle. Example: with a rectangle
        // from 0 to 480 wide and a picture 240 wide, x = 37 gives 0 + 37.5 × 480 / 240 = 75.
        float vx = rect.left + (x + 0.5f) * rect.width() / a.width, vy = rect.top + (y + 0.5f) * rect.height() / a.height;
        long t = SystemClock.uptimeMillis();
        // Down and up share the same down time and point, 20 ms apart, so the view sees a tap and
        // not a drag.
        a.paintingView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
        a.paintingView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, vx, vy, 0));
        AppHost.idle();
    }

    @Test
    public void tapFillsThePieceUndoStepsBackAndDoubleTapZooms() throws Exception {
        MainActivity main = AppHost.launchToMain();
        PaintingActivity a = openPainting(main);
        // The 4 pieces are loaded as 4 fill areas.
        assertEquals(4, a.areas.size());
        // "Animals" has no theme: the default palette, its first colour chosen
        int first = a.selectedColor;
        assertEquals(PaletteColors.getInstance().getDefaultColors()[0][0], first);

        tap(a, X1, Y);
        // Filling piece 1 leaves piece 2 white.
        assertEquals(first, a.picture.getPixel(X1, Y));
        assertEquals(Color.WHITE, a.picture.getPixel(X2, Y));

        ((ViewGroup) a.findViewById(R.id.ll_palette)).getChildAt(30).performClick();
        int second = a.selectedColor;
        assertNotEquals(first, second);
        tap(a, X1, Y);
        assertEquals(second, a.picture.getPixel(X1, Y));

        a.findViewById(R.id.btn_undo).performClick();
        // The first undo brings back the first colour and the second brings back white, so each
        // fill is one history step.
        assertEquals(first, a.picture.getPixel(X1, Y));
        a.findViewById(R.id.btn_undo).performClick();
        assertEquals(Color.WHITE, a.picture.getPixel(X1, Y));

        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart at the same view point make a double tap; idleFor moves the
        // looper's clock on so the second tap falls inside the double-tap window.
        for (int i = 0; i < 2; i++) {
            a.paintingView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 100, 0));
            a.paintingView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 160, 100, 0));
            shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(100));
            t = SystemClock.uptimeMillis();
        }
        // the zoom animates over 200 ms of the wall clock
        final PaintingActivity zoomed = a;
        // The wait's result is not asserted; the next line checks that the scale reached 2.0
        // within 0.01.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return zoomed.attacher.getScale() > 1.99f;
            }
        });
        assertEquals(2.0f, a.attacher.getScale(), 0.01f);
        // a double tap paints nothing
        assertTrue(a.history.isEmpty());
    }

    @Test
    public void leavingSavesToMyGalleryAndContinueRestoresTheColours() throws Exception {
        MainActivity main = AppHost.launchToMain();
        AppHost.tap(main, 1, "101");
        ShadowActivity.IntentForResult started = nextStarted(main);
        PaintingActivity a = build(started.intent);
        tap(a, X1, Y);
        int color = a.selectedColor;

        // Back finishes the screen with RESULT_OK and the painting id. The save's folder now holds
        // save.png and colors.json.
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("101", result.getStringExtra("id"));
        String saveId = PaintingFileManager.getInstance().getSaveId("101");
        File saveDir = new File(PaintingFileManager.getInstance().getPaintingPath(saveId));
        assertTrue(new File(saveDir, "save.png").exists());
        assertTrue(new File(saveDir, "colors.json").exists());
        // The result is handed to the main screen by hand, as the system would.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        AppHost.idle();
        // Drains any screens the main screen started in response, so the next nextStarted returns
        // the intent from Continue.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
        }

        // the save is in My Gallery; its menu's Continue opens it with the piece painted again
        AppHost.tap(main, -2, "101");
        AppHost.idle();
        main.findViewById(R.id.btn_continue).performClick();
        Intent next = nextStarted(main).intent;
        assertEquals(saveId, next.getStringExtra("id"));
        PaintingActivity again = build(next);
        // The reopened save paints piece 1 in the chosen colour again and leaves piece 2 white.
        assertEquals(color, again.picture.getPixel(X1, Y));
        assertEquals(Color.WHITE, again.picture.getPixel(X2, Y));
    }

    @Test
    public void favouritesToggleAndAreKeptWhenTheScreenCloses() throws Exception {
        MainActivity main = AppHost.launchToMain();
        PaintingActivity a = openPainting(main);
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_colors);
        RecyclerView recommended = (RecyclerView) pager.getChildAt(0).findViewById(R.id.rv);
        // The first page of the colour pager is the "Recommended" list.
        assertEquals("Recommended", ((ColorPageRecyclerViewAdapter) recommended.getAdapter()).listKey);
        int[] colors = PaletteColors.getInstance().getRecommendedColors();
        // Clicking 0, then 1, then 0 again favours two colours and takes one back, leaving only
        // colour 1 as a favourite.
        int[] clicks = {0, 1, 0};
        for (int index : clicks) {
            // The list only has child views once laid out, so it is laid out again before each
            // click and before the checks.
            layout(recommended, 480, 2000);
            recommended.getChildAt(index).findViewById(R.id.rl_color).performClick();
            AppHost.idle();
            AppHost.idle();
        }
        layout(recommended, 480, 2000);
        assertTrue(recommended.getChildAt(1).findViewById(R.id.iv_favorite).isSelected());
        assertTrue(!recommended.getChildAt(0).findViewById(R.id.iv_favorite).isSelected());

        a.onBackPressed();
        int[][] favorites = PaletteColors.getInstance().getFavoriteColors();
        // After the screen closes, the first favourite row starts with recommended colour 1, and
        // the slot after it holds -1.
        assertEquals(colors[1], favorites[0][0]);
        assertEquals(-1, favorites[0][1]);
    }

    @Test
    public void paletteFollowsTheCategoryThemeElseTheDefault() throws Exception {
        PaletteColors palette = PaletteColors.getInstance();
        // The cache is cleared before each lookup so a result is not left over from the previous
        // category.
        palette.clearCache();
        assertEquals(Color.parseColor("#660000"), palette.getColors("webear")[0][0]);
        palette.clearCache();
        // "Animals" has no theme, so it gets the default palette.
        assertArrayEquals(palette.getDefaultColors(), palette.getColors("Animals"));
        int[] recommended = palette.getRecommendedColors();
        // Length is default rows × 11 and index 11 holds row 1's first colour. This fits 11
        // entries taken per row in order, so row 1 starts at 1 × 11 = 11.
        assertEquals(palette.getDefaultColors().length * 11, recommended.length);
        assertEquals(palette.getDefaultColors()[1][0], recommended[11]);
    }
}
