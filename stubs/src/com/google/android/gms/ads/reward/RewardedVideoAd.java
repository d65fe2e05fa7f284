// Stand-in for Google Mobile Ads' RewardedVideoAd: each load succeeds, and each showing plays to
// the end, grants its reward and closes.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    /** Sets the listener. */
    public void a(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad for the unit. */
    public void a(String adUnitId, AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad, which plays to its end and closes. */
    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.b();
                listener.c();
                listener.a(new RewardItem() { });
                listener.d();
            }
        });
    }

    /** Resume: nothing plays between showings, so there is nothing to resume. */
    public void a(Context context) {
    }

    /** Pause: nothing plays between showings, so there is nothing to pause. */
    public void b(Context context) {
    }
}
