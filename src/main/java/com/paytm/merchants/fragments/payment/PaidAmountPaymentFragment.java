/*
 * Shows a list of payout records for a chosen date range, with a header holding the summed amount
 * paid. Choosing a range in the action-bar popup calls doAfterMenuChange. That method resets the
 * totals, offset and list, raises mRequestGeneration and calls fetchCatalogList. fetchCatalogList
 * sends a Volley GET and passes the parsed PayoutDetail array to doAfterFetchCatalogList, which
 * adds to the running sums, updates the header texts and appends rows to the list the adapter
 * reads. For a custom range a scroll listener requests further pages as the last row comes into
 * view, gated by the loading and isScrollEnable flags that each answer updates.
 */
package com.paytm.merchants.fragments.payment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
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

public class PaidAmountPaymentFragment extends Fragment {


    public LinearLayoutManager mLayoutManager;
    public RecyclerView mRecyclerView;
    public PaidInprocessPaymentAdapter mPaidInprocessPaymentAdapter;
    public ProgressBar mProgressDialog;
    public TextView mTxvPaymentDays, mTxvAmountTotal, mTxvOrderCount;
    /**
     * mOffset is the paging offset sent in the URL, moved in steps of 10. mDays is 7 or 30 for the
     * preset ranges and 0 for a custom range. mLimit is the row limit sent with each request. The
     * sums are reset on every range change.
     */
    public int mOffset = 0, mPageCount = 1, mItemCount = 0, mOrderTotal, mTabID, mDays = 7, mLimit = 10,mTotalCount;
    public double mAmountTotal;
    public RelativeLayout mRltSumHeader;
    public String mQuery = "";
    /**
     * Stays true from the moment a request is sent until its answer arrives, so the scroll
     * listener cannot start a second page request meanwhile.
     */
    public boolean loading = true;
    public boolean isScrollEnable = false;
    /**
     * The same list instance is handed to the adapter in onCreateView, so clearing or appending
     * here changes what the adapter shows once it is notified.
     */
    public List<PayoutDetail> mPaymentOrderResponseList;
    public List<PaymentGroupDetail> mListDataHeader = new ArrayList<>();
    public HashMap<PaymentGroupDetail, List<PaymentOrderResponse>> mListChildData = new HashMap<>();
    /**
     * Written by the custom-range scroll listener on each scroll to decide whether the end of the
     * list is visible.
     */
    public int visibleItemCount;
    public int totalItemCount;
    public int pastVisiblesItems;
    // Paging listener of the current custom date range, replaced when a new range is chosen
    private RecyclerView.OnScrollListener mCustomScrollListener;
    // Raised on every range change so answers to requests of an earlier range are ignored
    private int mRequestGeneration;



