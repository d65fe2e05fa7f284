// Stand-in for AppUpdater: prompts the user to update the app from its store page when the content
// server names a newer version code.
package com.github.javiersantos.appupdater;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.github.javiersantos.appupdater.enums.Display;
import com.jalbedor.coloring.Server.RequestURL;

public class AppUpdater {
    private final Context context;
    private final int themeId;
    private onAppUpdaterListener listener;

    public AppUpdater(Context context, int themeId) {
        this.context = context;
        this.themeId = themeId;
    }

    public void setDisplay(Display display) {
    }

    /** Sets the listener told when the prompt is gone. */
    public void setOnAppUpdaterListener(onAppUpdaterListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the check: the latest version code is the one the content server's config names
     * (RequestURL.needUpdateUrl, once the config is loaded); when it is newer than the installed
     * one, the prompt shows.
     */
    public void start() {
        try {
            int latest = Integer.parseInt(RequestURL.needUpdateUrl.replaceAll("\"", "").trim());
            if (latest > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) {
                showUpdateDialog();
            }
        } catch (Exception e) {
            // no config or no version code in it: nothing newer is known
        }
    }

    /** Shows the prompt that a newer version is out. */
    public void showUpdateDialog() {
        new AlertDialog.Builder(context, themeId)
                .setTitle("Update available")
                .setMessage("A new version of this app is available.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("Later", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onDismissed();
                        }
                    }
                })
                .show();
    }

    public interface onAppUpdaterListener {
        void onDismissed();
    }
}
