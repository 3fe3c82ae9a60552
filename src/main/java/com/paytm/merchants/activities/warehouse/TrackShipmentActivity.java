/*
 * Lists the merchant's shipments and their status. onCreate inflates the layout and calls
 * initComponents, which binds an empty mItems list to a ShipmentListAdapter and then fetches the
 * consignment status for the merchant id held in Utils. A successful response stores its count and
 * passes its data to updateUI, which appends to mItems and refreshes the list. Either updateUI or
 * the error listener hides the progress bar. A scroll listener checks for the end of the list but
 * sends no request.
 */
package com.paytm.merchants.activities.warehouse;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.adapters.ShipmentListAdapter;
import com.paytm.merchants.models.warehouse.Shipment;
import com.paytm.merchants.models.warehouse.ShipmentItem;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TrackShipmentActivity extends AppCompatActivity {
    public RecyclerView mRecyclerShipment;
    public List<ShipmentItem> mItems;
    public LinearLayoutManager mLayoutManager;
    public ShipmentListAdapter mShipmentListAdapter;
    public ProgressBar mProgressBar;
    /**
     * Holds the count from the latest response and stays 0 until one arrives.
     */
    public int count = 0;
    /**
     * Nothing in this class sets it to true, so only count gates the scroll check.
     */
    public boolean loading = false;
    public TextView mTextViewStatus;
    /**
     * Shows the progress bar, then queues a request for the merchant's consignment status. A null
     * response is ignored. On error the stack trace is printed and the progress bar is hidden,
     * with no message shown.
     */
    private void fatchShipmentData(){
        try{
            mProgressBar.setVisibility(View.VISIBLE);
            String url = "https://merchant-api.example/v3/oneview/merchant/"+Utils.getMerchantId(this)+"/consignment/status";
                GsonRequest<Shipment> shipmentGsonRequest = new GsonRequest<Shipment>(this,
                    url,
                    Shipment.class, new Response.Listener<Shipment>() {
                @Override
                public void onResponse(Shipment response) {
                    try {
                        if(response != null) {
                            count = response.count;
                            updateUI(response.data);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    mProgressBar.setVisibility(View.GONE);
                }
            }
            );
            VolleyWrapper.getRequestQueue().add(shipmentGsonRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void initComponents() {
        try {
            Toolbar toolbar = findViewById(R.id.tool_bar);
            toolbar.setTitle("Track Shipment");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mRecyclerShipment = findViewById(R.id.recycler_shipment);
            mProgressBar = findViewById(R.id.progress);
            mTextViewStatus = findViewById(R.id.txtMsg);
            mRecyclerShipment.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerShipment.setLayoutManager(mLayoutManager);
            mItems = new ArrayList<>();
            // The cast holds because mItems was just created as an ArrayList. The adapter shares
            // that list, so items added by updateUI appear after notifyDataSetChanged.
            mShipmentListAdapter = new ShipmentListAdapter((ArrayList<ShipmentItem>) mItems,this);
            mRecyclerShipment.setAdapter(mShipmentListAdapter);
            fatchShipmentData();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    /**
     * Null data adds nothing but still shows the status text. When the adapter exists, new items
     * are appended to those already listed; the other branch clears mItems before adding. The
     * status text reflects only this batch, so an empty batch shows it even while earlier items
     * remain. INVISIBLE keeps the text's layout space rather than collapsing it.
     */
    private void updateUI(ArrayList<ShipmentItem> data){
        try {
            if(mShipmentListAdapter == null){
                mItems.clear();
                if(data != null) mItems.addAll(data);
                mShipmentListAdapter = new ShipmentListAdapter((ArrayList<ShipmentItem>) mItems,this);
                mRecyclerShipment.setAdapter(mShipmentListAdapter);
            }else {
                if(data != null) mItems.addAll(data);
                mShipmentListAdapter.notifyDataSetChanged();
            }
            if(data == null || data.size() == 0){
                mTextViewStatus.setVisibility(View.VISIBLE);
            }else {
                mTextViewStatus.setVisibility(View.INVISIBLE);
            }
            mProgressBar.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_shipment);
        initComponents();

        // Needs initComponents to have assigned mRecyclerShipment and mLayoutManager. The
        // end-of-list test is the same sum as on the catalog screen; for example, 8 visible from
        // position 12 of 20 items gives 20 >= 20.
        mRecyclerShipment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                if (!loading) {
                    if (count > 0 && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // pagination is not implemented for shipments
                    }
                }
            }
        });
    }

    /**
     * The up arrow closes the screen; all other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }
}
