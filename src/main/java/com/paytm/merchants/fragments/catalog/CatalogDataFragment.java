/*
 * Shows a paged list of catalog items for one tab, loaded with Volley from per-tab URLs, plus a
 * separate count request whose result gates infinite scrolling. onCreateView builds the list and
 * either loads the tab at once or, for tab 3, lets a spinner switch between tabs 3, 4 and 5.
 * Scrolling to the end requests the next page keyed by the last item's id, and
 * doAfterFetchCatalogList either replaces the adapter or appends to the shared list. Otto search
 * and refresh events clear the list and reload, with or without a search suffix. The fields
 * loading, count, tabID and mSearchParam are shared by the scroll listener, the network callbacks
 * and the event handlers.
 */
package com.paytm.merchants.fragments.catalog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.adapters.CatalogListAdapter;
import com.paytm.merchants.models.event.RefreshCatalogEvent;
import com.paytm.merchants.models.event.SearchCatalogEvent;
import com.paytm.merchants.models.response.CatalogResponse;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CatalogDataFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public RecyclerView mRecyclerView;
    public LinearLayoutManager mLayoutManager;
    /**
     * Recomputed from the layout manager on every scroll and read only inside the scroll listener.
     */
    public int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * True while a page request is in flight; starting true keeps scrolling from paging before the
     * first response.
     */
    public boolean loading = true;
    public ProgressBar mProgressDialog;
    public View msg;
    /**
     * Items loaded so far; its size compared with count decides whether another page exists. A
     * fresh load replaces it and paging appends to it.
     */
    public List<CatalogResponse> mCatalogResponseList;
    public CatalogListAdapter mCatalogRecyclerAdapter;
    public String mNumberOfProducts;
    /**
     * Total reported by the count request; while it is 0 no paging happens, and a failed or
     * unparsable count leaves the previous value.
     */
    public int count;
    public SwipeRefreshLayout swipeView;
    /**
     * Set by pull-to-refresh so the next successful response replaces the list instead of
     * appending.
     */
    public boolean isFromPullToRefresh = false;
    /**
     * tabID picks the URLs, the paging key and whether the spinner shows; item_pos is the spinner
     * position first selected for tab 3.
     */
    public int tabID, item_pos;
    public Spinner spinner;
    /**
     * Last spinner position handled; -1 lets the first selection load whatever position it is.
     */
    public int index = -1;
    public TextView mTotalProducts;
    /**
     * Search suffix added to list, count and page URLs; getData and the refresh event reset it so
     * later pages stay unfiltered.
     */
    private String mSearchParam = "";

    /**
     * Fetches the total as plain text and parses it into count; a non-numeric body is caught and
     * count keeps its old value.
     */
    private void getCatalogListCount(final String url){
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response can arrive after the fragment has left its activity.
                if(getActivity()==null || !isAdded()){
                    return;
                }

                try {
                    com.paytm.merchants.utils.Log.e("catelog url", url);
                    com.paytm.merchants.utils.Log.d("paytm","catalog count: "+response);
                    count = Integer.parseInt(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // With no error callback, a failed count request only leaves count unchanged.
        Response.ErrorListener errorListener = null;

        StringRequest registerReq = new StringRequest(getActivity(),url,
                successListener,errorListener);

        VolleyWrapper.getRequestQueue().add(registerReq);
    }
    /**
     * The list and count requests run independently, so count may be set before or after the first
     * page arrives.
     */
    private void getData(int tabId) {
        mSearchParam = "";
        fetchCatalogList(UrlBuilder.getCatalogUrl(getActivity(), tabId));
        getCatalogListCount(UrlBuilder.getCatalogCountUrl(getActivity(),tabId));
    }
    public CatalogDataFragment() {
    }

    /**
     * The arguments are read back in onCreate and survive fragment recreation.
     */
    public static CatalogDataFragment newInstance(int tabId, int itemPos) {
        CatalogDataFragment fragment = new CatalogDataFragment();
        Bundle args = new Bundle();
        args.putInt("tab_id", tabId);
        args.putInt("item_pos", itemPos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Events marked isFromAddCatalog are ignored; otherwise the current tab reloads filtered by
     * the search parameters.
     */
    @Subscribe
    public void searchEventCall(SearchCatalogEvent event) {
        if (!event.isFromAddCatalog) {
            // A null adapter makes doAfterFetchCatalogList build a new adapter and replace the
            // list rather than append.
            mCatalogRecyclerAdapter = null;
            if(mCatalogResponseList!=null) {
                mCatalogResponseList.clear();
            }
            mRecyclerView.setAdapter(null);
            mProgressDialog.setVisibility(View.VISIBLE);
            mSearchParam = UrlBuilder.getSearchCatalogParam(event, tabID);
            fetchCatalogList(UrlBuilder.getCatalogUrl(getActivity(), tabID) + mSearchParam);
            getCatalogListCount(UrlBuilder.getCatalogCountUrl(getActivity(), tabID) + mSearchParam);
        }
    }

    /**
     * Reloads the current tab unfiltered and from its first page.
     */
    @Subscribe
    public void answerBadgeCountEventCall(RefreshCatalogEvent event) {
        Log.d("Refresh Catalog list", "updated catalog list");
        // Tabs 4 and 5 return to tab 3. index is set first so the spinner listener does not
        // load tab 3 a second time.
        if(tabID==4 || tabID==5){
            index = 0;
            spinner.setSelection(0);
            tabID = 3;
        }
        mSearchParam = "";
        mCatalogRecyclerAdapter = null;
        if(mCatalogResponseList!=null) {
            mCatalogResponseList.clear();
        }
        mRecyclerView.setAdapter(null);
        mProgressDialog.setVisibility(View.VISIBLE);
        fetchCatalogList(UrlBuilder.getCatalogUrl(getActivity(), tabID));
        getCatalogListCount(UrlBuilder.getCatalogCountUrl(getActivity(), tabID));
    }

    /**
     * Registration starts at attach, so an event arriving before onCreateView runs finds
     * mRecyclerView still null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Utils.getOttoBusInstance().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments were set, as newInstance does.
        this.tabID = getArguments().getInt("tab_id");
        this.item_pos = getArguments().getInt("item_pos");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_catalog_data, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mProgressDialog = (ProgressBar) rootView.findViewById(R.id.progress);
        // Stays visible until the first response hides it.
        mProgressDialog.setVisibility(View.VISIBLE);
        swipeView = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_view);
        swipeView.setColorSchemeColors(getResources().getColor(R.color.pull_color_1),
                getResources().getColor(R.color.pull_color_2));
        // Pull-to-refresh is off until doAfterFetchCatalogList enables it after the first page.
        swipeView.setEnabled(false);
        swipeView.setOnRefreshListener(this);
        // An empty list lets the scroll listener call size() before any response.
        mCatalogResponseList = new ArrayList<CatalogResponse>();
        msg =  rootView.findViewById(R.id.txtMsg);
        mCatalogRecyclerAdapter = new CatalogListAdapter(getActivity(), mCatalogResponseList, tabID,mProgressDialog);
        mRecyclerView.setAdapter(mCatalogRecyclerAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // Example: count 45, 20 loaded, 8 rows visible starting at position 12; 8 + 12 =
                // 20 >= 20, so the next page is requested.
                if (loading == false && mCatalogResponseList.size() < count) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        mProgressDialog.setVisibility(View.VISIBLE);
                        String url = UrlBuilder.getCatalogUrl(getActivity(), tabID) + mSearchParam;
                        // The next page is keyed by the id of the last loaded item; the direction depends on the tab
                        switch (tabID) {
                            case 0:
                            case 1:
                            case 2:
                            case 8:
                            case 9:
                                url += "&after_id=" + mCatalogResponseList.get(mCatalogResponseList.size() - 1).id;
                                break;
                            case 4:
                            case 5:
                                url += "&before_id=" + mCatalogResponseList.get(mCatalogResponseList.size() - 1).id;
                                break;
                            // Tab 3 pages with before_id, like tabs 4 and 5.
                            case 3:
                                url += "&before_id=" + mCatalogResponseList.get(mCatalogResponseList.size() - 1).id;
                                break;
                            default:
                                url = null;
                                break;
                        }
                        fetchCatalogList(url);

                    }
                }

                // The top of the first visible row is negative once the list is scrolled away from
                // its start, and 0 when there are no rows.
                int topRowVerticalPosition = (mRecyclerView == null || mRecyclerView.getChildCount() == 0) ? 0 : mRecyclerView.getChildAt(0).getTop();
                // Pull-to-refresh is allowed only while the list sits at its top, so a downward
                // drag mid-list scrolls instead of refreshing.
                swipeView.setEnabled(topRowVerticalPosition < 0 ? false : true);

            }
        });

        // Drop-down rows are right-aligned; the cast relies on spinner_drop_down inflating a
        // TextView.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_1, getResources().getStringArray(R.array.array_qc)) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                return v;
            }
        };

        spinner = (Spinner) rootView.findViewById(R.id.spinnerQC);
        // Tabs other than 3 hide the spinner and load at once.
        if (tabID != 3) {
            spinner.setVisibility(View.GONE);
            getData(tabID);

        } else {
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_drop_down);
            spinner.setGravity(Gravity.RIGHT);
            spinner.setAdapter(spinnerArrayAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // Skips a reload when the position is already handled, including after the
                    // refresh event has set index to 0.
                    if (index != position) {
                        if (position == 0) {
                            mProgressDialog.setVisibility(View.VISIBLE);
                            // Clearing the adapter makes the next response replace the list;
                            // positions 0, 1 and 2 map to tabs 3, 4 and 5.
                            mCatalogRecyclerAdapter = null;
                            msg.setVisibility(View.GONE);
                            mRecyclerView.setAdapter(mCatalogRecyclerAdapter);
                            tabID = 3;
                            getData(tabID);
                        } else if (position == 1) {
                            mProgressDialog.setVisibility(View.VISIBLE);
                            mCatalogRecyclerAdapter = null;
                            msg.setVisibility(View.GONE);
                            mRecyclerView.setAdapter(mCatalogRecyclerAdapter);
                            tabID = 4;
                            getData(tabID);
                        } else if (position == 2) {
                            mProgressDialog.setVisibility(View.VISIBLE);
                            mCatalogRecyclerAdapter = null;
                            msg.setVisibility(View.GONE);
                            mRecyclerView.setAdapter(mCatalogRecyclerAdapter);
                            tabID = 5;
                            getData(tabID);
                        }
                        // Positions above 2 load nothing but are still recorded.
                        index = position;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
            // The selection listener, not this method, does the first load for tab 3; index at -1
            // lets it through.
            spinner.setSelection(item_pos);

        }

        return rootView;
    }

    /**
     * Expects a JSON array of CatalogResponse and hands it to doAfterFetchCatalogList.
     */
    public void fetchCatalogList(final String url){

        com.paytm.merchants.utils.Log.d("paytm","url data: "+url);
        // Blocks the scroll listener from sending another page request. The response or the error
        // clears it.
        loading = true;

        Response.Listener<CatalogResponse[]> successListener = new Response.Listener<CatalogResponse[]>() {
            @Override
            public void onResponse(CatalogResponse[] response) {
                if(getActivity()==null || !isAdded()){
                    return;
                }

                try{
                    // Only cleared when still attached; a response arriving after detachment
                    // leaves loading true.
                    loading = false;
                    mProgressDialog.setVisibility(View.GONE);
                    if (response != null) {
                        List<CatalogResponse> catalogList = new ArrayList<CatalogResponse>(Arrays.asList(response));
                        doAfterFetchCatalogList(catalogList);
                    } else {
                        // A null body shows the empty message and leaves the current list as it
                        // is.
                        msg.setVisibility(View.VISIBLE);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Cleared before the guard, so a failed request re-enables paging whatever the
                // fragment state.
                loading = false;
                if(getActivity()==null || !isAdded()){
                    return;
                }
                mProgressDialog.setVisibility(View.GONE);
                // isFromPullToRefresh stays set, so the next successful response still replaces
                // the list.
                swipeView.setRefreshing(false);
            }
        };
        // Raw constructor, so the response type is checked only by the cast to the listener's
        // type.
        GsonRequest<CatalogResponse[]> registerReq = new GsonRequest(getActivity(),url,
                CatalogResponse[].class,successListener,errorListener);
        VolleyWrapper.getRequestQueue().add(registerReq);

    }

    /**
     * A new adapter replaces the list when none exists or after pull-to-refresh; otherwise the
     * page is appended. Example: 20 loaded plus a page of 20 gives 40 in the same adapter.
     */
    public void doAfterFetchCatalogList(List<CatalogResponse> catalogList) {
        try {
            // Enabled here even if the list is scrolled; the next scroll event corrects it.
            swipeView.setEnabled(true);
            swipeView.setRefreshing(false);
            if (mCatalogRecyclerAdapter == null || isFromPullToRefresh) {
                isFromPullToRefresh = false;
                // The fetched list becomes the shared list, so later pages append to it.
                mCatalogResponseList = catalogList;

                mCatalogRecyclerAdapter = new CatalogListAdapter(getActivity(), catalogList, tabID, mProgressDialog);
                mRecyclerView.setAdapter(mCatalogRecyclerAdapter);
            } else {
                mCatalogResponseList.addAll(catalogList);

                mCatalogRecyclerAdapter.setList(mCatalogResponseList);
                mCatalogRecyclerAdapter.notifyDataSetChanged();
            }

            // Checked after either path, so an empty first page shows the message and a non-empty
            // append hides it.
            if (mCatalogResponseList == null || mCatalogResponseList.size() <= 0) {
                msg.setVisibility(View.VISIBLE);
            } else {
                msg.setVisibility(View.GONE);
            }
            mProgressDialog.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onAttach.
        Utils.getOttoBusInstance().unregister(this);
    }

    @Override
    public void onRefresh() {

        // Posted so the refresh runs after the gesture; getData also drops any search suffix, so a
        // refresh shows the tab unfiltered.
        swipeView.post(new Runnable() {
            @Override
            public void run() {
                isFromPullToRefresh = true;
                swipeView.setRefreshing(true);
                getData(tabID);
            }
        });

    }
}
