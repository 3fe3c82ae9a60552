/*
 * Shows the per-channel payouts of one settlement from a PaymentCategoryDetail parcelled under
 * "paymentSummaryData", the extra PaymentDetailActivity puts when its summary card is tapped.
 * onCreate sets up the views and hands the parcel to doAfterFetchPaymentDetail. That method adds a
 * row through setPayoutTypeData for each of PG, WALLET and COD that Utils.emptyData does not
 * reject, then writes their sum as the total. Nothing is fetched here; the screen is built once
 * from the intent.
 */
package com.paytm.merchants.activities.payment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.paytm.merchants.R;
import com.paytm.merchants.models.payment.PaymentCategoryDetail;
import com.paytm.merchants.models.payment.Wallet;
import com.paytm.merchants.utils.Utils;

public class PaymentTransactionDetailActivity extends AppCompatActivity {

    public LinearLayoutManager mLayoutManager;
    public TextView mTxvAmountSum;
    public LayoutInflater mInflater;
    public LinearLayout paymentDetailLinearLayout;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_transaction_detail);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        mLayoutManager = new LinearLayoutManager(this);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTxvAmountSum = findViewById(R.id.txvAmountSum);
        paymentDetailLinearLayout = findViewById(R.id.paymentDetailLinearLayout);
        toolbar.setTitle(getResources().getString(R.string.payment_transaction_text));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The intent must carry this extra, because its payouts field is read straight away in
        // doAfterFetchPaymentDetail.
        PaymentCategoryDetail paymentCategoryDetail = getIntent().getParcelableExtra("paymentSummaryData");
        doAfterFetchPaymentDetail(paymentCategoryDetail);
    }


    /**
     * Rows are added in the fixed order PG, WALLET, COD. A channel rejected by emptyData adds no
     * row and contributes 0 to the total. For example, an empty WALLET leaves the sum as PG plus
     * COD.
     */
    private void doAfterFetchPaymentDetail(PaymentCategoryDetail paymentCategoryDetail) {

        double pgAmount = 0.0;
        double walletAmount = 0.0;
        double codAmount = 0.0;

        if (!Utils.emptyData(paymentCategoryDetail.payouts.PG)) {
            pgAmount = Utils.getDisplayPrice(paymentCategoryDetail.payouts.PG.amount);
            setPayoutTypeData(paymentCategoryDetail.payouts.PG);
        }
        if (!Utils.emptyData(paymentCategoryDetail.payouts.WALLET)) {
            walletAmount = Utils.getDisplayPrice(paymentCategoryDetail.payouts.WALLET.amount);
            setPayoutTypeData(paymentCategoryDetail.payouts.WALLET);
        }
        if (!Utils.emptyData(paymentCategoryDetail.payouts.COD)) {
            codAmount = Utils.getDisplayPrice(paymentCategoryDetail.payouts.COD.amount);
            setPayoutTypeData(paymentCategoryDetail.payouts.COD);
        }

        // Unlike the detail screen's total, this shows only the currency sign and the amount, with
        // no label text.
        mTxvAmountSum.setText(getResources().getString(R.string.curr) + Utils.formatNumber(Utils.getDisplayPrice(pgAmount + walletAmount + codAmount)));

    }

    /**
     * Builds and appends one row showing amount, reference number and payment date. Here the
     * Wallet type stands for any of the three channels.
     */
    private void setPayoutTypeData(Wallet wallet) {

        View view = mInflater.inflate(R.layout.list_item_payment_description_row, null);
        TextView date = (TextView) view.findViewById(R.id.txtDate);
        TextView utr = (TextView) view.findViewById(R.id.txtUTR);
        TextView amount = (TextView) view.findViewById(R.id.txtAmount);

        double payoutAmount = Utils.getDisplayPrice(wallet.amount);
        amount.setText(getResources().getString(R.string.curr) + Utils.formatNumber(payoutAmount));

        // A missing reference number is shown as the to_be_paid text rather than left blank.
        if (!Utils.isNullOrEmpty(wallet.reference_number))
            utr.setText(String.valueOf(wallet.reference_number));
        else
            utr.setText(getResources().getString(R.string.to_be_paid));

        // An empty payment_date shows a centred dash. payment_date must not be null, since
        // equalsIgnoreCase is called on it.
        if (wallet.payment_date.equalsIgnoreCase("")) {
            date.setText("-");
            date.setGravity(Gravity.CENTER_HORIZONTAL);
        } else
            date.setText(Utils.getFormattedDate(wallet.payment_date));
        paymentDetailLinearLayout.addView(view);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button finishes the screen with the same slide animation as the detail screen and
        // consumes the event.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


}
