/*
 * Builds the request for this user's coupon list, adding the OS and the default locale string,
 * such as en_US, as the language.
 */
package com.jalbedor.coloring.Server;

import com.jalbedor.coloring.util.Network.GetResultRequest;

import java.util.Locale;

public class CouponMylistRequest extends GetResultRequest {
    public CouponMylistRequest(String uuid)  {
        RequestURL.ensureLoaded(RequestURL.couponUrl);    // reload config
        url = RequestURL.couponUrl + "my_list&uuid=" + uuid
                + "&os=android&language=" + Locale.getDefault().toString();
    }
}
