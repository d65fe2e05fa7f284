/*
 * Glide load listeners for PageGridAdapter, one for images loaded from a local File and one for
 * images loaded from a String model; both let Glide display a loaded image itself and mark a
 * failed load as handled.
 */
package com.jalbedor.coloring.activity.main;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * The grid adapter that its two load listeners report image loads to; the pages show their grids
 * through PageRecyclerViewAdapter.
 */
class PageGridAdapter {

  static class FileLoadListener implements RequestListener<File, GlideDrawable> {
    final PageGridAdapter adapter;

    FileLoadListener(final PageGridAdapter pageGridAdapter) {
      super();
      this.adapter = pageGridAdapter;
    }

    @Override
    public boolean onException(Exception ex, File object, Target<GlideDrawable> target, boolean isFirstResource) {
      // Returning true tells Glide the failure is handled, so it does not call the target's
      // load-failed step and shows no error drawable.
      return true;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
      // Returning false lets Glide put the drawable into the target itself, with any animation it
      // was given.
      return false;
    }
  }

  static class StringLoadListener implements RequestListener<String, GlideDrawable> {
    final PageGridAdapter adapter;

    StringLoadListener(final PageGridAdapter pageGridAdapter) {
      super();
      this.adapter = pageGridAdapter;
    }

    @Override
    public boolean onException(Exception ex, String object, Target<GlideDrawable> target, boolean isFirstResource) {
      // As for a File, the failed load is marked as handled.
      return true;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
      // As for a File, Glide shows the image itself.
      return false;
    }
  }
}
