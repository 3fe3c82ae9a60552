/*
 * Shows one catalog list in a RecyclerView, chosen by a tab id from the fragment arguments and
 * filled page by page from the catalog URL through Volley. getCatalogData empties the list and
 * requests the first page. loadCatalogList sends each request, and its listener hands the products
 * to updateOrderList, which appends them to the shared list or, when the adapter field is null,
 * adopts the response list under a new adapter. Scrolling to the end requests the page after the
 * last item's id and carries any active search query; the loading flag stops paging and the
 * spinner from firing while a request is pending. For tab id 3, a spinner switches between QC tab
 * ids, and Otto events between onViewCreated and onDestroyView trigger a reload, a search or a
 * single-product fetch.
 */
package com.paytm.merchants.fragments.catalog;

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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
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
import com.paytm.merchants.adapters.CatalogListAdapter;
import com.paytm.merchants.models.ctalog.CatalogItem;
import com.paytm.merchants.models.ctalog.UpdateCatalogEvent;
import com.paytm.merchants.models.event.RefreshCatalogEvent;
import com.paytm.merchants.models.event.SearchCatalogEvent;
import com.paytm.merchants.models.response.CatalogResponse;
import com.paytm.merchants.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class CatalogListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView mRecyclerView;
    public CatalogListAdapter mCatalogListAdapter;
    public ProgressBar mProgressBar;
    public LinearLayoutManager mLayoutManager;
    public TextView mTxtStatus;
    /**
     * Read from the arguments in onCreate; the QC spinner can overwrite it, and from then on
     * paging, refresh and search use the new id.
     */
    public int tabID;
    /**
     * Shared with the adapter; updateOrderList replaces it with the response list whenever the
     * adapter field has been reset to null.
     */
    public List<CatalogResponse> mCatalogList;
    /**
     * Starts true so neither paging nor the spinner triggers a request before the first response.
     * The response and error listeners clear it.
     */
    public boolean loading = true;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Total from the last successful response, or 0 when that response was null; paging runs only
     * while it is above 0.
     */
    public int count;
    public int item_pos;
    public Spinner mSpinnerQC;
    /**
     * Last spinner position seen, starting at -1 so that the first real selection differs from it.
     */
    public int index = -1;
    /**
     * Query fragment of the active search ("" when none); later pages keep it.
     */
    private String searchParams = "";


    private void getCatalogData(int tabID) {
        // The existing list and adapter are emptied and notified at once, so old rows disappear
        // before the new request returns.
        if (mCatalogList != null)
            mCatalogList.clear();
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null)
            mRecyclerView.getAdapter().notifyDataSetChanged();
        // Resetting searchParams means a refresh or a QC switch also drops any search, and later
        // pages follow the plain list.
        searchParams = "";
        loadCatalogList(UrlBuilder.getCatalogURL(getActivity(), tabID));
    }

    private void initComponents(View view) {
        try {
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            mProgressBar = (ProgressBar) view.findViewById(R.id.progress);
            mTxtStatus = (TextView) view.findViewById(R.id.txtMsg);
            mSpinnerQC = (Spinner) view.findViewById(R.id.spinnerQC);

            mRecyclerView.setHasFixedSize(true);

            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);

            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_view);
            mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.pull_color_1),
                    ContextCompat.getColor(getActivity(), R.color.pull_color_2));
            // Stays off until the first response or error turns it on, so a pull cannot start a
            // second load during the initial one.
            mSwipeRefreshLayout.setEnabled(false);
            mSwipeRefreshLayout.setOnRefreshListener(this);

            mCatalogList = new ArrayList<>();

            // This adapter shares mCatalogList, so items that updateOrderList appends show up
            // without replacing the adapter.
            mCatalogListAdapter = new CatalogListAdapter(getActivity(), mCatalogList, tabID, mProgressBar);
            mRecyclerView.setAdapter(mCatalogListAdapter);

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                    // load the next page once the end of the list is reached
                    if (!loading && count > 0) {
                        // Example: with 10 items, 4 visible and the first visible at position 6, 4
                        // + 6 = 10 reaches the total and the next page is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // The next page is keyed on the id of the last loaded item, so the
                            // list must be non-empty when this runs.
                            String searchRequest = UrlBuilder.getCatalogURL(getActivity(), tabID) + searchParams + "&after_id=" + mCatalogList.get(mCatalogList.size() - 1).id;
                            loadCatalogList(searchRequest);
                        }
                    }

                    // now check if you are at top or not
                    int topRowVerticalPosition = (mRecyclerView == null || mRecyclerView.getChildCount() == 0) ? 0 : mRecyclerView.getChildAt(0).getTop();
                    // Pull-to-refresh is enabled only while that offset is 0 or more, which means
                    // the list is at the top.
                    mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            });

            mSpinnerQC = (Spinner) view.findViewById(R.id.spinnerQC);
            // Only a list opened with tab id 3 shows the QC filter; every other list hides it.
            if (tabID != 3)
                mSpinnerQC.setVisibility(View.GONE);
            else {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_1, getResources().getStringArray(R.array.qc_item_new)) {

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        // Right-aligns each drop-down row; the cast requires spinner_drop_down to
                        // inflate to a TextView.
                        tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        return view;
                    }
                };

                adapter.setDropDownViewResource(R.layout.spinner_drop_down);
                mSpinnerQC.setGravity(Gravity.RIGHT);
                mSpinnerQC.setAdapter(adapter);
                mSpinnerQC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case -1:
                                break;

                            default:
                                // Ignores a reselection of the current entry and any selection
                                // made while a request is pending, such as one reported while the
                                // initial load is still running.
                                if (position != index && !loading){
                                    // map the QC filter entry to its tab id
                                    switch (position) {
                                        case 0:
                                            tabID = 3;
                                            break;

                                        case 1:
                                            tabID = 11;
                                            break;

                                        case 2:
                                            tabID = 5;
                                            break;

                                        case 3:
                                            tabID = 4;
                                            break;
                                    }

                                    // Nulling the adapter field makes updateOrderList build a new
                                    // adapter around the response list instead of appending to the
                                    // old list.
                                    mCatalogListAdapter = null;
                                    getCatalogData(tabID);
                                }
                        }

                        // Recorded after the switch, so a selection that was skipped during a load
                        // still becomes the current index, and choosing it again does nothing.
                        index = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadCatalogList(String url) {
        try {
            // Set before sending, so scroll events during the request cannot start another page.
            loading = true;
            mProgressBar.setVisibility(View.VISIBLE);
            mTxtStatus.setVisibility(View.GONE);

            Response.Listener<CatalogItem> listener = new Response.Listener<CatalogItem>() {
                @Override
                public void onResponse(CatalogItem response) {
                    // The response can arrive after the fragment has been detached; the guard
                    // keeps the handler from touching views in that case.
                    if (getActivity() != null && isAdded()) {
                        try {
                            loading = false;
                            mProgressBar.setVisibility(View.GONE);

                            // A null response leaves count at 0, which stops any further paging.
                            count = 0;
                            if (response != null) {
                                count = response.count;
                                updateOrderList(response.products);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() != null && isAdded()) {
                        try {
                            loading = false;
                            mProgressBar.setVisibility(View.GONE);
                            // On error, swipe is enabled again and its animation stops, but count
                            // and the list stay unchanged, so the next scroll to the end retries
                            // paging with the previous count.
                            mSwipeRefreshLayout.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            // Volley delivers both listeners on the main thread, which lets them update views
            // directly.
            GsonRequest<CatalogItem> request = new GsonRequest<CatalogItem>(getActivity(),url, CatalogItem.class, listener, errorListener);
            VolleyWrapper.getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tab id and item position travel in the arguments bundle, and onCreate reads them back
     * from there.
     */
    public static CatalogListFragment newInstance(int id, int pos) {
        CatalogListFragment f = new CatalogListFragment();
        Bundle args = new Bundle();
        args.putInt("tab_id", id);
        args.putInt("item_pos", pos);
        f.setArguments(args);
        return f;
    }

    private void updateOrderList(List<CatalogResponse> list) {
        try {
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setRefreshing(false);

            if (mCatalogListAdapter == null) {
                mCatalogList = list;
                mCatalogListAdapter = new CatalogListAdapter(getActivity(), mCatalogList, tabID, mProgressBar);
                mRecyclerView.setAdapter(mCatalogListAdapter);
            } else {
                mCatalogList.addAll(list);
                mCatalogListAdapter.setList(mCatalogList);
                mCatalogListAdapter.notifyDataSetChanged();
            }

            // The status message shows only when the list is empty after this update.
            if (mCatalogList.size() == 0)
                mTxtStatus.setVisibility(View.VISIBLE);
            else
                mTxtStatus.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void answerBadgeCountEventCall(RefreshCatalogEvent event) {
        getCatalogData(tabID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here, so instances have to come from newInstance.
        tabID = getArguments().getInt("tab_id");
        item_pos = getArguments().getInt("item_pos");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catalog_list, container, false);
        initComponents(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so the handlers stop before the views they
        // touch go away.
        Utils.getOttoBusInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Posting runs setRefreshing and the reload from the view's message queue instead of
        // inside the refresh callback.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                getCatalogData(tabID);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before the first load so that events sent while it runs are delivered.
        Utils.getOttoBusInstance().register(this);

        getCatalogData(tabID);
    }

    @Subscribe
    public void searchEventCall(SearchCatalogEvent event) {
        // Events flagged isFromAddCatalog are ignored.
        if (!event.isFromAddCatalog) {
            if (mCatalogList != null)
                mCatalogList.clear();
            if (mRecyclerView != null && mRecyclerView.getAdapter() != null)
                mRecyclerView.getAdapter().notifyDataSetChanged();
            searchParams = UrlBuilder.getCatalogSearchURL(event);
            // Unlike getCatalogData, this keeps the adapter, so the results are appended to the
            // emptied shared list; the request does not check the loading flag.
            loadCatalogList(UrlBuilder.getCatalogURL(getActivity(), tabID) + searchParams);
        }
    }

    @Subscribe
    public void updateEventCall(UpdateCatalogEvent event) {
        // Only events with isUpdate set send a request.
        if (event.isUpdate) {
            try {
                // Requests the single product by id. The response or its error only hides the
                // progress bar.
                String requestURL = UrlBuilder.getCatalogURL(getActivity(), tabID) + "&id=" + event.productId;
                mProgressBar.setVisibility(View.VISIBLE);

                Response.Listener<CatalogItem> listener = new Response.Listener<CatalogItem>() {
                    @Override
                    public void onResponse(CatalogItem response) {
                        if (getActivity() != null && isAdded()) {
                            try {
                                mProgressBar.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };

                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() != null && isAdded()) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }
                };

                GsonRequest<CatalogItem> request = new GsonRequest<CatalogItem>(getActivity(), requestURL, CatalogItem.class, listener, errorListener);
                VolleyWrapper.getRequestQueue().add(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
