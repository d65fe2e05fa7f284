/*
 * Clears Glide's memory cache for the activity.
 */
package com.jalbedor.coloring.activity.main;


import com.bumptech.glide.Glide;

class MainActivity$37$3 implements Runnable {
   MainActivity$37 parent;

   @Override
   public void run() {
      Glide.get(this.parent.activity).clearMemory();
   }
}
