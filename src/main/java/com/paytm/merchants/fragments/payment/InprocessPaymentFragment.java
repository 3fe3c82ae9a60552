/*
 * Shows payout records for a chosen date range, with a header that sums the amount paid across the
 * records loaded so far. The calendar action in the options menu opens a popup with two fixed
 * ranges or a custom range picked in a two-date dialog. Each choice goes through
 * doAfterMenuChange, which resets the totals and the shared list, bumps a range generation counter
 * and calls fetchCatalogList. That method sends a Volley GET; its callbacks drop results from an
 * older generation and pass parsed records to doAfterFetchCatalogList, which adds to the totals
 * and appends to the list the adapter was built with. Only custom ranges page further, through a
 * scroll listener that raises the offset by ten per request.
 */
package com.paytm.merchants.fragments.payment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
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
import com.paytm.merchants.adapters.PaidInprocessPaymentAdapter;
import com.paytm.merchants.models.event.PaymentEvent;
import com.paytm.merchants.models.payment.PaymentGroupDetail;
import com.paytm.merchants.models.payment.PaymentOrderResponse;
import com.paytm.merchants.models.payment.PayoutDetail;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Must be created through newInstance, because onCreate reads the tab id from the arguments bundle
 * and would fail on a fragment built without one.
 */
public class InprocessPaymentFragment extends Fragment {

    public LinearLayoutManager mLayoutManager;
    public RecyclerView mRecyclerView;
    public PaidInprocessPaymentAdapter mPaidInprocessPaymentAdapter;
    public ProgressBar mProgressDialog;
    public TextView mTxvAmountTotal;
    public TextView mTxvOrderCount;
    public TextView mTxvPaymentDays;
    /**
     * Backing list handed to the adapter in onCreateView; it is cleared and appended in place, so
     * the adapter keeps seeing the same instance.
     */
    public List<PayoutDetail> mPaymentOrderResponseList;
    public RelativeLayout mRltSumHeader;
    /**
     * Row offset of the next page request. It grows by 10 per scroll fetch and is stepped back by
     * 10 when that fetch fails, so the same page is asked for again.
     */
    public int mOffset = 0;
    public int mPageCount = 1;
    public int mItemCount = 0;
    public int mTotalCount;
    /**
     * 7 or 30 for the fixed ranges and 0 for a custom range; the scroll listener pages only while
     * it is 0.
     */
    public int mDays = 7;
    public int mLimit = 10;
    public String mQuery = "";
    /**
     * True while a request is in flight, which keeps the scroll listener from firing a second
     * request for the same page.
     */
    public boolean loading = true;
    public int visibleItemCount;
    /**
     * Set only when the last response held exactly 10 records, meaning more pages may follow.
     */
    public boolean isScrollEnable = false;
    public int totalItemCount;
    public int pastVisiblesItems;
    /**
     * Running sums over every page of the current range, reset to zero on each range change.
     */
    public double mAmountTotal;
    public int mOrderTotal;
    public List<PaymentGroupDetail> mListDataHeader = new ArrayList<>();
    public HashMap<PaymentGroupDetail, List<PaymentOrderResponse>> mListChildData
            = new HashMap<>();
    public int mTabID;
    /**
     * True from opening the custom date dialog until Cancel or a valid OK.
     */
    public boolean isCustomDialogShowing = false;
    public int lastSelectedPos = -1;
    public AlertDialog dialog;
    private RecyclerView.OnScrollListener mCustomScrollListener;
    /**
     * Incremented on every range change; each request captures the value at send time, so a late
     * reply for a previous range is discarded instead of being added to the new totals.
     */
    private int mRangeGeneration = 0;

