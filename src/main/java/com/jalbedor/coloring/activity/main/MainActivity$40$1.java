/*
 * Closes the activity's waiting dialog if it exists and is still showing.
 */
package com.jalbedor.coloring.activity.main;

class MainActivity$40$1 implements Runnable {
    MainActivity$40 owner;

    @Override
    public void run() {
      if(owner.activity.waitingDialog != null && owner.activity.waitingDialog.isShowing()) {
        owner.activity.waitingDialog.dismiss();
      }
    }
}
