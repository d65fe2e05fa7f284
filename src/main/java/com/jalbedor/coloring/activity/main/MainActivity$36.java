/*
 * Composes and shares the selected item's saved painting. The saved painting is loaded, and the
 * item's image resource is decoded at the width of the painting's shorter side and drawn above it
 * on a white bitmap. The file manager saves that bitmap, and its file Uri goes into an image send
 * intent. The intent is posted to the UI thread for the chooser, and failures report code -2 to
 * the activity.
 */
package com.jalbedor.coloring.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.util.bitmap.BitmapTool;
import com.jalbedor.coloring.util.painting.file.PaintingFileManager;

import io.fabric.sdk.android.Fabric;

class MainActivity$36 implements Runnable {
   final MainActivity activity;
   final PaintingFileManager manager;

   MainActivity$36(MainActivity activity, PaintingFileManager manager) {
      this.activity = activity;
      this.manager = manager;
   }

   @Override
   public void run() {
      try {
         Bitmap painting = this.manager.loadSavedBitmap(this.activity.selectedItem.saveId);
         // size is the painting's shorter side and becomes the output width, e.g. 800 for a
         // 1000x800 painting.
         int size = Math.min(painting.getWidth(), painting.getHeight());
         BitmapFactory.Options options = new BitmapFactory.Options();
         // This first decode reads only the resource's dimensions.
         options.inJustDecodeBounds = true;
         BitmapFactory.decodeResource(App.getInstance().getResources(), MainActivity.getPaintingResId(this.activity, this.activity.selectedItem), options);
         int bannerHeight = options.outHeight;
         int bannerWidth = options.outWidth;
         // When the widths differ, the height is scaled with integer division to keep the aspect
         // ratio. For example, a 1600x400 image at size 800 gives 400*800/1600 = 200, and a sample
         // size is chosen to decode a smaller bitmap.
         if(size != bannerWidth) {
            bannerHeight = bannerHeight * size / bannerWidth;
            options.inSampleSize = BitmapTool.calculateInSampleSize(options, size, bannerHeight);
         }

         // Turned off so the second decode returns pixels at the sample size chosen above.
         options.inJustDecodeBounds = false;
         // The item's image goes on top, the saved painting below it, on a white background
         Bitmap shareBitmap = Bitmap.createBitmap(size, size + bannerHeight, Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(shareBitmap);
         canvas.drawColor(Color.WHITE);

         // An out-of-memory here is logged and passed on, so no blank white bitmap is shared.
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

         Uri uri = Uri.fromFile(this.manager.saveShareImage(shareBitmap));
         Intent intent = new Intent(Intent.ACTION_SEND);
         intent.setType("image/jpg");
         intent.putExtra(Intent.EXTRA_STREAM, uri);
         intent.putExtra(Intent.EXTRA_TEXT, App.getInstance().getText(R.string.share_tag));
         // Both bitmaps are recycled before the chooser is posted, and the intent carries only the
         // file Uri.
         if(painting != null) {
            painting.recycle();
         }

         if(shareBitmap != null) {
            shareBitmap.recycle();
         }

         this.activity.runOnUiThread(new MainActivity$36$1(this, intent));
      } catch (OutOfMemoryError e) {
         e.printStackTrace();
         if(Fabric.isInitialized()) {
            Crashlytics.logException(e);
         }

         this.activity.runOnUiThread(new MainActivity$36$2(this));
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
