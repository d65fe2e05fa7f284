/*
 * Closes the activity's checking dialog, but only if it exists and is showing.
 */
package com.jalbedor.coloring.activity.main;

class MainActivity$38$2 implements Runnable {
   MainActivity$38 parent;

   @Override
   public void run() {
      if(this.parent.activity.checkingDialog != null && this.parent.activity.checkingDialog.isShowing()) {
         this.parent.activity.checkingDialog.dismiss();
      }

   }
}
