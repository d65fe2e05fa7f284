// Stand-in for Google Mobile Ads' AdListener: callbacks of banner, interstitial and native loads.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad loaded. */
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
