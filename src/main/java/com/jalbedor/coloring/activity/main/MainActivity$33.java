/*
 * Painting-file listener that only forwards failure codes to the activity's error display. The
 * finish, download, made-painting and low-memory callbacks do nothing, so a made painting is not
 * shown through this listener.
 */
package com.jalbedor.coloring.activity.main;

import com.jalbedor.coloring.util.painting.file.PaintingFileManager;

class MainActivity$33 implements PaintingFileManager.OnFinishListener {
   final MainActivity activity;

   MainActivity$33(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFileFailed(int errorCode) {
      MainActivity.showFileFailed(this.activity, errorCode);
   }

   @Override
   public void onFinish(boolean success) {
   }

   @Override
   public void onImageDownloaded() {
   }

   @Override
   public void onMakepainting(String path) {
   }

   @Override
   public void onOOM() {
   }
}
