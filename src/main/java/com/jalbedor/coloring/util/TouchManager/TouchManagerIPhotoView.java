/*
 * Empty interface with no methods of its own.
 */
package com.jalbedor.coloring.util.TouchManager;

public interface TouchManagerIPhotoView {
}
