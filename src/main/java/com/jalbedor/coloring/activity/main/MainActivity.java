/*
 * The home screen of a coloring app. It shows a tabbed pager of paintings, a navigation drawer of
 * settings and links, and an overlay menu for paintings that already have a save. Opening a
 * painting runs through openPainting, which sends the user to an ad or purchase screen
 * (showAdsForPainting, startPurchaseOrAds) or goes straight on to prepareImage. Then
 * checkPaintingFiles, verifyUnzipped or downloadPainting run, and openPaintingActivity launches
 * PaintingActivity. Request codes 12 to 15 link each startActivityForResult call to its branch in
 * onActivityResult. The fields selectedItem, currentPaintingId, isResumed and waitingDialog are
 * shared by these steps.
 */
package com.jalbedor.coloring.activity.main;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.javiersantos.appupdater.AppUpdater;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.kobakei.ratethisapp.RateThisApp;
import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.activity.Ads.AdsMediationActivity;
import com.jalbedor.coloring.activity.BaseActivity;
import com.jalbedor.coloring.activity.painting.PaintingActivity;
import com.jalbedor.coloring.activity.purchase.PurchaseActivity;
import com.jalbedor.coloring.model.MyCouponList;
import com.jalbedor.coloring.model.painting.PaintingCategoryForRealm;
import com.jalbedor.coloring.model.painting.PaintingItem;
import com.jalbedor.coloring.model.painting.PaintingItemForRealm;
import com.jalbedor.coloring.util.AdsManager.AdTimeCheckMainBroadcastReceiver;
import com.jalbedor.coloring.util.AdsManager.AdsMediationManager;
import com.jalbedor.coloring.util.AdsManager.LimitFreeManager;
import com.jalbedor.coloring.util.AdsManager.OurAdsManager;
import com.jalbedor.coloring.util.AppInfo;
import com.jalbedor.coloring.util.Display;
import com.jalbedor.coloring.util.Network.NetworkUtil;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;
import com.jalbedor.coloring.util.painting.file.PaintingFileManager;
import com.jalbedor.coloring.view.slidingtab.SlidingTabLayout;

