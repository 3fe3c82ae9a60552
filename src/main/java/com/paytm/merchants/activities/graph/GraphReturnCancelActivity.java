/*
 * Fills GraphActivity's two hooks: a fixed title and a GraphReturnAdapter given the period
 * position read from the intent.
 */
package com.paytm.merchants.activities.graph;

import com.paytm.merchants.adapters.GraphReturnAdapter;

/**
 * Graphs of returns (tab 0) and cancellations (tab 1).
 */
public class GraphReturnCancelActivity extends GraphActivity {

    @Override
    protected String title() {
        return "Returns and Cancellations";
    }

    @Override
    protected GraphReturnAdapter createAdapter(int spinnerPosition) {
        return new GraphReturnAdapter(this, getSupportFragmentManager(), spinnerPosition);
    }
}
