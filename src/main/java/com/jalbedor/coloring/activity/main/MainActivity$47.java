/*
 * Runnable that unzips the painting passed to its constructor; the thread that executes it does
 * the unzip work.
 */
package com.jalbedor.coloring.activity.main;

import com.jalbedor.coloring.model.painting.PaintingItem;

class MainActivity$47 implements Runnable {
  final MainActivity activity;
  final PaintingItem painting;

  MainActivity$47(MainActivity activity, PaintingItem painting) {
    this.activity = activity;
    this.painting = painting;
  }

  @Override
  public void run() {
    this.painting.unzip();
  }
}
