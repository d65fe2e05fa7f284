/*
 * Clears Glide's in-memory image cache for the activity.
 */
package com.jalbedor.coloring.activity.main;


import com.bumptech.glide.Glide;

class MainActivity$34$2 implements Runnable {
   MainActivity$34 parent;

   @Override
   public void run() {
      Glide.get(this.parent.activity).clearMemory();
   }
}
