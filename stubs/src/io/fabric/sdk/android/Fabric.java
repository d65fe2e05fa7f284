// Stand-in for Fabric: records the kits it is started with.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Fabric {
    /** The kits started, in order. */
    public static final List<Kit> kits = Collections.synchronizedList(new ArrayList<Kit>());
    private static volatile boolean initialized;

    private Fabric() {
    }

    public static void with(Context context, Kit... started) {
        kits.addAll(Arrays.asList(started));
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
