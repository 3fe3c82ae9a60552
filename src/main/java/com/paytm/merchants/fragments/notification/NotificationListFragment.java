/*
 * Shows notifications of category 0 from the local database in a list, with pull-to-refresh and an
 * empty-state text. onCreateView creates the views and loads the data through
 * setNoficationListData. That method filters and sorts the database rows and passes them to
 * doAfterFetchOrder, which binds or refreshes the adapter. onRefresh reruns the load and then
 * settles the spinner and the refresh flag. Scrolling enables pull-to-refresh only while the list
 * is at its top, and the fragment stays registered on the Otto bus from onAttach until onDestroy.
 * fetchPayoutOrderList sends a Volley GET whose reply sets visibility and paging flags and then
 * hands an empty list to doAfterFetchOrder.
 */
package com.paytm.merchants.fragments.notification;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.adapters.NotificationListAdapter;
import com.paytm.merchants.database.PaytmSellerDB;
import com.paytm.merchants.models.Notification.Notification;
import com.paytm.merchants.models.event.PaymentEvent;
import com.paytm.merchants.models.payment.PaymentOrderResponse;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NotificationListFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tab id taken from the "tab_id" argument in onCreate.
     */
    public int mTabID;
    public NotificationListAdapter mNotificationListAdapter;
    public List<Notification> notificationList;
    public String mTabIdString;
    public ListView listNotifications;
    public TextView mTxvNoItem;
    public int mOffset = 0;
    public int mDays = 7;
    public int mLimit = 10;
    public long before, mLastMillis;
    /**
     * Starts true; set again when fetchPayoutOrderList sends a request and cleared by either of
     * its listeners.
     */
    public boolean loading = true;
    public int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Set only by a reply of exactly 10 entries and cleared by any other reply size.
     */
    public boolean isScrollEnable = false;
    public android.app.AlertDialog dialog;
    public SwipeRefreshLayout swipeView;
    public ProgressBar mProgressDialog;
    public PaymentEvent paymentEvent;
    /**
     * Lets the first fetchPayoutOrderList call after onCreate return without sending a request.
     */
    public boolean isFirstTime = true;
    /**
     * Set by onRefresh. doAfterFetchOrder clears it when it builds a new adapter, and onRefresh
     * clears it itself when no adapter was built.
     */
    public boolean isFromPullToRefresh = false;
    public int lastSelectedPos = -1;

    /**
     * onCreate reads "tab_id" back through getArguments(), so the fragment needs these arguments
     * before it is created.
     */
    public static NotificationListFragment newInstance(int tabID) {

        NotificationListFragment f = new NotificationListFragment();

        Bundle args = new Bundle();
        args.putInt("tab_id", tabID);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onAttach(Activity _activity) {
        super.onAttach(_activity);
        // Registration lasts until the unregister in onDestroy.
        Utils.getOttoBusInstance().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTabID = getArguments().getInt("tab_id");
        isFirstTime = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        listNotifications = (ListView) view.findViewById(R.id.listNotifications);
        mProgressDialog = (ProgressBar) view.findViewById(R.id.progress);
        mTxvNoItem = (TextView) view.findViewById(R.id.txvNoItem);
        // The adapter is not reset here. If the view is recreated while the fragment survives, the
        // old adapter is reused, and doAfterFetchOrder reattaches it when the new ListView holds a
        // different adapter.
        notificationList = new ArrayList<>();

        swipeView = (SwipeRefreshLayout) view.findViewById(R.id.swipe_view);
        setHasOptionsMenu(false);
        swipeView.setColorSchemeColors(getResources().getColor(R.color.pull_color_1), getResources().getColor(R.color.pull_color_2));
        // Stays disabled until doAfterFetchOrder binds data or onScroll finds the list at its top.
        swipeView.setEnabled(false);
        swipeView.setOnRefreshListener(this);
        mTxvNoItem.setText(getString(R.string.no_update_text));
        setNoficationListData();
        listNotifications.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCo, int totalItemCo) {
                visibleItemCount = visibleItemCo;
                totalItemCount = totalItemCo;
                pastVisiblesItems = firstVisibleItem;

                // Pull-to-refresh is only allowed while the list is scrolled to the top
                int topOfFirstVisibleElement = 0;
                // An empty or hidden list has no children, so the top stays 0 and refresh is
                // enabled.
                if (listNotifications != null && listNotifications.getChildCount() != 0)
                    topOfFirstVisibleElement = listNotifications.getChildAt(0).getTop();
                swipeView.setEnabled(topOfFirstVisibleElement >= 0 ? true : false);

            }
        });
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.getOttoBusInstance().unregister(this);

    }


    private void fetchPayoutOrderList(String url) {


        // The first call only flips the flag, so no request or progress bar appears.
        if (isFirstTime) {
            isFirstTime = false;
            return;
        }


        mProgressDialog.setVisibility(View.VISIBLE);
        loading = true;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Skips every view update when the reply lands after the fragment has been removed
                // from its activity.
                if (null != getActivity()) {
                    if (isAdded()) {
                        loading = false;
                        mProgressDialog.setVisibility(View.GONE);

                        if (response != null) {
                            try {
                                Gson gson = new Gson();
                                PaymentOrderResponse[] arrayOrderResponse = gson.fromJson(response, PaymentOrderResponse[].class);
                                // 10 entries, matching the mLimit default, enables isScrollEnable.
                                // Fewer or more clear it, and 0 entries together with an empty
                                // notificationList switches to the no-item text.
                                if (arrayOrderResponse.length == 10) {
                                    mTxvNoItem.setVisibility(View.GONE);
                                    listNotifications.setVisibility(View.VISIBLE);
                                    isScrollEnable = true;

                                } else {

                                    if (arrayOrderResponse.length == 0 && notificationList.size() == 0) {

                                        mTxvNoItem.setVisibility(View.VISIBLE);
                                        listNotifications.setVisibility(View.GONE);

                                    } else {
                                        mTxvNoItem.setVisibility(View.GONE);
                                        listNotifications.setVisibility(View.VISIBLE);
                                    }
                                    isScrollEnable = false;

                                }

                                // The parsed array is not turned into notifications.
                                // doAfterFetchOrder receives an empty list, so with an adapter
                                // present and no pull-to-refresh pending, notificationList ends up
                                // empty.
                                List<Notification> orderList = new ArrayList<>();


                                doAfterFetchOrder(orderList);
                            } catch (Exception e) {
                                // Any failure while parsing or binding hands the raw response to
                                // Utils.showError.
                                Utils.showError(getActivity(), response, 1);
                            }
                        }
                    }
                }
            }
        };
        StringRequest sr = new StringRequest(getActivity(), Request.Method.GET,
                url, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error only the loading flag and the progress bar are reset,
                        // under the same attached-fragment guard.
                        if (null != getActivity()) {
                            if (isAdded()) {
                                loading = false;
                                mProgressDialog.setVisibility(View.GONE);
                            }

                        }
                    }
                });
        VolleyWrapper.getRequestQueue().add(sr);
    }

    private void setNoficationListData() {
        notificationList.clear();
        List<Notification> notifications = PaytmSellerDB.getInstance(getContext()).getAllNotifications();
        // A null result leaves notificationList cleared but runs neither visibility branch nor
        // doAfterFetchOrder, so the views keep their previous state.
        if (notifications != null) {
            for (int i = 0; i < notifications.size(); i++) {
                if (notifications.get(i).notificationCategory == 0)
                    notificationList.add(notifications.get(i));
            }
            Utils.sortedNotificationsList(notificationList);

        // The empty case leaves the spinner and isFromPullToRefresh untouched; onRefresh resets
        // both after this returns.
        if (notificationList.isEmpty()) {
            mTxvNoItem.setVisibility(View.VISIBLE);
            listNotifications.setVisibility(View.GONE);

        } else {
            mTxvNoItem.setVisibility(View.GONE);
            listNotifications.setVisibility(View.VISIBLE);
            // notificationList itself is passed, so inside doAfterFetchOrder orderList and
            // notificationList are the same object.
            doAfterFetchOrder(notificationList);
        }

        }
    }


    /**
     * With no adapter yet, or right after a pull-to-refresh, this builds a new adapter on the
     * given list. Otherwise it replaces the contents of notificationList. Exceptions are printed,
     * not rethrown.
     */
    public void doAfterFetchOrder(List<Notification> orderList) {
        try {
            swipeView.setEnabled(true);
            swipeView.setRefreshing(false);
            if (mNotificationListAdapter != null && !isFromPullToRefresh) {
                // The copy comes first because orderList may be notificationList itself, and
                // clearing it before copying would leave nothing to add. Example: the same 3-item
                // list is passed; the copy holds 3, clear empties the field, and addAll puts the 3
                // back.
                List<Notification> newList = new ArrayList<>(orderList);
                notificationList.clear();
                notificationList.addAll(newList);
                mNotificationListAdapter.setList(notificationList);
                // Reattaches after a view recreation, when the new ListView does not yet hold this
                // adapter.
                if (listNotifications.getAdapter() != mNotificationListAdapter)
                    listNotifications.setAdapter(mNotificationListAdapter);
                mNotificationListAdapter.notifyDataSetChanged();
            } else {
                // Consuming the flag here tells onRefresh that data was bound, so its own reset
                // block is skipped.
                isFromPullToRefresh = false;
                notificationList = orderList;
                mNotificationListAdapter = new NotificationListAdapter(getActivity(), notificationList);
                listNotifications.setAdapter(mNotificationListAdapter);
            }

            mProgressDialog.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // The reload runs as a task posted to the swipe view's queue instead of inside the
        // listener callback.
        swipeView.post(new Runnable() {
            @Override
            public void run() {
                isFromPullToRefresh = true;
                swipeView.setRefreshing(true);
                setNoficationListData();
                // After an empty or null load, doAfterFetchOrder never ran and the flag is still
                // true, so this block clears it and stops the spinner. When data was bound, the
                // flag is already false and the block is skipped.
                if (isFromPullToRefresh) {
                    isFromPullToRefresh = false;
                    swipeView.setRefreshing(false);
                }

            }
        });


    }
}
