package com.jalbedor.coloring.util.TouchManager;

/**
 * The attacher that zooms and pans a CanvasPinchZoom view; TouchManagerPhotoViewAttacher is one.
 */
public interface TouchManagerAttacher {
}
