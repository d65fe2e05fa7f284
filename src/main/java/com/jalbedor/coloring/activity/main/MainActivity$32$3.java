/*
 * Refreshes the selected item in the pager adapter when there is one, then tells the activity that
 * item's painting has downloaded.
 */
package com.jalbedor.coloring.activity.main;

class MainActivity$32$3 implements Runnable {
   MainActivity$32 parent;

   @Override
   public void run() {
      if(this.parent.activity.pagerAdapter != null) {
         this.parent.activity.pagerAdapter.updateItem(this.parent.activity.selectedItem);
      }

      MainActivity.onPaintingDownloaded(this.parent.activity, this.parent.activity.selectedItem, this.parent.activity.selectedItem.id);
   }
}
