/*
 * Shows one order item's payout breakdown on a single screen. onCreate binds every view, puts a
 * dark "Unpaid" tag in place as a default, reads the order from the intent's parcelable extra and
 * hands it to setData. setData fills the header fields and product image itself, then calls the
 * commission, payment-status, payment-detail and status-tag builders in turn; each inflates child
 * rows into its own container and shows that section's label and divider only when it adds
 * something. All of them share the view fields bound in onCreate, so they must run after those
 * lookups. setData is called once, from onCreate, so each section is built once.
 */
package com.paytm.merchants.activities.payment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.models.payment.Commissions;
import com.paytm.merchants.models.payment.Logs;
import com.paytm.merchants.models.payment.PaymentOrderModel;
import com.paytm.merchants.models.payment.Payments;
import com.paytm.merchants.models.payment.PaymentsDataModel;
import com.paytm.merchants.models.payment.PaymentsPaidModel;
import com.paytm.merchants.utils.Utils;

import java.util.List;

public class PayoutDetailActivity extends AppCompatActivity {

    /**
     * View references looked up once in onCreate; setData and its helpers write into them, so they
     * are null until onCreate has run.
     */
    public TextView mTxvItemId, mTxvProductName, mTxvProductIdVal, mTxvSellingPrice, mTxvExpectedDate,
            mTxvPayoutValue, mTxvPaymentLable, mTxvCommissionLable;
    public NetworkImageView mImgProduct;
    public View mViewBelowShipment, mViewBelowCommision;
    public LinearLayout mLnrExpectedLable, mLnrCommisionContainer, mLnrPaymentStatusContainer, mLnrPayoutContainer;
    public Toolbar mToolbar;
    public LayoutInflater mInflater;
    /**
     * Taken from the "isAdjustment" intent extra, false when the extra is absent.
     */
    public boolean isAdjustment;
    public TextView txtDate, txtStatus, txtPaymentDetailValue, txvPaymentStatusLable;
    public FrameLayout statusTagLayoutFirst, statusTagLayoutSecond;
    public TextView statusTagTextFirst, statusTagTextSecond;

