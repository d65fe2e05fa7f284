/*
 * On the UI thread, shows a short toast of the saved file's path followed by " saved".
 */
package com.jalbedor.coloring.activity.main;

import android.widget.Toast;

class MainActivity$38$1$1 implements Runnable {
   final MainActivity$38$1 parent;
   final String path;

   MainActivity$38$1$1(MainActivity$38$1 parent, String path) {
      this.parent = parent;
      this.path = path;
   }

   @Override
   public void run() {
      Toast.makeText(this.parent.parent.activity, this.path + " saved", Toast.LENGTH_SHORT).show();
   }
}
