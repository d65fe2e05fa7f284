/*
 * Dialog button handler whose click only dismisses the dialog it came from.
 */
package com.jalbedor.coloring.activity.main;

import android.content.DialogInterface;

class MainActivity$37 implements DialogInterface.OnClickListener {
   final MainActivity activity;

   MainActivity$37(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
