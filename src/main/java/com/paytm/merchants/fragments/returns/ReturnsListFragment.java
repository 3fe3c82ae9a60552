/*
 * Shows one tab's list of returns and loads it from the server in pages of results. getReturnData
 * clears the list and starts two requests: loadReturnList fetches a page of Items into the
 * adapter, and loadReturnCount stores the total in count. The scroll listener compares the list
 * size with count and asks for the next page with before_id set to the last item's id. The date
 * popup, the filter spinner, swipe-to-refresh and search events from the Otto bus all restart
 * through getReturnData or loadReturnList. The fields loading, count, searchUrl and listGeneration
 * are shared by these paths. listGeneration lets a late reply that belongs to a list already
 * cleared be dropped.
 */
package com.paytm.merchants.fragments.returns;

import android.app.AlertDialog;
import android.content.Context;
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
import com.google.gson.Gson;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.search.SearchReturnActivity;
import com.paytm.merchants.adapters.ReturnListAdapter;
import com.paytm.merchants.models.event.SearchReturnEvent;
import com.paytm.merchants.models.event.TimeChooser;
import com.paytm.merchants.models.response.NewMerchantAccountInfo;
import com.paytm.merchants.models.returns.Items;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * Must be built through newInstance, because onCreate and initComponents read "tab_id" from
 * getArguments() without a null check.
 */
