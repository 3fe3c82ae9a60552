/*
 * Shows a return-search form with four text fields and two multi-select spinners, then posts the
 * filled-in criteria as an event on the Otto bus and closes. initComponents creates the two model
 * lists, wires the views and starts two network requests. Each request's response appends to its
 * list and fills the matching spinner with names. setReturnSearch runs from the button or the
 * keyboard search action; it reads the text fields and maps the selected spinner names back to ids
 * through those same lists. If a search runs before a response has arrived, that list is still
 * empty, so its filter stays null.
 */
package com.paytm.merchants.activities.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.models.event.SearchReturnEvent;
import com.paytm.merchants.models.search.SearchOrderModel;
import com.paytm.merchants.models.search.SearchReturnModel;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.MultiSelectionSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class SearchReturnActivity extends AppCompatActivity implements TextView.OnEditorActionListener {

    public MultiSelectionSpinner mSpinerShipper;
    public MultiSelectionSpinner mSpinerWarehouse;
    public MultiSelectionSpinner mSpinerStatus;
    /**
     * Full models behind the spinner labels; setReturnSearch matches selected names against these
     * to recover ids, so entries must be added here before the spinner is built from them.
     */
    public List<SearchOrderModel> mShipperList;
    public List<SearchOrderModel> mWarehouseList;
    public Button mBtnSearch;
    public EditText mEditOrderId, mEditProductId, mEditItemId, mEditTrackNo;
    /**
     * Read from the "tab_id" intent extra and copied unchanged onto the posted event as tabID;
     * stays null if the extra is absent.
     */
    public String mTabId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_return);
        // initComponents assigns mBtnSearch, so it has to run before the click listener is
        // attached below.
        initComponents();
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setReturnSearch();
            }
        });

    }

    /**
     * Registered on all four text fields; only the IME search action starts a search and consumes
     * the event, any other action returns false so the field's default handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            setReturnSearch();
            return true;
        }
        return false;
    }


    private void initComponents() {
        // Any exception here is printed and the remaining setup steps are skipped, leaving later
        // fields unassigned.
        try {
            Toolbar mToolbar = (Toolbar) findViewById(R.id.tool_bar);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // The lists must exist before the requests at the end of this method, because their
            // response callbacks call addAll on them.
            mShipperList = new ArrayList<SearchOrderModel>();
            mWarehouseList = new ArrayList<SearchOrderModel>();

            mEditOrderId = findViewById(R.id.edit_order_id);
            mEditProductId = findViewById(R.id.edit_Product_id);
            mEditItemId = findViewById(R.id.edit_Item_id);
            mEditTrackNo = findViewById(R.id.edit_Tracking_no);

            mEditOrderId.setOnEditorActionListener(this);
            mEditProductId.setOnEditorActionListener(this);
            mEditItemId.setOnEditorActionListener(this);
            mEditTrackNo.setOnEditorActionListener(this);

            mSpinerShipper = findViewById(R.id.spinner_shipper);
            mSpinerWarehouse = findViewById(R.id.spinner_warehouse);
            mBtnSearch = findViewById(R.id.button_search);

            mTabId = getIntent().getStringExtra("tab_id");

            getShipperData();
            getWarehouseData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSearchTitle() {
    }

    /**
     * Fetches shippers as a SearchReturnModel and fills the shipper spinner from its shipper list;
     * the request runs asynchronously and nothing here waits for it.
     */
    private void getShipperData() {

        GsonRequest sRequest = new GsonRequest(this, "https://fulfillment.shop.example/v1/returns/fetch/return_shipper?type=1",
                SearchReturnModel.class, new Response.Listener<SearchReturnModel>() {
            @Override
            public void onResponse(SearchReturnModel model) {
                try {
                    mShipperList.addAll(model.shipper);
                    List<String> list = new ArrayList<String>();
                    for (int i = 0; i < mShipperList.size(); i++) {
                        // Entries with a null name are left out of the labels, so spinner
                        // positions need not line up with mShipperList indexes; this is why
                        // selections are matched by name, not position.
                        if (mShipperList.get(i).name != null) {
                            list.add(mShipperList.get(i).name);
                        }
                    }
                    mSpinerShipper.setItems(list, getResources().getString(R.string.courier_prompt), new MultiSelectionSpinner.MultiSpinnerListener() {
                        public void onItemsSelected(boolean[] selected) {


                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, null);

        VolleyWrapper.getRequestQueue().add(sRequest);


    }

    /**
     * Same pattern as getShipperData, but sends a POST and parses the body directly as an array of
     * SearchOrderModel.
     */
    private void getWarehouseData() {

        GsonRequest sRequest = new GsonRequest(this,
                Request.Method.POST, "https://fulfillment.shop.example/v1/admin/warehouse/fetch",
                SearchOrderModel[].class, new Response.Listener<SearchOrderModel[]>() {
            @Override
            public void onResponse(SearchOrderModel[] model) {
                try {
                    // Appends rather than replaces, so a second response would add duplicates to
                    // both the list and the labels.
                    mWarehouseList.addAll(Arrays.asList(model));
                    List<String> list = new ArrayList<String>();
                    for (int i = 0; i < mWarehouseList.size(); i++) {
                        if (mWarehouseList.get(i).name != null) {
                            list.add(mWarehouseList.get(i).name);
                        }
                    }
                    mSpinerWarehouse.setItems(list, getResources().getString(R.string.warehouse_prompt), new MultiSelectionSpinner.MultiSpinnerListener() {
                        public void onItemsSelected(boolean[] selected) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, null);

        VolleyWrapper.getRequestQueue().add(sRequest);


    }


    /**
     * Builds a SearchReturnEvent from the form; empty text fields leave their event field unset,
     * and each spinner's selections become a comma-joined id string.
     */
    private void setReturnSearch() {
        try {
            SearchReturnEvent model = new SearchReturnEvent();

            if (!mEditOrderId.getText().toString().equals("")) {
                model.orderId = mEditOrderId.getText().toString();
            }
            if (!mEditProductId.getText().toString().equals("")) {
                model.productId = mEditProductId.getText().toString();
            }
            if (!mEditItemId.getText().toString().equals("")) {
                model.itemId = mEditItemId.getText().toString();
            }

            if (!mEditTrackNo.getText().toString().equals("")) {
                model.trackingNo = mEditTrackNo.getText().toString();
            }

            // getSelectedItems may return null, which is checked; a null or empty set leaves
            // shipper null.
            Set<String> shiperSet = mSpinerShipper.getSelectedItems();
            String shiper = null;
            if (shiperSet != null) {
                for (String bean : shiperSet) {
                    // Each selected name is compared against every model, so two shippers sharing
                    // a name both add their id; for example, selecting "A" (id 3) and "B" (id 7)
                    // gives "3,7", in the set's iteration order.
                    for (SearchOrderModel model2 : mShipperList) {
                        if (bean.equals(model2.name)) {
                            if (shiper == null) {
                                // Concatenating with "" turns the id into a string for the first
                                // entry; later ones get a comma prefix.
                                shiper = "" + model2.id;
                            } else {
                                shiper = shiper + "," + model2.id;
                            }
                        }
                    }
                }
            }

            model.shipper = shiper;

            Set<String> warehouseSet = mSpinerWarehouse.getSelectedItems();
            String warehouse = null;
            if (warehouseSet != null) {
                for (String bean : warehouseSet) {
                    for (SearchOrderModel model2 : mWarehouseList) {
                        if (bean.equals(model2.name)) {
                            if (warehouse == null) {
                                warehouse = "" + model2.id;
                            } else {
                                warehouse = warehouse + "," + model2.id;
                            }
                        }
                    }
                }
            }

            model.warehouse = warehouse;

            model.tabID = mTabId;

            // The event goes to every Otto subscriber registered for SearchReturnEvent, and then
            // the screen closes.
            Utils.getOttoBusInstance().post(model);

            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_order, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The action_settings item clears only the four text fields; spinner selections are
            // left as they are.
            mEditOrderId.setText("");
            mEditProductId.setText("");
            mEditItemId.setText("");
            mEditTrackNo.setText("");
            return true;
        }
        // Up navigation closes the screen with a slide-out animation.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
