package com.jalbedor.coloring.activity.main;

/**
 * The grid adapter that PageGridAdapter$1 and PageGridAdapter$2 report image loads to; the pages
 * show their grids through PageRecyclerViewAdapter.
 */
class PageGridAdapter {
}
