/*
 * Runs after the owner has reset the painting's ad fields: updates that painting in the pager
 * adapter if one exists, then offers purchase or ads again.
 */
package com.jalbedor.coloring.activity.main;

class  MainActivity$41$3 implements Runnable {
    final MainActivity$41 owner;

    MainActivity$41$3(MainActivity$41 owner) {
      this.owner = owner;
    }

    @Override
    public void run() {
      if(owner.activity.pagerAdapter != null) {
        owner.activity.pagerAdapter.updateItem(owner.painting);
      }

      owner.activity.startPurchaseOrAds(owner.painting, owner.fileName);
    }
}
