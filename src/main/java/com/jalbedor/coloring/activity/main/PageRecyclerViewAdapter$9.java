package com.jalbedor.coloring.activity.main;

import com.google.android.gms.ads.AdListener;

/**
 * Ignores load failures; onAdLoaded only defers to the superclass.
 */
class PageRecyclerViewAdapter$9 extends AdListener {
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
