/*
 * Shows the premium offer and answers the caller with one result. onCreate records the showing,
 * reads the optional painting extras and wires the two buttons. The buy button, the close button
 * and the back key all end in finish() after setting a result built by buildResult, so the
 * painting extras travel back on every exit path.
 */
package com.jalbedor.coloring.activity.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import billing.Billing;

import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.activity.BaseActivity;
import com.jalbedor.coloring.model.painting.PaintingItem;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;

/**
 * Offers the premium purchase. A paid purchase makes the user premium and returns RESULT_OK;
 * closing returns RESULT_CANCELED. Opened for a painting ("item", "id"), both results hand the
 * painting back with "first" set, so the caller can offer the ad instead. Each showing is counted
 * (AppProperty.incrementVisiblePurchase).
 */
public class PurchaseActivity extends BaseActivity {
    static final String PRODUCT_PREMIUM = "premium";

    private PaintingItem item;
    private String itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        // A failure to report the screen view only prints a stack trace, so the purchase screen
        // still opens.
        try {
            ((App) getApplication()).sendScreenView("PurchaseActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs on every onCreate, so a recreated activity (for example after rotation) counts
        // as another showing.
        AppProperty.getInstance().incrementVisiblePurchase();
        // Both extras are absent when the screen is not opened for a painting; item then stays
        // null and buildResult adds nothing.
        item = (PaintingItem) getIntent().getSerializableExtra("item");
        itemId = getIntent().getStringExtra("id");

        findViewById(R.id.btn_purchase_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
        findViewById(R.id.btn_purchase_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    final void buy() {
        // When Billing.purchase returns false, the screen stays open after the toast, so the user
        // can try again or close.
        if (Billing.purchase(PRODUCT_PREMIUM)) {
            App.onPremiumPurchased();
            setResult(Activity.RESULT_OK, buildResult());
            finish();
        } else {
            Toast.makeText(this, R.string.purchase_not_completed, Toast.LENGTH_SHORT).show();
        }
    }

    final void close() {
        setResult(Activity.RESULT_CANCELED, buildResult());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through close so that the caller still gets RESULT_CANCELED with the painting
        // extras, not an empty result.
        close();
    }

    private Intent buildResult() {
        Intent result = new Intent();
        // The three extras are added only together; itemId may still be null if the opener passed
        // an item without an id.
        if (item != null) {
            result.putExtra("item", item);
            result.putExtra("id", itemId);
            result.putExtra("first", true);
        }
        return result;
    }
}
