/*
 * Drives a form for creating a new deal or editing an existing one, picked by the "isFromUpdate"
 * argument. In create mode it fetches deal types from the server, fills the spinner with them, and
 * turns the chosen type's input fields into up to two visible rows. Typing in those rows rebuilds
 * the deal name from the type's name format. The submit button runs a validation check, then
 * getData sends a POST (create) or PATCH (update), each tagged with an action id. The response
 * listener hands that id to updateUi, which shows a result dialog that may refresh the deal list
 * and close the activity.
 */
package com.paytm.merchants.fragments.deals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.models.deals.DealProducts;
import com.paytm.merchants.models.deals.DealType;
import com.paytm.merchants.models.deals.InputFieldDealType;
import com.paytm.merchants.models.deals.ResponseDealType;
import com.paytm.merchants.models.event.DealListRefreshEvent;
import com.paytm.merchants.models.response.NewMerchantAccountInfo;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the date row, the close icon and the submit button, all routed through
 * onClick.
 */
public class SACreateDealFragment extends Fragment implements View.OnClickListener {

    /**
     * Action ids passed to getData and captured by getResponseListener, so each server reply is
     * routed to the matching branch of updateUi.
     */
    public static final int ACTION_GET_DEAL_TYPE_LIST = 0x1;
    public static final int ACTION_CREATE_NEW_DEAL = 0x2;
    public static final int ACTION_UPDATE_DEAL_DETAIL = 0x3;
    /**
     * Holds the deal type whose format and input fields setDealNameTextFormat reads;
     * setInputFieldsData replaces it whenever the spinner selection changes.
     */
    public DealType mySelectedDealType = new DealType();
    public ProgressDialog progressDialog;
    public EditText txt_DealName;
    public Spinner spnDealName;

    /**
     * Deal passed in through the "dealDetailData" argument; only read in update mode, where it
     * fills the form and supplies the id for the PATCH URL.
     */
    public DealProducts dealProductDetail;
    public EditText edtDealPrice, edtDiscountPrice, edtDealDate, edtNoOfDays, edtDealQuantity, edtDealTandCText;
    public LinearLayout mLLDate;
    public RelativeLayout deal_price_relative_layout, deal_discount_price_relative_layout;
    public TextView dealPriceText, dealPriceCurrencyText, discountPriceText, discountPriceCurrencyText, select_deal_label_text;
    public ImageView closeDealImage, dealPriceDividerImage, discountPriceDividerImage;
    public AlertDialog mAlertDialog;
    public LinearLayout dealPriceDiscountMainLayout;
    /**
     * Chooses the whole flow: which validation runs, which request is sent, and whether the
     * success dialog hides its date line.
     */
    public boolean isFromUpdate = false;
    public Button btnCreateUpdateDeal;
    public String selectedDealType, deal_voucher_type;

    public static SACreateDealFragment newInstance() {
        SACreateDealFragment fragment = new SACreateDealFragment();
        return fragment;
    }

    /**
     * Clearing the two price fields fires their watchers, which rebuild the name from the format
     * with blanks. Because the name field is cleared last, it ends up empty.
     */
    private void clearInputFields() {
        edtDealPrice.setText("");
        edtDiscountPrice.setText("");
        txt_DealName.setText("");
    }

    /**
     * Checks run in this order and stop at the first failure, so only one toast shows. The price
     * and discount are each required only while their row is visible. Exactly one of fixed date or number of
     * days must be filled. Zero days passes, and only values above 365 are refused.
     */
    private boolean isValidCheck() {

        if (edtDealPrice.getEditableText().toString().equalsIgnoreCase("") && deal_price_relative_layout.getVisibility() == View.VISIBLE) {
            ToastUtils.showToast(getActivity(), "Please Enter all mandatory field");
            return false;
        } else if (edtDiscountPrice.getEditableText().toString().equalsIgnoreCase("") && deal_discount_price_relative_layout.getVisibility() == View.VISIBLE) {
            ToastUtils.showToast(getActivity(), "Please Enter all mandatory field");
            return false;
        } else if (edtDealDate.getEditableText().toString().equalsIgnoreCase("") && edtNoOfDays.getEditableText().toString().equalsIgnoreCase("")) {
            ToastUtils.showToast(getActivity(), "Please Enter either Fixed Date or No of Days");
            return false;
        } else if (!edtDealDate.getEditableText().toString().equalsIgnoreCase("") && !edtNoOfDays.getEditableText().toString().equalsIgnoreCase("")) {
            ToastUtils.showToast(getActivity(), "Please Enter either Fixed Date or No of Days");
            return false;
        } else if (edtDealQuantity.getEditableText().toString().equalsIgnoreCase("")) {
            ToastUtils.showToast(getActivity(), "Please Enter Deal Quantity");
            return false;
        } else if (edtDealTandCText.getEditableText().toString().equalsIgnoreCase("")) {
            ToastUtils.showToast(getActivity(), "Please Enter Terms and Conditions");
            return false;
        } else if (!TextUtils.isEmpty(edtNoOfDays.getEditableText().toString()) && Long.parseLong(edtNoOfDays.getEditableText().toString()) > 365) {
            ToastUtils.showToast(getActivity(), "Please Enter days within 1 year");
            return false;
        } else if (txt_DealName.getEditableText().toString().equalsIgnoreCase("")) {
            ToastUtils.showToast(getActivity(), "Please Enter Deal Name");
            return false;
        }

        return true;
    }

