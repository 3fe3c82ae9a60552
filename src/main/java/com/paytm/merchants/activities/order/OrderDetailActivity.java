/*
 * Shows one order item's detail screen. It reads the item and its tab from the launching intent,
 * fills in the address, product, price, attribute and fulfillment rows, and sets the bottom
 * buttons from a status code. Button taps go through onClick to OrderApiController actions: create
 * or mark a shipment, download a packing slip, track a shipment, cancel the order, or re-email the
 * slips. On API 23 and later, a storage-permission check runs before any shipment action. When the
 * item carries replacement info, two chained Volley requests fetch the replacement record and then
 * the related orders, whose rows fill a collapsible section. All requests share one
 * progressDialog. The cancel button does nothing until cancelOrderResponse has arrived.
 */
package com.paytm.merchants.activities.order;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.OrderApiController;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.WebViewActivity;
import com.paytm.merchants.activities.returns.ReturnDetailActivity;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.order.Items.Address;
import com.paytm.merchants.models.order.Items.CancelOrder;
import com.paytm.merchants.models.order.Items.Fulfillment;
import com.paytm.merchants.models.order.Items.Items;
import com.paytm.merchants.models.order.Items.ReplacementData;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These status codes are final instance fields set to constants, so they count as constant
     * variables and can serve as switch case labels in manageButtonVisibility. They are compared
     * against both the intent's int tab id and item.status.
     */
    public final int STATUS_NEW = 2;
    public final int STATUS_TO_PACK = 23;
    public final int STATUS_TO_SHIP = 25;
    public final int STATUS_TO_INVOICE = 5;
    public final int STATUS_TO_MANIFEST = 13;
    public final int STATUS_SHIPPED = 15;
    /**
     * Set to true when updateView adds at least one fulfillment row. If it stays false, the
     * fulfillment heading and its divider are hidden.
     */
    public boolean isFulfillment;
    public Items item;
    public Toolbar toolbar;
    public Button btnAcknoledge, btnNegativeAcknoledge, mBtnRemail;
    public LayoutInflater inflater;
    public ProgressDialog progressDialog;
    /**
     * Holds the int extra "tabId", or 0 if it is absent. onCreate may pass manageButtonVisibility
     * a different value than this field.
     */
    public int status;
    public View divider, dividerReplacement;
    public TextView tvReplacement, replacement_reason_text, tvReplacementTag;
    public LinearLayout layoutReplacementDetails, layoutFulfillment;
    public LinearLayout replacementSectionLinearLayout;
    public ImageView plusMinusImage;
    public ScrollView scrollViewOrders;
    public View layoutBottom;
    /**
     * Filled in asynchronously by cancelOrderRequest and null until that response parses. It stays
     * null when the tab string is not exactly "2,5,13,23", because no request is sent then.
     */
    public CancelOrder cancelOrderResponse;
    /**
     * Request code for the storage permission asked for in checkPermission.
     * onRequestPermissionsResult matches on it before retrying the shipment action.
     */
    public int REQUEST_READ_STORAGE = 103;
    public AlertDialog mShowPayoutDetailsDialog;
    public ImageLoader mImageLoader;
    /**
     * Holds the string extra "tab_id". It is compared as a whole string against values such as
     * "25" or "2,5,13,23", so a tab with several statuses must match the exact comma list.
     */
    public String tabId;
    public TextView replacement_reason_text_lable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        AnalyticsHelper.logScreen("Screenviews for Order Detail");
        AnalyticsHelper.logEvent("UI Actions", "Orders Tuples view", "Orders- tap product  tuple");
        Intent intent = getIntent();
        // The parcelable item is required: its order_id, addresses and other fields are read below
        // without a null check.
        item = intent.getParcelableExtra("detail");
        status = intent.getIntExtra("tabId", 0);
        tabId = intent.getStringExtra("tab_id");
        mImageLoader = VolleyWrapper.getImageLoader();
        layoutBottom = findViewById(R.id.layoutBottom);
        dividerReplacement = findViewById(R.id.dividerReplacement);
        tvReplacement = (TextView) findViewById(R.id.tvReplacement);
        layoutReplacementDetails = (LinearLayout) findViewById(R.id.layoutReplacementDetails);
        replacement_reason_text_lable = (TextView) findViewById(R.id.replacement_reason_text_lable);
        replacement_reason_text = (TextView) findViewById(R.id.replacement_reason_text);
        tvReplacementTag = (TextView) findViewById(R.id.tvReplacementTag);
        replacementSectionLinearLayout = (LinearLayout) findViewById(R.id.replacementSectionLinearLayout);
        plusMinusImage = (ImageView) findViewById(R.id.plusMinusImage);
        scrollViewOrders = (ScrollView) findViewById(R.id.scrollViewOrders);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.order) + " #" + item.order_id);
        btnAcknoledge = (Button) findViewById(R.id.btnCreateShipment);
        btnNegativeAcknoledge = (Button) findViewById(R.id.btnCancel);
        mBtnRemail = (Button) findViewById(R.id.btnRemail);
        divider = findViewById(R.id.divider);
        // One dialog is created here and reused by every request, so each response or error
        // listener dismisses it.
        progressDialog = Utils.creatingProgressDialog(this, null, null);
        btnAcknoledge.setOnClickListener(this);
        mBtnRemail.setOnClickListener(this);
        btnNegativeAcknoledge.setOnClickListener(this);
        replacementSectionLinearLayout.setOnClickListener(this);
        // updateView must run before any later row building, because it assigns the inflater that
        // createAttributesView relies on. It also sends the cancel-info and replacement requests.
        updateView();
        // Starts from the tab status. If a warehouse entry exists for the item's
        // fulfillment_service and the item is not shipped (15), the value becomes -1. That value
        // falls to the default case and hides every action. Example: tab 2 with a warehouse item
        // in status 2 gives -1, so no buttons and no bottom bar. The same item in status 15 keeps
        // the tab status.
        int orderStatus = status;
        if (Utils.getWarehouse(Utils.getWarehouseDetails(this), item.fulfillment_service + "") != null) {
            if (item.status != 15) {
                orderStatus = -1;
            }
        }

        manageButtonVisibility(orderStatus);
        // This must come after manageButtonVisibility, which turns the re-email button on for
        // STATUS_TO_SHIP. Here it is turned off again unless the tab string is exactly "25".
        if (tabId == null || !tabId.equals("25")) {
            mBtnRemail.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the replacement details section and swaps the plus and minus icons to match.
     */
    private void clickReplacementAction() {
        if (layoutReplacementDetails.getVisibility() == View.VISIBLE) {
            plusMinusImage.setImageResource(R.drawable.plus_icon);
            layoutReplacementDetails.setVisibility(View.GONE);
        } else {
            // Before expanding, a layout listener is registered. After each layout pass it posts a
            // scroll to the bottom, so the scroll happens once the newly shown section has been
            // measured and brings it into view.
            scrollViewOrders.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    scrollViewOrders.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollViewOrders.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            });
            plusMinusImage.setImageResource(R.drawable.minus_icon);
            layoutReplacementDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds a "label: value" row to the layout only when info is non-null and non-empty. It returns
     * whether a row was added, and updateView uses that to decide if any fulfillment data exists.
     * The inflater must already be set.
     */
    private boolean createAttributesView(LinearLayout layout, String label, String info) {
        if (info != null && !info.equals("")) {
            View view = inflater.inflate(R.layout.layout_attributes, null);
            TextView txtLeft = (TextView) view.findViewById(R.id.txtLeft);
            TextView txtRight = (TextView) view.findViewById(R.id.txtRight);
            txtLeft.setText(label + ":");
            txtRight.setText(info);
            layout.addView(view);
            return true;
        }
        return false;
    }

    /**
     * Builds the same row as createAttributesView, but colours the value as a link. Tapping it
     * opens ReturnDetailActivity with the given item's order id and item id, marked as not coming
     * from the return section.
     */
    private boolean createAttributesOrderView(LinearLayout layout, String label, String info, final Items data) {
        if (info != null && !info.equals("")) {
            View view = inflater.inflate(R.layout.layout_attributes, null);
            TextView txtLeft = (TextView) view.findViewById(R.id.txtLeft);
            TextView txtRight = (TextView) view.findViewById(R.id.txtRight);
            txtLeft.setText(label + ":");
            txtRight.setText(info);
            txtRight.setTextColor(getResources().getColor(R.color.paytm_blue));
            txtRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailActivity.this, ReturnDetailActivity.class);
                    intent.putExtra("isFromReturnSection", false);
                    intent.putExtra("orderID", data.order_id);
                    intent.putExtra("itemID", data.id);
                    startActivity(intent);
                }
            });
            layout.addView(view);
            return true;
        }
        return false;
    }

    private void setHeaderValues(View view) {
        TextView tvOrderTotal = (TextView) view.findViewById(R.id.tvOrderTotal);
        TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
        TextView tvManifestId = (TextView) view.findViewById(R.id.tvManifestId);
        TextView tvCourierName = (TextView) view.findViewById(R.id.tvCourierName);
        TextView tvAwb = (TextView) view.findViewById(R.id.tvAwb);
        TextView tvFulfillmentId = (TextView) view.findViewById(R.id.tvFulfillmentId);
        TextView tvWeight = (TextView) view.findViewById(R.id.tvWeight);
        TextView tvDeliveryDate = (TextView) view.findViewById(R.id.tvDeliveryDate);
        if (item.price != null) {
            tvOrderTotal.setText(String.format(getString(R.string.order_total).contains("%%s") ? getString(R.string.order_total).replace("%%s", "%s") : getString(R.string.order_total), getResources().getString(R.string.curr) + item.price));
        } else {
            tvOrderTotal.setVisibility(View.GONE);
        }
        if (item.created_at != null) {
            tvDate.setText(String.format(getString(R.string.date), Utils.formatDate(item.updated_at, null)));
        } else {
            tvDate.setVisibility(View.GONE);
        }
        if (!item.fulfillment_id.equalsIgnoreCase("0")) {
            tvFulfillmentId.setText(String.format(getString(R.string.fulfillment_id).contains("%%s") ? getString(R.string.fulfillment_id).replace("%%s", "%s") : getString(R.string.fulfillment_id), item.fulfillment_id));
        } else {
            tvFulfillmentId.setText(String.format(getString(R.string.fulfillment_id).contains("%%s") ? getString(R.string.fulfillment_id).replace("%%s", "%s") : getString(R.string.fulfillment_id), "N/A"));
        }
        Fulfillment fulfillment = item.fulfillments.get(0);
        if (fulfillment != null) {
            if (status != 2 && status != 5 && status != 6 && status != 8) {
                if (fulfillment.manifest_id != null) {
                    tvManifestId.setVisibility(View.VISIBLE);
                    tvManifestId.setText(String.format(getString(R.string.fulfillment_id).contains("%%s") ? getString(R.string.manifest_id).replace("%%s", "%s") : getString(R.string.manifest_id), fulfillment.manifest_id));
                } else {
                    tvManifestId.setVisibility(View.GONE);
                }
                if (fulfillment.shipping_description != null) {
                    tvCourierName.setText(String.format(getString(R.string.courier).contains("%%s") ? getString(R.string.courier).replace("%%s", "%s") : getString(R.string.courier), fulfillment.shipping_description));
                } else {
                    tvCourierName.setText(String.format(getString(R.string.courier).contains("%%s") ? getString(R.string.courier).replace("%%s", "%s") : getString(R.string.courier), "N/A"));
                }
                if (fulfillment.tracking_number != null) {
                    tvAwb.setText(String.format(getString(R.string.awb).contains("%%s") ? getString(R.string.awb).replace("%%s", "%s") : getString(R.string.awb), fulfillment.tracking_number));
                } else {
                    tvAwb.setText(String.format(getString(R.string.awb).contains("%%s") ? getString(R.string.awb).replace("%%s", "%s") : getString(R.string.awb), "N/A"));
                }
                if (fulfillment.weight != null) {
                    tvWeight.setText(String.format(getString(R.string.weight).contains("%%s") ? getString(R.string.weight).replace("%%s", "%s") : getString(R.string.weight), fulfillment.weight));
                } else {
                    tvWeight.setText(String.format(getString(R.string.weight).contains("%%s") ? getString(R.string.weight).replace("%%s", "%s") : getString(R.string.weight), "N/A"));
                }
                if (fulfillment.delivered_at != null && status == 7) {
                    tvDeliveryDate.setVisibility(View.VISIBLE);
                    tvDeliveryDate.setText(String.format(getString(R.string.weight).contains("%%s") ? getString(R.string.delivered_on).replace("%%s", "%s") : getString(R.string.delivered_on), Utils.formatDate(fulfillment.delivered_at, "dd MMM yy")));
                    return;
                }
                tvDeliveryDate.setVisibility(View.GONE);
                return;
            }
        }
        findViewById(R.id.layoutInfo).setVisibility(View.GONE);
    }

    /**
     * Fills the main body from item: address, date, name, item id, days counter, image, price
     * rows, size and colour, and the fulfillment rows. It also starts the cancel-info and
     * replacement requests. It reads tabId without a null check, so that extra is expected to be
     * present.
     */
    private void updateView() {
        TextView tvDate, tvProductName, tvItemId, tvDaysLeft, addressShipment;
        addressShipment = (TextView) findViewById(R.id.address_shipment);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvProductName = (TextView) findViewById(R.id.tvProductName);
        tvItemId = (TextView) findViewById(R.id.tvItemId);
        tvDaysLeft = (TextView) findViewById(R.id.tvDaysLeft);
        NetworkImageView productImage = (NetworkImageView) findViewById(R.id.productImage);
        LinearLayout layoutOtherInfo = (LinearLayout) findViewById(R.id.layoutProductDetails);
        layoutFulfillment = (LinearLayout) findViewById(R.id.layoutName);
        LinearLayout mLinearLayoutCashBackDetails = (LinearLayout) findViewById(R.id.layoutCashBackDetails);
        View mViewDividerCashBack = findViewById(R.id.dividerCashback);
        TextView mTextViewCashBack = (TextView) findViewById(R.id.tvCashback);
        inflater = getLayoutInflater();
        // createAddress builds HTML, which Html.fromHtml turns into styled text.
        addressShipment.setText(Html.fromHtml(createAddress().toString()));
        tvDate.setText(Utils.formatDate(item.created_at, null));
        tvProductName.setText(item.name);
        tvItemId.setText(getString(R.string.item_id_label) + ": " + item.id);
        // Cancel options are fetched only for this exact tab string. Their response is what makes
        // the cancel button in onClick work.
        if (tabId.equals("2,5,13,23")) {
            cancelOrderRequest(item);
        }
        // With replacement info, the tag and the expand icon are shown and the replacement record
        // for the parent item is requested. Without it, every replacement view is hidden.
        if (item.replacementInfo != null) {
            tvReplacementTag.setVisibility(View.VISIBLE);
            plusMinusImage.setVisibility(View.VISIBLE);
            replacementDataRequest(item.replacementInfo.parent_item_id);
        } else {
            tvReplacementTag.setVisibility(View.GONE);
            replacement_reason_text_lable.setVisibility(View.GONE);
            replacement_reason_text.setVisibility(View.GONE);
            tvReplacement.setVisibility(View.GONE);
            plusMinusImage.setVisibility(View.GONE);
            layoutReplacementDetails.setVisibility(View.GONE);
        }
        // A positive difference means the ship-by date has passed. For example, 1 uses the
        // singular "day passed" string and 4 the plural one. Zero or a negative value is negated
        // into days left, so -3 shows three days left and 0 uses the plural "days left" string.
        // Tabs "6,8", "15", "7" and "16,17,18,118,119" hide the counter instead.
        int days=Utils.getDaysDiff(item.ship_by_date);
        if (days>0){
            if (days==1){
                // If the string resource contains a literal "%%s", it is turned into "%s" so
                // String.format inserts the value; otherwise the resource is used as it is. The
                // int days prints through %s.
                tvDaysLeft.setText(String.format(getString(R.string.day_passed).contains("%%s")?getString(R.string.day_passed).replace("%%s","%s"):getString(R.string.day_passed),days));
            }else{
                tvDaysLeft.setText(String.format(getString(R.string.days_passed).contains("%%s")?getString(R.string.days_passed).replace("%%s","%s"):getString(R.string.days_passed),days));
            }
        }else{
            if (!tabId.equals("6,8") && !tabId.equals("15") && !tabId.equals("7") && !tabId.equals("16,17,18,118,119") ){
                days=days*-1;
                if (days==1){
                    tvDaysLeft.setText(String.format(getString(R.string.day_left).contains("%%s")?getString(R.string.day_left).replace("%%s","%s"):getString(R.string.day_left),days));
                }else{
                    tvDaysLeft.setText(String.format(getString(R.string.days_left).contains("%%s")?getString(R.string.days_left).replace("%%s","%s"):getString(R.string.days_left),days));
                }
            }else{
                tvDaysLeft.setVisibility(View.GONE);
            }
        }
        String imageUrl = UrlBuilder.getImageUrl(item.merchant_id + "", item.product_id + "", this);
        productImage.setDefaultImageResId(R.drawable.ic_image_loading_detail);
        productImage.setImageUrl(imageUrl, mImageLoader);
        createAttributesView(layoutOtherInfo, getString(R.string.seller_sku_id_text), item.sku);
        createAttributesView(layoutOtherInfo, getString(R.string.mrp), getString(R.string.curr) + item.mrp);

        // Replacement items show selling_price; other items show price under the same label.
        if (item.replacementInfo != null) {
            createAttributesView(layoutOtherInfo, getString(R.string.selling_price_s), getString(R.string.curr) + item.selling_price);
        } else {
            createAttributesView(layoutOtherInfo, getString(R.string.selling_price_s), getString(R.string.curr) + item.price);
        }

        createAttributesView(layoutOtherInfo, getString(R.string.shipping_amount), getString(R.string.curr) + item.shipping_amount);

        // item.attributes is parsed as a JSON object. A bad string or a missing "Size" key throws
        // and skips just that row. Size and colour are parsed in separate blocks so that one
        // missing key does not drop the other.
        try {
            JSONObject jsonObject = new JSONObject(item.attributes);
            String size = jsonObject.getString("Size");
            createAttributesView(layoutOtherInfo, getString(R.string.size), size);
        } catch (Exception e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(item.attributes);
            String color = jsonObject.getString("Color");
            createAttributesView(layoutOtherInfo, getString(R.string.color), color);
        } catch (Exception e) {
        }

        // Only the first fulfillment is shown. Each row that is actually added sets isFulfillment.
        if (item.fulfillments != null && item.fulfillments.size() > 0) {
            Fulfillment fulfillment = item.fulfillments.get(0);
            if (createAttributesView(layoutFulfillment, getString(R.string.packet_id_text), fulfillment.id)) {
                isFulfillment = true;
            }
            if (createAttributesView(layoutFulfillment, getString(R.string.courier_label), fulfillment.shipping_description)) {
                isFulfillment = true;
            }

            try {
                // The AWB number is read from the awbNo query parameter of the tracking URL. If
                // the parameter is absent, the value is null and no row is added; any parse error
                // is swallowed.
                Uri uri = Uri.parse(fulfillment.getTrackingUrl());
                String awb = uri.getQueryParameter("awbNo");
                if (createAttributesView(layoutFulfillment, getString(R.string.awb_lable), awb)) {
                    isFulfillment = true;
                }
            } catch (Exception e) {
            }
            if (fulfillment.weight != null) {
                if (createAttributesView(layoutFulfillment, getString(R.string.weight_lable), fulfillment.weight + " grams")) {
                    isFulfillment = true;
                }
            }

            // The IMEI comes from fulfillment_response at extra_info, then the item id as a key,
            // then "IMEI". If any level is missing, an exception skips the row.
            try {
                JSONObject jsonObject = new JSONObject(fulfillment.fulfillment_response);
                JSONObject jsonObjectImei = jsonObject.getJSONObject("extra_info");
                jsonObjectImei = jsonObjectImei.getJSONObject("" + item.id);
                String imei = jsonObjectImei.getString("IMEI");
                if (createAttributesView(layoutFulfillment, getString(R.string.imei), imei)) {
                    isFulfillment = true;
                }
            } catch (Exception e) {
            }
        }
        if (!isFulfillment) {
            findViewById(R.id.dividerFulfillment).setVisibility(View.GONE);
            findViewById(R.id.tvFulfillment).setVisibility(View.GONE);
        }
        // The cashback views are always hidden, and the payout dialog reference is cleared for
        // this item.
        mViewDividerCashBack.setVisibility(View.GONE);
        mTextViewCashBack.setVisibility(View.GONE);
        mShowPayoutDetailsDialog = null;
    }

    private String updateCashbackDescriptionString(String description) {
        if (description == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int index = 0; index < description.length(); index++) {
            char c = description.charAt(index);
            stringBuffer.append(c);
            if (stringBuffer.toString().contains(getString(R.string.curr)) && Character.isDigit(c) && Character.isSpaceChar(description.charAt(index + 1))) {
                break;
            }
        }
        return stringBuffer.toString();
    }

    /**
     * The action depends on item.status, not on the tab. Shipped (15) opens the tracking URL in a
     * WebView. New, to-invoice, to-manifest and to-pack create a shipment; when isLMD is 1 that
     * goes through createShipmentClick, otherwise through createShipmentOrExpressCheckout. To-ship
     * (25) downloads the packing slip. Any other status does nothing.
     */
    private void creatShipment() {
        if (item.status == STATUS_SHIPPED) {
            AnalyticsHelper.setAnalyticsDataEvent(this, "seller_panel_orders_product_details_track_shipment_clicked");
            Intent intent = new Intent(this, WebViewActivity.class);
            // fulfillments.get(0) needs a non-empty list. Only a null first entry or a null
            // tracking URL leads to the "not available" toast.
            Fulfillment fulfillment = item.fulfillments.get(0);
            if (fulfillment != null && fulfillment.getTrackingUrl() != null) {
                intent.putExtra("url", fulfillment.getTrackingUrl());
                intent.putExtra("title", getString(R.string.track_shipment));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                ToastUtils.showToast(this, "Tracking is not available for this item.");
            }
        } else if (item.status == STATUS_NEW || item.status == STATUS_TO_INVOICE || item.status == STATUS_TO_MANIFEST || item.status == STATUS_TO_PACK) {
            AnalyticsHelper.setAnalyticsDataEvent(this, "seller_panel_orders_product_details_create_shipment_clicked");
            OrderApiController orderApiController = new OrderApiController(this, null);
            if (item.isLMD == 1) {
                orderApiController.createShipmentClick(item);
            } else {
                orderApiController.createShipmentOrExpressCheckout(item);
            }
        } else if (item.status == STATUS_TO_SHIP) {
            new OrderApiController(this, null).downloadPackingSlip(item);
        }

    }

    private void rejectButtonClick() {
        new OrderApiController(this, null).cancelOrder(item, null);
    }

    /**
     * Works from the status passed in, which may be -1 from onCreate, not from the status field.
     * Example: 25 shows "download packing slip" and re-email and hides cancel, while 15 shows
     * "track shipment" and makes cancel invisible.
     */
    private void manageButtonVisibility(int status) {
        switch (status) {
            case STATUS_NEW:
            case STATUS_TO_PACK:
            case STATUS_TO_INVOICE:
            case STATUS_TO_MANIFEST:
                if (item.isLMD == 1) {
                    btnAcknoledge.setText(getString(R.string.create_shipment));
                } else {
                    btnAcknoledge.setText(getString(R.string.mark_shipped));
                }
                divider.setVisibility(View.VISIBLE);
                break;

            case STATUS_TO_SHIP:
                btnAcknoledge.setText(getString(R.string.download_packing_slip));
                mBtnRemail.setVisibility(View.VISIBLE);
                btnNegativeAcknoledge.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
                break;

            case STATUS_SHIPPED:
                btnAcknoledge.setText(getString(R.string.track_shipment));
                btnNegativeAcknoledge.setVisibility(View.INVISIBLE);
                divider.setVisibility(View.VISIBLE);
                break;

            default:
                btnAcknoledge.setVisibility(View.GONE);
                btnNegativeAcknoledge.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                break;
        }
        // The bottom bar is hidden only when both buttons are GONE. INVISIBLE counts as shown, so
        // the shipped state keeps the bar for its track button.
        if (btnAcknoledge.getVisibility() == View.GONE && btnNegativeAcknoledge.getVisibility() == View.GONE) {
            layoutBottom.setVisibility(View.GONE);
        } else {
            layoutBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends each address as HTML, with the first name in black and line breaks between the
     * parts. Nothing is added after the pincode, so a second address would run straight on from
     * it.
     */
    private StringBuilder createAddress() {
        StringBuilder builder = new StringBuilder();
        List<Address> addresses = item.order.address;
        for (int i = 0, addressesSize = addresses.size(); i < addressesSize; i++) {
            Address address = addresses.get(i);
            builder.append("<font color=\"black\">" + address.firstname + "</font><br>");
            builder.append(address.address + "<br>");
            builder.append(address.address2 + "<br>");
            builder.append(address.city + ", ");
            builder.append(address.state + ", ");
            builder.append(address.country + "<br>");
            builder.append(address.pincode);
        }
        return builder;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home button closes the screen, with a reverse slide. The method returns
        // true for every menu item, so all of them are consumed here.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        // Any exception from a click action is caught and printed, so a failed action leaves the
        // screen open instead of crashing.
        try {
            switch (v.getId()) {
                case R.id.btnCancel:
                    // Cancel taps are ignored until cancelOrderRequest has stored a response, so a
                    // tap made before the response arrives, or on a tab without the request, has
                    // no effect.
                    if (cancelOrderResponse != null) {
                        AnalyticsHelper.setAnalyticsDataEvent(this, "seller_panel_orders_product_details_cancel_order_clicked");
                        new OrderApiController(this, null).cancelOrderDialog(cancelOrderResponse, this, item);
                    }
                    break;

                case R.id.btnCreateShipment:
                    // On API 23 and later, the shipment action runs only if the write permission
                    // is already granted. Otherwise the permission is requested, and
                    // onRequestPermissionsResult calls creatShipment after it is granted.
                    if (Utils.isMarshMallowOrLater()) {
                        if (checkPermission()) {
                            creatShipment();
                        }
                    } else {
                        creatShipment();
                    }
                    break;

                case R.id.replacementSectionLinearLayout:
                    clickReplacementAction();
                    break;

                case R.id.btnRemail:
                    try {
                        Fulfillment fulfillment = item.fulfillments.get(0);
                        // Re-emailing needs the first fulfillment's manifest id. It sends a
                        // manifest-slip request and a packing-slip request for the fulfillment id,
                        // and shows the success toast right away without waiting for either call.
                        if (fulfillment != null && fulfillment.manifest_id != null) {
                            OrderApiController apiController = new OrderApiController(this, null);
                            apiController.sendManifestSlip(fulfillment.manifest_id);
                            new OrderApiController(this, null).sendPackingSlip(fulfillment.id);
                            ToastUtils.showToast(this, getString(R.string.manifest_packing_emailed));

                        } else {
                            ToastUtils.showToast(this, getString(R.string.email_not_send_text));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the replacement records for the parent item and uses only the first element of the
     * returned array. An empty array does nothing. A failure in the chained step is caught inside
     * onResponse.
     */
    private void replacementDataRequest(String parentItemId) {
        String url = UrlBuilder.getAPIReplacementOrder(this, parentItemId);
        progressDialog.show();
        Response.Listener<String> headerListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is dismissed before parsing, so a parse failure still clears it.
                    progressDialog.dismiss();
                    Gson gson = new Gson();
                    ReplacementData[] orderResponseArray = gson.fromJson(response, ReplacementData[].class);
                    List<ReplacementData> orderResponseArrayList = new ArrayList<>(Arrays.asList(orderResponseArray));
                    if (!orderResponseArrayList.isEmpty()) {
                        afterReplacementData(orderResponseArrayList.get(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                error.printStackTrace();
            }
        };
        StringRequest request = new StringRequest(this, url, headerListener, errorListener);
        VolleyWrapper.getRequestQueue().add(request);
    }

    /**
     * Shows the return reason only when it is non-empty, then chains to the related-order request.
     * A null replacement_info throws here, and the caller's try in onResponse catches it.
     */
    private void afterReplacementData(ReplacementData data) {
        if (data.return_reason == null || data.return_reason.equalsIgnoreCase("")) {
            replacement_reason_text_lable.setVisibility(View.GONE);
            replacement_reason_text.setVisibility(View.GONE);
        } else {
            replacement_reason_text_lable.setVisibility(View.VISIBLE);
            replacement_reason_text.setText(data.return_reason);
        }
        getReplacedOrderData(data.replacement_info.parent_item_id, data.replacement_info.parent_order_id);
    }


    /**
     * Fetches cancel options for this item and order and stores the parsed CancelOrder. The cancel
     * button in onClick depends on that stored value. If the response fails to parse, the field
     * stays null.
     */
    private void cancelOrderRequest(Items item) {
        String url = UrlBuilder.getAPICancelOrder(this, item.id, item.order_id);
        progressDialog.show();
        Response.Listener<String> headerListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    Gson gson = new Gson();
                    cancelOrderResponse = gson.fromJson(response, CancelOrder.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                error.printStackTrace();
            }
        };
        StringRequest request = new StringRequest(this, url, headerListener, errorListener);
        VolleyWrapper.getRequestQueue().add(request);
    }

    /**
     * Builds the related-order URL from the parent item and order ids, then loads it as a list.
     */
    private void getReplacedOrderData(String parentItemId, String parentOrderId) {
        String url = UrlBuilder.getOrderDetailReplacedApiUrl(this, parentItemId, parentOrderId);
        loadOrderList(url);
    }

    /**
     * Uses GsonRequest to parse the response straight into an Items array. A null array is
     * skipped, and errors only dismiss the dialog.
     */
    private void loadOrderList(String url) {
        try {
            progressDialog.show();
            Response.Listener<Items[]> listener = new Response.Listener<Items[]>() {
                @Override
                public void onResponse(Items[] response) {
                    try {
                        progressDialog.dismiss();
                        if (response != null) {
                            updateReplacementOrderList(new ArrayList<>(Arrays.asList(response)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            };
            GsonRequest gsonRequest = new GsonRequest<>(this, url, Items[].class, listener, errorListener);
            VolleyWrapper.getRequestQueue().add(gsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each item gets its own vertical block with 15-pixel top and bottom margins. The block holds
     * a clickable order id row, SKU and MRP rows only when those are non-null, and selling price,
     * shipping and size rows. Blocks are appended to layoutReplacementDetails, so each further
     * call adds more rows.
     */
    private void updateReplacementOrderList(List<Items> itemsList) {
        for (int i = 0; i < itemsList.size(); i++) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 15, 0, 15);
            layout.setLayoutParams(layoutParams);
            Items items = itemsList.get(i);
            createAttributesOrderView(layout, getString(R.string.order_id_hint), items.order_id + "", items);
            if (items.sku != null) {
                createAttributesView(layout, getString(R.string.seller_sku_id_text), items.sku + "");
            }
            if (items.mrp != null) {
                createAttributesView(layout, getString(R.string.mrp), getString(R.string.curr) + items.mrp);
            }

            createAttributesView(layout, getString(R.string.selling_price_s), getString(R.string.curr) + items.selling_price);


            createAttributesView(layout, getString(R.string.shipping_amount), getString(R.string.curr) + items.shipping_amount);


            try {
                JSONObject jsonObject = new JSONObject(items.attributes);
                String size = jsonObject.getString("Size");
                createAttributesView(layout, getString(R.string.size), size);
            } catch (Exception e) {
            }
            layoutReplacementDetails.addView(layout);
        }

    }

    private void getPayoutDetails(final int productId) {
        long currentTime = System.currentTimeMillis();
        String url = UrlBuilder.getApiUrl(this, GTMLoader.getInstance(getApplicationContext()).getAPI_CALCULATE_PAYOUT() + "product_id=" + productId + "&date=" + String.valueOf(currentTime));
        progressDialog.show();
        Response.Listener<String> headerListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.e("RESPONCE", response);
                if (!response.contains("error")) {
                    loadPayoutDetailData(response);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        };
        StringRequest request = new StringRequest(this, Request.Method.GET, url, headerListener, errorListener);
        VolleyWrapper.getRequestQueue().add(request);
    }

    private void loadPayoutDetailData(String response) {
        TextView mTextViewPayout = (TextView) findViewById(R.id.tvPayout);
        View mViewDividerPayout = findViewById(R.id.dividerPayout);
        LinearLayout mLinearLayoutPayout = (LinearLayout) findViewById(R.id.layoutPayoutDataDetails);
        Button mButtonShowPayoutDetails = (Button) findViewById(R.id.btnPayoutShowDetail);
        JSONObject payoutDetailJsonObject = null;
        try {
            payoutDetailJsonObject = new JSONObject(response);
            createAttributesView(mLinearLayoutPayout, getString(R.string.expected_payouts), getString(R.string.curr) + Math.round(payoutDetailJsonObject.getDouble("merchant_payable")));
            showPayoutDetailsDialog(payoutDetailJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mButtonShowPayoutDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowPayoutDetailsDialog != null) mShowPayoutDetailsDialog.show();
            }
        });
    }

    private void showPayoutDetailsDialog(JSONObject payoutDetailObject) {
        try {
            View mDialogView = inflater.inflate(R.layout.layout_payout_calculation_dialog, null);
            LinearLayout mLinearLayoutDialogContent = (LinearLayout) mDialogView.findViewById(R.id.linCalcalation);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.selling_price_s) + " " + getString(R.string.curr) + payoutDetailObject.getString("price"));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            View view;
            TextView mTextViewDesc, mTextViewValue;
            JSONArray mCommissionArray = payoutDetailObject.getJSONArray("commissions");
            for (int index = 0; index < mCommissionArray.length(); index++) {
                JSONObject jsonObject = mCommissionArray.getJSONObject(index);
                view = inflater.inflate(R.layout.list_item_payout_calculation, null);
                if (index == 0) {
                    mTextViewDesc = (TextView) view.findViewById(R.id.text_commission_desce);
                    mTextViewDesc.setText(jsonObject.getString("description") + "*");
                    mTextViewValue = (TextView) view.findViewById(R.id.text_commission_value);
                    mTextViewValue.setText(getString(R.string.curr) + Utils.formatNumber(jsonObject.getDouble("revenue")));
                    mLinearLayoutDialogContent.addView(view);
                } else {
                    mTextViewDesc = (TextView) view.findViewById(R.id.text_commission_desce);
                    mTextViewDesc.setText(jsonObject.getString("description"));
                    mTextViewValue = (TextView) view.findViewById(R.id.text_commission_value);
                    mTextViewValue.setText(getString(R.string.curr) + Utils.formatNumber(jsonObject.getDouble("revenue")));
                    mLinearLayoutDialogContent.addView(view);
                }
            }
            view = inflater.inflate(R.layout.list_item_payout_calculation, null);
            mTextViewDesc = (TextView) view.findViewById(R.id.text_commission_desce);
            mTextViewDesc.setText(getString(R.string.service_tax_text));
            mTextViewValue = (TextView) view.findViewById(R.id.text_commission_value);
            mTextViewValue.setText(getString(R.string.curr) + Utils.formatNumber(payoutDetailObject.getDouble("service_tax")));
            mLinearLayoutDialogContent.addView(view);
            view = inflater.inflate(R.layout.list_item_payout_calculation, null);
            mTextViewDesc = (TextView) view.findViewById(R.id.text_commission_desce);
            mTextViewDesc.setText(getString(R.string.expected_payouts) + "*");
            mTextViewValue = (TextView) view.findViewById(R.id.text_commission_value);
            mTextViewValue.setText(getString(R.string.curr) + Utils.formatNumber(payoutDetailObject.getDouble("merchant_payable")));
            mLinearLayoutDialogContent.addView(view);
            view = inflater.inflate(R.layout.list_item_payout_calculation, null);
            mTextViewDesc = (TextView) view.findViewById(R.id.text_commission_desce);
            mTextViewDesc.setText(Html.fromHtml("<" + "font color=#000000>" + "*" + getString(R.string.disclaimer) + " </font> " + "<" + "font color=#7f7f7f> " + getResources().getString(R.string.payout_calculator_disclaimer) + "</font>"));
            mTextViewValue = (TextView) view.findViewById(R.id.text_commission_value);
            mTextViewValue.setText("");
            mLinearLayoutDialogContent.addView(view);
            builder.setView(mLinearLayoutDialogContent);
            mShowPayoutDetailsDialog = builder.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Plays the forward slide each time the screen resumes.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * ******permissions****
     */
    @TargetApi(23)
    private boolean checkPermission() {
        // Returns true when write-storage permission is already held. Otherwise it starts the
        // request and returns false, and the caller stops there.
        if (Utils.AppHasStorageWritePermiddion(this)) {
            return true;
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_STORAGE) {
            // Only a grant in the first result retries the shipment action. A denial is just
            // logged.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                creatShipment();
            } else {
                Log.e("TAG", "Can,t Access Storage");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request code 100 closes this screen. Any other code or result
        // leaves it open.
        if (resultCode == RESULT_OK && requestCode == 100) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
