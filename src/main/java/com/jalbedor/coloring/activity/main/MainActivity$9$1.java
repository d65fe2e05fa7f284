/*
 * Positive-button handler for the coupon message dialog built by its owner; clicking OK just
 * dismisses that dialog.
 */
package com.jalbedor.coloring.activity.main;

import android.content.DialogInterface;

class   MainActivity$9$1 implements DialogInterface.OnClickListener {
      final MainActivity$9 owner;

      MainActivity$9$1(MainActivity$9 owner) {
        this.owner = owner;
      }

      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
}
