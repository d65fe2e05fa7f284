/*
 * Wraps the Unity Ads SDK for one rewarded placement, shared through a lazily created instance.
 * Callers set an activity and a listener, then call requestAd or showAd. The SDK is initialized
 * only when the placement is not ready yet, and its callbacks report readiness and completed views
 * back through the listener. The activity must be set before loading, because every load path
 * returns early without one.
 */
package com.jalbedor.coloring.util.AdsManager;

import android.app.Activity;

import com.jalbedor.coloring.util.AppInfo;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AdsManager {

    private static AdsManager instance;

    /**
     * Stored by setAdType but not read anywhere in this class.
     */
    private int adType = -1;
    private Activity activity;

    onAdsListener listener;
    /**
     * The placement id that every readiness check and callback filter compares against.
     */
    String placement = "rewardedVideo";

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void setListener(onAdsListener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    public void setAdType(final int type){
        adType = type;
    }

    public void setPlacement(final String placement) {
        this.placement = placement;
    }

    public AdsManager() { }

    public void requestAd() {
        requestLoad();
    }
    private void requestLoad() {
        if (activity == null)
            return;

        loadAd();
    }
    /**
     * Reports readiness straight away when the placement is ready. Otherwise it initializes the
     * SDK with a callback that reports readiness later, so a successful load produces
     * onAdReady(true) either now or asynchronously.
     */
    private void loadAd() {
        if (activity == null)
            return;

        if (UnityAds.isReady(placement)) {
            if (listener != null)
                listener.onAdReady(true);
        } else {
            if (AppInfo.isDebuggable())
                UnityAds.setDebugMode(true);

            UnityAds.initialize(activity, "YOUR_UNITY_GAME_ID", new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String placementId) {
                    // Readiness of other placements is ignored; the ids are compared
                    // case-insensitively.
                    if (placement.equalsIgnoreCase(placementId) && listener != null)
                        listener.onAdReady(true);
                }

                @Override
                public void onUnityAdsStart(String placementId) {

                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                    // Only a COMPLETED finish grants the reward, so skipped or errored views call
                    // nothing.
                    if (placement.equalsIgnoreCase(placementId) && finishState.name().equalsIgnoreCase(UnityAds.FinishState.COMPLETED.name()) && listener != null)
                        listener.onRewarded();
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                    // Any SDK error is reported as "not available", whatever placement it
                    // concerns.
                    if (listener != null)
                        listener.onAdReady(false);
                }
            }, false);
        }
    }

    public void showAd() {
        showAdOrLoad();
    }
    /**
     * When the ad is not ready, this only starts a load, so the caller must wait for
     * onAdReady(true) and call showAd again.
     */
    private void showAdOrLoad() {
        if (UnityAds.isReady(placement))
            UnityAds.show(activity, placement);
        else
            loadAd();
    }

    public interface onAdsListener {
        public void onRewarded();
        public void onAdReady(boolean available);
    }
}
