/*
 * Contract for a view that takes a display matrix and an attacher; defaultAttacher is implicitly
 * static final.
 */
package com.jalbedor.coloring.util.TouchManager;

import android.graphics.Matrix;

public interface CanvasPinchZoom {

    TouchManagerAttacher defaultAttacher = null;

    void setDisplayMatrix(Matrix finalMatrix);

    void setAttacher(TouchManagerAttacher attacher);
}
