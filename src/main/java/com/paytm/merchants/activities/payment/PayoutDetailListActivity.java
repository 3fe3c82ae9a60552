/*
 * Shows a paged list of payout order or adjustment entries for one settlement day, and can replace
 * that list with search results. onCreate turns the settled_at extra into UTC millis and requests
 * the first page of 10. The scroll listener asks for the next page, 10 rows further on, once the
 * last row comes into view. fetchPayoutOrderList parses each JSON array reply and hands it to
 * doAfterFetchCatalogList, which appends it to the shown list. The loading flag is the shared gate
 * for paging, and a search started from the menu returns through onActivityResult, sets
 * searchShown to stop paging, empties the list and fetches the search URL in its place.
 */
package com.paytm.merchants.activities.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.search.SearchPaymentActivity;
import com.paytm.merchants.adapters.PaymentOrderListAdapter;
import com.paytm.merchants.models.event.SearchPaymentEvent;
import com.paytm.merchants.models.payment.PaymentOrderModel;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class PayoutDetailListActivity extends AppCompatActivity {


    public RecyclerView mListOrders;
    public LinearLayoutManager mLayoutManager;
    /**
     * Another page may be requested only while this is true; fetchPayoutOrderList clears it before
     * each request, any reply or failure sets it again, and a successful reply with fewer than 10
     * rows clears it for good.
     */
    public boolean loading = false;
    public boolean isScrollEnable = false;
    public int visibleItemCount, totalItemCount, pastVisiblesItems;

    public ProgressBar mProgressDialog;
    public List<PaymentOrderModel> mPaymentOrderResponseList;
    public PaymentOrderListAdapter mPaymentOrderListAdapter;
    /**
     * Row offset of the most recently requested page; each scroll-triggered fetch moves it forward
     * by 10, matching the page size passed to the URL builder.
     */
    public int mOffset = 0;
    public String mTabIdString;
    public boolean isRevenue;
    // Set once search results are shown: they are the whole answer, never paged with the unfiltered list
    private boolean searchShown;

    public String mSettleAt;
    /**
     * Start of the settlement day in UTC millis; stays 0 when settled_at is missing or not in
     * yyyy-MM-dd form.
     */
    public long mSettleAtMillis;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout_detail_list);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Toolbar mToolbar = findViewById(R.id.tool_bar);
        mListOrders = findViewById(R.id.listOrders);
        mLayoutManager = new LinearLayoutManager(this);
        mProgressDialog = findViewById(R.id.progress);
        isRevenue = getIntent().getBooleanExtra("isRevenueAdjustment", false);
        mSettleAt = getIntent().getStringExtra("settled_at");
        int mOrderCount = getIntent().getIntExtra("orderCount", 0);
        // A revenue list is titled as order detail and any other as adjustment detail, both
        // followed by the order count from the intent, which is 0 if absent.
        if (isRevenue == true) {
            mToolbar.setTitle(getResources().getString(R.string.order_detail_text) + " (" + mOrderCount + " " + getResources().getString(R.string.orders) + ")");
        } else {
            mToolbar.setTitle(getResources().getString(R.string.adjustment_detail_text) + " (" + mOrderCount + " " + getResources().getString(R.string.orders) + ")");
        }
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mListOrders.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Parsing in UTC maps a yyyy-MM-dd value to that day's 00:00 UTC, so the millis sent to
        // the server do not shift with the device time zone; a null or malformed extra throws here
        // and is only logged.
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        df1.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            mSettleAtMillis = df1.parse(mSettleAt).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is built over this same list object, so the later addAll calls on it are
        // what the adapter shows.
        mPaymentOrderResponseList = new ArrayList<PaymentOrderModel>();
        mPaymentOrderListAdapter = new PaymentOrderListAdapter(this, mPaymentOrderResponseList, isRevenue);
        mListOrders.setAdapter(mPaymentOrderListAdapter);
        String url = UrlBuilder.getPayoutRevenueAdjustmentListURL(this, mOffset, 10, mSettleAtMillis, isRevenue);
        fetchPayoutOrderList(url);


        mListOrders.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                // Fires when the last laid-out row reaches the end of the data. For example, 10
                // rows with the first visible at 4 and 6 on screen give 4 + 6 = 10 >= 10, so the
                // offset moves from 0 to 10 and the next page is requested; the loading check
                // blocks a second request while one is pending.
                if (loading == true && !searchShown) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        mProgressDialog.setVisibility(View.VISIBLE);
                        mOffset = mOffset + 10;
                        String url = UrlBuilder.getPayoutRevenueAdjustmentListURL(PayoutDetailListActivity.this, mOffset, 10, mSettleAtMillis, isRevenue);
                        fetchPayoutOrderList(url);
                    }
                }
            }
        });
    }


    private void fetchPayoutOrderList(String mURL) {
        Log.d("paytm", "url data: " + mURL);
        loading = false; // no further page while this one is in flight
        mProgressDialog.setVisibility(View.VISIBLE);

        Response.Listener<String> onSuccess = new Response.Listener<String>() {
            @Override
            public void onResponse(String orderResponse) {
                try {
                    // Paging is re-enabled before parsing, so the page-size test below sets the
                    // final state.
                    loading = true;
                    mProgressDialog.setVisibility(View.GONE);
                    Log.d("ResponsePayment", orderResponse);
                    if (orderResponse != null) {
                        try {
                            PaymentOrderModel[] userResponse = new Gson().fromJson(orderResponse, PaymentOrderModel[].class);
                            // A full page of 10 means more rows may follow; a shorter page, such
                            // as 7 rows, marks the end and stops the scroll listener from asking
                            // again.
                            if (userResponse.length == 10) {
                                loading = true;
                                isScrollEnable = true;
                            } else {
                                loading = false;
                                isScrollEnable = false;
                            }
                            List<PaymentOrderModel> list = new ArrayList<PaymentOrderModel>(Arrays.asList(userResponse));
                            doAfterFetchCatalogList(list);
                        } catch (Exception e) {
                            Utils.showErrorPayment(PayoutDetailListActivity.this, getResources().getString(R.string.no_item_found), 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener onFailure = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Re-enabling paging after a failure lets the next scroll to the end issue another
                // request.
                loading = true;
                mProgressDialog.setVisibility(View.GONE);
            }
        };
        StringRequest request =
                new StringRequest(this, Request.Method.GET, mURL, onSuccess, onFailure);
        VolleyWrapper.getRequestQueue().add(request);
    }


    /**
     * Puts a parsed page on screen; the adapter is null only after answerSearchEvent, so search
     * results start a fresh list while normal pages are appended to the current one.
     */
    public void doAfterFetchCatalogList(List<PaymentOrderModel> paymentOrderResponseList) {
        try {
            if (mPaymentOrderListAdapter == null) {
                // The fetched list itself becomes the backing list, so any later appends go into
                // it.
                mPaymentOrderResponseList = paymentOrderResponseList;
                mPaymentOrderListAdapter = new PaymentOrderListAdapter(this, paymentOrderResponseList, isRevenue);
                mListOrders.setAdapter(mPaymentOrderListAdapter);
            } else {
                mPaymentOrderResponseList.addAll(paymentOrderResponseList);
                mPaymentOrderListAdapter.setList(mPaymentOrderResponseList);
                mPaymentOrderListAdapter.notifyDataSetChanged();
            }
            mProgressDialog.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_payment_details, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
                return true;

            case R.id.action_search_order:
                searchAction();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The tab id "1" also serves as the request code, which onActivityResult checks by parsing the
     * same string.
     */
    private void searchAction() {
        Intent intent = new Intent(PayoutDetailListActivity.this, SearchPaymentActivity.class);
        mTabIdString = "1";
        intent.putExtra("tab_id", mTabIdString);
        startActivityForResult(intent, Integer.parseInt(mTabIdString));
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data leaves the list untouched, and any exception while reading or
        // answering the event is caught and logged.
        if (requestCode == Integer.parseInt("1") && data != null) {
            try {
                SearchPaymentEvent mEvent = data.getParcelableExtra("SearchPaymentEventObject");
                answerSearchEvent(mEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles an event only when it carries the tab id this activity sent, or when no tab id is
     * recorded at all.
     */
    private void answerSearchEvent(SearchPaymentEvent mEvent) {
        isScrollEnable = false;
        if ((null == mTabIdString) || (mTabIdString.equals(mEvent.tabID))) {
            searchShown = true;
            // With the adapter nulled, the search reply takes the first branch of
            // doAfterFetchCatalogList and replaces the list instead of being appended to it.
            mPaymentOrderListAdapter = null;
            if (mPaymentOrderResponseList != null) {
                mPaymentOrderResponseList.clear();
            }
            // Detaching the adapter blanks the screen until the search results arrive.
            mListOrders.setAdapter(null);
            mProgressDialog.setVisibility(View.VISIBLE);
            String url = UrlBuilder.getOrderSearchInPaymentUrl(mSettleAtMillis, mEvent, this, isRevenue);
            fetchPayoutOrderList(url);
        }
    }
}
