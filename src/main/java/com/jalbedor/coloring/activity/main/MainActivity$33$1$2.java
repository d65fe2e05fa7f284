/*
 * Reacts to a low-memory report on the UI thread by clearing Glide's memory cache and closing the
 * activity's checking dialog.
 */
package com.jalbedor.coloring.activity.main;


import com.bumptech.glide.Glide;

class MainActivity$33$1$2 implements Runnable {
   final MainActivity$33$1 parent;

   MainActivity$33$1$2(MainActivity$33$1 parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      Glide.get(this.parent.parent.activity).clearMemory();
      // The dialog is dismissed only if it exists and is showing.
      if(this.parent.parent.activity.checkingDialog != null && this.parent.parent.activity.checkingDialog.isShowing()) {
         this.parent.parent.activity.checkingDialog.dismiss();
      }

   }
}