    /**
     * Used in update mode, where the price rows and terms field are hidden or disabled, so those
     * checks are dropped. The date-or-days, quantity, 365-day and name rules match isValidCheck
     * and run in the same stop-at-first-failure order.
     */
    private boolean isValidUpdationCheck() {

        if (edtDealDate.getEditableText().toString().equalsIgnoreCase("") && edtNoOfDays.getEditableText().toString().equalsIgnoreCase("")) {
            ToastUtils.showToast(getActivity(), "Please Enter either Fixed Date or No of Days");
            return false;
        } else if (!edtDealDate.getEditableText().toString().equalsIgnoreCase("") && !edtNoOfDays.getEditableText().toString().equalsIgnoreCase("")) {
            ToastUtils.showToast(getActivity(), "Please Enter either Fixed Date or No of Days");
            return false;
        } else if (edtDealQuantity.getEditableText().toString().equalsIgnoreCase("")) {
            ToastUtils.showToast(getActivity(), "Please Enter Deal Quantity");
            return false;
        } else if (!TextUtils.isEmpty(edtNoOfDays.getEditableText().toString()) && Long.parseLong(edtNoOfDays.getEditableText().toString()) > 365) {
            ToastUtils.showToast(getActivity(), "Please Enter days within 1 year");
            return false;
        } else if (txt_DealName.getEditableText().toString().equalsIgnoreCase("")) {
            ToastUtils.showToast(getActivity(), "Please Enter Deal Name");
            return false;
        }

        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_deal, container, false);
        // The progress dialog is created here, before any request, because getData and both
        // listeners use it.
        progressDialog = Utils.creatingProgressDialog(getActivity(), null, null);
        return returnView(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds every view, reads the arguments, then fills the form for update mode or requests the
     * deal types for create mode. The text watchers go on last, so the update-mode setText calls
     * do not trigger a name rebuild.
     */
    private View returnView(View view) {
        closeDealImage = view.findViewById(R.id.closeDealImage);
        edtDealPrice = view.findViewById(R.id.edtDealPrice);
        edtDiscountPrice = view.findViewById(R.id.edtDiscountPrice);
        edtDealDate = view.findViewById(R.id.edtDealDate);
        edtNoOfDays = view.findViewById(R.id.edtNoOfDays);
        edtDealQuantity = view.findViewById(R.id.edtDealQuantity);
        edtDealTandCText = view.findViewById(R.id.edtDealTandCText);
        spnDealName = view.findViewById(R.id.spnDealName);
        mLLDate = view.findViewById(R.id.ll_date);
        deal_price_relative_layout = view.findViewById(R.id.deal_price_relative_layout);
        deal_discount_price_relative_layout = view.findViewById(R.id.deal_discount_price_relative_layout);
        dealPriceText = view.findViewById(R.id.dealPriceText);
        dealPriceCurrencyText = view.findViewById(R.id.dealPriceCurrencyText);
        dealPriceDividerImage = view.findViewById(R.id.dealPriceDividerImage);
        discountPriceText = view.findViewById(R.id.discountPriceText);
        discountPriceCurrencyText = view.findViewById(R.id.discountPriceCurrencyText);
        discountPriceDividerImage = view.findViewById(R.id.discountPriceDividerImage);
        txt_DealName = view.findViewById(R.id.txt_DealName);
        select_deal_label_text = view.findViewById(R.id.select_deal_label_text);
        dealPriceDiscountMainLayout = view.findViewById(R.id.dealPriceDiscountMainLayout);
        btnCreateUpdateDeal = view.findViewById(R.id.btnCreateUpdateDeal);

        mLLDate.setOnClickListener(this);
        closeDealImage.setOnClickListener(this);
        btnCreateUpdateDeal.setOnClickListener(this);
        Bundle bundle = getArguments();
        // With no arguments, isFromUpdate stays false and the fragment runs in create mode.
        if (bundle != null) {
            deal_voucher_type = bundle.getString("deal_voucher_type");
            isFromUpdate = bundle.getBoolean("isFromUpdate", false);
            dealProductDetail = (DealProducts) bundle.getSerializable("dealDetailData");
        }

        if (isFromUpdate) {

            // The type spinner and both price rows are hidden, so only the name, quantity, expiry
            // and disabled terms stay on screen.
            if (dealProductDetail != null) {
                select_deal_label_text.setVisibility(View.GONE);
                spnDealName.setVisibility(View.GONE);
                dealPriceDiscountMainLayout.setVisibility(View.GONE);

                txt_DealName.setText(dealProductDetail.getName());
                edtDealQuantity.setText(dealProductDetail.getQuantity());
                edtDealTandCText.setText(Html.fromHtml(dealProductDetail.getTerms_and_condition()));
                edtDealTandCText.setEnabled(false);
                btnCreateUpdateDeal.setText(getString(R.string.update_deal_text));
                // Expiry values longer than four characters are taken as dates and reformatted
                // into the date field; shorter values such as "30" go into the days field. This
                // mirrors the length test getData uses when sending.
                if (dealProductDetail.getCode_expiry_value().length() > 4) {
                    edtDealDate.setText(Utils.getChangeSpecificDateDeals(dealProductDetail.getCode_expiry_value(), null, false));
                } else {
                    edtNoOfDays.setText(dealProductDetail.getCode_expiry_value());
                }
            }
        } else {
            getData(ACTION_GET_DEAL_TYPE_LIST);
        }

        // Each edit to either price rebuilds the deal name, so the name field always reflects the
        // current inputs of the selected format.
        edtDealPrice.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                setDealNameTextFormat();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        edtDiscountPrice.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                setDealNameTextFormat();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        return view;
    }

    /**
     * ArrayAdapter labels each spinner row with DealType.toString(). Whenever the spinner reports
     * a selection, the chosen type's fields are rebuilt.
     */
    private void setSpinnerData(List<DealType> mDealType) {
        ArrayAdapter<DealType> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mDealType);
        spnDealName.setAdapter(dataAdapter);

        spnDealName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                DealType selectedItemText = (DealType) spnDealName.getSelectedItem();
                setInputFieldsData(selectedItemText);
            }


            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Applies the first type straight away, so the rows and name format match what the spinner
        // shows before any user action. An empty list leaves the form as it was.
        if (!mDealType.isEmpty()) {
            setInputFieldsData(mDealType.get(0));
        }

    }

    /**
     * mySelectedDealType is set before clearInputFields on purpose: clearing fires the price
     * watchers, and they must read the new type's format. When the field list is null, both rows
     * keep their earlier visibility.
     */
    private void setInputFieldsData(DealType mDealType) {
        mySelectedDealType = mDealType;
        List<InputFieldDealType> mInputFieldDealType = mDealType.getDetail().getInput_field();
        clearInputFields();
        if (mInputFieldDealType != null) {
            // Both rows are hidden first and shown again only for fields that exist. A type with
            // one field shows just the price row; fields past the second are ignored.
            deal_price_relative_layout.setVisibility(View.GONE);
            deal_discount_price_relative_layout.setVisibility(View.GONE);
            for (int i = 0; i < mInputFieldDealType.size(); i++) {
                InputFieldDealType inputFieldDealType = mInputFieldDealType.get(i);
                if (i == 0) {
                    deal_price_relative_layout.setVisibility(View.VISIBLE);
                    dealPriceText.setText(inputFieldDealType.getTitle());
                    // A "text" field has no currency, so the currency label and divider beside it
                    // are hidden.
                    if (inputFieldDealType.getType().equalsIgnoreCase("text")) {
                        dealPriceCurrencyText.setVisibility(View.GONE);
                        dealPriceDividerImage.setVisibility(View.GONE);
                    }
                    setInputTypeKeyboard(edtDealPrice, inputFieldDealType.getType());
                } else if (i == 1) {
                    deal_discount_price_relative_layout.setVisibility(View.VISIBLE);
                    discountPriceText.setText(inputFieldDealType.getTitle());
                    if (inputFieldDealType.getType().equalsIgnoreCase("text")) {
                        discountPriceCurrencyText.setVisibility(View.GONE);
                        discountPriceDividerImage.setVisibility(View.GONE);
                    }
                    setInputTypeKeyboard(edtDiscountPrice, inputFieldDealType.getType());
                }
            }
        }
    }


    /**
     * Builds the name by swapping each field's placeholder for what the user typed. For example,
     * with format "Get {a} for {b}" and key fields "a" and "b", typing 100 and 80 gives "Get 100
     * for 80". "{merchant_name}" is then replaced with the display name of the first stored
     * account.
     */
    private void setDealNameTextFormat() {
        String mySelectedDealTypeFormat = mySelectedDealType.getDetail().getDeal_name_format();
        List<InputFieldDealType> mInputFieldDealType = mySelectedDealType.getDetail().getInput_field();
        String finalDealName = "";
        if (mInputFieldDealType != null) {
            for (int i = 0; i < mInputFieldDealType.size(); i++) {
                InputFieldDealType inputFieldDealType = mInputFieldDealType.get(i);
                String key_field = "{" + inputFieldDealType.getKey_field() + "}";
                if (i == 0) {
                    // The first substitution starts from the raw format and the second starts from
                    // that result, so later fields build on the earlier replacement.
                    finalDealName = mySelectedDealTypeFormat.replace(key_field, edtDealPrice.getEditableText().toString());
                } else if (i == 1) {
                    finalDealName = finalDealName.replace(key_field, edtDiscountPrice.getEditableText().toString());
                }
            }
        }

        // Failure to parse the stored account JSON, or an empty account array, is caught here. The
        // name field is then left unchanged, because setText sits inside the try.
        try {
            String user_info_json = AppSharedPreference.getString("user_info_json", "", getActivity());
            NewMerchantAccountInfo[] accountInfo = new Gson().fromJson(user_info_json, NewMerchantAccountInfo[].class);
            finalDealName = finalDealName.replace("{merchant_name}", accountInfo[0].merchant.display_name);
            txt_DealName.setText(finalDealName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only "number" (any case) gets a numeric keyboard; every other type, including "text", falls
     * back to plain text.
     */
    private void setInputTypeKeyboard(EditText mEditext, String mKeyboardType) {
        if (mKeyboardType.equalsIgnoreCase("number")) {
            mEditext.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            mEditext.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * With no network only a toast is shown and no request is queued. Each branch builds a
     * StringRequest whose listener captures the id, so the reply reaches the matching case in
     * updateUi.
     */
    public void getData(int id) {
        if (!Utils.isNetworkEnabled(getActivity())) {
            ToastUtils.showToast(getActivity(), getString(R.string.error_heading));
        } else {
            if (id == ACTION_GET_DEAL_TYPE_LIST) {
                progressDialog.show();
                String url = UrlBuilder.getDealTypeFieldsUrl(getActivity());
                StringRequest stringRequest = new StringRequest(getActivity(), Request.Method.GET, url,
                        getResponseListener(id), getErrorListener());
                VolleyWrapper.getRequestQueue().add(stringRequest);
            } else if (id == ACTION_CREATE_NEW_DEAL) {
                String url = UrlBuilder.getCreateNewDealUrl(getActivity());
                // Validity is empty unless exactly one of date or days is filled, so the request
                // is not sent if both or neither are set.
                String selectValidity = selectValidityDateOption();
                if (selectValidity.equalsIgnoreCase("")) {
                    ToastUtils.showToast(getActivity(), "enter valid date");
                } else {
                    Utils.hideKeyboard(getActivity());
                    // A picked date such as "05 Mar 2025" is 11 characters and gets converted. A
                    // day count of at most 365 has at most three characters and is sent unchanged.
                    if (selectValidity.length() > 4) {
                        selectValidity = Utils.changeSpecificDateDeals(selectValidity, null, false);
                    }
                    // The keyboard is hidden and the spinner shown only once the request is
                    // certain to be sent, so an early return leaves neither behind.
                    progressDialog.show();

                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The create body nests the fields under "data" beside a fixed
                        // "deal_type". The prices are not sent here; they only shape the deal
                        // name.
                        jsonObject.put("deal_type", "deal");

                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("name", txt_DealName.getEditableText().toString());
                        jsonObject1.put("validity", selectValidity);
                        jsonObject1.put("quantity", edtDealQuantity.getEditableText().toString());
                        jsonObject1.put("terms_and_condition", edtDealTandCText.getEditableText().toString());
                        jsonObject.put("data", jsonObject1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");

                    StringRequest stringRequest = new StringRequest(getActivity(), Request.Method.POST, url, getResponseListener(id),
                            getErrorListener());
                    stringRequest.setBody(jsonObject.toString());
                    stringRequest.setHeader(headers);
                    VolleyWrapper.getRequestQueue().add(stringRequest);
                }
            } else if (id == ACTION_UPDATE_DEAL_DETAIL) {
                String selectValidity = selectValidityDateOption();
                if (selectValidity.equalsIgnoreCase("")) {
                    ToastUtils.showToast(getActivity(), "enter valid date");
                } else if (dealProductDetail == null) {
                    ToastUtils.showToast(getActivity(), "deal detail not found");
                } else {
                    Utils.hideKeyboard(getActivity());
                    if (selectValidity.length() > 4) {
                        selectValidity = Utils.changeSpecificDateDeals(selectValidity, null, false);
                    }
                    progressDialog.show();

                    String url = UrlBuilder.getUpdateDealUrl(getActivity(), dealProductDetail.getId());

                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The update body is flat with "u_"-prefixed keys. Terms and conditions
                        // are not sent, matching the disabled field.
                        jsonObject.put("u_name", txt_DealName.getEditableText().toString());
                        jsonObject.put("u_validity", selectValidity);
                        jsonObject.put("u_quantity", edtDealQuantity.getEditableText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");

                    StringRequest stringRequest = new StringRequest(getActivity(), Request.Method.PATCH, url, getResponseListener(id),
                            getErrorListener());
                    stringRequest.setBody(jsonObject.toString());
                    stringRequest.setHeader(headers);
                    VolleyWrapper.getRequestQueue().add(stringRequest);
                }
            }
        }
    }

    /**
     * Returns the date text when only the date is filled and the days text when only the days are
     * filled. Both filled or both empty returns "", which getData rejects.
     */
    private String selectValidityDateOption() {
        String selectValidity = "";
        if (!edtDealDate.getEditableText().toString().equalsIgnoreCase("") && edtNoOfDays.getEditableText().toString().equalsIgnoreCase("")) {
            selectValidity = edtDealDate.getEditableText().toString();
        } else if (edtDealDate.getEditableText().toString().equalsIgnoreCase("") && !edtNoOfDays.getEditableText().toString().equalsIgnoreCase("")) {
            selectValidity = edtNoOfDays.getEditableText().toString();
        }
        return selectValidity;
    }

    /**
     * The progress dialog is dismissed before parsing, so it closes even if updateUi throws. Any
     * exception from updateUi is logged here instead of reaching Volley.
     */
    private Response.Listener getResponseListener(final int id) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    updateUi(id, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * On a network or HTTP error the spinner is dismissed and the error logged. No message is
     * shown and the form stays as it was, ready for another try.
     */
    private Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDialog.dismiss();
            }
        };
    }

    private void updateUi(int id, String response) {
        switch (id) {
            case ACTION_GET_DEAL_TYPE_LIST:
                progressDialog.dismiss();
                try {
                    // A reply without "data" is skipped silently. With "data" present, "status"
                    // must also be there, or getBoolean throws into the catch below.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("data")) {
                        String data = jsonObject.getString("data");
                        boolean status = jsonObject.getBoolean("status");
                        ResponseDealType mDealTypeLists = new Gson().fromJson(data, ResponseDealType.class);

                        if (status) {
                            // Only a true status fills the spinner. A false status keeps the
                            // spinner empty and shows a toast.
                            setSpinnerData(mDealTypeLists.getDEAL_PRODUCT().getDeal_types());
                        } else {
                            ToastUtils.showToast(getActivity(), "deal type list not found");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Create and update share the same result handling; isFromUpdate decides the dialog
            // differences inside it.
            case ACTION_CREATE_NEW_DEAL:
                progressDialog.dismiss();
                afterDealCreateAndUpdate(response);
                break;

            case ACTION_UPDATE_DEAL_DETAIL:
                progressDialog.dismiss();
                afterDealCreateAndUpdate(response);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_date:
                showDatePicker();
                break;

            case R.id.closeDealImage:
                // Closing finishes the hosting activity without saving or asking.
                getActivity().finish();
                break;

            case R.id.btnCreateUpdateDeal:
                // Validation runs before getData, and getData repeats the date-or-days test, so a
                // bad state gets two layers of messages.
                if (isFromUpdate) {
                    if (isValidUpdationCheck()) {
                        getData(ACTION_UPDATE_DEAL_DETAIL);
                    }
                } else {
                    if (isValidCheck()) {
                        getData(ACTION_CREATE_NEW_DEAL);
                    }
                }
                break;
        }
    }

    /**
     * The guard stops a second picker from opening while one is already showing. Otherwise a fresh
     * dialog is built every time, starting at the default date.
     */
    private void showDatePicker() {
        final DatePicker start;
        if (mAlertDialog == null || !mAlertDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            LayoutInflater mLayoutInflater = getActivity().getLayoutInflater();
            View view = mLayoutInflater.inflate(R.layout.dialog_custom_deal_date, null, false);
            builder.setView(view);
            start = view.findViewById(R.id.dateStart);
            // Past days cannot be picked; today is the earliest allowed date.
            start.setMinDate(new Date(System.currentTimeMillis()).getTime());

            // the positive button's listener is set on show so the dialog stays under our control
            builder.setPositiveButton(getString(R.string.ok), null);
            mAlertDialog = builder.create();
            mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button button = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The pattern gives text such as "05 Mar 2025", which is longer than
                            // four characters, so getData treats it as a date and converts it. The
                            // month name follows the device's default locale.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                            String strDate = sdf.format(Utils.getDateFromDatePicket(start));
                            edtDealDate.setText(Html.fromHtml(strDate));
                            // Dismissing only after the date is written means a tap on OK always
                            // fills the field before the dialog closes.
                            mAlertDialog.dismiss();
                        }
                    });
                }
            });

            // Back can cancel the picker, but taps outside it are ignored.
            mAlertDialog.setCancelable(true);
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.show();
        }
    }


    /**
     * Requires "status" and "message" in the reply; if either is missing or the body is not JSON,
     * the exception is only logged and no dialog appears.
     */
    private void afterDealCreateAndUpdate(String response) {
        try {
            JSONObject result = new JSONObject(response);
            boolean status = result.getBoolean("status");
            if (status) {
                showDealRedeemStatusDialog(result.getString("message"), true);
            } else {
                showDealRedeemStatusDialog(result.getString("message"), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a centred, full-width, untitled dialog with the server message and a success or error
     * icon. The status is copied into a final local so the OK handler can read it.
     */
    public void showDealRedeemStatusDialog(String mMessage, boolean mStatus) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout_deal_redeem_status);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final boolean dealRedeemStatus = mStatus;
        Button btnOk = dialog.findViewById(R.id.btnOk);
        TextView redeemDealMsgText = dialog.findViewById(R.id.redeemDealMsgText);
        TextView dealRedeemDateText = dialog.findViewById(R.id.dealRedeemDateText);
        ImageView status_icon_image = dialog.findViewById(R.id.status_icon_image);
        redeemDealMsgText.setText(mMessage);

        // Success shows the date line but leaves it empty; failure hides it. In both cases the
        // text is cleared.
        if (mStatus) {
            dealRedeemDateText.setVisibility(View.VISIBLE);
            dealRedeemDateText.setText("");
            status_icon_image.setImageResource(R.drawable.deal_success_right_icon);
        } else {
            dealRedeemDateText.setVisibility(View.GONE);
            dealRedeemDateText.setText("");
            status_icon_image.setImageResource(R.drawable.deal_error_cross_icon);
        }

        // Update mode always hides the date line, whatever the result.
        if (isFromUpdate) {
            dealRedeemDateText.setVisibility(View.GONE);
            dealRedeemDateText.setText("");
        }

        dialog.show();

        // The listener is attached after show(); the button exists from setContentView, so the
        // order makes no difference to taps.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Only success posts DealListRefreshEvent on the Otto bus so the deal list
                // reloads, then finishes the activity. After a failure only the dialog closes and
                // the form stays open for changes.
                if (dealRedeemStatus) {
                    DealListRefreshEvent mDealListRefreshEvent = new DealListRefreshEvent();
                    Utils.getOttoBusInstance().post(mDealListRefreshEvent);
                    getActivity().finish();
                }
            }
        });
    }
}
