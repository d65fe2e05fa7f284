package com.jalbedor.coloring.activity.main;

/**
 * Hides the menu; 8 is View.GONE, so the menu also stops taking layout space.
 */
class MainActivity$32 implements Runnable {
   final MainActivity activity;

   MainActivity$32(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.menu.setVisibility(8);
   }
}
