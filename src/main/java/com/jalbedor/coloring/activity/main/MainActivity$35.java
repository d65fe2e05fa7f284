/*
 * Shows a new waiting dialog as the activity's checking dialog and turns navigation off until that
 * dialog is dismissed.
 */
package com.jalbedor.coloring.activity.main;

import com.jalbedor.coloring.R;

import dmax.dialog.SpotsDialog;

class MainActivity$35 implements Runnable {
   final MainActivity activity;

   MainActivity$35(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.checkingDialog = new SpotsDialog(this.activity, R.style.spotsDialogShareWaiting);
      // The dismiss listener is set before show, so any dismissal turns navigation back on.
      this.activity.checkingDialog.setOnDismissListener(new MainActivity$35$1(this));
      this.activity.checkingDialog.show();
      this.activity.isNavigating = false;
   }
}
