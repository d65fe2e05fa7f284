// Stand-in for Crashlytics: records the exceptions and values it is sent.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Crashlytics extends Kit {
    /** The exceptions logged, in order. */
    public static final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<Throwable>());
    /** The last value set under each key. */
    public static final Map<String, Integer> ints = new ConcurrentHashMap<>();

    public static void logException(Throwable throwable) {
        exceptions.add(throwable);
    }

    public static void setInt(String key, int value) {
        ints.put(key, value);
    }
}