import dmax.dialog.SpotsDialog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity {

    /**
     * Passed to ActivityCompat.requestPermissions and matched again in onRequestPermissionsResult.
     * It is separate from the activity request codes 12 to 17 used with startActivityForResult.
     */
    private final int storagePermissionRequestCode = 1001;

    @BindView(R.id.pager) ViewPager mPager;
    @BindView(R.id.tabs) SlidingTabLayout mTabLayout;
    @BindView(R.id.iv_store) ImageView mIVstore;

    /**
     * Banner strip that showPage hides whenever a category page is selected.
     */
    @BindView(R.id.ll_banner) LinearLayout mLLbanner;
    @BindView(R.id.recycler_banner) RecyclerView mBannerRecyclerView;

    /**
     * Built in setupPager with the starting column count and resized in onConfigurationChanged.
     * Most callers null-check it because worker-thread callbacks and activity results can arrive
     * when no adapter exists.
     */
    TabsPagerAdapter pagerAdapter;

    /**
     * Its header view, not a menu, holds the drawer rows that setupDrawer looks up and wires.
     */
    @BindView(R.id.nav_view) NavigationView navigationView;

    /**
     * Full-screen overlay for the saved-painting menu. Tapping it runs closeMenu, and the button
     * rows inside fade in one after another in showPaintingMenu.
     */
    @BindView(R.id.menu) LinearLayout menu;
    @BindView(R.id.btn_continue) TextView btnContinue;
    @BindView(R.id.btn_duplicate) TextView btnDuplicate;
    @BindView(R.id.btn_new) TextView btnNew;
    @BindView(R.id.btn_share) TextView btnShare;
    @BindView(R.id.btn_gallery_save) TextView btnGallerySave;

    @BindView(R.id.btn_delete) TextView btnDelete;
    @BindView(R.id.btn_cancel) TextView btnCancel;

    /**
     * Created only when the user is not premium, so showInterstitialIfLoaded and the close
     * listener both check it for null.
     */
    InterstitialAd interstitialAd;

    /**
     * Its change listener is only attached by setupNotificationSwitch, which runs each time the
     * drawer opens.
     */
    SwitchCompat notificationSwitch;
    LinearLayout notificationLayout;
    LinearLayout helpLayout;
    LinearLayout sendFeedbackLayout;
    LinearLayout websiteLayout;
    LinearLayout instagramLayout;
    LinearLayout facebookLayout;
    LinearLayout lineLayout;
    LinearLayout couponLayout;
    RelativeLayout toolbarContentLayout;
    LinearLayout ageLayout;
    LinearLayout downloadLayout;

    /**
     * Kept in a field so the text watcher can enable or disable the positive button as the user
     * types.
     */
    MaterialDialog couponDialog;

    private AdsPopupDialog popupDialog;
    private PaintingFileManager fileManager;
    /**
     * Registered once in onCreate and unregistered in onDestroy. The null check in
     * registerAdTimeReceiver keeps it from being registered twice.
     */
    private AdTimeCheckMainBroadcastReceiver adTimeReceiver;

    /**
     * Set by showPaintingMenu before its null check. The menu handlers read it without checking,
     * which relies on the menu only being shown for a non-null item.
     */
    PaintingItem selectedItem;

    FirebaseAuth firebaseAuth;

    /**
     * True between onResume and onPause. Dialogs and activity launches check it so they are not
     * started while the activity is in the background.
     */
    boolean isResumed = false;
    /**
     * openPaintingActivity only proceeds while this is false. The menu handlers and
     * showPaintingMenu reset it before opening a painting.
     */
    boolean isNavigating = false;
    /**
     * Counts restoreSession retries over the whole life of the activity, capping how many times a
     * missing signed-in user is looked up again.
     */
    int retryCount = 0;
    boolean isCouponProcessing = false;
    /**
     * Set by openPainting. openPaintingActivity compares against it case-insensitively, so a late
     * callback for a different painting does not open that painting.
     */
    String currentPaintingId;

    private boolean isMenuOpen = false;

    SpotsDialog checkingDialog;
    /**
     * Reassigned by prepareImage and showAdsForPainting. It is dismissed by the ad-time receiver,
     * by checkPaintingFiles and by onDestroy, so a new assignment replaces the handle the others
     * will dismiss.
     */
    SpotsDialog waitingDialog;
    SpotsDialog loadingDialog;
    AlertDialog activeDialog;
    boolean isDialogClosed = false;

    /**
     * Handles results by request code: 12 comes from PaintingActivity, 13 from
     * AdsMediationActivity, 14 from PurchaseActivity, and 15 only refreshes the pager. Any other
     * request code falls through without effect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // After a painting closes with a returned id, the fullAd counter decides whether to
        // interrupt: see isCouponValid. If it does not, the RateThisApp launch counter is advanced
        // and the rating dialog may appear.
        if(requestCode == 12 && resultCode == Activity.RESULT_OK){
            if(intent != null){
                String id = intent.getStringExtra("id");
                if(isCouponValid(id)){
                    if(isSubscriptionExpired()){
                        // Resetting fullAd and stamping the sale time means that for the next 12
                        // hours, isSubscriptionExpired returns false and the interstitial path is
                        // used instead of the purchase screen.
                        AppProperty.getInstance().setFullAd(0);
                        AppProperty.getInstance().setSaleShowCheck(System.currentTimeMillis());

                        Intent intent1 = new Intent(MainActivity.this, PurchaseActivity.class);
                        startActivityForResult(intent1, 14);
                    }else{
                        showInterstitialIfLoaded();
                    }
                }else{
                    RateThisApp.onStart(MainActivity.this);
                    RateThisApp.showRateDialogIfNeeded(MainActivity.this, R.style.MyAlertDialogStyle);
                }
            }else{
                RateThisApp.onStart(MainActivity.this);
                RateThisApp.showRateDialogIfNeeded(MainActivity.this, R.style.MyAlertDialogStyle);
            }
            // Notifying the adapter redraws thumbnails so that changes made while painting show up
            // in the list.
            if(mPager != null){
                mPager.getAdapter().notifyDataSetChanged();
            }
        }else if(requestCode == 13 ){
            // The ad screen returns the unlocked item and its id. The image is prepared for
            // opening and the adapter's entry for that item is toggled.
            if(resultCode == Activity.RESULT_OK && intent != null){
                PaintingItem item = (PaintingItem)intent.getSerializableExtra("item");
                String id = intent.getStringExtra("id");
                if(item != null && id != null){
                    prepareImage(id, item);
                    if(pagerAdapter != null) pagerAdapter.toggleItem(item);
                }
            }
        }else if(requestCode == 14){
            // A successful purchase marks the app premium and refreshes every page, so locked
            // items redraw as open.
            if(resultCode == Activity.RESULT_OK){
                if(pagerAdapter != null){
                    App.isPremium = true;
                    pagerAdapter.refreshAll();
                    App.refreshState();
                }
            }else if(resultCode == Activity.RESULT_CANCELED){
                // A cancel carrying first=true means the purchase screen was reached on the first
                // attempt to open a locked item. If checkFreeLimit still allows another ad unlock,
                // the ad flow runs with adState 2.
                if(intent != null){
                    PaintingItem item = (PaintingItem)intent.getSerializableExtra("item");
                    String id = intent.getStringExtra("id");
                    boolean isFirst = intent.getBooleanExtra("first", false);
                    if(isFirst && item != null && id != null){
                        if(checkFreeLimit()){
                            showAdsForPainting(item, id, 2);
                        }
                    }
                }
            }else if(resultCode == 22){
                if(intent != null){
                    final PaintingItem item = (PaintingItem)intent.getSerializableExtra("item");
                    final String id = intent.getStringExtra("id");
                    if(item != null && id != null){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                prepareImage(id, item);
                            }
                        }, 500);
                        if(pagerAdapter != null) pagerAdapter.toggleItem(item);
                    }
                }
            }
        }else if(requestCode == 15 && resultCode == Activity.RESULT_OK){
            if(mPager != null){
                mPager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // accepted stays true only if no entry in grantResults is PERMISSION_DENIED. An empty
        // grantResults array also counts as accepted.
        if(requestCode == storagePermissionRequestCode){
            boolean accepted = true;
            for(int result : grantResults){
                if(result == PackageManager.PERMISSION_DENIED){
                    accepted = false;
                    break;
                }
            }
            if(accepted){
                // Calling requestStoragePermission again finds nothing missing and goes on to
                // saveToGallery, which completes the save the user asked for.
                requestStoragePermission();
            }else{
                // When no rationale may be shown after a denial, the system will not ask again, so
                // a toast tells the user instead of a silent failure.
                if(!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, App.getContext().getString(R.string.permission_request_failed_storage), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * The order matters. setContentView comes before ButterKnife.bind, and bind comes before
     * setupPager and setupDrawer, which use the bound pager, tabs and navigation view. fileManager
     * is assigned before setupPager because setupPager can read saved directories.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The screen-view analytics call is wrapped so that a failure there cannot stop the
        // activity from being created.
        try {
            ((App) getApplication()).sendScreenView("MainActivity");
        } catch(Exception e){
            e.printStackTrace();
        }
        ButterKnife.bind(this);

        fileManager = PaintingFileManager.getInstance();
        setupPager();
        setupRateApp();
        checkUpdates();
        setupDrawer();
        loadInterstitial();
        registerAdTimeReceiver();
        // Asks the instance-id library for the current token. The returned value is discarded.
        FirebaseInstanceId.getInstance().getToken();
        // false means the prompt appears only if no age is stored, and it cannot be cancelled.
        showAgeInput(false);
        restoreSession(null);
        showPopupAd();
    }

    /**
     * With no stored uid, the signed-in user is read in a runnable posted to the main looper. A
     * found user gives a uid, a sync and the pending coupon. Otherwise the method posts itself
     * again. The count runs 0→1→2→3, giving four lookups before it stops.
     */
    private void restoreSession(final String couponId){
        if(AppProperty.getInstance().getUId() == null){
            firebaseAuth = FirebaseAuth.getInstance();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    FirebaseUser user = firebaseAuth.getCurrentUser();
                    if(user != null){
                        AppProperty.getInstance().setUId(user.getUid());
                        syncAccount();
                        // Coupon ids of five characters or fewer are dropped here without any
                        // message.
                        if(couponId != null && couponId.length() > 5){
                            applyCoupon(couponId);
                        }
                    }else if(retryCount < 3){
                        retryCount++;
                        restoreSession(couponId);
                    }
                }
            });
        }else{
            syncAccount();
            if(couponId != null && couponId.length() > 5){
                applyCoupon(couponId);
            }
        }
    }

    /**
     * Does nothing unless the stored uid is longer than five characters. The MainActivity$4
     * runnable, App.refreshState and reloadPages run in that order on one new thread, and
     * reloadPages moves the adapter refresh back to the UI thread.
     */
    final void syncAccount(){
        final String uid = AppProperty.getInstance().getUId();
        if(uid != null && uid.length() > 5){
            try{
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new MainActivity$4(MainActivity.this, uid).run();
                        App.refreshState();
                        reloadPages();
                    }
                }).start();
            }catch(InternalError e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Only shown when the default locale's display language is "English". At startup it appears
     * only if the stored age is -1. From the drawer row it always appears and can be cancelled.
     */
    private void showAgeInput(boolean isInputFromNotification){
        String language = Locale.getDefault().getDisplayLanguage();
        if("English".equals(language)){
            int age = AppProperty.getInstance().getAge();
            if(AppProperty.getInstance().getAge() == -1 || isInputFromNotification){
                // The field is prefilled with the stored age, or 0 when none is stored. It allows
                // 1 to 2 digits, and the LengthFilter added below also stops typing past two
                // characters, so the range is 0 to 99.
                EditText input = new MaterialDialog.Builder(MainActivity.this)
                        .titleColorRes(R.color.colorPrimary)
                        .contentColorRes(R.color.colorPrimary)
                        .title((CharSequence) null)
                        .content(R.string.age_input_content)
                        .positiveColorRes(R.color.toggle)
                        .inputType(InputType.TYPE_CLASS_NUMBER)
                        .inputRangeRes(1, 2, R.color.toggle)
                        .input(App.getContext().getResources().getString(R.string.age_input_hint), String.valueOf(age > -1 ? age : 0), false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // A parse failure leaves -1, the "not set" value checked above, so
                                // the mandatory prompt shows again on the next onCreate.
                                int age = -1;
                                try{
                                    age = Integer.parseInt(input.toString());
                                }catch(Exception e){
                                 // do nothing
                                }
                                AppProperty.getInstance().setAge(age);
                            }
                        })
                        .cancelable(isInputFromNotification)
                        .autoDismiss(true)
                        .theme(Theme.LIGHT)
                        .show().getInputEditText();
                input.setSingleLine();
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(2);
                input.setFilters(filters);
            }
        }
    }

    /**
     * autoDismiss(false) keeps the dialog open after the positive button is pressed. The entered
     * id goes to applyCoupon, which reports failures as toasts over the open dialog.
     */
    final void showCouponDialog(){
        couponDialog = new MaterialDialog.Builder(MainActivity.this)
                .titleColorRes(R.color.colorPrimary)
                .contentColorRes(R.color.colorPrimary)
                .title((CharSequence) null)
                .content(R.string.coupon_input_content)
                .positiveColorRes(R.color.toggle)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(App.getContext().getResources().getString(R.string.coupon_input_hint), "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        String cid = input != null ? input.toString() : null;
                        applyCoupon(cid);
                    }
                })
                .cancelable(true)
                .autoDismiss(false)
                .theme(Theme.LIGHT)
                .show();
        if(couponDialog != null){
            EditText input = couponDialog.getInputEditText();
            input.setSingleLine();
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The positive button is enabled only while the field has at least one
                    // character, which keeps empty ids out of applyCoupon.
                    couponDialog.getActionButton(DialogAction.POSITIVE).setEnabled(s.length() > 0);
                }
            });
        }
    }

    final void applyCoupon(final String couponId){
        // Coupons are refused while premium or while another coupon is active. Otherwise the id is
        // sent to the server off the UI thread and followed by a sync. Without a uid, the coupon waits until
        // restoreSession finds a signed-in user.
        if(App.isPremium){
            Toast.makeText(this, App.getContext().getString(R.string.coupon_fail_subscription), Toast.LENGTH_SHORT).show();
        }else if(App.isCouponActive()){
            Toast.makeText(this, App.getContext().getString(R.string.coupon_fail_another), Toast.LENGTH_SHORT).show();
        }else{
            isCouponProcessing = true;
            final String uid = AppProperty.getInstance().getUId();
            if(uid != null && uid.length() > 5){
                try{
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            new MainActivity$8(MainActivity.this, uid, couponId).run();
                            syncAccount();
                        }
                    }).start();
                }catch(InternalError e){
                    e.printStackTrace();
                }finally {
                    isCouponProcessing = false;
                }
            }else{
                // restoreSession passes only ids longer than five characters back to applyCoupon,
                // so a shorter id is lost when no uid is stored.
                restoreSession(couponId);
            }
        }
    }

    /**
     * freeCptValue is a number of seconds shown in the largest whole unit below its next
     * threshold. For example, 1800 gives 30 minutes, 5400 gives 1 hour (integer division drops the
     * rest), and 172800 gives 2 days. A value of 0 or less adds no duration line.
     */
    final void showCouponInfo(MyCouponList r){
        if(r != null){
            int cptValue = r.freeCptValue;
            final StringBuilder builder = new StringBuilder(App.getContext().getString(R.string.coupon_sucess));
            if(cptValue > 0){
                builder.append("\n");
                if(cptValue < 60 * 60){
                    int minutes = cptValue / 60;
                    builder.append(String.format(App.getContext().getString(R.string.coupon_sucess_minute), minutes));
                }else if(cptValue < 60 * 60 * 24){
                    int hours = cptValue / (60 * 60);
                    builder.append(String.format(App.getContext().getString(R.string.coupon_sucess_hour), hours));
                }else{
                    int days = cptValue / (60 * 60 * 24);
                    builder.append(String.format(App.getContext().getString(R.string.coupon_sucess_day), days));
                }
            }
            if(r.freeEndTime > 0){
                // The remaining coupon time is the end time minus the server's current time, both
                // from the response. A negative result is not saved, and a freeEndTime of 0 or
                // less clears any stored coupon.
                int duration = (r.freeEndTime - r.serverTime);
                if(duration >= 0){
                    AppProperty.getInstance().saveCouponDuration(duration);
                }
            }else{
                AppProperty.getInstance().clearCoupon();
            }
            App.isCouponActive();
            // The toast is posted with runOnUiThread, so this method can be called from the worker
            // threads the coupon request runs on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, builder.toString(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Safe to call from any thread: it only posts to the UI thread. refreshAll reloads the
     * adapter's data before notifyDataSetChanged redraws the pages.
     */
    final void reloadPages(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(pagerAdapter != null){
                    pagerAdapter.refreshAll();
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Ads are allowed only for users who are neither premium nor holding an active coupon.
     */
    final boolean canShowAds(){
        return !App.isPremium && !App.isCouponActive();
    }

    private void registerAdTimeReceiver(){
        if(adTimeReceiver == null){
            IntentFilter filter = new IntentFilter("com.jalbedor.coloring.adTimeCheck");
            // A broadcast on this action closes the waiting dialog that showAdsForPainting opened,
            // and redraws the pager so that ad-time changes show up.
            adTimeReceiver = new AdTimeCheckMainBroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(waitingDialog != null && waitingDialog.isShowing()){
                        waitingDialog.dismiss();
                    }
                    if(pagerAdapter != null){
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            };
            registerReceiver(adTimeReceiver, filter);
        }
    }

    /**
     * The store link depends on premium status. The analytics event is sent before the browser
     * starts, and if no app handles ACTION_VIEW the click does nothing.
     */
    @OnClick(R.id.iv_store)
    void goStore(){
        String staticStoreUrl = null;
        String buildType = "";
        if("sandbox".equalsIgnoreCase(buildType)){
            staticStoreUrl = App.getContext().getString(R.string.toolbar_store);
            ((App) getApplication()).sendEvent("툴바", "샌드박스스토어", null, null);
        }else{
            if(App.isPremium){
                staticStoreUrl = "http://store.example/ebook2017";
            }else{
                staticStoreUrl = "http://store.example/ebook";
            }
            ((App) getApplication()).sendEvent("툴바", "ebook", staticStoreUrl, null);
        }

        if(staticStoreUrl != null){
            try{
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(staticStoreUrl)));
            }catch(ActivityNotFoundException e){ }
        }
    }

    /**
     * Hides the banner strip, then asks the adapter which page index holds the given category and
     * moves the pager there.
     */
    public void showPage(int sourceCategory){
        mLLbanner.setVisibility(View.GONE);
        if(mPager != null && pagerAdapter != null){
            mPager.setCurrentItem(pagerAdapter.indexOfCategory(sourceCategory));
        }
    }

    /**
     * The landing page opens with request code 17. The analytics label depends on isTemplate, and
     * a missing browser is ignored.
     */
    public void openBanner(String landingURL, boolean isTemplate){
        if(landingURL != null){
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(landingURL));
                startActivityForResult(intent, 17);
                String action = isTemplate ? "템플릿" : "배너";
                ((App) getApplication()).sendEvent("자체광고", action, landingURL, null);
            }catch(ActivityNotFoundException e){ }
        }
    }

    private void showPopupAd(){
        // Needs three things: the user is not premium, a popup ad is loaded, and the stored popup
        // setting allows showing it.
        if(!App.isPremium && OurAdsManager.getInstance().getPopupAd() != null && AppProperty.getInstance().shouldShowPopup()){
            popupDialog = new AdsPopupDialog(MainActivity.this);
            try{
                popupDialog.setListener(new AdsPopupDialog.OnAdsPopupListener() {
                    @Override
                    public void onAdsClick(String link) {
                        if(link != null){
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            startActivity(intent);
                        }
                    }
                });
                // A BadTokenException means the activity window can no longer host dialogs, so the
                // popup is skipped.
                popupDialog.show();
            }catch(WindowManager.BadTokenException e){
                //do nothing
            }
        }
    }

    private void loadInterstitial(){
        if(!App.isPremium){
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            // Each time the interstitial closes, the next one is requested, so one is usually
            // loaded for showInterstitialIfLoaded.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if(interstitialAd != null){
                        requestInterstitial();
                    }
                }
            });
            requestInterstitial();
        }
    }

    final void requestInterstitial(){
        AdRequest adRequest = App.buildAdRequest();
        try{
            interstitialAd.loadAd(adRequest);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private boolean isCouponValid(String couponId){
        // All conditions must hold: the user is not premium, the id is non-null and not contained
        // in "_", and the fullAd counter has reached at least 2.
        return !App.isPremium && couponId != null && !"_".contains(couponId) && AppProperty.getInstance().getFullAd() >= 2;
    }

    private boolean isSubscriptionExpired(){
        long showCheck = AppProperty.getInstance().getSaleShowCheck();
        // -1 means the sale screen was never shown. Otherwise it counts as expired after 12 hours
        // (43,200,000 ms). Shown 13 hours ago gives true, and 2 hours ago gives false.
        return showCheck == -1 || (System.currentTimeMillis() - showCheck > 12 * 60 * 60 * 1000);
    }

    private void showInterstitialIfLoaded(){
        if(interstitialAd != null && interstitialAd.isLoaded()){
            interstitialAd.show();
            // The counter is reset only when an ad was actually shown, so an unloaded ad leaves it
            // to keep counting.
            AppProperty.getInstance().setFullAd(0);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause(){
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver and clears the listeners held by singletons so they no longer
        // point at this activity. The try block makes sure super.onDestroy still runs if any of
        // these steps throws.
        try{
            if(adTimeReceiver != null) unregisterReceiver(adTimeReceiver);

            if( checkingDialog != null && checkingDialog.isShowing()){
                checkingDialog.dismiss();
                checkingDialog = null;
            }
            if( waitingDialog != null && waitingDialog.isShowing() ){
                waitingDialog.dismiss();
                waitingDialog = null;
            }
            RateThisApp.setCallback(null);
            AdsMediationManager.getInstance().setActivity(null);
            AdsMediationManager.getInstance().setListener(null);
            PaintingFileManager.getInstance().setOnFinishListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mPager == null) return;
    }

    /**
     * A "tablet10" screen_type resource gives 3 columns, and any other value gives 2.
     */
    private int getPortraitColumns(){
        String screen = App.getContext().getString(R.string.screen_type);
        return "tablet10".equals(screen) ? 3 : 2;
    }

    /**
     * A "tablet10" screen_type resource gives 4 columns, and any other value gives 3.
     */
    private int getLandscapeColumns(){
        String screen = App.getContext().getString(R.string.screen_type);
        return "tablet10".equals(screen) ? 4 : 3;
    }

    private void setupPager(){
        boolean isTablet = Display.isTablet(this);
        int columns;
        // ROTATION_0 is the device's natural orientation. The code treats a tablet in that
        // rotation as landscape and a phone as portrait. A phone at ROTATION_90 therefore gets the
        // landscape count: 3 columns, or 4 on tablet10.
        if(getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_0) {
            columns = isTablet ? getLandscapeColumns() : getPortraitColumns();
        } else {
            columns = isTablet ? getPortraitColumns() : getLandscapeColumns();
        }

        pagerAdapter = new TabsPagerAdapter(MainActivity.this, columns);
        mPager.setAdapter(pagerAdapter);

        mTabLayout.setViewPager(mPager);
        mTabLayout.setSelectedIndicatorColors(App.getContext().getResources().getColor(R.color.tab_indicator));
        mTabLayout.setDividerColors(App.getContext().getResources().getColor(R.color.transparent));
        mTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // do nothing
            }
        });

        String buildType = "";
        if("".equalsIgnoreCase(buildType)){
            mPager.setCurrentItem(1);
            mPager.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }else{
            mPager.setCurrentItem(1);
            if(AppProperty.getInstance().isFirstInstall()){
                mPager.post(new Runnable() {
                    @Override
                    public void run() {
                        mPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
                    }
                });
                AppProperty.getInstance().setFirstInstall(false);
            }else{
                String[] dirs = fileManager.getSavedDirectories();
                if(dirs != null && dirs.length > 0){
                    mPager.setCurrentItem(0);
                }else{
                    mPager.post(new Runnable() {
                        @Override
                        public void run() {
                            mPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
                        }
                    });
                }
            }
        }
    }

    /**
     * RateThisApp.Config(1, 8) makes the dialog eligible after 1 install day and 8 counted
     * launches. Launches are only counted by the RateThisApp.onStart calls in onActivityResult, so
     * it is returns from painting that are counted.
     */
    private void setupRateApp(){
        RateThisApp.Config config = new RateThisApp.Config(1, 8);
        config.setMessage(R.string.rta_dialog_love);
        RateThisApp.init(config);
        RateThisApp.setCallback(new RateThisApp.Callback() {
            @Override
            public void onYesClicked() {
                ((App) getApplication()).sendEvent("별점요청", "좋아요", null, null);
            }

            @Override
            public void onNoClicked() {
                ((App) getApplication()).sendEvent("별점요청", "싫어요", null, null);
            }

            @Override
            public void onCancelClicked() {
                ((App) getApplication()).sendEvent("별점요청", "취소", null, null);
            }
        });
    }

    /**
     * AppUpdater checks for a newer version and, if one exists, shows a dialog in the given style.
     */
    private void checkUpdates(){
        AppUpdater appUpdater = new AppUpdater(this, R.style.MyAlertDialogStyle);
        appUpdater.setDisplay(com.github.javiersantos.appupdater.enums.Display.DIALOG);
        appUpdater.start();
    }

    private void setupDrawer(){
        Toolbar mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        // Each time the drawer opens, the notification switch is synced with the stored setting.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                setupNotificationSwitch();
            }
        };
        drawer.setDrawerListener(toggle);
        // The drawer toggle arrow is tinted with the toggle color so it stands out against the
        // toolbar.
        toggle.getDrawerArrowDrawable().setColor(App.getContext().getResources().getColor(R.color.toggle));
        toggle.syncState();

        toolbarContentLayout = (RelativeLayout)findViewById(R.id.rl_toolbar_content);
        toolbarContentLayout.setVisibility(View.GONE);

        mToolbar.setLogo(R.drawable.img_navi_colorfil);

        View header = navigationView.getHeaderView(0);
        String flavor = "release";
        if("standy".equalsIgnoreCase(flavor)){
            TextView device = (TextView)header.findViewById(R.id.tv_notification);
            device.setText("Standy");
        }
        notificationLayout = (LinearLayout)header.findViewById(R.id.notification);
        helpLayout = (LinearLayout)header.findViewById(R.id.help);
        sendFeedbackLayout = (LinearLayout)header.findViewById(R.id.send_feedback);
        websiteLayout = (LinearLayout)header.findViewById(R.id.our_website);
        instagramLayout = (LinearLayout)header.findViewById(R.id.instagram);
        facebookLayout = (LinearLayout)header.findViewById(R.id.facebook);
        lineLayout = (LinearLayout)header.findViewById(R.id.ll_line_1);
        notificationSwitch = (SwitchCompat)header.findViewById(R.id.notification_switch);
        ageLayout = (LinearLayout)header.findViewById(R.id.age);
        downloadLayout = (LinearLayout)header.findViewById(R.id.ll_download);
        couponLayout = (LinearLayout)header.findViewById(R.id.ll_coupon);

        String language = Locale.getDefault().getDisplayLanguage();
        // The age row is visible only under an English display language, matching the check in
        // showAgeInput.
        if("English".equals(language)){
            ageLayout.setVisibility(View.VISIBLE);
        }
        ageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgeInput(true);
            }
        });
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row flips the switch rather than the setting. The switch's change listener
                // then writes the setting, and that listener exists because the drawer had to open
                // to show this row.
                if(AppProperty.getInstance().isNotificationEnable()) {
                    notificationSwitch.setChecked(false);
                } else {
                    notificationSwitch.setChecked(true);
                }
            }
        });
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, HelpActivity.class);
                startActivity(intent);
            }
        });
        sendFeedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The intent carries the feedback address, a subject and device details from
                // buildDeviceInfo. A chooser lets the user pick a mail app, and a toast covers the
                // case where none is installed.
                emailIntent.setType("plain/text");
                String[] sendTo = {"feedback@app.example"};
                emailIntent.putExtra(Intent.EXTRA_EMAIL, sendTo);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, App.getContext().getString(R.string.send_feedback));
                emailIntent.putExtra(Intent.EXTRA_TEXT, buildDeviceInfo());
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    ((App) getApplication()).sendEvent("사이드", "피드백", null, null);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(MainActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        websiteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app.example"));
                startActivity(intent);
                ((App) getApplication()).sendEvent("사이드", "웹사이트", "http://www.app.example", null);
            }
        });
        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String instagramUrl = "https://www.instagram.com/example";
                ((App) getApplication()).sendEvent("사이드", "인스타그램", instagramUrl, null);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramUrl));
                startActivity(intent);
            }
        });
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String facebookUrl = "https://www.facebook.com/example";
                ((App) getApplication()).sendEvent("사이드", "페이스북", facebookUrl, null);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
                startActivity(intent);
            }
        });
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WebDownloadMainActivity.class);
                startActivity(intent);
            }
        });
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCouponDialog();
            }
        });
    }

    /**
     * Produces a plain-text block with the app version and, on one line, the device model, brand,
     * OS release, density and screen width and height, followed by a blank line where the user can
     * type.
     */
    final String buildDeviceInfo(){
        StringBuilder deviceInfoBuilder = new StringBuilder();
        deviceInfoBuilder.append("App: ");
        deviceInfoBuilder.append("\n");
        deviceInfoBuilder.append("AppVersion: ").append(AppInfo.getVersionName()).append("\n");
        deviceInfoBuilder.append("Device Info: ");
        deviceInfoBuilder.append(Build.MODEL).append(" ");
        deviceInfoBuilder.append(Build.BRAND).append(" ");
        deviceInfoBuilder.append(Build.VERSION.RELEASE).append(" ");
        deviceInfoBuilder.append(Display.getDensityDpi()).append(" ");
        deviceInfoBuilder.append(Display.getScreenWidth()).append(" ");
        deviceInfoBuilder.append(Display.getScreenHeight()).append("\n\n");
        return deviceInfoBuilder.toString();
    }

    final void setupNotificationSwitch() {
        // The listener is set before setChecked, so the call below only writes back the value it
        // just read.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppProperty.getInstance().setNotificationEnable(isChecked);
            }
        });
        boolean isNotificationEnable = AppProperty.getInstance().isNotificationEnable();
        notificationSwitch.setChecked(isNotificationEnable);
    }

    public void showPaintingMenu(PaintingItem item) {
        isNavigating = false;
        selectedItem = item;
        // A null item or an item without an id is ignored, but selectedItem has already been
        // overwritten above.
        if(item == null || (item != null && item.id == null)) return;
        // A painting with no save opens at once. One with a save shows the menu so the user can
        // continue, duplicate, start over, share, save or delete.
        if(!fileManager.hasSavedPainting(item.id)){
            openPainting(selectedItem.id);
        }else{
            final TextView[] views = new TextView[]{btnContinue, btnDuplicate, btnNew, btnShare, btnGallerySave, btnDelete};
            menu.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn).duration(800).playOn(menu);
            int index = 0;
            // Buttons fade in 60 ms apart, so the six rows start at 0, 60, 120, 180, 240 and 300
            // ms.
            for(final TextView view : views){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.FadeIn).duration(300).playOn(view);
                    }
                }, index * 60);
                index++;
            }
            isMenuOpen = true;
        }
    }

    @OnClick(R.id.menu)
    void closeMenu(){
        // Everything fades out over 200 ms. The overlay is hidden after the same 200 ms, so it
        // stays in place until the animation ends.
        View[] menus = new View[]{menu, btnContinue, btnDuplicate, btnNew, btnShare, btnGallerySave, btnDelete};
        for(View menuView : menus){
            YoYo.with(Techniques.FadeOut).duration(200).playOn(menuView);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                menu.setVisibility(View.GONE);
            }
        }, 200);
        isMenuOpen = false;
    }

    @OnClick(R.id.btn_continue)
    void onMenuContinueClick(View v){
        ((App) getApplication()).sendEvent("메뉴", "이어하기", null, null);
        isNavigating = false;
        // Opens the user's save when there is one, otherwise the base painting.
        openPainting(selectedItem.saveId != null ? selectedItem.saveId : selectedItem.id);
        closeMenu();
    }

    @OnClick(R.id.btn_duplicate)
    void onMenuDuplicateClick(View v){
        ((App) getApplication()).sendEvent("메뉴", "복사하기", null, null);
        isNavigating = false;
        if(selectedItem.saveId != null){
            // The listener reloads the pages once the file manager reports it is finished, so the
            // copy appears in the list. The other callbacks are left empty.
            PaintingFileManager.getInstance().setOnFinishListener(new PaintingFileManager.OnFinishListener() {
                @Override
                public void onFinish(boolean isSuccess) {
                    reloadPages();
                }

                @Override
                public void onFileFailed(int errCode) {

                }

                @Override
                public void onMakepainting(String path) {

                }

                @Override
                public void onOOM() {

                }

                @Override
                public void onImageDownloaded() {

                }
            });
            // The duplicate's id opens at once, and currentPaintingId takes that id, not the
            // original's.
            String targetId = PaintingFileManager.getInstance().duplicatePainting(selectedItem.saveId);
            openPainting(targetId);
            closeMenu();
            if(mPager != null){
                mPager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.btn_new)
    void onMenuNewClick(View v){
        ((App) getApplication()).sendEvent("메뉴", "새로하기", null, null);
        isNavigating = false;
        if(selectedItem.saveId != null){
            // The painting opens once its save is deleted.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fileManager.deletePaintingFiles(fileManager.getPaintingPath(selectedItem.saveId));
                    // onMenuContinueClick then runs on the UI thread because openPainting shows
                    // dialogs and starts activities.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onMenuContinueClick(null);
                        }
                    });
                }
            }).start();
        }
    }

    @OnClick(R.id.btn_share)
    void onMenuShareClick(View v){
        ((App) getApplication()).sendEvent("메뉴", "공유하기", null, null);
        if(selectedItem.saveId != null){
            final PaintingFileManager manager = PaintingFileManager.getInstance();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Building the share image runs off the UI thread. Its category label comes
                    // from getCategoryIcon, and the resulting path is handed to ShareActivity.
                    final String filePath = manager.createShareImage(selectedItem.saveId, getCategoryIcon(selectedItem));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent shareIntent = new Intent(MainActivity.this, ShareActivity.class);
                            shareIntent.putExtra("path", filePath);
                            startActivity(shareIntent);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Looks up the item's category by id in Realm and keeps its name. The Realm instance is closed
     * before the comparisons, so the name is copied to a local first. Names are matched
     * case-insensitively against localized category strings, and anything unmatched, including a
     * missing category, gets the default label.
     */
    private int getCategoryIcon(PaintingItem item){
        String categoryName = null;
        Realm realm = Realm.getDefaultInstance();
        RealmResults<PaintingCategoryForRealm> categoryForRealms = realm.where(PaintingCategoryForRealm.class).equalTo("id", Integer.valueOf(item.category)).findAll();
        if(categoryForRealms.size() > 0){
            PaintingCategoryForRealm categoryForRealm = categoryForRealms.get(0);
            if(categoryForRealm != null && categoryForRealm.realmGet$name() != null) categoryName = categoryForRealm.realmGet$name();
        }
        realm.close();
        if(App.getContext().getString(R.string.main_page_category_check_at).equalsIgnoreCase(categoryName)){
            return R.drawable.img_sharelabel_at;
        }else if(App.getContext().getString(R.string.main_page_category_check_webear).equalsIgnoreCase(categoryName)){
            return R.drawable.img_sharelabel_wbb;
        }else if(App.getContext().getString(R.string.main_page_category_check_power).equalsIgnoreCase(categoryName)){
            return R.drawable.img_sharelabel_ppg;
        }else if(App.getContext().getString(R.string.main_page_category_check_ben).equalsIgnoreCase(categoryName)){
            return R.drawable.img_sharelabel_bt;
        }else if(App.getContext().getString(R.string.main_page_category_check_steven).equalsIgnoreCase(categoryName)){
            return R.drawable.img_sharelabel_su;
        }else if(App.getContext().getString(R.string.main_page_category_check_ok).equalsIgnoreCase(categoryName)){
            return R.drawable.img_sharelabel_ok;
        }else if(App.getContext().getString(R.string.main_page_category_check_gb).equalsIgnoreCase(categoryName)){
            return R.drawable.img_sharelabel_gb;
        }else if(App.getContext().getString(R.string.main_page_category_check_mg).equalsIgnoreCase(categoryName)){
            return R.drawable.img_sharelabel_ms;
        }
        return R.drawable.img_sharelabel_default;
    }

    @OnClick(R.id.btn_gallery_save)
    void onMenuSaveToGallery(){
        ((App) getApplication()).sendEvent("메뉴", "다운로드", null, null);
        // Saving depends on storage permission, so the permission flow runs first and ends in
        // saveToGallery.
        requestStoragePermission();
    }

    @OnClick(R.id.btn_delete)
    void onMenuDeleteClick(View v){
        ((App) getApplication()).sendEvent("메뉴", "삭제", null, null);
        // The menu closes as soon as the confirmation dialog appears. Choosing yes deletes
        // whatever selectedItem is at that moment, on a worker thread.
        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                .setMessage(App.getContext().getString(R.string.main_page_item_click_menu_delete_ask))
                .setPositiveButton(App.getContext().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        deletePaintingAsync(selectedItem);
                    }
                })
                .setNegativeButton(App.getContext().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // do nothing
                    }
                })
                .create();
        dialog.show();
        closeMenu();
    }

    @OnClick(R.id.btn_cancel)
    void onMenuCancelClick(View v){
        ((App) getApplication()).sendEvent("메뉴", "취소", null, null);
        closeMenu();
    }

    private void saveToGallery(){
        if(selectedItem.saveId != null){
            final PaintingFileManager manager = PaintingFileManager.getInstance();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The copy to the gallery runs off the UI thread. Only a failure is reported,
                    // and showMessage moves that toast to the UI thread.
                    boolean saved = manager.saveToGallery(manager.getPaintingPath(selectedItem.saveId));
                    if(!saved){
                        showMessage(R.string.save_fail);
                    }
                }
            }).start();
        }
    }

    private void requestStoragePermission(){
        // Runtime checks apply only from API 23. Older versions got storage permission at install
        // and save at once.
        if(Build.VERSION.SDK_INT >= 23) {
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasReadStoragePermission = 0;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                hasReadStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            List<String> permissions = new ArrayList<>();
            if(hasReadStoragePermission == PackageManager.PERMISSION_DENIED){
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if(hasWriteStoragePermission == PackageManager.PERMISSION_DENIED){
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // Only permissions still denied go into the request. An empty request means both are
            // granted, so the save goes ahead.
            final String[] ask = new String[permissions.size()];
            for(int i = 0; i < ask.length; i++){
                ask[i] = permissions.get(i);
            }
            if(ask.length == 0)  {
                saveToGallery();
            } else {
                // When the system suggests a rationale, an explanation dialog comes first and its
                // OK button asks again. The dialog is only shown while resumed. Either way the
                // answer arrives in onRequestPermissionsResult.
                if( ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ) {
                    AlertDialog dialog = new AlertDialog.Builder( MainActivity.this, R.style.MyAlertDialogStyle)
                            .setMessage(App.getContext().getString(R.string.permission_info_storage_need))
                            .setPositiveButton(App.getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(MainActivity.this, ask, storagePermissionRequestCode);
                                }
                            })
                            .create();
                    try {
                        if(isResumed) dialog.show();
                    }catch(WindowManager.BadTokenException e){
                        e.printStackTrace();
                    }
                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, ask, storagePermissionRequestCode);
                }
            }
        } else {
            saveToGallery();
        }
    }

    private void openPainting(String bangId){
        currentPaintingId = bangId;
        PaintingFileManager manager = PaintingFileManager.getInstance();
        // The item is rebuilt from the painting id that the manager resolves for bangId, so that a
        // save id and a base id both give the painting's data.
        final PaintingItem item = new PaintingItem.Builder().build(manager.getPaintingId(bangId));
        boolean needAds = false;

        // Items in state 4 go through the ad or purchase gate before opening, and all others go
        // straight to prepareImage.
        if(item.state == 4){
            needAds = true;
        }
        boolean hasAdTime = item.adTime != 0;

        // The gate works in this order. Free users with a stored ad unlock reuse it, and free
        // users without one get the purchase or ad screen. Coupon users whose coupon has lapsed
        // also get that screen. Premium users and holders of an active coupon open directly.
        if(needAds){
            if(!App.isPremium && !App.isCouponUser){
                if(hasAdTime){
                    showAdsForPainting(item, bangId, item.adState);
                }else{
                    if(pagerAdapter != null) pagerAdapter.notifyDataSetChanged();
                    startPurchaseOrAds(item, bangId);
                }
            }else{
                if(App.isCouponUser && !App.isCouponActive()){
                    if(pagerAdapter != null) pagerAdapter.notifyDataSetChanged();
                    startPurchaseOrAds(item, bangId);
                }else{
                    prepareImage(bangId, item);
                }
            }
        }else{
            prepareImage(bangId, item);
        }
    }

    /**
     * Does nothing when not resumed. Otherwise it opens the purchase screen (code 14) when the
     * visibility check allows, or else the ad screen (code 13) with first=true and any positive
     * adState.
     */
    final void startPurchaseOrAds(PaintingItem item, String bangId){
        if(isResumed){
            if(AppProperty.getInstance().canShowVisiblePurchase()){
                Intent intent = new Intent(this, PurchaseActivity.class);
                intent.putExtra("item", item);
                intent.putExtra("id", bangId);
                startActivityForResult(intent, 14);
            }else{
                Intent intent = new Intent(this, AdsMediationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("item", item);
                intent.putExtra("id", bangId);
                intent.putExtra("first", true);
                if(item.adState > 0) intent.putExtra("adState", item.adState);
                startActivityForResult(intent, 13);
            }
        }
    }

    /**
     * Among items unlocked with adState 2, unlocks older than 12 hours are reset to 0 in one
     * transaction. The result is true if the remaining count is below the free limit. For example,
     * 5 items with 2 expired and a limit of 4 gives 3 < 4, so true.
     */
    private boolean checkFreeLimit(){
        boolean result = false;
        Realm realm = Realm.getDefaultInstance();
        RealmResults<PaintingItemForRealm> items = realm.where(PaintingItemForRealm.class).equalTo("adState", Integer.valueOf(2)).findAll();
        realm.beginTransaction();
        int removed = 0;
        for(PaintingItemForRealm item : items){
            long adTime = item.realmGet$adTime();
            if(adTime > 0 && (System.currentTimeMillis() - adTime >= 12 * 60 * 60 * 1000)){
                item.realmSet$adTime(0);
                item.realmSet$adState(0);
                removed++;
                // Each reset item's id is passed to the adapter's setSearchQuery while the
                // transaction is open.
                if(pagerAdapter != null) pagerAdapter.setSearchQuery(item.realmGet$id());
            }
        }
        realm.commitTransaction();
        if((items.size() - removed) < LimitFreeManager.getInstance().getLimit()){
            result = true;
            realm.close();
        }else{
            realm.close();
        }
        return result;
    }

    private void showAdsForPainting(final PaintingItem item, final String bangId, final int adState){
        final long adTime = item.adTime;
        // Without a stored unlock time, the ad screen opens directly with result code 13.
        if(adTime <= 0){
            Intent intent = new Intent(this, AdsMediationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("item", item);
            intent.putExtra("id", bangId);
            if(adState > 0) intent.putExtra("adState", adState);
            startActivityForResult(intent, 13);
        }else{
            if(adTime > 0){
                // An unlock under 12 hours old is checked again over the network on a worker
                // thread, while the waiting dialog is shown. The ad-time receiver later dismisses
                // that dialog.
                if(System.currentTimeMillis() - adTime < 12 * 60 * 60 * 1000){
                    boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(this);
                    if(isNetworkAvailable){
                        waitingDialog = new SpotsDialog(MainActivity.this, R.style.spotsDialogCheckWaiting);
                        try{
                            if(isResumed) waitingDialog.show();
                        }catch(WindowManager.BadTokenException e){
                            e.printStackTrace();
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                new MainActivity$41(MainActivity.this, adTime, bangId, item).run();
                            }
                        }).start();
                    }else{
                        // Without network the unlock cannot be checked, so the user only sees a
                        // notice and the painting stays closed.
                        AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                                .setMessage(App.getContext().getString(R.string.need_network))
                                .setPositiveButton(App.getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // do nothing
                                    }
                                }).create();
                        try{
                            if(isResumed) dialog.show();
                        }catch(WindowManager.BadTokenException e){
                            e.printStackTrace();
                        }
                    }
                }else{
                    // Unlocks older than 12 hours are cleared and saved, and the adapter is
                    // updated, before the user is sent back through the purchase or ad choice.
                    item.adTime = 0;
                    item.adState = 0;
                    item.saveWithoutVersionCheck();
                    if(pagerAdapter != null) pagerAdapter.updateItem(item);
                    startPurchaseOrAds(item, bangId);
                }
            }
        }
    }

    final void openPaintingActivity(String bangId){
        // Opens only if the activity is resumed, no navigation is pending, and bangId matches the
        // painting last chosen in openPainting. A stale callback is therefore ignored.
        if(isResumed && !isNavigating && currentPaintingId != null && currentPaintingId.equalsIgnoreCase(bangId)){
            Intent intent = new Intent(MainActivity.this, PaintingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("id", bangId);

            // Request code 12 brings the result back to the first branch of onActivityResult.
            startActivityForResult(intent, 12);

            if(checkingDialog != null && checkingDialog.isShowing()){
                checkingDialog.dismiss();
            }
        }
    }

    private void prepareImage(final String itemId, final PaintingItem item){
        // The dialog is shown without an isResumed check. A BadTokenException from a window that
        // is gone is caught, and the preparation goes on without the dialog.
        waitingDialog = new SpotsDialog(MainActivity.this, R.style.spotsDialogCheckWaiting);
        try{
            waitingDialog.show();
        }catch(WindowManager.BadTokenException e){
            e.printStackTrace();
        }
        if(item != null){
            final PaintingFileManager manager = PaintingFileManager.getInstance();
            // A finished download with its image file present skips the network. Otherwise
            // onImageReady runs from the download callback.
            if(item.isImgDownloadComplete && manager.hasImage(itemId)){
                onImageReady(itemId, item);
            }else{
                item.setOnFinishListener(new PaintingItem.OnFinishListener() {
                    @Override
                    public void onUnzipFail(long size) {

                    }

                    @Override
                    public void onUnzipComplete() {
                    }

                    @Override
                    public void onImageDownloaded() {
                        onImageReady(itemId, item);
                    }

                    @Override
                    public void onFinish(boolean isDownload) {
                        onImageReady(itemId, item);
                    }
                });
                item.downloadImage();
            }
        }
    }

    final void onImageReady(String itemId, PaintingItem item){
        if(item != null){
            checkPaintingFiles(itemId, item);
        }
    }

    private void checkPaintingFiles(String itemId, PaintingItem item){
        boolean hasPaintingData = true;
        final PaintingFileManager manager = PaintingFileManager.getInstance();
        LinkedList<Integer> pieces = manager.getPieceIndices(item.id);
        // With no piece indices on disk, the painting data is treated as missing.
        if(pieces.size() != 0){
            int lastPiece = pieces.getLast();
            // Every piece from 1 up to the highest index must have its file on disk. With pieces
            // [1, 3], pieces 1, 2 and 3 are checked, and a missing piece 2 forces a fresh download.
            for(int piece = 1; piece <= lastPiece; piece++){
                if(!manager.getPieceFile(item.id, piece).exists()){
                    hasPaintingData = false;
                    break;
                }
            }
        }else{
            hasPaintingData = false;
        }

        // The waiting dialog closes before the branch, so verification or a new download starts
        // with it already gone.
        if(waitingDialog != null && waitingDialog.isShowing()){
            waitingDialog.dismiss();
        }

        // Complete pieces that are flagged as unzipped are checked against the recorded unzip
        // time. Any other case downloads the painting again.
        if(hasPaintingData){
            if(item.isUnzip){
                verifyUnzipped(itemId, item);
            }else{
                downloadPainting(itemId, item);
            }
        }else{
            downloadPainting(itemId, item);
        }
    }

    private void verifyUnzipped(String itemId, PaintingItem item){
        // isUnzipValid compares the painting directory with localUnZipTime. A mismatch throws the
        // files away and downloads them again instead of opening.
        boolean unzipVerified = fileManager.isUnzipValid(fileManager.getPaintingPath(item.id), item.localUnZipTime);
        if(!unzipVerified){
            redownloadPainting(item);
        }else{
            openPaintingActivity(itemId);
        }
    }

    private void redownloadPainting(PaintingItem item){
        // The flags are cleared and saved before the files are deleted, so if deletion is cut
        // short the stored item already asks for a full download next time.
        item.isImgDownloadComplete = false;
        item.isPaintingDownloadComplete = false;
        item.isUnzip = false;
        item.saveWithoutVersionCheck();

        PaintingFileManager manager = PaintingFileManager.getInstance();
        manager.deletePaintingFiles(manager.getPaintingPath(item.id));
        item.downloadAsync(false);
    }

    final void downloadPainting(final String itemId, final PaintingItem item){
        if(NetworkUtil.isNetworkAvailable(this)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The toast is posted with runOnUiThread because this method can also be
                    // reached from download callbacks.
                    Toast.makeText(MainActivity.this, App.getContext().getString(R.string.paint_page_target_check_loading), Toast.LENGTH_SHORT).show();
                }
            });
            // isUnzip is cleared and saved before the download starts. onFinish hands the painting to
            // onPaintingDownloaded on the UI thread, which marks it complete and unzips it.
            item.isUnzip = false;
            item.saveWithoutVersionCheck();
            item.setOnFinishListener(new PaintingItem.OnFinishListener() {
                @Override
                public void onUnzipFail(long size) {

                }

                @Override
                public void onUnzipComplete() {
                }

                @Override
                public void onImageDownloaded() {
                }

                @Override
                public void onFinish(final boolean isDownload) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed download reports error code 0 through showFileFailed and
                            // does not unzip.
                            if(!isDownload){
                                showFileFailed(MainActivity.this, 0);
                                return;
                            }
                            onPaintingDownloaded(MainActivity.this, item, itemId);
                        }
                    });
                }
            });
            item.downloadPainting();
        }else{
            // Without network, downloading is skipped and a notice is shown, but only while
            // resumed.
            AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setMessage(App.getContext().getString(R.string.need_network))
                    .setPositiveButton(App.getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    }).create();
            try{
                if(isResumed) dialog.show();
            }catch(WindowManager.BadTokenException e){
                e.printStackTrace();
            }
        }
    }

    private void deletePaintingAsync(final PaintingItem item){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The user's save is deleted if there is one, otherwise the painting's own files.
                // reloadPages and showMessage both move their UI work to the UI thread.
                String targetId = item.saveId != null ? item.saveId : item.id;
                fileManager.deletePaintingFiles(fileManager.getPaintingPath(targetId));
                reloadPages();
                showMessage(R.string.delete_success);
            }
        }).start();
    }

    // Shows the given string resource as a toast on the UI thread.
    void showMessage(final int messageRes) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, App.getContext().getString(messageRes), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * These static helpers give the MainActivity$ helper classes access to this activity's fields
     * and private methods.
     */
    static SpotsDialog getCheckingDialog(MainActivity activity){
        return activity.checkingDialog;
    }

    static boolean isActivityResumed(MainActivity activity){
        return activity.isResumed;
    }

    static void showFileFailed(MainActivity activity, int errorCode){
        // Posts the MainActivity$49 runnable with the error code to the UI thread.
        activity.runOnUiThread(new MainActivity$49(activity, errorCode));
    }

    static int getPaintingResId(MainActivity activity, PaintingItem item){
        return activity.getCategoryIcon(item);
    }

    static void loadPainting(MainActivity activity, String itemId, PaintingItem item){
        activity.prepareImage(itemId, item);
    }

    static void showPaintingImage(MainActivity activity, String itemId){
        activity.openPaintingActivity(itemId);
    }

    // The zip is complete: it is unzipped off the UI thread, and MainActivity$45 opens the
    // painting once the pieces are in place.
    static void onPaintingDownloaded(MainActivity activity, PaintingItem item, String itemId){
        // The download is marked complete and saved before the unzip starts.
        item.isPaintingDownloadComplete = true;
        item.saveWithoutVersionCheck();
        item.setOnFinishListener(new MainActivity$45(activity, item, itemId));
        new Thread(new MainActivity$47(activity, item)).start();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout mDrawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        // Back closes the drawer first, then the painting menu, and only then leaves the activity.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else if (isMenuOpen) {
            closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Columns follow the new orientation directly: 2 in portrait and 3 in landscape on regular
        // screens, and 3 and 4 on tablet10 screens, the same counts setupPager picks.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (pagerAdapter != null) {
                String screen = App.getContext().getString(R.string.screen_type);
                if ("tablet10".equals(screen)) {
                    pagerAdapter.setSpanCount(3);
                } else {
                    pagerAdapter.setSpanCount(2);
                }
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            String screen = App.getContext().getString(R.string.screen_type);
            if("tablet10".equals(screen)) {
                pagerAdapter.setSpanCount(4);
            } else {
                pagerAdapter.setSpanCount(3);
            }
        }
    }
}