    /**
     * Text colours for the payout figure: red for a zero or negative payable, green for a positive
     * one. The status tags use the same hex values written inline.
     */
    public static final String GREEN_COLOR = "#8BC34A";
    public static final String RED_COLOR = "#F44336";
    public static final String YELLOW_COLOR = "#FFC107";
    public static final String LIGHT_BLACK_COLOR = "#4A4A4A";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout_detail);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        mTxvItemId = (TextView) findViewById(R.id.txvItemId);
        mTxvProductName = (TextView) findViewById(R.id.txvProductName);
        mImgProduct = (NetworkImageView) findViewById(R.id.productImage);
        mTxvProductIdVal = (TextView) findViewById(R.id.txvProductIdVal);
        mTxvSellingPrice = (TextView) findViewById(R.id.txvSellingPrice);
        mTxvPayoutValue = (TextView) findViewById(R.id.txvPayoutValue);
        mTxvExpectedDate = (TextView) findViewById(R.id.txvExpectedDate);
        mLnrExpectedLable = (LinearLayout) findViewById(R.id.lnrExpectedLable);
        mLnrCommisionContainer = (LinearLayout) findViewById(R.id.lnrCommisionContainer);
        mLnrPaymentStatusContainer = (LinearLayout) findViewById(R.id.lnrPaymentStatusContainer);
        mLnrPayoutContainer = (LinearLayout) findViewById(R.id.lnrPayoutContainer);
        mTxvPaymentLable = (TextView) findViewById(R.id.txvPaymentLable);
        mTxvCommissionLable = (TextView) findViewById(R.id.txvCommissionLable);
        mViewBelowShipment = (View) findViewById(R.id.viewBelowShipment);
        mViewBelowCommision = (View) findViewById(R.id.viewBelowCommision);
        // Inflater for the child rows that the section builders add to their containers.
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        txtPaymentDetailValue = (TextView) findViewById(R.id.txtPaymentDetailValue);
        txvPaymentStatusLable = (TextView) findViewById(R.id.txvPaymentStatusLable);
        statusTagLayoutFirst = (FrameLayout) findViewById(R.id.statusTagLayoutFirst);
        statusTagTextFirst = (TextView) findViewById(R.id.statusTagTextFirst);
        statusTagLayoutSecond = (FrameLayout) findViewById(R.id.statusTagLayoutSecond);
        statusTagTextSecond = (TextView) findViewById(R.id.statusTagTextSecond);
        // Default first tag, dark with a fixed "Unpaid" text; setPaymentStatusTag replaces it only
        // for the status pairs it knows, so any other pair keeps this look.
        GradientDrawable statusFirstDrawable = (GradientDrawable) statusTagLayoutFirst.getBackground();
        statusFirstDrawable.setColor(Color.parseColor("#4A4A4A"));
        statusTagTextFirst.setText("Unpaid");
        // Provisional title; setData appends the order id once the model is read.
        mToolbar.setTitle(getString(R.string.order) + " #");
        isAdjustment = getIntent().getBooleanExtra("isAdjustment", false);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The order arrives as a parcelable extra; setData runs last because it writes into every
        // view bound above.
        setData((PaymentOrderModel) getIntent().getParcelableExtra("OrderPayoutDetailObject"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu_add_product menu onto the toolbar.
        getMenuInflater().inflate(R.menu.menu_add_product, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives here; the screen closes with a slide
            // animation.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            // The settings entry is consumed without any action.
            case R.id.action_settings:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the header fields directly and delegates each list section to a helper. The payable is
     * a string that may hold a number, the processing word, or nothing; any other non-empty value
     * goes through Double.parseDouble, which throws on non-numeric text, so the model must supply
     * one of these.
     */
    private void setData(PaymentOrderModel orderItem) {

        // The selling price is formatted without getDisplayPrice, unlike the payable amounts
        // below.
        mTxvSellingPrice.setText(getResources().getString(R.string.curr) + Utils.formatNumber(orderItem.price));
        // The processing word is shown as is. An empty or null payable means no figure is known
        // yet: the payout shows the processing text and both payment labels are hidden.
        if (!Utils.isNullOrEmpty(orderItem.expected_merchant_payable)
                && orderItem.expected_merchant_payable.equalsIgnoreCase(getResources().getString(R.string.processing))) {

            mTxvPayoutValue.setText(orderItem.expected_merchant_payable);
        } else if (!Utils.isNullOrEmpty(orderItem.expected_merchant_payable)) {

            // A numeric payable is written both here and into the payment-detail field, each
            // through getDisplayPrice and then formatNumber.
            mTxvPayoutValue.setText(getResources().getString(R.string.curr) + Utils.formatNumber(Utils.getDisplayPrice(
                    Double.parseDouble(orderItem.expected_merchant_payable))));
            txtPaymentDetailValue.setText(getResources().getString(R.string.curr) + Utils.formatNumber(Utils.getDisplayPrice(
                    Double.parseDouble(orderItem.expected_merchant_payable))));
            mTxvPaymentLable.setVisibility(View.VISIBLE);
            // Colour follows the parsed value: "-12.5" or "0" shows red, "250" shows green.
            if (Double.parseDouble(orderItem.expected_merchant_payable) <= 0) {

                mTxvPayoutValue.setTextColor(Color.parseColor(RED_COLOR));
            } else {

                mTxvPayoutValue.setTextColor(Color.parseColor(GREEN_COLOR));
            }
        } else {

            mTxvPayoutValue.setText(getResources().getString(R.string.processing));
            txvPaymentStatusLable.setVisibility(View.GONE);
            mTxvPaymentLable.setVisibility(View.GONE);
        }
        mTxvProductName.setText(orderItem.product_id_name);
        mTxvProductIdVal.setText(getString(R.string.seller_sku_id_text) + ": " + orderItem.product_id_sku);
        mTxvItemId.setText(getString(R.string.item_id_hint) + ": " + orderItem.order_item_id);
        // Replaces the provisional title, so order id 1234 gives the order string followed by "
        // #1234".
        mToolbar.setTitle(getString(R.string.order) + " #" + orderItem.order_id);
        // Both ids are turned into strings by concatenation with an empty string before the image
        // URL is built.
        String url = UrlBuilder.getImageUrl("" + orderItem.merchant_id, "" + orderItem.product_id, this);
        ImageLoader imageLoader = VolleyWrapper.getImageLoader();
        // The listener shows ic_launcher while the image loads and when it fails; setImageUrl then
        // binds the same URL to the NetworkImageView.
        imageLoader.get(url, ImageLoader.getImageListener(mImgProduct, R.drawable.ic_launcher, R.drawable.ic_launcher));
        mImgProduct.setImageUrl(url, imageLoader);
        // Without a payment date the whole expected-date row is hidden rather than left blank.
        if (!Utils.isNullOrEmpty(orderItem.payment_date)) {

            mTxvExpectedDate.setText(orderItem.payment_date);
        } else {

            mLnrExpectedLable.setVisibility(View.GONE);
        }
        // Commission rows are built only for a non-empty list; otherwise the commission label,
        // divider and container keep their layout visibility.
        if (orderItem.commissions.size() != 0) {

            setComisionData(orderItem.commissions);
        }
        // Each of these helpers writes into its own container, so their call order does not change
        // where their rows appear.
        setPaymentStatusData(orderItem);
        setPaymentDetailData(orderItem.payments);
        setPaymentStatusTag(orderItem);
        // Order date through the three-argument formatDate with a null pattern; the payment rows
        // use the two-argument form with "dd MMM yy".
        txtDate.setText(getResources().getString(R.string.ordered_on_text) + " " + Utils.formatDate(orderItem.created_at, null, false));
        txtStatus.setText(orderItem.item_status_name);
    }

    /**
     * Appends one row per commission to the commission container. The section label, divider and
     * container are made visible inside the loop, so they show only when at least one row exists.
     * The row label joins the description, an optional percentage and the log summary with no
     * spaces between them.
     */
    private void setComisionData(List<Commissions> comisionList) {

        for (Commissions data : comisionList) {

            mTxvCommissionLable.setVisibility(View.VISIBLE);
            mViewBelowShipment.setVisibility(View.VISIBLE);
            mLnrCommisionContainer.setVisibility(View.VISIBLE);
            // Passing a null parent means the row root's layout_* attributes are not applied;
            // addView then gives the row the container's default parameters.
            View view = mInflater.inflate(R.layout.layout_commission_child, null);
            TextView txvChildLable = (TextView) view.findViewById(R.id.txvChildLable);
            TextView txvChildValue = (TextView) view.findViewById(R.id.txvChildValue);
            String percentage = "";
            // The percentage appears only for a nonzero value whose type is not DYNAMIC in any
            // letter case: value 12 of type FIXED adds "(", the formatted 12 and "%)", while value
            // 12 of type dynamic adds nothing.
            if (data.commission_data.commission_value != 0) {
                percentage = "(" + Utils.formatNumber(data.commission_data.commission_value) + "%)";
                if (data.commission_data.commission_type.equalsIgnoreCase("DYNAMIC")) {
                    percentage = "";
                }
            }
            String logString = getLogsString(data.logs);
            txvChildLable.setText(data.commission_meta_description + percentage + logString);
            // Only a sign of "-1" gets the "(-)" prefix; the amount itself is formatted as given.
            if (data.sign.equalsIgnoreCase("-1")) {

                txvChildValue.setText("(-)" + getResources().getString(R.string.curr) + Utils.formatNumber(Utils.getDisplayPrice(data.amount)));
            } else {
                txvChildValue.setText(getResources().getString(R.string.curr) + Utils.formatNumber(Utils.getDisplayPrice(data.amount)));
            }
            mLnrCommisionContainer.addView(view);
        }
    }

    /**
     * Adds up to three rows in fixed order: unpaid, paid, in process. A bucket is skipped when its
     * amount is exactly zero, and the number passed selects its label pair in setPaymentData.
     */
    private void setPaymentDetailData(Payments payments) {

        PaymentsDataModel unPaidData = payments.unpaid;
        if (unPaidData.amount != 0) {

            setPaymentData(unPaidData, 1);
        }
        PaymentsDataModel paidData = payments.paid;
        if (paidData.amount != 0) {

            setPaymentData(paidData, 2);
        }
        PaymentsDataModel inProcessData = payments.inprocess;
        if (inProcessData.amount != 0) {

            setPaymentData(inProcessData, 3);
        }
    }

    /**
     * Appends one payout row and makes the payout label, divider and container visible. type picks
     * the bucket (1 unpaid, 2 paid, 3 in process) and the sign picks the wording: only "1" gives
     * the pay-out text, any other sign string gives the recovery text. A type outside 1 to 3
     * leaves the label empty.
     */
    private void setPaymentData(PaymentsDataModel data, int type) {

        mTxvPaymentLable.setVisibility(View.VISIBLE);
        mViewBelowCommision.setVisibility(View.VISIBLE);
        mLnrPayoutContainer.setVisibility(View.VISIBLE);
        View view = mInflater.inflate(R.layout.layout_commission_child, null);
        TextView txvChildLable = (TextView) view.findViewById(R.id.txvChildLable);
        TextView txvChildValue = (TextView) view.findViewById(R.id.txvChildValue);
        String lable = "";
        switch (type) {

            case 1:
                if (data.sign.equalsIgnoreCase("1")) {

                    lable = getResources().getString(R.string.amount_to_be_paid_text);
                } else {

                    lable = getResources().getString(R.string.amount_to_be_recovered_text);
                }
                break;
            case 2:
                if (data.sign.equalsIgnoreCase("1")) {

                    lable = getResources().getString(R.string.amount_already_paid_text);
                } else {

                    lable = getResources().getString(R.string.amount_already_recovered_text);
                }
                break;
            case 3:
                if (data.sign.equalsIgnoreCase("1")) {

                    lable = getResources().getString(R.string.amount_under_process_text);
                } else {

                    lable = getResources().getString(R.string.recovery_under_process_text);
                }
                break;
        }
        txvChildLable.setText(lable);
        // The amount is shown as given; the direction is carried by the label, not by a minus
        // sign.
        txvChildValue.setText(getResources().getString(R.string.curr) + Utils.formatNumber(Utils.getDisplayPrice(data.amount)));
        mLnrPayoutContainer.addView(view);
    }

    /**
     * Builds the payment-status section. One row is inflated and added first in every case; with
     * no recorded payments it carries a status sentence, otherwise one more row per payment
     * follows it and this first row keeps its layout's own contents.
     */
    private void setPaymentStatusData(PaymentOrderModel orderItem) {

        String lable = "";
        View view = mInflater.inflate(R.layout.layout_payment_status_child, null);
        TextView txtUtr = (TextView) view.findViewById(R.id.txtUtr);
        TextView txtPaymentDate = (TextView) view.findViewById(R.id.txtPaymentDate);
        TextView txtAmount = (TextView) view.findViewById(R.id.txtAmount);
        mLnrPaymentStatusContainer.addView(view);
        if (orderItem.payments_paid.isEmpty()) {

            // A null, empty or processing payable leaves the label empty, so the row shows blank text.
            if (!Utils.isNullOrEmpty(orderItem.expected_merchant_payable)
                    && !orderItem.expected_merchant_payable.equalsIgnoreCase(getResources().getString(R.string.processing))) {

                // Worked cases: "-40" gives the recovery-adjust text and "0" the no-payment-needed
                // text; a positive payable falls through to payout_status.
                if (Double.parseDouble(orderItem.expected_merchant_payable) < 0) {

                    lable = getResources().getString(R.string.recovery_order_adjust_text);
                } else if (Double.parseDouble(orderItem.expected_merchant_payable) == 0) {

                    lable = getResources().getString(R.string.no_payment_needed_text);
                } else {

                    // Status 1 splits on delivery: a delivered_at that is non-null and not the
                    // all-zero timestamp string gives the 5-7 days text, otherwise the delivered
                    // text; status 3 gives the in-process text and any other value the
                    // no-payment-made text.
                    if (orderItem.payout_status == 1) {

                        if (orderItem.delivered_at != null && !orderItem.delivered_at.equalsIgnoreCase("0000-00-00 00:00:00")) {

                            lable = getResources().getString(R.string.payment_initiated_5_7_days_text);
                        } else {

                            lable = getResources().getString(R.string.payment_initiated_delivered_text);
                        }
                    } else if (orderItem.payout_status == 3) {

                        lable = getResources().getString(R.string.payment_inprocess_3_5_days_text);
                    } else {

                        lable = getResources().getString(R.string.no_payment_made_text);
                    }
                }
            }
            // In this status-sentence row the date and amount fields are hidden and the sentence
            // goes into the reference field.
            txtPaymentDate.setVisibility(View.GONE);
            txtAmount.setVisibility(View.GONE);
            txtUtr.setText(lable);
        } else {

            // Each payment gets its own row in black text, in list order: reference number, date
            // as "dd MMM yy", and the formatted amount.
            for (PaymentsPaidModel data : orderItem.payments_paid) {

                View tempview = mInflater.inflate(R.layout.layout_payment_status_child, null);
                TextView temptxtUtr = (TextView) tempview.findViewById(R.id.txtUtr);
                TextView temptxtPaymentDate = (TextView) tempview.findViewById(R.id.txtPaymentDate);
                TextView temptxtAmount = (TextView) tempview.findViewById(R.id.txtAmount);
                temptxtUtr.setTextColor(Color.BLACK);
                temptxtPaymentDate.setTextColor(Color.BLACK);
                temptxtAmount.setTextColor(Color.BLACK);
                temptxtUtr.setText(data.reference_number);
                temptxtPaymentDate.setText(Utils.formatDate(data.payment_date, "dd MMM yy"));
                temptxtAmount.setText(getResources().getString(R.string.curr) + Utils.formatNumber(Utils.getDisplayPrice(data.amount)));
                mLnrPaymentStatusContainer.addView(tempview);
            }
        }
    }

    /**
     * Builds the parenthesised log note for a commission label from whichever of the four fields
     * are non-null, in the order weight, shipper type, delivery zone, reason. Weight is followed
     * by the gm_via text, shipper type and zone by a comma, reason by nothing. When any part
     * exists the string goes through Utils.replaceLastCharacter and is wrapped in parentheses;
     * with all four null it returns an empty string, so the label gets no suffix.
     */
    private String getLogsString(Logs logs) {

        String logString = "";
        if (logs.WEIGHT != null) {

            logString = logString + logs.WEIGHT + " " + getResources().getString(R.string.gm_via_text) + " ";
        }
        if (logs.SHIPPERTYPE != null) {

            logString = logString + logs.SHIPPERTYPE + ",";
        }
        if (logs.DELIVERYZONE != null) {

            logString = logString + logs.DELIVERYZONE + ",";
        }
        if (logs.reason != null) {

            logString = logString + logs.reason;
        }
        if (logString.length() > 0) {

            logString = "(" + Utils.replaceLastCharacter(logString) + ")";
        }
        return logString;
    }

    /**
     * Sets one or two status tags from the forward and reverse payout codes. The second tag is
     * hidden first and shown only for the mixed pairs (8,3), (3,8) and (3,1). Each branch colours
     * a tag through its GradientDrawable background and sets a string resource; a pair not listed
     * leaves the first tag as onCreate set it.
     */
    private void setPaymentStatusTag(PaymentOrderModel orderData) {

        statusTagLayoutSecond.setVisibility(View.GONE);
        // Pairs (1,1) and (1,0) both give the same dark unpaid tag.
        if (orderData.payout_status_forward == 1 && orderData.payout_status_reverse == 1) {

            GradientDrawable statusFirstDrawable = (GradientDrawable) statusTagLayoutFirst.getBackground();
            statusFirstDrawable.setColor(Color.parseColor("#4A4A4A"));
            statusTagTextFirst.setText(getResources().getString(R.string.unpaid_tag_text));
        } else if (orderData.payout_status_forward == 1 && orderData.payout_status_reverse == 0) {

            GradientDrawable statusFirstDrawable = (GradientDrawable) statusTagLayoutFirst.getBackground();
            statusFirstDrawable.setColor(Color.parseColor("#4A4A4A"));
            statusTagTextFirst.setText(getResources().getString(R.string.unpaid_tag_text));
        } else if (orderData.payout_status_forward == 8 && orderData.payout_status_reverse == 0) {

            // Pairs (8,0) and (8,8) both give one yellow in-process tag.
            GradientDrawable statusFirstDrawable = (GradientDrawable) statusTagLayoutFirst.getBackground();
            statusFirstDrawable.setColor(Color.parseColor("#FFC107"));
            statusTagTextFirst.setText(getResources().getString(R.string.inprocess_tag_text));
        } else if (orderData.payout_status_forward == 8 && orderData.payout_status_reverse == 3) {

            // Example: forward 8 with reverse 3 shows a yellow forward tag and a green reverse tag
            // side by side.
            statusTagLayoutSecond.setVisibility(View.VISIBLE);
            GradientDrawable statusFirstDrawable = (GradientDrawable) statusTagLayoutFirst.getBackground();
            statusFirstDrawable.setColor(Color.parseColor("#FFC107"));
            statusTagTextFirst.setText(getResources().getString(R.string.forward_inprocess_tag_text));
            // The local is reused to recolour the second tag's background.
            statusFirstDrawable = (GradientDrawable) statusTagLayoutSecond.getBackground();
            statusFirstDrawable.setColor(Color.parseColor("#8BC34A"));
            statusTagTextSecond.setText(getResources().getString(R.string.reverse_paid_tag_text));
        } else if (orderData.payout_status_forward == 8 && orderData.payout_status_reverse == 8) {

            GradientDrawable statusFirstDrawable = (GradientDrawable) statusTagLayoutFirst.getBackground();
            statusFirstDrawable.setColor(Color.parseColor("#FFC107"));
            statusTagTextFirst.setText(getResources().getString(R.string.inprocess_tag_text));
        } else if (orderData.payout_status_forward == 3 && orderData.payout_status_reverse == 8) {

            statusTagLayoutSecond.setVisibility(View.VISIBLE);
            GradientDrawable statusFirstDrawable = (GradientDrawable) statusTagLayoutFirst.getBackground();
            statusFirstDrawable.setColor(Color.parseColor("#8BC34A"));
            statusTagTextFirst.setText(getResources().getString(R.string.forward_paid_tag_text));
            statusFirstDrawable = (GradientDrawable) statusTagLayoutSecond.getBackground();
            statusFirstDrawable.setColor(Color.parseColor("#FFC107"));
            statusTagTextSecond.setText(getResources().getString(R.string.reverse_inprocess_tag_text));
        } else if (orderData.payout_status_forward == 3 && orderData.payout_status_reverse == 1) {

            statusTagLayoutSecond.setVisibility(View.VISIBLE);
            GradientDrawable statusFirstDrawable = (GradientDrawable) statusTagLayoutFirst.getBackground();
            statusFirstDrawable.setColor(Color.parseColor("#8BC34A"));
            statusTagTextFirst.setText(getResources().getString(R.string.forward_paid_tag_text));
            statusFirstDrawable = (GradientDrawable) statusTagLayoutSecond.getBackground();
            statusFirstDrawable.setColor(Color.parseColor("#4A4A4A"));
            statusTagTextSecond.setText(getResources().getString(R.string.reverse_unpaid_tag_text));
        } else if (orderData.payout_status_forward == 3 && orderData.payout_status_reverse == 3) {

            // Pairs (3,3) and (3,0) both give one green paid tag.
            GradientDrawable statusFirstDrawable = (GradientDrawable) statusTagLayoutFirst.getBackground();
            statusFirstDrawable.setColor(Color.parseColor("#8BC34A"));
            statusTagTextFirst.setText(getResources().getString(R.string.paid_tag_text));
        } else if (orderData.payout_status_forward == 3 && orderData.payout_status_reverse == 0) {

            GradientDrawable statusFirstDrawable = (GradientDrawable) statusTagLayoutFirst.getBackground();
            statusFirstDrawable.setColor(Color.parseColor("#8BC34A"));
            statusTagTextFirst.setText(getResources().getString(R.string.paid_tag_text));
        }
    }
}
