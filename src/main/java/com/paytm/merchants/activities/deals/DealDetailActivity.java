/*
 * Fills the layout from the extras once in onCreate, then waits for the redeem button. redeemDeal
 * checks connectivity, shows the shared progress dialog and queues a Volley POST. The reply goes
 * to updateUi, which decides success or failure and hands the outcome to
 * showDealRedeemStatusDialog. dealDetailModel and dealCode are set once in onCreate, so a second
 * press of the button sends the same code again.
 */
package com.paytm.merchants.activities.deals;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.constant.Constant;
import com.paytm.merchants.models.deals.DealDetailModel;
import com.paytm.merchants.models.deals.DealRedeemModel;
import com.paytm.merchants.models.event.DealListRefreshEvent;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a checked, not yet redeemed deal or voucher code (extras "dealDetail", a DealDetailModel,
 * and "dealCode") and redeems it by POSTing {"code": dealCode} to the redeem action endpoint. The
 * reply is a DealRedeemModel, or an object with an "error" key.
 */
public class DealDetailActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public NetworkImageView statusImage;
    public TextView productNameText, dealVoucherTypeText, messageText, dealCodeText, expiryDateText, termsText;
    public Button btnRedeemDeal;
    /**
     * Built once in onCreate and reused for every redeem attempt; either network callback
     * dismisses it, unless the screen is already finishing.
     */
    public ProgressDialog progressDialog;
    public DealDetailModel dealDetailModel;
    public String dealCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_detail);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getString(R.string.deals_and_voucher_text));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        statusImage = (NetworkImageView) findViewById(R.id.statusImage);
        productNameText = (TextView) findViewById(R.id.productNameText);
        dealVoucherTypeText = (TextView) findViewById(R.id.dealVoucherTypeText);
        messageText = (TextView) findViewById(R.id.messageText);
        dealCodeText = (TextView) findViewById(R.id.dealCodeText);
        expiryDateText = (TextView) findViewById(R.id.expiryDateText);
        termsText = (TextView) findViewById(R.id.termsText);
        btnRedeemDeal = (Button) findViewById(R.id.btnRedeemDeal);
        progressDialog = Utils.creatingProgressDialog(this, null, null);

        // A missing extra gives null here, and the check below swaps in an empty model, so
        // setDealDetail never works on a null reference.
        dealDetailModel = (DealDetailModel) getIntent().getSerializableExtra("dealDetail");
        dealCode = getIntent().getStringExtra("dealCode");
        if (dealDetailModel == null) {
            dealDetailModel = new DealDetailModel();
        }
        setDealDetail();

        btnRedeemDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemDeal();
            }
        });
    }

    private void setDealDetail() {
        productNameText.setText(dealDetailModel.getProduct_name());
        // Same labels as the My Deals list: "deal" is a Deal, any other type a Voucher.
        if (TextUtils.isEmpty(dealDetailModel.getDeal_voucher_type())) {
            // An empty or null type hides the label entirely instead of falling back to Voucher.
            dealVoucherTypeText.setVisibility(View.GONE);
        } else if (dealDetailModel.getDeal_voucher_type().equalsIgnoreCase(Constant.TabDealVoucher.DEAL)) {
            dealVoucherTypeText.setText("Deal");
        } else {
            dealVoucherTypeText.setText("Voucher");
        }
        messageText.setText(dealDetailModel.getMessage());
        dealCodeText.setText(dealCode);
        // Only the part before the first T is formatted, so a timestamp shaped like
        // yyyy-MM-ddTHH:mm:ss shows just its date, as dd MMM yyyy. With no expiry, the view keeps
        // the layout's own text.
        if (!TextUtils.isEmpty(dealDetailModel.getCode_expiry_date())) {
            expiryDateText.setText(Utils.formatDealDate(dealDetailModel.getCode_expiry_date().split("T")[0], "dd MMM yyyy"));
        }
        // The terms come as HTML markup, so the tags become styling instead of showing as raw
        // text.
        if (dealDetailModel.getTerms_conditions() != null) {
            termsText.setText(Html.fromHtml(dealDetailModel.getTerms_conditions()));
        }
        // With no status image URL the image view is collapsed instead of leaving an empty slot.
        if (TextUtils.isEmpty(dealDetailModel.getStatus_image_url())) {
            statusImage.setVisibility(View.GONE);
        } else {
            statusImage.setImageUrl(dealDetailModel.getStatus_image_url(), VolleyWrapper.getImageLoader());
        }
    }

    private void redeemDeal() {
        // Offline, only a toast appears: no progress dialog opens and no request is queued.
        if (!Utils.isNetworkEnabled(this)) {
            ToastUtils.showToast(this, getString(R.string.error_heading));
            return;
        }
        progressDialog.show();
        String url = UrlBuilder.getDealRedeemActionUrl(this);
        JSONObject postParam = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a missing dealCode extra sends the
            // empty object {}.
            postParam.put("code", dealCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> headerMap = new HashMap<>();
        // The body set below is a raw JSON string, so this header tells the server how to read it.
        headerMap.put("Content-Type", "application/json");
        StringRequest redeemRequest = new StringRequest(this, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply that lands after the screen has started finishing is ignored, so no
                // dialog is opened on a closing window.
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                updateUi(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                ToastUtils.showToast(DealDetailActivity.this, getString(R.string.error_in_request));
            }
        });
        redeemRequest.setBody(postParam.toString());
        redeemRequest.setHeader(headerMap);
        VolleyWrapper.getRequestQueue().add(redeemRequest);
    }

    private void updateUi(String response) {
        Log.d("response", response);
        try {
            JSONObject responseJsonObj = new JSONObject(response);
            // An "error" key takes priority: its text is shown as a failure and the rest of the
            // reply is never parsed.
            if (responseJsonObj.has("error")) {
                showDealRedeemStatusDialog(responseJsonObj.getString("error"), null, false);
            } else {
                DealRedeemModel dealRedeemModel = new Gson().fromJson(response, DealRedeemModel.class);
                // The comparison is called on the literal, so "SUCCESS" counts as success while a
                // missing status gives false instead of throwing.
                boolean status = "success".equalsIgnoreCase(dealRedeemModel.getStatus());
                showDealRedeemStatusDialog(dealRedeemModel.getMessage(), dealRedeemModel.getRedeemed_at(), status);
            }
        } catch (Exception e) {
            // Any parse failure, such as a reply that is not a JSON object, ends in the generic
            // request-error toast and no dialog.
            e.printStackTrace();
            ToastUtils.showToast(this, getString(R.string.error_in_request));
        }
    }

    /**
     * Same dialog as the Redeem page. On success OK refreshes the deals list and closes this
     * screen; on failure it only closes the dialog.
     */
    public void showDealRedeemStatusDialog(String msg, String redeemedAt, final boolean status) {
        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.dialog_layout_deal_redeem_status);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The window's current attributes are copied first so that only width, height and gravity
        // change; the dialog then spans the screen width and sits centred.
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(layoutParams);
        // A fully transparent background lets the layout's own shape show without the default
        // dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Button btnOk = (Button) alertDialog.findViewById(R.id.btnOk);
        TextView redeemDealMsgText = (TextView) alertDialog.findViewById(R.id.redeemDealMsgText);
        TextView dealRedeemDateText = (TextView) alertDialog.findViewById(R.id.dealRedeemDateText);
        ImageView status_icon_image = (ImageView) alertDialog.findViewById(R.id.status_icon_image);
        redeemDealMsgText.setText(msg);
        if (status) {
            status_icon_image.setImageResource(R.drawable.deal_success_right_icon);
        } else {
            status_icon_image.setImageResource(R.drawable.deal_error_cross_icon);
        }
        // The redeemed date appears only for a success that carries a timestamp, cut at its first
        // T like the expiry date.
        if (status && !TextUtils.isEmpty(redeemedAt)) {
            dealRedeemDateText.setVisibility(View.VISIBLE);
            dealRedeemDateText.setText("Redeemed at " + Utils.formatDealDate(redeemedAt.split("T")[0], "dd MMM yyyy"));
        } else {
            dealRedeemDateText.setVisibility(View.GONE);
        }
        alertDialog.show();

        // When the dialog is dismissed after a failure, this screen stays open with the same code,
        // so the merchant can press redeem again.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (status) {
                    // The My Deals page below reloads, so its redeemed counts include this code.
                    Utils.getOttoBusInstance().post(new DealListRefreshEvent());
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow only finishes the screen and adds no custom transition.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
