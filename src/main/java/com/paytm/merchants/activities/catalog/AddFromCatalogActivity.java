/*
 * Lets the seller add a product from the catalog in one of two modes, chosen once in onCreate by
 * whether the launch intent carries a "query" string. With no query it shows a single
 * AddVariantFragment built from the parcelled "data" extra and hides the tab strip and pager. With
 * a query it shows a tabbed pager of results titled with that query and hides the single-fragment
 * container. The activity is registered on the Otto bus from onCreate until onDestroy, so a
 * FinishLastScreenEvent posted in that span closes it. fetchCategoryName loads the category tree
 * over Volley and passes it to SelectProductActivity as a parcelable list.
 */
package com.paytm.merchants.activities.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.adapters.CatalogAddPagerAdapter;
import com.paytm.merchants.fragments.catalog.AddVariantFragment;
import com.paytm.merchants.models.Item;
import com.paytm.merchants.models.event.FinishLastScreenEvent;
import com.paytm.merchants.models.event.SearchCatalogEvent;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.PagerSlideTabStrip;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;

public class AddFromCatalogActivity extends AppCompatActivity {

    public ProgressBar mProgressDialog;

    public Toolbar toolbar;

    public PagerSlideTabStrip tabs;
    /**
     * In this class it is written only in onPageSelected, so it stays at its default 0 until the
     * user changes tabs.
     */
    public int selectedPage;

    /**
     * The event's content is ignored; receiving any FinishLastScreenEvent while registered is
     * enough to close this screen.
     */
    @Subscribe
    public void answerBadgeCountEventCall(FinishLastScreenEvent event) {
        finish();
    }

    /**
     * With no network, only a toast is shown and no request is queued. Otherwise the progress bar
     * stays visible until the response or error handler hides it.
     */
    public void fetchCategoryName() {
        if (!Utils.isNetworkEnabled(this)) {
            ToastUtils.showToast(this, getString(R.string.network_error));
        } else {
            mProgressDialog.setVisibility(View.VISIBLE);

            String url = UrlBuilder.getCategoryTree(this);
            // The response body is parsed straight into an Item array. Both callbacks hide the
            // progress bar, so it does not stay on screen after the request ends.
            GsonRequest<Item[]> myReq = new GsonRequest<Item[]>(
                    this,
                    url,
                    Item[].class,
                    new Response.Listener<Item[]>() {

                        @Override
                        public void onResponse(Item[] mItemArray) {
                            try {

                                mProgressDialog.setVisibility(View.GONE);
                                ArrayList<Item> mItem = new ArrayList<>();
                                // Arrays.asList wraps the array so that addAll can copy it into an
                                // ArrayList, which is the type putParcelableArrayListExtra takes.
                                mItem.addAll(Arrays.asList(mItemArray));
                                Intent mIntent = new Intent(AddFromCatalogActivity.this, SelectProductActivity.class);
                                mIntent.putParcelableArrayListExtra("mItem", mItem);
                                mIntent.putExtra("screenName", getString(R.string.select_product_category));
                                startActivity(mIntent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            mProgressDialog.setVisibility(View.GONE);
                            ToastUtils.showToast(AddFromCatalogActivity.this, getString(R.string.network_error));
                        }
                    });

            VolleyWrapper.getRequestQueue().add(myReq);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_from_catalog);
        toolbar = findViewById(R.id.tool_bar);
        // Registration here is paired with unregister in onDestroy, so bus events are received
        // only while the activity exists.
        Utils.getOttoBusInstance().register(this);
        mProgressDialog = (ProgressBar) findViewById(R.id.progressBar);

        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        // setSupportActionBar was just given a toolbar, so the action bar returned here is the one
        // backed by that toolbar.
        ab.setDisplayHomeAsUpEnabled(true);

        // Only a null query selects single-fragment mode. An empty string is not null, so it still
        // opens the tabbed mode.
        String query = getIntent().getStringExtra("query");
        if (query == null) {
            AddVariantFragment addVariantFragment = AddVariantFragment
                    .newInstance((SearchCatalogEvent) getIntent().getParcelableExtra("data"));
            getSupportFragmentManager().
                    beginTransaction().
                    replace(R.id.content, addVariantFragment, AddVariantFragment.TAG).
                    commit();
            getSupportActionBar().setTitle(R.string.catalog);
            // In this mode only the content container is shown; the tab strip and pager are
            // hidden.
            findViewById(R.id.tabs).setVisibility(View.GONE);
            findViewById(R.id.pager).setVisibility(View.GONE);
            findViewById(R.id.content).setVisibility(View.VISIBLE);
        } else {

            getSupportActionBar().setTitle(query);

            tabs = (PagerSlideTabStrip) findViewById(R.id.tabs);
            ViewPager pager = (ViewPager) findViewById(R.id.pager);
            CatalogAddPagerAdapter adapter = new CatalogAddPagerAdapter(this, getSupportFragmentManager(),query);

            pager.setAdapter(adapter);

            tabs.setViewPager(pager);
            // Setting the limit to the page count keeps every tab's fragment in memory. For
            // example, with 2 pages and a limit of 2, switching tabs never recreates either one.
            pager.setOffscreenPageLimit(adapter.getCount());

            tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    // The new index is stored before the analytics event is logged. Index 0 logs
                    // one event, and every other index logs the second one.
                    selectedPage = i;
                    if (i == 0) {
                        // first tab (all products) selected
                        AnalyticsHelper.setAnalyticsDataEvent(AddFromCatalogActivity.this, "seller_panel_add_product_all_products_clicked");
                    } else {
                        // "your catalog" tab selected
                        AnalyticsHelper.setAnalyticsDataEvent(AddFromCatalogActivity.this, "seller_panel_add_product_your_catalog_clicked");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }


    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching an activity that is
        // being torn down.
        Utils.getOttoBusInstance().unregister(this);
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Uses the reverse of the slide-in/slide-out pair used when screens are opened, so
                // the back animation mirrors the forward one.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
