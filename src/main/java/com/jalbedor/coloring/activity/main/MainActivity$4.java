/*
 * Asks the server for the coupon state of a code without blocking the caller. It then either
 * stores the remaining free period or clears the stored coupon, refreshes the app-wide coupon
 * state and posts a follow-up to the UI thread.
 */
package com.jalbedor.coloring.activity.main;

import com.google.gson.Gson;
import com.jalbedor.coloring.App;
import com.jalbedor.coloring.Server.CouponMylistRequest;
import com.jalbedor.coloring.model.MyCouponList;
import com.jalbedor.coloring.util.Json.JsonUtil;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;

import okhttp3.Response;

class MainActivity$4 implements Runnable {
  final MainActivity activity;
  final String couponCode;

  MainActivity$4(MainActivity activity, String couponCode) {
    this.activity = activity;
    this.couponCode = couponCode;
  }

  @Override
  public void run() {
    CouponMylistRequest request = new CouponMylistRequest(this.couponCode);

    try {
      Response response = request.execute();
      // The body is read before the status check, because string() consumes it and it cannot be
      // read a second time.
      String data = response.body().string();
      if (response.isSuccessful() && JsonUtil.isValidJson(data)) {
        MyCouponList myCoupon = (new Gson()).fromJson(data, MyCouponList.class);
        if (myCoupon != null) {
          if (myCoupon.freeEndTime > 0) {
            // For example, freeEndTime 5000 and serverTime 3000 saves 2000; if the server time is
            // already past the end, nothing is saved or cleared.
            int duration = myCoupon.freeEndTime - myCoupon.serverTime;
            if (duration >= 0) {
              AppProperty.getInstance().saveCouponDuration(duration);
            }
          } else {
            AppProperty.getInstance().clearCoupon();
          }

          App.refreshCouponState();
          this.activity.runOnUiThread(new MainActivity$4$1(this));
        }
      }
    } catch (Exception e) {
      // Network, body and JSON failures are only logged, so no coupon state changes and the UI is
      // not updated.
      e.printStackTrace();
    }
  }
}
