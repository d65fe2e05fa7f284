/*
 * Dialog button handler that closes the dialog, then asks the system for the permissions this
 * handler was built with.
 */
package com.jalbedor.coloring.activity.main;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.jalbedor.coloring.model.painting.PaintingItem;

class MainActivity$40 implements DialogInterface.OnClickListener {
  final MainActivity activity;
  final String[] permissions;
  String id;
  PaintingItem item;

  MainActivity$40(MainActivity activity, String[] permissions) {
    this.activity = activity;
    this.permissions = permissions;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // The value 1001 comes back as the request code in the activity's permission-result callback,
    // so that callback must check the same value.
    ActivityCompat.requestPermissions(this.activity, this.permissions, 1001);
  }
}
