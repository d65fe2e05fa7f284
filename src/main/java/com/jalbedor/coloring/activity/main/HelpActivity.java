/*
 * Shows the help layout, logs a screen view to analytics, and closes itself when its back button
 * is tapped.
 */
package com.jalbedor.coloring.activity.main;

import android.os.Bundle;
import android.view.View;

import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.activity.BaseActivity;

/**
 * Help screen from the drawer: a scrolling help text with a back button.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // An analytics failure is only printed, so it never stops the screen from opening.
        try {
            ((App) getApplication()).sendScreenView("HelpActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
