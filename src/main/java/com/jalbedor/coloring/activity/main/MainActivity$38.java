/*
 * Dialog button handler that deletes the selected item's saved painting, refreshes the pager so
 * its pages reflect the deletion, then closes the dialog.
 */
package com.jalbedor.coloring.activity.main;

import android.content.DialogInterface;

import com.jalbedor.coloring.util.painting.file.PaintingFileManager;

class MainActivity$38 implements DialogInterface.OnClickListener {
   final MainActivity activity;

   MainActivity$38(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      PaintingFileManager.getInstance().deleteSavedPainting(this.activity.selectedItem.saveId);
      // With no pager, the deletion still happens.
      if(this.activity.mPager != null) {
         this.activity.mPager.getAdapter().notifyDataSetChanged();
      }

      dialog.dismiss();
   }
}
