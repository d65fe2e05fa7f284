/*
 * Holds one lazily created instance that exposes a fixed limit; initialize does nothing, so the
 * value stays 2000.
 */
package com.jalbedor.coloring.util.AdsManager;

public class LimitFreeManager {
    private static LimitFreeManager instance;
    /**
     * 1000 * 2 = 2000.
     */
    private int limit = 1000 * 2;
    public static LimitFreeManager getInstance() {
        if (instance == null) {
            instance = new LimitFreeManager();
        }
        return instance;
    }
    private LimitFreeManager() {
        initialize();
    }
    private void initialize() {

    }
    public int getLimit() { return limit; }
}
