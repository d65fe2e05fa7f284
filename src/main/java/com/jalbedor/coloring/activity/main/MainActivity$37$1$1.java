package com.jalbedor.coloring.activity.main;

import android.widget.Toast;

class MainActivity$37$1$1 implements Runnable {
   final MainActivity$37$1 parent;
   final String path;

   MainActivity$37$1$1(MainActivity$37$1 parent, String path) {
      this.parent = parent;
      this.path = path;
   }

   @Override
   public void run() {
      // 0 is Toast.LENGTH_SHORT; the message is the saved path.
      Toast.makeText(this.parent.parent.activity, this.path + " saved", 0).show();
   }
}
