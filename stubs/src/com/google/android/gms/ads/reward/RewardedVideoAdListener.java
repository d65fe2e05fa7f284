// Stand-in for Google Mobile Ads' RewardedVideoAdListener.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    /** Loaded. */
    void a();

    /** Opened. */
    void b();

    /** Video started. */
    void c();

    /** Closed. */
    void d();

    /** The video was watched to the end and earned its reward. */
    void a(RewardItem reward);

    /** The user left the app from the ad. */
    void e();

    /** Failed to load, with an error code. */
    void a(int errorCode);
}
