/*
 * Runs the item-level order actions for the screen in `context`: cancelling with a chosen reason,
 * creating or marking a shipment, and downloading slips, manifests and documents. The shipment
 * path runs createShipmentOrExpressCheckout, then either an express pickup request or
 * createShipmentClick. createShipmentClick may fetch an IMEI, then createShipmentDialog loads
 * shippers into a spinner and on a valid submit calls createShipment, which branches on the item's
 * status. The shipper array and single-courier name are stored in fields by the dialog's shipper
 * response and read again on submit and in success toasts. Successful actions post a TimeChooser
 * event on the Otto bus, and file downloads are queued with DownloadManager carrying the stored
 * session cookie.
 */
package com.paytm.merchants.Network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.activities.expresscheckout.OrderDetailMarkHandoverActivity;
import com.paytm.merchants.activities.order.OrderDetailActivity;
import com.paytm.merchants.fragments.home.HomeFragment;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.ResponseData;
import com.paytm.merchants.models.event.TimeChooser;
import com.paytm.merchants.models.order.Items.CancelOrder;
import com.paytm.merchants.models.order.Items.Items;
import com.paytm.merchants.models.order.Items.Reason;
import com.paytm.merchants.models.order.OrderGenerateInvoice;
import com.paytm.merchants.models.search.SearchOrderModel;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderApiController {

    /**
     * Every dialog, string, progress dialog and request uses this context; createShipmentDialog
     * casts it to Activity, so shipment flows need an Activity, and success handlers test it
     * against OrderDetailActivity and NewHomeActivity to choose what to close or refresh.
     */
    public Context context;
    public List<Items> list;
    /**
     * Shipper array from the latest shipper-list response in createShipmentDialog; it is null
     * until that response arrives. Submit indexes it by spinner position minus one, because
     * spinner position 0 is the placeholder.
     */
    public SearchOrderModel[] searchOrderModel;
    /**
     * Set only when the shipper list has exactly one entry, and used in success toasts for isLMD
     * == 1 items; otherwise it keeps its previous value, starting as "".
     */
    public String courierServiceName = "";

    public OrderApiController(Context context , List<Items> list){
        this.context = context;
        this.list = list;
    }

    /**
     * ctx is used for the dialog and its toasts, while cancelOrder runs against the field context.
     * Yes needs a checked option, maps its label back to a Reason, dismisses and calls
     * cancelOrder; No only dismisses.
     */
    public void cancelOrderDialog(final CancelOrder cancelOrderData, final Context ctx, final Items item){

        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_order_cancel);

        // Copies the window's current attributes, then forces full width and centre gravity so the
        // custom layout spans the screen; the transparent background leaves only the layout's own
        // drawing visible.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button noButton = dialog.findViewById(R.id.noButton);
        Button yesButton = dialog.findViewById(R.id.yesButton);
        final RadioGroup cancelReasonRadioGroup = dialog.findViewById(R.id.cancelReasonRadioGroup);

        // One button per reason, in list order. The buttons get no explicit id; RadioGroup assigns
        // one when they are added, which lets getCheckedRadioButtonId and findViewById locate the
        // choice later.
        for (int i = 0; i < cancelOrderData.reasonObjs.size(); i ++) {
            RadioButton radioButton = new RadioButton(ctx);
            radioButton.setTextSize(14);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 10, 20);
            radioButton.setLayoutParams(params);
            radioButton.setText(cancelOrderData.reasonObjs.get(i).reason);
            cancelReasonRadioGroup.addView(radioButton, params);
        }

        // Listeners attached after show still take effect, because clicks are delivered later on
        // the same main thread.
        dialog.show();

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int selectedRadioButtonId = cancelReasonRadioGroup.getCheckedRadioButtonId();

                // getCheckedRadioButtonId gives -1 when nothing is checked, so a negative id means
                // no reason was chosen; the toast shows and the dialog stays open.
                if (selectedRadioButtonId < 0) {
                    ToastUtils.showToast(ctx, ctx.getString(R.string.select_any_option_text), Toast.LENGTH_SHORT);
                    return;
                }
                // The button's label is the only link back to its Reason, because the buttons
                // carry no reference to the reason objects.
                RadioButton selectedRadioButton = cancelReasonRadioGroup.findViewById(selectedRadioButtonId);
                String selectedRadioButtonText = selectedRadioButton.getText().toString();

                // the last reason whose text matches the checked option is used
                Reason orderReason = new Reason();
                for (int i = 0; i < cancelOrderData.reasonObjs.size(); i++) {
                    if (cancelOrderData.reasonObjs.get(i).reason.equalsIgnoreCase(selectedRadioButtonText)) {
                        orderReason = cancelOrderData.reasonObjs.get(i);
                    }
                }
                // The dialog closes before the request starts, and cancelOrder shows its own
                // progress dialog.
                dialog.dismiss();
                cancelOrder(item , orderReason);
            }
        });
    }

    /**
     * Branches on items.status. Status 23 submits an invoice with the IMEI before moving status
     * and manifesting, and skips the invoice when imei is empty. Statuses 2 and 5 POST a shipment
     * and expect an Items array back. Status 13 goes straight to the manifest. Any other status
     * does nothing, with no toast.
     */
    private void createShipment(final Items items,final String tracking_no, final SearchOrderModel shipper, final String imei, String trackingUrl){

        switch (items.status){
            case 23:
                // The dialog passes EditText text, so a hidden IMEI field arrives as "" rather
                // than null and skips the invoice submit.
                if (imei.equals("")) createShipmentMoveStatus(items, shipper);
                else {

                    String url = UrlBuilder.getOrderSubmitInvoiceUrl(context);

                    final ProgressDialog progressDialog = Utils.showProgressDialog(context, null, null);
                    GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(context,
                            Request.Method.POST, url, ResponseData.class, new Response.Listener<ResponseData>() {
                        @Override
                        public void onResponse(ResponseData response) {
                            try {
                                progressDialog.dismiss();
                                Log.d("paytm", "response: "+response);
                                if (response != null) {
                                    // A non-null message counts as success and chains to
                                    // createShipmentMoveStatus; otherwise the server's error text
                                    // is shown.
                                    if (response.message != null) {

                                        createShipmentMoveStatus(items, shipper);
                                    } else {
                                        ToastUtils.showToast(context, response.error);
                                    }
                                }
                                else {
                                    // The same rule is used throughout: isLMD == 1 gets the
                                    // "creating shipment" wording, and any other value gets the
                                    // "marking shipped" wording.
                                    if (items.isLMD == 1)
                                        ToastUtils.showToast(context, context.getString(R.string.error_in_creating_shipment));
                                    else
                                        ToastUtils.showToast(context, context.getString(R.string.error_in_marking_shipped));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            if (items.isLMD == 1)
                                ToastUtils.showToast(context, context.getString(R.string.error_in_creating_shipment));
                            else
                                ToastUtils.showToast(context, context.getString(R.string.error_in_marking_shipped));
                        }
                    });

                    // Body is a one-element JSON array; for example, fulfillment_id 9, item_id 7
                    // and imei "123" give [{"fulfillment_id":9,"item_id":7,"imei":"123"}], with
                    // keys in no fixed order.
                    JSONArray jsonObject = new JSONArray();
                    try {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("fulfillment_id", items.fulfillment_id);
                        jsonObject1.put("item_id", items.id);
                        jsonObject1.put("imei", imei);
                        jsonObject.put(jsonObject1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.d("paytm", "json: "+jsonObject.toString());
                    // The body is set before the request is queued, since the queue may send it at
                    // any time after add.
                    request.setBody(jsonObject.toString());

                    VolleyWrapper.getRequestQueue().add(request);
                }

                break;

            case 2:
            case 5:
                // Each branch of the listener and error listener below dismisses this dialog.
                final ProgressDialog progressDialog = Utils.showProgressDialog(context, null, null);
                String url = UrlBuilder.getOrderCreateShipmentUrl(context, items);

                // Success needs a non-empty array whose first element has at least one
                // fulfillment; that first fulfillment's id and manifest_id drive the emailed
                // packing and manifest slips.
                Response.Listener<Items[]> listener = new Response.Listener<Items[]>() {
                    @Override
                        public void onResponse(Items[] response) {
                        progressDialog.dismiss();
                        if (response != null && response.length > 0 && response[0] != null) {
                            Items item = response[0];
                            if (item.fulfillments != null && item.fulfillments.size() > 0) {
                                sendPackingSlip(item.fulfillments.get(0).id);
                                sendManifestSlip(item.fulfillments.get(0).manifest_id);
                                String result = "";

                                if (items.isLMD == 1) {
                                    // String.replace swaps the literal "%s", not String.format.
                                    // isLMD == 1 uses courierServiceName, which is set only when
                                    // exactly one courier was listed; other items use the chosen
                                    // shipper's name.
                                    result = context.getString(R.string.shipment_created_succ).replace("%s", courierServiceName);
                                    ToastUtils.showToast(context, result);
                                } else {
                                    result = context.getString(R.string.marked_shipped_succ).replace("%s", shipper.name);
                                    ToastUtils.showToast(context, result);
                                }
                                Utils.getOttoBusInstance().post(new TimeChooser(null, null));

                                // On the detail screen the activity finishes. On the home activity
                                // the order list reloads, but only when the fragment in
                                // R.id.content is a HomeFragment.
                                if (context instanceof OrderDetailActivity) {
                                    ((OrderDetailActivity) context).finish();
                                } else {
                                    if (context instanceof NewHomeActivity) {
                                        Fragment fragment = ((NewHomeActivity)context).getSupportFragmentManager().findFragmentById(R.id.content);
                                        if (fragment instanceof HomeFragment) {
                                            ((HomeFragment)fragment).getOrdersListRequest();
                                        }
                                    }
                                }
                            } else {
                                if (items.isLMD == 1)
                                    ToastUtils.showToast(context, context.getString(R.string.error_in_creating_shipment));
                                else
                                    ToastUtils.showToast(context, context.getString(R.string.error_in_marking_shipped));
                            }
                        } else {
                            if (items.isLMD == 1)
                                ToastUtils.showToast(context, context.getString(R.string.error_in_creating_shipment));
                            else
                                ToastUtils.showToast(context, context.getString(R.string.error_in_marking_shipped));
                        }
                    }
                };


                // Network and parse failures both end in the same generic toast, chosen by isLMD.
                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        String body ="";
                        if(error.networkResponse != null && error.networkResponse.data!=null){
                            body = new String(error.networkResponse.data);
                            System.out.print("");
                        }


                        if (items.isLMD == 1)
                            ToastUtils.showToast(context, context.getString(R.string.error_in_creating_shipment));
                        else
                            ToastUtils.showToast(context, context.getString(R.string.error_in_marking_shipped));
                    }
                };

                // Items[].class makes Gson expect a top-level JSON array in the response.
                com.paytm.merchants.Network.GsonRequest<Items[]> request = new  com.paytm.merchants.Network.GsonRequest<Items[]>(context, Request.Method.POST, url, Items[].class, listener, errorListener);
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");

                request.setHeader(params);

                // item_id is always sent, and imei only when non-empty. For isLMD == 0 the body
                // also carries tracking_number (if typed), tracking_url, shipping_description,
                // fulfillment_response and shipper_id. For isLMD == 1 only item_id and imei are
                // sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("item_id", items.id);

                    if (imei != null && !imei.equals("")) jsonObject.put("imei", imei);
                    if (items.isLMD == 0) {
                        if (tracking_no != null && !tracking_no.equals("")) {
                            jsonObject.put("tracking_number", tracking_no);
                        }

                        if (trackingUrl != null && !trackingUrl.equals("")) {
                            jsonObject.put("tracking_url", trackingUrl);
                        } else {
                            // For a named courier the URL field is hidden and left empty, so the
                            // shipper's own url is sent; the "Others" choice makes the dialog
                            // demand a typed, valid URL instead.
                            jsonObject.put("tracking_url", shipper.url);
                        }

                        jsonObject.put("shipping_description", shipper.name);
                        // Stored as a string holding JSON, not as a nested object; see
                        // getExtraParam for its shape.
                        jsonObject.put("fulfillment_response", getExtraParam(items).toString());
                        jsonObject.put("shipper_id", shipper.id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                request.setBody(jsonObject.toString());
                Log.d("paytm", "json: "+jsonObject.toString());
                VolleyWrapper.getRequestQueue().add(request);

                break;
            // Status 13 gets a fresh progress dialog, which createShipmentToManifest dismisses in
            // both of its callbacks.
            case 13:

                final ProgressDialog progressDialog1 = Utils.showProgressDialog(context, null, null);
                createShipmentToManifest(items, progressDialog1, shipper);
                break;
            default:
                break;
        }
    }

    /**
     * A null imei hides the IMEI field, and a non-null one prefills it. isLMD == 1 hides the AWB
     * field, spinner and URL field and shows the courier name text; other items show the spinner
     * and URL field. The shipper list is requested right after the dialog is shown and fills the
     * spinner when it arrives.
     */
    private void createShipmentDialog(final Items items, String imei) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // This cast fails unless context is an Activity.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_create_shipment, null);
        final Spinner spinner = (Spinner) dialogView.findViewById(R.id.spinnerCourier);

        final EditText edtABW, edtIMEI, edtUrl;
        final TextView courierNameText, messageText;
        edtABW = (EditText) dialogView.findViewById(R.id.edtAWB);
        edtIMEI = (EditText) dialogView.findViewById(R.id.edtIMEI);
        edtUrl = (EditText) dialogView.findViewById(R.id.edtUrl);
        courierNameText = (TextView) dialogView.findViewById(R.id.courierNameText);
        messageText = (TextView) dialogView.findViewById(R.id.txt);
        if (imei == null) {
            edtIMEI.setVisibility(View.GONE);
        } else {
            edtIMEI.setText(imei);
        }
        if (items.isLMD == 1) {
            messageText.setText(context.getString(R.string.lmd_text));
            edtABW.setVisibility(View.GONE);
            courierNameText.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
            edtUrl.setVisibility(View.GONE);
        } else {
            messageText.setText(context.getString(R.string.non_lmd_text));
            courierNameText.setVisibility(View.GONE);
            spinner.setVisibility(View.VISIBLE);
            edtUrl.setVisibility(View.VISIBLE);
        }


        alertDialog.setView(dialogView);
        // The positive button gets a null listener here; the real handler is attached in onShow so
        // that failed validation does not close the dialog, which the default button handling
        // would do.
        alertDialog.setPositiveButton(context.getString(R.string.submit), null);
        if (items.isLMD == 1)
            alertDialog.setTitle(context.getString(R.string.create_shipment));
        else
            alertDialog.setTitle(context.getString(R.string.mark_shipped));
        alertDialog.setNegativeButton(context.getString(R.string.cancel), null);


        final AlertDialog dialog = alertDialog.create();
        // getButton returns the button only once the dialog exists on screen, which is why the
        // handler is attached in onShow.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks run in order: AWB when visible, IMEI when visible, a real shipper
                        // when AWB is visible, then a non-empty and valid URL when visible. The
                        // first failure shows a toast and leaves the dialog open.
                        if (edtABW.getVisibility() == View.VISIBLE && edtABW.getText().toString().trim().equals("")) {
                            ToastUtils.showToast(context, context.getString(R.string.plz_enter_awb));
                        } else if (edtIMEI.getVisibility() == View.VISIBLE && edtIMEI.getText().toString().trim().equals("")) {
                            ToastUtils.showToast(context, context.getString(R.string.plz_enter_imei));
                        } else if (spinner.getSelectedItemPosition() == 0 && edtABW.getVisibility() == View.VISIBLE) {
                            ToastUtils.showToast(context, context.getString(R.string.plz_select_shipper));
                        } else if (edtUrl.getVisibility() == View.VISIBLE && edtUrl.getText().toString().trim().equals("")) {
                            ToastUtils.showToast(context, context.getString(R.string.plz_enter_url));
                        } else if (edtUrl.getVisibility() == View.VISIBLE && !Utils.isURLValid(edtUrl.getText().toString().trim())) {
                            ToastUtils.showToast(context, context.getString(R.string.enter_valid_url));
                        } else {
                            Utils.hideKeyboard((Activity) context);
                            dialog.dismiss();
                            // If the shipper list has not loaded yet (or is empty), the dialog
                            // closes and nothing is submitted.
                            if (searchOrderModel != null && searchOrderModel.length > 0) {
                                // "Others" exists only in the spinner list, not in
                                // searchOrderModel, so it is passed directly. For other picks,
                                // position minus one maps into searchOrderModel: with spinner
                                // [placeholder, A, B, Others], position 2 gives
                                // searchOrderModel[1] = B.
                                SearchOrderModel shipper = (SearchOrderModel) spinner.getSelectedItem();
                                if (shipper.name.equalsIgnoreCase("Others")) {
                                    createShipment(items, edtABW.getText().toString(), shipper, edtIMEI.getText().toString(), edtUrl.getText().toString());

                                } else {
                                    // this is shipper; an LMD dialog left on the placeholder takes the first
                                    createShipment(items, edtABW.getText().toString(), searchOrderModel[Math.max(0, spinner.getSelectedItemPosition() - 1)], edtIMEI.getText().toString(), edtUrl.getText().toString());
                                }
                            }
                        }
                    }
                });
            }
        });

        // Back and outside taps are ignored, so only Cancel or a valid submit closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Clearing these two flags lets the EditTexts in the custom view take focus and raise the
        // soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // The spinner starts with only the placeholder. The response handler appends to this same
        // list before installing a new adapter, so the placeholder stays at position 0.
        final List<SearchOrderModel> shipperList = new ArrayList<>();
        SearchOrderModel model = new SearchOrderModel();
        model.name = context.getString(R.string.select_courier);
        shipperList.add(model);
        spinner.setAdapter(new ArrayAdapter<SearchOrderModel>(context, R.layout.spinner_shipper, shipperList));
        // Selecting the "Others" entry shows the URL field, and any other entry hides it.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SearchOrderModel shipper = (SearchOrderModel) parent.getItemAtPosition(position);
                if (shipper != null) {
                    if (shipper.name.equalsIgnoreCase("Others")) {
                        edtUrl.setVisibility(View.VISIBLE);
                    } else {
                        edtUrl.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Stores the array and appends it after the placeholder; an "Others" entry is added only
        // when there is more than one shipper. Examples: 3 shippers give [placeholder, A, B, C,
        // Others]; 1 shipper gives [placeholder, A] with A auto-selected; 0 shippers leave only
        // the placeholder, so submit sends nothing. Exceptions here are swallowed.
        Response.Listener<SearchOrderModel[]> shipperListener = new Response.Listener<SearchOrderModel[]>() {
            @Override
            public void onResponse(SearchOrderModel[] response) {

                if (response != null) {
                    try {
                        searchOrderModel = response;
                        shipperList.addAll(Arrays.asList(response));
                        if (response.length > 1) {
                            SearchOrderModel model = new SearchOrderModel();
                            model.name = "Others";
                            shipperList.add(model);
                        }
                        ArrayAdapter<SearchOrderModel> shipperAdapter = new ArrayAdapter<SearchOrderModel>(context, R.layout.spinner_shipper, shipperList);
                        spinner.setAdapter(shipperAdapter);
                        if (response.length == 1) {
                            Spanned text1 = getMultiColoredSpannedText(context.getString(R.string.courier_name_text), Color.GRAY);
                            // With exactly one shipper no "Others" entry was appended, so the last
                            // list element is that shipper.
                            Spanned text2 = getMultiColoredSpannedText(shipperList.get(shipperList.size() - 1).name, Color.BLACK);
                            // courierNameText receives the grey label, a blank line, then the
                            // courier name.
                            String text = text1 + "\n\n" + Html.fromHtml("<b><font color=\"black\">" + text2 + "</font></b>");
                            courierNameText.setText(text);
                            courierServiceName = text2.toString();
                            // Selecting position 1 fills the hidden spinner with the single
                            // shipper, so the submit path's position-minus-one lookup picks
                            // searchOrderModel[0].
                            spinner.setSelection(1);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };

        String url = UrlBuilder.getOrderShipperUrl(context, items.order_id + "");

        // This is a GET with no error listener. If it fails, the spinner keeps only the
        // placeholder and searchOrderModel stays null, so submit closes the dialog without sending
        // anything.
        GsonRequest<SearchOrderModel[]> shipperRequest = new GsonRequest<SearchOrderModel[]>(context, url, SearchOrderModel[].class, shipperListener, null);
        VolleyWrapper.getRequestQueue().add(shipperRequest);
    }

    /**
     * Any successful response to this GET, whatever its content, continues to
     * createShipmentToManifest with the same progress dialog, which that method dismisses. A
     * failure dismisses the dialog and shows the generic toast.
     */
    private void createShipmentMoveStatus(final Items items, final SearchOrderModel shipper) {
        final ProgressDialog progressDialog = Utils.showProgressDialog(context, null, null);
        String url = UrlBuilder.getV2OrderManifestInvoice(context, items.fulfillment_id + "");
        Log.d("paytm",url);
        StringRequest stringRequest = new StringRequest(context, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                createShipmentToManifest(items, progressDialog, shipper);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (items.isLMD == 1)
                    ToastUtils.showToast(context, context.getString(R.string.error_in_creating_shipment));
                else
                    ToastUtils.showToast(context, context.getString(R.string.error_in_marking_shipped));
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("Content-Type", "application/json");
        stringRequest.setHeader(params);

        VolleyWrapper.getRequestQueue().add(stringRequest);

    }

    /**
     * The color is written as a decimal int: Color.GRAY (0xFF888888) becomes "<font
     * color='-7829368'>", and Color.BLACK becomes "-16777216".
     */
    public static Spanned getMultiColoredSpannedText(String text, int color) {
        String input = "<font color='" + color + "'>" + text + "</font>";
        return Html.fromHtml(input);
    }

    /**
     * POSTs a JSON body to the order ack URL. Success is judged by the response text not
     * containing "error" anywhere; such responses go to Utils.showError instead. A null response
     * or a network error only dismisses the progress dialog, with no toast.
     */
    public void cancelOrder(final Items items, final Reason reason){
        final ProgressDialog progressDialog = Utils.showProgressDialog(context, null, null);
        String url = UrlBuilder.getOrderAckUrl(context, items.order_id + "");
        StringRequest request = new StringRequest(context, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    Log.d("paytm", "response: " + response);
                    if (response != null) {
                        if (!response.contains("error")) {
                            Utils.getOttoBusInstance().post(new TimeChooser(null, null));

                            ToastUtils.showToast(context, context.getString(R.string.order_reject_new_msg));
                            if (context instanceof OrderDetailActivity) {
                                ((OrderDetailActivity) context).finish();
                            }
                        } else {
                            Utils.showError(context, response);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // item_ids is an array holding just this item's id.
            jsonArray.put(items.id);
            jsonObject.put("item_ids",jsonArray);
            // Sends status 0, the reason text and its id, and endUser "merchant".
            jsonObject.put("status", 0);
            jsonObject.put("reason",reason.reason);
            jsonObject.put("reason_id",reason.id);
            jsonObject.put("endUser","merchant");
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setBody(jsonObject.toString());
        Map<String, String> params = new HashMap<String, String>();
        params.put("Content-Type", "application/json");
        request.setHeader(params);

        VolleyWrapper.getRequestQueue().add(request);
    }

    /**
     * Yes runs the caller's listener, and No only dismisses the caller's progress dialog, so the
     * Yes listener must dismiss or hand off that progress dialog itself.
     */
    private void showConfirmationDialog(final ProgressDialog progressDialog, String title, String msg, final DialogInterface.OnClickListener clickListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton(context.getString(R.string.yes), clickListener);
        builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.dismiss();
            }
        });
        final Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * A null validation URL opens the dialog at once with no IMEI field. Otherwise a GET runs
     * first: a response without "error" whose data list is non-empty prefills the first entry's
     * imei, and other responses open the dialog without the field. A network error or a null
     * response opens no dialog.
     */
    public void createShipmentClick(final Items items){
        String url = UrlBuilder.getValidateImeiUrl(context, items);

        if (url == null) {
            createShipmentDialog(items, null);
        } else {
            final ProgressDialog progressDialog = Utils.showProgressDialog(context, null, null);
            StringRequest request = new StringRequest(context, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        Log.d("paytm", "response: " + response);
                        if (response != null) {
                            if (!response.contains("error")) {
                                OrderGenerateInvoice model = new Gson().fromJson(response, OrderGenerateInvoice.class);
                                if (model != null && model.data != null && model.data.size() > 0) {
                                    // A null imei in the first entry hides the field, while an
                                    // empty string shows an empty field that the validation then
                                    // requires to be filled.
                                    String imei = model.data.get(0).imei;
                                    createShipmentDialog(items, imei);
                                } else {
                                    createShipmentDialog(items, null);
                                }
                            } else {
                                createShipmentDialog(items, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            });

            VolleyWrapper.getRequestQueue().add(request);
        }
    }

    /**
     * Reads w_id and w_t from the "ii" object inside the item's custom_text4 JSON. Only a
     * pick-at-store item whose w_t is 4 takes the express pickup request; every other case,
     * including bad JSON or a missing "ii", falls through to createShipmentClick.
     */
    public void createShipmentOrExpressCheckout(Items item) {
        int pickupWarehouseId = 0;
        String warehosueId = null;
        boolean isExpressItem = Utils.isPickAtStore(item.custom_text1);
        try {
            JSONObject jsonObj = new JSONObject(item.custom_text4);
            if(jsonObj.has("ii")) {
                JSONObject objChildWare = jsonObj.getJSONObject("ii");
                 warehosueId = objChildWare.getString("w_id");
                 pickupWarehouseId = objChildWare.getInt("w_t");
            }
        } catch (JSONException e) {
             e.printStackTrace();
        }
        if (isExpressItem && 4 == pickupWarehouseId) {
            final ProgressDialog progressDialog = Utils.showProgressDialog(context, null, null);
            final String orderId = item.order_id;
            progressDialog.show();

            // Sent as form parameters through setParams rather than as a JSON body: pickup_code is
            // the order id, and warehouse_id is the w_id read above.
            Map<String, String> params = new HashMap<String, String>();
            params.put("pickup_code", orderId);
            params.put("warehouse_id",warehosueId);
            StringRequest stringRequest = new StringRequest(context, Request.Method.POST, UrlBuilder.submitExpressPinCode(context), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        // Only this exact text, ignoring case, counts as an invalid order. Any
                        // other body is passed raw to OrderDetailMarkHandoverActivity as
                        // "OrdersList", together with the order id as "ExpressCode".
                        if (response.equalsIgnoreCase("Precondition Failed\n")){
                            ToastUtils.showToast(context, "Order id not valid");

                        } else {
                            Intent orderDetail = new Intent(context,
                                    OrderDetailMarkHandoverActivity.class);
                            orderDetail.putExtra("OrdersList", response.toString());
                            orderDetail.putExtra("ExpressCode", orderId);
                            context.startActivity(orderDetail);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                }
            });
            stringRequest.setParams(params);
            // 15 s initial timeout and one retry; Volley grows the timeout by timeout ×
            // multiplier, so the retry waits 15000 + 15000 × 1 = 30000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    15000, 1, 1f));
            VolleyWrapper.getRequestQueue().add(stringRequest);
        } else {
            createShipmentClick(item);
        }

    }

    /**
     * POSTs {"fulfillment_ids":[fulfillment_id]}. The caller passes in the progress dialog, and
     * both callbacks dismiss it. A response without "error" emails both slips from the first
     * fulfillment, shows the success toast, posts the bus event and closes the detail screen. A
     * response containing "error" gets the generic error toast.
     */
    public void createShipmentToManifest(final Items items, final ProgressDialog progressDialog, final SearchOrderModel shipper) {
        String url = UrlBuilder.getOrderCreateManifestUrl(context);
        StringRequest request = new StringRequest(context, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    Log.d("paytm", "response: " + response);
                    if (response != null) {
                        if (!response.contains("error")) {
                            // Needs items.fulfillments to be non-empty; if it is not, the
                            // exception is caught below after the progress dialog is already gone,
                            // and no toast appears.
                            sendPackingSlip(items.fulfillments.get(0).id);
                            sendManifestSlip(items.fulfillments.get(0).manifest_id);
                            if (items.isLMD == 1)
                                ToastUtils.showToast(context, context.getString(R.string.shipment_created_succ).replace("%s", courierServiceName));
                            else
                                ToastUtils.showToast(context, context.getString(R.string.shipment_created_succ).replace("%s", shipper.name));
                            Utils.getOttoBusInstance().post(new TimeChooser(null,null));
                            if (context instanceof OrderDetailActivity) {
                                ((OrderDetailActivity) context).finish();
                            }
                        } else {
                            if (items.isLMD == 1)
                                ToastUtils.showToast(context, context.getString(R.string.error_in_creating_shipment));
                            else
                                ToastUtils.showToast(context, context.getString(R.string.error_in_marking_shipped));
                        }
                    } else {
                        // Reached only when the response is null, so Utils.showError receives
                        // null.
                        Utils.showError(context, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(items.fulfillment_id);
            jsonObject.put("fulfillment_ids",jsonArray);

        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setBody(jsonObject.toString());
        VolleyWrapper.getRequestQueue().add(request);
    }

    /**
     * type 1 names the file "logo<time>.png", and any other type names it "signature<time>.png",
     * where the time part comes from Utils.getCurrentDateTime.
     */
    public void downloadLogoSignImage(String url, int type) {
        try {
            Log.d("paytm", url);
            startDownloadFile(url, type == 1 ? "logo" + Utils.getCurrentDateTime() + ".png" : "signature" + Utils.getCurrentDateTime() + ".png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void downloadMultiplePackingSlip(String fulfillmentId){
        try {
            String url = UrlBuilder.getV2OrderManifestInvoice(context, fulfillmentId + "");
            Log.d("paytm",url);

            // The timestamp in the name keeps repeated downloads from sharing one file name.
            startDownloadFile(url, "packing_slip" + Utils.getCurrentDateTime() + ".pdf");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Types 1 to 5 map to AddressProof, PAN, CancelledCheque, WarehouseProof and VAT, and any
     * other value falls through to CST; each name gets the current time and ".png".
     */
    public void downloadOnboardingDocument(String url, int type) {
        try {
            Log.d("paytm", url);
            startDownloadFile(url, type == 1 ? "AddressProof" + Utils.getCurrentDateTime() + ".png" :
                    type == 2 ? "PAN" + Utils.getCurrentDateTime() + ".png" :
                    type == 3 ? "CancelledCheque" + Utils.getCurrentDateTime() + ".png" :  type == 4 ? "WarehouseProof" + Utils.getCurrentDateTime() + ".png"
                            :
                            type == 5 ? "VAT" + Utils.getCurrentDateTime() + ".png" :
                                    "CST" + Utils.getCurrentDateTime() + ".png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void downloadPackingSlip(Items item){
        try {
            String url = UrlBuilder.getV2OrderManifestInvoice(context, item.fulfillment_id + "");
            Log.d("paytm",url);

            // Unlike the other downloads, this name has no timestamp, so every download for the
            // same order uses "shared_<order_id>.pdf".
            startDownloadFile(url, "shared_" + item.order_id + ".pdf");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void generateMultipleManifestClick(List<String> ids){
        try {
            // All ids go into one manifest URL, so they download as a single PDF.
            startDownloadFile(UrlBuilder.getOrderDownloadManifestUrl(context, ids), "manifest" + Utils.getCurrentDateTime() + ".pdf");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {"extra_info":{<item.id>:{<item.key>:<item.value>}}}; for example, id "7", key "k"
     * and value "v" give {"extra_info":{"7":{"k":"v"}}}. A null key throws JSONException before
     * anything is added, so the caught path returns {}.
     */
    public JSONObject getExtraParam(Items item){
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject extraInfoJson = new JSONObject();
            JSONObject subObject = new JSONObject();
            subObject.put(item.key,item.value);
            extraInfoJson.put(item.id,subObject);
            jsonObject.put("extra_info",extraInfoJson);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void sendManifestSlip(String manifestId){
        // Appends the manifest id and sendEmail=true to the path supplied by GTMLoader. The
        // response is ignored and there is no error listener, so a failed email request goes
        // unnoticed.
        String url = UrlBuilder.getApiUrl(context,GTMLoader.getInstance(context.getApplicationContext()).getAPI_DOWNLAOD_MANIFEST() + manifestId + "&sendEmail=" + true);
        StringRequest request = new StringRequest(context, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                response.toString();
            }
        }, null);

        VolleyWrapper.getRequestQueue().add(request);
    }

    public void sendPackingSlip(String fulfillmentId){
        // The same invoice URL used for downloads, with sendEmail=true and template=shared added.
        // As with the manifest slip, the result is ignored.
        String url = UrlBuilder.getV2OrderManifestInvoice(context, fulfillmentId) + "&sendEmail=" + true + "&template=shared";
        StringRequest request = new StringRequest(context, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response.toString();
            }
        }, null);

        VolleyWrapper.getRequestQueue().add(request);
    }

    public void setList(List<Items> list) {
        this.list = list;
    }

    /**
     * Saves into the app's external files Downloads folder, over Wi-Fi or mobile data but not
     * while roaming, with a notification when done. The session cookie is read from preferences
     * under "ff.sid". The toast confirms only that the download was queued; it is skipped if
     * anything before it throws.
     */
    public void  startDownloadFile(String url, String fileName) {
        try {
            Log.d("paytm", "downlaod Url: "+url);
            DownloadManager downloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            request.setTitle(fileName);
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setVisibleInDownloadsUi(true);
            request.addRequestHeader("Cookie", "ff.sid=" + AppSharedPreference.getString("ff.sid", null, context) + ";");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadmanager.enqueue(request);
            ToastUtils.showToast(context, context.getString(R.string.file_download_to_phone));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like the two-argument version, but also sets an explicit MIME type from the type
     * argument.
     */
    public void startDownloadFile(String url, String fileName, String type) {
        try {
            Log.d("paytm", "downlaod Url: "+url);
            DownloadManager downloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            request.setMimeType(type);
            request.setTitle(fileName);
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setVisibleInDownloadsUi(true);
            request.addRequestHeader("Cookie", "ff.sid=" + AppSharedPreference.getString("ff.sid", null, context) + ";");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadmanager.enqueue(request);
            ToastUtils.showToast(context, context.getString(R.string.file_download_to_phone));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
