/*
 * On the UI thread, opens a chooser titled "Choose" for the prepared share intent, closes the
 * menu, and dismisses the checking dialog if it is showing.
 */
package com.jalbedor.coloring.activity.main;

import android.content.Intent;

class MainActivity$36$1 implements Runnable {
   final MainActivity$36 parent;
   final Intent intent;

   MainActivity$36$1(MainActivity$36 parent, Intent intent) {
      this.parent = parent;
      this.intent = intent;
   }

   @Override
   public void run() {
      this.parent.activity.startActivity(Intent.createChooser(this.intent, "Choose"));
      this.parent.activity.closeMenu();
      if(this.parent.activity.checkingDialog != null && this.parent.activity.checkingDialog.isShowing()) {
         this.parent.activity.checkingDialog.dismiss();
      }

   }
}
