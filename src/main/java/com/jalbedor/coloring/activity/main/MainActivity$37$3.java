package com.jalbedor.coloring.activity.main;

import android.content.Context;

import com.bumptech.glide.Glide;

class MainActivity$37$3 implements Runnable {
   MainActivity$37 parent;

   @Override
   public void run() {
      // Only the Glide call, on the UI thread.
      Glide.get((Context) this.parent.activity).clearMemory();
   }
}
