// Stand-in for Crashlytics: takes the exceptions and values it is sent and keeps none.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void logException(Throwable throwable) {
    }

    public static void setInt(String key, int value) {
    }
}
