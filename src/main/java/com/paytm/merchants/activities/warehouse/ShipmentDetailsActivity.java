/*
 * Shows the products of one shipment handed over by the launching screen. onCreate inflates the
 * layout, and initComponents sets up the toolbar with an up arrow. It shows the warehouse name
 * from the "warehousename" extra and reads the product list from the "shiped_product" extra. No
 * network calls are made.
 */
package com.paytm.merchants.activities.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.paytm.merchants.R;
import com.paytm.merchants.adapters.ShipmentDetailsAdapter;
import com.paytm.merchants.models.warehouse.ShipmentProduct;

import java.util.ArrayList;

public class ShipmentDetailsActivity extends AppCompatActivity {
    public RecyclerView mRecyclerView;
    public ArrayList<ShipmentProduct> mProductList;
    public LinearLayoutManager mLayoutManager;
    public ShipmentDetailsAdapter mShipmentDetailsAdapter;
    public ProgressBar mProgressBar;
    public TextView mTxtStatus, mTxtShiperName;

    /**
     * A NullPointerException from a missing view or action bar is caught here, which leaves the
     * later fields unassigned.
     */
    private void initComponents() {
        try {
            Toolbar toolbar = findViewById(R.id.tool_bar);
            toolbar.setTitle("Shipment Details");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Intent intent = getIntent();
            mRecyclerView = findViewById(R.id.recycler_product_list);
            mProgressBar = findViewById(R.id.progress);
            mTxtStatus = findViewById(R.id.txtMsg);
            mTxtShiperName = findViewById(R.id.txt_shiper_name);
            mTxtShiperName.setText(intent.getStringExtra("warehousename"));
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mProductList = new ArrayList<>();
            // The parcelable extra replaces the empty list created just above; getParcelableExtra
            // returns null when the extra is absent.
            mProductList = intent.getParcelableExtra("shiped_product");
            mRecyclerView.setAdapter(mShipmentDetailsAdapter);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_details);
        initComponents();
    }

    /**
     * The up arrow closes the screen; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

}
