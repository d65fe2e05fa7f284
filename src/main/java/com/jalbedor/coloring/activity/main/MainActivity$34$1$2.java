/*
 * Runs on the UI thread after a low-memory report: it clears Glide's memory cache and dismisses
 * the checking dialog.
 */
package com.jalbedor.coloring.activity.main;


import com.bumptech.glide.Glide;

class MainActivity$34$1$2 implements Runnable {
   final MainActivity$34$1 parent;

   MainActivity$34$1$2(MainActivity$34$1 parent) {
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
