/*
 * Looks up a deal or voucher code, typed in or scanned, and reacts to the server's answer. A typed
 * code enables the submit image once it has at least 10 characters; a scanned code comes back
 * through onActivityResult from ScanQRCodeActivity. Both paths set dealCode and isFromQRcode, then
 * getData POSTs {"code": dealCode} as JSON with a progress dialog showing. updateUi shows a server
 * "error" as a dialog for scans and as inline text for typed codes. An already-redeemed code gets
 * a status dialog; any other successful lookup opens DealDetailActivity with the parsed model and
 * the code.
 */
package com.paytm.merchants.fragments.deals;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.addqrcode.ScanQRCodeActivity;
import com.paytm.merchants.activities.deals.DealDetailActivity;
import com.paytm.merchants.models.deals.DealDetailModel;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemDealFragment extends Fragment {
    public static final int ACTION_GET_DEAL_REDEEM_DETAIL = 1;
    /**
     * Request code for the scanner activity, matched in onActivityResult.
     */
    public static final int ACTION_SCAN_DEAL_CODE = 300;
    /**
     * isFromQRcode decides whether server errors appear in a dialog or inline.
     * isEnableDealCodeSubmit is kept in step with the code length by the text watcher.
     */
    public boolean isFirstTime = true, isFromQRcode, isEnableDealCodeSubmit;
    public boolean isFromPullToRefresh = false;
    public int mTabID;
    public ProgressDialog progressDialog;
    public LinearLayout scanQRCodeLinearLayout;
    public ImageView dealCodeImage;
    public EditText edtDealCode;
    public TextView errorMsgDealCodeText;
    /**
     * The last submitted code, typed or scanned. It is sent in the request body and forwarded to
     * the detail screen.
     */
    public String dealCode;

    public RedeemDealFragment() {
        // Required empty public constructor
    }

    public static RedeemDealFragment newInstance(int tabID) {
        RedeemDealFragment fragment = new RedeemDealFragment();
        Bundle args = new Bundle();
        args.putInt("tab_id", tabID);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Utils.getOttoBusInstance().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mTabID = bundle.getInt("tab_id");
        isFirstTime = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragView = inflater.inflate(R.layout.fragment_redeem_deal_layout, container, false);
        scanQRCodeLinearLayout = (LinearLayout) fragView.findViewById(R.id.scanQRCodeLinearLayout);
        edtDealCode = (EditText) fragView.findViewById(R.id.edtDealCode);
        dealCodeImage = (ImageView) fragView.findViewById(R.id.dealCodeImage);
        errorMsgDealCodeText = (TextView) fragView.findViewById(R.id.errorMsgDealCodeText);
        // One progress dialog per view, shown by each request and dismissed by whichever listener
        // fires.
        progressDialog = Utils.creatingProgressDialog(getActivity(), null, null);
        setHasOptionsMenu(false);
        scanQRCodeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addQRCodeIntent = new Intent(getActivity(), ScanQRCodeActivity.class);
                addQRCodeIntent.putExtra("fromType", 4);
                // Started from the fragment, so the result returns to this fragment's
                // onActivityResult with ACTION_SCAN_DEAL_CODE.
                startActivityForResult(addQRCodeIntent, ACTION_SCAN_DEAL_CODE);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        edtDealCode.addTextChangedListener(new TextWatcher() {
            // Runs after every edit and hides any earlier error. Only the length is checked: 9
            // characters leave submit disabled, and the 10th enables it and swaps in the enabled
            // image.
            public void afterTextChanged(Editable s) {
                errorMsgDealCodeText.setVisibility(View.GONE);
                if (s.toString().length() >= 10) {
                    isEnableDealCodeSubmit = true;
                    dealCodeImage.setImageResource(R.drawable.enable_deal_code_btn);
                } else {
                    isEnableDealCodeSubmit = false;
                    dealCodeImage.setImageResource(R.drawable.disable_deal_code_btn);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        dealCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorMsgDealCodeText.setVisibility(View.GONE);
                // The submitted code is read from the field at tap time, not when the watcher ran.
                if (isEnableDealCodeSubmit) {
                    dealCode = edtDealCode.getEditableText().toString();
                    isFromQRcode = false;
                    getData(ACTION_GET_DEAL_REDEEM_DETAIL);
                } else if (!isEnableDealCodeSubmit) {
                    errorMsgDealCodeText.setVisibility(View.VISIBLE);
                    errorMsgDealCodeText.setText("Invalid Deal/Voucher code!");
                }

            }
        });
        return fragView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTION_SCAN_DEAL_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // With RESULT_OK, the extras are expected to carry the scanned code under
                // "DEALCODE"; any other result code is ignored.
                Bundle bundle = data.getExtras();
                dealCode = (String) bundle.get("DEALCODE");
                isFromQRcode = true;
                getData(ACTION_GET_DEAL_REDEEM_DETAIL);
            }
        }
    }


    /**
     * When offline, it shows a toast and returns before the progress dialog or keyboard are
     * touched.
     */
    public void getData(int action) {
        if (!Utils.isNetworkEnabled(getActivity())) {
            ToastUtils.showToast(getActivity(), getString(R.string.error_heading));
            return;
        }
        switch (action) {

            case ACTION_GET_DEAL_REDEEM_DETAIL: {
                progressDialog.show();
                Utils.hideKeyboard(getActivity());
                String url = UrlBuilder.getDealRedeemUrl(getActivity());
                // The body is {"code": dealCode}; a JSONException here is only printed, and the
                // request is still sent.
                JSONObject postParam = new JSONObject();
                try {
                    postParam.put("code", dealCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> headerMap = new HashMap<>();
                // The body is a raw JSON string, so the content type is set as a header.
                headerMap.put("Content-Type", "application/json");
                StringRequest redeemDealRequest = new StringRequest(getActivity(), Request.Method.POST, url, getResponseListener(action), getErrorListener());
                redeemDealRequest.setBody(postParam.toString());
                redeemDealRequest.setHeader(headerMap);
                VolleyWrapper.getRequestQueue().add(redeemDealRequest);
            }
            break;


        }

    }


    private Response.Listener<String> getResponseListener(final int action) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response is handled only while the fragment is attached to an activity;
                // exceptions from updateUi are printed.
                if (getActivity() != null && isAdded()) {
                    try {
                        updateUi(action, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    private Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null && isAdded()) {
                    ToastUtils.showToast(getActivity(), getString(R.string.error_in_request));
                }
                // Dismissed whether or not the fragment is still attached.
                progressDialog.dismiss();
            }
        };
    }


    private void updateUi(int action, String response) {
        Log.d("response", response);

        switch (action) {
            case ACTION_GET_DEAL_REDEEM_DETAIL:
                progressDialog.dismiss();
                try {
                    JSONObject responseJsonObj = new JSONObject(response);
                    // The "error" key is checked before Gson parsing, so error replies never reach
                    // DealDetailModel.
                    if (responseJsonObj.has("error")) {
                        String errorMsg = responseJsonObj.getString("error");
                        if (isFromQRcode) {
                            showDealRedeemErrorDialog(errorMsg);
                        } else {
                            errorMsgDealCodeText.setVisibility(View.VISIBLE);
                            errorMsgDealCodeText.setText(errorMsg);
                        }
                    } else {
                        DealDetailModel dealDetailModel = new Gson().fromJson(response, DealDetailModel.class);
                        // The status is compared case-insensitively. A reply with neither an
                        // "error" key nor a success status only dismisses the progress dialog.
                        if (dealDetailModel.getStatus().equalsIgnoreCase("success")) {
                            // An already-redeemed code shows the status dialog and stays here. Any
                            // other code opens the detail screen with the model and the code it
                            // was fetched for.
                            if (dealDetailModel.isIs_redeemed()) {
                                showDealRedeemStatusDialog(dealDetailModel);
                            } else {
                                Intent dealDetailIntent = new Intent(getActivity(), DealDetailActivity.class);
                                dealDetailIntent.putExtra("dealDetail", dealDetailModel);
                                dealDetailIntent.putExtra("dealCode", dealCode);
                                getActivity().startActivity(dealDetailIntent);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Uses the same layout as the status dialog, with the date line hidden and a cross icon shown.
     */
    public void showDealRedeemErrorDialog(String msg) {
        final Dialog alertDialog = new Dialog(getActivity());
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.dialog_layout_deal_redeem_status);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(layoutParams);
        // Colour 0 is fully transparent, so only the layout's own background is drawn around the
        // content.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Button btnOk = (Button) alertDialog.findViewById(R.id.btnOk);
        TextView redeemDealMsgText = (TextView) alertDialog.findViewById(R.id.redeemDealMsgText);
        TextView dealRedeemDateText = (TextView) alertDialog.findViewById(R.id.dealRedeemDateText);
        ImageView status_icon_image = (ImageView) alertDialog.findViewById(R.id.status_icon_image);
        redeemDealMsgText.setText(msg);
        dealRedeemDateText.setVisibility(View.GONE);
        status_icon_image.setImageResource(R.drawable.deal_error_cross_icon);
        alertDialog.show();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows the server message and the redeemed date in a full-width dialog, centred on screen.
     */
    public void showDealRedeemStatusDialog(DealDetailModel dealDetailModel) {
        final Dialog alertDialog = new Dialog(getActivity());
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.dialog_layout_deal_redeem_status);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(layoutParams);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Button btnOk = (Button) alertDialog.findViewById(R.id.btnOk);
        TextView redeemDealMsgText = (TextView) alertDialog.findViewById(R.id.redeemDealMsgText);
        TextView dealRedeemDateText = (TextView) alertDialog.findViewById(R.id.dealRedeemDateText);
        ImageView status_icon_image = (ImageView) alertDialog.findViewById(R.id.status_icon_image);
        redeemDealMsgText.setText(dealDetailModel.getMessage());
        try {
            dealRedeemDateText.setVisibility(View.VISIBLE);
            // Keeps the part of redeemed_at before "T", formats it with "dd MMM yyyy" and prefixes
            // it with "Expired at ". On any exception the date line stays visible without this
            // text.
            String[] redeemedAt = dealDetailModel.getRedeemed_at().split("T");
            dealRedeemDateText.setText("Expired at " + Utils.formatDealDate(redeemedAt[0], "dd MMM yyyy"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        alertDialog.show();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bus registration in onAttach.
        Utils.getOttoBusInstance().unregister(this);
    }


}
