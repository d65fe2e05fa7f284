/*
 * A broadcast receiver with a public no-argument constructor, so the system can create it; its
 * receive callback takes no action on the context or intent.
 */
package com.jalbedor.coloring.util.AdsManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdTimeCheckMainBroadcastReceiver extends BroadcastReceiver{
    public AdTimeCheckMainBroadcastReceiver() { }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
