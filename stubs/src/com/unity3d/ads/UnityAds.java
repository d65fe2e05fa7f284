// Stand-in for Unity Ads: once initialized, every placement the app asks for holds a rewarded
// video, which plays to its end when shown.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {

    /**
     * Real Unity Ads also has SKIPPED and ERROR finish states; here every shown ad completes.
     */
    public enum FinishState { COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED }

    /** The placements the app has asked about; readiness is reported for these. */
    private static final Set<String> placements = new LinkedHashSet<>();
    private static IUnityAdsListener listener;
    private static boolean initialized;

    private UnityAds() {
    }

    public static synchronized boolean isReady(String placementId) {
        placements.add(placementId);
        return initialized;
    }

    /**
     * Ignored here, unlike Unity Ads, which uses it to turn its debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static synchronized void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        initialized = true;
        for (final String placement : new ArrayList<>(placements)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onUnityAdsReady(placement);
                    }
                }
            });
        }
    }

    public static void show(Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!isReady(placementId)) {
                    listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "Unity Ads is not initialized");
                    return;
                }
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
