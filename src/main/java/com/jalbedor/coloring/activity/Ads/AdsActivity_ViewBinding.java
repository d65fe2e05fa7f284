/*
 * Wires AdsActivity's fields and click handlers to views found under the given root view. The
 * constructor looks up each view by id and fails if one is missing. unbind reverses this: it nulls
 * the fields, removes both click listeners and drops the target, and a second call throws.
 */
package com.jalbedor.coloring.activity.Ads;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalbedor.coloring.R;

public class AdsActivity_ViewBinding<T extends AdsActivity> implements Unbinder {
  protected T target;

  private View viewBtnAdFree;

  private View viewBtnClose;

  @UiThread
  public AdsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIVimage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIVimage'", ImageView.class);
    target.mTVtitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTVtitle'", TextView.class);
    // One lookup serves both the mRLad field and the onAdClick listener, and the view is kept so
    // that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.btn_ad_free, "field 'mRLad' and method 'onAdClick'");
    target.mRLad = Utils.castView(view, R.id.btn_ad_free, "field 'mRLad'", RelativeLayout.class);
    viewBtnAdFree = view;
    // DebouncingOnClickListener ignores a second tap that comes right after the first, so a fast
    // double tap calls onAdClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAdClick();
      }
    });
    target.mTVad = Utils.findRequiredViewAsType(source, R.id.tv_ad, "field 'mTVad'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // The close button has no field on the activity; only this class keeps it, so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'close'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIVimage = null;
    target.mTVtitle = null;
    target.mRLad = null;
    target.mTVad = null;
    target.mProgressBar = null;

    viewBtnAdFree.setOnClickListener(null);
    viewBtnAdFree = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;

    this.target = null;
  }
}
