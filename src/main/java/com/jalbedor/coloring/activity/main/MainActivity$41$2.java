/*
 * Starts the download with the owner's file name and painting after the owner's server-time check
 * passes.
 */
package com.jalbedor.coloring.activity.main;

class MainActivity$41$2 implements Runnable {
   final MainActivity$41 owner;

   MainActivity$41$2(MainActivity$41 owner) {
     this.owner = owner;
    }

    @Override
    public void run() {
      owner.activity.downloadPainting(owner.fileName, owner.painting);
    }
}
