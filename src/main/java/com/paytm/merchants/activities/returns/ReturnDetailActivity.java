/*
 * Shows one return or replacement item, its status history and a shipment-tracking link. The item
 * arrives parcelled in the "detail" extra. When the launcher marks the call as not from the return
 * section, it is fetched by order and item id instead, and the first result is used. Either way
 * initComponents fills the toolbar, image and labels, then requests the item's history and appends
 * one inflated row per entry. One progress dialog covers each network call, and the tracking
 * button opens the item's URL in a web view.
 */
package com.paytm.merchants.activities.returns;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.WebViewActivity;
import com.paytm.merchants.models.returns.Items;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener and is registered only on the tracking button, so onClick
 * does not check which view was tapped.
 */
public class ReturnDetailActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView txtProductName, txtItemId, txtDate, txtReturnStatus, txtReturnReason, txtProductId, txtRejectedReason, txtShipperName, txtOrderId;

    /**
     * Set from the intent or from the first fetched result; initComponents and onClick both read
     * it.
     */
    public Items items;

    public NetworkImageView imgProduct;

    public Button btnCreateShipment;

    /**
     * Holds the string "tab_id" extra, where "26" hides the tracking button. This is a different
     * extra from the int "tabId" kept in status.
     */
    public String tabId;

    public ImageLoader mImageLoader;

    public Toolbar toolbar;

    public LinearLayout layoutReturnHistory;

    /**
     * Read from the int "tabId" extra, which defaults to 0.
     */
    public int status;

    public ProgressDialog progressDialog;

    public View mViewDivider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_detail);
        AnalyticsHelper.logScreen("Screenviews for Return Detail");
        mImageLoader = VolleyWrapper.getImageLoader();

        toolbar = findViewById(R.id.tool_bar);
        txtProductName = findViewById(R.id.tvProductName);
        txtItemId = findViewById(R.id.tvItemId);
        imgProduct = findViewById(R.id.productImage);
        btnCreateShipment = findViewById(R.id.btnCreateShipment);
        txtDate = findViewById(R.id.tvDate);
        txtProductId = findViewById(R.id.tvProductId);
        txtReturnStatus = findViewById(R.id.tvStatus);
        txtReturnReason = findViewById(R.id.tvReturnReson);
        txtRejectedReason = findViewById(R.id.tvRejectedReson);
        txtShipperName = findViewById(R.id.tvShipperName);
        layoutReturnHistory = findViewById(R.id.layoutReturnHistory);
        mViewDivider = findViewById(R.id.divider);
        // One dialog is shared by the detail fetch and the history fetch. Each listener dismisses
        // it.
        progressDialog = Utils.creatingProgressDialog(this, null, null);

        btnCreateShipment.setOnClickListener(this);

        Intent intent = getIntent();
        items = intent.getParcelableExtra("detail");
        status = intent.getIntExtra("tabId", 0);
        tabId = intent.getStringExtra("tab_id");
        // Defaults to true, so a launch without this extra expects the "detail" parcel.
        boolean isFromReturnSection = intent.getBooleanExtra("isFromReturnSection", true);
        String orderID = intent.getStringExtra("orderID");
        String itemID = intent.getStringExtra("itemID");
        if(isFromReturnSection){
            initComponents();
        }else {
            // A fetched item is always shown as tab "26", which hides the tracking button and its
            // divider.
            tabId = "26";
            getReturnDetailData(orderID,itemID);
        }



    }

    /**
     * Builds the detail URL from the order and item id. loadReturnList then passes the first
     * returned item on to initComponents.
     */
    private void getReturnDetailData(String orderID, String itemID) {
        String url = UrlBuilder.getReturnOrderDetailApiUrl(ReturnDetailActivity.this, orderID, itemID);
        loadReturnList(url);
    }

    /**
     * Must run only after items is set, because every label reads it. The body is one try block,
     * so an exception in any step skips the rest, including the history request.
     */
    private void initComponents() {
        try {

            toolbar.setTitle(getString(R.string.order) + " #" + items.order_id);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Tracking is offered only outside tab "26" and only when the item has a non-empty
            // tracking URL. The divider is hidden together with the button.
            if (tabId.equals("26") || (items.tracking_url == null) || items.tracking_url.equals("")) {
                btnCreateShipment.setVisibility(View.GONE);
                mViewDivider.setVisibility(View.GONE);
            }

            // The merchant and product ids are converted to strings before the image URL is built.
            String url = UrlBuilder.getImageUrl(items.merchant_id + "", items.product_id + "", this);

            // The placeholder shows while the network image loads.
            imgProduct.setDefaultImageResId(R.drawable.ic_image_loading_detail);
            imgProduct.setImageUrl(url, mImageLoader);
            txtProductName.setText(items.product_name);
            txtDate.setText(Utils.formatDate(items.updated_at, null));

            txtItemId.setText(getResources().getString(R.string.item_id_label) + ": " + items.item_id);

            // Any non-null replacement_info marks the item as a replacement. This shows the
            // replacement label and switches the reason label below.
            if (items.replacement_info != null) {
                txtProductId.setVisibility(View.VISIBLE);
                txtProductId.setText(getResources().getString(R.string.replacement_text));
            } else {
                txtProductId.setVisibility(View.GONE);
            }

            String retunStatus = Utils.getReturnStatusText(items.status);

            // When the status text is empty, the label keeps its layout visibility.
            if (!retunStatus.equals("")) {
                txtReturnStatus.setVisibility(View.VISIBLE);
                txtReturnStatus.setText(Html.fromHtml("<b><font color=\"black\">"+getResources().getString(R.string.status) + ": </font></b> " + retunStatus));
            }

            // The reason, rejection and shipper rows each appear only when their value is non-null
            // and non-empty. Each is rendered as a bold black HTML label followed by the value.
            if (items.return_reason != null && !items.return_reason.equals("")) {
                txtReturnReason.setVisibility(View.VISIBLE);
                if(items.replacement_info != null) {
               txtReturnReason.setText(Html.fromHtml("<b><font color=\"black\">"+getResources().getString(R.string.replacement_reason_text) + ": </font></b> " + items.return_reason));
                }else {
                    txtReturnReason.setText(Html.fromHtml("<b><font color=\"black\">"+getResources().getString(R.string.return_reason) + " </font></b> " + items.return_reason));
                }
            }

            if (items.reject_reason != null && !items.reject_reason.equals("")) {
                txtRejectedReason.setVisibility(View.VISIBLE);
                txtRejectedReason.setText(Html.fromHtml("<b><font color=\"black\">"+getResources().getString(R.string.rejected_reason) + " </font></b> " + items.reject_reason));
            }

            if(items.shipper_name != null && !items.shipper_name.equals("")) {
                txtShipperName.setVisibility(View.VISIBLE);
                txtShipperName.setText(Html.fromHtml("<b><font color=\"black\">"+getResources().getString(R.string.shipper_name) + " </font></b> " + items.shipper_name));
            }


            //Loading Return History Detail
            loadReturnHistory(items.order_id, items.item_id);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Expects a JSON array whose elements each carry created_at, status and comment. One row is
     * inflated per element and appended to the history layout in array order.
     */
    private void loadReturnHistory(String orderId, String itemId) {
        try {
            String url = UrlBuilder.getAPIReturnHistory(this, orderId, itemId);
            progressDialog.show();
            Response.Listener<String> listener = new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    try {
                        // Dismissed before parsing, so a malformed reply cannot leave the dialog
                        // up. If one element fails, the rows already appended stay and the rest
                        // are skipped.
                        progressDialog.dismiss();
                        String date;
                        if (response != null) {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Inflated with a null parent, so layout attributes on the row's
                                // root are ignored and addView gives it the container's default
                                // params.
                                View view = getLayoutInflater().inflate(R.layout.list_item_return_history, null);
                                date = String.format(Utils.formatDate(jsonObject.getString("created_at"), null));
                                ((TextView) view.findViewById(R.id.txtDate)).setText(date);
                                ((TextView) view.findViewById(R.id.txtStatus)).setText(Utils.getReturnStatusText(jsonObject.getInt("status")));
                                ((TextView) view.findViewById(R.id.txtComment)).setText(jsonObject.getString("comment"));
                                layoutReturnHistory.addView(view);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            };
            // This constructor takes no method argument. The error listener dismisses the dialog.
            StringRequest stringRequest = new StringRequest(getApplicationContext(), url, listener, errorListener);
            VolleyWrapper.getRequestQueue().add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the shared dialog and fetches the URL through GsonRequest, which delivers the body as
     * an Items array.
     */
    private void loadReturnList(String url) {
        try {
            progressDialog.show();
            Response.Listener<Items[]> listener = new Response.Listener<Items[]>() {

                @Override
                public void onResponse(Items[] response) {
                    try {
                        progressDialog.dismiss();
                        if (response != null) {
                            // A null response skips the update entirely; otherwise the array is
                            // copied into a list for updatedReturnDetailList.
                            ArrayList<Items> list = new ArrayList<Items>(Arrays.asList(response));
                            updatedReturnDetailList(list);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            };
            GsonRequest<Items[]> gsonObjRequest = new GsonRequest<Items[]>(this, url, Items[].class, listener, errorListener);
            VolleyWrapper.getRequestQueue().add(gsonObjRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first element is used. An empty list or a null first element leaves the screen
     * unfilled, toolbar title included, and no history is requested.
     */
    private void updatedReturnDetailList(List<Items> list) {
        try {

            if (!list.isEmpty()) {
                items = list.get(0);
                if(items != null) {
                    initComponents();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the tap, then opens WebViewActivity with the tracking URL and title, sliding in from
     * the right. If no item is loaded yet or its tracking URL is null, a toast is shown instead.
     */
    @Override
    public void onClick(View v) {
        AnalyticsHelper.logEvent("UI Actions", "Track Shipment", "Tracking shipment for a shipped order");
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        String trackingUrl = items != null ? items.tracking_url : null;
        if (trackingUrl != null) {
            intent.putExtra("url", trackingUrl);
            intent.putExtra("title", getString(R.string.track_shipment));
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            String msg = "Tracking is not available for this item.";
            ToastUtils.showToast(getApplicationContext(), msg);
        }
    }

    /**
     * The up arrow closes the screen with the reverse slide. Every item returns true, so no item
     * reaches the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }
        return true;
    }

}
