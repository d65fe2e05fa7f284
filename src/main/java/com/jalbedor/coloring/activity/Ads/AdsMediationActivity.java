/*
 * Shows a locked painting's thumbnail and lets the user unlock it, either by watching a rewarded
 * ad through the shared AdsMediationManager singleton or by buying premium in PurchaseActivity.
 * onCreate reads the intent extras, then loads the thumbnail, which also starts the ad manager
 * through loadAds. It then sets up the banner and the purchase button, and lets the screen close
 * after one second. Both unlock paths call saveItem, whose worker thread stamps the item with the
 * server time, sets the result and finishes. The activity registers itself and a listener on the
 * manager, forwards resume and pause to it, and clears both in onDestroy.
 */
package com.jalbedor.coloring.activity.Ads;

import android.app.Activity;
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
import android.widget.Toast;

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
import com.jalbedor.coloring.model.painting.PaintingItem;
import com.jalbedor.coloring.util.AdsManager.AdTimeCheckManager;
import com.jalbedor.coloring.util.AdsManager.AdsMediationManager;
import com.jalbedor.coloring.util.AppInfo;
import com.jalbedor.coloring.util.Click.OnOneClickListener;
import com.jalbedor.coloring.util.Network.NetworkUtil;

import dmax.dialog.SpotsDialog;

import io.fabric.sdk.android.Fabric;

import java.io.File;

public class AdsMediationActivity extends BaseActivity {

  @BindView(R.id.iv_image)
  ImageView mIVimage;

  @BindView(R.id.tv_title)
  TextView mTVtitle;
  @BindView(R.id.iv_purchase)
  ImageView mIVmainPurchase;
  @BindView(R.id.ll_btn_purchase)
  LinearLayout mLLbtnPurchase;

  @BindView(R.id.btn_ad_free)
  RelativeLayout mRLad;
  @BindView(R.id.tv_ad)
  TextView mTVad;
  @BindView(R.id.progressBar)
  ProgressBar mProgressBar;

  /**
   * Created anew by each showSpotsDialog call and dismissed in onDestroy so the dialog does not
   * outlive the window.
   */
  private SpotsDialog progressDialog;

  PaintingItem paintingItem;
  String itemId;

  /**
   * Comes from the "first" extra and defaults to false; only this decides whether the purchase
   * button is shown.
   */
  private boolean firstVisit;

  private AdView adView;
  /**
   * Separator row under the banner; it stays invisible unless a banner ad has loaded.
   */
  LinearLayout adLine;

  /**
   * True only between onResume and onPause; the no-network alert is shown only while this is true.
   */
  private boolean resumed = false;

  /**
   * Request code used by both purchase entry points; onActivityResult handles only results
   * carrying it.
   */
  static final int REQUEST_PURCHASE_ITEM = 12;

