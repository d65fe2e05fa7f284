/*
 * Updates the owner's item in the pager adapter when there is one, then starts the purchase-or-ads
 * flow for it.
 */
package com.jalbedor.coloring.activity.main;

class MainActivity$40$3 implements Runnable {
    MainActivity$40 owner;

    @Override
    public void run() {
      if(owner.activity.pagerAdapter != null) {
        owner.activity.pagerAdapter.updateItem(owner.item);
      }

      owner.activity.startPurchaseOrAds(owner.item, owner.id);
    }
}
