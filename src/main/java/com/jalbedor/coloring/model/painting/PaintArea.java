/*
 * Region placed at posX, posY with a given width and height plus a boolean array. The constructor
 * keeps the caller's array by reference rather than copying it.
 */
package com.jalbedor.coloring.model.painting;

public class PaintArea {

    public boolean[] paints;
    public int posX;
    public int posY;
    public int width;
    public int height;

    public PaintArea(boolean[] paints, int startX, int startY, int width, int height) {
        this.paints = paints;
        this.posX = startX;
        this.posY = startY;
        this.width = width;
        this.height = height;
    }
}
