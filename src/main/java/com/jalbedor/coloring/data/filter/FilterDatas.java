/*
 * Holds three fixed tables of FilterItem entries, for filters, textures and edits, built fresh for
 * each FilterDatas instance. Each entry pairs an icon drawable and a label with an int code, a
 * resource or value int and a float. The label strings are read through App.getContext() while the
 * fields initialize, so the application context must exist before construction. The labels are
 * resolved once, in the locale active at that moment, and do not change later.
 */
package com.jalbedor.coloring.data.filter;

import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.model.Filter.FilterItem;

/**
 * Across the tables, the third argument is 0 to 3 for filters, 4, 5 or 8 for textures and 6 for
 * edits. The fourth argument depends on that code: a raw resource with 1, a drawable with 2, 5 or
 * 8, a plain int literal with 3, and 0 for the none entries and every edit. The float is 0.0F
 * everywhere except the edits, which carry 1.0, 1.5, 2.0, 90.0 and 0.0. The arrays are public and
 * mutable, so callers share and can change one instance's entries.
 */
public class FilterDatas {

    // Filter
    public FilterItem[] filters = new FilterItem[] {
            new FilterItem(R.drawable.ib_filter_01_none, App.getContext().getString(R.string.filter_01), 0, 0, 0.0F),
            new FilterItem(R.drawable.ib_filter_02_blue, App.getContext().getString(R.string.filter_02), 1, R.raw.blue, 0.0F),
            new FilterItem(R.drawable.ib_filter_03_dot, App.getContext().getString(R.string.filter_03), 2, R.drawable.img_filter_dot, 0.0F),
            new FilterItem(R.drawable.ib_filter_04_lighter, App.getContext().getString(R.string.filter_04), 1, R.raw.lighter, 0.0F),
            new FilterItem(R.drawable.ib_filter_06_rainbow, App.getContext().getString(R.string.filter_06), 2, R.drawable.img_filter_rainbow, 0.0F),
            new FilterItem(R.drawable.ib_filter_07_vivid, App.getContext().getString(R.string.filter_07), 1, R.raw.vivid, 0.0F),
            new FilterItem(R.drawable.ib_filter_08_white, App.getContext().getString(R.string.filter_08), 3, 16777215, 0.0F),
            new FilterItem(R.drawable.ib_filter_09_lightgray, App.getContext().getString(R.string.filter_09), 3, 12698049, 0.0F),
            new FilterItem(R.drawable.ib_filter_10_deepgray, App.getContext().getString(R.string.filter_10), 3, 7631988, 0.0F),
    };

    // Texture
    public FilterItem[] textures = new FilterItem[] {
            new FilterItem(R.drawable.ib_texture_00_none, App.getContext().getString(R.string.filter_texture_01), 4, 0, 0.0F),
            new FilterItem(R.drawable.ib_texture_01_basket, App.getContext().getString(R.string.filter_texture_02), 5, R.drawable.img_texture_basket, 0.0F),
            new FilterItem(R.drawable.ib_texture_02_brush, App.getContext().getString(R.string.filter_texture_03), 5, R.drawable.img_texture_brush, 0.0F),
            new FilterItem(R.drawable.ib_texture_03_drop, App.getContext().getString(R.string.filter_texture_04), 5, R.drawable.img_texture_drop, 0.0F),
            new FilterItem(R.drawable.ib_texture_04_jean, App.getContext().getString(R.string.filter_texture_05), 5, R.drawable.img_texture_jean, 0.0F),
            new FilterItem(R.drawable.ib_texture_05_leather, App.getContext().getString(R.string.filter_texture_06), 5, R.drawable.img_texture_leather, 0.0F),
            new FilterItem(R.drawable.ib_texture_06_metal, App.getContext().getString(R.string.filter_texture_07), 5, R.drawable.img_texture_metal, 0.0F),
            new FilterItem(R.drawable.ib_texture_07_paper, App.getContext().getString(R.string.filter_texture_08), 5, R.drawable.img_texture_paper, 0.0F),
            new FilterItem(R.drawable.ib_texture_08_pool, App.getContext().getString(R.string.filter_texture_09), 5, R.drawable.img_texture_pool, 0.0F),
            new FilterItem(R.drawable.ib_texture_09_stone, App.getContext().getString(R.string.filter_texture_10), 8, R.drawable.img_texture_stone, 0.0F),
            new FilterItem(R.drawable.ib_texture_10_brick, App.getContext().getString(R.string.filter_texture_11), 5, R.drawable.img_texture_brick, 0.0F),
            new FilterItem(R.drawable.ib_texture_11_wall, App.getContext().getString(R.string.filter_texture_12), 5, R.drawable.img_texture_wall, 0.0F),
            new FilterItem(R.drawable.ib_texture_12_wood, App.getContext().getString(R.string.filter_texture_13), 5, R.drawable.img_texture_wood, 0.0F),
    };

    // Edit
    public FilterItem[] edits = new FilterItem[] {
            new FilterItem(R.drawable.ib_edit_01_satuation, App.getContext().getString(R.string.filter_edit_01), 6, 0, 1.0F),
            new FilterItem(R.drawable.ib_edit_02_brightness, App.getContext().getString(R.string.filter_edit_02), 6, 0, 1.5F),
            new FilterItem(R.drawable.ib_edit_03_contrast, App.getContext().getString(R.string.filter_edit_03), 6, 0, 2.0F),
            new FilterItem(R.drawable.ib_edit_04_hue, App.getContext().getString(R.string.filter_edit_04), 6, 0, 90.0F),
            new FilterItem(R.drawable.ib_edit_05_vignette, App.getContext().getString(R.string.filter_edit_05), 6, 0, 0.0F),
    };

}
