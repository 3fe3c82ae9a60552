/*
 * Fills GraphActivity's two hooks: a fixed title and a GraphOrderAdapter given the period position
 * read from the intent.
 */
package com.paytm.merchants.activities.graph;

import com.paytm.merchants.adapters.GraphOrderAdapter;

/**
 * Graphs of sales (tab 0) and new orders (tab 1).
 */
public class GraphOrderActivity extends GraphActivity {

    @Override
    protected String title() {
        return "Sales and Orders";
    }

    @Override
    protected GraphOrderAdapter createAdapter(int spinnerPosition) {
        return new GraphOrderAdapter(this, getSupportFragmentManager(), spinnerPosition);
    }
}
