// Stand-in for Google Mobile Ads' AdSize: the smart banner the screens reserve room for.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {

    /** Smart banner: full width, its height set by the screen's height. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }

    /** Height in pixels: 32dp on screens up to 400dp high, 50dp up to 720dp, else 90dp. */
    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float heightDp = metrics.heightPixels / metrics.density;
        int dp = heightDp <= 400 ? 32 : heightDp <= 720 ? 50 : 90;
        return Math.round(dp * metrics.density);
    }
}
