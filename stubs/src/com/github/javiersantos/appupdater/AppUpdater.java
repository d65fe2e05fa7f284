// Stand-in for AppUpdater: prompts the user to update the app from its store page.
package com.github.javiersantos.appupdater;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.github.javiersantos.appupdater.enums.Display;

public class AppUpdater {
    private final Context context;
    private final int themeId;
    private Display display = Display.DIALOG;
    private onAppUpdaterListener listener;

    public AppUpdater(Context context, int themeId) {
        this.context = context;
        this.themeId = themeId;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    /** Sets the listener told when the prompt is gone. */
    public void a(onAppUpdaterListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the check against the update source. No source is set, and the default one, the app's
     * store page, cannot be reached from here: no newer version is known, so nothing is shown.
     */
    public void a() {
    }

    /** Shows the prompt that a newer version is out. */
    public void b() {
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
                            listener.a();
                        }
                    }
                })
                .show();
    }

    public interface onAppUpdaterListener {
        void a();
    }
}
