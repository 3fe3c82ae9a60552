/*
 * Builds a warehouse dashboard: tabs backed by WarehousePagerAdapter plus a horizontal strip of
 * shipments filled from a network call. onCreateView inflates the layout and hands it to
 * initComponents, which wires the views, installs an adapter over the shared mItems list and then
 * calls fatchShipmentData. That method queues a Volley GsonRequest for the merchant's consignment
 * status. Its success listener stores the returned count and passes the items to updateUI, which
 * refills mItems in place and notifies the adapter. The "view all" link opens
 * TrackShipmentActivity.
 */
package com.paytm.merchants.fragments.warehouse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.warehouse.TrackShipmentActivity;
import com.paytm.merchants.adapters.ShipmentListAdapter;
import com.paytm.merchants.adapters.WarehousePagerAdapter;
import com.paytm.merchants.models.warehouse.Shipment;
import com.paytm.merchants.models.warehouse.ShipmentItem;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class WarehouseFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = WarehouseFragment.class.getName();
    public WarehousePagerAdapter mWarehousePagerAdapter;
    public ViewPager mViewPager;
    public TabLayout mTabLayout;
    public RecyclerView mRecyclerShipment;
    public ShipmentListAdapter mShipmentListAdapter;
    public List<ShipmentItem> mItems;
    /**
     * Total reported by the last successful shipment response; stays 0 until one arrives.
     */
    public int count = 0;

    private void fatchShipmentData() {

        try {
            // The URL embeds the merchant id read through Utils, so that id must be obtainable
            // from the activity before this runs.
            String sUrl = "https://merchant-staging.example/v3/oneview/merchant/" + Utils.getMerchantId(getActivity()) + "/consignment/status";

            Response.Listener<Shipment> listener = new Response.Listener<Shipment>() {
                @Override
                public void onResponse(Shipment shipment) {
                    // The response arrives asynchronously; if the fragment was detached meanwhile
                    // getActivity() is null and touching views could fail, so such responses are
                    // dropped.
                    if (getActivity() != null && isAdded() && shipment != null) {
                        try {
                            count = shipment.count;
                            updateUI(shipment.data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            // Errors are only logged, so the strip keeps whatever items it already had, which is
            // none on the first load.
            GsonRequest<Shipment> request = new GsonRequest<Shipment>(getActivity(), sUrl, Shipment.class, listener, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });

            // Volley delivers listener callbacks on the main thread by default, which is why
            // updateUI can touch views directly.
            VolleyWrapper.getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents(View view) {
        try {
            mTabLayout = (TabLayout) view.findViewById(R.id.tab);
            mViewPager = (ViewPager) view.findViewById(R.id.pager);

            view.findViewById(R.id.txt_view_all).setOnClickListener(this);

            mWarehousePagerAdapter = new WarehousePagerAdapter(getActivity(), getChildFragmentManager());
            mViewPager.setAdapter(mWarehousePagerAdapter);
            // The tabs take their titles and count from the pager adapter, so the adapter has to
            // be set on the pager before this call.
            mTabLayout.setupWithViewPager(mViewPager);

            mRecyclerShipment = (RecyclerView) view.findViewById(R.id.recycler_shipment);
            mRecyclerShipment.setHasFixedSize(true);
            mRecyclerShipment.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            // The list must exist before the request is queued, because updateUI clears and
            // refills this same instance.
            mItems = new ArrayList<>();
            mShipmentListAdapter = new ShipmentListAdapter(mItems, getActivity());
            mRecyclerShipment.setAdapter(mShipmentListAdapter);

            fatchShipmentData();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static WarehouseFragment newInstance() {
        WarehouseFragment fragment = new WarehouseFragment();

        return fragment;
    }

    /**
     * mItems is the list given to the adapter's constructor, so it is cleared and refilled in
     * place and the adapter is then notified, rather than a new list being assigned.
     */
    private void updateUI(ArrayList<ShipmentItem> dataList) {
        try {
            mItems.clear();
            mItems.addAll(dataList);

            // A new adapter is built here only when initComponents did not leave one behind.
            if (mShipmentListAdapter == null) {
                mShipmentListAdapter = new ShipmentListAdapter(mItems, getActivity());
                mRecyclerShipment.setAdapter(mShipmentListAdapter);
            } else {
                mShipmentListAdapter.notifyDataSetChanged();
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
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warehouse, container, false);
        initComponents(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_view_all:
                startActivity(new Intent(getActivity(), TrackShipmentActivity.class));
                break;
        }
    }
}
