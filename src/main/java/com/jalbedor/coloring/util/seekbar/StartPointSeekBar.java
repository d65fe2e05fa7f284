/*
 * A custom horizontal slider: setProgress clamps a value into min..max and redraws, toX maps
 * values to pixel positions, onDraw paints the track, the fill, a start dot and the thumb, and
 * onTouchEvent turns a touch x back into a value. It then reports that value to the listener. The
 * fields min, max and progress are the state all of these share.
 */
package com.jalbedor.coloring.util.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal seek bar over min..max whose filled part runs from a start point (0 when the range
 * holds it, else min) to the thumb, so a range of -100..100 starts in the middle.
 */
public class StartPointSeekBar extends View {
    public interface OnSeekBarChangeListener {
        void onOnSeekBarValueChange(StartPointSeekBar bar, double value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private double min = -100;
    private double max = 100;
    private double progress = 0;
    private OnSeekBarChangeListener listener;

    public StartPointSeekBar(Context context) {
        this(context, null);
    }

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Re-applies the current progress so it fits the new range, without telling the listener; e.g.
     * progress 80 with a new range of 0..50 becomes 50.
     */
    public void setAbsoluteMinMaxValue(double min, double max) {
        this.min = min;
        this.max = max;
        setProgress(progress);
    }

    /**
     * Sets the value, clamped to min..max, without telling the listener.
     */
    public void setProgress(double value) {
        progress = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float thumbRadius() {
        return 10 * density;
    }

    /**
     * Linear map onto a track inset by the padding plus the thumb radius at each end, so the thumb
     * circle stays inside the view; e.g. with -100..100 on a track from 20 to 220, 0 lands at 120.
     * When max is not above min, every value maps to the left end.
     */
    private float toX(double value) {
        float left = getPaddingLeft() + thumbRadius();
        float width = getWidth() - getPaddingRight() - thumbRadius() - left;
        return max > min ? left + (float) ((value - min) / (max - min)) * width : left;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the thumb's diameter plus the vertical padding; resolveSize lets an exact or
        // at-most height spec override it.
        int height = (int) (thumbRadius() * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float start = toX(min <= 0 && 0 <= max ? 0 : min);
        float thumb = toX(progress);
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(toX(min), y, toX(max), y, paint);
        paint.setColor(Color.rgb(0x33, 0x99, 0xff));
        canvas.drawLine(start, y, thumb, y, paint);
        // A small dot marks the start point, so it stays visible when the thumb sits far from it.
        canvas.drawCircle(start, y, 2 * density, paint);
        canvas.drawCircle(thumb, y, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar declines the touch, so the parent receives it.
        if (!isEnabled())
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag once it starts here.
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float left = toX(min);
                float right = toX(max);
                // Inverse of toX: the left end gives min and the right end gives max; e.g. x 170
                // on a track from 20 to 220 over -100..100 gives 50. Touches past either end are
                // clamped by setProgress.
                double value = right > left ? min + (event.getX() - left) / (right - left) * (max - min) : min;
                setProgress(value);
                // Runs on down, on every move and on up, each time with the clamped progress;
                // setProgress from code never reaches the listener.
                if (listener != null)
                    listener.onOnSeekBarValueChange(this, progress);
                return true;
            // Other actions, such as cancel, are consumed and leave the value unchanged.
            default:
                return true;
        }
    }
}
