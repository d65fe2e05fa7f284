/*
 * Listener that its outer Runnable gives to the gallery saver. A failed save shows the save-failed
 * message, and a successful one posts a path toast to the UI thread while the activity is resumed.
 */
package com.jalbedor.coloring.activity.main;

import com.jalbedor.coloring.R;
import com.jalbedor.coloring.util.File.SaveGalleryManager;

class MainActivity$39$1 implements SaveGalleryManager.OnSaveManagerListener {
   final MainActivity$39 parent;

   MainActivity$39$1(MainActivity$39 parent) {
      this.parent = parent;
   }

   @Override
   public void onSaveFailed() {
      this.parent.activity.showMessage(R.string.save_fail);
   }

   @Override
   public void onSaved(String path) {
      if(this.parent.activity.isResumed) {
         this.parent.activity.runOnUiThread(new MainActivity$39$1$1(this, path));
      }

   }
}
