package com.jalbedor.coloring.model.Filter;

/**
 * One entry of the filter, texture or edit lists: its button image, its label, the kind of effect
 * (type), the effect's resource or colour (res) and its starting value.
 */
public class FilterItem {
    public int imageResId;
    public String name;
    public int type;
    public int res;
    public float value;

    public FilterItem(int imageResId, String name, int type, int res, float value) {
        this.imageResId = imageResId;
        this.name = name;
        this.type = type;
        this.res = res;
        this.value = value;
    }
}
