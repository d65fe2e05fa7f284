package com.jalbedor.coloring.util.bitmap;

import android.graphics.BitmapFactory;

public class BitmapTool {
    /**
     * Largest power of two that keeps the decoded image at least reqWidth x reqHeight, read from
     * the bounds in options (outWidth, outHeight).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        while (reqWidth > 0 && reqHeight > 0
                && halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
