/*
 * Gson-mapped response holding the integer read from the JSON key result.
 */
package com.jalbedor.coloring.model;

import com.google.gson.annotations.SerializedName;

public class BasicResult {

    @SerializedName(value = "result")
    public int result;

}
