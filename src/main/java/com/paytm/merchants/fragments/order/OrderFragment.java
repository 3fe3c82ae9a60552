/*
 * Shows the orders for one tab, named by a comma-separated status-ID string taken from the
 * fragment arguments, in a paged RecyclerView. Each load runs two Volley requests: a GsonRequest
 * for a page of Items and a StringRequest for the total count. The count limits paging and is
 * posted as a BadgeCount on the Otto bus. Search, time-filter and spinner events arriving on the
 * bus, and pull-to-refresh, drop the adapter and reload from the first page, while the scroll
 * listener appends older pages using before_id. The fragment registers on the bus in onAttach and
 * unregisters in onDestroy. Selected orders can have packing slips downloaded or manifests and
 * packing slips emailed.
 */
package com.paytm.merchants.fragments.order;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.OrderApiController;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.MainActivity;
import com.paytm.merchants.adapters.OrderListAdapter;
import com.paytm.merchants.application.PaytmSellerApplication;
import com.paytm.merchants.models.event.BadgeCount;
import com.paytm.merchants.models.event.SearchOrderEvent;
import com.paytm.merchants.models.event.SpinnerChangeEvent;
import com.paytm.merchants.models.event.TimeChooser;
import com.paytm.merchants.models.order.Items.Fulfillment;
import com.paytm.merchants.models.order.Items.Items;
import com.paytm.merchants.models.order.OrderUIEvent;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class OrderFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    public RecyclerView mRecyclerView;
    public RecyclerView.Adapter mAdapter;
    public LinearLayoutManager mLayoutManager;
    public View msg;

    public ProgressBar progress;
    /**
     * Orders currently bound to the adapter; replaced by a first page and extended in place by
     * later pages.
     */
    public List<Items> mlist;
    /**
     * True while a page request is in flight; the scroll listener will not request another page
     * until a response or error clears it.
     */
    public boolean loading = true;
    /**
     * Scratch values written by the scroll listener on each scroll to test whether the end of the
     * list is on screen.
     */
    public int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Status-ID string sent to the order and count URLs; null for the all-orders tab, and
     * rewritten by spinnerChange on the completed sub-tabs.
     */
    public String tabID = null;
    public SwipeRefreshLayout swipeView;
    public OrderListAdapter adapter;
    /**
     * Active date filter passed to UrlBuilder; null means no time filter.
     */
    public TimeChooser timeChooser = null;
    /**
     * Total number of orders on the server for the current query, parsed from the count response;
     * paging stops once mlist reaches it.
     */
    public int count = 0;
    /**
     * Set by onRefresh so the next response replaces the list instead of being appended.
     */
    public boolean isFromPullToRefresh = false;
    /**
     * Request code matched in onRequestPermissionsResult to resume the slip download after the
     * storage permission is granted.
     */
    public int REQUEST_READ_STORAGE = 103;
    public LinearLayout linSlpisGenerate;
    /**
     * True only when the pending request is a next-page load from the scroll listener; refresh and
     * filter paths reset it so their response rebuilds the adapter.
     */
    public boolean isLoading = false;

    /**
     * Joins the selected items' fulfillment_id values with commas and also collects the
     * manifest_id of each item's first fulfillment. For example, ids 11 and 12 give "11,12". The
     * packing-slip download and manifest generation are then requested together. Any exception,
     * such as an item with an empty fulfillments list, ends the whole action in the catch block.
     */
    private void downloadSlips() {
        try {
            Items items[] = adapter.getSelectedItem();

            //generate Manifest
            List<String> idList = new ArrayList<>();

            if (items.length > 0) {
                String multipleIds = "";
                for (int i = 0; i < items.length; i++) {
                    if (multipleIds.equals("")) {
                        multipleIds = String.valueOf(items[i].fulfillment_id);
                    } else {
                        multipleIds += "," + items[i].fulfillment_id;
                    }
                    idList.add(items[i].fulfillments.get(0).manifest_id);
                }
                new OrderApiController(getActivity(), null).downloadMultiplePackingSlip(multipleIds);

                //for generate manifest
                new OrderApiController(getActivity(), null).generateMultipleManifestClick(idList);
            } else {
                ToastUtils.showToast(getActivity(), getString(R.string.error_order_select));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a tab's status-ID string to the badge position used by BadgeCount: "2,5,13,23" gives 0,
     * "25" gives 1 and "15" gives 2. Anything else, including null, gives 3.
     */
    private int getTabPosition(String tabID) {

        if ("2,5,13,23".equals(tabID))
            return 0;
        else if ("25".equals(tabID))
            return 1;
        else if ("15".equals(tabID))
            return 2;
        else
            return 3;
    }

    /**
     * Fetches a page and the matching total using the same filter and tab, so the paging limit
     * agrees with the list.
     */
    private void getData(String tabID, boolean showProgress) {
        fetchOrderList(UrlBuilder.getOrderApiUrl(getActivity(), timeChooser, tabID), showProgress);
        getOrderListCount(UrlBuilder.getOrderCountUrl(getActivity(), timeChooser, tabID));
    }

    /**
     * The count body is a plain integer string. count is set to 0 first so that an unparsable body
     * gives a 0 badge rather than leaving the previous total in place. A badge is posted in both
     * cases.
     */
    private void getOrderListCount(String url) {
        Log.d("paytm", "count url: " + url);

        Response.Listener<String> listener = resp -> {
            // Responses can arrive after the fragment is detached; touching resources or the bus
            // then is skipped.
            if (getActivity() == null || !isAdded()) return;
            try {
                count = 0;
                count = Integer.parseInt(resp);
            } catch (Exception e) {
                e.printStackTrace();
            }

            BadgeCount badgeCount = new BadgeCount(count, getTabPosition(tabID), true);
            Utils.getOttoBusInstance().post(badgeCount);
        };

        StringRequest countReq = new StringRequest(getActivity(), url, listener, null);
        VolleyWrapper.getRequestQueue().add(countReq);

    }

    /**
     * The tab ID travels in the arguments bundle so it survives fragment recreation; both onCreate
     * and onCreateView read it back.
     */
    public static OrderFragment newInstance(String tabID) {
        Bundle args = new Bundle();
        args.putString("tab_id", tabID);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When isShowing is false, the slip action bar is shown and the swipe view is marked inactive;
     * when it is true, the reverse happens. Each branch acts only if the bar is in the opposite
     * state.
     */
    @Subscribe
    public void UpdateOrderUIEvent(OrderUIEvent orderUIEvent) {
        if (!orderUIEvent.isShowing) {
            if (linSlpisGenerate.getVisibility() == View.GONE) {
                linSlpisGenerate.setVisibility(View.VISIBLE);
                swipeView.setActivated(false);
            }
        } else {
            if (linSlpisGenerate.getVisibility() == View.VISIBLE) {
                linSlpisGenerate.setVisibility(View.GONE);
                swipeView.setActivated(true);
            }
        }
    }

    @Subscribe
    public void answerSearchEvent(SearchOrderEvent event) {
        // The all-orders tab (null tabID) reacts to every search; other tabs react only to
        // searches aimed at their own ID.
        if (tabID == null || tabID.equals(event.tabID)) {
            adapter = null;
            isLoading = false;
            if (mlist != null) {
                mlist.clear();
            }
            mRecyclerView.setAdapter(null);
            progress.setVisibility(View.VISIBLE);
            fetchOrderList(UrlBuilder.getSearchUrl(event, getActivity().getApplicationContext(), tabID), true);
            // The count URL is the search URL with "items.json" swapped for "items.count.json", so
            // both requests carry the same query parameters.
            getOrderListCount(UrlBuilder.getSearchUrl(event, getActivity().getApplicationContext(), tabID).replace("items.json", "items.count.json"));
        }
    }

    @Subscribe
    public void answerTimeChangeEventCall(TimeChooser chooser) {
        Log.e("TAG", "CHOSER FILTER");
        isLoading = false;
        // A chooser whose toTime is null clears the filter, so the list reloads without time
        // bounds.
        if (chooser.toTime == null)
            timeChooser = null;
        else
            timeChooser = chooser;

        adapter = null;
        if (mlist != null)
            mlist.clear();

        mRecyclerView.setAdapter(null);

        progress.setVisibility(View.VISIBLE);
        fetchOrderList(UrlBuilder.getOrderApiUrl(getActivity(), timeChooser, tabID), true);
        getOrderListCount(UrlBuilder.getOrderCountUrl(getActivity(), timeChooser, tabID));
    }

    /**
     * Re-enables the swipe view, which stays disabled until the first response arrives. A new
     * adapter is built when none exists, on pull-to-refresh, or when this was not a next-page
     * load. Otherwise the page is appended: after a scroll-triggered fetch (isLoading true,
     * adapter present), 20 new rows are added to the existing list.
     */
    public void doAfterFetchOrderList(List<Items> data) {
        try {


            swipeView.setEnabled(true);
            swipeView.setRefreshing(false);

            if (adapter == null || isFromPullToRefresh || !isLoading) {

                isFromPullToRefresh = false;
                mlist = data;
                adapter = new OrderListAdapter(mlist, getActivity(), tabID);
                // A null tabID marks the all-orders tab, which the adapter is told about
                // separately.
                if (tabID == null)
                    adapter.setAllOrderTab(true);
                mRecyclerView.setAdapter(adapter);

            } else {
                mlist.addAll(data);
                adapter.setList(mlist);
                adapter.notifyDataSetChanged();
            }

            // The empty-state message shows when the list ends up null or empty after the update.
            if (mlist != null && mlist.size() > 0) {
                msg.setVisibility(View.GONE);
            } else {
                msg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateToolbarBehaviour() {

        // Toolbar scrolling stays off while the last row is fully visible. This method assumes the
        // host activity is MainActivity.
        if (mLayoutManager.findLastCompletelyVisibleItemPosition() == mlist.size() - 1) {
            ((MainActivity) getActivity()).removeScrollFlags();
        } else {
            ((MainActivity) getActivity()).setScrollFlags();
        }

    }

    public void fetchOrderList(final String url, boolean showProgress) {
        // Raised before the request is queued so that scroll events during the request cannot
        // start a duplicate page fetch.
        loading = true;
        msg.setVisibility(View.GONE);

        Log.d("Orders url", url);
        Response.Listener<Items[]> listener = new Response.Listener<Items[]>() {

            @Override
            public void onResponse(Items[] response) {
                if (getActivity() == null || !isAdded()) return;
                try {
                    loading = false;
                    progress.setVisibility(View.GONE);
                    // A null body leaves the current list unchanged and only hides the progress
                    // bar.
                    if (response != null) {
                        List<Items> data = new ArrayList<>(Arrays.asList(response));
                        doAfterFetchOrderList(data);

                        //  for countdown timer
                        PaytmSellerApplication.isCountDownRunning = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        GsonRequest<Items[]> request = new GsonRequest<Items[]>(getActivity(), url,
                Items[].class, listener,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null || !isAdded()) return;
                        loading = false;
                        swipeView.setRefreshing(false);
                        progress.setVisibility(View.GONE);
                        NetworkResponse networkResponse;
                        networkResponse = error.networkResponse;
                        // Only an HTTP response whose body is JSON with an "error" key shows the
                        // empty message and a toast. A timeout or no-connection error has no
                        // networkResponse and just hides the progress indicators.
                        if (networkResponse != null) {
                            String msg = null;
                            try {
                                msg = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
                                JSONObject json = new JSONObject(msg);
                                if (json.has("error")) {
                                    // The outer field is named explicitly because the local String
                                    // msg shadows it here.
                                    OrderFragment.this.msg.setVisibility(View.VISIBLE);
                                    ToastUtils.showToast(getActivity(), json.getString("error"));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
        VolleyWrapper.getRequestQueue().add(request);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered at attach time so bus events reach this fragment; the matching unregister is
        // in onDestroy.
        Utils.getOttoBusInstance().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDownloadSlips:

                // From Android 6.0 on, write access to storage is a runtime permission. If it is
                // missing, a request is made and downloadSlips runs later from
                // onRequestPermissionsResult.
                if (Utils.isMarshMallowOrLater()) {
                    if (!Utils.AppHasStorageWritePermiddion(getActivity())) {
                        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        requestPermissions(permission, REQUEST_READ_STORAGE);
                    } else
                        downloadSlips();
                } else {
                    downloadSlips();
                }

                break;
            // Items whose first fulfillment lacks a manifest_id or an id are skipped, and the rest
            // are joined in the same order. For example, manifests 5 and 9 with packing ids 30 and
            // 31 give "5,9" and "30,31". The success toast shows whenever at least one item is
            // selected.
            case R.id.btnEmailSlips: {

                    Items[] items = adapter.getSelectedItem();
                    String multipleManifestId = "";
                    String multiplePakingId = "";

                    if (items.length > 0) {
                        for (int i = 0; i < items.length; i++) {
                            Fulfillment f = items[i].fulfillments.get(0);
                            if (f.manifest_id == null || f.id == null)
                                continue;
                            if (multipleManifestId.equals("")) {
                                multipleManifestId = String.valueOf(f.manifest_id);
                                multiplePakingId = String.valueOf(f.id);
                            } else {
                                multipleManifestId += "," + f.manifest_id;
                                multiplePakingId += "," + f.id;
                            }
                        }
                        new OrderApiController(getActivity(), null).sendManifestSlip(multipleManifestId);
                        new OrderApiController(getActivity(), null).sendPackingSlip(multiplePakingId);

                        ToastUtils.showToast(getActivity(), getString(R.string.manifest_packing_emailed));
                    } else {
                        ToastUtils.showToast(getActivity(), getString(R.string.error_order_select));
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tabID must be available before any bus event or fetch builds a URL from it.
        tabID = getArguments().getString("tab_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without a parent, so the layout parameters of its root view are
        // not applied from the container.
        View v = inflater.inflate(R.layout.fragment_order, null);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_list_items);
        progress = (ProgressBar) v.findViewById(R.id.progress);
        msg = v.findViewById(R.id.txtMsg);

        linSlpisGenerate = v.findViewById(R.id.linSlipsGenerate);
        v.findViewById(R.id.btnDownloadSlips).setOnClickListener(this);
        v.findViewById(R.id.btnEmailSlips).setOnClickListener(this);

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        swipeView = (SwipeRefreshLayout) v.findViewById(R.id.swipe_view);

        swipeView.setColorSchemeColors(getResources().getColor(R.color.pull_color_1), getResources().getColor(R.color.pull_color_2));
        // Pull-to-refresh stays disabled until doAfterFetchOrderList receives the first page.
        swipeView.setEnabled(false);
        swipeView.setOnRefreshListener(this);

        // Reading the argument again here means a recreated view starts from the original tab ID,
        // not one set by spinnerChange.
        tabID = getArguments().getString("tab_id");

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // load the next page once the end of the list is reached
                if (!loading && mlist.size() < count) {
                    // The end of the list is reached when the first visible position plus the
                    // visible child count covers all items. For example, first visible 40 with 10
                    // children and 50 items gives 50 >= 50. With count 120 and 50 loaded, a new
                    // page is requested.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        progress.setVisibility(View.VISIBLE);
                        // Paging is keyset-based: the next page asks for orders before the id of
                        // the last loaded item.
                        String before_id = UrlBuilder.getOrderApiUrl(getActivity(), timeChooser, tabID) + "&before_id=" + mlist.get(mlist.size() - 1).id;
                        fetchOrderList(before_id, true);
                        // Marks the upcoming response as an append so doAfterFetchOrderList keeps
                        // the existing adapter.
                        isLoading = true;
                    }
                }

                // Pull-to-refresh is enabled only when the first child's top is at or below the
                // list's top edge. This stops the swipe gesture from firing while the list is
                // scrolled.
                int topRowVerticalPosition =
                        (mRecyclerView == null || mRecyclerView.getChildCount() == 0) ?
                                0 : mRecyclerView.getChildAt(0).getTop();
                swipeView.setEnabled((topRowVerticalPosition < 0) ? false : true);
            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.getOttoBusInstance().unregister(this);
    }

    @Override
    public void onRefresh() {

        // Posted to the swipe view so the refresh spinner and the state reset run on its message
        // queue after the gesture callback returns.
        swipeView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null)
                    adapter.clearSelections();
                // Forces the response to rebuild the adapter; selections are cleared first because
                // the rows will be replaced.
                isFromPullToRefresh = true;
                swipeView.setRefreshing(true);
                isLoading = false;
                getData(tabID, true);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the storage request made by the download button resumes downloadSlips; a denial is
        // only logged.
        if (requestCode == REQUEST_READ_STORAGE)
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                downloadSlips();

            } else {
                Log.e("TAG", "Can,t Access Storage");
            }

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe
    public void spinnerChange(SpinnerChangeEvent event) {
        try {

            Log.e("TAG", "POS");

            // Only the three completed sub-tabs respond: position 0 is cancelled ("6,8"), 1 is
            // delivered ("7") and 2 is returns. The tab switches its own tabID to the chosen one.
            // A null tabID throws here and the catch turns the event into a no-op.
            if (tabID.equalsIgnoreCase("16,17,18,118,119") || tabID.equalsIgnoreCase("6,8") || tabID.equalsIgnoreCase("7")) {

                int pos = event.position;
                isLoading = false;

                boolean fromNotification = event.fromNotification;
                if (null != progress) progress.setVisibility(View.VISIBLE);
                adapter = null;
                if (msg != null)
                    msg.setVisibility(View.GONE);

                if (mRecyclerView != null)
                    mRecyclerView.setAdapter(adapter);
                // Any other position clears the adapter and shows progress without fetching.
                if (pos == 1) {
                    tabID = "7";
                    AnalyticsHelper.logScreen("Screenviews for Order - Completed (Delivered)");
                    getData(tabID, true);
                } else if (pos == 0) {
                    tabID = "6,8";
                    AnalyticsHelper.logScreen("Screenviews for Order - Completed (Cancelled)");
                    // When the cancelled tab is selected from a notification, the fetch is skipped
                    // here and the list stays cleared.
                    if (!fromNotification)
                        getData(tabID, true);


                } else if (pos == 2) {
                    tabID = "16,17,18,118,119";
                    AnalyticsHelper.logScreen("Screenviews for Order - Completed (Returns)");
                    getData(tabID, true);

                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
