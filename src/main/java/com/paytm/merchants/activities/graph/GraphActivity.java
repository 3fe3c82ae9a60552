/*
 * Template for the graph screens. onCreate lays out the shared tab-pager screen and asks the
 * subclass for its title and its adapter. It then gives the adapter to the pager and the pager to
 * the tab strip, and opens the requested page. Subclasses only supply the two abstract methods.
 */
package com.paytm.merchants.activities.graph;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.paytm.merchants.R;
import com.paytm.merchants.widget.PagerSlideTabStrip;

/**
 * A graph screen: a toolbar with its title and a tab strip over the pages of its adapter. Extras:
 * "spinnerSelectedPosition", the Home period (0-2) each page starts with, and "selectedTab", the
 * page to open; both default to 0. The pages add their own period menu.
 */
public abstract class GraphActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public PagerSlideTabStrip tabs;
    public ViewPager pager;

    protected abstract String title();

    /**
     * Called once from onCreate with the period extra; an implementation may ignore it.
     */
    protected abstract PagerAdapter createAdapter(int spinnerPosition);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(title());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabs = (PagerSlideTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(createAdapter(getIntent().getIntExtra("spinnerSelectedPosition", 0)));
        tabs.setViewPager(pager);
        // Runs after the adapter is set, because a ViewPager without an adapter ignores a
        // selection. An index beyond the pages is clamped to the last one.
        pager.setCurrentItem(getIntent().getIntExtra("selectedTab", 0));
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
