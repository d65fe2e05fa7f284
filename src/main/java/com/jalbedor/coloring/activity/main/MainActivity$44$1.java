/*
 * Dismiss listener for the checking dialog: sets the navigating flag back to true, after the owner
 * cleared it when showing the dialog, and clears the current painting id.
 */
package com.jalbedor.coloring.activity.main;

import android.content.DialogInterface;

class MainActivity$44$1 implements DialogInterface.OnDismissListener {
    final MainActivity$44 owner;

    MainActivity$44$1(MainActivity$44 owner) {
      this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
      owner.activity.isNavigating = true;
      owner.activity.currentPaintingId = null;
    }
}
