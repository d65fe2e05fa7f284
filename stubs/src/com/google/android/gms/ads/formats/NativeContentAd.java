// Stand-in for Google Mobile Ads' NativeContentAd; the stand-in loader never delivers one.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeContentAd extends NativeAd {

    /** Headline. */
    public abstract CharSequence b();

    /** Images. */
    public abstract List<NativeAd.Image> c();

    /** Body text. */
    public abstract CharSequence d();

    /** Logo. */
    public abstract NativeAd.Image e();

    /** Call to action. */
    public abstract CharSequence f();

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
