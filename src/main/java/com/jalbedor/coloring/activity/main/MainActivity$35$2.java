/*
 * Frees Glide's memory cache for the activity when run.
 */
package com.jalbedor.coloring.activity.main;


import com.bumptech.glide.Glide;

class MainActivity$35$2 implements Runnable {
   MainActivity$35 parent;

   @Override
   public void run() {
      Glide.get(this.parent.activity).clearMemory();
   }
}
