/*
 * Shows a form for creating a new voucher deal or editing an existing one, with the mode taken
 * from the fragment arguments. onCreateView inflates the layout and returnView binds the views,
 * reads the arguments and prefills the form in update mode. A click on the button runs
 * isValidCheck, then getData, which builds a JSON body and queues a Volley POST (create) or PATCH
 * (update). The response flows through updateUi into afterVoucherCreateAndUpdate, which opens a
 * status dialog. The shared progressDialog is shown before each request is queued and dismissed by
 * either listener.
 */
package com.paytm.merchants.fragments.deals;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.models.deals.DealProducts;
import com.paytm.merchants.models.event.DealListRefreshEvent;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SACreateVoucharFragment extends Fragment implements View.OnClickListener  {
    /**
     * Action codes passed to getData and captured by the response listener, so the reply is
     * handled for the request that produced it.
     */
    public static final int ACTION_CREATE_NEW_VOUCHER = 1;
    public static final int ACTION_UPDATE_VOUCHER_DETAIL = 2;
    public String deal_voucher_type;
    public ImageView closeVoucherImage;
    public EditText edtVoucherValue, edtValidForDays, edtVoucherQuantity, edtVoucherTandCText;
    public DealProducts voucherProductDetail;
    /**
     * Chooses between update and create when the button is clicked, drives prefilling in
     * returnView, and hides the date line in the status dialog.
     */
    public boolean isFromUpdate;
    public Button btnCreateUpdateVoucher;
    /**
     * Created in returnView, so onClick and getData rely on the view having been built first.
     */
    public ProgressDialog progressDialog;
    public ImageView voucherDividerImage;
    public TextView voucherCurrencyText;

    /**
     * No arguments are set here, so a fragment built this way opens in create mode unless a caller
     * supplies arguments.
     */
    public static SACreateVoucharFragment newInstance() {
        SACreateVoucharFragment fragment = new SACreateVoucharFragment();
        return fragment;
    }

    public SACreateVoucharFragment() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_voucher, container, false);
        return returnView(view);
    }

    /**
     * Binds every view field used by the click and request code; those fields stay null until this
     * runs.
     */
    private View returnView(View view) {

        closeVoucherImage = view.findViewById(R.id.closeVoucherImage);
        edtVoucherValue = view.findViewById(R.id.edtVoucherValue);
        edtValidForDays = view.findViewById(R.id.edtValidForDays);
        edtVoucherQuantity = view.findViewById(R.id.edtVoucherQuantity);
        edtVoucherTandCText = view.findViewById(R.id.edtVoucherTandCText);
        btnCreateUpdateVoucher = view.findViewById(R.id.btnCreateUpdateVoucher);
        progressDialog = Utils.creatingProgressDialog(getActivity(), null, null);
        voucherDividerImage = view.findViewById(R.id.voucherDividerImage);
        voucherCurrencyText = view.findViewById(R.id.voucherCurrencyText);

        Bundle bundle = getArguments();
        // Without arguments, isFromUpdate keeps its default false and the form stays empty in
        // create mode.
        if(bundle!=null){
            deal_voucher_type = bundle.getString("deal_voucher_type");
            isFromUpdate = bundle.getBoolean("isFromUpdate", false);
            voucherProductDetail = (DealProducts) bundle.getSerializable("dealDetailData");
        }

        // Prefilling needs both the flag and the serialized detail; if the flag is set but the
        // detail is missing, the button still takes the update path and getData stops it with a
        // toast.
        if(isFromUpdate && voucherProductDetail != null){
            edtValidForDays.setText(voucherProductDetail.getCode_expiry_value());
            edtVoucherQuantity.setText(voucherProductDetail.getQuantity());
            // The terms are rendered from HTML and the field is locked, matching the update body,
            // which does not send terms.
            edtVoucherTandCText.setText(Html.fromHtml(voucherProductDetail.getTerms_and_condition()));
            edtVoucherTandCText.setEnabled(false);
            edtVoucherValue.setText(voucherProductDetail.getName());
            // In update mode this field holds the product name, so it is switched to plain text
            // input, and the currency text and divider are hidden.
            edtVoucherValue.setInputType(InputType.TYPE_CLASS_TEXT);

            voucherDividerImage.setVisibility(View.GONE);
            voucherCurrencyText.setVisibility(View.GONE);

            btnCreateUpdateVoucher.setText(getString(R.string.update_voucher_text));
        }

        closeVoucherImage.setOnClickListener(this);
        btnCreateUpdateVoucher.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnCreateUpdateVoucher:
                if(isValidCheck()){
                    if(isFromUpdate){
                        getData(ACTION_UPDATE_VOUCHER_DETAIL);
                    } else {
                        getData(ACTION_CREATE_NEW_VOUCHER);
                    }
                }
                break;

            case R.id.closeVoucherImage:
                // Closing finishes the host activity directly, without asking and without sending
                // anything.
                getActivity().finish();
                break;
        }
    }

    /**
     * this method is for validation check of the voucher form.
     */
    private boolean isValidCheck() {
        // Checks run in order and stop at the first failure, so the user sees one toast at a time.
        boolean isValidCheck = false;
        if(edtVoucherValue.getEditableText().toString().equalsIgnoreCase("")) {
            ToastUtils.showToast(getActivity(), "Please Enter Voucher Value");
        } else if(edtValidForDays.getEditableText().toString().equalsIgnoreCase("")){
            ToastUtils.showToast(getActivity(), "Please Enter no of valid days");
        } else if(Long.parseLong(edtValidForDays.getEditableText().toString()) > 365) {
            ToastUtils.showToast(getActivity(), "Please Enter No of days within 1 year");
        } else if(edtVoucherQuantity.getEditableText().toString().equalsIgnoreCase("")){
            ToastUtils.showToast(getActivity(), "Please Enter Voucher quantity");
        } else if(edtVoucherTandCText.getEditableText().toString().equalsIgnoreCase("")){
            ToastUtils.showToast(getActivity(), "Please Enter Voucher Terms and Conditions.");
        } else {
            isValidCheck = true;
        }
        return isValidCheck;
    }

    /**
     * this method sends a create or update voucher request to the server.
     */
    public void getData(int actionType){
        // The offline check comes before the keyboard is hidden or the progress dialog is shown,
        // so nothing has to be undone.
        if (!Utils.isNetworkEnabled(getActivity())) {
            ToastUtils.showToast(getActivity(), getString(R.string.error_heading));
            return;
        }
        StringRequest request = null;

        switch (actionType){
            case ACTION_CREATE_NEW_VOUCHER:
                Utils.hideKeyboard(getActivity());
                progressDialog.show();

                String url = UrlBuilder.getCreateVoucherUrl(getActivity());
                JSONObject bodyParams = new JSONObject();
                try {
                    // The body nests the form under "data", for example
                    // {"deal_type":"voucher","data":{"name":"100","validity":"30","quantity":"50","terms_and_condition":"..."}},
                    // with every value sent as the entered string.
                    bodyParams.put("deal_type", "voucher");

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", edtVoucherValue.getEditableText().toString());
                    jsonObject.put("validity", edtValidForDays.getEditableText().toString());
                    jsonObject.put("quantity", edtVoucherQuantity.getEditableText().toString());
                    jsonObject.put("terms_and_condition", edtVoucherTandCText.getEditableText().toString());

                    bodyParams.put("data", jsonObject);

                } catch (JSONException e){
                    // The trace is printed and the request is still sent with whatever fields were
                    // added.
                    e.printStackTrace();
                }
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                // The response listener carries actionType so updateUi can branch on it, and the
                // shared error listener only dismisses the progress dialog.
                request = new StringRequest(getActivity(), Request.Method.POST, url, getResponseListener(actionType), getErrorListener());
                request.setBody(bodyParams.toString());
                request.setHeader(headers);
                VolleyWrapper.getRequestQueue().add(request);

                break;
            case ACTION_UPDATE_VOUCHER_DETAIL:
                // Without the loaded detail there is no id for the update URL, so the request is
                // skipped before the progress dialog appears.
                if (voucherProductDetail == null) {
                    ToastUtils.showToast(getActivity(), "voucher detail not found");
                    break;
                }
                Utils.hideKeyboard(getActivity());
                progressDialog.show();

                // The update URL carries the product id, and the body uses u_-prefixed keys for
                // name, validity and quantity only.
                String updateUrl = UrlBuilder.getUpdateVoucherUrl(getActivity(), voucherProductDetail.getId());
                JSONObject jsonBodyParams = new JSONObject();
                try {
                    jsonBodyParams.put("u_name", edtVoucherValue.getEditableText().toString());
                    jsonBodyParams.put("u_validity", edtValidForDays.getEditableText().toString());
                    jsonBodyParams.put("u_quantity", edtVoucherQuantity.getEditableText().toString());
                } catch (JSONException e){
                    e.printStackTrace();
                }
                Map<String, String> headerss = new HashMap<>();
                headerss.put("Content-Type", "application/json");
                request = new StringRequest(getActivity(), Request.Method.PATCH, updateUrl, getResponseListener(actionType), getErrorListener());
                request.setBody(jsonBodyParams.toString());
                request.setHeader(headerss);
                VolleyWrapper.getRequestQueue().add(request);

                break;
        }
    }

    /**
     * used for response listener method.
     * @param actionType
     */
    private com.android.volley.Response.Listener<String> getResponseListener(final int actionType) {
        // Any exception from the UI update is caught and printed here, so it does not escape the
        // Volley callback.
        return new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    updateUi(actionType, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private com.android.volley.Response.ErrorListener getErrorListener() {
        return new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the progress dialog closes and no message is shown,
                // leaving the user on the filled form.
                error.printStackTrace();
                progressDialog.dismiss();
            }
        };
    }

    /**
     * used for update UI.
     *
     * @param actionType
     */
    private void updateUi(int actionType, String response) {

        // Both actions currently take the same path, dismissing the progress dialog and then
        // showing the server's message.
        switch (actionType) {
            case ACTION_CREATE_NEW_VOUCHER:
                progressDialog.dismiss();
                afterVoucherCreateAndUpdate(response);
                break;
            case ACTION_UPDATE_VOUCHER_DETAIL:
                progressDialog.dismiss();
                afterVoucherCreateAndUpdate(response);
                break;
        }
    }

    /**
     * this method displays a dialog for the create / update response from server.
     * @param response
     */
    private void afterVoucherCreateAndUpdate(String response) {
        try {
            // The reply must be JSON with a boolean "status" and a string "message"; any other
            // reply throws, is printed below, and no dialog appears, though the progress dialog is
            // already closed.
            JSONObject object = new JSONObject(response);
            if (object.getBoolean("status")) {
                showDealRedeemStatusDialog(object.getString("message"), true);
            } else {
                showDealRedeemStatusDialog(object.getString("message"), false);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * showDealRedeemStatusDialog - for show custom status dialog, @param status.
     * @param message
     * @param status
     */
    public void showDealRedeemStatusDialog(String message, final boolean status) {

        // Builds the dialog on the host activity, so the fragment must still be attached when the
        // response arrives.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout_deal_redeem_status);

        // The window attributes are copied, then widened to full width and centered; the
        // transparent background lets the layout's own background show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button okButton = dialog.findViewById(R.id.btnOk);
        TextView redeemDealMsg = dialog.findViewById(R.id.redeemDealMsgText);
        TextView dealDateTV = dialog.findViewById(R.id.dealRedeemDateText);
        ImageView statusIcon = dialog.findViewById(R.id.status_icon_image);
        redeemDealMsg.setText(message);
        // On success the date line is shown empty with a success icon; on failure it is hidden and
        // an error icon is used.
        if(status) {
            dealDateTV.setVisibility(View.VISIBLE);
            dealDateTV.setText("");
            statusIcon.setImageResource(R.drawable.deal_success_right_icon);
        } else {
            dealDateTV.setVisibility(View.GONE);
            dealDateTV.setText("");
            statusIcon.setImageResource(R.drawable.deal_error_cross_icon);
        }
        // Update mode hides the date line whatever the status.
        if(isFromUpdate) {
            dealDateTV.setVisibility(View.GONE);
            dealDateTV.setText("");
        }

        dialog.show();
        // The listener is attached after show, which still works because clicks only arrive later
        // on the UI thread.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Only success posts a DealListRefreshEvent on the Otto bus, so subscribers reload
                // the deal list, and then closes the activity; on failure the dialog closes and
                // the form stays open for correction.
                if(status){
                    DealListRefreshEvent dealListRefreshEvent = new DealListRefreshEvent();
                    Utils.getOttoBusInstance().post(dealListRefreshEvent);
                    getActivity().finish();
                }
            }
        });
    }
}
