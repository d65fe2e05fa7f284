/*
 * Passes the owner's id and item to the activity's downloadPainting.
 */
package com.jalbedor.coloring.activity.main;

class MainActivity$40$2 implements Runnable {
    MainActivity$40 owner;

    @Override
    public void run() {
      owner.activity.downloadPainting(owner.id, owner.item);
    }
}
