/*
 * Gson-mapped coupon info holding three integers, read from the server_time, free_end_time and
 * free_cpt_value JSON keys.
 */
package com.jalbedor.coloring.model;

import com.google.gson.annotations.SerializedName;

public class MyCouponList {

    @SerializedName(value = "server_time")
    public int serverTime;

    @SerializedName(value = "free_end_time")
    public int freeEndTime;

    @SerializedName(value = "free_cpt_value")
    public int freeCptValue;
}
