/*
 * Creates the checking spinner dialog, attaches the listener that restores navigation, shows the
 * dialog only while the activity is resumed, and then blocks navigation.
 */
package com.jalbedor.coloring.activity.main;

import android.view.WindowManager;

import com.jalbedor.coloring.R;

import dmax.dialog.SpotsDialog;

class MainActivity$44 implements Runnable {
  final MainActivity activity;

  MainActivity$44(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.checkingDialog = (new SpotsDialog(activity, R.style.spotsDialogDownloadWaiting));
    activity.checkingDialog.setOnDismissListener(new MainActivity$44$1(this));

    try {
      if(activity.isResumed) {
        activity.checkingDialog.show();
      }
    } catch (WindowManager.BadTokenException e) {
      e.printStackTrace();
    }

    // Navigation stays off until the dismiss listener set above turns the flag back on.
    this.activity.isNavigating = false;
  }
}
