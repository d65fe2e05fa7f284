/*
 * On dismissal, sets the activity's dialog-closed flag and clears its reference to the active
 * dialog.
 */
package com.jalbedor.coloring.activity.main;

import android.content.DialogInterface;

class MainActivity$42$1 implements DialogInterface.OnDismissListener {
    MainActivity$42 owner;

    @Override
    public void onDismiss(DialogInterface dialog) {
      owner.activity.isDialogClosed = true;
      owner.activity.activeDialog = null;
    }
}
