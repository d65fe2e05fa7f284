/*
 * Advertisement record filled by Gson from the JSON keys named in each @SerializedName, and
 * sortable by its ordered value.
 */
package com.jalbedor.coloring.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;

public class Ads implements Comparable<Ads> {

    @SerializedName(value = "pk")
    public int id;

    @SerializedName(value = "name")
    public String name;

    @SerializedName(value = "type")
    public String type;

    @SerializedName(value = "category_pk")
    public int categoryId;

    @SerializedName(value = "country")
    public ArrayList<String> country;

    @SerializedName(value = "expt_country")
    public int exptCountry;

    @SerializedName(value = "language")
    public ArrayList<String> language;

    @SerializedName(value = "expt_language")
    public int exptLanguage;

    @SerializedName(value = "market")
    public String market;

    @SerializedName(value = "image")
    public String image;

    @SerializedName(value = "link")
    public String link;

    @SerializedName(value = "app_id")
    public String appId;

    @SerializedName(value = "state")
    public int state;

    @SerializedName(value = "ordered")
    public int ordered;

    /**
     * Sorts in ascending order of ordered. For ordered 3 and 5, compare returns 3 - 5 = -2, so the
     * first ad comes first. Equal values return 0.
     */
    public static final Comparator<Ads> ORDER_COMPARATOR = new Comparator<Ads>() {
        @Override
        public int compare(Ads objectA, Ads objectB) {
            return compareOrder(objectA, objectB);
        }

        public int compareOrder(Ads objectA, Ads objectB) {
            return (objectA.ordered - objectB.ordered);
        }
    };

    /**
     * The natural order matches ORDER_COMPARATOR, so sorting a list of ads without a comparator
     * gives the same ascending order by ordered.
     */
    @Override
    public int compareTo(Ads object) {
        return compareOrder(object);
    }

    public int compareOrder(Ads objectB) {
        return (this.ordered - objectB.ordered);
    }

    @Override
    public String toString() {
        // Includes only id, name, type, category, country and appId. The other fields are left out
        // of the text.
        return "pk : " + this.id + " name : " + this.name + " type : " + this.type + " category : " + this.categoryId + " country " + this.country + " appId " + this.appId;
    }
}
