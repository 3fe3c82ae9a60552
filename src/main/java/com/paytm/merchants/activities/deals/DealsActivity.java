/*
 * Sets up the toolbar, then connects a DealsPagerAdapter to the pager and the tab strip to the
 * pager, and finally selects the opening page. Both ways out, the back key and the toolbar's up
 * arrow, close the screen with the same slide-out animation.
 */
package com.paytm.merchants.activities.deals;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.paytm.merchants.R;
import com.paytm.merchants.adapters.DealsPagerAdapter;
import com.paytm.merchants.constant.Constant;
import com.paytm.merchants.widget.PagerSlideTabStrip;

/**
 * Deals and vouchers: the Redeem page (RedeemDealFragment) and the My Deals page
 * (MyDealsListFragment) in a tabbed pager. onActivityResult is not overridden, so the scan result
 * reaches RedeemDealFragment.
 */
public class DealsActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public PagerSlideTabStrip tabs;
    public ViewPager pager;
    public DealsPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getString(R.string.deals_and_voucher_text));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabs = (PagerSlideTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new DealsPagerAdapter(DealsActivity.this, getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        // Opens on the page whose index is Constant.TabsStatusDeals.REDEEMED rather than the first
        // page. A ViewPager clamps an index beyond its pages to its last page.
        pager.setCurrentItem(Constant.TabsStatusDeals.REDEEMED);
    }

    @Override
    public void onBackPressed() {
        // Set after super has started finishing, so the slide replaces the default exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Repeats the back-key animation so that both ways of leaving look the same.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
