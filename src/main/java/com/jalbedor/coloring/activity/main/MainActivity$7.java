/*
 * After each edit, rewrites the field's text into groups of four characters separated by dashes,
 * capped at 19 characters.
 */
package com.jalbedor.coloring.activity.main;

import android.text.Editable;
import android.text.TextWatcher;

class MainActivity$7 implements TextWatcher {
  boolean isFormatting;
  final MainActivity activity;

  MainActivity$7(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  // formats the input as XXXX-XXXX-XXXX-XXXX
  @Override
  public void afterTextChanged(Editable s) {
    // The replace below fires this watcher again; the flag makes that nested call skip formatting
    // instead of recursing.
    if(!this.isFormatting) {
      this.isFormatting = true;
      StringBuilder sb = new StringBuilder();
      // Removing the old dashes first lets them be reinserted at fixed positions after any insert
      // or delete.
      sb.append(s.toString().replace("-", ""));
      if(sb.length() > 4) {
        sb.insert(4, "-");
      }

      if(sb.length() > 9) {
        sb.insert(9, "-");
      }

      if(sb.length() > 14) {
        sb.insert(14, "-");
      }

      // For example, pasting the 18 characters ABCDEFGHIJKLMNOPQR gives ABCD-EFGH-IJKL-MNOPQR (21
      // characters), which is cut to ABCD-EFGH-IJKL-MNOP.
      if(sb.length() > 19) {
        sb.delete(19, sb.length());
      }

      s.replace(0, s.length(), sb.toString());
      this.isFormatting = false;
    }

  }
}
