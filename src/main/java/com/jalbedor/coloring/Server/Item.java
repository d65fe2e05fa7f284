/*
 * Gson-mapped painting item with two orderings: the ORDER comparator, which looks at recommend and
 * then pk, and natural ordering through compareTo, which uses pk alone.
 */
package com.jalbedor.coloring.Server;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;

public class Item implements Serializable, Comparable {
    @SerializedName("pk")    public int pk;
    @SerializedName("version")    public long version;
    @SerializedName("link")    public String link;
    @SerializedName(value = "name1", alternate = {"categoryPk", "category_pk"})    public int categoryPk;
    @SerializedName(value = "name2", alternate = {"check", "recommend"})    public int recommend;
    @SerializedName("file_name")    public String fileName;
    @SerializedName("state")    public int state;

    // Recommended items sort after the others; ties fall back to pk order.
    public static final Comparator<Item> ORDER = new Comparator<Item>()
    {
        @Override
        public int compare(Item item, Item aThat)
        {
            int ret = 1;
            // Only a value of exactly 1 counts as recommended, so 2 sorts with the ordinary items;
            // example: recommend 1 against 0 gives 1, placing the first item after the second.
            if(item.recommend == 1) {
                if(aThat.recommend == 1) {
                    ret = item.pk - aThat.pk;
                } else {
                    ret = 1;
                }
            } else {
                if(aThat.recommend == 1) {
                    ret = -1;
                } else {
                    // With neither item recommended, pk decides: pk 3 against pk 7 gives -4, so 3
                    // comes first.
                    ret = item.pk - aThat.pk;
                }
            }
            return ret;
        }
    };

    /**
     * The argument is cast without a check, so a non-Item throws ClassCastException and null
     * throws NullPointerException.
     */
    @Override public int compareTo(Object aThat) {
        return compareByPk((Item)aThat);
    }

    public int compareByPk(Item aThat) {
        return this.pk - aThat.pk;
    }
}
