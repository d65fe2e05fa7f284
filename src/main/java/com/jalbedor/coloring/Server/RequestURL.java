/*
 * Holds the app's server URLs as shared static state, filled from a JSON config. applyConfig takes
 * fresh config text and loadSavedConfig re-reads the copy kept in AppProperty; both go through
 * parseConfig, which stores the text again and rebuilds the URLs. Request classes call
 * ensureLoaded before reading a field, so an empty value, such as after a process restart, is
 * refilled from the stored copy.
 */
package com.jalbedor.coloring.Server;

import com.google.gson.Gson;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;

public class RequestURL {
    public static String configUrl = "";
    public static String baseUrl = "";
    public static String defaultUrl = "http://content.example/";
    public static String categoryUrl = "";
    public static String itemsUrl = "";
    public static String popularUrl = "";
    public static String versionUrl = "";
    public static String supportUrl = "";
    public static String needUpdateUrl = "";
    public static String salePurchaseUrl = "";
    public static String limitFreeUrl = "";
    public static String adsListUrl = "";
    public static String paintingCountUrl = "";
    public static String couponUrl = "";

    public static boolean loadSavedConfig() {
        boolean ret = false;
        String val = AppProperty.getInstance().getConfig();
        // Text of 10 characters or fewer counts as no saved config, and false is returned without
        // touching any URL.
        if (val != null && val.length() > 10) {
            parseConfig(val);
            ret = true;
        }
        return ret;
    }

    public static void applyConfig(String configStr) {
        parseConfig(configStr);
    }

    private static void parseConfig(String val)  {
        if (val != null && val.length() > 10) {
            // parse and apply config json
            ConfigItem ci = new Gson().fromJson(val, ConfigItem.class);
            if (ci != null) {
                if (ci.baseUrl != null) {
                    // Only config that has a base_url is stored and applied; anything else leaves
                    // every URL as it was.
                    AppProperty.getInstance().setConfig(val);
                    baseUrl = ci.baseUrl;
                    // Adds a trailing slash so that joining works: base_url "x/api" becomes
                    // "x/api/", and adding "list.json" then gives "x/api/list.json".
                    if (!baseUrl.endsWith("/")) {
                        baseUrl += "/";
                    }

                    categoryUrl = baseUrl + ci.categoryList;
                    itemsUrl = baseUrl + ci.items;
                    popularUrl = baseUrl + ci.popular;
                    limitFreeUrl = baseUrl + ci.limitFree;
                    // The count, version, update, sale and coupon values are used as given, not
                    // joined to baseUrl.
                    paintingCountUrl = ci.paintingCount;
                    adsListUrl = baseUrl + ci.adsList;
                    versionUrl = ci.version;
                    needUpdateUrl = ci.appVersion.android;
                    salePurchaseUrl = ci.salePurchase;
                    couponUrl = ci.couponApi;
                }
            } else {
                // Reached only when Gson returns no object; malformed JSON throws from fromJson
                // before this point.
                loadSavedConfig();
            }
        }
    }

    /**
     * Reloads from storage when the given URL or baseUrl is empty; the caller passes the field's
     * current value and reads the field again afterwards to pick up the reloaded one.
     */
    public static void ensureLoaded(String url) {
        if(url.length() == 0 || baseUrl.length() == 0 ) {
            loadSavedConfig();
        }
    }
}
