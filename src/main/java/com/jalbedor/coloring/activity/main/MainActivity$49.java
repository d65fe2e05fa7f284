/*
 * Closes the checking dialog and tells the user why a painting could not be loaded, using an int
 * error code.
 */
package com.jalbedor.coloring.activity.main;

import android.widget.Toast;

import com.jalbedor.coloring.util.WhiteToast;

class  MainActivity$49 implements Runnable {
    final MainActivity activity;
    final int errorCode;

    MainActivity$49(MainActivity activity, int errorCode) {
      this.activity = activity;
      this.errorCode = errorCode;
    }

    @Override
    public void run() {
      if(this.activity.checkingDialog != null && this.activity.checkingDialog.isShowing()) {
        this.activity.checkingDialog.dismiss();
      }

      // For example, -1 shows the no-space message; 0 or any other value shows the generic load
      // failure.
      if(this.errorCode == -1) {
        new WhiteToast("No space left on device.", Toast.LENGTH_LONG);
      } else {
        new WhiteToast("Image file load failed.", Toast.LENGTH_LONG);
      }

    }
}
