/*
 * Binds the splash activity's ivLogo field to the view with id logo under the given source view,
 * and fails if that view is missing or is not an ImageView. unbind clears the field and drops the
 * target, so calling it a second time throws IllegalStateException.
 */
package com.jalbedor.coloring.activity.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalbedor.coloring.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SplashActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'ivLogo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ivLogo = null;
        this.target = null;
    }
}