    /**
     * Shows the progress bar, marks a request in flight and queues a GET whose answer feeds
     * doAfterFetchCatalogList.
     */
    private void fetchCatalogList(String url) {
        Log.d("paytm","url data: "+url);
        mProgressDialog.setVisibility(View.VISIBLE);
        loading = true;
        // Captures the generation at send time. For example, if a request is sent at generation 3
        // and the user then picks another range (generation 4), its answer is dropped instead of
        // being appended to the freshly cleared list.
        final int generation = mRequestGeneration;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Also skips the answer once the fragment is detached, because resources and views
                // are used below.
                if (getActivity() == null || !isAdded() || generation != mRequestGeneration) {
                    return;
                }
                try {
                    loading = false;
                    mProgressDialog.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    PayoutDetail[] pdArray = gson.fromJson(s,
                            PayoutDetail[].class);
                    // Only an answer of exactly 10 rows lets the scroll listener ask for another
                    // page. An answer of 9 rows, for example, turns paging off until a later full
                    // page.
                    if(pdArray.length!=10)
                        isScrollEnable = false;
                    else
                        isScrollEnable = true;
                    doAfterFetchCatalogList(Arrays.asList(pdArray));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };

        StringRequest request = new StringRequest(getActivity(), Request.Method.GET, url, listener, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getActivity() == null || !isAdded() || generation != mRequestGeneration) {
                    return;
                }
                loading = false;
                // The scroll listener adds 10 before requesting a page, so a failed page is undone
                // here. For example, a failed request at offset 20 returns the offset to 10, and
                // the next scroll to the end asks for 20 again. The check keeps the first page at
                // 0.
                if (mOffset > 0) {
                    mOffset -= 10;
                }
                mProgressDialog.setVisibility(View.GONE);

            }
        });
        VolleyWrapper.getRequestQueue().add(request);
    }

    public PaidAmountPaymentFragment() {
    }


    /**
     * Stores the tab id in the arguments Bundle, where onCreate reads it back, so it survives the
     * fragment being recreated.
     */
    public static PaidAmountPaymentFragment newInstance(int tabID) {
        PaidAmountPaymentFragment fragment = new PaidAmountPaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", tabID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be built through newInstance, since the tab id is read from its
        // arguments.
        mTabID = getArguments().getInt("tab_id");
    }


    /**
     * Replaces any existing items with this fragment's menu and gives the calendar item a custom
     * action view. A tap on that view opens the range popup, anchored to the icon.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_payment_datewise, menu);
        getResources().getStringArray(R.array.new_date_range_payment);
        MenuItem item = menu.findItem(R.id.action_calender);
        MenuItemCompat.setActionView(item, R.layout.action_calender_icon);
        FrameLayout itemLayout = (FrameLayout) MenuItemCompat.getActionView(item);
        final ImageView calenderIcon = (ImageView) itemLayout.findViewById(R.id.calenderIcon);
        itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSelectedDatePopUpMenu(calenderIcon);
            }
        });
    }

    /**
     * The list and adapter must exist before doAfterMenuChange runs, because it clears that list
     * and the answer appends to it. The screen opens on the 30-day range (event position 1).
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_datewise_payment, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.listPayment);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mProgressDialog = (ProgressBar) view.findViewById(R.id.progress);
        mTxvAmountTotal = (TextView) view.findViewById(R.id.txvAmountTotal);
        mTxvPaymentDays = (TextView) view.findViewById(R.id.txvPaymentDays);
        mRltSumHeader = (RelativeLayout) view.findViewById(R.id.rltSumHeader);
        mTxvOrderCount = (TextView) view.findViewById(R.id.txvOrderCount);
        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mPaymentOrderResponseList = new ArrayList<>();
        mPaidInprocessPaymentAdapter = new PaidInprocessPaymentAdapter(getActivity(), mPaymentOrderResponseList, mTabID);
        mRecyclerView.setAdapter(mPaidInprocessPaymentAdapter);
        doAfterMenuChange(new PaymentEvent(1));
        return view;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled; taps on the calendar item go through the action-view
        // listener set in onCreateOptionsMenu instead.
        return true;
    }

    /**
     * Builds a popup from the first three entries of the range string array, so that array needs
     * at least three entries.
     */
    public void showSelectedDatePopUpMenu(final View view) {
        final String[] stringArray = getResources().getStringArray(R.array.new_date_range_payment);
        PopupMenu popup = new PopupMenu(getActivity(), view);

        popup.getMenu().add(1, R.id.pos1, 1, stringArray[0]);
        popup.getMenu().add(1, R.id.pos2, 2, stringArray[1]);
        popup.getMenu().add(1, R.id.pos3, 3, stringArray[2]);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // The first entry maps to event position 0 (7 days) and the second to position 1
                // (30 days). The third opens the custom dialog, which later sends position 2.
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
        popup.show();
    }


    public AlertDialog dialog;
    public boolean isCustomDialogShowing = false;
    public int lastSelectedPos = -1;

    /**
     * Opens the custom-range dialog unless one is already showing, so repeated taps never stack
     * dialogs.
     */
    private void showDatePicker(final int position) {

        try {
            if (isAdded()) {
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                isCustomDialogShowing = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isCustomDialogShowing = false;
                    }
                });

                View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_custom_date, null);

                builder.setView(dialogLayout);
                final DatePicker start = (DatePicker) dialogLayout.findViewById(R.id.dateStart);
                final DatePicker end = (DatePicker) dialogLayout.findViewById(R.id.dateEnd);
                // Neither picker can go past the current time, and both share the same earliest
                // date built from the calendar below.
                end.setMaxDate(new Date(System.currentTimeMillis()).getTime());

                Calendar c = Calendar.getInstance();
                c.set(2014, 3, 0);

                start.setMinDate(c.getTime().getTime());
                end.setMinDate(c.getTime().getTime());
                start.setMaxDate(new Date(System.currentTimeMillis()).getTime());
                // The OK listener is left null here and set in onShow instead, because a button
                // given through the builder closes the dialog on every click. This way a rejected
                // range keeps the dialog open.
                builder.setPositiveButton(getString(R.string.ok), null);
                dialog = builder.create();

                //Listener to button
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        positiveButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                isCustomDialogShowing = false;
                                // Only a pair accepted by Utils.isValidRange loads data; otherwise
                                // a toast is shown and the dialog stays open.
                                if (Utils.isValidRange(end, start)) {
                                    Calendar calendar = Calendar.getInstance();

                                    SimpleDateFormat sdfTime = new SimpleDateFormat("dd MMM, yyyy");
                                    SimpleDateFormat sdfx = new SimpleDateFormat("yyyy-MM-dd");

                                    calendar.setTime(Utils.getDateFromDatePicket(start));

                                    sdfx.format(calendar.getTime());

                                    calendar.setTime(Utils.getDateFromDatePicket(end));
                                    calendar.add(Calendar.DATE, 1);

                                    calendar.setTime(Utils.getDateFromDatePicket(start));

                                    int numberOfDays = (((int) ((Utils.getDateFromDatePicket(end).getTime() - Utils.getDateFromDatePicket(start).getTime()) / (1000 * 60 * 60 * 24))) + 1);
                                    calendar.add(Calendar.DATE, -numberOfDays);

                                    // For custom ranges the header text is set only here;
                                    // doAfterFetchCatalogList rewrites it just for 7 and 30 days.
                                    mTxvPaymentDays.setText(getResources().getString(R.string.payment_settle) + " " + Html.fromHtml(sdfTime.format(Utils.getDateFromDatePicket(start)) + "<b> to </b>" + sdfTime.format(Utils.getDateFromDatePicket(end))));

                                    // Passes the end-date millis before the start-date millis,
                                    // with the popup position (2) as the event position.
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
                // The back key can close the dialog, but touches outside it cannot.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises the generation first, so answers still in flight for the previous range are ignored.
     * Each case then zeroes the sums and offset and clears the shared list before fetching.
     */
    public void doAfterMenuChange(PaymentEvent event) {
        mRequestGeneration++;
        switch (event.position) {

            case 0:
                mDays = 7;
                mLimit = 7;
                mAmountTotal = 0;
                mOrderTotal = 0;
                mOffset = 0;
                mPaymentOrderResponseList.clear();
                // Preset ranges are loaded in one request bounded by the current time and
                // Utils.getMidNightMillis(mDays - 2); for 7 days that argument is 5.
                fetchCatalogList(UrlBuilder.getPaymentUnpaidAndPaidURL(getActivity(), mOffset, mLimit, System.currentTimeMillis(), Utils.getMidNightMillis(mDays - 2), true));
                break;
            case 1:
                mDays = 30;
                mLimit = 30;
                mAmountTotal = 0;
                mOrderTotal = 0;
                mOffset = 0;
                mPaymentOrderResponseList.clear();
                fetchCatalogList(UrlBuilder.getPaymentUnpaidAndPaidURL(getActivity(), mOffset, mLimit, System.currentTimeMillis(), Utils.getMidNightMillis(mDays - 2), true));
                break;
            case 2:
                mDays = 0;
                mLimit = 10;
                mAmountTotal = 0;
                mOrderTotal = 0;
                mOffset = 0;
                mPaymentOrderResponseList.clear();
                // Detaches the previous custom-range listener. Otherwise two listeners would each
                // request pages, one of them with the old range's bounds.
                if (mCustomScrollListener != null) {
                    mRecyclerView.removeOnScrollListener(mCustomScrollListener);
                }
                mCustomScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // The listener stays attached after switching to a preset range, but does
                        // nothing because mDays is then 7 or 30.
                        if (mDays == 0) {

                                visibleItemCount = mLayoutManager.getChildCount();
                                totalItemCount = mLayoutManager.getItemCount();
                                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                                if (!loading && isScrollEnable) {
                                    // Fires when the first visible position plus the visible count
                                    // reaches the item count. For example, 10 rows with row 4
                                    // first and 6 on screen gives 4 + 6 = 10, so the next page is
                                    // requested at offset 10.
                                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                        mProgressDialog.setVisibility(View.VISIBLE);
                                        mOffset += 10;
                                        fetchCatalogList(UrlBuilder.getPaymentUnpaidAndPaidURL(getActivity(), mOffset, mLimit, event.before, event.after, true));
                                    }
                                }

                        }


                    }


                };
                mRecyclerView.addOnScrollListener(mCustomScrollListener);
                fetchCatalogList(UrlBuilder.getPaymentUnpaidAndPaidURL(getActivity(), mOffset, mLimit, event.before, event.after, true));
                break;
        }
    }


    /**
     * Accumulates sums across all pages since the last range change. For example, a page with
     * amounts 100 and 50 gives 150, and a following page with 25 brings it to 175.
     */
    public void doAfterFetchCatalogList(List<PayoutDetail> refreshList){
        mItemCount += refreshList.size();
        mRltSumHeader.setVisibility(View.VISIBLE);
        for (PayoutDetail payoutDetail : refreshList) {
            mAmountTotal += payoutDetail.amount_paid;
            mOrderTotal += payoutDetail.revenue_order_count;
        }

        // Only the preset ranges get the "N days" text; a custom range keeps the text set by the
        // dialog.
        if (mDays == 7 || mDays == 30) {
            mTxvPaymentDays.setText(getResources().getString(R.string.payment_settle) + " " + String.valueOf(mDays) + " " + getResources().getString(R.string.days_text_new));

        }
        mTxvAmountTotal.setText(getResources().getString(R.string.curr) + Utils.formatNumber(Utils.getDisplayPrice(mAmountTotal)));
        // The second header line shows a fixed credited-to-account message only when the summed
        // amount is nonzero.
        if (mAmountTotal == 0) {
            mTxvOrderCount.setText("");
        } else {
            mTxvOrderCount.setText(getResources().getString(R.string.amt_credited_account_text));
        }
        try {
            if (mPaidInprocessPaymentAdapter == null) {
                mPaymentOrderResponseList = refreshList;
                mRecyclerView.setAdapter(mPaidInprocessPaymentAdapter);
            } else {
                // Appends to the list the adapter already holds, then notifies it so the new rows
                // are laid out.
                mPaymentOrderResponseList.addAll(refreshList);
                mPaidInprocessPaymentAdapter.notifyDataSetChanged();
            }
            mRecyclerView.invalidate();
            mProgressDialog.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
