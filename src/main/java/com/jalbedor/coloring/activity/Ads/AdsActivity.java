/*
 * Shows a painting's thumbnail and offers a rewarded video that unlocks it. onCreate reads the
 * painting, an id and an adState from the intent, loads the image with Glide and, through loadAd,
 * asks AdsManager for an ad, keeping the ad button disabled until the listener reports onAdReady.
 * When the ad reports a reward, unlockPainting fetches the server time on a background thread,
 * stamps it and adState on the painting, saves it, and returns it with the id as RESULT_OK. The
 * close button and back only work after one second and return RESULT_CANCELED.
 */
package com.jalbedor.coloring.activity.Ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.Crashlytics;
import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.activity.BaseActivity;
import com.jalbedor.coloring.model.painting.PaintingItem;
import com.jalbedor.coloring.util.AdsManager.AdsManager;
import com.jalbedor.coloring.util.Network.NetworkUtil;

import dmax.dialog.SpotsDialog;

import io.fabric.sdk.android.Fabric;

import java.io.File;

public class AdsActivity extends BaseActivity {
    @BindView(R.id.iv_image) ImageView mIVimage;
    @BindView(R.id.tv_title) TextView mTVtitle;
    @BindView(R.id.btn_ad_free) RelativeLayout mRLad;
    @BindView(R.id.tv_ad) TextView mTVad;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;

    PaintingItem painting;
    String id;

    private SpotsDialog progressDialog;
    /**
     * True only between onResume and onPause, so the no-network dialog is shown only while the
     * screen is in front.
     */
    private boolean resumed = false;
    /**
     * Set by a one-second timer in onCreate; until then close and back do nothing.
     */
    boolean canClose = false;
    /**
     * Taken from the intent, 0 by default; 1 shows the title and triggers App.onAdUnlocked after
     * unlocking, and any value above 0 is stored on the painting while other values are stored as
     * 0.
     */
    int adState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ads);

        // Screen-view reporting is wrapped so that a failure there, such as the application not
        // being an App, does not stop the screen from opening.
        try {
            App application = (App) getApplication();
            application.sendScreenView("AdsActivity");
        } catch (Exception e) {  e.printStackTrace();   }

        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            painting = (PaintingItem) intent.getSerializableExtra("item");
            id = intent.getStringExtra("id");
            adState = intent.getIntExtra("adState", 0);
        }

        if(adState == 1) {
            mTVtitle.setVisibility(View.VISIBLE);
        } else {
            mTVtitle.setVisibility(View.INVISIBLE);
        }
        if(painting != null){
            File file = null;
            String url = null;
            // A remote thumbnail is used when thumbUrl contains "http"; otherwise the local thumb
            // file is used if it exists, and the full image file if it does not.
            if (painting.thumbUrl != null && painting.thumbUrl.contains("http")) {
                url = painting.thumbUrl;
                // load thumbnails over plain http
                if (painting.thumbUrl.contains("https:")) {
                    url = painting.thumbUrl.replace("https:", "http:");
                }
            } else {
                if(painting.thumb.exists()) {
                    file = painting.thumb;
                } else {
                    file = painting.img;
                }
            }

            // Exactly one of url and file is set here, and DiskCacheStrategy.ALL makes Glide cache
            // both the source and the resized image on disk.
            if (url == null) {
                Glide.with(AdsActivity.this).load(file).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIVimage);
            } else {
                Glide.with(AdsActivity.this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIVimage);
            }

            loadAd();

        } else {
            // With no painting there is nothing to unlock, so the activity finishes at once; the
            // close-delay timer below is still posted.
            finish();
        }

        // closing is allowed only after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canClose = true;
            }
        }, 1000);
    }

    @OnClick(R.id.btn_close)
    void close() {
        // Taps before canClose is set are ignored silently.
        if(canClose) {
            Intent intent = new Intent();
            // An empty intent comes back with RESULT_CANCELED, so the caller gets no item and no
            // id.
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the waiting dialog so its window is not leaked, then clears AdsManager's
        // listener and activity so that singleton no longer points at this finished screen.
        if (progressDialog != null)
            progressDialog.dismiss();
        AdsManager.getInstance().setListener(null);
        AdsManager.getInstance().setActivity(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @OnClick(R.id.btn_ad_free)
    void onAdClick() {
        try {
            // The ad is shown only when a network is available; otherwise a dialog asks for one.
            if (NetworkUtil.isNetworkAvailable(this)) {
                AdsManager.getInstance().showAd();
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                        .setMessage(App.getContext().getString(R.string.need_network))
                        .setPositiveButton(App.getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                try {
                    // Showing only while resumed, and catching BadTokenException, keeps a dialog
                    // on a window that is gone from crashing the app.
                    if (resumed)
                        alertDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (Fabric.isInitialized()) {
                Crashlytics.logException(e);
            }
        }
    }

    private void loadAd() {
        // Hides the label, shows the spinner and disables the button; onAdReady reverses all
        // three.
        mTVad.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mRLad.setClickable(false);
        AdsManager manager = AdsManager.getInstance();
        manager.setActivity(this);
        manager.setAdType(1);
        manager.setPlacement("rewardedVideo");

        // onRewarded moves to the UI thread before unlocking, while onAdReady updates the views
        // directly without that step.
        manager.setListener(new AdsManager.onAdsListener() {
            @Override
            public void onRewarded() {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        onAdRewarded();
                    }
                });
            }

            @Override
            public void onAdReady(boolean canPlay) {
                mTVad.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mRLad.setClickable(true);
            }
        });
        // Called only after the activity, type, placement and listener are set, so the ready and
        // reward callbacks reach this listener.
        manager.requestAd();
    }

    final void onAdRewarded() {
        if(painting != null)
            unlockPainting(painting);
    }

    private void unlockPainting(final PaintingItem item) {
        // A new dialog is created on each call; onDestroy dismisses the most recent one.
        progressDialog = new SpotsDialog(AdsActivity.this, R.style.spotsDialogCheckWaiting);
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The server time is the unlock stamp; this network call runs on the worker
                // thread, off the UI thread.
                long time = NetworkUtil.getServerTime();
                if (time > 0) {
                    item.adTime = time;
                    if(adState > 0) {
                        item.adState = adState;
                    } else {
                        item.adState = 0;
                    }
                    item.saveWithoutVersionCheck();
                    Intent intent = new Intent();
                    intent.putExtra("item", painting);
                    intent.putExtra("id", id);
                    // setResult and finish run on this worker thread, and the result carries the
                    // same painting object that was just updated and saved.
                    setResult(RESULT_OK, intent);
                    if(adState == 1) {
                        App.onAdUnlocked();
                    }
                    finish();
                } else {
                    // Without the server time nothing is saved: ask for a network and end with no result.
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            Toast.makeText(AdsActivity.this, R.string.need_network, Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });
                }
            }
        }).start();
    }
}
