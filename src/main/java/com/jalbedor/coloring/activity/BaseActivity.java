/*
 * Common base for the app's screens: in onCreate it makes sure the App is initialized and its
 * state restored, and turns on Firebase Analytics collection. It also reports activity start to
 * Google Analytics and wraps the base context with Typekit fonts.
 */
package com.jalbedor.coloring.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalbedor.coloring.App;
import com.tsengvn.typekit.TypekitContextWrapper;

public class BaseActivity extends AppCompatActivity {

    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate and before any subclass code that follows its super call, so
        // subclasses can rely on App state being ready.
        App.ensureInitialized();
        App.restoreState();

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setAnalyticsCollectionEnabled(true);
    }

    @Override protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Typekit fonts apply to views inflated by every
        // subclass.
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
