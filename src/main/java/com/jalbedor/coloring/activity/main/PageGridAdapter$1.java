package com.jalbedor.coloring.activity.main;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * Load listener for File models. Failures are reported as handled, and successful loads go to the
 * target unchanged.
 */
class PageGridAdapter$1 implements RequestListener<File, GlideDrawable> {
  final PageGridAdapter adapter;

  PageGridAdapter$1(final PageGridAdapter pageGridAdapter) {
    super();
    this.adapter = pageGridAdapter;
  }

  @Override
  public boolean onException(Exception ex, File object, Target<GlideDrawable> target, boolean isFirstResource) {
    // Returning true tells Glide the failure is handled, so no error placeholder is set on the
    // target.
    return true;
  }

  @Override
  public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
    // Returning false lets Glide put the resource into the target as usual.
    return false;
  }
}
