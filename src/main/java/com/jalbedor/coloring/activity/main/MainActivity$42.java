/*
 * Dialog button handler that only dismisses the clicked dialog; any dismiss listener set on that
 * dialog then runs.
 */
package com.jalbedor.coloring.activity.main;

import android.content.DialogInterface;

class MainActivity$42 implements DialogInterface.OnClickListener {
  final MainActivity activity;

  MainActivity$42(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
