/*
 * Input callback that stores the user's age only when the typed text is a non-negative number, and
 * ignores any other input.
 */
package com.jalbedor.coloring.activity.main;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;

class  MainActivity$5 implements MaterialDialog.InputCallback {
    final MainActivity activity;

    MainActivity$5(MainActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
      String text = input.toString();
      // Accepts "12" or "12.7" but rejects "-3", "12." and empty text, leaving the stored age
      // unchanged; very long digit strings don't throw, because the int cast saturates at
      // Integer.MAX_VALUE.
      if(text.matches("\\d+(?:\\.\\d+)?")) {
        // the pattern admits decimals, so parse as a double and truncate
        AppProperty.getInstance().setAge((int) Double.parseDouble(text));
      }

    }
}
