/*
 * On the UI thread, shows the painting image at the path this Runnable was built with, closes the
 * menu and refreshes the pager.
 */
package com.jalbedor.coloring.activity.main;

class MainActivity$33$1$1 implements Runnable {
   final MainActivity$33$1 parent;
   final String path;

   MainActivity$33$1$1(MainActivity$33$1 parent, String path) {
      this.parent = parent;
      this.path = path;
   }

   @Override
   public void run() {
      MainActivity.showPaintingImage(this.parent.parent.activity, this.path);
      this.parent.parent.activity.closeMenu();
      // The refresh is skipped when no pager exists.
      if(this.parent.parent.activity.mPager != null) {
         this.parent.parent.activity.mPager.getAdapter().notifyDataSetChanged();
      }

   }
}
