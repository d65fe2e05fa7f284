/*
 * Extends BasicResult with a coupon list parsed from the nested info key.
 */
package com.jalbedor.coloring.model;

import com.google.gson.annotations.SerializedName;

public class CouponResult extends BasicResult {

    @SerializedName(value = "info")
    public MyCouponList info;

}
