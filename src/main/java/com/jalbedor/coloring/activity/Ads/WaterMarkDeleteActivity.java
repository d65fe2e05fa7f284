/*
 * Shows the image named by the "imagepath" intent extra and offers two ways to leave: watching a
 * rewarded ad through the AdsMediationManager singleton, or buying premium through
 * PurchaseActivity. onCreate binds the views, reads the path, loads the image, starts the
 * rewarded-ad request and sets up the banner, and keeps back input blocked for one second. The ad
 * button stays unclickable behind a progress bar until the manager reports onAdReady. A reward
 * followed by the ad closing finishes with RESULT_OK, a completed purchase finishes with result 2,
 * and back or close finishes with RESULT_CANCELED. The manager's activity and listener are set in
 * requestAds and cleared in onDestroy.
 */
package com.jalbedor.coloring.activity.Ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.activity.BaseActivity;
import com.jalbedor.coloring.activity.purchase.PurchaseActivity;
import com.jalbedor.coloring.util.AdsManager.AdsMediationManager;
import com.jalbedor.coloring.util.AppInfo;
import com.jalbedor.coloring.util.Network.NetworkUtil;

import dmax.dialog.SpotsDialog;

import io.fabric.sdk.android.Fabric;

public class WaterMarkDeleteActivity extends BaseActivity {

    @BindView(R.id.iv_image)    ImageView mIVimage;
    @BindView(R.id.iv_purchase) ImageView mIVmainPurchase;



    /** datas **/
    private SpotsDialog loadingDialog = null;

    /**
     * Stays null when the intent has no "imagepath" extra; loadImage then skips Glide but still
     * requests ads.
     */
    private String imagePath = null;

    private AdView adView = null;
    /**
     * Assigned in setupBanner and read by the banner listener, which shows it only once a banner
     * has loaded.
     */
    LinearLayout adLineLayout = null;

    /**
     * True between onResume and onPause, so the offline dialog is shown only while the activity is
     * in the foreground.
     */
    private boolean resumed = false;


