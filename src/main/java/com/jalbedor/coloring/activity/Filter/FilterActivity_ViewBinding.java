/*
 * Wires the filter screen's layout into FilterActivity: the constructor finds each required view
 * in the source hierarchy and stores it in the target's fields. It also attaches debounced click
 * listeners that forward taps to the target's handler methods. Every clickable view is also kept
 * in a private field here, so unbind can detach its listener later. unbind is meant to run once
 * after construction: it clears the target's fields, removes each listener and nulls the target,
 * so a second call throws.
 */
package com.jalbedor.coloring.activity.Filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalbedor.coloring.R;
import com.jalbedor.coloring.util.seekbar.StartPointSeekBar;

/**
 * Generic over T so a subclass of FilterActivity can be bound with the same field and handler
 * assignments; the target holds the views, while this object holds the references needed to remove
 * listeners.
 */
public class FilterActivity_ViewBinding<T extends FilterActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as the sign that the bindings
   * were already cleared.
   */
  protected T target;

  /**
   * Held only so unbind can remove this view's listener; there is one such field for each of the
   * eleven clickable views.
   */
  private View instagramView;

  private View facebookView;

  private View moreView;

  private View kakaostoryView;

  private View backView;

  private View seekbarCancelView;

  private View seekbarOkView;

  private View filterView;

  private View textureView;

  private View editView;

  private View saveView;

  @UiThread
  public FilterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a listener and a stored reference.
    View view;
    target.mTVfilter = Utils.findRequiredViewAsType(source, R.id.tv_category_filter, "field 'mTVfilter'", TextView.class);
    target.mTVtexture = Utils.findRequiredViewAsType(source, R.id.tv_category_texture, "field 'mTVtexture'", TextView.class);
    target.mTVedit = Utils.findRequiredViewAsType(source, R.id.tv_category_edit, "field 'mTVedit'", TextView.class);
    target.mRLayout = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRLayout'", RelativeLayout.class);
    target.mFilterRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_filter, "field 'mFilterRecyclerView'", RecyclerView.class);
    target.mTextureRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_texture, "field 'mTextureRecyclerView'", RecyclerView.class);
    target.mEditRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_edit, "field 'mEditRecyclerView'", RecyclerView.class);
    target.mLLcategoryLine = Utils.findRequiredViewAsType(source, R.id.ll_category_line, "field 'mLLcategoryLine'", LinearLayout.class);
    target.mLLcategory = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'mLLcategory'", LinearLayout.class);
    target.mLLseekbar = Utils.findRequiredViewAsType(source, R.id.ll_edit_seekbar, "field 'mLLseekbar'", LinearLayout.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", StartPointSeekBar.class);
    // Lookup, cast and listener are split here so one View serves as the target field, the
    // listener host and the reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_instagram, "field 'mIVinstagram' and method 'shareInstagram'");
    target.mIVinstagram = Utils.castView(view, R.id.iv_instagram, "field 'mIVinstagram'", ImageView.class);
    instagramView = view;
    // The debouncing listener ignores further taps on any debounced view until the main thread
    // runs its posted re-enable, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareInstagram();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_facebook, "field 'mIVfacebook' and method 'shareFacebook'");
    target.mIVfacebook = Utils.castView(view, R.id.iv_facebook, "field 'mIVfacebook'", ImageView.class);
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'mIVmore' and method 'shareMore'");
    target.mIVmore = Utils.castView(view, R.id.iv_more, "field 'mIVmore'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_kakaostory, "field 'mIVkakaostory' and method 'shareKakaostory'");
    target.mIVkakaostory = Utils.castView(view, R.id.iv_kakaostory, "field 'mIVkakaostory'", ImageView.class);
    kakaostoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareKakaostory();
      }
    });
    // Gets a field but no listener, so unbind only nulls the field and keeps no private reference
    // for it.
    target.mIVmainPurchase = Utils.findRequiredViewAsType(source, R.id.iv_purchase, "field 'mIVmainPurchase'", ImageView.class);
    // From here on, views only trigger a handler and have no target field, so this binding holds
    // the only stored reference to them.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'close'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_seekbar_cancel, "method 'seekbarCancel'");
    seekbarCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seekbarCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_seekbar_ok, "method 'seekbarOk'");
    seekbarOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seekbarOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter, "method 'categoryFilter'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.categoryFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_texture, "method 'categoryTexture'");
    textureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.categoryTexture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit, "method 'categoryEdit'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.categoryEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy so the null check and the clearing below work on the same reference.
    T target = this.target;
    // Stops a second unbind, which would otherwise fail on the already-nulled view fields below
    // with a less clear error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTVfilter = null;
    target.mTVtexture = null;
    target.mTVedit = null;
    target.mRLayout = null;
    target.mFilterRecyclerView = null;
    target.mTextureRecyclerView = null;
    target.mEditRecyclerView = null;
    target.mLLcategoryLine = null;
    target.mLLcategory = null;
    target.mLLseekbar = null;
    target.mSeekBar = null;
    target.mIVinstagram = null;
    target.mIVfacebook = null;
    target.mIVmore = null;
    target.mIVkakaostory = null;
    target.mIVmainPurchase = null;

    // Removing each listener drops the anonymous class that captured the target, so these views no
    // longer refer to the activity through it.
    instagramView.setOnClickListener(null);
    instagramView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    kakaostoryView.setOnClickListener(null);
    kakaostoryView = null;
    backView.setOnClickListener(null);
    backView = null;
    seekbarCancelView.setOnClickListener(null);
    seekbarCancelView = null;
    seekbarOkView.setOnClickListener(null);
    seekbarOkView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    textureView.setOnClickListener(null);
    textureView = null;
    editView.setOnClickListener(null);
    editView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    // Cleared last, which marks the binding as spent for the check above.
    this.target = null;
  }
}