    /**
     * Sends one GET for the given URL and routes the reply to doAfterFetchCatalogList. Callers set
     * mOffset, mLimit and the range bounds before building the URL.
     */
    private void fetchCatalogList(String catalogURL) {
        Log.d("paytm", "url data: " + catalogURL);
        mProgressDialog.setVisibility(View.VISIBLE);
        loading = true;
        // Captured per request. For example, picking 7 days and then 30 days quickly leaves the
        // first reply with generation 1 against a current 2, so it is ignored.
        final int generation = mRangeGeneration;

        Response.Listener<String> responseProductStringListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String data) {
                // ignore responses once the fragment is detached or the range has changed
                if (getActivity() == null || !isAdded() || generation != mRangeGeneration) {
                    return;
                }

                try {
                    loading = false;
                    mProgressDialog.setVisibility(View.GONE);

                    Gson gson = new Gson();
                    final PayoutDetail[] payoutDetailTransaction = gson.fromJson(
                            data,
                            PayoutDetail[].class
                    );

                    // Ten is the custom page size (mLimit 10, offset step 10), so a full page
                    // keeps paging on and a shorter page marks the end of the range.
                    if (payoutDetailTransaction.length == 10) {

                        isScrollEnable = true;
                    } else {

                        isScrollEnable = false;
                    }

                    doAfterFetchCatalogList(Arrays.asList(payoutDetailTransaction));

                } catch (Exception e) {

                    // A parse or UI failure is only printed; loading is already false and the
                    // progress bar hidden, so the list keeps what it had.
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorProductStringErrorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // ignore errors once the fragment is detached or the range has changed
                if (getActivity() == null || !isAdded() || generation != mRangeGeneration) {
                    return;
                }
                loading = false;
                // Undoes the offset step made by the scroll listener before this request, so the
                // next scroll asks for the same page; a first page at offset 0 is left alone.
                if (mOffset > 0) {
                    mOffset -= 10;
                }
                mProgressDialog.setVisibility(View.GONE);
            }
        };

        StringRequest productRequest = new StringRequest(
                getActivity(),
                Request.Method.GET,
                catalogURL,
                responseProductStringListener,
                errorProductStringErrorListener
        );

