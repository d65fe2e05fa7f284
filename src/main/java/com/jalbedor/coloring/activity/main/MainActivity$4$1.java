/*
 * Tells the pager adapter that its data changed so the pager updates its pages, skipping this when
 * the adapter is null.
 */
package com.jalbedor.coloring.activity.main;

class MainActivity$4$1 implements Runnable {
   final MainActivity$4 parent;

   MainActivity$4$1(MainActivity$4 parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      if(this.parent.activity.pagerAdapter != null) {
         this.parent.activity.pagerAdapter.notifyDataSetChanged();
      }

   }
}
