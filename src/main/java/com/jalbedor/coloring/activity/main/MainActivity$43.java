/*
 * Download listener for one painting. It reacts only to the image download finishing, by handing
 * the id and painting to the activity's onImageReady. The finish and unzip events do nothing here.
 */
package com.jalbedor.coloring.activity.main;

import com.jalbedor.coloring.model.painting.PaintingItem;

class MainActivity$43 implements PaintingItem.OnFinishListener {
  final MainActivity activity;
  final String paintingId;
  final PaintingItem painting;

  MainActivity$43(MainActivity activity, String paintingId, PaintingItem painting) {
    this.activity = activity;
    this.paintingId = paintingId;
    this.painting = painting;
  }

  @Override
  public void onFinish(boolean result) {
  }

  @Override
  public void onImageDownloaded() {
    // Runs on whatever thread raises the download event, because nothing posts it to the UI
    // thread.
    activity.onImageReady(this.paintingId, this.painting);
  }

  @Override
  public void onUnzipComplete() {
  }

  /**
   * Unzip failures show no message here, unlike the listener that opens the painting.
   */
  @Override
  public void onUnzipFail(long errorCode) {
  }
}
