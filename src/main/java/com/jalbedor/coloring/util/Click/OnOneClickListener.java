package com.jalbedor.coloring.util.Click;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes a click on to onOneClick, ignoring any further click that arrives
 * within MIN_CLICK_INTERVAL ms of the last one it passed on.
 */
public abstract class OnOneClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 600;
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    public abstract void onOneClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL)
            return;
        lastClickTime = now;
        onOneClick(v);
    }
}
