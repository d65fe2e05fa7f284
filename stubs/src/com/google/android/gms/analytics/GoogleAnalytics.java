// Stand-in for Google Analytics: records the activity reports it is sent.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    /** The reports, in order: "start " or "stop " and the activity's class name. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** Reports the activity started. */
    public void a(Activity activity) {
        reports.add("start " + activity.getClass().getName());
    }

    /** Reports the activity stopped. */
    public void c(Activity activity) {
        reports.add("stop " + activity.getClass().getName());
    }
}
