/*
 * Clears Glide's memory cache on the UI thread after building the share image ran out of memory.
 */
package com.jalbedor.coloring.activity.main;


import com.bumptech.glide.Glide;

class MainActivity$36$2 implements Runnable {
   final MainActivity$36 parent;

   MainActivity$36$2(MainActivity$36 parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      Glide.get(this.parent.activity).clearMemory();
   }
}
