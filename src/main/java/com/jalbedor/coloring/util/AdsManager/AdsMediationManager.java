/*
 * Manages one AdMob rewarded video through a lazily created shared instance. The sequence is
 * setActivity, setListener, then init, which builds the ad for that activity, attaches a callback
 * and starts the first load. Callbacks report loaded, closed, failed and rewarded events to the
 * listener. pauseAd and resumeAd forward activity lifecycle calls, and setActivity(null) drops the
 * ad, so init is needed again afterwards.
 */
package com.jalbedor.coloring.util.AdsManager;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jalbedor.coloring.App;

public class AdsMediationManager {
    private RewardedVideoAd rewardedVideoAd;

    private static AdsMediationManager instance;
    onAdsListener listener;
    private Activity activity;
    /**
     * -1 means a plain reward. Any other value is forwarded to the listener as a typed reward.
     */
    int rewardType = -1;
    public static AdsMediationManager getInstance() {
        if (instance == null) {
            instance = new AdsMediationManager();
        }
        return instance;
    }

    public void setListener(onAdsListener listener) {
        this.listener = listener;
    }

    public AdsMediationManager() { }

    public void setActivity(Activity activity) {
        this.activity = activity;
        if (activity == null) {
            // Clearing the ad makes pauseAd, resumeAd, loadAd and showAd do nothing until init
            // runs with a new activity.
            rewardedVideoAd = null;
        }
    }

    public void pauseAd() {
        if (activity == null)
            return;

        if (rewardedVideoAd == null)
            return;

        rewardedVideoAd.pause(activity);
    }
    public void resumeAd() {
        if (activity == null)
            return;

        if (rewardedVideoAd == null)
            return;

        rewardedVideoAd.resume(activity);
    }

    public void init() {
        initRewardedAd();
    }

    private void initRewardedAd() {
        if (activity == null)
            return;

        // The rewarded ad object is tied to the current activity, so init must follow each
        // setActivity that gives a new activity.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);

        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if (listener != null)
                    listener.onAdReady(true);
            }

            @Override
            public void onRewardedVideoAdOpened() {}
            @Override
            public void onRewardedVideoStarted() {}

            @Override
            public void onRewardedVideoAdClosed() {
                if (listener != null)
                    listener.onAdClosed();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                if (listener != null) {
                    // showAd resets rewardType to -1, so a typed reward is delivered only if the
                    // field is changed after showAd and before the reward arrives.
                    if(rewardType!=-1)
                        listener.onRewardedType(rewardType);
                    else
                        listener.onRewarded();
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {}

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                if (listener != null)
                    listener.onAdFailed();
            }
        });

        // The first load starts immediately; its outcome arrives through onRewardedVideoAdLoaded
        // or onRewardedVideoAdFailedToLoad.
        loadAd();
    }
    public void loadAd() {
        // Does nothing before init has created the ad.
        if (rewardedVideoAd == null)
            return;

        rewardedVideoAd.loadAd("YOUR_ADMOB_REWARDED_AD_UNIT_ID", App.buildAdRequest());
    }

    public void showAd()
    {
        rewardType = -1;

        if (rewardedVideoAd == null)
            return;

        // When nothing is loaded, the call returns silently, so callers should wait for
        // onAdReady(true).
        if (rewardedVideoAd.isLoaded())
            rewardedVideoAd.show();
    }

    public interface onAdsListener {
        public void onRewarded();
        public void onRewardedType(final int type);
        public void onAdReady(boolean available);
        public void onAdClosed();
        public void onAdFailed();
    }

}
