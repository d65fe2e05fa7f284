/*
 * Handles taps for a photo attacher, which it queries for scale, display rect and listeners. A
 * single tap inside the display rect goes to the photo tap listener as fractions of the image;
 * otherwise, any view tap listener gets the raw coordinates. A double tap moves the zoom one step
 * through medium, maximum and minimum scale, centered on the tap.
 */
package com.jalbedor.coloring.util.TouchManager;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TouchManagerDefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    private TouchManagerPhotoViewAttacher attacher;

    public TouchManagerDefaultOnDoubleTapListener(TouchManagerPhotoViewAttacher attacher) {
        setAttacher(attacher);
    }

    public void setAttacher(TouchManagerPhotoViewAttacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (attacher == null) return false;

        ImageView imageView = attacher.getImageView();
        if (null != attacher.getOnPhotoTapListener()) {
            RectF displayRect = attacher.getDisplayRect();

            if (null != displayRect) {
                float x = e.getX(), y = e.getY();

                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {
                    // Normalizes to 0–1 within the image: left 100, width 400, tap x 300 gives
                    // 0.5.
                    float xResult = (x - displayRect.left) / displayRect.width();
                    float yResult = (y - displayRect.top) / displayRect.height();
                    attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);

                    return true;
                }
            }
        }

        // Reached when there is no photo listener or the tap misses the image; it still returns
        // false.
        if(attacher.getOnViewTapListener() != null){
            attacher.getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
        }

        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (attacher == null)
            return false;
        try {
            float scale = attacher.getScale();
            float x = ev.getX();
            float y = ev.getY();
            // With example scales 1, 1.75 and 3: scale 1 goes to 1.75, scale 2 goes to 3, and
            // scale 3 goes back to 1.
            if (scale < attacher.getMediumScale())
                attacher.setScale(attacher.getMediumScale(), x,  y, true);
            else if (scale >= attacher.getMediumScale() && scale < attacher.getMaximumScale())
                attacher.setScale(attacher.getMaximumScale(), x,  y, true);
            else
                attacher.setScale(attacher.getMinimumScale(), x, y, true);
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        // The double tap is consumed even when setScale threw and the exception was swallowed.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

}
