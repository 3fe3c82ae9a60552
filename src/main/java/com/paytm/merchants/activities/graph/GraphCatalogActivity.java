/*
 * Fills GraphActivity's two hooks with a fixed title and a CatalogSellingAdapter; the period
 * position passed in is dropped.
 */
package com.paytm.merchants.activities.graph;

import com.paytm.merchants.adapters.CatalogSellingAdapter;

/**
 * Top selling products (SellingFragment pages, tabs from R.array.catalogtoplowtab); started with no extras.
 */
public class GraphCatalogActivity extends GraphActivity {

    @Override
    protected String title() {
        return "Top Selling Products";
    }

    @Override
    protected CatalogSellingAdapter createAdapter(int spinnerPosition) {
        return new CatalogSellingAdapter(this, getSupportFragmentManager());
    }
}
