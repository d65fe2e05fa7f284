/*
 * Reacts to a gallery save by posting a toast of the path to the UI thread, but only while the
 * activity's resumed flag is set. Failures are ignored.
 */
package com.jalbedor.coloring.activity.main;

import com.jalbedor.coloring.util.File.SaveGalleryManager;

class MainActivity$38$1 implements SaveGalleryManager.OnSaveManagerListener {
   MainActivity$38 parent;

   @Override
   public void onSaveFailed() {
   }

   @Override
   public void onSaved(String path) {
      if(this.parent.activity.isResumed) {
         this.parent.activity.runOnUiThread(new MainActivity$38$1$1(this, path));
      }

   }
}
