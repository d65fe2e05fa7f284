/*
 * Builds the painting for the selected item through the shared file manager.
 */
package com.jalbedor.coloring.activity.main;

import com.jalbedor.coloring.util.painting.file.PaintingFileManager;

class MainActivity$34 implements Runnable {
   final MainActivity activity;

   MainActivity$34(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      PaintingFileManager manager = PaintingFileManager.getInstance();
      // The listener is set before makePainting is called, so the build's result callbacks go to
      // this listener.
      manager.setOnFinishListener(new MainActivity$34$1(this));
      manager.makePainting(this.activity.selectedItem.id);
   }
}
