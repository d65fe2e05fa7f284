/*
 * Input callback for the coupon code dialog: passes the typed code to applyCoupon, or drops the
 * input while a coupon is already being processed.
 */
package com.jalbedor.coloring.activity.main;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;

class MainActivity$6 implements MaterialDialog.InputCallback {
    final MainActivity activity;

    MainActivity$6(MainActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
      // Guards against a second submit starting a parallel request.
      if(!activity.isCouponProcessing) {
        String couponCode = input.toString();
        activity.applyCoupon(couponCode);
      }

    }
}
