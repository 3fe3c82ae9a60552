/*
 * Shows a pull-to-refresh, endlessly scrolling list of unpaid payment orders for one tab, fetched
 * 10 rows at a time from a time window chosen through a popup menu, a custom date dialog or an
 * Otto search event. doAfterMenuChange sets the window (before, mLastMillis), resets mOffset and
 * may clear the rows, then fetchUnpaidOrderList sends a Volley GET whose parsed array goes to
 * doAfterFetchOrder, which either builds a new adapter or appends. Scrolling to the end raises
 * mOffset by 10 and fetches again with the same window while loading is false and the last page
 * was full. The isFirstTime flag turns the first fetch after each view inflation into a no-op, so
 * the first real load comes from the 7-day event sent in onViewCreated. The fragment is on the
 * Otto bus from onAttach to onDestroy.
 */
package com.paytm.merchants.fragments.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.paytm.merchants.activities.search.SearchPaymentActivity;
import com.paytm.merchants.adapters.PaymentOrderListAdapter;
import com.paytm.merchants.models.event.PaymentEvent;
import com.paytm.merchants.models.event.SearchPaymentEvent;
import com.paytm.merchants.models.payment.PaymentOrderModel;
import com.paytm.merchants.models.payment.PaymentOrderResponse;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UnpaidOrdersPaymentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Row offset of the page last requested; raised by 10 on scroll, reset to 0 by every range
     * change, and lowered by 10 when a request fails so the same page is asked for again.
     */
    public int mOffset = 0;

    /**
     * mDays picks the preset window in doAfterMenuChange (7 or 30, and 0 for the wide and custom
     * ranges); mLimit is the page size sent with every list URL, while the response handler counts
     * exactly 10 rows as a full page.
     */
    public int mDays = 7, mLimit = 10;

    public RecyclerView mListOrders;

    public LinearLayoutManager mLayoutManager;

    /**
     * Rows behind the adapter: replaced on a fresh load or refresh, appended to when a later page
     * arrives.
     */
    public List<PaymentOrderModel> mPaymentOrderResponseList;

    public PaymentOrderListAdapter mPaymentOrderListAdapter;

    public AlertDialog dialog;

    public SwipeRefreshLayout swipeView;

    public ProgressBar mProgressDialog;

    /**
     * True while a list request is in flight; it starts true so scroll paging cannot fire before
     * the first response, and both the success and error callbacks clear it.
     */
    public boolean loading = true;

    /**
     * Scratch values read from the layout manager, rewritten on every scroll event.
     */
    public int pastVisiblesItems, visibleItemCount, totalItemCount;

    public int mTabID;

    /**
     * Older end of the time window; the URL builder gets it after the newer bound, and scroll
     * paging reuses it.
     */
    public long mLastMillis;

    public Spinner spinner;

    /**
     * Null until a search is launched, then "2"; from then on answerSearchEvent only accepts
     * events carrying that tab id.
     */
    public String mTabIdString;

    public TextView mTxvNoItem;

    /**
     * Last range event applied; onRefresh replays it, so it must be set before a pull-to-refresh
     * can happen.
     */
    public PaymentEvent paymentEvent;

    /**
     * Set only when a non-search response holds exactly 10 rows; it gates scroll paging.
     */
    public boolean isScrollEnable = false;

    /**
     * While true, the next call to either fetch method only clears it and sends nothing.
     */
    public boolean isFirstTime = true;

    /**
     * Newer end of the window used for scroll pages: the current time at a preset range change, or
     * the dialog's value for a custom range.
     */
    public long before;

    /**
     * Makes doAfterFetchOrder replace the rows instead of appending; cleared there or in the error
     * callback.
     */
    public boolean isFromPullToRefresh = false;

    public int lastSelectedPos = -1;

    /**
     * True from a search event until the next range change, so even a full page of search hits
     * leaves scroll paging off.
     */
    private boolean isSearchResult = false;

    /**
     * Stores the tab id in the arguments bundle so onCreate can read it back, including after the
     * system recreates the fragment.
     */
    public static UnpaidOrdersPaymentFragment newInstance(int mTabID) {
        UnpaidOrdersPaymentFragment fragment = new UnpaidOrdersPaymentFragment();
        Bundle args = new Bundle();
        args.putInt("tab_id", mTabID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to come from newInstance; otherwise getArguments returns null
        // here.
        mTabID = getArguments().getInt("tab_id");
        isFirstTime = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isFirstTime = true; // a rebuilt view (after paging away) must swallow its first fetch too
        View v = inflater.inflate(R.layout.fragment_orderwise_payment, container, false);
        mListOrders = (RecyclerView) v.findViewById(R.id.listOrders);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mProgressDialog = (ProgressBar) v.findViewById(R.id.progress);
        spinner = (Spinner) v.findViewById(R.id.spinnerQC);

        mTxvNoItem = (TextView) v.findViewById(R.id.txvNoItem);
        mPaymentOrderResponseList = new ArrayList<>();

        swipeView = (SwipeRefreshLayout) v.findViewById(R.id.swipe_view);
        setHasOptionsMenu(true);
        swipeView.setColorSchemeColors(getResources().getColor(R.color.pull_color_1),
                getResources().getColor(R.color.pull_color_2));
        // Off until a response arrives or the scroll listener finds the list at its top; onRefresh
        // depends on paymentEvent, which onViewCreated sets.
        swipeView.setEnabled(false);
        swipeView.setOnRefreshListener(this);

        // Same older bound as the wide range in doAfterMenuChange; onViewCreated replaces it at
        // once with the 7-day bound.
        mLastMillis = Utils.getMidNightMillis(363);

        mOffset = 0;

        // With no adapter yet, the first response takes the fresh-load branch in doAfterFetchOrder
        // and builds one.
        mPaymentOrderListAdapter = null;
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListOrders.setLayoutManager(mLayoutManager);
        mListOrders.setAdapter(mPaymentOrderListAdapter);

        // isFirstTime was just set, so this call only clears the flag and sends no request;
        // onViewCreated then issues the first real load.
        if (spinner.getSelectedItemPosition() == 0)
            fetchUnpaidOrderList(UrlBuilder.getUnpaidOrdersPaymentListURL(getActivity(), mOffset, mLimit, System.currentTimeMillis(), mLastMillis, true));
        else
            fetchUnpaidOrderList(UrlBuilder.getUnpaidOrdersPaymentListURL(getActivity(), mOffset, mLimit, System.currentTimeMillis(), mLastMillis, true));

        mListOrders.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // Page when the last adapter item is on screen. Example: 4 visible children, first
                // visible at 6 and 10 items gives 4 + 6 >= 10, so the next page loads.
                // Only after a full page (never after a search's answer, which is not paged).
                if (!loading && isScrollEnable) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        mProgressDialog.setVisibility(View.VISIBLE);
                        // Moves to the next page of 10, which the error callback undoes if the
                        // request fails. Example: with offset 10 after the second page, the third
                        // request uses 20.
                        mOffset = mOffset + 10;

                        // Later pages reuse the window fixed at the last range change (before,
                        // mLastMillis) instead of the current time, so rows newer than before stay
                        // outside the window and do not shift offsets.
                        if (spinner.getSelectedItemPosition() == 0)
                            fetchUnpaidOrderList(UrlBuilder.getUnpaidOrdersPaymentListURL(getActivity(), mOffset, mLimit, before, mLastMillis, false));
                        else
                            fetchUnpaidOrderList(UrlBuilder.getUnpaidOrdersPaymentListURL(getActivity(), mOffset, mLimit, before, mLastMillis, true));
                    }
                }

                // Pull-to-refresh is allowed only when the first child's top is not above the
                // list's top edge, that is, when the list is scrolled to the start; an empty list
                // counts as being at the top.
                int topRowVerticalPosition =
                        (mListOrders == null || mListOrders.getChildCount() == 0) ?
                                0 : mListOrders.getChildAt(0).getTop();
                swipeView.setEnabled(topRowVerticalPosition >= 0);
            }
        });

        return v;
    }

    /**
     * Puts a parsed page on screen. A fresh load (no adapter yet, or a pull-to-refresh) swaps in
     * the new rows with a new adapter, so during a refresh the old rows stay until this runs; any
     * other call appends and notifies. It also stops the refresh indicator and turns
     * pull-to-refresh back on.
     */
    public void doAfterFetchOrder(List<PaymentOrderModel> orderModelResponseList) {
        try {
            swipeView.setEnabled(true);
            swipeView.setRefreshing(false);
            swipeView.setActivated(true);

            if (mPaymentOrderListAdapter == null || isFromPullToRefresh) {
                isFromPullToRefresh = false;
                mPaymentOrderResponseList = orderModelResponseList;
                mPaymentOrderListAdapter = new PaymentOrderListAdapter(getActivity(), mPaymentOrderResponseList);
                mListOrders.setAdapter(mPaymentOrderListAdapter);
            } else {
                mPaymentOrderResponseList.addAll(orderModelResponseList);
                mPaymentOrderListAdapter.setList(mPaymentOrderResponseList);
                mPaymentOrderListAdapter.notifyDataSetChanged();
            }
            mProgressDialog.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same skip, progress and paging-flag rules as fetchUnpaidOrderList but parses
     * PaymentOrderResponse rows, and its error path leaves mOffset and the refresh indicator
     * alone. It shares isFirstTime, so a call here uses up the skip that fetchUnpaidOrderList
     * would otherwise take.
     */
    private void fetchPayoutOrderList(String url) {
        if (isFirstTime){
            isFirstTime = false;
            return;
        }
        Log.d("payment unpaid", "url: " + url);
        mProgressDialog.setVisibility(View.VISIBLE);
        loading = true;
        StringRequest request = new StringRequest(getActivity(),
                Request.Method.GET,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || !isAdded()){
                            return;
                        }
                        loading = false;
                        mProgressDialog.setVisibility(View.GONE);
                        Log.d("payment unpaid", "resp: " + response);

                        if (response != null) {
                            try {
                                PaymentOrderResponse[] orderResponse = new Gson().fromJson(response,
                                        PaymentOrderResponse[].class);
                                if (orderResponse.length != 10) {
                                    if (orderResponse.length == 0 && mPaymentOrderResponseList.size() == 0) {
                                        mTxvNoItem.setVisibility(View.VISIBLE);
                                        mListOrders.setVisibility(View.GONE);
                                    } else {
                                        mTxvNoItem.setVisibility(View.GONE);
                                        mListOrders.setVisibility(View.VISIBLE);
                                    }
                                    isScrollEnable = false;
                                } else {
                                    mTxvNoItem.setVisibility(View.GONE);
                                    mListOrders.setVisibility(View.VISIBLE);
                                    isScrollEnable = true;
                                }
                                List<PaymentOrderResponse> orderModelResponseList;
                                orderModelResponseList = new ArrayList<>(Arrays.asList(orderResponse));
                            } catch (Exception e) {
                                Utils.showError(getActivity(), response, 1);
                            }
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null || !isAdded()){
                            return;
                        }
                        loading = false;
                        mProgressDialog.setVisibility(View.GONE);
                    }
                });
        VolleyWrapper.getRequestQueue().add(request);
    }

    /**
     * Sends one GET for a list or search URL and hands the parsed JSON array to doAfterFetchOrder.
     * Both callbacks return early once the fragment is detached, because getActivity would then be
     * null and the views no longer shown.
     */
    private void fetchUnpaidOrderList(String url) {
        if (isFirstTime){
            isFirstTime = false;
            return;
        }
        Log.d("payment unpaid", "url: " + url);
        mProgressDialog.setVisibility(View.VISIBLE);
        loading = true;
        StringRequest request = new StringRequest(getActivity(),
                Request.Method.GET,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || !isAdded()){
                            return;
                        }
                        loading = false;
                        mProgressDialog.setVisibility(View.GONE);

                        if (response != null) {
                            try {
                                PaymentOrderModel[] orderResponse = new Gson().fromJson(response,
                                        PaymentOrderModel[].class);
                                // Exactly 10 rows counts as a full page, so more may follow; fewer
                                // rows ends paging. Example: pages of 10, 10 and 4 rows leave
                                // paging off after the third. The empty message appears only when
                                // a page is empty and nothing was listed before, so a short last
                                // page keeps the rows visible.
                                if (orderResponse.length != 10) {
                                    if (orderResponse.length == 0 && mPaymentOrderResponseList.size() == 0) {
                                        mTxvNoItem.setVisibility(View.VISIBLE);
                                        mListOrders.setVisibility(View.GONE);
                                    } else {
                                        mTxvNoItem.setVisibility(View.GONE);
                                        mListOrders.setVisibility(View.VISIBLE);
                                    }
                                    isScrollEnable = false;
                                } else {
                                    mTxvNoItem.setVisibility(View.GONE);
                                    mListOrders.setVisibility(View.VISIBLE);
                                    isScrollEnable = !isSearchResult;
                                }
                                List<PaymentOrderModel> orderModelResponseList;
                                orderModelResponseList = new ArrayList<>(Arrays.asList(orderResponse));
                                doAfterFetchOrder(orderModelResponseList);
                            } catch (Exception e) {
                                Utils.showError(getActivity(), response, 1);
                            }
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null || !isAdded()){
                            return;
                        }
                        loading = false;
                        // Lowers the offset so the next scroll asks for the failed page again; the
                        // guard keeps a failed first page from going negative. Pull-to-refresh
                        // state is reset here because doAfterFetchOrder will not run.
                        if (mOffset > 0) {
                            mOffset -= 10;
                        }
                        mProgressDialog.setVisibility(View.GONE);
                        swipeView.setRefreshing(false);
                        isFromPullToRefresh = false;
                    }
                });
        VolleyWrapper.getRequestQueue().add(request);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with the unregister in onDestroy, so answerSearchEvent receives search events for
        // the fragment's whole life.
        Utils.getOttoBusInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.getOttoBusInstance().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items already added by the host or another fragment, leaving only
        // this payment menu.
        menu.clear();
        inflater.inflate(R.menu.menu_payment_orderwise, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search_order:
                searchAction();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the search screen for tab "2", which is also the request code; storing the tab string
     * makes answerSearchEvent ignore events tagged for other tabs from then on.
     */
    private void searchAction() {
        Intent intent = new Intent(getActivity(), SearchPaymentActivity.class);
        mTabIdString = "2";
        intent.putExtra("tab_id", mTabIdString);
        startActivityForResult(intent, Integer.parseInt(mTabIdString));
    }

    /**
     * Applies a date-range choice. Positions 0 to 3 each reset mOffset to 0, set before and
     * mLastMillis, may clear the current rows, and request the first page; any other position only
     * stores the event. Every call also leaves search mode. Exceptions are printed and swallowed,
     * so a failed change leaves the old rows on screen.
     */
    public void doAfterMenuChange(PaymentEvent orderPaymentDateEvent) {
        try {
            paymentEvent = orderPaymentDateEvent;
            isSearchResult = false;
            switch (orderPaymentDateEvent.position) {
                case 0:
                    mDays = 7;
                    mOffset = 0;
                    before = System.currentTimeMillis();
                    if (orderPaymentDateEvent.clearData) {
                        mPaymentOrderResponseList.clear();
                        mPaymentOrderListAdapter = null;
                        mListOrders.setAdapter(null);
                    }
                    // Preset windows derive the older bound from mDays - 2: position 0 gives
                    // getMidNightMillis(5), position 1 gives getMidNightMillis(28).
                    mLastMillis = Utils.getMidNightMillis(mDays - 2);

                    // Only this case checks isFirstTime; skipping here leaves the flag set, so the
                    // swallowed fetch is still the one in onCreateView.
                    if (!isFirstTime) {
                        // The URL's last argument follows the spinner: false when its first entry
                        // is selected, true otherwise.
                        if (spinner.getSelectedItemPosition() == 0)
                            fetchUnpaidOrderList(UrlBuilder.getUnpaidOrdersPaymentListURL(getActivity(), mOffset, mLimit, System.currentTimeMillis(), mLastMillis, false));
                        else
                            fetchUnpaidOrderList(UrlBuilder.getUnpaidOrdersPaymentListURL(getActivity(), mOffset, mLimit, System.currentTimeMillis(), mLastMillis, true));

                    }
                    break;
                case 1:
                    mDays = 30;
                    mOffset = 0;
                    before = System.currentTimeMillis();
                    if (orderPaymentDateEvent.clearData) {
                        mPaymentOrderResponseList.clear();
                        mPaymentOrderListAdapter = null;
                        mListOrders.setAdapter(null);
                    }
                    mLastMillis = Utils.getMidNightMillis(mDays - 2);
                    if (spinner.getSelectedItemPosition() == 0)
                        try {
                            fetchUnpaidOrderList(UrlBuilder.getUnpaidOrdersPaymentListURL(getActivity(), mOffset, mLimit, System.currentTimeMillis(), mLastMillis, false));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    else
                        fetchUnpaidOrderList(UrlBuilder.getUnpaidOrdersPaymentListURL(getActivity(), mOffset, mLimit, System.currentTimeMillis(), mLastMillis, true));
                    break;
                case 2:
                    mDays = 0;
                    mOffset = 0;
                    before = System.currentTimeMillis();
                    if (orderPaymentDateEvent.clearData) {
                        mPaymentOrderResponseList.clear();
                        mPaymentOrderListAdapter = null;
                        mListOrders.setAdapter(null);
                    }

                    // The wide range ignores mDays and uses the same 363 bound as onCreateView.
                    mLastMillis = Utils.getMidNightMillis(365 - 2);
                    if (spinner.getSelectedItemPosition() == 0)
                        fetchUnpaidOrderList(UrlBuilder.getUnpaidOrdersPaymentListURL(getActivity(), mOffset, mLimit, System.currentTimeMillis(), mLastMillis, false));
                    else

                        fetchUnpaidOrderList(UrlBuilder.getUnpaidOrdersPaymentListURL(getActivity(), mOffset, mLimit, System.currentTimeMillis(), mLastMillis, true));
                    break;
                case 3:
                    mDays = 0;
                    mOffset = 0;
                    // A custom range always drops the current rows, whatever clearData holds, and
                    // its first page uses the dialog's newer bound instead of the current time.
                    mPaymentOrderResponseList.clear();
                    mPaymentOrderListAdapter = null;
                    mListOrders.setAdapter(null);
                    before = orderPaymentDateEvent.before;
                    mLastMillis = orderPaymentDateEvent.after;

                    if (spinner.getSelectedItemPosition() == 0)
                        fetchUnpaidOrderList(UrlBuilder.getUnpaidOrdersPaymentListURL(getActivity(), mOffset, mLimit, before, mLastMillis, false));
                    else
                        fetchUnpaidOrderList(UrlBuilder.getUnpaidOrdersPaymentListURL(getActivity(), mOffset, mLimit, before, mLastMillis, true));

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for each SearchPaymentEvent posted on the bus. While mTabIdString is still null, events
     * for any tab are accepted. An accepted event drops the current rows and adapter and loads the
     * search URL as a fresh list, and isSearchResult keeps its results unpaged until the next
     * range change.
     */
    @Subscribe
    public void answerSearchEvent(SearchPaymentEvent event) {
        isScrollEnable = false;
        if (mTabIdString != null && !mTabIdString.equals(event.tabID)) {
            return;
        }

        mPaymentOrderListAdapter = null;
        if (mPaymentOrderResponseList != null) {
            mPaymentOrderResponseList.clear();
        }
        mListOrders.setAdapter(null);
        mProgressDialog.setVisibility(View.VISIBLE);
        isSearchResult = true;
        fetchUnpaidOrderList(UrlBuilder.getOrderSearchInPaymentOrederWiseUrl(event, getActivity()));
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Runs after onCreateView has cleared isFirstTime, so this 7-day event sends the first real
     * request and also sets paymentEvent, which onRefresh replays.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        doAfterMenuChange(new PaymentEvent(0));
    }

    /**
     * Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onRefresh() {
        // Replays the last range event with clearData off, so the old rows stay until
        // doAfterFetchOrder swaps in the new ones; a refresh after a search returns to the range
        // list. The fetch shows the progress bar at once and it is hidden right after, leaving
        // only the swipe indicator. The clearData change stays on the stored event.
        swipeView.post(new Runnable() {
            @Override
            public void run() {
                isFromPullToRefresh = true;
                swipeView.setRefreshing(true);
                paymentEvent.clearData = false;
                doAfterMenuChange(paymentEvent);
                mProgressDialog.setVisibility(View.GONE);
            }
        });
    }

    /**
     * R.array.date_range_payment must hold at least four entries. The first three items map to
     * range positions 0 to 2 and the fourth opens the custom date dialog for position 3.
     */
    public void showSelectedDatePopUpMenu(View v) {
        String[] sortBy = getResources().getStringArray(R.array.date_range_payment);
        PopupMenu menu = new PopupMenu(getActivity(), v);
        menu.getMenu().add(1, R.id.pos1, 1, sortBy[0]);
        menu.getMenu().add(1, R.id.pos2, 2, sortBy[1]);
        menu.getMenu().add(1, R.id.pos3, 3, sortBy[2]);
        menu.getMenu().add(1, R.id.pos4, 4, sortBy[3]);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.pos1) {
                    doAfterMenuChange(new PaymentEvent(0));
                    return true;
                } else if (item.getItemId() == R.id.pos2) {
                    doAfterMenuChange(new PaymentEvent(1));
                    return true;
                } else if (item.getItemId() == R.id.pos3) {
                    doAfterMenuChange(new PaymentEvent(2));
                    return true;
                } else if (item.getItemId() == R.id.pos4) {
                    showDatePicker(3);
                    return true;
                } else {
                    return true;
                }

            }
        });
        menu.show();
    }

    private void showDatePicker(final int position) {
        // Returns early while the dialog is already showing, so repeated taps open only one.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final View dialoglayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_custom_date, null);
        alertDialogBuilder.setView(dialoglayout);

        final DatePicker start = (DatePicker) dialoglayout.findViewById(R.id.dateStart);
        final DatePicker end = (DatePicker) dialoglayout.findViewById(R.id.dateEnd);

        long now = new Date(System.currentTimeMillis()).getTime();

        end.setMaxDate(now);

        Calendar calendar = Calendar.getInstance();
        // Day 0 rolls back to the last day of the previous month under the lenient default
        // Calendar; the time-of-day fields keep their current values.
        calendar.set(2014, Calendar.APRIL, 0);

        start.setMinDate(calendar.getTime().getTime());
        end.setMinDate(calendar.getTime().getTime());
        start.setMaxDate(now);

        // No listener here: the click handler is attached in onShow in place of the default
        // dismiss, so an invalid range keeps the dialog open.
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), null);

        dialog = alertDialogBuilder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {


            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The end picker's date is passed ahead of the start's, both to the range
                        // check and to the PaymentEvent; on success the custom range is applied
                        // and the dialog is closed by hand.
                        if (Utils.isValidRange(end, start)) {
                            PaymentEvent event = new PaymentEvent(position, Utils.getDateFromDatePicket(end).getTime(),
                                    Utils.getDateFromDatePicket(start).getTime());
                            doAfterMenuChange(event);
                            dialog.cancel();
                        } else {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.date_range));
                        }
                    }
                });
            }
        });
        // Back closes the dialog, but a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
