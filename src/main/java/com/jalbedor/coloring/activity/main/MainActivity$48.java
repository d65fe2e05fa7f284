/*
 * Sends a count request for the painting's id and ignores the response; any failure is logged and
 * never reaches the caller.
 */
package com.jalbedor.coloring.activity.main;

import com.jalbedor.coloring.Server.CountRequest;
import com.jalbedor.coloring.model.painting.PaintingItem;

class MainActivity$48 implements Runnable {
    PaintingItem painting;

    @Override
    public void run() {
      CountRequest request = new CountRequest(this.painting.id);

      try {
        request.execute();
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
}
