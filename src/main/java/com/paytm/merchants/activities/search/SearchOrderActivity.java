/*
 * Collects order-search criteria from six text fields and two multi-select spinners, turns them
 * into a SearchOrderEvent, posts it on the app's event bus and closes. onCreate reads the tab_id
 * extra and picks a toolbar title. init then binds the views and, depending on the tab, hides
 * fields and starts Volley requests for the courier and status lists. Those responses fill
 * searchOrderModels and statusMap, which buttonClicked later uses to turn the spinners' selected
 * labels back into comma-joined ids. Until a response arrives, or when no request was made, those
 * fields are null and the matching criterion stays null.
 */
package com.paytm.merchants.activities.search;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.application.PaytmSellerApplication;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.event.SearchOrderEvent;
import com.paytm.merchants.models.search.SearchOrderModel;
import com.paytm.merchants.models.search.SearchOrderStatusModel;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.MultiSelectionSpinner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Both the search button (onClick) and the keyboard's search action (onEditorAction) lead to the
 * same buttonClicked path.
 */
public class SearchOrderActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    public Button search;
    public EditText mEditOrderId, mEditFulfillmentId, mEditAWBNumber, mEditMerchantSKUId, mEditItemId, mEditManifestId;
    public Toolbar toolbar;
    public MultiSelectionSpinner spinner_courier_name, spinner_order_state;
    /**
     * Comma-separated id string from the tab_id extra, or null when the extra is absent; it picks
     * the title and which fields show, and is copied into the posted event.
     */
    public String tabID = null;
    /**
     * Keys are sent as status criteria, and each value's admin_label is what the status spinner
     * shows; null until getStatusData's response is parsed.
     */
    public Map<String, SearchOrderStatusModel> statusMap;
    /**
     * Courier list from getShipperData; names fill the courier spinner and are mapped back to ids
     * in buttonClicked.
     */
    public SearchOrderModel[] searchOrderModels;

    public LinearLayout mLinDigitalOrder;
    public AppCompatSpinner mSpinOrderType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tabID = getIntent().getStringExtra("tab_id");
        // The tab id is compared as an exact string, so the same ids in another order or with
        // spaces match no branch and the action bar keeps its existing title.
        if (tabID == null)
            getSupportActionBar().setTitle(getResources().getString(R.string.search_order_all));
        else if (tabID.equals("2,5,13,23"))
            getSupportActionBar().setTitle(getResources().getString(R.string.search_order_new));
        else if (tabID.equals("23"))
            getSupportActionBar().setTitle(getResources().getString(R.string.search_order_topack));
        else if (tabID.equals("5"))
            getSupportActionBar().setTitle(getResources().getString(R.string.search_order_invoice));
        else if (tabID.equals("13"))
            getSupportActionBar().setTitle(getResources().getString(R.string.search_order_manifest));
        else if (tabID.equals("25"))
            getSupportActionBar().setTitle(getResources().getString(R.string.search_order_toship));
        else if (tabID.equals("15"))
            getSupportActionBar().setTitle(getResources().getString(R.string.search_order_shipped));
        else if (tabID.equals("7"))
            getSupportActionBar().setTitle(getResources().getString(R.string.search_order_delevered));
        else if (tabID.equals("16,17,18,118,119"))
            getSupportActionBar().setTitle(getResources().getString(R.string.search_order_return));
        else if (tabID.equals("6,8"))
            getSupportActionBar().setTitle(getResources().getString(R.string.search_order_cancelled));
        init();

    }

    private void buttonClicked() {
        String status = null, shipper_id = null;

        // While offline nothing is built or posted; a toast is shown and the screen stays open.
        if (!Utils.isNetworkEnabled(this)) {
            ToastUtils.showToast(this, getString(R.string.error_heading));
            return;
        }

        try {
            // The shared isCountDownRunning flag is cleared first; the timer then sets it true on
            // each tick and clears it after 2000 ms, so it reads true for roughly two seconds
            // after each search.
            PaytmSellerApplication.isCountDownRunning = false;
            new CountDownTimer(2000, 1000) {

                public void onTick(long millisUntilFinished) {
                    PaytmSellerApplication.isCountDownRunning = true;
                }

                public void onFinish() {
                    PaytmSellerApplication.isCountDownRunning = false;
                }
            }.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        SearchOrderEvent orderEvent = new SearchOrderEvent();

        // A text criterion is set only when its trimmed text is non-empty, but the untrimmed text
        // is stored, so " 12 " is sent with its spaces; empty fields leave the event field at its
        // default.
        if (!mEditOrderId.getText().toString().trim().equals(""))
            orderEvent.order_id = mEditOrderId.getText().toString();
        if (!mEditMerchantSKUId.getText().toString().trim().equals(""))
            orderEvent.sku = mEditMerchantSKUId.getText().toString();
        if (!mEditItemId.getText().toString().trim().equals(""))
            orderEvent.id = mEditItemId.getText().toString();
        if (!mEditFulfillmentId.getText().toString().trim().equals(""))
            orderEvent.fulfillment_id = mEditFulfillmentId.getText().toString();
        if (!mEditAWBNumber.getText().toString().trim().equals(""))
            orderEvent.tracking_number = mEditAWBNumber.getText().toString();

        // Every statusMap key whose admin_label matches a selected label is added, in map
        // iteration order: with {k1: A, k2: B, k3: A} and A selected, status becomes "k1,k3". No
        // selection or no map leaves status null.
        Set<String> selectedForStatus = spinner_order_state.getSelectedItems();
        if (selectedForStatus != null && statusMap != null) {
            for (Map.Entry<String, SearchOrderStatusModel> entry : statusMap.entrySet()) {
                SearchOrderStatusModel statusModel = entry.getValue();
                if (statusModel != null && statusModel.admin_label != null) {
                    for (String str : selectedForStatus) {
                        if (str.equals(statusModel.admin_label)) {
                            if (status == null)
                                status = entry.getKey();
                            else
                                status += "," + entry.getKey();
                        }
                    }
                }
            }
        }
        orderEvent.status = status;

        // Couriers map to ids the same way, but the outer loop runs over the selection, so ids
        // follow the selection set's order; two couriers with the same name both add their id.
        Set<String> selectedForCourier = spinner_courier_name.getSelectedItems();
        if (selectedForCourier != null && searchOrderModels != null) {
            for (String str : selectedForCourier) {
                for (SearchOrderModel model : searchOrderModels) {
                    if (str.equals(model.name)) {
                        if (shipper_id == null)
                            shipper_id = "" + model.id;
                        else
                            shipper_id += "," + model.id;
                    }
                }
            }
        }

        orderEvent.shipper_id = shipper_id;
        if (!mEditManifestId.getText().toString().trim().equals(""))
            orderEvent.manifest_id = mEditManifestId.getText().toString();

        // Position 1 of the order-type spinner marks a digital search; any other position leaves
        // isDigital unset. The spinner is read even when init left its row hidden.
        if (mSpinOrderType.getSelectedItemPosition() == 1) {
            orderEvent.isDigital = true;
        }

        orderEvent.tabID = tabID;

        // Analytics reads the same text fields, then the event is posted and the screen finishes
        // without returning a result.
        setAnalyticsOrderSearchData();
        Utils.getOttoBusInstance().post(orderEvent);
        finish();
    }

    private void getShipperData() {
        // The URL comes from GTMLoader, and no error listener is passed here, so nothing in this
        // class reacts to a failed request.
        GsonRequest<SearchOrderModel[]> searchOrderRequest = new GsonRequest<>(this, GTMLoader.getInstance(getApplicationContext()).getAPI_ORDER_COURIER_NAME(), SearchOrderModel[].class,
                new Response.Listener<SearchOrderModel[]>() {
                    @Override
                    public void onResponse(SearchOrderModel[] response) {
                        try {
                            // Stored before the loop so buttonClicked can map selected names back
                            // to ids; a null response throws inside the try and is only printed.
                            searchOrderModels = response;
                            List<String> list = new ArrayList<String>();
                            for (int i = 0; i < searchOrderModels.length; i++) {
                                // Couriers without a name are left out of the spinner and so can
                                // never be selected.
                                if (searchOrderModels[i].name != null) {
                                    list.add(searchOrderModels[i].name);
                                }
                            }
                            // The selection listener is empty; the selection is read on demand
                            // through getSelectedItems in buttonClicked.
                            spinner_courier_name.setItems(list, getResources().getString(R.string.courier_prompt), new MultiSelectionSpinner.MultiSpinnerListener() {
                                @Override
                                public void onItemsSelected(boolean[] selected) {

                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, null
        );
        VolleyWrapper.getRequestQueue().add(searchOrderRequest);
    }

    private void getStatusData() {
        // The body is taken as a plain string and parsed here because it is a JSON object, not an
        // array; the TypeToken gives Gson the Map's generic key and value types.
        StringRequest statusOrderRequest = new StringRequest(this, GTMLoader.getInstance(getApplicationContext()).getAPI_ORDER_STATUS(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Type type = new TypeToken<Map<String, SearchOrderStatusModel>>() {
                            }.getType();
                            Gson gson = new Gson();
                            // If the body is not valid JSON, or parses to null, the exception is
                            // caught and printed and the status spinner stays empty.
                            statusMap = gson.fromJson(response, type);
                            List<String> list = new ArrayList<String>();
                            for (Map.Entry<String, SearchOrderStatusModel> entry : statusMap.entrySet()) {
                                SearchOrderStatusModel statusModel = entry.getValue();
                                if (statusModel != null && statusModel.admin_label != null)
                                    list.add(statusModel.admin_label);
                            }
                            spinner_order_state.setItems(list, getResources().getString(R.string.order_prompt), new MultiSelectionSpinner.MultiSpinnerListener() {
                                @Override
                                public void onItemsSelected(boolean[] selected) {

                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, null
        );
        VolleyWrapper.getRequestQueue().add(statusOrderRequest);
    }

    private void init() {
        search = (Button) findViewById(R.id.button_search);
        mEditOrderId = (EditText) findViewById(R.id.edit_order_id);
        mEditItemId = (EditText) findViewById(R.id.edit_Item_id);
        mEditFulfillmentId = (EditText) findViewById(R.id.edit_fulfillment_id);
        mEditAWBNumber = (EditText) findViewById(R.id.edit_awb_no);
        mEditMerchantSKUId = (EditText) findViewById(R.id.edit_merchant_sku_id);
        mEditManifestId = (EditText) findViewById(R.id.edit_manifest_id);
        spinner_courier_name = (MultiSelectionSpinner) findViewById(R.id.spinner_courier_name);
        spinner_order_state = (MultiSelectionSpinner) findViewById(R.id.spinner_order_state);
        mLinDigitalOrder = findViewById(R.id.lyt_digital_order);
        mSpinOrderType = findViewById(R.id.spin_order_type);

        mEditOrderId.setOnEditorActionListener(this);
        mEditItemId.setOnEditorActionListener(this);
        mEditFulfillmentId.setOnEditorActionListener(this);
        mEditAWBNumber.setOnEditorActionListener(this);
        mEditMerchantSKUId.setOnEditorActionListener(this);
        mEditManifestId.setOnEditorActionListener(this);

        // Order and item ids get a numeric keyboard.
        mEditOrderId.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditItemId.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The digital order-type row is made visible only when the stored preference is true and
        // the tab id is one of the three exact strings listed; otherwise it keeps its layout
        // visibility.
        if ((AppSharedPreference.getBoolean("pref_order_tab_digital", false, this))
                && tabID != null
                && (tabID.equals("7") || tabID.equals("16,17,18,118,119") || tabID.equals("6,8"))) {
            mLinDigitalOrder.setVisibility(View.VISIBLE);
        }

        // With no tab id, both lists are fetched. For the two listed tabs, the packet, AWB and
        // manifest fields and both spinners are hidden and nothing is fetched. Any other tab hides
        // only the status spinner and fetches couriers.
        if (tabID == null) {
            getShipperData();
            getStatusData();
        } else if (tabID.equals("2,5,13,23") || tabID.equals("16,17,18,118,119")) {
            mEditFulfillmentId.setVisibility(View.GONE);
            mEditAWBNumber.setVisibility(View.GONE);
            mEditManifestId.setVisibility(View.GONE);
            spinner_order_state.setVisibility(View.GONE);
            spinner_courier_name.setVisibility(View.GONE);
        } else {
            spinner_order_state.setVisibility(View.GONE);
            getShipperData();
        }
        search.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_order, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        switch (id) {
            // The clear action empties every text field but leaves spinner selections and the
            // order type unchanged.
            case R.id.action_settings:
                mEditOrderId.setText("");
                mEditItemId.setText("");
                mEditFulfillmentId.setText("");
                mEditAWBNumber.setText("");
                mEditMerchantSKUId.setText("");
                mEditManifestId.setText("");
                AnalyticsHelper.setAnalyticsDataEvent(this, "seller_panel_orders_search_clear_icon_clicked");
                return true;

            // Up navigation closes the screen with a slide animation and posts no event.
            case android.R.id.home:

                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_search:
                buttonClicked();
                break;
        }
    }

    /**
     * Only the search action starts a search; returning false for any other action leaves it to
     * the field's default handling.
     */
    @Override
    public boolean onEditorAction(TextView view, int keyCode, KeyEvent event) {
        // Identifier of the action. This will be either the identifier you supplied,
        // or EditorInfo.IME_NULL if being called due to the enter key
        // being pressed.
        if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
            buttonClicked();
            return true;
        } else
            return false;
    }


    /**
     * Logs which search fields were filled in, as a "/"-separated list.
     */
    private void setAnalyticsOrderSearchData() {

        // Labels are appended in a fixed order, each followed by "/", and the last "/" is cut:
        // Order ID and AWB filled gives "Order ID/AWB Number". With nothing filled, an empty
        // string is still logged.
        String searchAnalyticsData = "";

        if (!mEditOrderId.getText().toString().trim().equals("")) {
            searchAnalyticsData = searchAnalyticsData + "Order ID" + "/";
        }
        if (!mEditMerchantSKUId.getText().toString().trim().equals("")) {
            searchAnalyticsData = searchAnalyticsData + "Seller SKU ID" + "/";
        }
        if (!mEditItemId.getText().toString().trim().equals("")) {
            searchAnalyticsData = searchAnalyticsData + "Item ID" + "/";
        }
        if (!mEditFulfillmentId.getText().toString().trim().equals("")) {
            searchAnalyticsData = searchAnalyticsData + "Packet ID" + "/";
        }
        if (!mEditAWBNumber.getText().toString().trim().equals("")) {
            searchAnalyticsData = searchAnalyticsData + "AWB Number" + "/";
        }
        if (!mEditManifestId.getText().toString().trim().equals("")) {
            searchAnalyticsData = searchAnalyticsData + "Manifest ID" + "/";
        }

        // The guard avoids calling substring(0, -1) on an empty string, which would throw.
        if (!searchAnalyticsData.equalsIgnoreCase("")) {
            searchAnalyticsData = searchAnalyticsData.substring(0, searchAnalyticsData.length() - 1);
        }

        AnalyticsHelper.setNewAnalyticsDataEvent(this
                , "seller_panel_orders_search_performed"
                , "seller_panel_orders_field_entered_name"
                , searchAnalyticsData);
    }
}
