/*
 * Shows one tab of merchant orders in a paged, pull-to-refresh list loaded through Volley from
 * URLs built by UrlBuilder. A load starts from initComponents, the filter spinner, the date popup,
 * swipe refresh, or the Otto search and time events. Each of these goes through getOrderData or
 * answerSearchEvent, which clear the shared mOrderList, cancel requests tagged with this fragment
 * and store the URL in mListUrl. loadOrderList then sets the loading flag, and its success
 * listener appends the page through updateOrderList. Scrolling to the end reuses mListUrl with the
 * last item id as a cursor, gated by loading and count, while tabID and mTimeChooser are the
 * shared state that every reload reads.
 */
package com.paytm.merchants.fragments.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.search.SearchOrderActivity;
import com.paytm.merchants.adapters.OrderListAdapter;
import com.paytm.merchants.models.event.SearchOrderEvent;
import com.paytm.merchants.models.event.TimeChooser;
import com.paytm.merchants.models.order.Items.Items;
import com.paytm.merchants.models.order.OrderItems;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public ProgressBar mProgressBar;
    public TextView mTxtStatus, mTxtDateFrom;
    /**
     * Comma-separated status group taken from the tab_id argument; the spinner can overwrite it
     * with one of three groups, and it is also the key that search events must match.
     */
    public String tabID = null;
    /**
     * Custom date range chosen in the dialog; null is passed to getOrderApiUrl for the default
     * range.
     */
    public TimeChooser mTimeChooser = null;
    public Spinner mSpinnerFilter;
    public LinearLayoutManager mLayoutManager;
    public AlertDialog mAlertDialog;
    /**
     * Count field of the last successful response; it is reset to zero first, so paging stops when
     * a response is null or its count is zero.
     */
    public int count = 0;
    /**
     * True from the moment a request is queued until either listener runs, so scroll paging never
     * sends a second request while one is out.
     */
    public boolean loading = true;
    public OrderListAdapter mOrderListAdapter;
    /**
     * The same list object the adapter was built with, so clear and addAll here change what the
     * adapter shows once it is notified.
     */
    public List<Items> mOrderList;
    /**
     * Read from shared preferences in initComponents; when true, getOrderData shows a
     * not-authorised message instead of loading.
     */
    public boolean isShowPickerApp;
    public int index = -1;
    // The last list or search URL loaded, which scroll paging continues.
    private String mListUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabID = getArguments().getString("tab_id");
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        Calendar dateTime = Calendar.getInstance();
        dateTime.add(Calendar.DATE, -3);
        initComponents(view);
        setSpinnerVisibility();
        return view;
    }

    private void setSpinnerVisibility() {
        // Only the two grouped tabs show the filter; position 1 is the index loadDataFromSpinner
        // maps back to 6,8, so that tab opens with its own entry selected.
        if (tabID.equals("16,17,18,118,119")) {
            mSpinnerFilter.setVisibility(View.VISIBLE);
        } else if (tabID.equals("6,8")) {
            mSpinnerFilter.setVisibility(View.VISIBLE);
            mSpinnerFilter.setSelection(1);
        } else {
            mSpinnerFilter.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reloads the list from scratch for the given status group using mTimeChooser; scroll paging
     * later extends the URL stored here.
     */
    private void getOrderData(String tabID) {
        if(isShowPickerApp){
            mTxtStatus.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mTxtStatus.setText("You are not authorised to view this.");
            mTxtDateFrom.setVisibility(View.GONE);
            mSpinnerFilter.setVisibility(View.GONE);
        }else {
            // Cleared first because updateOrderList appends to the existing list, so a reload
            // would otherwise stack onto old rows; a load still in flight is dropped for the same
            // reason.
            mOrderList.clear();
            VolleyWrapper.getRequestQueue().cancelAll(this);
            mListUrl = UrlBuilder.getOrderApiUrl(getActivity(), mTimeChooser, tabID);
            loadOrderList(mListUrl);
        }
    }

    private void initComponents(View view) {
        try {
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_list_items);
            mProgressBar = (ProgressBar) view.findViewById(R.id.progress);
            mTxtStatus = (TextView) view.findViewById(R.id.txtMsg);
            mTxtDateFrom = (TextView) view.findViewById(R.id.tvDateFrom);
            mSpinnerFilter = (Spinner) view.findViewById(R.id.spinnerFilter);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_view);
            mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.pull_color_1),
                    ContextCompat.getColor(getActivity(), R.color.pull_color_2));
            // Kept off until the list is scrolled to its top or a page arrives; the scroll
            // listener and updateOrderList turn it back on.
            mSwipeRefreshLayout.setEnabled(false);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            // Read again from the argument, so each new view starts from the tab's own group
            // rather than an earlier spinner choice.
            tabID = getArguments().getString("tab_id");
            mOrderList = new ArrayList<>();
            // The adapter gets the tabID string as it is now; later reassignments of the field by
            // the spinner do not reach it.
            mOrderListAdapter = new OrderListAdapter(mOrderList, getActivity(), tabID);
            mRecyclerView.setAdapter(mOrderListAdapter);
            isShowPickerApp = AppSharedPreference.getBoolean("show_picker_app", false, getActivity());
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // Paging fires when the last adapter item is on screen. For example, with 10
                    // items, first visible position 6 and 4 children visible, 6 + 4 >= 10, so the
                    // next page is requested.
                    if (!loading && count > 0) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            int lastItemIndex = mOrderList.size() - 1;
                            // The id of the last loaded item is the paging cursor, so the next
                            // page of the same list or search continues after it and is appended.
                            String url = mListUrl + "&before_id=" + mOrderList.get(lastItemIndex).id;
                            loadOrderList(url);
                        }
                    }
                    // Swipe refresh is allowed only while the first child's top edge is not above
                    // the list top, so pulling down mid-list scrolls instead of reloading.
                    int topPosition = 0;
                    if (mRecyclerView != null && mRecyclerView.getChildCount() != 0) {
                        topPosition = mRecyclerView.getChildAt(0).getTop();
                    }
                    mSwipeRefreshLayout.setEnabled(topPosition >= 0);
                }
            });


            mSpinnerFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    loadDataFromSpinner(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if setup above threw, and issues the first load with the default range; this
        // happens inside onCreateView, before onViewCreated registers for bus events.
        showLast3DaysData();
    }

    /**
     * Only the three grouped tabs react. Position 0 maps to 7, 1 to 6,8 and 2 to 16,17,18,118,119,
     * replacing tabID, so later search events must match the new group; any other position keeps
     * tabID but still reloads.
     */
    private void loadDataFromSpinner(int position) {
        try {
            if (tabID.equalsIgnoreCase("16,17,18,118,119") || tabID.equalsIgnoreCase("6,8") || tabID.equalsIgnoreCase("7")) {
                switch (position) {
                    case 0:
                        tabID = "7";
                        break;
                    case 1:
                        tabID = "6,8";
                        break;
                    case 2:
                        tabID = "16,17,18,118,119";
                        break;
                }
                getOrderData(tabID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadOrderList(final String url) {
        try {
            // Blocks scroll paging until a response arrives. Both listeners clear it.
            loading = true;
            // The status text is hidden while loading; updateOrderList shows it again only when no
            // rows are loaded at all.
            mProgressBar.setVisibility(View.VISIBLE);
            mTxtStatus.setVisibility(View.GONE);
            Response.Listener<OrderItems> success = new Response.Listener<OrderItems>() {
                @Override
                public void onResponse(OrderItems mOrder) {
                    // Responses that arrive after the fragment has detached are dropped before any
                    // view or resource is touched.
                    if (getActivity() == null || !isAdded()) {
                        return;
                    }
                    try {
                        loading = false;
                        mProgressBar.setVisibility(View.GONE);
                        // count is reset before the response is read, so a null body leaves paging
                        // stopped and the list untouched.
                        count = 0;
                        if (mOrder != null) {
                            count = mOrder.count;
                            // The data array is copied into a new list, which updateOrderList then
                            // appends to the shared list.
                            List<Items> mOrderArrayList = new ArrayList<Items>(Arrays.asList(mOrder.data));
                            updateOrderList(mOrderArrayList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    volleyError.printStackTrace();
                    if (getActivity() == null || !isAdded()) {
                        return;
                    }
                    loading = false;
                    mProgressBar.setVisibility(View.GONE);
                    // The pull indicator is stopped here because updateOrderList, which normally
                    // stops it, is not reached on error.
                    mSwipeRefreshLayout.setRefreshing(false);
                    ToastUtils.showToast(getActivity(), getString(R.string.network_error));
                }
            };
            GsonRequest<OrderItems> gsonRequest = new GsonRequest<OrderItems>(getActivity(), url, OrderItems.class, success, error);
            // Tagging with this fragment lets cancelAll(this) drop the request when a new list or
            // search starts.
            gsonRequest.setTag(this);
            VolleyWrapper.getRequestQueue().add(gsonRequest);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Builds the fragment with its status group in the tab_id argument, which onCreate and
     * initComponents read back.
     */
    public static OrderListFragment newInstance(String text) {

        Bundle b = new Bundle();
        b.putString("tab_id", text);

        OrderListFragment pageFragment = new OrderListFragment();
        pageFragment.setArguments(b);
        return pageFragment;
    }

    @Subscribe
    public void answerSearchEvent(SearchOrderEvent response) {
        // A fragment without a tabID accepts every search event; otherwise events for other tabs
        // are ignored, so only the matching page reloads.
        if (tabID != null) {
            if (tabID.equals(response.tabID) == false) {
                return;
            }
        }
        if (mOrderList != null) {
            mOrderList.clear();
        }
        VolleyWrapper.getRequestQueue().cancelAll(this);
        // Storing the search URL in mListUrl makes scroll paging continue the search results
        // instead of the plain list.
        mListUrl = UrlBuilder.getSearchUrl(response, getActivity().getApplicationContext(), tabID);
        loadOrderList(mListUrl);
    }

    @Subscribe
    public void answerTimeChangeEventCall(TimeChooser response) {
        // The event's own values are not used; any time change resets to the default range and
        // reloads.
        Log.e("TAG", "CHOSER FILTER");
        showLast3DaysData();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already in the menu before inflating, so the order menu is what shows
        // while this fragment adds options.
        menu.clear();
        inflater.inflate(R.menu.order_menu, menu);
        String[] items = getResources().getStringArray(R.array.date_range_order);
        MenuItem calenderItem = menu.findItem(R.id.action_calender);
        MenuItemCompat.setActionView(calenderItem, R.layout.action_calender_icon);
        // The calendar item uses a custom action view, so its clicks go to this listener rather
        // than onOptionsItemSelected, and the popup anchors to the icon inside it.
        FrameLayout rootView = (FrameLayout) MenuItemCompat.getActionView(calenderItem);
        final ImageView calenderIcon = (ImageView) rootView.findViewById(R.id.calenderIcon);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectedDatePopUpMenu(calenderIcon);
            }
        });
        MenuItem searchMenu = menu.findItem(R.id.action_search_order);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search_order:
                AnalyticsHelper.setAnalyticsDataEvent(getContext(),"seller_panel_orders_search_icon_clicked");
                // The search screen gets this tab's current group, so its query targets the same
                // orders.
                Intent intent = new Intent(getActivity(), SearchOrderActivity.class);
                intent.putExtra("tab_id", tabID);
                startActivityForResult(intent, 1);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRefresh() {
        // Posted so the indicator is set after the current layout pass; the reload keeps tabID and
        // mTimeChooser, so a custom range survives a refresh.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                getOrderData(tabID);
            }
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Handlers here touch views, so registration follows view creation. The unregister in
        // onDestroyView must stay paired with it.
        Utils.getOttoBusInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        Utils.getOttoBusInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Appends a page and refreshes the adapter. The adapter is built in initComponents, so
     * responses normally take the append path; the first branch builds it if absent and sets the
     * all-orders mode when tabID is null.
     */
    private void updateOrderList(List<Items> orderItems) {
        try {
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setRefreshing(false);
            if (mOrderListAdapter == null) {
                mOrderList = orderItems;
                mOrderListAdapter = new OrderListAdapter(mOrderList, getActivity(), tabID);
                if (tabID == null) {
                    mOrderListAdapter.setAllOrderTab(true);
                }
                mRecyclerView.setAdapter(mOrderListAdapter);
            } else {
                mOrderList.addAll(orderItems);
                mOrderListAdapter.setList(mOrderList);
                mOrderListAdapter.notifyDataSetChanged();
            }
            if (mOrderList.size() == 0)
                mTxtStatus.setVisibility(View.VISIBLE);
            else
                mTxtStatus.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers the first two entries of date_range_order: the first resets to the default range, the
     * second opens the custom range dialog.
     */
    public void showSelectedDatePopUpMenu(View v) {
        String[] items = getResources().getStringArray(R.array.date_range_order);
        PopupMenu menu = new PopupMenu(getActivity(), v);
        menu.getMenu().add(1, R.id.pos1, 1, items[0]);
        menu.getMenu().add(1, R.id.pos2, 2, items[1]);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.pos1) {
                    showLast3DaysData();
                } else if (menuItem.getItemId() == R.id.pos2) {
                    showDatePicker();
                }
                return true;
            }
        });
        menu.show();
    }

    private void showLast3DaysData() {
        mTimeChooser = null;
        getOrderData(tabID);
        setDateToTextView();
    }

    private void showDatePicker() {
        // Skips building a second dialog while one is still on screen.
        if (mAlertDialog == null || mAlertDialog.isShowing() == false) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            LayoutInflater inflater = getActivity().getLayoutInflater();

            View hiddenView = inflater.inflate(R.layout.dialog_custom_date, null, false);
            alertDialogBuilder.setView(hiddenView);
            final DatePicker start = (DatePicker) hiddenView.findViewById(R.id.dateStart);
            final DatePicker end = (DatePicker) hiddenView.findViewById(R.id.dateEnd);

            // Both pickers are capped at the current time and floored at one fixed day, so no
            // future day can be picked.
            end.setMaxDate(new Date(System.currentTimeMillis()).getTime());
            Calendar c = Calendar.getInstance();
            c.set(2014, 3, 0);
            start.setMinDate(c.getTime().getTime());
            end.setMinDate(c.getTime().getTime());
            start.setMaxDate(new Date(System.currentTimeMillis()).getTime());

            // Passing null here and attaching the listener in onShow keeps the dialog open on an
            // invalid range, since the builder's own button handling dismisses the dialog on any
            // click.
            alertDialogBuilder.setPositiveButton(getString(R.string.ok), null);

            mAlertDialog = alertDialogBuilder.create();
            mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {

                    Button b = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (Utils.isValidRange(end, start)) {
                                Calendar dateTime = Calendar.getInstance();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");
                                SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd-MMM-yyyy");
                                dateTime.setTime(Utils.getDateFromDatePicket(start));
                                String from = dateFormat2.format(dateTime.getTime());
                                dateTime.setTime(Utils.getDateFromDatePicket(end));
                                dateTime.add(Calendar.DATE, 1);
                                dateTime.setTime(Utils.getDateFromDatePicket(start));
                                int difference = (int) ((Utils.getDateFromDatePicket(end).getTime() - Utils.getDateFromDatePicket(start).getTime()) / (1000 * 60 * 60 * 24)) + 1;
                                dateTime.add(Calendar.DATE, -difference);
                                // The label uses dd MMM, yyyy while the request uses dd-MMM-yyyy;
                                // both formats are applied to the same two picker dates.
                                String startDate = dateFormat.format(Utils.getDateFromDatePicket(start));
                                String endDate = dateFormat.format(Utils.getDateFromDatePicket(end));
                                mTxtDateFrom.setText(Html.fromHtml(startDate + "<b> to </b>" + endDate));
                                String customFrom = dateFormat3.format(Utils.getDateFromDatePicket(start));
                                String customTo = dateFormat3.format(Utils.getDateFromDatePicket(end));
                                // Setting mTimeChooser before getOrderData makes this reload,
                                // later refreshes and scroll pages use the custom range until the
                                // default range is chosen again.
                                mTimeChooser = new TimeChooser(customFrom, customTo);
                                getOrderData(tabID);
                                mAlertDialog.dismiss();
                            } else {
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.date_range));
                            }
                        }
                    });
                }
            });

            mAlertDialog.setCancelable(true);
            // The back key still cancels the dialog, but a tap outside it does not.
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.show();
        }
    }

    private void setDateToTextView() {
        // The label runs from six days before today to today, because one day is added and seven
        // removed before the start is formatted; it ignores mTimeChooser and is only called for
        // the default range.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");
        Calendar dateTime = Calendar.getInstance();
        String endDate = dateFormat.format(dateTime.getTime());
        dateTime.add(Calendar.DATE, 1);
        dateTime.add(Calendar.DATE, -7);
        String startDate = dateFormat.format(dateTime.getTime());
        dateTime.add(Calendar.DATE, -14);
        mTxtDateFrom.setText(Html.fromHtml(startDate + "<b> " + getString(R.string.to) + " </b>" + endDate));
    }
}