        // Volley delivers the reply later on the main thread, so the listeners above run after
        // this method has returned.
        VolleyWrapper.getRequestQueue().add(productRequest);
    }

    public static InprocessPaymentFragment newInstance(int tabid) {
        InprocessPaymentFragment inprocessPaymentFragment = new InprocessPaymentFragment();
        Bundle args = new Bundle();
        args.putInt("tab_id", tabid);
        inprocessPaymentFragment.setArguments(args);
        return inprocessPaymentFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless newInstance was used, which would throw here.
        mTabID = getArguments().getInt("tab_id");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_inprocess_payment, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.listPayment);
        mLayoutManager = new LinearLayoutManager(getActivity());

        mProgressDialog = (ProgressBar) view.findViewById(R.id.progress);
        mTxvAmountTotal = (TextView) view.findViewById(R.id.txvAmountTotal);
        mTxvPaymentDays = (TextView) view.findViewById(R.id.txvPaymentDays);
        mRltSumHeader = (RelativeLayout) view.findViewById(R.id.rltSumHeader);
        mTxvOrderCount = (TextView) view.findViewById(R.id.txvOrderCount);

        // Needed for onCreateOptionsMenu to be called, which is what adds the calendar action.
        setHasOptionsMenu(true);

        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mPaymentOrderResponseList = new ArrayList<>();

        // The adapter keeps this list instance, which is why later code clears and appends it
        // rather than replacing it.
        mPaidInprocessPaymentAdapter = new PaidInprocessPaymentAdapter(getActivity(), mPaymentOrderResponseList, mTabID);
        mRecyclerView.setAdapter(mPaidInprocessPaymentAdapter);

        // Loads the 30-day range as the initial view.
        doAfterMenuChange(new PaymentEvent(1));

        return view;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {

        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // Drops items already in the menu so only this fragment's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_payment_datewise, menu);
        getResources().getStringArray(R.array.new_date_range_payment);

        MenuItem menuItem = menu.findItem(R.id.action_calender);
        // Replaces the menu item with a custom layout, so clicks reach the listener on the frame
        // below rather than onOptionsItemSelected.
        MenuItemCompat.setActionView(menuItem, R.layout.action_calender_icon);

        FrameLayout menuIcon = (FrameLayout) MenuItemCompat.getActionView(menuItem);
        final ImageView calenderIcon = (ImageView) menuIcon.findViewById(R.id.calenderIcon);

        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showSelectedDatePopUpMenu(calenderIcon);
            }
        });
    }

    /**
     * Runs once per received page: it adds the page to the running totals, refreshes the header
     * and appends the rows, so totals cover every page loaded for the current range.
     */
    public void doAfterFetchCatalogList(List<PayoutDetail> orderTransactionList) {

        // compute the total number of payment item loaded so far
        mItemCount = mItemCount + orderTransactionList.size();
        mRltSumHeader.setVisibility(View.VISIBLE);
        for (PayoutDetail order : orderTransactionList) {
            mAmountTotal += order.amount_paid;
            mOrderTotal += order.revenue_order_count;
        }

        // A custom range (mDays 0) skips this because the date dialog has already written the
        // chosen dates into the header.
        if (mDays == 7 || mDays == 30) {

            mTxvPaymentDays.setText(getResources().getString(R.string.payment_settle) + " " + String.valueOf(mDays) + " " + getResources().getString(R.string.days_text_new));
        }

        mTxvAmountTotal.setText(getResources().getString(R.string.curr) + "" + Utils.formatNumber(Utils.getDisplayPrice(mAmountTotal)));
        // With nothing paid in the range the credit note under the total is left blank.
        if (mAmountTotal == 0.0)
            mTxvOrderCount.setText("");
        else {

            mTxvOrderCount.setText(getResources().getString(R.string.amt_credited_in_working_days_text));
        }

        try {
            if (mPaidInprocessPaymentAdapter == null) {
                //initialize adapter
                mPaymentOrderResponseList = orderTransactionList;

                mRecyclerView.setAdapter(mPaidInprocessPaymentAdapter);
            } else {
                //add to the current array list
                mPaymentOrderResponseList.addAll(orderTransactionList);
                mPaidInprocessPaymentAdapter.notifyDataSetChanged();
            }
            // make the recycler view invalidate
            mRecyclerView.invalidate();
            mProgressDialog.setVisibility(View.GONE);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Needs at least three entries in the date range string array, since the popup reads indexes 0
     * to 2.
     */
    public void showSelectedDatePopUpMenu(View view) {
        String[] dateRanges = getResources().getStringArray(R.array.new_date_range_payment);
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);

        popupMenu.getMenu().add(1, R.id.pos1, 1, dateRanges[0]);
        popupMenu.getMenu().add(1, R.id.pos2, 2, dateRanges[1]);
        popupMenu.getMenu().add(1, R.id.pos3, 3, dateRanges[2]);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // The first two entries map to the 7-day (0) and 30-day (1) ranges; the third
                // opens the custom dialog, which later sends position 2.
                if (item.getItemId() == R.id.pos1) {

                    doAfterMenuChange(new PaymentEvent(0));

                } else if (item.getItemId() == R.id.pos2) {

                    doAfterMenuChange(new PaymentEvent(1));
                } else if (item.getItemId() == R.id.pos3) {

                    showDatePicker(2);
                }
                return true;
            }
        });

        popupMenu.show();
    }

    private void showDatePicker(final int position) {
        try {

            // The dialog needs the host activity and resources, so nothing is shown once the
            // fragment is detached.
            if (!isAdded()) {
                return;
            }

            // Prevents a second dialog from stacking on one that is still open.
            if (dialog == null || !dialog.isShowing()) {

                isCustomDialogShowing = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        isCustomDialogShowing = false;
                    }
                });

                final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_custom_date, null);
                builder.setView(view);

                final DatePicker start = (DatePicker) view.findViewById(R.id.dateStart);
                final DatePicker end = (DatePicker) view.findViewById(R.id.dateEnd);
                end.setMaxDate(new Date(System.currentTimeMillis()).getTime());

                Calendar min = Calendar.getInstance();
                // Calendar months are zero-based and lenient, so month 3 with day 0 rolls back to
                // the last day of March 2014, the earliest date either picker allows.
                min.set(2014, 3, 0);
                start.setMinDate(min.getTime().getTime());
                end.setMinDate(min.getTime().getTime());
                start.setMaxDate(new Date(System.currentTimeMillis()).getTime());

                // The null listener is replaced in onShow below; a listener set here would let
                // AlertDialog dismiss itself even when the range is rejected.
                builder.setPositiveButton(getString(R.string.ok), null);
                dialog = builder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {

                        // getButton only returns a button once the dialog is shown, which is why
                        // the handler is attached in onShow.
                        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                isCustomDialogShowing = false;
                                // When the range is rejected, a toast is shown and the dialog
                                // stays open so the dates can be corrected.
                                boolean isValidRange = Utils.isValidRange(end, start);
                                if (isValidRange) {

                                    Calendar calendar = Calendar.getInstance();
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
                                    SimpleDateFormat sdf_format_query = new SimpleDateFormat("yyyy-MM-dd");

                                    calendar.setTime(Utils.getDateFromDatePicket(start));
                                    String dateStart = sdf_format_query.format(calendar.getTime());

                                    calendar.setTime(Utils.getDateFromDatePicket(end));
                                    calendar.add(Calendar.DAY_OF_MONTH, +1);
                                    calendar.setTime(Utils.getDateFromDatePicket(start));

                                    long days_calculate = Utils.getDateFromDatePicket(end).getTime() - Utils.getDateFromDatePicket(start).getTime();
                                    int total_days = (int) (days_calculate / (1000 * 60 * 60 * 24)) + 1;
                                    calendar.add(Calendar.DAY_OF_MONTH, -total_days);

                                    // formating to display on header//
                                    mTxvPaymentDays.setText(getResources().getString(R.string.payment_settle) + " " + android.text.Html.fromHtml(sdf.format(Utils.getDateFromDatePicket(start)) + "<b> to </b>" + sdf.format(Utils.getDateFromDatePicket(end))));
                                    // Passes the end time then the start time, the same order as
                                    // the current time and the earlier bound used for the fixed
                                    // ranges.
                                    doAfterMenuChange(new PaymentEvent(position, Utils.getDateFromDatePicket(end).getTime(), Utils.getDateFromDatePicket(start).getTime()));
                                    dialog.cancel();
                                } else {

                                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.date_range));
                                }
                            }
                        });
                    }
                });
                dialog.setCancelable(true);
                // Only Cancel, OK with a valid range or the back key close the dialog; a tap
                // outside does not.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Resets all range state and fetches the first page. Case 0 is 7 days, case 1 is 30 days, and
     * case 2 uses the before and after bounds carried by the event.
     */
    public void doAfterMenuChange(PaymentEvent event) {
        int position = event.position;
        // Any reply still in flight for the previous range now fails the generation check and is
        // dropped.
        mRangeGeneration++;
        switch (position) {
            case 0:
                mDays = 7;
                // For the fixed ranges the page size equals the day count, and the bounds run from
                // now back to Utils.getMidNightMillis(5) or (28).
                mLimit = mDays;
                mAmountTotal = 0;
                mOrderTotal = 0;
                mOffset = 0;

                // Cleared before fetching so the new range does not append to rows from the old
                // one.
                mPaymentOrderResponseList.clear();
                fetchCatalogList(UrlBuilder.getPaymentUnpaidAndPaidURL(getActivity(), mOffset, mLimit, System.currentTimeMillis(), Utils.getMidNightMillis(mDays - 2), false));
                break;

            case 1:
                mDays = 30;
                mLimit = mDays;
                mAmountTotal = 0;
                mOrderTotal = 0;
                mOffset = 0;

                mPaymentOrderResponseList.clear();
                fetchCatalogList(UrlBuilder.getPaymentUnpaidAndPaidURL(getActivity(), mOffset, mLimit, System.currentTimeMillis(), Utils.getMidNightMillis(mDays - 2), false));
                break;

            case 2:
                mDays = 0;
                mLimit = 10;
                mAmountTotal = 0;
                mOrderTotal = 0;
                mOffset = 0;

                mPaymentOrderResponseList.clear();
                // page through the custom range while scrolling; only the newest range's listener stays
                if (mCustomScrollListener != null) {
                    // A listener left from an earlier custom range would still hold that range's
                    // event and page with its bounds.
                    mRecyclerView.removeOnScrollListener(mCustomScrollListener);
                }
                mCustomScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                        // load more
                        if (mDays == 0) {
                            visibleItemCount = mLayoutManager.getChildCount();
                            totalItemCount = mLayoutManager.getItemCount();
                            pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                            if (!loading && isScrollEnable) {
                                // True once the last loaded row is on screen. For example, with 10
                                // rows, first visible index 4 and 6 rows visible, 4 + 6 >= 10
                                // triggers the fetch at offset 10.
                                if (visibleItemCount + pastVisiblesItems >= totalItemCount) {

                                    mProgressDialog.setVisibility(View.VISIBLE);

                                    mOffset += 10;
                                    // Uses the event captured when this listener was created, so
                                    // every page shares the first page's bounds.
                                    fetchCatalogList(UrlBuilder.getPaymentUnpaidAndPaidURL(getActivity(), mOffset, mLimit, event.before, event.after, false));

                                }
                            }
                        }
                    }
                };
                mRecyclerView.addOnScrollListener(mCustomScrollListener);

                // First page of the custom range at offset 0 with a page size of 10.
                fetchCatalogList(UrlBuilder.getPaymentUnpaidAndPaidURL(getActivity(), mOffset, mLimit, event.before, event.after, false));
                break;
        }
    }
}
