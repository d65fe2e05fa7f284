/*
 * Mutable holder for a single int color value.
 */
package com.jalbedor.coloring.model;

public class SaveColors{
    public int color;
}
