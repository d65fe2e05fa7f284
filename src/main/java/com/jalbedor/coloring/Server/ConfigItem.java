/*
 * Gson-mapped shape of the remote config JSON; RequestURL.parseConfig reads it and joins most of
 * these path strings onto baseUrl.
 */
package com.jalbedor.coloring.Server;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfigItem implements Serializable {
    @SerializedName("base_url") public String baseUrl;
    /**
     * Filled from the JSON key "name", with "categroy_list" and "category_list" also accepted;
     * parseConfig appends the value to baseUrl to form categoryUrl.
     */
    @SerializedName(value = "name", alternate = {"categroy_list", "category_list"}) public String categoryList;
    @SerializedName("items") public String items;
    @SerializedName("popular") public String popular;
    @SerializedName("app_version") public NeedUpdate appVersion;
    @SerializedName("version") public String version;
    @SerializedName("painting_count") public String paintingCount;
    @SerializedName("sale_purchase") public String salePurchase;
    @SerializedName("limit_free") public String limitFree;
    @SerializedName("ads_list") public String adsList;
    @SerializedName("coupon_api") public String couponApi;
}
