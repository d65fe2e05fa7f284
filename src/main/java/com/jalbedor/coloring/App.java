/*
 * Keeps app-wide state in static fields: the premium and coupon flags that screens read to decide
 * on ads and the pay mark, and the listing thresholds. onCreate stores the instance, sets Realm's
 * default configuration once and restores the flags from AppProperty. restoreState, refreshState,
 * onPremiumPurchased and onAdUnlocked all end in isCouponActive, which recomputes isCouponUser,
 * hidePaymark and adsDisabled together. getContext and ensureInitialized depend on onCreate having
 * set instance first. sendScreenView and sendEvent wrap Firebase Analytics events.
 */
package com.jalbedor.coloring;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;
import com.jalbedor.coloring.util.Realm.DataMigration;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The application: holds the purchase and coupon flags that the screens read, Realm's default
 * configuration, and the analytics calls.
 */
public class App extends Application {

    /**
     * Set in onCreate and null before it, so getContext and ensureInitialized must not run
     * earlier.
     */
    public static App instance;

    /**
     * Loaded from the stored int "premium" in restoreState, where 1 means bought, and set by
     * onPremiumPurchased.
     */
    public static boolean isPremium = false;
    /** Set while a coupon grants free time; such a user sees neither the pay mark nor ads. */
    public static boolean isCouponUser = false;
    /**
     * Recomputed only in isCouponActive: true when the user is premium or a coupon is active.
     */
    public static boolean adsDisabled = false;
    public static boolean hidePaymark = false;

    /** Items and categories are listed when their state is above these. */
    public static int minState = 2;
    public static int minItemState = 2;
    public static int categoryState = 2;

    /**
     * File name for Realm's default configuration; it must be set before ensureInitialized runs to
     * take effect.
     */
    public static String realmConfigValue = "coloring.realm";

    private static boolean initialized = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ensureInitialized();
        restoreState();
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * Synchronized together with the initialized flag, so Realm.init and the default configuration
     * run once per process even when several callers reach this.
     */
    public static synchronized void ensureInitialized() {
        if (initialized) {
            return;
        }
        // Realm.init has to come before a RealmConfiguration is built.
        Realm.init(getContext());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name(realmConfigValue)
                .migration(new DataMigration())
                .build());
        initialized = true;
    }

    public static void initOnLaunch() {
        Fabric.with(getContext(), new Crashlytics());
    }

    public static void postInitOnLaunch() {
        refreshState();
    }

    /** Reads the stored purchase, then the coupon state. */
    public static void restoreState() {
        // Any stored value other than 1 counts as not premium.
        isPremium = AppProperty.getInstance().loadInt("premium") == 1;
        refreshCouponState();
    }

    public static void refreshState() {
        restoreState();
    }

    public static void refreshCouponState() {
        // Called only for its effect on the three flags; the returned value is dropped.
        isCouponActive();
    }

    public static boolean isCouponActive() {
        boolean active = AppProperty.getInstance().isCouponActive();
        isCouponUser = active;
        hidePaymark = active;
        // Example: premium with no coupon gives adsDisabled true but hidePaymark false; a coupon
        // without a purchase sets all three true.
        adsDisabled = isPremium || active;
        return active;
    }

    public static void onPremiumPurchased() {
        isPremium = true;
        // Persisted before the flags are recomputed, so a later restoreState reads the purchase
        // back.
        AppProperty.getInstance().saveInt("premium", 1);
        refreshCouponState();
    }

    public static void onAdUnlocked() {
        // Sets no flag itself; it only re-reads the stored state.
        refreshState();
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void sendScreenView(String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        FirebaseAnalytics.getInstance(this).logEvent("screen_view", params);
    }

    public void sendEvent(String category, String action, String label, Long value) {
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("action", action);
        params.putString("label", label);
        if (value != null) {
            params.putLong("value", value);
        }
        // The event name is the category rather than a fixed name; action and label travel as
        // parameters, and value only when it is non-null.
        FirebaseAnalytics.getInstance(this).logEvent(category, params);
    }
}
