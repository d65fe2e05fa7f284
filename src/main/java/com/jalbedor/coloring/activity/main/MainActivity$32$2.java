/*
 * Loads the activity's selected item as a painting, passing both its id and the item itself.
 */
package com.jalbedor.coloring.activity.main;

class MainActivity$32$2 implements Runnable {
   MainActivity$32 parent;

   @Override
   public void run() {
      MainActivity.loadPainting(this.parent.activity, this.parent.activity.selectedItem.id, this.parent.activity.selectedItem);
   }
}
