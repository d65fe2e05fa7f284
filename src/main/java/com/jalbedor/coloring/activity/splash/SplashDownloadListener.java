/*
 * Receives ResourcePackDownloadManager callbacks and turns them into SplashActivity dialogs.
 * onDownloadStart replaces the loading dialog with a progress dialog whose maximum is the pack
 * size in whole megabytes plus the image sync count. onDownloadProgress and onEntryUnzipped move
 * that dialog forward, and onFinished hands off to goToMainActivity. It writes the activity's
 * progressDialog field directly, which the activity later dismisses. NewImageUpdatePrompt reaches
 * the activity and downloadManager fields through its parent reference.
 */
package com.jalbedor.coloring.activity.splash;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.util.resource.ResourcePackDownloadManager;

class SplashDownloadListener implements ResourcePackDownloadManager.OnFinishListener {
    final SplashActivity activity;
    /**
     * Used to begin the thumbnail zip download once a large-pack notice is dismissed, or right
     * away if that notice cannot be shown.
     */
    final ResourcePackDownloadManager downloadManager;

    SplashDownloadListener(SplashActivity activity, ResourcePackDownloadManager downloadManager) {
        this.activity = activity;
        this.downloadManager = downloadManager;
    }

    @Override
    public void onDownloadStart(final Long sizeBytes, final int imageSyncCount) {
        // Dialog work is posted to the UI thread because it touches views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                // Integer division truncates: 25,000,000 bytes gives 25 and triggers the Wi-Fi
                // notice, while 20,999,999 bytes gives 20 and does not. With 5 images to sync, the
                // 25 MB pack gets a progress maximum of 30.
                final int sizeMegabytes = (int) (sizeBytes / 1000000L);
                // For large packs the thumbnail zip download and the progress dialog start only
                // after the Wi-Fi notice is dismissed; the download starts at once if it can't show.
                if (sizeMegabytes > 20) {
                    // Notify to use wifi connection for big resource pack download
                    final AlertDialog dialog = (new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)).setMessage(App.getInstance().getString(R.string.need_wifi_text)).setPositiveButton(App.getInstance().getString(R.string.need_wifi_btn_text), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Runs on any dismissal, by the button or otherwise, so the download
                            // and the progress dialog always follow the notice.
                            downloadManager.downloadThumbZipFile();
                            try {
                                activity.progressDialog = (new MaterialDialog.Builder(activity)).content(App.getInstance().getString(R.string.dialog_updating)).progress(false, sizeMegabytes + imageSyncCount, false).cancelable(false).autoDismiss(true).theme(Theme.LIGHT).show();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    }).create();
                    try {
                        dialog.show();
                        return;
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                        downloadManager.downloadThumbZipFile();
                    }
                } else {
                    // Packs of 20 MB or less skip the notice and show the progress dialog
                    // immediately.
                    try {
                        activity.progressDialog = (new MaterialDialog.Builder(activity)).content(App.getInstance().getString(R.string.dialog_updating)).progress(false, sizeMegabytes + imageSyncCount, false).cancelable(false).autoDismiss(true).theme(Theme.LIGHT).show();
                        return;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void onDownloadProgress(Long total) {
        // Converts the reported byte count to whole megabytes and sets it as the absolute progress
        // value; for example, 5,400,000 gives 5.
        int megabytes = (int) (total / 1000000);
        // The dialog may not exist yet, for example while the Wi-Fi notice is still open, so
        // progress reported before then is dropped.
        if (activity.progressDialog != null) {
            activity.progressDialog.setProgress(megabytes);
        }
    }

    @Override
    public void onEntryUnzipped() {
        if (activity.progressDialog != null) {
            // The dialog is advanced by one only while the new value does not exceed what getMaxProgress()
            // returns.
            int nextProgress = 1 + activity.progressDialog.getCurrentProgress();
            if (nextProgress <= activity.progressDialog.getMaxProgress()) {
                activity.progressDialog.setProgress(nextProgress);
            }
        }
    }

    @Override
    public void onFinished() {
        activity.goToMainActivity();
    }
}
