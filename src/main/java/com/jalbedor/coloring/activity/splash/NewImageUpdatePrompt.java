/*
 * Asks the user whether to fetch new images and passes the answer to the parent's download
 * manager. The update button calls syncResources(true), while the no button or a back-press cancel
 * calls syncResources(false). Tapping outside is disabled, so the dialog can only close through
 * one of those paths.
 */
package com.jalbedor.coloring.activity.splash;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;

class NewImageUpdatePrompt
        implements Runnable {
    /**
     * Must be assigned before run, which reaches both the hosting activity and the download
     * manager through it.
     */
    SplashDownloadListener parent;

    @Override
    public void run() {
        AlertDialog alertDialog = new AlertDialog.Builder(this.parent.activity, R.style.MyAlertDialogStyle).setMessage(App.getInstance().getString(R.string.dialog_new_image)).setPositiveButton(App.getInstance().getString(R.string.dialog_new_image_update), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                parent.downloadManager.syncResources(true);
            }
        }).setNegativeButton(App.getInstance().getString(R.string.no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                parent.downloadManager.syncResources(false);
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {

            // The button handlers dismiss rather than cancel, so this fires only on a back-press
            // and never repeats a button's call.
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                parent.downloadManager.syncResources(false);
            }
        }).create();
        try {
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

}