  /**
   * Stays false for the first 1000 ms after onCreate, so close and back presses in that window are
   * ignored.
   */
  boolean canClose = false;
  /**
   * Comes from the "adState" extra, default 0. A value of 1 shows the title, and a positive value
   * is copied into the saved item.
   */
  int adState = 0;
  /**
   * Stays true until the reward callback arrives; onAdClosed reads it to choose between showing
   * the waiting dialog and reloading an ad.
   */
  boolean adPending = true;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A successful purchase sets the global premium flag and still saves the item. Any other
    // result code, including cancel, closes the screen without a result.
    if (requestCode == REQUEST_PURCHASE_ITEM) {
      if (resultCode == Activity.RESULT_OK) {
        App.isPremium = true;
        App.onPremiumPurchased();

        saveItem();

        // The background save ends the screen once the result is set.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            showSpotsDialog();
          }
        }, 500);

      } else {
        finish();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_ads);

    // An analytics failure is only printed, so screen setup goes on.
    try {
      App app = (App) getApplication();
      app.sendScreenView("AdsActivity");
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Must come before the helpers below, which all touch bound views.
    ButterKnife.bind(this);

    // Extras are read first because the title, thumbnail and purchase button all depend on them.
    readIntentExtras();
    updateTitleVisibility();
    loadThumbnail();

    setupBanner();
    updatePurchaseButton();

    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        canClose = true;
      }
    }, 1000);
  }

  /**
   * Reads the parameters that were put into the activity. Sets the appropriate member fields.
   */
  private void readIntentExtras() {
    Intent intent = getIntent();

    if (intent != null) {
      paintingItem = (PaintingItem) intent.getSerializableExtra("item");
      itemId = intent.getStringExtra("id");
      adState = intent.getIntExtra("adState", 0);
      firstVisit = intent.getBooleanExtra("first", false);
    }
  }

  private void updateTitleVisibility() {
    if (adState == 1) {
      mTVtitle.setVisibility(View.VISIBLE);
    } else {
      mTVtitle.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Picks the image source in this order: a thumbUrl containing "http", then an existing thumb
   * file, then the img file. With no painting item at all, the screen finishes and no ad is
   * loaded.
   */
  private void loadThumbnail() {

    if (paintingItem != null) {

      String thumbUrl;
      File thumbFile;
      if (paintingItem.thumbUrl != null && paintingItem.thumbUrl.contains("http")) {
        thumbUrl = paintingItem.thumbUrl;
        thumbFile = null;

        if(paintingItem.thumbUrl.contains("https:")) {
          thumbUrl = paintingItem.thumbUrl.replace("https:", "http:");
        }
      } else if (paintingItem.thumb != null && paintingItem.thumb.exists()) {
        thumbUrl = null;
        thumbFile = paintingItem.thumb;
      } else {
        // Last fallback: img is passed to Glide without checking that the file exists.
        thumbUrl = null;
        thumbFile = paintingItem.img;
      }


      if(thumbUrl == null){
        Glide.with(this)
                .load(thumbFile)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mIVimage);
      }else{
        Glide.with(this)
                .load(thumbUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mIVimage);
      }


      // The rewarded ad is prepared only when there is an item to unlock.
      loadAds();
    } else {
      finish();
    }
  }

  private void updatePurchaseButton() {
    mLLbtnPurchase.setVisibility(firstVisit ? View.VISIBLE : View.GONE);
  }

  @OnClick(R.id.ll_btn_purchase)
  void onBtnPurchase() {
    App app = (App) getApplication();
    app.sendEvent("필터", "결제버튼", null, null);

    startActivityForResult(new Intent(AdsMediationActivity.this, PurchaseActivity.class),
        REQUEST_PURCHASE_ITEM);
  }


  private void setupBanner() {
    LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.ll_banner);
    LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.ll_adview);
    adLine = (LinearLayout) findViewById(R.id.ll_ad_line);
    adLine.setVisibility(View.INVISIBLE);


    // Premium users get a zero-height banner container and no ad request. Otherwise the height is
    // the smart banner height plus the line dimension. For example, a 50 px banner and a 1 px line
    // give 51 px.
    if (App.isPremium) {
      ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();
      params.height = 0;
      bannerContainer.setLayoutParams(params);
    } else {
      ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();
      params.height = AdSize.SMART_BANNER.getHeightInPixels(this) + App.getInstance().getResources()
          .getDimensionPixelSize(R.dimen.admob_banner_line_height);
      bannerContainer.setLayoutParams(params);
      // The purchase image starts hidden and appears only if the banner ad fails to load, taking
      // its place.
      mIVmainPurchase.setVisibility(View.GONE);
      mIVmainPurchase.setOnClickListener(new OnOneClickListener() {
        @Override
        public void onOneClick(View view) {
          App app = (App) getApplication();
          app.sendEvent("필터", "결제배너", null, null);

          startActivityForResult(new Intent(AdsMediationActivity.this, PurchaseActivity.class),
              REQUEST_PURCHASE_ITEM);
        }
      });

      //광고블록.
      loadBannerAd(adView, mIVmainPurchase, adViewContainer);
    }
  }

  /**
   * Uses the given AdView or creates a smart banner, moves it into adViewContainer hidden, and
   * requests an ad. On load it swaps the purchase image out for the ad and the line; on failure it
   * swaps them back. Any exception is only printed.
   */
  private void loadBannerAd(AdView adView, final ImageView purchaseImage, LinearLayout adViewContainer) {
    try {
      if (adView == null) {
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
      }

      // A view can have only one parent, so it is detached first. This clears every child of the
      // old parent, not just the ad.
      ViewGroup parent = (ViewGroup) adView.getParent();
      if (parent != null) {
        parent.removeAllViews();
      }

      adViewContainer.addView(adView);
      adView.setVisibility(View.GONE);

      AdRequest.Builder builder = new AdRequest.Builder();
      // Test devices are registered only in debuggable builds.
      if (AppInfo.isDebuggable()) {
        builder.addTestDevice("02348B2089D15A33E19DBC1846A1E7EB");
        builder.addTestDevice("2D34F99FDAA5E4BAE07FB77308DEB6B5");
        builder.addTestDevice("ED2CDAE4E471F79DCBB37F1016D131AD");
        builder.addTestDevice("EB00F9C123379116C3908F611DFEF864");
      }

      // The anonymous listener needs a final reference, and the adView parameter is reassigned
      // above.
      final AdView finalAdView = adView;
      adView.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          super.onAdLoaded();

          if (purchaseImage != null && adLine != null) {
            purchaseImage.setVisibility(View.GONE);
            finalAdView.setVisibility(View.VISIBLE);
            adLine.setVisibility(View.VISIBLE);
          }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
          if (purchaseImage != null && adLine != null) {
            purchaseImage.setVisibility(View.VISIBLE);
            finalAdView.setVisibility(View.GONE);
            adLine.setVisibility(View.INVISIBLE);
          }
        }
      });

      adView.loadAd(builder.build());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @OnClick(R.id.btn_close)
  void close() {
    // Until canClose is set the tap does nothing. Afterwards the screen ends as cancelled with an
    // empty intent.
    if (canClose) {
      setResult(RESULT_CANCELED, new Intent());
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    // Back goes through the same one-second gate as the close button.
    close();
  }

  @Override
  protected void onDestroy() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }

    // Clears the singleton's listener and activity so it stops calling back into this destroyed
    // screen.
    AdsMediationManager.getInstance().setListener(null);
    AdsMediationManager.getInstance().setActivity(null);
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumed = true;

    // The manager's ad follows this activity's resume and pause.
    AdsMediationManager.getInstance().resumeAd();
  }

  @Override
  protected void onPause() {
    super.onPause();

    resumed = false;

    AdsMediationManager.getInstance().pauseAd();
  }

  @OnClick(R.id.btn_ad_free)
  void onAdClick() {
    try {
      // With a network, the manager shows its ad. Without one, an alert asks for a network, but
      // only while resumed; a BadTokenException from a dead window is printed. Any other exception
      // is printed and also sent to Crashlytics when Fabric is initialized.
      if (NetworkUtil.isNetworkAvailable(this)) {
        AdsMediationManager.getInstance().showAd();
      } else {
        AlertDialog alert = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setMessage(App.getInstance().getString(R.string.need_network))
                .setPositiveButton(App.getInstance().getString(R.string.ok), new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                  }
                })
                .create();

        try {
          if (resumed) {
            alert.show();
          }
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

  /************************************************************************************************
   ************************************************************************************************
   *
   * AdsMediationManager 관련 구현 코드
   *
   ************************************************************************************************
   ***********************************************************************************************/

  private void loadAds() {

    // Starts in a loading state: the label is hidden, the spinner is shown, and the ad button
    // cannot be clicked until onAdReady.
    mTVad.setVisibility(View.GONE);
    mProgressBar.setVisibility(View.VISIBLE);

    mRLad.setClickable(false);
    adPending = true;

    final AdsMediationManager manager = AdsMediationManager.getInstance();
    manager.setActivity(this);
    // onRewarded clears adPending and saves the item. onAdReady re-enables the button whatever its
    // available flag says.
    manager.setListener(new AdsMediationManager.onAdsListener() {
      @Override
      public void onRewarded() {
        adPending = false;

        saveItem();
      }

      @Override
      public void onRewardedType(int type) {
      }

      @Override
      public void onAdReady(boolean available) {
        mTVad.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);

        mRLad.setClickable(true);
      }

      @Override
      public void onAdFailed() {

      }

      @Override
      public void onAdClosed() {
        // After a rewarded view the waiting dialog appears 500 ms later while the save finishes.
        // If the ad closed with no reward, the manager re-inits 500 ms later so a fresh ad can be
        // shown.
        if (!adPending) {
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              showSpotsDialog();
            }
          }, 500);

        } else {
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              manager.init();
            }
          }, 500);

        }
      }
    });
    // Called only after the activity and listener are set, so the manager's callbacks reach this
    // screen.
    manager.init();
  }

  final void saveItem() {
    // With no painting item nothing is saved and no result is set.
    if (paintingItem != null) {
      saveItemInBackground(paintingItem);
    }
  }

  final void showSpotsDialog() {
    // A new dialog replaces the reference each time; show failures are printed, not thrown.
    progressDialog = new SpotsDialog(this, R.style.spotsDialogCheckWaiting);

    try {
      progressDialog.show();
    } catch (WindowManager.BadTokenException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Stamps the painting with the current server time and ad state, saves it and returns it as the
   * activity result. Without the server time nothing is saved: the screen asks for a network and
   * ends with no result.
   */
  private void saveItemInBackground(final PaintingItem item) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        // The server time is fetched on this worker thread. A value of 0 or less counts as
        // failure.
        long serverTime = NetworkUtil.getServerTime();

        if (serverTime > 0) {
          item.adTime = serverTime;

          // Negative ad states are stored as 0.
          if (adState > 0) {
            item.adState = adState;
          } else {
            item.adState = 0;
          }

          item.saveWithoutVersionCheck();

          AdTimeCheckManager time = new AdTimeCheckManager(AdsMediationActivity.this);
          // Schedules the follow-up check under the item's id, using the field, which holds the
          // same object as item.
          time.scheduleCheck(paintingItem.id);

          // The result carries the updated item and the original "id" extra back to the caller.
          Intent returnIntent = new Intent();
          returnIntent.putExtra("item", paintingItem);
          returnIntent.putExtra("id", itemId);
          setResult(RESULT_OK, returnIntent);

          if (adState == 1 && "colorfil".equalsIgnoreCase("")) {
          }

          finish();
        } else {
          // Toasts must be shown on the UI thread, so the failure path hops there before
          // finishing.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              Toast.makeText(AdsMediationActivity.this, R.string.need_network, Toast.LENGTH_LONG).show();
              finish();
            }
          });
        }
      }
    }).start();
  }
}
