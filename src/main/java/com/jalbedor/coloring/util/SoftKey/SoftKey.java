/*
 * Reports on-screen navigation keys: true only when the device has neither a permanent menu key
 * nor a hardware back key.
 */
package com.jalbedor.coloring.util.SoftKey;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.jalbedor.coloring.App;

public class SoftKey {
    public static boolean hasSoftwareKeys() {
        boolean hasMenuKey = ViewConfiguration.get(App.getContext()).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        return !hasMenuKey && !hasBackKey;
    }
}
