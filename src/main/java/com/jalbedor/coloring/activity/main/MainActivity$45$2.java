/*
 * Reports an unzip failure on the UI thread: closes the checking dialog if it is showing, then
 * shows a toast chosen by error code.
 */
package com.jalbedor.coloring.activity.main;

import android.widget.Toast;

import com.jalbedor.coloring.util.WhiteToast;

class MainActivity$45$2 implements Runnable {
   final MainActivity$45 owner;
   final long errorCode;

   MainActivity$45$2(MainActivity$45 owner, long errorCode) {
     this.owner = owner;
     this.errorCode = errorCode;
    }

    @Override
    public void run() {
      try {
        if(owner.activity.checkingDialog != null && owner.activity.checkingDialog.isShowing()) {
          owner.activity.checkingDialog.dismiss();
        }
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }

      // For example, -1 gives the no-space message and 5 gives the generic load failure.
      if(this.errorCode == -1L) {
        new WhiteToast("No space left on device.", Toast.LENGTH_LONG);
      } else {
        new WhiteToast("Image file load failed.", Toast.LENGTH_LONG);
      }

    }
}
