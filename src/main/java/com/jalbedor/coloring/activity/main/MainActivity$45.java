/*
 * Listener used while preparing a painting to open. When unzipping ends, it opens the painting or
 * reports the failure, each through runOnUiThread. When the finish event arrives, it shows the
 * painting menu.
 */
package com.jalbedor.coloring.activity.main;

import com.jalbedor.coloring.model.painting.PaintingItem;

class MainActivity$45 implements PaintingItem.OnFinishListener {
  final MainActivity activity;
  final PaintingItem painting;
  final String paintingId;

  MainActivity$45(MainActivity activity, PaintingItem painting, String paintingId) {
    this.activity = activity;
    this.painting = painting;
    this.paintingId = paintingId;
  }

  @Override
  public void onFinish(boolean result) {
    // Called directly rather than through runOnUiThread, so it runs on whichever thread raised the
    // finish event.
    activity.showPaintingMenu(painting);
  }

  @Override
  public void onImageDownloaded() {
  }

  @Override
  public void onUnzipComplete() {
    activity.runOnUiThread(new MainActivity$45$1(this));
  }

  @Override
  public void onUnzipFail(long errorCode) {
    activity.runOnUiThread(new MainActivity$45$2(this, errorCode));
  }
}
