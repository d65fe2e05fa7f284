// Stand-in for Fabric: remembers that it was started.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private static volatile boolean initialized;

    private Fabric() {
    }

    public static void with(Context context, Kit... started) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
