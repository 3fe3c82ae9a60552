/*
 * Displays one tab's list of warehouses, where the tab id passed to newInstance is sent as the
 * service_id query parameter. newInstance stores the id in the arguments and onCreate reads it
 * back into tabId. onCreateView then calls initComponents, which sets up the RecyclerView with an
 * adapter over mWarehouseList and starts loadWarehouseList. The response goes to updateUI, which
 * hides the spinner, shows the status text when there are no rows and refreshes the list in place.
 */
package com.paytm.merchants.fragments.warehouse;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.adapters.WarehouseListAdapter;
import com.paytm.merchants.models.warehouse.Warehouse;
import com.paytm.merchants.models.warehouse.WarehouseDetails;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class WarehouseListFragment extends Fragment {

    /**
     * Filled from the "tab_id" argument in onCreate, which runs before onCreateView, so it is set
     * by the time the adapter and URL use it.
     */
    public int tabId;
    public List<WarehouseDetails> mWarehouseList;
    public WarehouseListAdapter mWarehouseListAdapter;
    public RecyclerView mRecyclerView;
    public ProgressBar mProgressBar;
    public TextView mTxtStatus;

    private void initComponents(View view) {
        try {
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_list_items);
            mProgressBar = (ProgressBar) view.findViewById(R.id.progress);
            mTxtStatus = (TextView) view.findViewById(R.id.txtMsg);

            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            mWarehouseList = new ArrayList<>();
            mWarehouseListAdapter = new WarehouseListAdapter(mWarehouseList, getActivity(), tabId);
            mRecyclerView.setAdapter(mWarehouseListAdapter);

            loadWarehouseList();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void loadWarehouseList() {
        try {
            // The spinner is hidden only in updateUI, which runs after a successful response.
            mProgressBar.setVisibility(View.VISIBLE);

            // For example, tabId 2 produces a URL ending in "warehousedetails?service_id=2".
            String sUrl = "https://merchant-staging.example/v3/merchant/" + Utils.getMerchantId(getActivity()) + "/warehousedetails?service_id=" + tabId;

            Response.Listener<Warehouse> listener = new Response.Listener<Warehouse>() {
                @Override
                public void onResponse(Warehouse warehouse) {
                    // Responses that arrive after the fragment has been detached are ignored,
                    // since its views and activity may be gone.
                    if (getActivity() != null && isAdded() && warehouse != null) {
                        try {
                            updateUI(warehouse.data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            GsonRequest<Warehouse> request = new GsonRequest<Warehouse>(getActivity(), sUrl, Warehouse.class, listener, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });

            VolleyWrapper.getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static WarehouseListFragment newInstance(int tabId) {
        WarehouseListFragment fragment = new WarehouseListFragment();
        Bundle bundle = new Bundle();
        // Storing the id in the arguments lets it be restored when the system recreates the
        // fragment, unlike a plain field set by the caller.
        bundle.putInt("tab_id", tabId);

        fragment.setArguments(bundle);
        return fragment;
    }

    private void updateUI(List<WarehouseDetails> dataList) {
        try {
            mProgressBar.setVisibility(View.GONE);

            // A null or empty data list shows the status message, for example an empty array from
            // the server leaves an empty list with the message visible.
            if (dataList == null || dataList.size() == 0) {
                mTxtStatus.setVisibility(View.VISIBLE);
            } else {
                mTxtStatus.setVisibility(View.GONE);
            }

            // The adapter was constructed over mWarehouseList, so the rows are replaced in this
            // same list before notifying it.
            mWarehouseList.clear();
            mWarehouseList.addAll(dataList);

            if (mWarehouseListAdapter == null) {
                mWarehouseListAdapter = new WarehouseListAdapter(mWarehouseList, getActivity(), tabId);
                mRecyclerView.setAdapter(mWarehouseListAdapter);
            } else {
                mWarehouseListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // getArguments() returns null for a fragment created without newInstance, so this fragment
        // must be created through newInstance.
        tabId = bundle.getInt("tab_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warehouse_list, container, false);
        initComponents(view);
        return view;
    }
}
