/*
 * Builds the coupon request that applies a typed coupon; only the coupon text is URI-encoded, uuid
 * goes in as given, and justUse=1 is always sent.
 */
package com.jalbedor.coloring.Server;

import android.net.Uri;

import com.jalbedor.coloring.util.Network.GetResultRequest;

public class CouponInputUseRequest extends GetResultRequest {
    public CouponInputUseRequest(String uuid, String coupon)  {
        RequestURL.ensureLoaded(RequestURL.couponUrl);    // reload config
        url = RequestURL.couponUrl + "obtain&uuid=" +uuid +"&coupon=" + Uri.encode(coupon) + "&justUse=1";
    }
}
