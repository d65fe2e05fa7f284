/*
 * Closes the activity's waiting dialog on the UI thread; the null and isShowing checks make a
 * repeated call harmless.
 */
package com.jalbedor.coloring.activity.main;

class MainActivity$41$1 implements Runnable {
    final MainActivity$41 owner;

    MainActivity$41$1(MainActivity$41 owner) {
      this.owner = owner;
    }

    @Override
    public void run() {
      if(owner.activity.waitingDialog != null && owner.activity.waitingDialog.isShowing()) {
        owner.activity.waitingDialog.dismiss();
      }
    }
}
