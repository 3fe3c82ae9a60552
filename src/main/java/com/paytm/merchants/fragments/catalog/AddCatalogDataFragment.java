/*
 * Loads a paged catalog list for a search query into a RecyclerView and appends more pages as the
 * user scrolls to the end. onCreateView builds the views, attaches the scroll listener and
 * requests page 1. fetchCatalogList sends a Volley request; its callback stores the total count
 * and hands the items to doAfterFetchCatalogList, which creates the adapter on the first batch and
 * appends to the same list after that. loading, mPageCount and mTotalCount are shared between the
 * network callbacks and the scroll listener, and keep the listener from starting another page
 * request while one is pending.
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
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.adapters.CatalogAddListAdapter;
import com.paytm.merchants.models.response.AddCatalogResponse;
import com.paytm.merchants.models.response.CatalogResponse;
import com.paytm.merchants.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class AddCatalogDataFragment extends Fragment {

    public List<CatalogResponse> mCatalogResponseList;
    public CatalogAddListAdapter mCatalogRecyclerAdapter;
    public RecyclerView mRecyclerView;
    public TextView mTxvDefault;
    public FloatingActionButton mFab;
    public LinearLayoutManager mLayoutManager;
    public ProgressBar mProgressDialog;
    /**
     * mTotalCount comes from the response's count field. mPageCount is the last page requested and
     * stays 1 until a scroll asks for more.
     */
    public int totalItemCount, visibleItemCount, pastVisiblesItems, mTotalCount, mPageCount = 1;
    public String mQuery = "";
    /**
     * Starting true means scrolling before the first response arrives never triggers a page
     * request.
     */
    public boolean loading = true;

    public AddCatalogDataFragment() {}

    public static AddCatalogDataFragment newInstance(String query) {
        AddCatalogDataFragment fragment = new AddCatalogDataFragment();
        Bundle args = new Bundle();
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without arguments, so it must come from newInstance;
        // a missing "query" key leaves mQuery null.
        mQuery = getArguments().getString("query");
        setHasOptionsMenu(true);
    }


    /**
     * The first batch becomes the backing list and replaces the placeholder text with the list.
     * Each later batch is appended to that list, which is handed to the adapter again before a
     * full refresh.
     */
    public void doAfterFetchCatalogList(List<CatalogResponse> list) {
        try {
            if (mCatalogRecyclerAdapter == null) {
                mCatalogResponseList = list;
                mTxvDefault.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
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

    public void fetchCatalogList(String url) {
        Log.d("paytm","url data: "+url);
        mProgressDialog.setVisibility(View.VISIBLE);
        loading = true;
        Response.Listener<AddCatalogResponse> responseListener = new Response.Listener<AddCatalogResponse>() {
            @Override
            public void onResponse(AddCatalogResponse response) {
                // Responses can arrive after the fragment is detached; this check keeps
                // getActivity() and the views from being used once it has left its activity.
                if (getActivity() != null && isAdded()) {
                    try {
                        loading = false;
                        mProgressDialog.setVisibility(View.GONE);
                        // A response without data is shown as no items found and leaves
                        // mTotalCount unchanged.
                        if (response == null || response.data == null) {
                            mTxvDefault.setText(getActivity().getResources().getString(R.string.no_item_found));
                            mTxvDefault.setVisibility(View.VISIBLE);
                            return;
                        }
                        ArrayList<CatalogResponse> mCatalogResponseList = response.data;
                        // Later scroll checks compare this total against mPageCount * 10 to decide
                        // whether another page exists.
                        mTotalCount = response.count;
                        doAfterFetchCatalogList(mCatalogResponseList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Ends the same way as an empty response: loading is cleared and the no-items text
                // is shown.
                if (getActivity() != null && isAdded()) {
                    loading = false;
                    mProgressDialog.setVisibility(View.GONE);
                    mTxvDefault.setText(getActivity().getResources().getString(R.string.no_item_found));
                    mTxvDefault.setVisibility(View.VISIBLE);
                }
            }
        };
        GsonRequest<AddCatalogResponse> request = new GsonRequest<>(getActivity(), url, AddCatalogResponse.class, responseListener, errorListener);
        VolleyWrapper.getRequestQueue().add(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_catalog_data, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mTxvDefault = (TextView) view.findViewById(R.id.txvDefault);
        mTxvDefault.setVisibility(View.VISIBLE);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mProgressDialog = (ProgressBar) view.findViewById(R.id.progress);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView mRecyclerView, int dx, int dy) {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                if (!loading) {
                    // A page is 10 items: mTotalCount 35 requests pages 2, 3 and 4, then further
                    // scrolling fetches nothing.
                    if (mTotalCount > mPageCount * 10) {
                        // Fires once the last item is on screen. With 10 items loaded, first
                        // visible position 4 and 6 children on screen, 4 + 6 = 10 meets the total.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            mProgressDialog.setVisibility(View.VISIBLE);
                            // Incrementing before building the URL makes the request ask for the
                            // next page, and the counter already reflects that page if the user
                            // keeps scrolling.
                            int newPageCount = ++mPageCount;
                            String addProductURL = UrlBuilder.getAddProductURLCatalog(getActivity(), newPageCount, mQuery);
                            // Spaces in the query are replaced by %20 so the query text can travel
                            // inside the URL string.
                            addProductURL = addProductURL.replaceAll(" ", "%20");
                            fetchCatalogList(addProductURL);
                        }
                    }
                }
            }
        });

        // Each new view starts again from page 1 with a fresh adapter bound to this view.
        mCatalogRecyclerAdapter = null;
        mPageCount = 1;
        // The first request uses the same URL builder and encoding as the scroll path, with page
        // 1.
        String addProductURL = UrlBuilder.getAddProductURLCatalog(getActivity(), mPageCount, mQuery);
        addProductURL = addProductURL.replaceAll(" ", "%20");
        fetchCatalogList(addProductURL);
        return view;

    }

}
