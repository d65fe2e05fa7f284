/*
 * Clears Glide's memory cache; it is posted to the UI thread when composing the gallery image runs
 * out of memory.
 */
package com.jalbedor.coloring.activity.main;


import com.bumptech.glide.Glide;

class MainActivity$39$3 implements Runnable {
   final MainActivity$39 parent;

   MainActivity$39$3(MainActivity$39 parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      Glide.get(this.parent.activity).clearMemory();
   }
}
