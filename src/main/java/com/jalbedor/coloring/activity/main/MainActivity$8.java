/*
 * Submits a coupon code and PIN to the server. On an HTTP success, it either shows the returned
 * coupon info or reloads the pages, depending on the result field. Both activity calls run on the
 * thread that executes this task.
 */
package com.jalbedor.coloring.activity.main;

import com.google.gson.Gson;
import com.jalbedor.coloring.Server.CouponInputUseRequest;
import com.jalbedor.coloring.model.CouponResult;

import okhttp3.Response;

class  MainActivity$8 implements Runnable {
   final MainActivity activity;
   final String couponCode;
   final String couponPin;

   MainActivity$8(MainActivity activity, String couponCode, String couponPin) {
    this.activity = activity;
    this.couponCode = couponCode;
    this.couponPin = couponPin;
  }

    @Override
    public void run() {
      CouponInputUseRequest request = new CouponInputUseRequest(this.couponCode, this.couponPin);

      try {
        Response response = request.execute();
        // string() consumes the body, so it is read once, before the status check.
        String data = response.body().string();
        if(response.isSuccessful()) {
          CouponResult couponResult = (new Gson()).fromJson(data, CouponResult.class);
          // Only result 1 shows couponResult.info; any other value, such as 0, reloads the pages.
          if(couponResult.result == 1) {
            activity.showCouponInfo(couponResult.info);
          } else {
            activity.reloadPages();
          }

        }
      } catch (Exception e) {
        // Network and JSON parse errors are only logged, and the user sees no change.
        e.printStackTrace();
      }
    }
}
