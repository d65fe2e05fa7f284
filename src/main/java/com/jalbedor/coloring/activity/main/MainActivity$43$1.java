/*
 * On dismissal, sets the activity's navigating flag back to true and clears the current painting
 * id.
 */
package com.jalbedor.coloring.activity.main;

import android.content.DialogInterface;

class MainActivity$43$1 implements DialogInterface.OnDismissListener {
      MainActivity$43 owner;

      @Override
      public void onDismiss(DialogInterface dialog) {
        owner.activity.isNavigating = true;
        owner.activity.currentPaintingId = null;
      }
}
