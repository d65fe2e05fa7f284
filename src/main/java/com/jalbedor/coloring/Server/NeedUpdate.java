/*
 * Holds the app_version object from the config; parseConfig reads only its android entry, as
 * needUpdateUrl.
 */
package com.jalbedor.coloring.Server;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NeedUpdate implements Serializable {
    @SerializedName("android") public String android;
}
