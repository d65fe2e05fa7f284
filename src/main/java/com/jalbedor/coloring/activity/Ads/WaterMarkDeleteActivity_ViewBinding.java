/*
 * Connects a WaterMarkDeleteActivity to its layout: the constructor looks up each required view in
 * source, stores it in the target's fields, and attaches debouncing click listeners that call
 * onAdClick, close and onPurchaseClick. unbind reverses this by nulling the target's fields and
 * detaching the listeners.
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

public class WaterMarkDeleteActivity_ViewBinding<T extends WaterMarkDeleteActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Views with click listeners are kept so unbind can detach them.
   */
  private View backView;

  private View adFreeView;

  private View purchaseView;

  @UiThread
  public WaterMarkDeleteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has the wrong type; the description string is used
    // in that error message.
    target.mIVimage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIVimage'", ImageView.class);
    target.mIVmainPurchase = Utils.findRequiredViewAsType(source, R.id.iv_purchase, "field 'mIVmainPurchase'", ImageView.class);
    // btn_ad_free serves as both the mRLad field and the onAdClick target, so a single lookup is
    // cast and then given a listener.
    view = Utils.findRequiredView(source, R.id.btn_ad_free, "field 'mRLad' and method 'onAdClick'");
    target.mRLad = Utils.castView(view, R.id.btn_ad_free, "field 'mRLad'", RelativeLayout.class);
    adFreeView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdClick();
      }
    });
    target.mTVad = Utils.findRequiredViewAsType(source, R.id.tv_ad, "field 'mTVad'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'close'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_purchase, "method 'onPurchaseClick'");
    purchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPurchaseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIVimage = null;
    target.mIVmainPurchase = null;
    target.mRLad = null;
    target.mTVad = null;
    target.mProgressBar = null;

    adFreeView.setOnClickListener(null);
    adFreeView = null;
    backView.setOnClickListener(null);
    backView = null;
    purchaseView.setOnClickListener(null);
    purchaseView = null;

    this.target = null;
  }
}