public class ReturnsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public RecyclerView mRecyclerView;
    public LinearLayoutManager mLayoutManager;
    public ReturnListAdapter mReturnListAdapter;
    public List<Items> mReturnList;
    public ProgressBar mProgressBar;
    public TextView mTxtStatus;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public TextView mTxtDateFrom;
    /**
     * Tab being listed. loadDataFromSpinner may change it among the four IDs that share the filter
     * spinner.
     */
    public String tabID = null;
    /**
     * Null means the default range, the one that setDateToTextView labels. Otherwise it holds the
     * start and end chosen in the date picker.
     */
    public TimeChooser mTimeChooser = null;
    public Spinner mSpinnerFilter;
    public AlertDialog mAlertDialog;
    /**
     * Copied from the first entry of the stored user info and used only by setSpinnerVisibility.
     */
    public int rpc_enabled;

    /**
     * Total matching rows reported by the count request. Paging stops once mReturnList.size()
     * reaches it, and a count reply that fails leaves it at 0, which also stops paging.
     */
    public int count = 0;
    public boolean loading = true;
    /**
     * Last spinner position seen. The starting value of -1 makes the spinner's first selection
     * event record the position without reloading.
     */
    public int index = -1;
    /**
     * Set when a search event arrives and cleared once a list reply has been applied.
     */
    public boolean searchBack=false;
    private String searchUrl; // the list URL of the search shown, paged instead of the unfiltered list
    private int listGeneration; // bumped whenever the list is cleared; older replies are ignored


    public ReturnsListFragment() {
    }

    /**
     * Needs initComponents to have run, since it uses mReturnList and mReturnListAdapter without
     * null checks. It is called from onViewCreated, onRefresh, the spinner, the date picker and
     * the date popup.
     */
    private void getReturnData(String tabID) {
        /**
         * ALways clear this list!!!
         * */
        mReturnList.clear();
        // Replies to requests sent before this point now carry an older generation, so their
        // listeners return without appending to the new list.
        listGeneration++;
        mReturnListAdapter.notifyDataSetChanged();
        // Leaves search mode, so later pages come from the unfiltered list URL again.
        searchUrl = null;


        String url = UrlBuilder.getReturnApiUrl(getActivity(), mTimeChooser, tabID);
        loadReturnList(url);

        String url2 = UrlBuilder.getReturnCountUrl(getActivity(), mTimeChooser, tabID);
        loadReturnCount(url2);
    }

    private void initComponents(View rootView) {
        try {

            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_list_items);
            mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress);
            mTxtStatus = (TextView) rootView.findViewById(R.id.txtMsg);
            mTxtDateFrom = (TextView) rootView.findViewById(R.id.tvDateFrom);
            mSpinnerFilter = (Spinner) rootView.findViewById(R.id.spinnerFilter);


            // improves performance
            mRecyclerView.setHasFixedSize(true);

            // use a linear layout manager
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);

            // Initialize SwipeLayout
            mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_view);
            mSwipeRefreshLayout.setColorSchemeColors(
                    ContextCompat.getColor(getActivity(), R.color.pull_color_1),
                    ContextCompat.getColor(getActivity(), R.color.pull_color_2));
            // Kept off until the first reply or an error. onScrolled then turns it on only while
            // the list is at its top.
            mSwipeRefreshLayout.setEnabled(false);
            mSwipeRefreshLayout.setOnRefreshListener(this);


            Bundle bundle =  getArguments();
            tabID = bundle.getString("tab_id");

            String userInfo = AppSharedPreference.getString("user_info_json", "", getActivity());
            Gson gson = new Gson();
            // The stored value is a JSON array and only its first element is used. If the stored
            // string is empty or the array holds nothing, the exception is caught and the rest of
            // this setup is skipped.
            NewMerchantAccountInfo[] newMerchantAccountInfo = gson.fromJson(userInfo, NewMerchantAccountInfo[].class);
            rpc_enabled = newMerchantAccountInfo[0].merchant.rpc_enabled;

            mReturnList = new ArrayList<>();
            mReturnListAdapter = new ReturnListAdapter(mReturnList, getActivity(), tabID);
            mRecyclerView.setAdapter(mReturnListAdapter);

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {


                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // Waits for the current page to arrive before asking for another. Example:
                    // with count 25 and 10 items loaded, 5 children visible from position 5 gives
                    // 5 + 5 >= 10, so the next page is requested.
                    if (!loading && mReturnList.size() < count) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            String url = searchUrl != null ? searchUrl : UrlBuilder.getReturnApiUrl(getActivity(), mTimeChooser, tabID);
                            // Paging is keyed on the id of the last item, so the server is
                            // expected to return items older than that id.
                            url+= "&before_id="+mReturnList.get(mReturnList.size()-1).id;
                            loadReturnList(url);


                        }
                    }

                    // Enable/Disable SwipeRefresh if recycleview reached to top or not
                    int topRowVerticalPosition =
                            (mRecyclerView == null || mRecyclerView.getChildCount() == 0) ?
                                    0 : mRecyclerView.getChildAt(0).getTop();
                    mSwipeRefreshLayout.setEnabled(!(topRowVerticalPosition < 0));
                }

            });


            mSpinnerFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                    // Reloads only when the user picks a different position after the first
                    // selection event has been recorded.
                    if (index != position && index != -1) {
                        loadDataFromSpinner(position);
                    }
                    index = position;


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadDataFromSpinner(int position) {

        try {
            // The spinner applies only to this group of four tab IDs. Positions 0 to 3 map to them
            // in a fixed order, and any other position keeps the current tabID but still reloads.
            if (tabID.equalsIgnoreCase("27") || tabID.equalsIgnoreCase("33") || tabID.equalsIgnoreCase("107") || tabID.equalsIgnoreCase("108")) {
                switch (position) {
                    case 0:
                        tabID = "27";
                        break;
                    case 1:
                        tabID = "107";
                        break;
                    case 2:
                        tabID = "108";
                        break;
                    case 3:
                        tabID = "33";
                        break;
                }
                getReturnData(tabID);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the first object's "count" field is read. A reply that is missing or fails to parse
     * leaves count at 0, and no error listener is passed.
     */
    private void loadReturnCount(final String url) {

        try {

            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (getActivity() == null || !isAdded())
                    {
                        return;
                    }

                    try {
                        count = 0;
                        JSONArray jsonArray = new JSONArray(response);
                        count = (jsonArray.getJSONObject(0)).getInt("count");


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };

            StringRequest request = new StringRequest(getActivity(), url, listener, null);
            VolleyWrapper.getRequestQueue().add(request);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Appends one page to the list. The generation captured below ties the reply to the list that
     * existed when the request was sent.
     */
    private void loadReturnList(String url) {
        try {

            // Stays true until a list response or error arrives; onScrolled requests no more pages
            // meanwhile.
            loading = true;
            mProgressBar.setVisibility(View.VISIBLE);
            mTxtStatus.setVisibility(View.GONE);
            final int generation = listGeneration;

            Response.Listener<Items[]> listener = new Response.Listener<Items[]>() {
                @Override
                public void onResponse(Items[] response) {
                    // A reply is dropped if the fragment has left its activity or the list has
                    // been cleared since the request was sent. In that case loading stays true
                    // until the newer request's reply arrives.
                    if (getActivity() == null || !isAdded() || generation != listGeneration)
                    {
                        return;
                    }

                    try {

                        // Cleared here and in the error listener, so paging can resume.
                        loading = false;
                        mProgressBar.setVisibility(View.GONE);
                        // A null page changes nothing on screen, but loading has already been
                        // cleared, so scrolling can retry.
                        if (response != null) {
                            List<Items> list = new ArrayList<>(Arrays.asList(response));
                            updateReturnList(list);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() == null || !isAdded() || generation != listGeneration) {
                        return;
                    }
                    loading = false;
                    mProgressBar.setVisibility(View.GONE);
                    // Stops the refresh spinner and turns swipe back on, so the user can pull to
                    // retry after a failure.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setEnabled(true);
                }
            };

            GsonRequest request = new GsonRequest<>(getActivity(), url, Items[].class, listener, errorListener);
            VolleyWrapper.getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static ReturnsListFragment newInstance(String tabId) {
        ReturnsListFragment returnFragment = new ReturnsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab_id", tabId);
        returnFragment.setArguments(bundle);
        return returnFragment;
    }



    /**
     * The label runs from six days before today to today, since the two add calls give a net shift
     * of minus six days. It is formatted as "dd MMM, yyyy", with the localized "to" in bold.
     */
    private void setDateToTextView() {
        SimpleDateFormat format = new SimpleDateFormat("dd MMM, yyyy");

        Calendar calendar = Calendar.getInstance();
        final String dateTo = format.format(calendar.getTime());

        calendar.add(Calendar.DATE, 1);
        calendar.add(Calendar.DATE, -7);

        final String dateFrom = format.format(calendar.getTime());
        calendar.add(Calendar.DATE, -14);
        mTxtDateFrom.setText(Html.fromHtml(dateFrom + "<b> " + getString(R.string.to) + " </b>" + dateTo));

    }

    private void setSpinnerVisibility() {
        // The filter spinner is shown only when rpc_enabled is 1 and the tab belongs to the
        // four-ID group. INVISIBLE rather than GONE keeps its space in the layout.
        boolean flag = rpc_enabled == 1;
        flag &= (tabID.equalsIgnoreCase("27") || tabID.equalsIgnoreCase("33") || tabID.equalsIgnoreCase("107") || tabID.equalsIgnoreCase("108"));
        if (flag)
            mSpinnerFilter.setVisibility(View.VISIBLE);
        else
            mSpinnerFilter.setVisibility(View.INVISIBLE);
    }

    private void showDatePicker() {
        // Opens a new dialog only when no earlier one is currently showing.
        if (mAlertDialog != null ? !mAlertDialog.isShowing() : true) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });


            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_custom_date, null);
            dialogBuilder.setView(view);


            final DatePicker start = (DatePicker) view.findViewById(R.id.dateStart);
            final DatePicker end = (DatePicker) view.findViewById(R.id.dateEnd);
            // Both pickers stop at the current time and start at the same fixed earliest date set
            // just below.
            end.setMaxDate(new Date(System.currentTimeMillis()).getTime());
            Calendar c = Calendar.getInstance();
            c.set(2014, 4 - 1, 0);
            start.setMinDate(c.getTime().getTime());
            end.setMinDate(c.getTime().getTime());
            start.setMaxDate(new Date(System.currentTimeMillis()).getTime());

            // No listener is given here. The real handler is attached in onShow so that the button
            // can keep the dialog open when the range is invalid.
            dialogBuilder.setPositiveButton(getString(R.string.ok), null);

            mAlertDialog = dialogBuilder.create();


            mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                    Button b = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // When Utils.isValidRange rejects the pair, a toast is shown and the
                            // dialog stays open for correction.
                            if (Utils.isValidRange(end, start)) {
                                Calendar calendar = Calendar.getInstance();
                                SimpleDateFormat format = new SimpleDateFormat("dd MMM, yyyy");
                                SimpleDateFormat simpleDateFormatRequestFormat = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                                calendar.setTime(Utils.getDateFromDatePicket(start));
                                String strStartDate = simpleDateFormatRequestFormat.format(calendar.getTime());
                                calendar.setTime(Utils.getDateFromDatePicket(end));
                                calendar.add(Calendar.DATE, 1);

                                final String dateTo = format.format(Utils.getDateFromDatePicket(end));
                                calendar.setTime(Utils.getDateFromDatePicket(start));
                                int diffInDays = (int) ((Utils.getDateFromDatePicket(end).getTime() - Utils.getDateFromDatePicket(start).getTime()) / (1000 * 60 * 60 * 24));
                                calendar.add(Calendar.DATE, -(++diffInDays));
                                final String dateFrom = format.format(Utils.getDateFromDatePicket(start));
                                // The label uses the "dd MMM, yyyy" format, while the TimeChooser
                                // below receives "dd-MMM-yyyy" strings for the request URLs.
                                mTxtDateFrom.setText(Html.fromHtml(dateFrom + "<b> to </b>" + dateTo));

                                String startD = simpleDateFormat.format(Utils.getDateFromDatePicket(start));
                                String endD = simpleDateFormat.format(Utils.getDateFromDatePicket(end));


                                mTimeChooser = new TimeChooser(startD, endD);
                                // Reloads the current tab with the new range before closing the
                                // dialog.
                                getReturnData(tabID);
                                mAlertDialog.dismiss();
                            } else {
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.date_range));
                            }
                        }
                    });
                }
            });

            mAlertDialog.setCancelable(true);
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.show();
        }
    }

    /**
     * Drops any custom range, reloads, and resets the label to the default range.
     */
    private void showLast3DaysData() {
        mTimeChooser = null;
        getReturnData(tabID);
        setDateToTextView();
    }

    private void updateReturnList(List<Items> list) {

        try {

            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setRefreshing(false);


            // Only appends in practice, because initComponents always creates the adapter. The
            // replace branch runs only if the adapter is null.
            if (mReturnListAdapter == null) {
                mReturnList = list;
                mReturnListAdapter = new ReturnListAdapter(mReturnList, getActivity(), tabID);
                mRecyclerView.setAdapter(mReturnListAdapter);
            } else {
                mReturnList.addAll(list);
                mReturnListAdapter.setList(mReturnList);
                mReturnListAdapter.notifyDataSetChanged();
            }

            // The status message appears only when nothing at all has been loaded, not when a
            // later page comes back empty.
            if (mReturnList.size() == 0) {
                mTxtStatus.setVisibility(View.VISIBLE);
            } else {
                mTxtStatus.setVisibility(View.GONE);
            }

            searchBack = false;

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Received through the Otto bus while registered, which lasts from onCreate to onDestroy.
     */
    @Subscribe
    public void answerSearchEvent(SearchReturnEvent searchEvent) {
        searchBack = true;

        // Every list registered on the bus hears the event, and only the tab whose ID matches it,
        // or one with no tab ID, handles it.
        if (tabID == null || tabID.equals(searchEvent.tabID)) {
            if(mReturnList!=null) {
                mReturnList.clear();
                listGeneration++;
                if (mReturnListAdapter != null) {
                    mReturnListAdapter.notifyDataSetChanged();
                }
            }
            String url = UrlBuilder.getSearchReturnUrl(searchEvent,getActivity().getApplicationContext(), tabID);
            // Stored so that onScrolled pages through the search results rather than the
            // unfiltered list.
            searchUrl = url;
            loadReturnList(url);

            // The count URL comes from the search URL itself. For example, "…/item?limit=10&x=1"
            // becomes "…/item_count?count=id&x=1". If the text is not present, the URL is sent
            // unchanged.
            loadReturnCount(url.replaceFirst("item\\?limit=10", "item_count?count=id"));
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle bundle =  getArguments();
        tabID = bundle.getString("tab_id");

        // Registration is paired with unregister in onDestroy, not in a view callback, so search
        // events can arrive before the view exists or after it is gone.
        Utils.getOttoBusInstance().register(this);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items added by other menu sources, so only order_menu's items are shown for this
        // fragment.
        menu.clear();
        inflater.inflate(R.menu.order_menu, menu);
        String[] strArrDateRange = getResources().getStringArray(R.array.date_range_order);
        MenuItem item = menu.findItem(R.id.action_calender);
        MenuItemCompat.setActionView(item, R.layout.action_calender_icon);
        FrameLayout notificationCalenderIcon = (FrameLayout) MenuItemCompat.getActionView(item);
        final ImageView calenderIcon = (ImageView) notificationCalenderIcon.findViewById(R.id.calenderIcon);
        // The calendar item uses a custom action view, so its clicks come here rather than through
        // onOptionsItemSelected. The popup is anchored on the icon.
        notificationCalenderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectedDatePopUpMenu(calenderIcon);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_returns_list, container, false);
        initComponents(rootView);
        setSpinnerVisibility();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.getOttoBusInstance().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search_order) {
            Intent intent = new Intent(getActivity(), SearchReturnActivity.class);
            intent.putExtra("tab_id", tabID);
            // Search criteria come back through the Otto bus as a SearchReturnEvent, not through
            // onActivityResult.
            startActivityForResult(intent, 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {

        // Posted to the layout so that the refresh spinner is set after the current frame, and
        // then the list is reloaded from scratch.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                getReturnData(tabID);
            }
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTimeChooser = null;
        // First load happens here, after onCreateView has built the list and adapter, and always
        // uses the default range.
        getReturnData(tabID);
        setDateToTextView();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    public void showSelectedDatePopUpMenu(View v) {
        String[] strArrDateRange = getResources().getStringArray(R.array.date_range_order);
        PopupMenu popupMenu = new PopupMenu(getActivity(), v);
        // The popup offers only the first two entries of date_range_order: the default range, or
        // the custom date picker.
        popupMenu.getMenu().add(1, R.id.pos1, 1, strArrDateRange[0]);
        popupMenu.getMenu().add(1, R.id.pos2, 2, strArrDateRange[1]);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.pos1) {
                    showLast3DaysData();
                } else if (item.getItemId() == R.id.pos2) {
                    showDatePicker();
                }
                return true;
            }
        });

        popupMenu.show();
    }
}
