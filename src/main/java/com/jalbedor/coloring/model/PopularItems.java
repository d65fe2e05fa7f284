/*
 * Lazily created, process-wide holder for one list of popular ids, reached through getInstance.
 */
package com.jalbedor.coloring.model;

import java.util.ArrayList;

public class PopularItems {

    private static PopularItems instance;
    private ArrayList<Integer> popularIds;

    private PopularItems(){}

    public static PopularItems getInstance() {
        if (instance == null) {
            instance = new PopularItems();
        }
        return instance;
    }

    /**
     * Null or empty lists are ignored, so an earlier non-empty list stays in place. The list is
     * stored by reference, and getPopularIds returns null until a non-empty list has been set.
     */
    public void setPopularIds(ArrayList<Integer> ids) {
        if(ids != null && ids.size() > 0) {
            this.popularIds = ids;
        }
        return;
    }

    public ArrayList<Integer> getPopularIds() {
        return popularIds;
    }
}
