/*
 * Schedules a one-shot alarm that, twelve hours from now, sends a broadcast carrying the given ad
 * item string under the "AdItem" extra.
 */
package com.jalbedor.coloring.util.AdsManager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AdTimeCheckManager {
    private Context context;
    public AdTimeCheckManager(Context context) {
        this.context = context;
    }

    public void scheduleCheck(String adItem) {
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.jalbedor.coloring.adTimeCheck");
        intent.putExtra("AdItem", adItem);
        // The request code is the ad item parsed as an integer, so each numeric item gets its own
        // pending intent, and rescheduling the same item replaces its extras
        // (FLAG_UPDATE_CURRENT). A non-numeric item throws NumberFormatException.
        PendingIntent sender = PendingIntent.getBroadcast(context, Integer.parseInt(adItem), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 12*60*60*1000 = 43,200,000 ms, which is twelve hours. RTC uses wall-clock time and does
        // not wake a sleeping device.
        am.set(AlarmManager.RTC, System.currentTimeMillis() +12*60*60*1000, sender);
    }
}