    @BindView(R.id.btn_ad_free)
    RelativeLayout mRLad;
    @BindView(R.id.tv_ad)
    TextView mTVad;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 12 matches the startActivityForResult call in onPurchaseClick; other codes and
        // non-OK results leave the activity open.
        switch (requestCode) {
            case 12 :
                if(resultCode == RESULT_OK) {
                    App.isPremium = true;
                    App.onPremiumPurchased();
                    finishWithResult(true);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watermark);

        // Analytics failures are caught so they cannot abort onCreate.
        try {
            App app = (App) getApplication();
            app.sendScreenView("AdsActivity");
        } catch (Exception e) { e.printStackTrace();}

        // Must run before the calls below, because requestAds and setupBanner use the bound views.
        ButterKnife.bind(this);

        //receiver data
        readImagePath();

        //view setting
        loadImage();
        setupBanner();

        // After 1000 ms backEnabled becomes true; until then close and onBackPressed ignore input.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backEnabled = true;
            }
        }, 1000);



    }


    private void readImagePath() {
        Intent data = getIntent();
        if(data!=null) {
            imagePath = data.getStringExtra("imagepath");
        }
    }


    private void loadImage() {
        //set background image
        if(imagePath != null) {
            // DiskCacheStrategy.NONE keeps this image out of Glide's disk cache.
            Glide.with(WaterMarkDeleteActivity.this).load(imagePath).diskCacheStrategy(DiskCacheStrategy.NONE).into(mIVimage);
        }
        requestAds();
    }


    private void setupBanner() {
        LinearLayout bannerLayout = (LinearLayout) this.findViewById(R.id.ll_banner);
        LinearLayout bannerLayoutInner = (LinearLayout) this.findViewById(R.id.ll_adview);
        adLineLayout = (LinearLayout) this.findViewById(R.id.ll_ad_line);
        // INVISIBLE rather than GONE, so the line keeps its space while the banner loads.
        adLineLayout.setVisibility(View.INVISIBLE);

        // With App.isPremium set, the banner area collapses to zero height and no banner is loaded.
        if(com.jalbedor.coloring.App.isPremium) {
            ViewGroup.LayoutParams params = bannerLayout.getLayoutParams();
            params.height = 0;
            bannerLayout.setLayoutParams(params);
        } else {

            ViewGroup.LayoutParams params = bannerLayout.getLayoutParams();
            // Reserves the smart banner's pixel height for this device plus the line dimension
            // before any ad arrives, so the layout does not jump on load.
            params.height = AdSize.SMART_BANNER.getHeightInPixels(this) + com.jalbedor.coloring.App.getContext().getResources().getDimensionPixelSize(R.dimen.admob_banner_line_height);
            bannerLayout.setLayoutParams(params);

            // The placeholder is hidden while loading; onAdFailedToLoad makes it visible again.
            mIVmainPurchase.setVisibility(View.GONE);

            loadBannerAd(adView, mIVmainPurchase, bannerLayoutInner);
        }
    }
    boolean backEnabled = false;



    /**
     * The adView parameter shadows the field; when it is null a new SMART_BANNER AdView is created
     * locally.
     */
    private void loadBannerAd(AdView adView, final ImageView placeHolderImageView, LinearLayout bannerLayoutInner) {
        try {
            if(adView == null) {
                adView = new AdView(this);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            }

            // A view can have only one parent, so it is detached first; addView would otherwise
            // throw IllegalStateException. This clears every child of the old parent.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            bannerLayoutInner.addView(adView);

            // Stays hidden until onAdLoaded makes it visible.
            adView.setVisibility(View.GONE);

            AdRequest.Builder builder = new AdRequest.Builder();

            // Test devices are registered only in debuggable builds.
            if(AppInfo.isDebuggable()) {
                builder.addTestDevice("02904CD4CE5AFB4BE746C9082B045243");
                builder.addTestDevice("2D5926059A9317D9741E7B04E1EA7783");

                builder.addTestDevice("ED1083550CC33B9B78AEF72DE15F3E85");
                builder.addTestDevice("EBF7B2CB508F806F7CC2CD17B47728D7");
            }

            // The parameter is reassigned above, so a final copy is needed for the anonymous
            // listener.
            final AdView fAdView = adView;
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if(placeHolderImageView!=null && adLineLayout != null) {
                        placeHolderImageView.setVisibility(View.GONE);
                        fAdView.setVisibility(View.VISIBLE);
                        adLineLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if(placeHolderImageView!=null && adLineLayout != null) {
                        placeHolderImageView.setVisibility(View.VISIBLE);
                        fAdView.setVisibility(View.GONE);
                        adLineLayout.setVisibility(View.INVISIBLE);
                    }
                }
            });

            // Any exception during setup is printed and swallowed, leaving the reserved banner
            // area in place.
            adView.loadAd(builder.build());

        } catch (Exception e) { e.printStackTrace(); }
    }


    @OnClick(R.id.btn_back)
    void close() {
        if(backEnabled) {
            App app = (App) getApplication();
            app.sendEvent("\uc6cc\ud130\ud398\uc774\uc9c0", "\ucde8\uc18c\ubc84\ud2bc", null, null);

            Intent data = new Intent();
            // Both exit paths return RESULT_CANCELED with an empty intent.
            setResult(RESULT_CANCELED, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if(backEnabled) {
            App app = (App) getApplication();
            app.sendEvent("\uc6cc\ud130\ud398\uc774\uc9c0", "back", null, null);

            Intent data = new Intent();
            setResult(RESULT_CANCELED, data);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // Clears the singleton's references so its callbacks no longer reach this activity or its
        // unbound views.
        AdsMediationManager.getInstance().setListener(null);
        AdsMediationManager.getInstance().setActivity(null);

        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Resume and pause are forwarded to the manager in step with the resumed flag.
        AdsMediationManager.getInstance().resumeAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        AdsMediationManager.getInstance().pauseAd();
    }


    @OnClick({R.id.btn_ad_free})
    void onAdClick() {
        try {
            App app = (App) getApplication();
            app.sendEvent("\uc6cc\ud130\ud398\uc774\uc9c0", "\uad11\uace0", null, null);

            // Offline, showAd is not called and a dismiss-only dialog is offered instead.
            if(NetworkUtil.isNetworkAvailable(WaterMarkDeleteActivity.this)) {
                AdsMediationManager.getInstance().showAd();
            } else {
                AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setMessage(App.getContext().getString(R.string.need_network))
                        .setPositiveButton(App.getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                try{
                    // BadTokenException is caught in case the window is already gone when show
                    // runs.
                    if(resumed) {
                        dialog.show();
                    }
                } catch(WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Logged to Crashlytics only when Fabric.isInitialized() returns true.
            if(Fabric.isInitialized()) {
                Crashlytics.logException(e);
            }
        }


    }

    @OnClick({R.id.btn_purchase})
    void onPurchaseClick() {
        //로그전송
        App app = (App) getApplication();
        app.sendEvent("\uc6cc\ud130\ud398\uc774\uc9c0", "\uacb0\uc81c\ubc30\ub108", null, null);

        // The result arrives in onActivityResult under code 12.
        startActivityForResult(new Intent(this, PurchaseActivity.class), 12);
    }



    /** 광고 관련 **/
    boolean adShown = true;

    /**
     * Disables the ad button and shows the spinner, registers the listener, then calls init, so
     * setActivity and setListener are both in place before loading starts.
     */
    private void requestAds() {
        mTVad.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mRLad.setClickable(false);
        adShown = true;

        final AdsMediationManager manager = AdsMediationManager.getInstance();
        manager.setActivity(WaterMarkDeleteActivity.this);
        manager.setListener(new AdsMediationManager.onAdsListener() {
            @Override
            public void onAdReady(boolean available) {
                // Enables the button whatever value available carries.
                mTVad.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mRLad.setClickable(true);

                adShown = true;
            }

            @Override
            public void onAdFailed() {

            }

            @Override
            public void onAdClosed() {
                // Trace: onRewarded sets adShown to false, so the next onAdClosed calls
                // finishWithResult(false) and returns RESULT_OK. Closing without a reward instead
                // resets the button to loading after 500 ms and calls init again.
                if(!adShown) {
                    finishWithResult(false);
                }else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTVad.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.VISIBLE);
                            mRLad.setClickable(false);
                            adShown = true;
                            manager.init();
                        }
                    }, 500);
                }
            }

            @Override
            public void onRewarded() {
                adShown = false;
            }

            @Override
            public void onRewardedType(int type) {

            }
        });
        manager.init();
    }

    // result 2 after a purchase, RESULT_OK after a rewarded ad
    private void finishWithResult(boolean res) {
        Intent data = new Intent();
        if(res) {
            // RESULT_OK is -1 and RESULT_CANCELED is 0, so 2 lets the caller tell a purchase apart
            // from an ad reward.
            setResult(2, data);
        } else {
            setResult(RESULT_OK, data);
        }
        finish();
    }

}
