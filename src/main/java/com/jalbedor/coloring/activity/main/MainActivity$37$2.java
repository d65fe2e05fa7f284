/*
 * Dismisses the activity's checking dialog, fetched through its getter, when that dialog exists
 * and is showing.
 */
package com.jalbedor.coloring.activity.main;

class MainActivity$37$2 implements Runnable {
   MainActivity$37 parent;

   @Override
   public void run() {
      if(MainActivity.getCheckingDialog(this.parent.activity) != null && MainActivity.getCheckingDialog(this.parent.activity).isShowing()) {
         MainActivity.getCheckingDialog(this.parent.activity).dismiss();
      }

   }
}
