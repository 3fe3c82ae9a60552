/*
 * Lists catalog items that match a search and loads more as the user scrolls. onCreateView settles
 * the search filters, taken from a passed SearchCatalogEvent or built from the query text. It then
 * sends two independent requests, one for the first batch of items and one for the total match
 * count. Each batch goes through doAfterFetchCatalogList, which creates the adapter once and
 * appends after that. The scroll listener asks for the next batch using the id of the last loaded
 * item. loading, mPageCount and mTotalCount are shared between the callbacks and the listener, and
 * paging stays off until the count has arrived.
 */
package com.paytm.merchants.fragments.catalog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.adapters.CatalogAddListAdapter;
import com.paytm.merchants.models.event.SearchCatalogEvent;
import com.paytm.merchants.models.response.CatalogResponse;
import com.paytm.merchants.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddVariantFragment extends Fragment {

    public static final String TAG = AddVariantFragment.class.getSimpleName();

    public List<CatalogResponse> mCatalogResponseList;
    public CatalogAddListAdapter mCatalogRecyclerAdapter;
    public RecyclerView mRecyclerView;
    public TextView mTxvDefault;
    public FloatingActionButton mFab;
    public LinearLayoutManager mLayoutManager;
    public ProgressBar mProgressDialog;
    /**
     * mTotalCount stays 0 until the count request succeeds. Since 0 never exceeds mPageCount * 10,
     * no further batch is requested before then.
     */
    public int totalItemCount, visibleItemCount, pastVisiblesItems, mTotalCount = 0, mPageCount = 1;
    public String mQuery = "";
    public boolean loading = true;

    /**
     * Holds the search filters. A fragment created from a query string alone gets one built in
     * onCreateView.
     */
    public SearchCatalogEvent catalogEvent;

    public AddVariantFragment() {}

    /**
     * The response body must be a bare integer; a non-numeric body is caught and leaves the
     * previous total. No error listener is given, so a failed count request leaves paging off.
     */
    private void getCatalogListCount(String url) {

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(getActivity()!=null && isAdded()) {
                    try {
                        Log.d("paytm", "catalog count: " + response);
                        mTotalCount = Integer.parseInt(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        StringRequest request = new StringRequest(getActivity(), url, responseListener, null);
        VolleyWrapper.getRequestQueue().add(request);
    }

    public static AddVariantFragment newInstance(String query) {
        AddVariantFragment fragment = new AddVariantFragment();
        Bundle args = new Bundle();
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the SearchCatalogEvent overload no "query" is stored, so mQuery becomes null. With
        // the query overload no "data" is stored, so catalogEvent becomes null.
        mQuery = getArguments().getString("query");
        catalogEvent = getArguments().getParcelable("data");
        setHasOptionsMenu(true);
    }

    /**
     * The first non-empty batch becomes the backing list. Later batches are appended to it, and
     * the adapter is refreshed in full.
     */
    public void doAfterFetchCatalogList(List<CatalogResponse> list) {
        try {
            if (mCatalogRecyclerAdapter == null) {
                mCatalogResponseList = list;
                mCatalogRecyclerAdapter = new CatalogAddListAdapter(getActivity(), list, mProgressDialog);
                mRecyclerView.setAdapter(mCatalogRecyclerAdapter);
            } else {
                mCatalogResponseList.addAll(list);
                mCatalogRecyclerAdapter.setList(mCatalogResponseList);
                mCatalogRecyclerAdapter.notifyDataSetChanged();
            }
            mProgressDialog.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one batch; loading blocks the scroll listener until this response or its error
     * arrives.
     */
    public void fetchCatalogList(String url) {
        Log.d("paytm","url data: "+url);
        loading = true;
        Response.Listener<CatalogResponse[]> responseListener = new Response.Listener<CatalogResponse[]>() {
            @Override
            public void onResponse(CatalogResponse response[]) {
                if(getActivity()!=null && isAdded()) {
                    try {
                        loading = false;
                        mProgressDialog.setVisibility(View.GONE);
                        // An empty batch shows the no-items text and returns early, so nothing is
                        // appended.
                        if (response == null || response.length == 0) {
                            mTxvDefault.setText(getString(R.string.no_item_found));
                            mTxvDefault.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Arrays.asList alone is fixed-size, so the copy into an ArrayList is what
                        // lets later batches be appended with addAll.
                        ArrayList<CatalogResponse> mCatalogResponseList = new ArrayList<>(Arrays.asList(response));
                        doAfterFetchCatalogList(mCatalogResponseList);
                    } catch (Exception e) {}
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clears loading before the attachment check, so a failed request never leaves the
                // flag set.
                loading = false;
                if (getActivity() != null && isAdded()) {
                    mProgressDialog.setVisibility(View.GONE);
                }
            }
        };
        GsonRequest<CatalogResponse[]> request = new GsonRequest<>(getActivity(), url, CatalogResponse[].class, responseListener, errorListener);
        VolleyWrapper.getRequestQueue().add(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_catalog_data, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mProgressDialog = (ProgressBar) view.findViewById(R.id.progress);
        mTxvDefault = (TextView) view.findViewById(R.id.txvDefault);
        mTxvDefault.setVisibility(View.VISIBLE);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView mRecyclerView, int dx, int dy) {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                if (!loading) {
                    // mPageCount counts the pages loaded, so 11 matching items are enough
                    // for a second page.
                    if (mTotalCount > mPageCount * 10){
                        // The end-of-list test: with 20 items loaded, first visible position 15
                        // and 5 children on screen, 15 + 5 = 20 triggers the next batch.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            mProgressDialog.setVisibility(View.VISIBLE);
                            // next page continues after the id of the last loaded item
                            String URL = UrlBuilder.getCatalogUrl(getActivity(), 2) +
                                    UrlBuilder.getSearchCatalogParam(catalogEvent, -1);
                            URL += "&after_id=" + mCatalogResponseList.get(mCatalogResponseList.size()-1).id;
                            URL = URL.replaceAll(" ", "%20");
                            // mPageCount is counted only for the threshold test, because the
                            // request itself is addressed by after_id. With mTotalCount 25,
                            // batches are requested while mPageCount is 1 and 2. At 3, the test 25
                            // > 30 fails.
                            mPageCount++;
                            fetchCatalogList(URL);
                        }
                    }
                }
            }
        });
        // The progress bar is shown here because fetchCatalogList does not show it itself; the
        // scroll path shows it separately.
        mProgressDialog.setVisibility(View.VISIBLE);
        // A recreated view starts again from the first page with a new adapter.
        mCatalogRecyclerAdapter = null;
        mPageCount = 1;

        // Fallback for the query-only constructor, where the search uses only the product name.
        if(catalogEvent == null){
            catalogEvent = new SearchCatalogEvent();
            catalogEvent.product_name = mQuery;
        }

        String URL = UrlBuilder.getCatalogUrl(getActivity(), 2)  +
                UrlBuilder.getSearchCatalogParam(catalogEvent, -1);
        URL = URL.replaceAll(" ", "%20");
        fetchCatalogList(URL);

        // The count request reuses the same search parameters, so the total refers to the same
        // matches as the listed items.
        String catalogCountUrl = UrlBuilder.getCatalogCountUrl(getActivity(), 2) +
                UrlBuilder.getSearchCatalogParam(catalogEvent, -1);
        catalogCountUrl = catalogCountUrl.replaceAll(" ", "%20");
        getCatalogListCount(catalogCountUrl);
        return view;
    }

    /**
     * Stores only the event, so mQuery is null and the product name comes from the event.
     */
    public static AddVariantFragment newInstance(SearchCatalogEvent catalogEvent) {
        AddVariantFragment fragment = new AddVariantFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", catalogEvent);
        fragment.setArguments(args);
        return fragment;
    }
}
