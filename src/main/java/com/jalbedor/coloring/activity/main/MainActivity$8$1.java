/*
 * Dialog button handler that just dismisses the dialog it was clicked in.
 */
package com.jalbedor.coloring.activity.main;

import android.content.DialogInterface;

class  MainActivity$8$1 implements DialogInterface.OnClickListener {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
}
