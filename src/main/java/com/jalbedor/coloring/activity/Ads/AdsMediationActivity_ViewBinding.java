/*
 * Binds AdsMediationActivity's annotated views and click handlers at runtime. The constructor
 * looks up each required view in source, casts it into the target's field, and wires three
 * clickable views to onBtnPurchase, onAdClick and close. unbind undoes this by nulling the fields
 * and listeners, and it may run only once.
 */
package com.jalbedor.coloring.activity.Ads;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalbedor.coloring.R;

public class AdsMediationActivity_ViewBinding<T extends AdsMediationActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  private View closeView;

  private View purchaseView;

  private View adFreeView;

  @UiThread
  public AdsMediationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type fails here, with the quoted field name in the error message.
    target.mIVimage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIVimage'", ImageView.class);
    target.mTVtitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTVtitle'", TextView.class);
    target.mIVmainPurchase = Utils.findRequiredViewAsType(source, R.id.iv_purchase, "field 'mIVmainPurchase'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_btn_purchase, "field 'mLLbtnPurchase' and method 'onBtnPurchase'");
    target.mLLbtnPurchase = Utils.castView(view, R.id.ll_btn_purchase, "field 'mLLbtnPurchase'", LinearLayout.class);
    purchaseView = view;
    // The debounced listener drops a click that follows another too quickly, so one tap cannot
    // start two purchase screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPurchase();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ad_free, "field 'mRLad' and method 'onAdClick'");
    target.mRLad = Utils.castView(view, R.id.btn_ad_free, "field 'mRLad'", RelativeLayout.class);
    adFreeView = view;
    // The ad button's field and its click handler are bound to the same view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdClick();
      }
    });
    target.mTVad = Utils.findRequiredViewAsType(source, R.id.tv_ad, "field 'mTVad'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIVimage = null;
    target.mTVtitle = null;
    target.mIVmainPurchase = null;
    target.mLLbtnPurchase = null;
    target.mRLad = null;
    target.mTVad = null;
    target.mProgressBar = null;

    // Removing the listeners stops the views from keeping the activity reachable through the click
    // callbacks.
    purchaseView.setOnClickListener(null);
    purchaseView = null;
    adFreeView.setOnClickListener(null);
    adFreeView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
