/*
 * Shows the expected payout breakdown for one product. The MRP comes from the launch intent;
 * selling price, commissions, gateway fee, shipping, service tax, total deduction and payout come
 * from the server. onCreate reads the product id and MRP, then getPayoutCalculation sends a GET
 * request whose JSON array is parsed into ExpectedPayoutModel entries. These are stored in
 * expectedPayoutList, and the first entry is displayed. Choosing a spinner row maps its position
 * to a delivery zone id and redisplays the entry for that zone. Spinner selections are ignored
 * until the list has been filled.
 */
package com.paytm.merchants.activities.catalog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.category.CommissionPayoutModel;
import com.paytm.merchants.models.category.ExpectedPayoutModel;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CatalogExpectedPaymentActivity extends AppCompatActivity {

    public TextView txtMrpValue;
    public TextView txtSellingPriceValue;
    public TextView txtMplaceCommissionValue;
    public TextView txtGatewayFeeValue;

    public TextView txtShippingRegionValue;

    public TextView txtServiceTaxValue;
    public TextView txtTotalDeductionValue;
    public TextView txtExpectedPayoutValue;

    public TextView txtDisclaimerValue;

    public TextView txtShippingDescLabel;

    public Spinner mSpinnerFilter;

    /**
     * Text colour applied to the selected spinner row each time a selection is made.
     */
    public static final String BLUE = "#00b9f5";

    public Toolbar toolbar;

    public String mrp;
    public String mProductId;

    public boolean checkPayout = false;

    public Context context;
    public LayoutInflater mInflater;

    /**
     * Filled only by the payout response and read by the spinner handler; it stays empty if the
     * request fails.
     */
    public List<ExpectedPayoutModel> expectedPayoutList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_expected_payout_calculation);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        context = this;
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getResources().getString(R.string.expected_payouts));
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        mSpinnerFilter = (Spinner) findViewById(R.id.spinnerFilter);
        txtMrpValue = (TextView) findViewById(R.id.txtMrpValue);
        txtSellingPriceValue = (TextView) findViewById(R.id.txtSellingPriceValue);
        txtMplaceCommissionValue = (TextView) findViewById(R.id.txtMplaceCommissionValue);
        txtGatewayFeeValue = (TextView) findViewById(R.id.txtGatewayFeeValue);
        txtShippingRegionValue = (TextView) findViewById(R.id.txtShippingRegionValue);
        txtServiceTaxValue = (TextView) findViewById(R.id.txtServiceTaxValue);
        txtTotalDeductionValue = (TextView) findViewById(R.id.txtTotalDeductionValue);
        txtExpectedPayoutValue = (TextView) findViewById(R.id.txtExpectedPayoutValue);
        txtDisclaimerValue = (TextView) findViewById(R.id.txtDisclaimerValue);

        txtShippingDescLabel = (TextView) findViewById(R.id.txtShippingDescLabel);

        txtDisclaimerValue.setText(getResources().getString(R.string.disclaimer) + " " + getResources().getString(R.string.disclaimer_description_text));

        mProductId = getIntent().getStringExtra("productId");
        mrp = getIntent().getStringExtra("mrp");
        checkPayout = true;

        expectedPayoutList=new ArrayList<>();

        // MRP is shown from the intent extra straight away, before the server response arrives.
        txtMrpValue.setText(getString(R.string.curr) + Utils.formatNumber(mrp));

        // The request starts before the spinner listener is attached. An initial selection that
        // fires before the response finds the list empty and is skipped, and the response then
        // shows entry 0 itself.
        getPayoutCalculation();

        mSpinnerFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor(BLUE));
                if(!expectedPayoutList.isEmpty()){
                    loadDataFromSpinner(position);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    // maps the spinner position to the delivery zone id
    private void loadDataFromSpinner(int position) {
        // Only positions 0 to 3 are mapped; any other position leaves the shown values unchanged.
        switch (position) {
            case 0:
                selectedExpectedPayoutData("1");
                break;

            case 1:
                selectedExpectedPayoutData("4");
                break;

            case 2:
                selectedExpectedPayoutData("3");
                break;

            case 3:
                selectedExpectedPayoutData("5");
                break;
        }
    }


    private void getPayoutCalculation() {

        // Only a stored value of exactly "1" sends is_lmd=1. Any other value, including the ""
        // default when the key is missing, sends 0.
        String paymentMode = AppSharedPreference.getString("lmd_address", "", context);
        paymentMode = paymentMode.equals("1") ? "1" : "0";

        // The current time in milliseconds is sent as the date parameter.
        long value = System.currentTimeMillis();

        // The query parameters are appended straight after the base URL from GTMLoader, so that
        // base must already end where a parameter can begin.
        String url =  GTMLoader.getInstance(context.getApplicationContext()).getAPI_CALCULATE_EXPECTED_PAYOUT()+"product_id=" + mProductId + "&date=" + String.valueOf(value) + "&is_lmd=" + paymentMode;
        String builder = UrlBuilder.getApiUrl(context, url);
        // The dialog is dismissed in both the success and the error callback.
        final ProgressDialog mProgressDialog = Utils.showProgressDialog(context, null, null);
        StringRequest myReq = new StringRequest(
                context,
                com.android.volley.Request.Method.GET,
                builder, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                mProgressDialog.dismiss();
                try {
                    // A parse failure, or any exception thrown while filling the views, ends in
                    // the catch block, which shows the no-item-found error.
                    ExpectedPayoutModel[] expectedPayoutModel = new Gson().fromJson(json, ExpectedPayoutModel[].class);
                    // addAll appends to the list rather than replacing it; the request is sent
                    // once, from onCreate.
                    expectedPayoutList.addAll(Arrays.asList(expectedPayoutModel));

                    // An empty array leaves every server-filled field blank.
                    if(!expectedPayoutList.isEmpty()) {
                        setExpectedPayoutData(expectedPayoutList.get(0));
                    }

                } catch (Exception e) {
                    Utils.showErrorPayment(CatalogExpectedPaymentActivity.this, getResources().getString(R.string.no_item_found), 1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error only the dialog is dismissed. No message is shown, and the
                // list stays empty, so the spinner does nothing.
                mProgressDialog.dismiss();
            }
        });
        VolleyWrapper.getRequestQueue().add(myReq);
    }


    private void selectedExpectedPayoutData(String delivery_id){

        // The loop does not stop at the first match. If two entries share a zone, both are applied
        // in order and the later entry's values stay on screen.
        for(int i=0; i < expectedPayoutList.size(); i++){
            ExpectedPayoutModel facility = expectedPayoutList.get(i);
            if(facility.delivery_zone.equalsIgnoreCase(delivery_id)){
                setExpectedPayoutData(facility);
            }
        }
    }

    private void setExpectedPayoutData(ExpectedPayoutModel expectedPayoutModel) {
        // Commission meta id "2" fills the marketplace commission, "3" the gateway fee and "4" the
        // shipping amount and description. Other ids are ignored. A field whose id is missing from
        // this entry keeps whatever text it showed before.
        for (int j = 0; j < expectedPayoutModel.commissions.size(); j++) {
            CommissionPayoutModel commissionPayoutModel = expectedPayoutModel.commissions.get(j);

            if (commissionPayoutModel.commission_meta_id.equalsIgnoreCase("2")) {
                txtMplaceCommissionValue.setText(getString(R.string.curr) + Utils.formatNumber(commissionPayoutModel.revenue));
            }

            if (commissionPayoutModel.commission_meta_id.equalsIgnoreCase("3")) {
                txtGatewayFeeValue.setText(getString(R.string.curr) + Utils.formatNumber(commissionPayoutModel.revenue));
            }

            if (commissionPayoutModel.commission_meta_id.equalsIgnoreCase("4")) {
                // Built as "( " + weight_item + " " + the gm_through_text string + " " +
                // shipper_type + " )".
                String shippingDesc = "( " + expectedPayoutModel.weight_item + " " +
                                    getResources().getString(R.string.gm_through_text) + " " +
                                    expectedPayoutModel.shipper_type + " )";

                txtShippingRegionValue.setText(getString(R.string.curr) + Utils.formatNumber(commissionPayoutModel.revenue));
                txtShippingDescLabel.setText(shippingDesc);
            }
        }

        // Deduction is price minus merchant payable, both parsed as doubles. For example, price
        // "1000" and merchant_payable "850" give 150.0.
        double totalDiductionValue = Double.parseDouble(expectedPayoutModel.price) - Double.parseDouble(expectedPayoutModel.merchant_payable);

        txtTotalDeductionValue.setText(getString(R.string.curr) + Utils.formatNumber(totalDiductionValue));

        txtSellingPriceValue.setText(getString(R.string.curr) + Utils.formatNumber(expectedPayoutModel.price));
        txtServiceTaxValue.setText(getString(R.string.curr) + Utils.formatNumber(expectedPayoutModel.service_tax));
        txtExpectedPayoutValue.setText(getString(R.string.curr) + Utils.formatNumber(expectedPayoutModel.merchant_payable));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first ensures the menu holds only the items inflated here, even if this is
        // called again.
        menu.clear();
        getMenuInflater().inflate(com.paytm.merchants.R.menu.menu_expected_payment_catalog, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;

            // The settings item is consumed with no action.
            case R.id.action_settings:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
