/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.jalbedor.coloring.data.PaletteType;

public class PaletteType {
}
