/*
 * Keeps two matrices: baseMatrix fits the content into the view, and suppMatrix holds the user's
 * zoom and pan on top of it. Each touch goes first to the scale detector and then to the gesture
 * detector. Pinch, drag, double-tap and setScale all change suppMatrix and then call
 * checkAndApply. That method shifts the content back into bounds and pushes base followed by supp
 * to the view. update, which runs at construction and whenever the view's size changes, measures
 * the content again and resets both matrices.
 */
package com.jalbedor.coloring.util.TouchManager;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * Pinch zoom, drag and double-tap zoom for an ImageView. The content (its drawable, or the whole
 * view when it has none) is fitted centred into the view at scale 1; user zoom and pan are kept
 * inside the view. The resulting matrix goes to CanvasPinchZoom.setDisplayMatrix when the view is
 * one, else it becomes the ImageView's image matrix. Single taps are reported through
 * OnPhotoTapListener (as fractions of the picture) and OnViewTapListener.
 */
public class TouchManagerPhotoViewAttacher implements TouchManagerIPhotoView, TouchManagerAttacher, View.OnTouchListener, View.OnLayoutChangeListener {
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * These scales are relative to the fitted size, so a scale of 1 shows the whole content fitted
     * and the user can never zoom out past that.
     */
    private static final float MIN_SCALE = 1.0f, MID_SCALE = 2.0f, MAX_SCALE = 4.0f;
    private static final long ZOOM_DURATION = 200;

    private final ImageView imageView;
    /**
     * drawMatrix is scratch space rebuilt by getDrawMatrix on every use.
     */
    private final Matrix baseMatrix = new Matrix(), suppMatrix = new Matrix(), drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    public TouchManagerPhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // A CanvasPinchZoom receives the matrix through setDisplayMatrix; any other ImageView
        // needs ScaleType.MATRIX, or setImageMatrix would have no effect.
        if (imageView instanceof CanvasPinchZoom)
            ((CanvasPinchZoom) imageView).setAttacher(this);
        else
            imageView.setScaleType(ImageView.ScaleType.MATRIX);

        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging is ignored during a pinch, so the fingers' movement does not pan while
                // the scale focus is also moving.
                if (scaleDetector.isInProgress())
                    return false;
                // The distance is the previous position minus the current one, so it is negated: a
                // finger moving 10 px right gives distanceX -10, and the content moves +10.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndApply();
                return true;
            }
        });
        gestureDetector.setOnDoubleTapListener(new TouchManagerDefaultOnDoubleTapListener(this));
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor))
                    return false;
                float scale = getScale();
                // The factor is clamped so the new scale stays between MIN_SCALE and MAX_SCALE. At
                // scale 3.5, a factor of 1.5 becomes 4/3.5 ≈ 1.143, which lands exactly on 4.
                factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndApply();
                return true;
            }
        });
        // Before layout the view has no size, so baseMatrix stays identity until onLayoutChange
        // calls update again.
        update();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return photoTapListener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return viewTapListener;
    }

    public float getMinimumScale() {
        return MIN_SCALE;
    }

    public float getMediumScale() {
        return MID_SCALE;
    }

    public float getMaximumScale() {
        return MAX_SCALE;
    }

    public float getScale() {
        suppMatrix.getValues(values);
        // The hypotenuse of scale-X and skew-Y gives the scale even under rotation. It reads
        // suppMatrix only, so 1 means "as fitted".
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public void setScale(final float scale, final float focalX, final float focalY, boolean animate) {
        final float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        if (!animate) {
            // setScale replaces the whole user matrix and drops any pan; checkAndApply then
            // re-centres and clamps the result.
            suppMatrix.setScale(target, target, focalX, focalY);
            checkAndApply();
            return;
        }
        final float from = getScale();
        final long start = System.currentTimeMillis();
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // t runs from 0 to 1 over ZOOM_DURATION. At 100 ms, t is 0.5 and the interpolation
                // is 0.5, so zooming from 1 to 2 gives 1.5.
                float t = Math.min(1f, (System.currentTimeMillis() - start) / (float) ZOOM_DURATION);
                float next = from + (target - from) * interpolator.getInterpolation(t);
                // postScale multiplies, so the step is the ratio from the current scale to the
                // next one. The final frame, with t = 1, lands exactly on the target.
                float delta = next / getScale();
                suppMatrix.postScale(delta, delta, focalX, focalY);
                checkAndApply();
                if (t < 1f)
                    imageView.postOnAnimation(this);
            }
        });
    }

    public RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        float width = drawable != null ? drawable.getIntrinsicWidth() : imageView.getWidth();
        float height = drawable != null ? drawable.getIntrinsicHeight() : imageView.getHeight();
        // A null result makes onTouch leave touches unconsumed, so gestures do nothing until the
        // content has a size.
        if (width <= 0 || height <= 0)
            return null;
        displayRect.set(0, 0, width, height);
        // The same displayRect object is returned on every call, which is why update copies it
        // before passing it on.
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    /** Fits the content to the view again at the minimum scale, e.g. after the picture changed. */
    public void update() {
        // Both matrices are reset first, so getDisplayRect returns the raw content bounds.
        baseMatrix.reset();
        suppMatrix.reset();
        RectF content = getDisplayRect();
        if (content != null && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
            // CENTER keeps the aspect ratio: 1000×500 content in a 500×500 view scales by 0.5 to
            // 500×250, placed 125 px from the top.
            baseMatrix.setRectToRect(new RectF(content), new RectF(0, 0, imageView.getWidth(), imageView.getHeight()),
                    Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getDisplayRect() == null)
            return false;
        // This stops scrolling parents from taking over a drag or pinch once it starts.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null)
            v.getParent().requestDisallowInterceptTouchEvent(true);
        // The scale detector runs first, so isInProgress is already current when onScroll checks
        // it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change in size refits the content, which also discards the user's zoom; a plain
        // move keeps it.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)
            update();
    }

    private Matrix getDrawMatrix() {
        // suppMatrix is applied after the fit, in view coordinates, which matches the
        // view-coordinate focus points the gestures pass in.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** Centres content smaller than the view and keeps larger content covering it, then applies. */
    private void checkAndApply() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            suppMatrix.postTranslate(fit(rect.left, rect.right, imageView.getWidth()),
                    fit(rect.top, rect.bottom, imageView.getHeight()));
        }
        apply();
    }

    /**
     * Returns the shift along one axis. Smaller content is centred: 50..250 in a size of 500
     * shifts by 100 to 150..350. Larger content loses any gap: a start of 20 shifts by -20, and
     * -300..400 in 500 shifts by 100.
     */
    private static float fit(float start, float end, float size) {
        if (end - start <= size)
            return (size - (end - start)) / 2 - start;
        if (start > 0)
            return -start;
        return end < size ? size - end : 0;
    }

    private void apply() {
        // The copy keeps the receiver from holding drawMatrix, which the next call overwrites.
        Matrix matrix = new Matrix(getDrawMatrix());
        if (imageView instanceof CanvasPinchZoom)
            ((CanvasPinchZoom) imageView).setDisplayMatrix(matrix);
        else
            imageView.setImageMatrix(matrix);
    }
}
