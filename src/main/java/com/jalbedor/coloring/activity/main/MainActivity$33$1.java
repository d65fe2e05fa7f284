/*
 * Passes painting-file results to the activity. Failure codes go straight to its error display,
 * while a made painting's path and a low-memory report are posted to the UI thread. Finish and
 * download callbacks are ignored.
 */
package com.jalbedor.coloring.activity.main;

import com.jalbedor.coloring.util.painting.file.PaintingFileManager;

class MainActivity$33$1 implements PaintingFileManager.OnFinishListener {
   MainActivity$33 parent;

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
      this.parent.activity.runOnUiThread(new MainActivity$33$1$1(this, path));
   }

   @Override
   public void onOOM() {
      this.parent.activity.runOnUiThread(new MainActivity$33$1$2(this));
   }
}
