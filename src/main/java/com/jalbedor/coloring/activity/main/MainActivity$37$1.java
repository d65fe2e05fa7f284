/*
 * Gallery-save listener that posts a "saved" toast to the UI thread only while the activity is
 * resumed. A failed save shows nothing.
 */
package com.jalbedor.coloring.activity.main;

import com.jalbedor.coloring.util.File.SaveGalleryManager;

class MainActivity$37$1 implements SaveGalleryManager.OnSaveManagerListener {
   MainActivity$37 parent;

   @Override
   public void onSaveFailed() {
   }

   @Override
   public void onSaved(String path) {
      if(MainActivity.isActivityResumed(this.parent.activity)) {
         this.parent.activity.runOnUiThread(new MainActivity$37$1$1(this, path));
      }

   }
}
