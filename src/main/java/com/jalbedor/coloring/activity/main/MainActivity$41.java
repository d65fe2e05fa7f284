/*
 * Checks the server time against the moment an ad unlock began to decide whether the painting may
 * still be downloaded. The waiting dialog is closed first in every case. The task then posts
 * either a download, or an ad reset followed by a purchase prompt, to the UI thread.
 */
package com.jalbedor.coloring.activity.main;

import com.jalbedor.coloring.model.painting.PaintingItem;
import com.jalbedor.coloring.util.Network.NetworkUtil;

class MainActivity$41 implements Runnable {
  final MainActivity activity;
  final long startTime;
  final String fileName;
  final PaintingItem painting;

  MainActivity$41(MainActivity activity, long startTime, String fileName, PaintingItem painting) {
    this.activity = activity;
    this.startTime = startTime;
    this.fileName = fileName;
    this.painting = painting;
  }

    @Override
    public void run() {
      long currentTime = NetworkUtil.getServerTime();
      activity.runOnUiThread(new MainActivity$41$1(this));
      // 12 hours
      if(currentTime - this.startTime < 43200000L) {
        activity.runOnUiThread(new MainActivity$41$2(this));
      } else {
        this.painting.adTime = 0L;
        this.painting.adState = 0;
        // The reset is saved before the UI step so the adapter shows the cleared ad state.
        this.painting.saveWithoutVersionCheck();
        activity.runOnUiThread(new MainActivity$41$3(this));
      }

    }
}
