/*
 * Closes the coupon input dialog, shows an alert with the given message and an OK button, then
 * refreshes every page in the pager adapter.
 */
package com.jalbedor.coloring.activity.main;

import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;

class MainActivity$9 implements Runnable {
  final MainActivity activity;
  final StringBuilder message;

  MainActivity$9(MainActivity activity, StringBuilder message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void run() {
    // Closed first so that the alert doesn't appear on top of the input dialog.
    if(this.activity.couponDialog != null) {
      this.activity.couponDialog.dismiss();
    }

    AlertDialog dialog = (new AlertDialog.Builder(this.activity, R.style.MyAlertDialogStyle)).setMessage(this.message.toString()).setPositiveButton(App.getContext().getString(R.string.ok), new MainActivity$9$1(this)).create();

    try {
      // While the activity is not resumed, the alert is skipped but the pages still refresh.
      if(this.activity.isResumed) {
        dialog.show();
      }

      if(this.activity.pagerAdapter != null) {
        this.activity.pagerAdapter.refreshAll();
      }
    } catch (WindowManager.BadTokenException e) {
      e.printStackTrace();
    }

  }
}
