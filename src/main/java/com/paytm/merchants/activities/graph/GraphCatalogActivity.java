package com.paytm.merchants.activities.graph;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.paytm.merchants.R;
import com.paytm.merchants.adapters.CatalogSellingAdapter;
import com.paytm.merchants.widget.PagerSlideTabStrip;

/**
 * Top selling products (SellingFragment pages, tabs from R.array.catalogtoplowtab). Started with
 * no extras. The pages add their own period menu.
 */
public class GraphCatalogActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public PagerSlideTabStrip tabs;
    public ViewPager pager;
    public CatalogSellingAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Top Selling Products");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabs = (PagerSlideTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new CatalogSellingAdapter(GraphCatalogActivity.this, getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
