/*
 * Shows the painting at the given path on the UI thread, closes the menu, then refreshes the
 * pager's pages.
 */
package com.jalbedor.coloring.activity.main;

class MainActivity$32$1$1 implements Runnable {
   final MainActivity$32$1 parent;
   final String path;

   MainActivity$32$1$1(MainActivity$32$1 parent, String path) {
      this.parent = parent;
      this.path = path;
   }

   @Override
   public void run() {
      MainActivity.showPaintingImage(this.parent.parent.activity, this.path);
      this.parent.parent.activity.closeMenu();
      // The pager may be null, and the refresh is skipped then.
      if(this.parent.parent.activity.mPager != null) {
         this.parent.parent.activity.mPager.getAdapter().notifyDataSetChanged();
      }

   }
}
