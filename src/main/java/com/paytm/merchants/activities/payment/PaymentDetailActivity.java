/*
 * Shows one settlement's detail screen. It reads a parcelled payout from the launching intent,
 * builds the toolbar title and one row per deduction from it, and shows or hides the order,
 * adjustment and merchant rows according to the payout's flags. In onCreate the settlement date is
 * turned into UTC-midnight milliseconds, which go into the URL of a GET request sent through the
 * shared Volley queue. The parsed response is kept in a field and used twice: it fills the
 * settled-total label, and it is the extra passed on when the summary card is tapped. Taps on the
 * other rows open list screens that carry the settlement date and an order count.
 */
package com.paytm.merchants.activities.payment;

import android.content.Context;
import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.models.payment.DeductionModel;
import com.paytm.merchants.models.payment.PaymentCategoryDetail;
import com.paytm.merchants.models.payment.PayoutDetail;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PaymentDetailActivity extends AppCompatActivity implements View.OnClickListener {

    public LinearLayoutManager mLayoutManager;
    public ProgressBar mProgressDialog;
    public FloatingActionButton mFab;
    public TextView mTotalProducts;
    public int pastVisiblesItems, visibleItemCount, totalItemCount;
    public int mOffset = 0;
    public int mPageCount = 1;
    public String mQuery = "";
    public boolean loading = true;
    public boolean isScrollEnable = false;
    public String mNumberOfProducts, mTabIdString;
    public int mTotalCount;
    public String mSettleAt;
    /**
     * Milliseconds for the start of mSettleAt's day in UTC. This stays 0 when parsing fails, and
     * the request is then still built with 0.
     */
    public long mSettleAtMillis;
    public TextView mTxvAmountSum;

    public LinearLayout paymentSummaryLayout;
    public LayoutInflater mInflater;
    public PayoutDetail payoutDetail;
    public LinearLayout orderLevelLayout;
    public LinearLayout adjustmentLevelLayout;
    public LinearLayout merchantLevelLayout;
    public TextView txtOrderLevelValue;
    public TextView txtAdjustmentLevelValue;
    public boolean isAdjustment;
    /**
     * Null until a response has been parsed. While it is null, taps on the summary card do
     * nothing.
     */
    public PaymentCategoryDetail paymentCategoryDetail;

    public LinearLayout paymentSummaryLinearLayout;
    public ImageView upDownPaySummaryImage;
    public CardView cv;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_details);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        mLayoutManager = new LinearLayoutManager(this);
        mProgressDialog = findViewById(R.id.progress);
        mTxvAmountSum = findViewById(R.id.txvAmountSum);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        upDownPaySummaryImage = findViewById(R.id.upDownPaySummaryImage);
        paymentSummaryLayout = findViewById(R.id.paymentSummaryLayout);
        orderLevelLayout = findViewById(R.id.orderLevelLayout);
        adjustmentLevelLayout = findViewById(R.id.adjustmentLevelLayout);
        merchantLevelLayout = findViewById(R.id.merchantLevelLayout);
        txtOrderLevelValue = findViewById(R.id.txtOrderLevelValue);
        txtAdjustmentLevelValue = findViewById(R.id.txtAdjustmentLevelValue);
        paymentSummaryLinearLayout = findViewById(R.id.paymentSummaryLinearLayout);
        cv = findViewById(R.id.cv);

        // The launching intent must carry a PayoutDetail under this key, because its settled_at is
        // read a few lines below. When "selectedTab" is absent, -1 is passed on to the URL
        // builder.
        payoutDetail = getIntent().getParcelableExtra("paidInprocessResponse");
        int selectedTab = getIntent().getIntExtra("selectedTab", -1);
        mSettleAt = payoutDetail.settled_at;
        isAdjustment = getIntent().getBooleanExtra("isAdjustment", false);
        toolbar.setTitle(Utils.getFormattedDate(payoutDetail.settled_at) + " - " + getResources().getString(R.string.settlement_text));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Parsing in UTC gives midnight UTC of the settlement day, whatever the device zone.
        // parse(String) ignores any text after the yyyy-MM-dd part, so a longer timestamp still
        // yields that day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = sdf.parse(mSettleAt);
            mSettleAtMillis = date.getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        orderLevelLayout.setOnClickListener(this);
        adjustmentLevelLayout.setOnClickListener(this);
        merchantLevelLayout.setOnClickListener(this);
        cv.setOnClickListener(this);
        // This fills the rows from the intent data alone, so they appear without waiting for the
        // network request started next.
        setPaymentSummaryData(payoutDetail);

        String payoutDetailURL = UrlBuilder.getBankPayoutDetailURL(this, mSettleAtMillis, selectedTab);
        fetchPaymentDetail(payoutDetailURL);
    }

    private void actionPaymentTransactionDetail(PaymentCategoryDetail paymentCategoryDetail) {
        Intent intent = new Intent(PaymentDetailActivity.this, PaymentTransactionDetailActivity.class);
        intent.putExtra("paymentSummaryData", paymentCategoryDetail);
        startActivity(intent);
    }

    private void actionAdjustmentLevel() {
        Intent intent = new Intent(PaymentDetailActivity.this, PayoutDetailListActivity.class);
        // Both list screens are PayoutDetailListActivity. This flag is false here and true in
        // actionOrderLevel, and each passes its own order count.
        intent.putExtra("isRevenueAdjustment", false);
        intent.putExtra("settled_at", mSettleAt);
        intent.putExtra("orderCount", payoutDetail.adjustment_order_count);
        startActivity(intent);
    }

    private void actionMerchantLevel() {
        // Both amounts default to 0 when no deduction has the matching meta id. If several
        // deductions match, the last one in the list wins.
        double fcAmount = 0;
        double packagingFee = 0;
        // deductions with meta id 54 and 32 are passed on as the fc and packaging amounts
        for (DeductionModel deductionModel : payoutDetail.deductions) {
            if (deductionModel.meta_id == 54)
                fcAmount = deductionModel.value;
            if (deductionModel.meta_id == 32)
                packagingFee = deductionModel.value;
        }
        Intent intent = new Intent(PaymentDetailActivity.this, PayoutMerchantLevelActivity.class);
        intent.putExtra("settled_at", mSettleAt);
        intent.putExtra("fcAmount", fcAmount);
        intent.putExtra("packagingAmount", packagingFee);
        startActivity(intent);
    }

    private void actionOrderLevel() {
        Intent intent = new Intent(PaymentDetailActivity.this, PayoutDetailListActivity.class);
        intent.putExtra("isRevenueAdjustment", true);
        intent.putExtra("settled_at", mSettleAt);
        intent.putExtra("orderCount", payoutDetail.revenue_order_count);
        startActivity(intent);
    }

    /**
     * Inflating with a null parent means the row's XML root layout params are not applied, and
     * each row takes the container's default params when added. Rows are appended, so calling this
     * twice would duplicate them.
     */
    private void setPaymentSummaryData(PayoutDetail payoutDetail) {
        for (DeductionModel deductionModel : payoutDetail.deductions) {
            View view = mInflater.inflate(R.layout.layout_commission_child, null);

            TextView txvChildLable = (TextView) view.findViewById(R.id.txvChildLable);
            TextView txvChildValue = (TextView) view.findViewById(R.id.txvChildValue);

            txvChildLable.setText(deductionModel.description);
            // Only sign 1 is shown as a plain amount. Every other sign value gets a "(-)" prefix
            // before the currency.
            if (deductionModel.sign == 1)
                txvChildValue.setText(getResources().getString(R.string.curr) + Utils.formatNumber(Utils.formatNumber(deductionModel.value)));
            else
                txvChildValue.setText("(-)" + getResources().getString(R.string.curr) + Utils.formatNumber(Utils.formatNumber(deductionModel.value)));
            double amount = deductionModel.value;
            paymentSummaryLayout.addView(view);
        }

        // A hidden row also has its count text cleared. The merchant row below has no count and is
        // only toggled.
        if (payoutDetail.showRevenue) {
            txtOrderLevelValue.setText(payoutDetail.revenue_order_count + " " + getResources().getString(R.string.orders) + " ");
        } else {
            txtOrderLevelValue.setText("");
            orderLevelLayout.setVisibility(View.GONE);
        }

        if (payoutDetail.showAdjustments) {
            txtAdjustmentLevelValue.setText(payoutDetail.adjustment_order_count + " " + getResources().getString(R.string.orders) + " ");
        } else {
            txtAdjustmentLevelValue.setText("");
            adjustmentLevelLayout.setVisibility(View.GONE);
        }

        if (payoutDetail.showMerchantRevenue) {
            merchantLevelLayout.setVisibility(View.VISIBLE);
        } else {
            merchantLevelLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button closes the screen with a slide animation and returns true to consume
            // the event. Other items go to the superclass.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adjustmentLevelLayout:
                actionAdjustmentLevel();
                break;
            case R.id.orderLevelLayout:
                actionOrderLevel();
                break;
            case R.id.merchantLevelLayout:
                actionMerchantLevel();
                break;
            case R.id.cv:
                // If Gson parsing failed, the field stays null and the card does nothing. If only
                // doAfterFetchPaymentDetail threw, the field was already assigned, so the card
                // still opens.
                if (paymentCategoryDetail != null)
                    actionPaymentTransactionDetail(paymentCategoryDetail);
                break;
        }
    }

    private void fetchPaymentDetail(String URL) {
        Log.d("paytm", "url data: " + URL);
        // The spinner and the loading flag are set before the request is queued. Both listeners
        // reset them, so a failed request also hides the spinner.
        mProgressDialog.setVisibility(View.VISIBLE);
        loading = true;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    loading = false;
                    mProgressDialog.setVisibility(View.GONE);
                    // Any exception from parsing or display is caught and printed. The total label
                    // then keeps its layout text.
                    paymentCategoryDetail = new Gson().fromJson(response, PaymentCategoryDetail.class);
                    doAfterFetchPaymentDetail(paymentCategoryDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error, nothing else changes: the total is not set and paymentCategoryDetail
                // stays as it was.
                loading = false;
                mProgressDialog.setVisibility(View.GONE);
            }
        };
        StringRequest req = new StringRequest(PaymentDetailActivity.this, Request.Method.GET, URL, listener,
                errorListener);
        VolleyWrapper.getRequestQueue().add(req);
    }

    /**
     * Unlike the transaction screen, this reads PG, WALLET and COD without an emptiness check. A
     * missing channel throws, and the caller's catch absorbs it.
     */
    private void doAfterFetchPaymentDetail(PaymentCategoryDetail paymentCategoryDetail) {

        double pgAmount = 0.0;
        double walletAmount = 0.0;
        double codAmount = 0.0;

        pgAmount = Utils.getDisplayPrice(paymentCategoryDetail.payouts.PG.amount);
        walletAmount = Utils.getDisplayPrice(paymentCategoryDetail.payouts.WALLET.amount);
        codAmount = Utils.getDisplayPrice(paymentCategoryDetail.payouts.COD.amount);

        // Each amount goes through getDisplayPrice, then the sum goes through it again before
        // formatNumber. With converted amounts 100, 50 and 0, the value 150 is formatted and shown
        // after the total label, a colon and the currency sign.
        mTxvAmountSum.setText(getResources().getString(R.string.total_amount_settled_text) + " : " + getResources().getString(R.string.curr) + Utils.formatNumber(Utils.getDisplayPrice(pgAmount + walletAmount + codAmount)));

    }

}
