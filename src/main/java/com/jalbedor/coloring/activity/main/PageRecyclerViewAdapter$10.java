package com.jalbedor.coloring.activity.main;

import com.google.android.gms.ads.AdListener;
import com.jalbedor.coloring.model.painting.PaintingItem;

/**
 * Sets isLoadAdView on the item when a() runs; failures leave it unchanged.
 */
class PageRecyclerViewAdapter$10 extends AdListener {
    PaintingItem item;

    @Override
    public void a() {
        super.a();
        item.isLoadAdView = true;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
