/*
 * Tests the menu that a tap on a painting with a save opens on the main screen: cancel, continue,
 * duplicate, new, share, save to gallery and delete. setUp starts the content server, makes a save
 * id for painting 101 and writes a red 120x100 PNG as its picture before the main screen launches,
 * so the screen finds the save as it loads. Each test taps the painting, presses one menu button
 * through click, and then checks the started intent, the files kept by PaintingFileManager, a
 * toast or a dialog. The tap and run helpers come from OpenPaintingTest.
 */
package com.jalbedor.coloring.activity.main;

import static com.jalbedor.coloring.AppHost.nextStarted;
import static com.jalbedor.coloring.activity.main.OpenPaintingTest.run;
import static com.jalbedor.coloring.activity.main.OpenPaintingTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalbedor.coloring.AppHost;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.activity.painting.PaintingActivity;
import com.jalbedor.coloring.util.painting.file.PaintingFileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The menu that a tap on a painting with a save opens on the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedPaintingMenuTest {
    /**
     * Shared singleton: ids, save folders and image files are all looked up through it.
     */
    private final PaintingFileManager files = PaintingFileManager.getInstance();
    private MainActivity main;
    private String saveId;

    /** A save of painting 101 from an earlier session: a 120x100 picture. */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // The save id is made and its picture written before launchToMain, so the main screen sees
        // the save when it first loads.
        saveId = files.createSaveId("101");
        writeSave(Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888));
        main = AppHost.launchToMain();
    }

    private void writeSave(Bitmap picture) throws Exception {
        // Filled with red so the picture is opaque and not left blank; PNG is lossless, so the
        // quality argument has no effect.
        picture.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(files.getSaveImageFile(saveId));
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private void click(int button) {
        // Idle first so the menu has been shown before its visibility is checked, and again after
        // the click so the button's work has run.
        AppHost.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu).getVisibility());
        // performClick returns true only when the button has a click listener, so this also checks
        // that the button is wired.
        assertTrue(main.findViewById(button).performClick());
        AppHost.idle();
    }

    /** The id of the painting or save that the coloring screen is next opened with. */
    private String openedPainting() throws Exception {
        // Pops the next intent the main screen started for a result; it must target the coloring
        // screen.
        Intent opened = nextStarted(main).intent;
        assertEquals(PaintingActivity.class.getName(), opened.getComponent().getClassName());
        return opened.getStringExtra("id");
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Fails the test if AppHost.waitFor reports that the condition never held.
        assertTrue(AppHost.waitFor(condition));
    }

    @Test
    public void cancelClosesTheMenuAndContinueOpensTheSave() throws Exception {
        tap(main, "101");
        click(R.id.btn_cancel);
        // Cancel hides the menu and starts nothing.
        assertEquals(View.GONE, main.findViewById(R.id.menu).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        tap(main, "101");
        click(R.id.btn_continue);
        assertEquals(saveId, openedPainting());
    }

    @Test
    public void duplicateOpensANewCopyOfTheSave() throws Exception {
        tap(main, "101");
        click(R.id.btn_duplicate);
        String copy = openedPainting();
        // The copy gets a new id that still maps to painting 101. Its picture exists, and the
        // original save keeps its own.
        assertNotEquals(saveId, copy);
        assertEquals("101", files.getPaintingId(copy));
        assertTrue(files.getSaveImageFile(copy).exists());
        assertTrue(files.getSaveImageFile(saveId).exists());
    }

    @Test
    public void newDeletesTheSaveAndOpensThePaintingFresh() throws Exception {
        tap(main, "101");
        click(R.id.btn_new);
        String opened = openedPainting();
        assertEquals("101", files.getPaintingId(opened));
        // the save is gone before the painting opens
        assertFalse(new File(files.getPaintingPath(saveId)).exists());
        assertFalse(files.getSaveImageFile(opened).exists());
        // The fresh id has no picture, and no save id is left at all.
        assertTrue(files.getSaveIds().isEmpty());
    }

    @Test
    public void shareShowsTheLabelledPictureAndOffersItThroughAChooser() throws Exception {
        tap(main, "101");
        click(R.id.btn_share);
        ShadowActivity.IntentForResult started = nextStarted(main);
        assertEquals(ShareActivity.class.getName(), started.intent.getComponent().getClassName());
        // The share screen gets the picture as a file path extra, which is decoded here to check
        // its size.
        String path = started.intent.getStringExtra("path");
        Bitmap share = BitmapFactory.decodeFile(path);
        assertEquals(120, share.getWidth());
        // Same 120-pixel width as the save but taller than its 100 pixels, so rows were added to
        // the picture.
        assertTrue(share.getHeight() > 100);

        ShareActivity screen = run(ShareActivity.class, started);
        screen.findViewById(R.id.btn_share_send).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Sending opens a chooser that wraps an ACTION_SEND intent whose stream is the same file,
        // as a file Uri.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveToGalleryAsksForStorageThenSavesAndToastsOnFailure() throws Exception {
        tap(main, "101");
        click(R.id.btn_gallery_save);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The request code 1001 must match the one passed back in onRequestPermissionsResult
        // below.
        assertEquals(1001, asked.requestCode);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Permissions are granted on the shadow application and the callback is called directly,
        // as no system permission dialog runs here.
        shadowOf(main.getApplication()).grantPermissions(storage);
        main.onRequestPermissionsResult(1001, storage, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Pictures are saved into a folder named after the app under the public Pictures
        // directory.
        final File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                main.getString(R.string.app_name));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String[] saved = gallery.list();
                // Exactly one file, and it decodes as a bitmap.
                return saved != null && saved.length == 1 && BitmapFactory.decodeFile(new File(gallery, saved[0]).getPath()) != null;
            }
        });

        // Replacing the save with text makes the next gallery save fail to decode it.
        FileOutputStream broken = new FileOutputStream(files.getSaveImageFile(saveId));
        broken.write("not a picture".getBytes("UTF-8"));
        broken.close();
        click(R.id.btn_gallery_save);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getString(R.string.save_fail).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The failed save added nothing: the gallery still holds one file.
        assertEquals(1, gallery.list().length);
    }

    @Test
    public void deleteFromMyGalleryAsksThenDeletesTheSaveAndUpdatesMyGallery() throws Exception {
        // Category -2 is the tab that the loop below identifies as My Gallery.
        AppHost.tap(main, -2, "101");
        click(R.id.btn_delete);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The positive button confirms the delete; the test then waits for the success toast.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(new File(files.getPaintingPath(saveId)).exists());
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Only pages the pager has created are its children, so the My Gallery page is found by
        // its adapter's category, not by position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView rv = (RecyclerView) pager.getChildAt(i).findViewById(R.id.rv);
            if (((PageRecyclerViewAdapter) rv.getAdapter()).category == -2) {
                assertEquals(0, rv.getAdapter().getItemCount());
                return;
            }
        }
        // Reached only if no created page has category -2.
        throw new AssertionError("My Gallery is not shown");
    }
}
