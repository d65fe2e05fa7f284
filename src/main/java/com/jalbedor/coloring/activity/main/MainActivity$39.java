package com.jalbedor.coloring.activity.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.crashlytics.android.Crashlytics;
import com.jalbedor.coloring.App;
import com.jalbedor.coloring.util.File.SaveGalleryManager;
import com.jalbedor.coloring.util.bitmap.BitmapTool;
import com.jalbedor.coloring.util.painting.file.PaintingFileManager;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;

/**
 * Puts the item's image above its saved painting and saves the result to the gallery. Reports a
 * failed load when no saved painting loads.
 */
class MainActivity$39 implements Runnable {
   final MainActivity activity;
   final PaintingFileManager manager;

   MainActivity$39(MainActivity activity, PaintingFileManager manager) {
      this.activity = activity;
      this.manager = manager;
   }

   @Override
   public void run() {
      try {
         Bitmap painting = this.manager.loadSavedBitmap(this.activity.selectedItem.saveId);
         // A null painting skips the save and is reported as a failed load.
         if(painting != null) {
            int size = Math.min(painting.getWidth(), painting.getHeight());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode: reads outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(App.getInstance().getResources(), MainActivity.getPaintingResId(this.activity, this.activity.selectedItem), options);
            int bannerHeight = options.outHeight;
            int bannerWidth = options.outWidth;
            // Matches the banner to the painting width, keeping aspect. Example: banner 800x400,
            // size 400 gives 400*400/800 = 200. Sample size changes only when the widths differ.
            if(size != bannerWidth) {
               bannerHeight = bannerHeight * size / bannerWidth;
               options.inSampleSize = BitmapTool.calculateInSampleSize(options, size, bannerHeight);
            }

            // Reset so the next decode returns pixels.
            options.inJustDecodeBounds = false;
            // The item's image goes on top, the saved painting below it, on a white background
            Bitmap galleryBitmap = Bitmap.createBitmap(size, size + bannerHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(galleryBitmap);
            canvas.drawColor(Color.WHITE);

            // An out-of-memory here is logged and passed on, so no white-only bitmap is saved.
            try {
               Bitmap banner = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(App.getInstance().getResources(), MainActivity.getPaintingResId(this.activity, this.activity.selectedItem), options), size, bannerHeight, false);
               canvas.drawBitmap(banner, 0.0F, 0.0F, null);
               canvas.drawBitmap(painting, 0.0F, banner.getHeight(), null);
            } catch (OutOfMemoryError e) {
               e.printStackTrace();
               if(Fabric.isInitialized()) {
                  Crashlytics.logException(e);
               }
               throw e;
            }

            // Set before the save starts, and even when a save is already running.
            SaveGalleryManager.getInstance().setOnSaveManagerListener(new MainActivity$39$1(this));
            // While another save runs, this bitmap is dropped, not queued.
            if(!SaveGalleryManager.getInstance().isSaving()) {
               try {
                  SaveGalleryManager.getInstance().saveBitmap(galleryBitmap, null, true);
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }

            if(painting != null) {
               painting.recycle();
            }

            // Dismissal is posted to the UI thread once the save is started or skipped.
            this.activity.runOnUiThread(new MainActivity$39$2(this));
         } else {
            MainActivity.showFileFailed(this.activity, -2);
         }
      } catch (OutOfMemoryError e) {
         // Out-of-memory also posts the Glide call. Each failure dismisses the dialog and is reported.
         e.printStackTrace();
         if(Fabric.isInitialized()) {
            Crashlytics.logException(e);
         }

         this.activity.runOnUiThread(new MainActivity$39$3(this));
         MainActivity.showFileFailed(this.activity, -2);
      } catch (Exception e) {
         e.printStackTrace();
         if(Fabric.isInitialized()) {
            Crashlytics.logException(e);
         }
         MainActivity.showFileFailed(this.activity, -2);
      }
   }
}
