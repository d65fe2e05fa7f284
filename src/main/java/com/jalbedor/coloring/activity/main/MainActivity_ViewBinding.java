/*
 * Binds MainActivity's view fields and click handlers to views found in a source view, and later
 * clears them. The constructor looks up each view by resource ID and assigns it to the activity's
 * field. For each clickable view it also keeps its own reference and attaches a ButterKnife
 * DebouncingOnClickListener that calls the matching activity method. unbind reverses this: it
 * nulls the activity's fields, removes the listeners through the kept references and drops the
 * target, so it can succeed only once per binding.
 */
package com.jalbedor.coloring.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalbedor.coloring.R;
import com.jalbedor.coloring.view.slidingtab.SlidingTabLayout;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * This and the following View fields hold the nine clickable views, so unbind can detach their
   * listeners after the activity's own fields have been nulled.
   */
  private View storeView;

  private View menuView;

  private View continueView;

  private View duplicateView;

  private View newView;

  private View shareView;

  private View gallerySaveView;

  private View deleteView;

  private View cancelView;

  /**
   * Annotated for the UI thread because it reads views and attaches listeners to them.
   */
  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the description string, if the
    // ID is absent from source or the view has another type, so a layout lacking any of these IDs
    // fails here at bind time.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    // Clickable views are first found as plain View, then cast for the field; the same reference
    // is kept for unbind and receives the listener.
    view = Utils.findRequiredView(source, R.id.iv_store, "field 'mIVstore' and method 'goStore'");
    target.mIVstore = Utils.castView(view, R.id.iv_store, "field 'mIVstore'", ImageView.class);
    storeView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled on the main thread, so a fast double tap calls goStore once; its enabled flag is
    // shared across all such listeners, so a tap briefly blocks the other buttons too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goStore();
      }
    });
    target.mLLbanner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'mLLbanner'", LinearLayout.class);
    target.mBannerRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_banner, "field 'mBannerRecyclerView'", RecyclerView.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    // A tap on the menu container itself calls closeMenu.
    view = Utils.findRequiredView(source, R.id.menu, "field 'menu' and method 'closeMenu'");
    target.menu = Utils.castView(view, R.id.menu, "field 'menu'", LinearLayout.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeMenu();
      }
    });
    // Each menu button below follows the same find, cast, keep and listen pattern, passing the
    // clicked view to its handler.
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onMenuContinueClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", TextView.class);
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuContinueClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_duplicate, "field 'btnDuplicate' and method 'onMenuDuplicateClick'");
    target.btnDuplicate = Utils.castView(view, R.id.btn_duplicate, "field 'btnDuplicate'", TextView.class);
    duplicateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuDuplicateClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_new, "field 'btnNew' and method 'onMenuNewClick'");
    target.btnNew = Utils.castView(view, R.id.btn_new, "field 'btnNew'", TextView.class);
    newView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuNewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onMenuShareClick'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuShareClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gallery_save, "field 'btnGallerySave' and method 'onMenuSaveToGallery'");
    target.btnGallerySave = Utils.castView(view, R.id.btn_gallery_save, "field 'btnGallerySave'", TextView.class);
    gallerySaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onMenuSaveToGallery takes no argument, unlike the other menu handlers.
        target.onMenuSaveToGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onMenuDeleteClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuDeleteClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onMenuCancelClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuCancelClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null only at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields means the activity no longer holds references to the views once it is
    // unbound.
    target.mTabLayout = null;
    target.mPager = null;
    target.mIVstore = null;
    target.mLLbanner = null;
    target.mBannerRecyclerView = null;
    target.navigationView = null;
    target.menu = null;
    target.btnContinue = null;
    target.btnDuplicate = null;
    target.btnNew = null;
    target.btnShare = null;
    target.btnGallerySave = null;
    target.btnDelete = null;
    target.btnCancel = null;

    // Removing the listeners also drops the anonymous handlers, which hold the target, from the
    // views.
    storeView.setOnClickListener(null);
    storeView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    continueView.setOnClickListener(null);
    continueView = null;
    duplicateView.setOnClickListener(null);
    duplicateView = null;
    newView.setOnClickListener(null);
    newView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    gallerySaveView.setOnClickListener(null);
    gallerySaveView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    // Cleared last; this is what marks the binding as used up for the check at the top.
    this.target = null;
  }
}
