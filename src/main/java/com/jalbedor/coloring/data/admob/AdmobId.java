/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.jalbedor.coloring.data.admob;

public class AdmobId {
}
