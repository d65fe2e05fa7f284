/*
 * Runs the startup sequence behind the splash logo. After the fade, checkLocalPaintings counts
 * stored paintings, and requestConfig loads server config on a worker thread. If that fails,
 * onConfigUnavailable falls back to saved config or waits for a network. checkAppVersion then
 * either blocks with an update dialog or calls startResourceDownload, and SplashDownloadListener
 * finally calls goToMainActivity. Steps after requestConfig can run on that worker thread, so
 * their UI work is posted with runOnUiThread. The listener reads and writes the loadingDialog and
 * progressDialog fields directly, and isActive gates several of the UI steps.
 */
package com.jalbedor.coloring.activity.splash;

import android.Manifest;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.javiersantos.appupdater.AppUpdater;
import com.google.android.gms.ads.MobileAds;
import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.Server.ConfigRequest;
import com.jalbedor.coloring.Server.RequestURL;
import com.jalbedor.coloring.activity.BaseActivity;
import com.jalbedor.coloring.activity.main.MainActivity;
import com.jalbedor.coloring.model.painting.PaintingItemForRealm;
import com.jalbedor.coloring.util.AdsManager.AdsMediationManager;
import com.jalbedor.coloring.util.AppInfo;
import com.jalbedor.coloring.util.Json.JsonUtil;
import com.jalbedor.coloring.util.Network.NetworkUtil;
import com.jalbedor.coloring.util.Realm.DataMigration;
import com.jalbedor.coloring.util.resource.ResourcePackDownloadManager;

