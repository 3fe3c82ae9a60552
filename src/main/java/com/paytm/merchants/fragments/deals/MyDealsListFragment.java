/*
 * Shows the merchant's deals and vouchers as a paged list, loading each page over Volley and
 * appending it to dealProductsList, which backs the RecyclerView adapter. onCreateView asks for
 * page 1. The scroll listener asks for the next page once the last row is visible, no request is
 * in flight and fewer items are loaded than the server total. Pull-to-refresh and a
 * DealListRefreshEvent from the Otto bus both clear the list, reset the page to 1 and drop the
 * adapter before loading again. The create buttons and texts open CreateAndUpdateDealActivity with
 * the type "deal" or "voucher".
 */
package com.paytm.merchants.fragments.deals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.deals.CreateAndUpdateDealActivity;
import com.paytm.merchants.adapters.MyDealsListAdapter;
import com.paytm.merchants.models.deals.DealModel;
import com.paytm.merchants.models.deals.DealProducts;
import com.paytm.merchants.models.event.DealListRefreshEvent;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MyDealsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Action code passed through getData, getResponseListener and updateUi; it is the only case
     * they handle.
     */
    public static final int ACTION_GET_MY_DEALS_LIST = 1;
    public SwipeRefreshLayout swipeView;
    /**
     * Stays true until a page with products arrives, and is set again by refresh and refresh
     * events. Only that first non-empty page sets totalDealsCount and decides which layouts are
     * visible.
     */
    public boolean isFirstTime = true;
    public boolean isFromPullToRefresh = false;
    /**
     * mTabID comes from the "tab_id" argument. totalDealsCount is the server total taken from the
     * first non-empty page; it stays 0 until then, which keeps the scroll listener from paging.
     */
    public int mTabID, totalDealsCount;
    public ProgressBar progressBar;
    /**
     * Accumulates products across pages; the adapter is built on this list, and later pages are
     * added to it before the adapter is notified.
     */
    public List<DealProducts> dealProductsList = new ArrayList<>();
    public RecyclerView recycler_list_mydeals;
    public LinearLayoutManager mLayoutManager;
    public MyDealsListAdapter myDealsListAdapter;
    public TextView createDealText, createVoucherText;
    /**
     * One-based page number put into the list URL. It is incremented before a next-page request
     * and decremented when that request is not sent or fails.
     */
    public int pageCount = 1;
    /**
     * Starts true, so no scroll paging happens before the first response. getData sets it when a
     * request is queued, and either listener clears it.
     */
    public boolean loading = true;
    public LinearLayout emptyMyDealsLayout, bottomCreateDealVoucherLayout;
    public Button btnCreateDeal, btnCreateVoucher;

    public MyDealsListFragment() {
        // Required empty public constructor
    }

    /**
     * @param tabID id of the tab this fragment is shown in
     * @return A new instance of fragment MyDealsListFragment.
     */
    public static MyDealsListFragment newInstance(int tabID) {
        // The tab id is stored under "tab_id", the key onCreate reads back.
        MyDealsListFragment fragment = new MyDealsListFragment();
        Bundle args = new Bundle();
        args.putInt("tab_id", tabID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration lets answerSearchEvent receive refresh events; it is undone in onDestroy,
        // not in onDetach.
        Utils.getOttoBusInstance().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Expects arguments to be present, as they are when the fragment comes from newInstance.
        mTabID = bundle.getInt("tab_id");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragView = inflater.inflate(R.layout.fragment_mydeals_list, container, false);
        progressBar = (ProgressBar) fragView.findViewById(R.id.progress);
        swipeView = (SwipeRefreshLayout) fragView.findViewById(R.id.swipe_view);
        createDealText = (TextView) fragView.findViewById(R.id.createDealText);
        createVoucherText = (TextView) fragView.findViewById(R.id.createVoucherText);
        emptyMyDealsLayout = (LinearLayout) fragView.findViewById(R.id.emptyMyDealsLayout);
        bottomCreateDealVoucherLayout = (LinearLayout) fragView.findViewById(R.id.bottomCreateDealVoucherLayout);
        btnCreateDeal = (Button) fragView.findViewById(R.id.btnCreateDeal);
        btnCreateVoucher = (Button) fragView.findViewById(R.id.btnCreateVoucher);
        recycler_list_mydeals = (RecyclerView) fragView.findViewById(R.id.recycler_list_mydeals);
        recycler_list_mydeals.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setAutoMeasureEnabled(false);
        recycler_list_mydeals.setLayoutManager(mLayoutManager);
        setHasOptionsMenu(false);
        swipeView.setColorSchemeColors(getResources().getColor(R.color.pull_color_1),
                getResources().getColor(R.color.pull_color_2));
        // Swipe stays off until a page has been parsed; doAfterFetchMyDealsList turns it on, and
        // the scroll listener then toggles it by scroll position.
        swipeView.setEnabled(false);
        swipeView.setOnRefreshListener(this);
        btnCreateDeal.setOnClickListener(this);
        btnCreateVoucher.setOnClickListener(this);
        createDealText.setOnClickListener(this);
        createVoucherText.setOnClickListener(this);
        // The bottom create bar stays hidden until updateUi has a non-empty page to show.
        bottomCreateDealVoucherLayout.setVisibility(View.GONE);
        recycler_list_mydeals.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                // Requests another page only when none is in flight and the loaded count is below
                // the server total.
                if (!loading && dealProductsList.size() < totalDealsCount) {
                    // Fires when the last row is on screen: with 5 visible rows starting at
                    // position 15 out of 20, 5 + 15 >= 20, so page pageCount + 1 is requested.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        pageCount++;
                        getData(ACTION_GET_MY_DEALS_LIST);
                        // Nothing was sent while offline, so the same page is requested next time.
                        if (!loading) {
                            pageCount--;
                        }
                    }
                }

                // The first attached row's top is negative once the list is scrolled. Swipe is
                // enabled only when that top is at least 0, so a pull gesture refreshes only at
                // the top of the list.
                int topRowVerticalPosition = (recycler_list_mydeals == null || recycler_list_mydeals.getChildCount() == 0) ? 0 : recycler_list_mydeals.getChildAt(0).getTop();
                swipeView.setEnabled(topRowVerticalPosition >= 0);
            }
        });
        // Requests the current page each time the view is created.
        getData(ACTION_GET_MY_DEALS_LIST);
        return fragView;
    }


    @Override
    public void onRefresh() {
        // The reset and reload are posted to the swipe view's message queue instead of running
        // inside the refresh callback.
        swipeView.post(new Runnable() {
            @Override
            public void run() {
                isFromPullToRefresh = true;
                swipeView.setRefreshing(true);
                if (dealProductsList != null) {
                    dealProductsList.clear();
                    if (myDealsListAdapter != null) {
                        myDealsListAdapter.notifyDataSetChanged();
                    }
                }
                pageCount = 1;
                isFirstTime = true;
                // With no adapter left, doAfterFetchMyDealsList creates and attaches a new one for
                // the refreshed data.
                myDealsListAdapter = null;
                getData(ACTION_GET_MY_DEALS_LIST);
            }
        });
    }

    /**
     * When offline, it shows a toast and stops the refresh spinner but leaves loading untouched.
     * The scroll listener relies on that to detect that nothing was sent.
     */
    public void getData(int action) {
        if (!Utils.isNetworkEnabled(getActivity())) {
            ToastUtils.showToast(getActivity(), getString(R.string.error_heading));
            swipeView.setRefreshing(false);
            return;
        }
        switch (action) {
            case ACTION_GET_MY_DEALS_LIST:
                loading = true;
                progressBar.setVisibility(View.VISIBLE);
                String url = UrlBuilder.getDealVouchersListUrl(getActivity(), pageCount);
                StringRequest myDealsListRequest = new StringRequest(getActivity(), Request.Method.GET, url, getResponseListener(action), getErrorListener());
                VolleyWrapper.getRequestQueue().add(myDealsListRequest);
                break;
        }
    }

    private Response.Listener<String> getResponseListener(final int action) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // loading is cleared before parsing, so paging can resume even if updateUi
                    // throws. Such exceptions are only printed.
                    loading = false;
                    updateUi(action, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                // Undoes the page increment so the next scroll retries the same page; the page
                // number never drops below 1.
                if (pageCount > 1) {
                    pageCount--;
                }
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
                swipeView.setRefreshing(false);
            }
        };
    }


    private void updateUi(int action, String response) {
        switch (action) {
            case ACTION_GET_MY_DEALS_LIST:
                progressBar.setVisibility(View.GONE);
                try {
                    DealModel dealModel = new Gson().fromJson(response, DealModel.class);
                    if (dealModel != null) {
                        // Only while no products have arrived yet does the response decide which
                        // layouts are visible and set the total.
                        if (isFirstTime) {
                            // An empty first page shows the empty layout and sets the total to 0,
                            // which keeps the scroll listener from paging. The next successful
                            // load is still treated as the first.
                            if (dealModel.getProducts().isEmpty()) {
                                recycler_list_mydeals.setVisibility(View.GONE);
                                emptyMyDealsLayout.setVisibility(View.VISIBLE);
                                isFirstTime = true;
                                totalDealsCount = 0;
                            } else {
                                isFirstTime = false;
                                totalDealsCount = dealModel.getDeals_count();
                                emptyMyDealsLayout.setVisibility(View.GONE);
                                bottomCreateDealVoucherLayout.setVisibility(View.VISIBLE);
                                recycler_list_mydeals.setVisibility(View.VISIBLE);
                            }
                        } else {
                            bottomCreateDealVoucherLayout.setVisibility(View.VISIBLE);
                            recycler_list_mydeals.setVisibility(View.VISIBLE);
                        }
                        // Runs in every branch. On an empty first page nothing is added, but the
                        // adapter is still created or notified.
                        dealProductsList.addAll(dealModel.getProducts());
                        doAfterFetchMyDealsList(dealProductsList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Called after every parsed page. It enables swipe, stops the spinner, and then notifies the
     * existing adapter or creates one bound to the list.
     */
    private void doAfterFetchMyDealsList(List<DealProducts> dealProductsList) {
        swipeView.setEnabled(true);
        swipeView.setRefreshing(false);
        if (myDealsListAdapter != null) {
            myDealsListAdapter.notifyDataSetChanged();
        } else {
            myDealsListAdapter = new MyDealsListAdapter(getActivity(), dealProductsList);
            recycler_list_mydeals.setAdapter(myDealsListAdapter);
        }

    }

    @Subscribe
    public void answerSearchEvent(DealListRefreshEvent event) {
        if (dealProductsList != null) {
            dealProductsList.clear();
            if (myDealsListAdapter != null) {
                myDealsListAdapter.notifyDataSetChanged();
            }
        }
        pageCount = 1;
        isFirstTime = true;
        myDealsListAdapter = null;
        getData(ACTION_GET_MY_DEALS_LIST);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.getOttoBusInstance().unregister(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btnCreateDeal:
                goToCreateDealAndVoucher("deal");
                break;

            case R.id.btnCreateVoucher:
                goToCreateDealAndVoucher("voucher");
                break;

            case R.id.createDealText:
                goToCreateDealAndVoucher("deal");
                break;

            case R.id.createVoucherText:
                goToCreateDealAndVoucher("voucher");
                break;
            default:
                break;
        }

    }

    /**
     * Opens the create screen in create mode, with isFromUpdate set to false, and slides it in
     * from the right.
     */
    private void goToCreateDealAndVoucher(String dealVoucherType) {
        Intent createDealAndVoucherActivityIntent = new Intent(getActivity(), CreateAndUpdateDealActivity.class);
        createDealAndVoucherActivityIntent.putExtra("deal_voucher_type", dealVoucherType);
        createDealAndVoucherActivityIntent.putExtra("isFromUpdate", false);
        getActivity().startActivity(createDealAndVoucherActivityIntent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
