/*
 * Handles the result of the painting build that its outer Runnable starts. The made painting's
 * path is posted to the UI thread for display, and a low-memory report is posted for cleanup. A
 * failure code goes to the error display, and the other callbacks are ignored.
 */
package com.jalbedor.coloring.activity.main;

import com.jalbedor.coloring.util.painting.file.PaintingFileManager;

class MainActivity$34$1 implements PaintingFileManager.OnFinishListener {
   final MainActivity$34 parent;

   MainActivity$34$1(MainActivity$34 parent) {
      this.parent = parent;
   }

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
      this.parent.activity.runOnUiThread(new MainActivity$34$1$1(this, path));
   }

   @Override
   public void onOOM() {
      this.parent.activity.runOnUiThread(new MainActivity$34$1$2(this));
   }
}
