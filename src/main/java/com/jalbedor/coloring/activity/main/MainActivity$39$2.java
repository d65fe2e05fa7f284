/*
 * Posted to the UI thread after the gallery image is composed; it dismisses the checking dialog if
 * that dialog exists and is showing.
 */
package com.jalbedor.coloring.activity.main;

class MainActivity$39$2 implements Runnable {
   final MainActivity$39 parent;

   MainActivity$39$2(MainActivity$39 parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      if(this.parent.activity.checkingDialog != null && this.parent.activity.checkingDialog.isShowing()) {
         this.parent.activity.checkingDialog.dismiss();
      }

   }
}
