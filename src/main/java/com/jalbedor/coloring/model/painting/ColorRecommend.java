/*
 * Mutable pair of an int color and a boolean isFavorite flag.
 */
package com.jalbedor.coloring.model.painting;

public class ColorRecommend {
    public int color;
    public boolean isFavorite;
}
