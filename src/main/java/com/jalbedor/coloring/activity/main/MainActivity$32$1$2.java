/*
 * Handles a low-memory report on the UI thread by clearing Glide's memory cache, then dismissing
 * the checking dialog if one exists and is showing.
 */
package com.jalbedor.coloring.activity.main;


import com.bumptech.glide.Glide;

class MainActivity$32$1$2 implements Runnable {
   final MainActivity$32$1 parent;

   MainActivity$32$1$2(MainActivity$32$1 parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      Glide.get(this.parent.parent.activity).clearMemory();
      // A null or hidden dialog is left alone.
      if(MainActivity.getCheckingDialog(this.parent.parent.activity) != null && MainActivity.getCheckingDialog(this.parent.parent.activity).isShowing()) {
         MainActivity.getCheckingDialog(this.parent.parent.activity).dismiss();
      }

   }
}