import dmax.dialog.SpotsDialog;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class SplashActivity extends BaseActivity {

    public static int staticCounter = 0;
    public static int secondaryCounter = 0;

    @BindView(R.id.logo)
    ImageView ivLogo;

    /**
     * Identifies this activity's permission request; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    private final int permissionRequestCode = 1000;
    private final int retryDelay = 100;

    /**
     * Created and shown by SplashDownloadListener once a download starts, and dismissed in
     * goToMainActivity or onDestroy.
     */
    MaterialDialog progressDialog;
    /**
     * Created at most once, by startResourceDownload, and dismissed by
     * SplashDownloadListener.onDownloadStart, goToMainActivity or onDestroy.
     */
    SpotsDialog loadingDialog;
    /**
     * Starts false and is set in onResume. The UI runnables of checkLocalPaintings and
     * startResourceDownload return at once while it is false, so the delayed check posted in
     * onCreate only proceeds once onResume has run.
     */
    boolean isActive = false;
    /**
     * Set when fewer than 10 paintings are stored. It is passed to
     * ResourcePackDownloadManager.getInstance both when starting the download and when detaching
     * the listener.
     */
    boolean needsDownload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        try {
            ((App) getApplication()).sendScreenView("SplashActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        ButterKnife.bind(this);

        YoYo.with(Techniques.FadeIn).duration(2000).playOn(ivLogo);
        // Posted 2200 ms out so the check begins just after the 2000 ms fade-in ends.
        ivLogo.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkLocalPaintings();
            }
        }, 2200);

        App.initOnLaunch();
        App.postInitOnLaunch();

        try {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The ads manager keeps a reference to this activity; onDestroy clears it along with the
        // manager's listener.
        if (!App.adsDisabled) {
            AdsMediationManager manager = AdsMediationManager.getInstance();
            manager.setActivity(this);
            manager.init();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = true;
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks the window, so both dialogs
        // are dismissed first.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The ads manager singleton outlives this activity, so its listener and activity
        // references are cleared here.
        AdsMediationManager.getInstance().setListener(null);
        AdsMediationManager.getInstance().setActivity(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results from requestStoragePermissions are handled; other codes are left to the
        // superclass call above.
        if (requestCode != permissionRequestCode) {
            return;
        } else {
            boolean sufficientPermissions = true;
            // Any single denial fails the request. An empty result array, as when the request is
            // interrupted, counts as sufficient and re-enters requestStoragePermissions, which
            // asks again if anything is still missing.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    sufficientPermissions = false;
                    break;
                }
            }

            if (sufficientPermissions) {
                // Re-checks instead of proceeding directly; with nothing missing,
                // requestStoragePermissions calls checkLocalPaintings.
                requestStoragePermissions();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog dialog = new AlertDialog.Builder(SplashActivity.this, R.style.MyAlertDialogStyle)
                                .setMessage(App.getInstance().getString(R.string.permission_info))
                                .setPositiveButton(App.getInstance().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Denying storage access ends the startup, closing the
                                        // splash screen without reaching MainActivity.
                                        finish();
                                    }
                                })
                                .create();
                        if (isActive) {
                            dialog.show();
                        }
                    }
                });
            }
        }
    }

    private void requestStoragePermissions() {
        int permissionStorageWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // READ_EXTERNAL_STORAGE exists as a separate permission only from API 16, so below that it
        // is treated as granted.
        int permissionStorageRead = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) : PackageManager.PERMISSION_GRANTED;

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionStorageRead == PackageManager.PERMISSION_DENIED)
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionStorageWrite == PackageManager.PERMISSION_DENIED)
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Example: with only write denied, the array holds just WRITE_EXTERNAL_STORAGE. With both
        // granted it is empty, and startup proceeds without prompting.
        String[] permissions = new String[listPermissionsNeeded.size()];
        for (int i = 0; i < permissions.length; i++) permissions[i] = listPermissionsNeeded.get(i);

        if (permissions.length == 0) {
            checkLocalPaintings();
        } else {
            ActivityCompat.requestPermissions(this,
                    permissions,
                    permissionRequestCode);
        }
    }


    // check the local painting and determine go to MainActivity or not.
    final void checkLocalPaintings() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isActive) {
                    return;
                }
                // Declared outside the try so the finally block can close whichever instance was
                // opened.
                Realm realm = null;
                try {
                    try {
                        // If the default configuration cannot open, a configuration named
                        // App.realmConfigValue with DataMigration as its migration is tried
                        // instead. An error there propagates after finally runs.
                        realm = Realm.getDefaultInstance();
                    } catch (RealmError e) {
                        realm = Realm.getInstance(new RealmConfiguration.Builder()
                                .name(App.realmConfigValue)
                                .migration(new DataMigration())
                                .build());
                    }

                    try {
                        RealmResults<PaintingItemForRealm> results = realm.where(PaintingItemForRealm.class).findAll();

                        // Only the count is used, and it is read before finally closes the Realm.
                        // Example: 9 stored paintings set needsDownload and require a network.
                        // With 10 or more, startup goes straight to requestConfig even offline,
                        // and onConfigUnavailable can then fall back to saved config.
                        if (results.size() < 10) {
                            needsDownload = true;
                            if (NetworkUtil.isNetworkAvailable(SplashActivity.this)) {
                                requestConfig();
                            } else {
                                // Not cancelable, so only the OK button dismisses it. The dismiss
                                // listener then re-checks the network and re-shows the same dialog
                                // until a connection appears.
                                final AlertDialog dialog = new AlertDialog.Builder(SplashActivity.this, R.style.MyAlertDialogStyle)
                                        .setMessage(App.getInstance().getString(R.string.need_network))
                                        .setPositiveButton(App.getInstance().getString(R.string.ok), null)
                                        .setCancelable(false)
                                        .create();

                                dialog.show();
                                // Attaching after show is enough, since the listener only fires on
                                // dismissal.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        if (NetworkUtil.isNetworkAvailable(SplashActivity.this)) {
                                            requestConfig();
                                        } else {
                                            if (dialog != null && !dialog.isShowing()) {
                                                dialog.show();
                                            }
                                        }
                                    }
                                });

                            }
                        } else {
                            requestConfig();
                        }
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                        requestConfig();
                    }
                } finally {
                    // Closes the instance opened above whichever branch ran, including when an
                    // exception propagates.
                    if (realm != null) {
                        realm.close();
                    }
                }
            }
        });
    }

    private void startResourceDownload() {
        // Show loading dialog
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isActive) {
                    return;
                }

                // The null check keeps repeat calls from stacking a second loading dialog.
                if (loadingDialog == null) {
                    loadingDialog = new SpotsDialog(SplashActivity.this, R.style.spotsDialogUpdating);
                    loadingDialog.setTitle("");
                    try {
                        loadingDialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // This setup runs on the thread that called checkAppVersion, not necessarily the UI
        // thread, and does not wait for the dialog runnable posted above.
        final ResourcePackDownloadManager downloadManager = ResourcePackDownloadManager.getInstance(needsDownload);

        // The listener receives the start, progress, unzip and finish callbacks, and drives this
        // activity's dialogs and the hand-off to MainActivity.
        downloadManager.setOnFinishListener(new SplashDownloadListener(this, downloadManager));

        downloadManager.start();
    }

    // request config from server in new thread
    final void requestConfig() {
        try {
            // Network I/O is not allowed on the Android UI thread. The request and everything it
            // triggers, including checkAppVersion and startResourceDownload, therefore run on this
            // worker thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final ConfigRequest request = new ConfigRequest();
                    Response response = null;
                    try {
                        response = request.execute();
                        // The body is read before the status check; reading it consumes the
                        // response.
                        String data = response.body().string();

                        if (response.isSuccessful()) {
                            // A successful response whose body is not valid JSON is handled the
                            // same as a failed request.
                            if (JsonUtil.isValidJson(data)) {
                                RequestURL.applyConfig(data);
                                checkAppVersion();
                            } else {
                                onConfigUnavailable();
                            }
                        } else {
                            onConfigUnavailable();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onConfigUnavailable();
                    }
                }
            }).start();
        } catch (InternalError e) {
            e.printStackTrace();
            onConfigUnavailable();
        }
    }

    // when config is unavailable, fall back to the saved config or ask for a network connection
    final void onConfigUnavailable() {
        // When loadSavedConfig returns true, startup continues offline from checkAppVersion.
        // Otherwise the user is held at a network dialog until a connection lets requestConfig run
        // again.
        if (RequestURL.loadSavedConfig()) {
            checkAppVersion();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final AlertDialog dialog = new AlertDialog.Builder(SplashActivity.this, R.style.MyAlertDialogStyle)
                            .setMessage(App.getInstance().getString(R.string.need_network))
                            .setPositiveButton(App.getInstance().getString(R.string.ok), null)
                            .setCancelable(false)
                            .create();


                    // Each dismissal retries requestConfig when a network is present, and
                    // otherwise shows the same dialog again, so the user cannot get past it
                    // offline.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (NetworkUtil.isNetworkAvailable(SplashActivity.this)) {
                                requestConfig();
                            } else {
                                if (dialog != null && !dialog.isShowing()) {
                                    dialog.show();
                                }
                            }
                        }
                    });

                    try {
                        if (isActive) {
                            dialog.show();
                        }
                    } catch (WindowManager.BadTokenException e) {
                    }
                }
            });
        }
    }

    // check App Version Code
    final void checkAppVersion() {
        try {
            // needUpdateUrl is read here as the newest version code, possibly wrapped in double
            // quotes.
            String savedVersionCode = RequestURL.needUpdateUrl;
            if (savedVersionCode != null) {
                savedVersionCode = savedVersionCode.replaceAll("\"", "");
                // Example: a stored value of "42" in quotes becomes 42 and is compared with this
                // build's code. A value such as 12.5 also matches the pattern but makes parseInt
                // throw, and the catch below then starts the download.
                if (savedVersionCode.matches("\\d+(?:\\.\\d+)?")) {
                    int versionCode = Integer.parseInt(savedVersionCode);
                    int thisVersionCode = Integer.parseInt(AppInfo.getVersionCode());

                    // Only a strictly greater server code shows the update dialog; an equal or
                    // lower code starts the download.
                    if (versionCode > thisVersionCode) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppUpdater appUpdater = new AppUpdater(SplashActivity.this, R.style.MyAlertDialogStyle);
                                // Dismissing the update dialog finishes the splash screen, so on
                                // this path the download and MainActivity are never reached.
                                appUpdater.setOnAppUpdaterListener(new AppUpdater.onAppUpdaterListener() {
                                    @Override
                                    public void onDismissed() {
                                        finish();
                                    }
                                });

                                appUpdater.showUpdateDialog();
                            }
                        });
                    } else {
                        startResourceDownload();
                    }
                } else {
                    startResourceDownload();
                }
            } else {
                startResourceDownload();
            }
        } catch (Exception e) {
            // Any failure while reading, parsing or comparing the codes is treated as no update
            // needed.
            e.printStackTrace();
            startResourceDownload();
        }
    }


    // go to MainActivity function
    final void goToMainActivity() {
        // Posted to the UI thread because it dismisses dialogs and starts an activity, and it is
        // reached from a download listener callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Detaching the listener stops the singleton download manager from calling
                    // back into this finishing activity.
                    ResourcePackDownloadManager.getInstance(needsDownload).setOnFinishListener(null);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                MobileAds.initialize(App.getInstance(), "ca-app-pub-0000000000000000~0000000000");
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the splash screen from the back stack, so pressing Back in
                // MainActivity does not return here.
                finish();
            }
        });
    }
}
