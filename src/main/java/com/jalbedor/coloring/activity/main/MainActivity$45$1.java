/*
 * Once unzipping has completed, opens the painting screen for the owner's painting id.
 */
package com.jalbedor.coloring.activity.main;

class MainActivity$45$1 implements Runnable {
   final MainActivity$45 owner;

   MainActivity$45$1(MainActivity$45 owner) {
     this.owner = owner;
    }

    @Override
    public void run() {
      owner.activity.openPaintingActivity(owner.paintingId);
    }
}
