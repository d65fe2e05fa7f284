package com.jalbedor.coloring.activity.main;

import com.google.android.gms.ads.AdListener;
import com.jalbedor.coloring.model.painting.PaintingItem;

/**
 * Sets isLoadAdView on the item when onAdLoaded runs; failures leave it unchanged.
 */
class PageRecyclerViewAdapter$10 extends AdListener {
    PaintingItem item;

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        item.isLoadAdView = true;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
