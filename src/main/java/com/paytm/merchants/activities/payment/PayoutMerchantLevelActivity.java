/*
 * Shows the merchant-level payout charges for one settlement day in two collapsible sections, one
 * for packaging orders and one for FC charges. onCreate reads the settlement date and both section
 * totals from the intent, converts the date to UTC millis and requests the entries. The JSON array
 * reply goes to doAfterFetchMerchantData, which adds one row per matching entry to its section and
 * sets each section's total line. Tapping a section's header card reaches onClick, which toggles
 * that section's detail card and arrow. The isPackegingOrderedData and isFCData flags, set while
 * rows are added, decide which header cards stay visible.
 */
package com.paytm.merchants.activities.payment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.models.payment.MerchantLevelModel;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class PayoutMerchantLevelActivity extends AppCompatActivity implements View.OnClickListener{


    public ProgressBar mProgressDialog;
    public String mSettleAt;
    public long mSettleAtMillis;
    public TextView txtAmountPackagingOrdered,txtAmountFCLostDamage;
    public ImageView arrowImageFC,arrowImagePackagingOrdered;
    public LinearLayout packagingOrderedDataLinearLayout,fCDataLinearLayout;
    public CardView packagingOrderedCardView,fCCardView,
            packagingOrderedDataCardView,fCDataCardView;
    public LayoutInflater mInflater;
    /**
     * Section totals read from the intent extras, 0 when absent; the total lines print these
     * values, not a sum of the fetched rows.
     */
    public double packagingAmount,fcAmount;
    /**
     * Each flag is set once a row has been added to its section; a section whose flag stays false
     * has its header card hidden.
     */
    public boolean isPackegingOrderedData,isFCData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout_merchant_level);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Toolbar mToolbar = findViewById(R.id.tool_bar);
        mProgressDialog = findViewById(R.id.progress);
        txtAmountPackagingOrdered = findViewById(R.id.txtAmountPackagingOrdered);
        txtAmountFCLostDamage = findViewById(R.id.txtAmountFCLostDamage);
        arrowImagePackagingOrdered = findViewById(R.id.arrowImagePackagingOrdered);
        arrowImageFC = findViewById(R.id.arrowImageFC);
        packagingOrderedDataLinearLayout = findViewById(R.id.packagingOrderedDataLinearLayout);
        fCDataLinearLayout = findViewById(R.id.fCDataLinearLayout);
        packagingOrderedCardView = findViewById(R.id.packagingOrderedCardView);
        fCCardView = findViewById(R.id.fCCardView);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        packagingOrderedDataCardView = findViewById(R.id.packagingOrderedDataCardView);
        fCDataCardView = findViewById(R.id.fCDataCardView);
        mSettleAt = getIntent().getStringExtra("settled_at");
        fcAmount = getIntent().getDoubleExtra("fcAmount",0);
        packagingAmount = getIntent().getDoubleExtra("packagingAmount",0);
        mToolbar.setTitle(getResources().getString(R.string.merchant_level_text));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        packagingOrderedCardView.setOnClickListener(this);
        fCCardView.setOnClickListener(this);

        // Parsing in UTC turns a yyyy-MM-dd date into that day's 00:00 UTC, so the request does
        // not depend on the device zone; a null or malformed extra is only logged and leaves the
        // millis at 0.
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        df1.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            mSettleAtMillis = df1.parse(mSettleAt).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = UrlBuilder.getPayoutMerchantLevelURL(this, mSettleAtMillis);
        fetchPayoutMerchantLevel(url);
    }


    private void fetchPayoutMerchantLevel(String mURL) {
        Log.d("paytm", "url data: " + mURL);
        mProgressDialog.setVisibility(View.VISIBLE);

        Response.Listener<String> onSuccess = new Response.Listener<String>() {
            @Override
            public void onResponse(String mResponse) {
                try {
                    mProgressDialog.setVisibility(View.GONE);
                    Log.d("ResponseMerchantLevel", mResponse);
                    if (mResponse != null) {
                        try {
                            // The reply is expected to be a JSON array of entries; a body that
                            // fails to parse falls to the catch below and shows a no-items error
                            // instead.
                            MerchantLevelModel[] merchantLevelResponse = new Gson().fromJson(mResponse, MerchantLevelModel[].class);
                                List<MerchantLevelModel> list = new ArrayList<MerchantLevelModel>(Arrays.asList(merchantLevelResponse));
                                doAfterFetchMerchantData(list);
                        } catch (Exception e) {
                            Utils.showErrorPayment(PayoutMerchantLevelActivity.this, getResources().getString(R.string.no_item_found), 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // On failure only the spinner is hidden, so both sections keep whatever the layout shows
        // by default.
        Response.ErrorListener onFailure = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mProgressDialog.setVisibility(View.GONE);
            }
        };
        StringRequest request =
                new StringRequest(this, Request.Method.GET, mURL, onSuccess, onFailure);
        VolleyWrapper.getRequestQueue().add(request);
    }

    /**
     * Makes two passes over the entries: the first adds the rows, the second picks each section's
     * total line, and then the header card of any empty section is hidden. Entries whose
     * revenue_meta_id is neither 32 nor 54 are skipped in both passes. An empty list leaves both
     * flags false, which hides both header cards.
     */
    private void doAfterFetchMerchantData(List<MerchantLevelModel> merchantData){
        View view;
        TextView txtHeaderChild,txtChild,txtAmountChild;
        for(int i=0 ; i<merchantData.size(); i++){
            MerchantLevelModel merchantLevelModel = merchantData.get(i);
            int revenue_meta_id = merchantLevelModel.revenue_meta_id;
            // Entries with id 32 fill the packaging section; each row shows type and quantity, the
            // order date and the amount.
            if(revenue_meta_id == 32){
                packagingOrderedDataCardView.setVisibility(View.VISIBLE);
                // Each row is inflated without a parent and then added to the section's container,
                // one view per entry.
                view = mInflater.inflate(R.layout.layout_merchant_level_child, null);
                txtHeaderChild = view.findViewById(R.id.txtHeaderChildLable);
                txtChild = view.findViewById(R.id.txtChildLable);
                txtAmountChild = view.findViewById(R.id.txtAmountChildValue);
                txtHeaderChild.setText(merchantLevelModel.type +" - "
                        +getResources().getString(R.string.qty_text)+". "+merchantLevelModel.quantity);
                txtChild.setText(getResources().getString(R.string.ordered_on_text)+" "
                        +Utils.changeSpecificDate(merchantLevelModel.order_at,null, false));
                txtAmountChild.setText(getResources().getString(R.string.curr)+
                        Utils.formatNumber(Utils.formatNumber(merchantLevelModel.amount)));
                isPackegingOrderedData = true;
                packagingOrderedDataLinearLayout.addView(view);
            }else if(revenue_meta_id == 54){
                fCDataCardView.setVisibility(View.VISIBLE);
                view = mInflater.inflate(R.layout.layout_merchant_level_child, null);
                txtHeaderChild = view.findViewById(R.id.txtHeaderChildLable);
                txtChild = view.findViewById(R.id.txtChildLable);
                txtAmountChild = view.findViewById(R.id.txtAmountChildValue);
                txtHeaderChild.setText(merchantLevelModel.product_id_name+" -"
                        +getResources().getString(R.string.qty_text)+". "+merchantLevelModel.quantity);
                txtChild.setText(merchantLevelModel.fc_name+" / "+merchantLevelModel.fc_charge_type);
                txtAmountChild.setText(getResources().getString(R.string.curr)+
                        Utils.formatNumber(Utils.formatNumber(merchantLevelModel.amount)));
                isFCData = true;
                fCDataLinearLayout.addView(view);
            }
        }

        // The total label depends on each matching entry's direction and status, and a later entry
        // overwrites the text set by an earlier one; other combinations leave the label as it was.
        // For example, packagingAmount 250 and an id-32 entry with direction 2 and status 1 give
        // the to-be-deducted label, the currency and the formatted 250.
        for(int i=0 ; i<merchantData.size(); i++){
            MerchantLevelModel merchantLevelModel = merchantData.get(i);
            if(merchantLevelModel.revenue_meta_id == 32){
                if(merchantLevelModel.direction == 2 && merchantLevelModel.status == 3){
                    txtAmountPackagingOrdered.setText(getResources().getString(R.string.total_amount_deducted_text)
                            +" : "+getResources().getString(R.string.curr)+" "+
                            Utils.formatNumber(Utils.formatNumber(packagingAmount)));
                }else if(merchantLevelModel.direction == 2 && merchantLevelModel.status == 1){
                    txtAmountPackagingOrdered.setText(getResources().getString(R.string.total_amount_to_be_deducted_text)
                            +" : "+getResources().getString(R.string.curr)+" "+
                            Utils.formatNumber(Utils.formatNumber(packagingAmount)));
                }
            }
            // FC totals test direction 1 instead of 2: status 3 picks the credited label and
            // status 1 the to-be-credited label, both showing fcAmount.
            if(merchantLevelModel.revenue_meta_id == 54){
                if(merchantLevelModel.direction == 1 && merchantLevelModel.status == 3){
                    txtAmountFCLostDamage.setText(getResources().getString(R.string.total_amount_credited_text)
                            +" : "+getResources().getString(R.string.curr)+" "+
                            Utils.formatNumber(Utils.formatNumber(fcAmount)));
                }else if(merchantLevelModel.direction == 1 && merchantLevelModel.status == 1){
                    txtAmountFCLostDamage.setText(getResources().getString(R.string.total_amount_to_be_credited_text)
                            +" : "+getResources().getString(R.string.curr)+" "+
                            Utils.formatNumber(Utils.formatNumber(fcAmount)));
                }
            }
        }
        // Header cards are hidden only after both passes, so a section with rows keeps its header
        // whatever its total label shows.
        if(!isPackegingOrderedData){
            packagingOrderedCardView.setVisibility(View.GONE);
        }

        if(!isFCData){
            fCCardView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first means the inflated menu replaces any items already present rather than
        // adding to them.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_expected_payment_catalog, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
                return true;
            // The settings item is consumed without any action.
            case R.id.action_settings:

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fCCardView:
                actionFCShowHide();
                break;
            case R.id.packagingOrderedCardView:
                actionPackagingOrderedShowHide();
                break;
        }
    }

    /**
     * A visible detail card is hidden and its arrow set to up, and a hidden one is shown with the
     * arrow set to down, so each tap flips the state.
     */
    private void actionFCShowHide(){
        if (fCDataCardView.getVisibility() == View.VISIBLE) {
            arrowImageFC.setImageResource(R.drawable.up_arrow);
            fCDataCardView.setVisibility(View.GONE);
        }
        else {
            arrowImageFC.setImageResource(R.drawable.down_arrow);
            fCDataCardView.setVisibility(View.VISIBLE);
        }
        // Keeps the header hidden when the section has no rows, even after a toggle.
        if(!isFCData){
            fCCardView.setVisibility(View.GONE);
        }
    }

    /**
     * Same toggle as the FC section, applied to the packaging detail card and its arrow.
     */
    private void actionPackagingOrderedShowHide(){
        if (packagingOrderedDataCardView.getVisibility() == View.VISIBLE) {
            arrowImagePackagingOrdered.setImageResource(R.drawable.up_arrow);
            packagingOrderedDataCardView.setVisibility(View.GONE);
        }
        else {
            arrowImagePackagingOrdered.setImageResource(R.drawable.down_arrow);
            packagingOrderedDataCardView.setVisibility(View.VISIBLE);
        }
        if(!isPackegingOrderedData){
            packagingOrderedCardView.setVisibility(View.GONE);
        }
    }
}
