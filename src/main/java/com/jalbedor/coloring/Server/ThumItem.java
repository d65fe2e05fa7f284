/*
 * Gson-mapped pair of an item pk and its thumbnail string, read from the keys "pk" and
 * "thumbnail".
 */
package com.jalbedor.coloring.Server;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThumItem implements Serializable  {
    @SerializedName("pk")    public int pk;
    @SerializedName("thumbnail")    public String thumbnail;
}
