/*
 * Routes painting-file results to the activity. A made painting's path and a low-memory report are
 * each posted to the UI thread, a failure code goes to the activity's error display, and the other
 * callbacks do nothing.
 */
package com.jalbedor.coloring.activity.main;

import com.jalbedor.coloring.util.painting.file.PaintingFileManager;

class MainActivity$32$1 implements PaintingFileManager.OnFinishListener {
   MainActivity$32 parent;

   @Override
   public void onFileFailed(int errorCode) {
      MainActivity.showFileFailed(this.parent.activity, errorCode);
   }

   @Override
   public void onFinish(boolean success) {
   }

   @Override
   public void onImageDownloaded() {
   }

   @Override
   public void onMakepainting(String path) {
      this.parent.activity.runOnUiThread(new MainActivity$32$1$1(this, path));
   }

   @Override
   public void onOOM() {
      this.parent.activity.runOnUiThread(new MainActivity$32$1$2(this));
   }
}
