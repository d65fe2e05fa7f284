package com.jalbedor.coloring.activity.main;

import android.view.View;

/**
 * Hides the menu, which also stops taking layout space.
 */
class MainActivity$32 implements Runnable {
   final MainActivity activity;

   MainActivity$32(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.menu.setVisibility(View.GONE);
   }
}
