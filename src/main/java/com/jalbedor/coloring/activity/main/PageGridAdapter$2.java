package com.jalbedor.coloring.activity.main;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Load listener for String models. It behaves like the File listener: failures are handled here,
 * and successes pass through.
 */
class PageGridAdapter$2 implements RequestListener<String, GlideDrawable> {
  final PageGridAdapter adapter;

  PageGridAdapter$2(final PageGridAdapter pageGridAdapter) {
    super();
    this.adapter = pageGridAdapter;
  }

  @Override
  public boolean onException(Exception ex, String object, Target<GlideDrawable> target, boolean isFirstResource) {
    // Returning true stops Glide from setting an error placeholder on the target.
    return true;
  }

  @Override
  public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
    // Returning false lets Glide deliver the resource to the target normally.
    return false;
  }
}
