/*
 * Closes the loading dialog and shows a toast that tells a full device apart from other image load
 * failures.
 */
package com.jalbedor.coloring.activity.main;

import android.widget.Toast;

import com.jalbedor.coloring.util.WhiteToast;

class MainActivity$43$2 implements Runnable {
  long errorCode;
  MainActivity$43 owner;

  @Override
  public void run() {
    try {
      if(owner.activity.loadingDialog != null && owner.activity.loadingDialog.isShowing()) {
        owner.activity.loadingDialog.dismiss();
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }

    // Only -1 gives the no-space text; every other code gives the generic one.
    if(errorCode == -1L) {
      new WhiteToast("No space left on device.", Toast.LENGTH_LONG);
    } else {
      new WhiteToast("Image file load failed.", Toast.LENGTH_LONG);
    }

  }
}
