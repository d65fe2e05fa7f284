/*
 * When the checking dialog closes, navigation is turned back on, undoing the flag cleared when the
 * dialog was shown. The current painting id is also cleared.
 */
package com.jalbedor.coloring.activity.main;

import android.content.DialogInterface;

class MainActivity$35$1 implements DialogInterface.OnDismissListener {
   final MainActivity$35 parent;

   MainActivity$35$1(MainActivity$35 parent) {
      this.parent = parent;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      this.parent.activity.isNavigating = true;
      this.parent.activity.currentPaintingId = null;
   }
}
