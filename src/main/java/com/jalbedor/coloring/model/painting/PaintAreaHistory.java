/*
 * Mutable record pairing a PaintArea with two int values, color and beforeColor.
 */
package com.jalbedor.coloring.model.painting;

public class PaintAreaHistory {
    public PaintArea paintArea;
    public int color;
    public int beforeColor;
}
