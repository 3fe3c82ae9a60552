/*
 * Runs a merchant onboarding screen with four steps: a referral choice, then business, financial
 * and warehouse details, each with document photos, and each sent to the server. On every resume
 * that is not a return from the gallery, it fetches the merchant account and caches the raw JSON
 * in shared preferences. It then fills every section from that JSON, using the per-section status
 * codes 0 to 3 to pick which section opens and which documents can still be uploaded. Submit
 * buttons first run a validator that returns false only when the section is complete, then send a
 * multipart PUT; a success reply fetches the account again so the whole form redraws. All requests
 * go through one Volley queue and share one progress dialog, and gallery picks return through
 * onActivityResult into path fields that the submit code later reads.
 */
package com.paytm.merchants.fragments.newsignup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.MultipartVolleyRequest;
import com.paytm.merchants.Network.OrderApiController;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.helpdesk.ImageGalleryActivity;
import com.paytm.merchants.activities.newsignup.FAQActivity;
import com.paytm.merchants.activities.newsignup.NewWebViewActivity;
import com.paytm.merchants.activities.newsignup.StartSellerActivity;
import com.paytm.merchants.adapters.FinancialSignupPagerAdapter;
import com.paytm.merchants.application.PaytmSellerApplication;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.newlogin.DocumentData;
import com.paytm.merchants.models.newlogin.ImageRecords;
import com.paytm.merchants.models.newlogin.NewStore;
import com.paytm.merchants.models.newlogin.NewValidateMerchant;
import com.paytm.merchants.models.newlogin.RejectDocData;
import com.paytm.merchants.models.response.Address;
import com.paytm.merchants.models.response.Finance;
import com.paytm.merchants.models.response.Kyc;
import com.paytm.merchants.models.response.MerchantInfo;
import com.paytm.merchants.models.response.NewMerchantAccountInfo;
import com.paytm.merchants.models.response.Warehouse;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.WrapContentViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is also the click listener for every tab, icon, button and link registered in
 * onClickListenerAction, so onClick dispatches on the tapped view's id.
 */
public class NewBusinessWarehouseFragment extends Fragment implements View.OnClickListener {

    /**
     * Request-type keys passed to getNewData or getNewMultipartData and switched on again in
     * updateNewUI or updateMultipartUi to route each reply; the same key must be used to send and
     * to handle a request, and the values only need to differ from each other.
     */
    public static final int ACTION_PINCODE_REQUEST = 1;
    public static final int ACTION_BUSINESS_INFO_DATA_SUBMIT = 3;
    public static final int ACTION_WAREHOUSE_INFO_DATA_SUBMIT = 4;
    public static final int ACTION_FINANCIAL_INFO_DATA_SUBMIT = 5;
    public static final int ACTION_PINCODE_WAREHOUSE_REQUEST = 6;
    public static final int ACTION_REFER_OR_BRAND_CODE_REQUEST = 7;
    public static final int ACTION_VALIDATE_MERCHANT = 8;
    public static final int ACTION_PINCODE_SERVICE_REQUEST = 9;
    public static final int ACTION_MERCHANT_DATA = 10;
    public static final int ACTION_UPLOADED_DOCUMENT_DATA = 11;
    public static final int ACTION_REJECTED_REASON_REQUEST = 12;
    /**
     * Hex colours parsed with Color.parseColor: red, yellow and green tint the status tags in
     * setStatusTag, while black and the grey text colour mark unlocked and locked fields in the
     * three isEnable field methods.
     */
    public static final String RED_COLOR = "#fd5c5c";
    public static final String YELLOW_COLOR = "#FFC107";
    public static final String GREEN_COLOR = "#8BC34A";
    public static final String BLUE_COLOR = "#00baf2";
    public static final String GREY_COLOR = "#999999";
    public static final String BLACK_COLOR = "#000000";
    public static final String GREY_TEXT_COLOR = "#676767";


    /**
     * Form inputs grouped by section: personal, business, warehouse and financial; the personal
     * ones are only filled from the account, the others are read straight into request parameters
     * by getNewMultipartData.
     */
    public EditText edtMerchantIdPersonalInfo, edtNamePersonalInfo, edtMobileNoPersonalInfo, edtEmailPersonalInfo, edtDisplayNameBusinessInfo,
            edtBusinessNameBusinessInfo,
            edtBusinessAddressInfo, edtPincodeBusinessInfo, edtStateBusinessInfo, edtCityBusinessInfo, edtNameWarehouseInfo, edtAddressWarehouseInfo,
            edtPincodeWarehouseInfo, edtStateWarehouseInfo, edtCityWarehouseInfo, edtGSTWarehouseInfo, edtPanNameFinancialInfo,
            edtPanNoFinancialInfo, edtBeneficiaryFinancialInfo, edtBankNameFinancialInfo, edtBankAccountNoFinancialInfo,
            edtIFSCcodeFinancialInfo;
    public EditText edtReferCode, edtBrandCode;
    public CheckBox checkWarehouseAddress;
    public RadioGroup referCodeRadioBtn, brandCodeRadioBtn, businessTypeRadioGrp, logisticsWarehouseRadioGrp;
    public Button btnSubmitReferOrBrandCode, btnSubmitBusinessInfo, btnSubmitWarehouseInfo, btnSubmitFinancialInfo;
    /**
     * divider0 to divider3 give the scroll targets that visibleSectionLayout jumps to for sections
     * 1 to 4; the other images are info icons and document previews.
     */
    public ImageView divider3, divider2, divider1, divider0, addressInfoIcon, selectedAddressProofImage, panCardInfoIcon, cancelChequeInfoIcon,
            selectedPanCardImage, selectedCancelChequeImage, warehouseAddressInfoIcon,selectedWarehouseAddressImage;
    public WrapContentViewPager pager;
    public FinancialSignupPagerAdapter adapter;
    /**
     * For each document there is an upload layout and a close control; closeSelectedImage and
     * setDocumentStatusData swap the upload layout against the matching preview frame.
     */
    public LinearLayout referCodeLinearLayout, congratsLinearLayout, layoutAddressProofBusinessInfo, layoutUploadWarehouseAddressInfo,
            layoutPANCardFinancialInfo, layoutCancelChequeFinancialInfo, referCodeMainLinearLayout, closeAddressProofLayout,
            closePanCardLayout, closeCancelChequeLayout, closeWarehouseAddressLayout;
    public TextInputLayout editTextReferCodeTextLayout, editTextBrandCodeTextLayout;
    public RelativeLayout personalInfoSectionLayout, personalInfoDetailsLayout, businessInfoSectionLayout, businessInfoDetailsLayout,
            financialInfoSectionLayout, warehouseInfoSectionLayout, warehouseInfoDetailsLayout, financialInfoDetailsLayout, uploadWarehouseAddressRelativeLayout;
    /**
     * The tabStatus texts hold the status word that setStatusTag writes, and
     * statusDescriptionPopupWindow reads that word back to choose a help message, so the text is
     * also state.
     */
    public TextView tabStatusBusinessText, tabStatusFinancialText, tabStatusWarehouseText, knowMoreLogisticsText, dontBusinessLinkText,
            downloadAddressProofText, downloadPANCardText, downloadCancelChequeText, downloadWarehouseAddressText, referCodeTipsText;
    /**
     * One dialog shared by every request: each branch that sends shows it and each listener
     * dismisses it, so with two requests in flight the first reply closes it.
     */
    public ProgressDialog progressDialog;
    /**
     * True while the refer radio is on its first choice; decides whether getNewData sends the
     * typed code or -1.
     */
    public boolean isReferCode = false;
    /**
     * Replaced wholesale by each uploaded-document reply; downloadDocument searches its records by
     * name to find a download URL.
     */
    public DocumentData documentRecords = new DocumentData();
    /**
     * Filled only by the rejected-reason request, which getMerchantData sends when new_sf_state is
     * 5; popupMessage reads its per-section reason text for rejected tags.
     */
    public RejectDocData rejectDocData = new RejectDocData();
    public FrameLayout selectedImageAddressProofLayout, selectedImagePanCardLayout, selectedImageCancelChequeLayout,selectedImageWarehouseAddressLayout;
    /**
     * finance_kyc taken from the flags object of the last successful financial submit; while
     * flagsCheck is true, setFinancialInfoData uses it in place of the account's own financial
     * status.
     */
    public int businessCheckStatus;
    public boolean flagsCheck;
    public NestedScrollView mainScrollView;

    /**
     * Sent as business_type; set by the radio group or restored from the account, and while it
     * stays empty isValidBusinessInfoData keeps returning true, so the business submit is blocked.
     */
    public String businessType = "";
    /**
     * Order must follow the radio buttons in businessTypeRadioGrp: the listener maps child index
     * 0, 1, 2 to these entries, and setBusinessInfoData maps them back to fixed button ids when it
     * restores a saved type.
     */
    public String[] BusinessTypeList = {"Sole Proprietorship",
            "Private Limited/Public Limited",
            "Partnership/LLP"};
    /**
     * At 1, warehouseInfoSubmitRequest sends the pincode through the serviceability check before
     * submitting; any other value submits directly.
     */
    public int logisticsEnabled = 1;
    /**
     * Gates the section headers in onClick; set by a successful refer-code reply or by an account
     * whose reference_code is non-null.
     */
    public boolean isReferCodeVerified = false;
    /**
     * Follows the brand-code radio choice together with the visibility of the brand field.
     */
    public boolean isBrandCode = false;
    /**
     * Last validate-merchant reply, which is also passed at once to validateMerchantInfo.
     */
    public NewValidateMerchant validateMerchant;
    /**
     * city and state hold the last pincode lookup for each address. The img paths are null until
     * onActivityResult stores a gallery pick, and go back to null when that preview is closed; the
     * validators test them for null and getNewMultipartData turns them into file parts.
     */
    public String city, state, cityWarehouse, stateWarehouse, imgAddresssProof, imgWarehouseAddresssProof, imgPANCard, imgCancelCheque;
    /**
     * Set just before the gallery opens; onResume skips the account fetch while it is true, so
     * coming back with a picked image does not redraw the form over the preview.
     */
    public boolean isUpdateData;
    /**
     * PAN from the account's first kyc record, set by setFinancialInfoData; GSTNoMatcher compares
     * the PAN inside a GST number against it.
     */
    public String uploadedPANno = null;

    public NewBusinessWarehouseFragment() {
    }

    /**
     * Factory with no arguments; everything the fragment shows comes from server requests rather
     * than from a Bundle.
     */
    public static NewBusinessWarehouseFragment newInstance() {
        NewBusinessWarehouseFragment fragment = new NewBusinessWarehouseFragment();
        return fragment;
    }

    /**
     * The progress dialog is created before initView because the listeners attached there can
     * start requests that show it; setHasOptionsMenu lets onCreateOptionsMenu add the FAQ entry.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_new_business_warehouse_fragment, container, false);
        progressDialog = Utils.creatingProgressDialog(getActivity(), null, null);
        setHasOptionsMenu(true);
        initView(rootView);
        return rootView;
    }

    /**
     * Binds every view field, registers click and change listeners, and wires the two pincode
     * fields to automatic lookups; every other method reads these fields, so this must run first.
     */
    private void initView(View view) {
        referCodeRadioBtn = (RadioGroup) view.findViewById(R.id.referCodeRadioBtn);
        referCodeLinearLayout = (LinearLayout) view.findViewById(R.id.referCodeLinearLayout);
        edtReferCode = (EditText) view.findViewById(R.id.edtReferCode);
        brandCodeRadioBtn = (RadioGroup) view.findViewById(R.id.brandCodeRadioBtn);
        editTextBrandCodeTextLayout = (TextInputLayout) view.findViewById(R.id.editTextBrandCodeTextLayout);
        edtBrandCode = (EditText) view.findViewById(R.id.edtBrandCode);
        btnSubmitReferOrBrandCode = (Button) view.findViewById(R.id.btnSubmitReferOrBrandCode);
        referCodeMainLinearLayout = (LinearLayout) view.findViewById(R.id.referCodeMainLinearLayout);
        congratsLinearLayout = (LinearLayout) view.findViewById(R.id.congratsLinearLayout);
        editTextReferCodeTextLayout = (TextInputLayout) view.findViewById(R.id.editTextReferCodeTextLayout);
        personalInfoSectionLayout = (RelativeLayout) view.findViewById(R.id.personalInfoSectionLayout);
        personalInfoDetailsLayout = (RelativeLayout) view.findViewById(R.id.personalInfoDetailsLayout);
        businessInfoSectionLayout = (RelativeLayout) view.findViewById(R.id.businessInfoSectionLayout);
        businessInfoDetailsLayout = (RelativeLayout) view.findViewById(R.id.businessInfoDetailsLayout);
        financialInfoSectionLayout = (RelativeLayout) view.findViewById(R.id.financialInfoSectionLayout);
        warehouseInfoSectionLayout = (RelativeLayout) view.findViewById(R.id.warehouseInfoSectionLayout);
        warehouseInfoDetailsLayout = (RelativeLayout) view.findViewById(R.id.warehouseInfoDetailsLayout);
        financialInfoDetailsLayout = (RelativeLayout) view.findViewById(R.id.financialInfoDetailsLayout);
        edtMerchantIdPersonalInfo = (EditText) view.findViewById(R.id.edtMerchantIdPersonalInfo);
        edtNamePersonalInfo = (EditText) view.findViewById(R.id.edtNamePersonalInfo);
        edtMobileNoPersonalInfo = (EditText) view.findViewById(R.id.edtMobileNoPersonalInfo);
        edtEmailPersonalInfo = (EditText) view.findViewById(R.id.edtEmailPersonalInfo);
        businessTypeRadioGrp = (RadioGroup) view.findViewById(R.id.businessTypeRadioGrp);
        edtDisplayNameBusinessInfo = (EditText) view.findViewById(R.id.edtDisplayNameBusinessInfo);
        edtBusinessNameBusinessInfo = (EditText) view.findViewById(R.id.edtBusinessNameBusinessInfo);
        edtBusinessAddressInfo = (EditText) view.findViewById(R.id.edtBusinessAddressInfo);
        edtPincodeBusinessInfo = (EditText) view.findViewById(R.id.edtPincodeBusinessInfo);
        edtStateBusinessInfo = (EditText) view.findViewById(R.id.edtStateBusinessInfo);
        edtCityBusinessInfo = (EditText) view.findViewById(R.id.edtCityBusinessInfo);
        layoutAddressProofBusinessInfo = (LinearLayout) view.findViewById(R.id.layoutAddressProofBusinessInfo);
        btnSubmitBusinessInfo = (Button) view.findViewById(R.id.btnSubmitBusinessInfo);
        edtNameWarehouseInfo = (EditText) view.findViewById(R.id.edtNameWarehouseInfo);
        edtAddressWarehouseInfo = (EditText) view.findViewById(R.id.edtAddressWarehouseInfo);
        edtPincodeWarehouseInfo = (EditText) view.findViewById(R.id.edtPincodeWarehouseInfo);
        edtStateWarehouseInfo = (EditText) view.findViewById(R.id.edtStateWarehouseInfo);
        edtCityWarehouseInfo = (EditText) view.findViewById(R.id.edtCityWarehouseInfo);
        edtGSTWarehouseInfo = (EditText) view.findViewById(R.id.edtGSTWarehouseInfo);
        layoutUploadWarehouseAddressInfo = (LinearLayout) view.findViewById(R.id.layoutUploadWarehouseAddressInfo);
        logisticsWarehouseRadioGrp = (RadioGroup) view.findViewById(R.id.logisticsWarehouseRadioGrp);
        checkWarehouseAddress = (CheckBox) view.findViewById(R.id.checkWarehouseAddress);
        btnSubmitWarehouseInfo = (Button) view.findViewById(R.id.btnSubmitWarehouseInfo);
        uploadWarehouseAddressRelativeLayout = (RelativeLayout) view.findViewById(R.id.uploadWarehouseAddressRelativeLayout);
        edtPanNameFinancialInfo = (EditText) view.findViewById(R.id.edtPanNameFinancialInfo);
        edtPanNoFinancialInfo = (EditText) view.findViewById(R.id.edtPanNoFinancialInfo);
        edtBeneficiaryFinancialInfo = (EditText) view.findViewById(R.id.edtBeneficiaryFinancialInfo);
        edtBankNameFinancialInfo = (EditText) view.findViewById(R.id.edtBankNameFinancialInfo);
        edtBankAccountNoFinancialInfo = (EditText) view.findViewById(R.id.edtBankAccountNoFinancialInfo);
        edtIFSCcodeFinancialInfo = (EditText) view.findViewById(R.id.edtIFSCcodeFinancialInfo);
        layoutPANCardFinancialInfo = (LinearLayout) view.findViewById(R.id.layoutPANCardFinancialInfo);
        layoutCancelChequeFinancialInfo = (LinearLayout) view.findViewById(R.id.layoutCancelChequeFinancialInfo);
        btnSubmitFinancialInfo = (Button) view.findViewById(R.id.btnSubmitFinancialInfo);
        selectedImageAddressProofLayout = (FrameLayout) view.findViewById(R.id.selectedImageAddressProofLayout);
        selectedAddressProofImage = (ImageView) view.findViewById(R.id.selectedAddressProofImage);
        closeAddressProofLayout = (LinearLayout) view.findViewById(R.id.closeAddressProofLayout);
        selectedImagePanCardLayout = (FrameLayout) view.findViewById(R.id.selectedImagePanCardLayout);
        selectedPanCardImage = (ImageView) view.findViewById(R.id.selectedPanCardImage);
        closePanCardLayout = (LinearLayout) view.findViewById(R.id.closePanCardLayout);
        selectedImageCancelChequeLayout = (FrameLayout) view.findViewById(R.id.selectedImageCancelChequeLayout);
        selectedCancelChequeImage = (ImageView) view.findViewById(R.id.selectedCancelChequeImage);
        closeCancelChequeLayout = (LinearLayout) view.findViewById(R.id.closeCancelChequeLayout);
        selectedImageWarehouseAddressLayout = (FrameLayout) view.findViewById(R.id.selectedImageWarehouseAddressLayout);
        selectedWarehouseAddressImage = (ImageView) view.findViewById(R.id.selectedWarehouseAddressImage);
        closeWarehouseAddressLayout = (LinearLayout) view.findViewById(R.id.closeWarehouseAddressLayout);
        tabStatusBusinessText = (TextView) view.findViewById(R.id.tabStatusBusinessText);
        tabStatusFinancialText = (TextView) view.findViewById(R.id.tabStatusFinancialText);
        tabStatusWarehouseText = (TextView) view.findViewById(R.id.tabStatusWarehouseText);
        knowMoreLogisticsText = (TextView) view.findViewById(R.id.knowMoreLogisticsText);
        dontBusinessLinkText = (TextView) view.findViewById(R.id.dontBusinessLinkText);
        mainScrollView = (NestedScrollView) view.findViewById(R.id.mainScrollView);
        downloadAddressProofText = (TextView) view.findViewById(R.id.downloadAddressProofText);
        downloadPANCardText = (TextView) view.findViewById(R.id.downloadPANCardText);
        downloadCancelChequeText = (TextView) view.findViewById(R.id.downloadCancelChequeText);
        downloadWarehouseAddressText = (TextView)view.findViewById(R.id.downloadWarehouseAddressText);

        addressInfoIcon = (ImageView) view.findViewById(R.id.addressInfoIcon);
        panCardInfoIcon = (ImageView) view.findViewById(R.id.panCardInfoIcon);
        cancelChequeInfoIcon = (ImageView) view.findViewById(R.id.cancelChequeInfoIcon);
        warehouseAddressInfoIcon = (ImageView) view.findViewById(R.id.warehouseAddressInfoIcon);
        referCodeTipsText = (TextView) view.findViewById(R.id.referCodeTipsText);
        divider3 = (ImageView) view.findViewById(R.id.divider3);
        divider2 = (ImageView) view.findViewById(R.id.divider2);
        divider1 = (ImageView) view.findViewById(R.id.divider1);
        divider0 = (ImageView) view.findViewById(R.id.divider0);
        // All click handling goes through this fragment's onClick, registered here before the
        // change listeners below.
        onClickListenerAction();
        edtPincodeBusinessInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Looks up city and state only when the text is exactly six characters long, e.g.
                // typing the sixth digit of 123456 sends one request. Text set from code, such as
                // restoring the account or the copy checkbox, also passes through here.
                if (s.length() == 6) {
                    getNewData(ACTION_PINCODE_REQUEST, s.toString());
                }
            }
        });
        edtPincodeWarehouseInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same six-character rule for the warehouse pincode; its reply fills the warehouse
                // city and state fields instead of the business ones.
                if (s.length() == 6) {
                    getNewData(ACTION_PINCODE_WAREHOUSE_REQUEST, s.toString());
                }
            }
        });
        // Checking copies the business address, pincode, state and city into the warehouse fields.
        // Setting the warehouse pincode fires its watcher, so a six-digit business pincode also
        // starts a warehouse lookup whose reply overwrites the copied city and state.
        checkWarehouseAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String businessAddress = edtBusinessAddressInfo.getEditableText().toString();
                    String businessPincode = edtPincodeBusinessInfo.getEditableText().toString();
                    stateWarehouse = edtStateBusinessInfo.getEditableText().toString();
                    cityWarehouse = edtCityBusinessInfo.getEditableText().toString();
                    edtAddressWarehouseInfo.setText(businessAddress);
                    edtPincodeWarehouseInfo.setText(businessPincode);
                    edtStateWarehouseInfo.setText(stateWarehouse);
                    edtCityWarehouseInfo.setText(cityWarehouse);
                } else {
                    edtAddressWarehouseInfo.setText("");
                    edtPincodeWarehouseInfo.setText("");
                    edtStateWarehouseInfo.setText("");
                    edtCityWarehouseInfo.setText("");
                }
            }
        });
        // Makes the warehouse proof upload area visible from the start.
        isVisibleVATExemptedLayout(true);

        referCodeRadioBtn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Converts the checked id to the button's position among the group's children.
                // When the group is cleared the id is -1, findViewById returns null, indexOfChild
                // gives -1, and no case runs.
                int indexRadioBtn = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
                switch (indexRadioBtn) {
                    case 0:
                        referCodeSection(true);
                        break;
                    // Position 1 hides the code field, so a later submit sends -1 as the reference
                    // code.
                    case 1:
                        referCodeSection(false);
                }
            }
        });
        brandCodeRadioBtn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same index mapping; position 0 shows the brand field and position 1 hides it.
                int indexRadioBtn = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
                switch (indexRadioBtn) {
                    case 0:
                        isBrandCode = true;
                        editTextBrandCodeTextLayout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        isBrandCode = false;
                        editTextBrandCodeTextLayout.setVisibility(View.GONE);
                }
            }
        });
        businessTypeRadioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Positions 0 to 2 pick the BusinessTypeList entry at the same position; that
                // exact text is later sent as business_type.
                int indexRadioBtn = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
                switch (indexRadioBtn) {
                    case 0:
                        businessType = BusinessTypeList[0];
                        break;
                    case 1:
                        businessType = BusinessTypeList[1];
                        break;
                    case 2:
                        businessType = BusinessTypeList[2];
                        break;
                }
            }
        });
        // Logistics starts on, so warehouse submits go through the pincode serviceability check
        // first.
        logisticsEnabled = 1;
    }

    /**
     * Returns false only when the warehouse name, address and pincode are filled, the GST field is
     * empty or passes GSTNoMatcher, and a proof image is picked; true means the submit is blocked.
     * The first failing field gets an error and focus.
     */
    private boolean isValidWarehouseInfoData() {
        boolean valid = true;
        if (edtNameWarehouseInfo.getEditableText().toString().trim().length() == 0) {
            edtNameWarehouseInfo.setError(getString(R.string.enter_warehouse_name_text));
            edtNameWarehouseInfo.requestFocus();
        } else if (edtAddressWarehouseInfo.getEditableText().toString().trim().length() == 0) {
            edtAddressWarehouseInfo.setError(getString(R.string.enter_warehouse_text));
            edtAddressWarehouseInfo.requestFocus();
        } else if (edtPincodeWarehouseInfo.getEditableText().toString().trim().length() == 0) {
            edtPincodeWarehouseInfo.setError(getString(R.string.enter_pincode_text));
            edtPincodeWarehouseInfo.requestFocus();
        } else {
            // An empty GST is accepted. A non-empty one must pass GSTNoMatcher, which also checks
            // the PAN embedded in it against uploadedPANno.
            if (edtGSTWarehouseInfo.getEditableText().toString().trim().length() == 0 || GSTNoMatcher(edtGSTWarehouseInfo.getEditableText().toString())) {
                valid = false;
            } else {
                edtGSTWarehouseInfo.setError(getString(R.string.enter_valid_gst_text));
                edtGSTWarehouseInfo.requestFocus();
            }
        }
        // Tested after the field chain, so even fully valid fields return true when no proof image
        // has been picked, and the toast shows on top of any field error.
        if (imgWarehouseAddresssProof == null) {
            showToastMsg(getString(R.string.upload_warehouse_address_proof_text));
            valid = true;
        }
        return valid;
    }

    /**
     * Same convention: false means ready to submit. Checks the six fields in order, then the PAN
     * and cheque images, then the PAN and IFSC formats, stopping at the first problem. For
     * example, a filled form with PAN ABCDE1234F and IFSC ABCD0123456 but no cheque image gets
     * only the cheque toast.
     */
    private boolean isValidFinancialInfoData() {
        boolean valid = true;
        if (edtPanNameFinancialInfo.getEditableText().toString().trim().length() == 0) {
            edtPanNameFinancialInfo.setError(getString(R.string.enter_pan_name_text));
            edtPanNameFinancialInfo.requestFocus();
        } else if (edtPanNoFinancialInfo.getEditableText().toString().trim().length() == 0) {
            edtPanNoFinancialInfo.setError(getString(R.string.enter_pan_no_text));
            edtPanNoFinancialInfo.requestFocus();
        } else if (edtBeneficiaryFinancialInfo.getEditableText().toString().trim().length() == 0) {
            edtBeneficiaryFinancialInfo.setError(getString(R.string.enter_beneficiary_text));
            edtBeneficiaryFinancialInfo.requestFocus();
        } else if (edtBankNameFinancialInfo.getEditableText().toString().trim().length() == 0) {
            edtBankNameFinancialInfo.setError(getString(R.string.enter_bank_name_text));
            edtBankNameFinancialInfo.requestFocus();
        } else if (edtBankAccountNoFinancialInfo.getEditableText().toString().trim().length() == 0) {
            edtBankAccountNoFinancialInfo.setError(getString(R.string.enter_bank_account_text));
            edtBankAccountNoFinancialInfo.requestFocus();
        } else if (edtIFSCcodeFinancialInfo.getEditableText().toString().trim().length() == 0) {
            edtIFSCcodeFinancialInfo.setError(getString(R.string.enter_ifsc_code_text));
            edtIFSCcodeFinancialInfo.requestFocus();
        } else {
            if (imgPANCard == null) {
                showToastMsg(getString(R.string.upload_pan_card_text));
            } else if (imgCancelCheque == null) {
                showToastMsg(getString(R.string.upload_cancelled_cheque_text));
            } else {
                // Formats are checked only after both images exist, so a badly formed PAN is
                // reported only once both uploads are picked.
                if (!PANNoMatcher(edtPanNoFinancialInfo.getEditableText().toString())) {
                    edtPanNoFinancialInfo.setError(getString(R.string.enter_valid_pan_no_text));
                    edtPanNoFinancialInfo.requestFocus();
                } else if (!IFSCodeMatcher(edtIFSCcodeFinancialInfo.getEditableText().toString())) {
                    edtIFSCcodeFinancialInfo.setError(getString(R.string.enter_valid_ifs_code_text));
                    edtIFSCcodeFinancialInfo.requestFocus();
                } else {
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * Requires 2 digits, 5 letters, 4 digits, 1 letter and 3 letters or digits, 15 characters in
     * all, with the leading two digits between 1 and 37. The + after each fixed count is a
     * possessive quantifier and does not change what matches. Example: 27ABCDE1234F1Z5 matches and
     * gives state 27.
     */
    private boolean GSTNoMatcher(String gstNo) {
        boolean result = false;
        Pattern p;
        p = Pattern.compile("[0-9]{2}+[A-Za-z]{5}+[0-9]{4}+[A-Za-z]{1}+[0-9A-Za-z]{3}");
        Matcher m = p.matcher(gstNo);
        boolean b = m.matches();
        if (b) {
            // the first two digits are the state code
            String stateText = gstNo.substring(0, 2);
            // parseInt cannot fail here because matches() already guaranteed two digits at the
            // start.
            int temp = Integer.parseInt(stateText);
            if (temp >= 1 && temp <= 37) {
                result = true;
            }
        }
        // When a PAN is on record and the input is longer than 12 characters, this comparison
        // alone sets the result. For 27ABCDE1234F1Z5 the slice is ABCDE1234F, and the result is
        // true only if uploadedPANno equals it exactly, case included.
        if (gstNo.length() > 12) {
            // characters 2..12 have to be the PAN already on record
            String panNo = gstNo.substring(2, 12);
            if (uploadedPANno != null) {
                if (uploadedPANno.equals(panNo)) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Ten characters: five upper-case letters, four digits, one upper-case letter. ABCDE1234F
     * passes and abcde1234f fails; matches() needs the whole string, so a trailing space also
     * fails.
     */
    private boolean PANNoMatcher(String panNo) {
        Pattern p;
        p = Pattern.compile("[A-Z]{5}+[0-9]{4}+[A-Z]{1}");
        Matcher m = p.matcher(panNo);
        boolean b = m.matches();
        return b;
    }

    /**
     * Eleven characters: four upper-case letters, a literal 0, then six upper-case letters or
     * digits. ABCD0123456 passes, and ABCD1123456 fails on its fifth character.
     */
    private boolean IFSCodeMatcher(String ifscCode) {
        Pattern p;
        p = Pattern.compile("[A-Z]{4}+[0]{1}+[0-9A-Z]{6}");
        Matcher m = p.matcher(ifscCode);
        boolean b = m.matches();
        return b;
    }

    /**
     * Returns false only when all six text fields are non-blank, the pincode is exactly six
     * characters, a business type is set and an address proof is picked. Every failure sets a
     * field error or shows a toast and returns true.
     */
    private boolean isValidBusinessInfoData() {
        boolean valid = true;
        if (edtDisplayNameBusinessInfo.getEditableText().toString().trim().length() == 0) {
            edtDisplayNameBusinessInfo.setError(getString(R.string.enter_display_name_text));
            edtDisplayNameBusinessInfo.requestFocus();
        } else if (edtBusinessNameBusinessInfo.getEditableText().toString().trim().length() == 0) {
            edtBusinessNameBusinessInfo.setError(getString(R.string.enter_business_name_text));
            edtBusinessNameBusinessInfo.requestFocus();
        } else if (edtBusinessAddressInfo.getEditableText().toString().trim().length() == 0) {
            edtBusinessAddressInfo.setError(getString(R.string.enter_business_address_text));
            edtBusinessAddressInfo.requestFocus();
        } else if (edtPincodeBusinessInfo.getEditableText().toString().trim().length() == 0) {
            edtPincodeBusinessInfo.setError(getString(R.string.enter_pincode_text));
            edtPincodeBusinessInfo.requestFocus();
        } else if (edtStateBusinessInfo.getEditableText().toString().trim().length() == 0) {
            edtStateBusinessInfo.setError(getString(R.string.state_text));
            edtStateBusinessInfo.requestFocus();
        } else if (edtCityBusinessInfo.getEditableText().toString().trim().length() == 0) {
            edtCityBusinessInfo.setError(getString(R.string.city_text));
            edtCityBusinessInfo.requestFocus();
        } else if (edtPincodeBusinessInfo.getEditableText().toString().length() != 6) {
            edtPincodeBusinessInfo.setError(getString(R.string.enter_pincode_text));
            edtPincodeBusinessInfo.requestFocus();
        } else if (!businessType.equalsIgnoreCase("")) {
            // without a business type the data stays invalid
            if (imgAddresssProof == null) {
                showToastMsg(getString(R.string.upload_business_address_proof_text));
            }else{
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Every view listed here must have a matching case in onClick; a view registered without one
     * silently ignores taps.
     */
    private void onClickListenerAction() {
        tabStatusBusinessText.setOnClickListener(this);
        tabStatusFinancialText.setOnClickListener(this);
        tabStatusWarehouseText.setOnClickListener(this);
        addressInfoIcon.setOnClickListener(this);
        panCardInfoIcon.setOnClickListener(this);
        cancelChequeInfoIcon.setOnClickListener(this);
        warehouseAddressInfoIcon.setOnClickListener(this);
        btnSubmitReferOrBrandCode.setOnClickListener(this);
        personalInfoSectionLayout.setOnClickListener(this);
        businessInfoSectionLayout.setOnClickListener(this);
        financialInfoSectionLayout.setOnClickListener(this);
        warehouseInfoSectionLayout.setOnClickListener(this);
        btnSubmitBusinessInfo.setOnClickListener(this);
        btnSubmitWarehouseInfo.setOnClickListener(this);
        btnSubmitFinancialInfo.setOnClickListener(this);
        layoutAddressProofBusinessInfo.setOnClickListener(this);
        layoutPANCardFinancialInfo.setOnClickListener(this);
        layoutCancelChequeFinancialInfo.setOnClickListener(this);
        layoutUploadWarehouseAddressInfo.setOnClickListener(this);
        knowMoreLogisticsText.setOnClickListener(this);
        dontBusinessLinkText.setOnClickListener(this);
        closeAddressProofLayout.setOnClickListener(this);
        closePanCardLayout.setOnClickListener(this);
        closeCancelChequeLayout.setOnClickListener(this);
        closeWarehouseAddressLayout.setOnClickListener(this);
        downloadAddressProofText.setOnClickListener(this);
        downloadPANCardText.setOnClickListener(this);
        downloadCancelChequeText.setOnClickListener(this);
        downloadWarehouseAddressText.setOnClickListener(this);
    }

    /**
     * Dispatches on view id. Gallery request codes 100, 200, 300 and 600 must match the branches
     * of onActivityResult. The numbers passed to closeSelectedImage (1, 2, 3, 6) and to
     * downloadDocument (1 to 4) are separate schemes used only inside those methods.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmitReferOrBrandCode:
                submitReferOrBrandCode();
                break;
            case R.id.tabStatusBusinessText:
                // Status tags use the section numbers of visibleSectionLayout: 2 business, 3
                // financial, 4 warehouse.
                statusDescriptionPopupWindow(2);
                break;
            case R.id.tabStatusFinancialText:
                statusDescriptionPopupWindow(3);
                break;
            case R.id.tabStatusWarehouseText:
                statusDescriptionPopupWindow(4);
                break;
            case R.id.addressInfoIcon:
                showPopUpMenuWindow(getString(R.string.info_address_text));
                break;
            case R.id.panCardInfoIcon:
                showPopUpMenuWindow(getString(R.string.info_pan_text));
                break;
            case R.id.cancelChequeInfoIcon:
                showPopUpMenuWindow(getString(R.string.info_cancelled_cheque_text));
                break;
            case R.id.warehouseAddressInfoIcon:
                showPopUpMenuWindow(getString(R.string.info_warehouse_add_text));
                break;
            // Section headers open only after the refer step is done; until then a toast asks the
            // user to submit it first.
            case R.id.personalInfoSectionLayout:
                if (isReferCodeVerified) {
                    visibleSectionLayout(1);
                } else {
                    showToastMsg(getString(R.string.refer_submit_first_text));
                }
                break;
            case R.id.businessInfoSectionLayout:
                if (isReferCodeVerified) {
                    visibleSectionLayout(2);
                } else {
                    showToastMsg(getString(R.string.refer_submit_first_text));
                }
                break;
            case R.id.financialInfoSectionLayout:
                if (isReferCodeVerified) {
                    visibleSectionLayout(3);
                } else {
                    showToastMsg(getString(R.string.refer_submit_first_text));
                }
                break;
            case R.id.warehouseInfoSectionLayout:
                if (isReferCodeVerified) {
                    visibleSectionLayout(4);
                } else {
                    showToastMsg(getString(R.string.refer_submit_first_text));
                }
                break;
            case R.id.layoutAddressProofBusinessInfo:
                // The analytics event is sent before the gallery opens; the number passed on
                // becomes the request code that comes back in onActivityResult.
                uploadClickGAEvent("Business Information", "Business Address Proof");
                documentUploadMethod(100);
                break;
            case R.id.layoutPANCardFinancialInfo:
                uploadClickGAEvent("Financial Information", "PAN Card Proof");
                documentUploadMethod(200);
                break;
            case R.id.layoutCancelChequeFinancialInfo:
                uploadClickGAEvent("Financial Information", "Cancelled Cheque Proof");
                documentUploadMethod(300);
                break;
            case R.id.layoutUploadWarehouseAddressInfo:
                uploadClickGAEvent("Warehouse Information", "Warehouse Address Proof");
                documentUploadMethod(600);
                break;
            case R.id.btnSubmitBusinessInfo:
                businessInfoSubmitRequest();
                break;
            case R.id.btnSubmitWarehouseInfo:
                warehouseInfoSubmitRequest();
                break;
            case R.id.btnSubmitFinancialInfo:
                financialInfoSubmitRequest();
                break;
            case R.id.knowMoreLogisticsText:
                // The two links log which tab they came from, then open the web view with type 5
                // or type 2.
                hyperLinkClickGA("seller_panel_details_know_more_clicked", "Warehouse Information");
                webViewShowScreen(5);
                break;
            case R.id.dontBusinessLinkText:
                hyperLinkClickGA("seller_panel_details_get_seller_services_clicked", "Business Information");
                webViewShowScreen(2);
                break;
            case R.id.closeAddressProofLayout:
                // false means the user discarded the pick: the stored path is cleared and the
                // upload layout comes back.
                closeSelectedImage(1, false);
                break;
            case R.id.closePanCardLayout:
                closeSelectedImage(2, false);
                break;
            case R.id.closeCancelChequeLayout:
                closeSelectedImage(3, false);
                break;
            case R.id.closeWarehouseAddressLayout:
                closeSelectedImage(6, false);
                break;
            case R.id.downloadAddressProofText:
                downloadDocument(1, "AddressProof");
                break;
            case R.id.downloadPANCardText:
                downloadDocument(2, "PAN");
                break;
            case R.id.downloadCancelChequeText:
                downloadDocument(3, "CancelledCheque");
                break;
            case R.id.downloadWarehouseAddressText:
                downloadDocument(4, "WarehouseProof");
                break;
        }
    }

    /**
     * Sends the named event with the active tab name as its one extra parameter.
     */
    private void hyperLinkClickGA(String eventName, String tabName) {
        AnalyticsHelper.setNewAnalyticsDataEvent(getActivity(), eventName, "seller_panel_details_active_tab_name", tabName);
    }

    /**
     * Builds the upload-click event map by hand; any exception from the analytics call is caught,
     * so the documentUploadMethod call that follows in onClick still runs.
     */
    private void uploadClickGAEvent(String tabName, String buttonName) {
        try {
            HashMap<String, Object> eparams = new HashMap<>();
            eparams.put("event", "seller_panel_details_upload_clicked");
            eparams.put("seller_panel_details_active_tab_name", tabName);
            eparams.put("seller_panel_details_upload_button_name", buttonName);
            AnalyticsHelper.setAnalyticsEvent(getActivity(), eparams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Positions 2, 3 and 4 choose which section's tag text to explain; any other position shows
     * nothing.
     */
    private void statusDescriptionPopupWindow(int position) {
        String businessStatus = tabStatusBusinessText.getText().toString();
        String financialStatus = tabStatusFinancialText.getText().toString();
        String warehouseStatus = tabStatusWarehouseText.getText().toString();
        if (position == 2) {
            popupMessage(businessStatus, position);
        } else if (position == 3) {
            popupMessage(financialStatus, position);
        } else if (position == 4) {
            popupMessage(warehouseStatus, position);
        }
    }

    /**
     * Compares the tag text that setStatusTag wrote with the same string resources, so the two
     * must stay in step. The upload status, or any text matching none of the three, shows no
     * popup.
     */
    private void popupMessage(String status, int position) {
        if (status.equalsIgnoreCase(getString(R.string.doc_pending_text))) {
            showPopUpMenuWindow(getString(R.string.verify_pending_helper_text));
        } else if (status.equalsIgnoreCase(getString(R.string.doc_verified_text))) {
            showPopUpMenuWindow(getString(R.string.verified_helper_text));
        } else if (status.equalsIgnoreCase(getString(R.string.doc_rejected_text))) {
            // Rejected sections quote the server's reason from rejectDocData, placed between the
            // two helper strings with single spaces.
            if (position == 2) {
                showPopUpMenuWindow(getString(R.string
                        .reject_doc_first_helper_text) + " " + rejectDocData.data.Business_Info_L1_L2__c + " " + getString(R.string.reject_doc_second_helper_text));
            } else if (position == 3) {
                showPopUpMenuWindow(getString(R.string
                        .reject_doc_first_helper_text) + " " + rejectDocData.data.Finance_Rejection_L1_L2__c + " " + getString(R.string.reject_doc_second_helper_text));
            } else if (position == 4) {
                showPopUpMenuWindow(getString(R.string
                        .reject_doc_first_helper_text) + " " + rejectDocData.data.Warehouse_Info_L1_L2__c + " " + getString(R.string.reject_doc_second_helper_text));
            } else {
                showPopUpMenuWindow("");
            }
        }
    }

    /**
     * Sets isUpdateData before launching the gallery so that onResume, on return, skips the
     * account reload. The request code tells onActivityResult which document slot the picked image
     * fills; if the activity cannot be started, a toast reports it.
     */
    private void documentUploadMethod(int selectedImageID) {
        try {
            isUpdateData = true;
            startActivityForResult(new Intent(getActivity(), ImageGalleryActivity.class),
                    selectedImageID);
        } catch (Exception e) {
            ToastUtils.showToast(getContext(), getString(R.string.feature_not_found));
            e.printStackTrace();
        }
    }

    /**
     * Six characters: three letters of either case followed by three digits, e.g. abc123 or ABC123
     * pass and ab1234 fails.
     */
    private boolean referCodeMatcher(String refCode) {
        Pattern p;
        p = Pattern.compile("[A-Za-z]{3}+[0-9]{3}");
        Matcher m = p.matcher(refCode);
        boolean b = m.matches();
        return b;
    }

    /**
     * Logs the save click first, then submits only when the validator returns false, which means
     * nothing is missing.
     */
    private void businessInfoSubmitRequest() {
        AnalyticsHelper.setNewAnalyticsDataEvent(getActivity(), "seller_panel_details_save_details_clicked", "seller_panel_details_active_tab_name", "Business Information");
        if (!isValidBusinessInfoData()) {
            getNewMultipartData(ACTION_BUSINESS_INFO_DATA_SUBMIT);
        }
    }

    /**
     * With logistics on, a six-character pincode goes to the serviceability request first, and the
     * real submit happens in that reply's handler in updateNewUI; otherwise the multipart submit
     * is sent at once.
     */
    private void warehouseInfoSubmitRequest() {
        AnalyticsHelper.setNewAnalyticsDataEvent(getActivity(), "seller_panel_details_save_details_clicked", "seller_panel_details_active_tab_name", "Warehouse Information");
        if (!isValidWarehouseInfoData()) {
            if (logisticsEnabled == 1) {
                if (edtPincodeWarehouseInfo.getEditableText().length() == 6) {
                    getNewData(ACTION_PINCODE_SERVICE_REQUEST, edtPincodeWarehouseInfo.getEditableText().toString());
                } else {
                    ToastUtils.showToast(getActivity(), "Please enter valid pin code");
                }
            } else {
                getNewMultipartData(ACTION_WAREHOUSE_INFO_DATA_SUBMIT);
            }
        }
    }

    private void financialInfoSubmitRequest() {
        AnalyticsHelper.setNewAnalyticsDataEvent(getActivity(), "seller_panel_details_save_details_clicked", "seller_panel_details_active_tab_name", "Financial Information");
        if (!isValidFinancialInfoData()) {
            getNewMultipartData(ACTION_FINANCIAL_INFO_DATA_SUBMIT);
        }
    }

    /**
     * Locks or unlocks the six business text fields and greys their text when locked; the
     * business-type radio buttons are locked separately in setBusinessInfoData.
     */
    private void isEnableBusinessFields(boolean isEnable) {
        edtDisplayNameBusinessInfo.setEnabled(isEnable);
        edtBusinessNameBusinessInfo.setEnabled(isEnable);
        edtBusinessAddressInfo.setEnabled(isEnable);
        edtPincodeBusinessInfo.setEnabled(isEnable);
        edtStateBusinessInfo.setEnabled(isEnable);
        edtCityBusinessInfo.setEnabled(isEnable);
        String color = isEnable ? BLACK_COLOR : GREY_TEXT_COLOR;
        edtDisplayNameBusinessInfo.setTextColor(Color.parseColor(color));
        edtBusinessNameBusinessInfo.setTextColor(Color.parseColor(color));
        edtBusinessAddressInfo.setTextColor(Color.parseColor(color));
        edtPincodeBusinessInfo.setTextColor(Color.parseColor(color));
        edtStateBusinessInfo.setTextColor(Color.parseColor(color));
        edtCityBusinessInfo.setTextColor(Color.parseColor(color));

    }

    /**
     * Same for the six warehouse fields including GST; the address-copy checkbox is locked by
     * setWarehouseInfoData.
     */
    private void isEnableWarehouseFields(boolean isEnable) {
        edtNameWarehouseInfo.setEnabled(isEnable);
        edtAddressWarehouseInfo.setEnabled(isEnable);
        edtPincodeWarehouseInfo.setEnabled(isEnable);
        edtStateWarehouseInfo.setEnabled(isEnable);
        edtCityWarehouseInfo.setEnabled(isEnable);
        edtGSTWarehouseInfo.setEnabled(isEnable);
        String color = isEnable ? BLACK_COLOR : GREY_TEXT_COLOR;
        edtNameWarehouseInfo.setTextColor(Color.parseColor(color));
        edtAddressWarehouseInfo.setTextColor(Color.parseColor(color));
        edtPincodeWarehouseInfo.setTextColor(Color.parseColor(color));
        edtStateWarehouseInfo.setTextColor(Color.parseColor(color));
        edtCityWarehouseInfo.setTextColor(Color.parseColor(color));
        edtGSTWarehouseInfo.setTextColor(Color.parseColor(color));
    }

    /**
     * Same for the six financial fields; the submit button's visibility is set by the caller.
     */
    private void isEnableFinanceFields(boolean isEnable) {
        edtPanNameFinancialInfo.setEnabled(isEnable);
        edtPanNoFinancialInfo.setEnabled(isEnable);
        edtBeneficiaryFinancialInfo.setEnabled(isEnable);
        edtBankNameFinancialInfo.setEnabled(isEnable);
        edtBankAccountNoFinancialInfo.setEnabled(isEnable);
        edtIFSCcodeFinancialInfo.setEnabled(isEnable);
        String color = isEnable ? BLACK_COLOR : GREY_TEXT_COLOR;
        edtPanNameFinancialInfo.setTextColor(Color.parseColor(color));
        edtPanNoFinancialInfo.setTextColor(Color.parseColor(color));
        edtBeneficiaryFinancialInfo.setTextColor(Color.parseColor(color));
        edtBankNameFinancialInfo.setTextColor(Color.parseColor(color));
        edtBankAccountNoFinancialInfo.setTextColor(Color.parseColor(color));
        edtIFSCcodeFinancialInfo.setTextColor(Color.parseColor(color));
    }

    /**
     * Shows the warehouse upload area in every call.
     */
    private void isVisibleVATExemptedLayout(boolean isVisible) {
        uploadWarehouseAddressRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Status strings are 0 upload, 1 pending, 2 verified, 3 rejected, as setStatusTag renders
     * them. Opens the first section still at 0, in business, financial, warehouse order. With none
     * at 0, a new_sf_state of 6 or more leaves for StartSellerActivity. Otherwise it opens the
     * first rejected section, or the personal section with a popup when all three are pending.
     * Example: statuses 2, 3, 1 with state 5 open financial.
     */
    private void checkMerchantStatusTab(MerchantInfo data) {
        // All sections are closed first, so the toggle in visibleSectionLayout always opens the
        // chosen one for sections 2 to 4.
        hideAllLayouts();
        if (data.business_info.equalsIgnoreCase("0")) {
            visibleSectionLayout(2);
        } else if (data.finance_kyc.equalsIgnoreCase("0")) {
            visibleSectionLayout(3);
        } else if (data.warehouse_added.equalsIgnoreCase("0")) {
            visibleSectionLayout(4);
        } else if (Integer.parseInt(data.new_sf_state) >= 6) {
            startActivity(new Intent(getActivity(), StartSellerActivity.class));
            getActivity().finish();
        } else {
            if (data.business_info.equalsIgnoreCase("3")) {
                visibleSectionLayout(2);
            } else if (data.finance_kyc.equalsIgnoreCase("3")) {
                visibleSectionLayout(3);
            } else if (data.warehouse_added.equalsIgnoreCase("3")) {
                visibleSectionLayout(4);
            } else if (data.business_info.equalsIgnoreCase("1") && data.finance_kyc.equalsIgnoreCase("1") && data.warehouse_added.equalsIgnoreCase("1")) {
                personalInfoDetailsLayout.setVisibility(View.VISIBLE);
                visibleSectionLayout(1);
                showPopUpMenuWindow(getString(R.string.all_document_submitted_text));
            }
        }
    }

    /**
     * isUploading true swaps the upload layout for the preview frame after a pick. false clears
     * the stored path and brings the upload layout back, so the validators see the document as
     * missing again. Tab numbers other than 1, 2, 3 and 6 do nothing.
     */
    private void closeSelectedImage(int selectedTab, boolean isUploading) {
        if (selectedTab == 1) {
            if (isUploading) {
                layoutAddressProofBusinessInfo.setVisibility(View.GONE);
                selectedImageAddressProofLayout.setVisibility(View.VISIBLE);
            } else {
                imgAddresssProof = null;
                layoutAddressProofBusinessInfo.setVisibility(View.VISIBLE);
                selectedImageAddressProofLayout.setVisibility(View.GONE);
            }
        } else if (selectedTab == 2) {
            if (isUploading) {
                layoutPANCardFinancialInfo.setVisibility(View.GONE);
                selectedImagePanCardLayout.setVisibility(View.VISIBLE);
            } else {
                imgPANCard = null;
                layoutPANCardFinancialInfo.setVisibility(View.VISIBLE);
                selectedImagePanCardLayout.setVisibility(View.GONE);
            }

        } else if (selectedTab == 3) {
            if (isUploading) {
                layoutCancelChequeFinancialInfo.setVisibility(View.GONE);
                selectedImageCancelChequeLayout.setVisibility(View.VISIBLE);
            } else {
                imgCancelCheque = null;
                layoutCancelChequeFinancialInfo.setVisibility(View.VISIBLE);
                selectedImageCancelChequeLayout.setVisibility(View.GONE);
            }
        } else if (selectedTab == 6) {
            if (isUploading) {
                layoutUploadWarehouseAddressInfo.setVisibility(View.GONE);
                selectedImageWarehouseAddressLayout.setVisibility(View.VISIBLE);
            } else {
                imgWarehouseAddresssProof = null;
                layoutUploadWarehouseAddressInfo.setVisibility(View.VISIBLE);
                selectedImageWarehouseAddressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles only OK results that carry data; the request code picks the slot (100 address proof,
     * 200 PAN, 300 cheque, 600 warehouse proof). The path is stored and the preview frame shown
     * before decoding, so if decoding yields null the exception is caught after both have changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    if (requestCode == 100) {
                        // This path is what the validators check and what getNewMultipartData
                        // uploads; the bitmap below only fills the preview.
                        imgAddresssProof = Utils.getImagePath(intent);
                        Utils.getImageName(Utils.getImagePath(intent));
                        closeSelectedImage(1, true);
                        Bitmap bitmap = BitmapFactory.decodeFile(imgAddresssProof);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);

                        selectedAddressProofImage.setImageBitmap(bitmap);
                    } else if (requestCode == 200) {
                        imgPANCard = Utils.getImagePath(intent);
                        Utils.getImageName(Utils.getImagePath(intent));
                        closeSelectedImage(2, true);
                        Bitmap bitmap = BitmapFactory.decodeFile(imgPANCard);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        selectedPanCardImage.setImageBitmap(bitmap);
                    } else if (requestCode == 300) {
                        imgCancelCheque = Utils.getImagePath(intent);
                        Utils.getImageName(Utils.getImagePath(intent));
                        closeSelectedImage(3, true);
                        Bitmap bitmap = BitmapFactory.decodeFile(imgCancelCheque);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);

                        selectedCancelChequeImage.setImageBitmap(bitmap);
                    } else if (requestCode == 600) {
                        imgWarehouseAddresssProof = Utils.getImagePath(intent);
                        Utils.getImageName(Utils.getImagePath(intent));
                        closeSelectedImage(6, true);
                        Bitmap bitmap = BitmapFactory.decodeFile(imgWarehouseAddresssProof);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);

                        selectedWarehouseAddressImage.setImageBitmap(bitmap);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for the non-multipart requests; with no network it only shows a toast. Every
     * branch shows the progress dialog before queueing. Replies go through getNewResponseListener
     * with the same type so updateNewUI can route them, except validate-merchant, which handles
     * its Gson reply inline.
     */
    public void getNewData(int type, String data) {
        if (!Utils.isNetworkEnabled(getActivity())) {
            ToastUtils.showToast(getActivity(), getString(R.string.error_heading));
        } else {
            switch (type) {
                case ACTION_PINCODE_REQUEST:
                    progressDialog.show();
                    // The pincode is appended to the configured lookup URL; the business and
                    // warehouse branches differ only in the type key, which decides which fields
                    // the reply fills.
                    StringRequest stringRequestCityState = new StringRequest(getActivity(), Request.Method.GET,
                            GTMLoader.getInstance(getActivity().getApplicationContext()).getAPI_PIN_CODE() + data,
                            getNewResponseListener(type), getErrorListener());
                    VolleyWrapper.getRequestQueue().add(stringRequestCityState);
                    break;
                case ACTION_PINCODE_WAREHOUSE_REQUEST:
                    progressDialog.show();
                    StringRequest stringRequestCityStateWarehouse = new StringRequest(getActivity(), Request.Method.GET,
                            GTMLoader.getInstance(getActivity().getApplicationContext()).getAPI_PIN_CODE() + data,
                            getNewResponseListener(type), getErrorListener());
                    VolleyWrapper.getRequestQueue().add(stringRequestCityStateWarehouse);
                    break;
                case ACTION_REFER_OR_BRAND_CODE_REQUEST:
                    progressDialog.show();

                    String url = UrlBuilder.getReferCodeUrl(getActivity());

                    JSONObject params = new JSONObject();

                    JSONObject merchantParam = new JSONObject();
                    try {
                        // -1 is sent whenever the second radio choice is active;
                        // setPersonalInfoData later hides the refer section for -1 just as for a
                        // real code.
                        if (isReferCode) {
                            merchantParam.put("reference_code", data);
                        } else {
                            merchantParam.put("reference_code", "-1");
                        }
                        params.put("merchant", merchantParam);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("refer code", params.toString());

                    // This branch has its own error listener, which logs and dismisses without
                    // changing any state, so the user can submit again.
                    StringRequest stringRequest = new StringRequest(getActivity(), Request.Method.PUT, url,
                            getNewResponseListener(type), new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            Log.e("err", error.toString());
                            progressDialog.dismiss();
                        }
                    });
                    // 30-second timeout with zero retries and a backoff multiplier of 1, so a slow
                    // PUT is never sent a second time.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                            30000,
                            0,
                            1.0f));
                    // The JSON is sent as the body, for example
                    // {"merchant":{"reference_code":"abc123"}}, with a JSON content type header.
                    stringRequest.setBody(params.toString());
                    Map<String, String> head = new HashMap<String, String>();
                    head.put("Content-Type", "application/json");
                    stringRequest.setHeader(head);
                    VolleyWrapper.getRequestQueue().add(stringRequest);
                    break;
                case ACTION_VALIDATE_MERCHANT:
                    progressDialog.show();

                    GsonRequest<NewValidateMerchant> getValidateMerchant = new GsonRequest<NewValidateMerchant>(getActivity(), Request.Method.GET,
                            UrlBuilder.getNewValidateMerchantUrl(getActivity()), NewValidateMerchant.class,
                            new Response.Listener<NewValidateMerchant>() {
                                @Override
                                public void onResponse(NewValidateMerchant response) {
                                    progressDialog.dismiss();
                                    // The reply is kept in validateMerchant and then used right
                                    // away to choose the open section.
                                    validateMerchant = response;
                                    validateMerchantInfo(response);
                                }
                            },
                            getErrorListener());
                    VolleyWrapper.getRequestQueue().add(getValidateMerchant);
                    break;
                case ACTION_PINCODE_SERVICE_REQUEST:
                    progressDialog.show();
                    // The warehouse pincode is appended to the service URL; the reply is looked up
                    // by that same pincode in updateNewUI.
                    String getPincodeService = UrlBuilder.getPincodeWarehouseService(getActivity()) + data;
                    StringRequest requestPincodeService = new StringRequest(getActivity(), Request.Method.GET,
                            getPincodeService,
                            getNewResponseListener(type), getErrorListener());
                    VolleyWrapper.getRequestQueue().add(requestPincodeService);
                    break;
                case ACTION_MERCHANT_DATA:
                    progressDialog.show();
                    String requestUrl = UrlBuilder.getNewAccountDetailUrl(getActivity());
                    // Uses the constructor without a method argument; the account JSON it returns
                    // is cached and parsed in updateNewUI.
                    StringRequest stringRequestAccount = new StringRequest(getActivity(), requestUrl,
                            getNewResponseListener(type), getErrorListener());
                    VolleyWrapper.getRequestQueue().add(stringRequestAccount);
                    break;
                case ACTION_UPLOADED_DOCUMENT_DATA:
                    progressDialog.show();
                    String requestDocUrl = UrlBuilder.getNewUploadedDocInfolUrl(getActivity());
                    StringRequest stringRequestDocUrl = new StringRequest(getActivity(), Request.Method.GET, requestDocUrl,
                            getNewResponseListener(type), getErrorListener());
                    VolleyWrapper.getRequestQueue().add(stringRequestDocUrl);
                    break;
                case ACTION_REJECTED_REASON_REQUEST:
                    progressDialog.show();
                    String requestRejectReasonUrl = UrlBuilder.getRejectedDocumentlUrl(getActivity());
                    StringRequest stringRequestRejectReason = new StringRequest(getActivity(), Request.Method.GET, requestRejectReasonUrl,
                            getNewResponseListener(type), getErrorListener());
                    VolleyWrapper.getRequestQueue().add(stringRequestRejectReason);
                    break;
            }
        }
    }

    /**
     * Dismisses the dialog before checking attachment, so it never stays up after the fragment is
     * gone. UI work runs only while the fragment is attached, and exceptions from updateNewUI are
     * caught, so a malformed reply only prints a stack trace.
     */
    private Response.Listener getNewResponseListener(final int action) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (getActivity() == null || !NewBusinessWarehouseFragment.this.isAdded()) {
                    return;
                }
                try {
                    updateNewUI(action, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Applies a successful reply to the form, keyed by the same action that sent it. Parsing
     * failures inside each case are caught locally, so a bad body leaves the fields as they were.
     */
    private void updateNewUI(int action, String response) {
        switch (action) {
            case ACTION_PINCODE_REQUEST:
                progressDialog.dismiss();
                // Any occurrence of the text error in the raw body counts as failure, before JSON
                // parsing; the pincode, state and city are then cleared so the user types again.
                if (response.contains("error")) {
                    edtPincodeBusinessInfo.setText("");
                    edtStateBusinessInfo.setText("");
                    edtCityBusinessInfo.setText("");
                    Utils.showError(getActivity(), response);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        city = jsonObject.getString("city");
                        state = jsonObject.getString("state");
                        edtStateBusinessInfo.setText(state);
                        edtCityBusinessInfo.setText(city);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case ACTION_PINCODE_WAREHOUSE_REQUEST:
                progressDialog.dismiss();
                if (response.contains("error")) {
                    edtPincodeWarehouseInfo.setText("");
                    edtStateWarehouseInfo.setText("");
                    edtCityWarehouseInfo.setText("");
                    Utils.showError(getActivity(), response);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        cityWarehouse = jsonObject.getString("city");
                        stateWarehouse = jsonObject.getString("state");
                        edtCityWarehouseInfo.setText(cityWarehouse);
                        edtStateWarehouseInfo.setText(stateWarehouse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Any reply that parses with a message field marks the refer step done, hides the
            // refer and congratulation layouts and opens the personal section; a body without
            // message throws and leaves the step pending.
            case ACTION_REFER_OR_BRAND_CODE_REQUEST:
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("message");
                    isReferCodeVerified = true;
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    congratsLinearLayout.setVisibility(View.GONE);
                    referCodeMainLinearLayout.setVisibility(View.GONE);
                    visibleSectionLayout(1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ACTION_PINCODE_SERVICE_REQUEST:
                progressDialog.dismiss();
                if (response.contains("error")) {
                    Utils.showError(getActivity(), getString(R.string.pincode_not_service), Toast.LENGTH_LONG);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The reply is an object keyed by pincode; the key is read from the field
                        // when the reply arrives, not when the request was sent.
                        JSONObject pinCodeObject = jsonObject.getJSONObject(edtPincodeWarehouseInfo.getEditableText().toString());
                        boolean codServiceable = pinCodeObject.getBoolean("codServiceable");
                        boolean prepaidServiceable = pinCodeObject.getBoolean("prepaidServiceable");
                        // Either payment mode being serviceable is enough to send the warehouse
                        // submit.
                        if (codServiceable || prepaidServiceable) {
                            getNewMultipartData(ACTION_WAREHOUSE_INFO_DATA_SUBMIT);
                        } else {
                            Utils.showErrorPayment(getActivity(), getString(R.string.pincode_not_service), Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case ACTION_MERCHANT_DATA:
                progressDialog.dismiss();
                // The raw account JSON is cached in preferences under user_info_json, and
                // getMerchantData parses it back from there.
                AppSharedPreference.putString("user_info_json", response, getActivity());
                getMerchantData();
                break;
            case ACTION_UPLOADED_DOCUMENT_DATA:
                try {
                    progressDialog.dismiss();
                    // A reply that does not fit DocumentData throws, and the previous
                    // documentRecords is kept.
                    documentRecords = new Gson().fromJson(response, DocumentData.class);
                    List<ImageRecords> documentData = documentRecords.records;
                    setDocumentData(documentData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ACTION_REJECTED_REASON_REQUEST:
                try {
                    progressDialog.dismiss();
                    // Replaces rejectDocData only when the reply parses; popupMessage reads it
                    // when a rejected tag is tapped.
                    rejectDocData = new Gson().fromJson(response, RejectDocData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Takes the access_uri of the first record whose name contains docName, so PAN matches any
     * name with PAN anywhere in it. When nothing matches, a toast replaces the download; otherwise
     * the URL and tab number go to downloadOnboardingDocument.
     */
    private void downloadDocument(int selectedTab, String docName) {
        String accessUrl = "";
        for (int i = 0; i < documentRecords.records.size(); i++) {
            ImageRecords records = documentRecords.records.get(i);
            if (records.name.contains(docName)) {
                accessUrl = records.access_uri;
                break;
            }
        }
        if (!accessUrl.equalsIgnoreCase("")) {
            OrderApiController anOrderApiController = new OrderApiController(getActivity(), null);
            anOrderApiController.downloadOnboardingDocument(accessUrl, selectedTab);
        } else {
            ToastUtils.showToast(getActivity(), "access url not found");
        }
    }

    /**
     * Puts each record's name on its download link. The checks run AddressProof, PAN,
     * CancelledCheque, WarehouseProof, so a name containing two of these keys goes to the first in
     * that order; names matching none are skipped.
     */
    private void setDocumentData(List<ImageRecords> documentData) {
        for (int i = 0; i < documentData.size(); i++) {
            ImageRecords imageRecords = documentData.get(i);
            if (imageRecords.name.contains("AddressProof")) {
                downloadAddressProofText.setText(imageRecords.name);
            } else if (imageRecords.name.contains("PAN")) {
                downloadPANCardText.setText(imageRecords.name);
            } else if (imageRecords.name.contains("CancelledCheque")) {
                downloadCancelChequeText.setText(imageRecords.name);
            }else if(imageRecords.name.contains("WarehouseProof")){
                downloadWarehouseAddressText.setText(imageRecords.name);
            }
        }
    }

    /**
     * Parses the cached account JSON as an array and renders only its first element; an empty
     * array or a parse failure is caught, and then nothing is rendered.
     */
    private void getMerchantData() {
        Gson gson;
        try {
            String response = AppSharedPreference.getString("user_info_json", "", getActivity());
            gson = new Gson();
            NewMerchantAccountInfo[] merchantAccountInfos = gson.fromJson(response, NewMerchantAccountInfo[].class);
            // checkMerchantStatusTab runs before setPersonalInfoData, which may then hide every
            // section again when the account has no reference code.
            checkMerchantStatusTab(merchantAccountInfos[0].merchant);
            setDocumentStatusData(merchantAccountInfos[0].merchant);
            setPersonalInfoData(merchantAccountInfos);
            setBusinessInfoData(merchantAccountInfos);
            setFinancialInfoData(merchantAccountInfos);
            setWarehouseInfoData(merchantAccountInfos);

            // State 5 fetches the rejection reasons, which arrive later in rejectDocData for
            // popupMessage.
            if (Integer.parseInt(merchantAccountInfos[0].merchant.new_sf_state) == 5) {
                getNewData(ACTION_REJECTED_REASON_REQUEST, "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each section, status 0 shows the upload layout with the download link invisible but
     * still taking space; 1 or 2 hide upload and preview and show the download link; 3 shows both,
     * so a rejected document can be replaced while the old one stays downloadable. A non-numeric
     * status throws, is caught, and leaves the views unchanged.
     */
    private void setDocumentStatusData(MerchantInfo merchantInfos) {
        try {
            int businessInfo = Integer.parseInt(merchantInfos.business_info);
            int financeKyc = Integer.parseInt(merchantInfos.finance_kyc);
            int warehouseInfo = Integer.parseInt(merchantInfos.warehouse_added);
            if (businessInfo == 0) {
                layoutAddressProofBusinessInfo.setVisibility(View.VISIBLE);
                selectedImageAddressProofLayout.setVisibility(View.GONE);
                downloadAddressProofText.setVisibility(View.INVISIBLE);
            } else if (businessInfo == 1 || businessInfo == 2) {
                layoutAddressProofBusinessInfo.setVisibility(View.GONE);
                selectedImageAddressProofLayout.setVisibility(View.GONE);
                downloadAddressProofText.setVisibility(View.VISIBLE);
            } else if (businessInfo == 3) {
                layoutAddressProofBusinessInfo.setVisibility(View.VISIBLE);
                selectedImageAddressProofLayout.setVisibility(View.GONE);
                downloadAddressProofText.setVisibility(View.VISIBLE);
            }
            if (financeKyc == 0) {
                layoutPANCardFinancialInfo.setVisibility(View.VISIBLE);
                selectedImagePanCardLayout.setVisibility(View.GONE);
                layoutCancelChequeFinancialInfo.setVisibility(View.VISIBLE);
                selectedImageCancelChequeLayout.setVisibility(View.GONE);
                downloadPANCardText.setVisibility(View.INVISIBLE);
                downloadCancelChequeText.setVisibility(View.INVISIBLE);
            } else if (financeKyc == 1 || financeKyc == 2) {
                layoutPANCardFinancialInfo.setVisibility(View.GONE);
                selectedImagePanCardLayout.setVisibility(View.GONE);
                layoutCancelChequeFinancialInfo.setVisibility(View.GONE);
                selectedImageCancelChequeLayout.setVisibility(View.GONE);
                downloadPANCardText.setVisibility(View.VISIBLE);
                downloadCancelChequeText.setVisibility(View.VISIBLE);
            } else if (financeKyc == 3) {
                layoutPANCardFinancialInfo.setVisibility(View.VISIBLE);
                selectedImagePanCardLayout.setVisibility(View.GONE);
                layoutCancelChequeFinancialInfo.setVisibility(View.VISIBLE);
                selectedImageCancelChequeLayout.setVisibility(View.GONE);
                downloadPANCardText.setVisibility(View.VISIBLE);
                downloadCancelChequeText.setVisibility(View.VISIBLE);
            }
            if (warehouseInfo == 0) {
                layoutUploadWarehouseAddressInfo.setVisibility(View.VISIBLE);
                selectedImageWarehouseAddressLayout.setVisibility(View.GONE);
                downloadWarehouseAddressText.setVisibility(View.INVISIBLE);
            } else if (warehouseInfo == 1 || warehouseInfo == 2) {
                layoutUploadWarehouseAddressInfo.setVisibility(View.GONE);
                selectedImageWarehouseAddressLayout.setVisibility(View.GONE);
                downloadWarehouseAddressText.setVisibility(View.VISIBLE);
            } else if (warehouseInfo == 3) {
                layoutUploadWarehouseAddressInfo.setVisibility(View.VISIBLE);
                selectedImageWarehouseAddressLayout.setVisibility(View.GONE);
                downloadWarehouseAddressText.setVisibility(View.VISIBLE);
            }
            // Any section past the upload state has files on the server, so the document list is
            // fetched to label and enable the download links.
            if (businessInfo > 0 || financeKyc > 0 || warehouseInfo > 0) {
                getNewData(ACTION_UPLOADED_DOCUMENT_DATA, "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the business fields from the first address whose type is 1; with none, an empty
     * Address is used and the address fields keep their text. Each non-empty value overwrites its
     * field. Setting the pincode fires its watcher, so a six-digit stored pincode starts a city
     * and state lookup. The status sets the tag, the field lock and the submit button.
     */
    private void setBusinessInfoData(NewMerchantAccountInfo[] merchantAccountInfos) {
        try {

            MerchantInfo merchant = merchantAccountInfos[0].merchant;
            List<Address> addresses = merchantAccountInfos[0].address;
            Address address = new Address();
            for (int i = 0; i < addresses.size(); i++) {
                if (addresses.get(i).type == 1) {
                    address = addresses.get(i);
                    break;
                }
            }
            int businessStatus = Integer.parseInt(merchant.business_info);
            setStatusTag(tabStatusBusinessText, businessStatus);
            if (merchant.display_name != null) {
                if (!merchant.display_name.equalsIgnoreCase("")) {
                    edtDisplayNameBusinessInfo.setText("" + merchant.display_name);
                }
            }
            if (merchant.business_name != null) {
                if (!merchant.business_name.equalsIgnoreCase("")) {
                    edtBusinessNameBusinessInfo.setText("" + merchant.business_name);
                }
            }
            if (address.address != null) {
                if (!address.address.equalsIgnoreCase("")) {
                    edtBusinessAddressInfo.setText("" + address.address);
                }
            }
            if (address.pin_code != null) {
                if (!address.pin_code.equalsIgnoreCase("")) {
                    edtPincodeBusinessInfo.setText("" + address.pin_code);
                }
            }

            if (address.state != null) {
                if (!address.state.equalsIgnoreCase("")) {
                    edtStateBusinessInfo.setText("" + address.state);
                }
            }
            if (address.city != null) {
                if (!address.city.equalsIgnoreCase("")) {
                    edtCityBusinessInfo.setText("" + address.city);
                }
            }
            // Utils.isEnabledCheckField turns the status into a lock decision; the same result
            // drives the field lock and the submit button.
            boolean isEnabled = Utils.isEnabledCheckField(businessStatus);
            isEnableBusinessFields(isEnabled);
            if (isEnabled) {
                btnSubmitBusinessInfo.setVisibility(View.VISIBLE);
            } else {
                btnSubmitBusinessInfo.setVisibility(View.GONE);
            }
            // A null business type becomes empty, which keeps the business validator blocking
            // until a type is chosen.
            if (merchant.business_type == null) {
                businessType = "";
            } else {
                businessType = merchant.business_type;
            }
            if (!isEnabled) {
                // When locked, the radio buttons stop taking taps and the stored type is checked
                // by its fixed button id; checking fires the group listener, which sets
                // businessType to the same entry.
                for (int i = 0; i < businessTypeRadioGrp.getChildCount(); i++) {
                    businessTypeRadioGrp.getChildAt(i).setClickable(false);
                    if (businessType.equalsIgnoreCase(BusinessTypeList[0])) {
                        businessTypeRadioGrp.check(R.id.typeFirstRadioBtn);
                    } else if (businessType.equalsIgnoreCase(BusinessTypeList[1])) {
                        businessTypeRadioGrp.check(R.id.typeSecondRadioBtn);
                    } else if (businessType.equalsIgnoreCase(BusinessTypeList[2])) {
                        businessTypeRadioGrp.check(R.id.typeThirdRadioBtn);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the status tag, then fills the fields from the first warehouse record; without a
     * record the fields, checkbox and submit button keep whatever state they had.
     */
    private void setWarehouseInfoData(NewMerchantAccountInfo[] merchantAccountInfos) {
        try {
            MerchantInfo merchant = merchantAccountInfos[0].merchant;
            int warehouseStatus = Integer.parseInt(merchant.warehouse_added);
            setStatusTag(tabStatusWarehouseText, warehouseStatus);

            if (merchantAccountInfos[0].warehouse.size() != 0) {
                Warehouse warehouse = merchantAccountInfos[0].warehouse.get(0);
                if (warehouse.name != null) {
                    if (!warehouse.name.equalsIgnoreCase("")) {
                        edtNameWarehouseInfo.setText("" + warehouse.name);
                    }
                }
                if (warehouse.address != null) {
                    if (!warehouse.address.equalsIgnoreCase("")) {
                        edtAddressWarehouseInfo.setText("" + warehouse.address);
                    }
                }
                if (warehouse.pincode != null) {
                    if (!warehouse.pincode.equalsIgnoreCase("")) {
                        edtPincodeWarehouseInfo.setText("" + warehouse.pincode);
                    }
                }
                if (warehouse.state != null) {
                    if (!warehouse.state.equalsIgnoreCase("")) {
                        edtStateWarehouseInfo.setText("" + warehouse.state);
                    }
                }
                if (warehouse.city != null) {
                    if (!warehouse.city.equalsIgnoreCase("")) {
                        edtCityWarehouseInfo.setText("" + warehouse.city);
                    }
                }
                if (warehouse.gst != null) {
                    if (!warehouse.gst.equalsIgnoreCase("")) {
                        edtGSTWarehouseInfo.setText("" + warehouse.gst);
                    }
                }
                boolean isEnabled = Utils.isEnabledCheckField(warehouseStatus);
                isEnableWarehouseFields(isEnabled);
                // The copy checkbox follows the lock, so it cannot overwrite locked warehouse
                // fields.
                checkWarehouseAddress.setClickable(isEnabled);
                if (isEnabled) {
                    btnSubmitWarehouseInfo.setVisibility(View.VISIBLE);
                } else {
                    btnSubmitWarehouseInfo.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the financial tag and fills PAN and bank fields from the first kyc and finance
     * records, then locks or unlocks them; finally it stores the PAN that GSTNoMatcher compares
     * against.
     */
    private void setFinancialInfoData(NewMerchantAccountInfo[] merchantAccountInfos) {
        try {
            int financialStatus = Integer.parseInt(merchantAccountInfos[0].merchant.finance_kyc);

            // After a financial submit, the finance_kyc from its flags overrides the account's
            // status for both the tag and the lock. This holds for every later render, since
            // flagsCheck is not reset here.
            if (flagsCheck) {
                setStatusTag(tabStatusFinancialText, businessCheckStatus);
            } else {
                setStatusTag(tabStatusFinancialText, financialStatus);
            }
            // An empty kyc or finance list throws here, is caught, and skips the rest of the
            // method, uploadedPANno included.
            Kyc kyc = merchantAccountInfos[0].kyc.get(0);
            Finance finance = merchantAccountInfos[0].finance.get(0);
            if (kyc.pan_card_name != null) {
                if (!kyc.pan_card_name.equalsIgnoreCase("")) {
                    edtPanNameFinancialInfo.setText("" + kyc.pan_card_name);
                }
            }
            if (kyc.pan_card_no != null) {
                if (!kyc.pan_card_no.equalsIgnoreCase("")) {
                    edtPanNoFinancialInfo.setText("" + kyc.pan_card_no);
                }
            }
            if (finance.beneficiary_name != null) {
                if (!finance.beneficiary_name.equalsIgnoreCase("")) {
                    edtBeneficiaryFinancialInfo.setText("" + finance.beneficiary_name);
                }
            }
            if (finance.bank_name != null) {
                if (!finance.bank_name.equalsIgnoreCase("")) {
                    edtBankNameFinancialInfo.setText("" + finance.bank_name);
                }
            }
            if (finance.bank_account_no != null) {
                if (!finance.bank_account_no.equalsIgnoreCase("")) {
                    edtBankAccountNoFinancialInfo.setText("" + finance.bank_account_no);
                }
            }
            if (finance.ifsc_code != null) {
                if (!finance.ifsc_code.equalsIgnoreCase("")) {
                    edtIFSCcodeFinancialInfo.setText("" + finance.ifsc_code);
                }
            }
            boolean isEnabled;
            if (flagsCheck) {
                isEnabled = Utils.isEnabledCheckField(businessCheckStatus);
            } else {
                isEnabled = Utils.isEnabledCheckField(financialStatus);
            }
            isEnableFinanceFields(isEnabled);
            if (isEnabled) {
                btnSubmitFinancialInfo.setVisibility(View.VISIBLE);
            } else {
                btnSubmitFinancialInfo.setVisibility(View.GONE);
            }
            // Stored even when null or empty, so the GST check always follows the latest account.
            uploadedPANno = kyc.pan_card_no;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-null reference_code marks the refer step done. The refer section is hidden for any
     * non-empty code, including the -1 sent for the second radio choice; an empty code leaves it
     * visible while the sections still unlock. A null code closes all four section bodies.
     */
    private void setPersonalInfoData(NewMerchantAccountInfo[] merchantAccountInfos) {
        try {
            MerchantInfo merchant = merchantAccountInfos[0].merchant;
            if (merchant.reference_code != null) {
                isReferCodeVerified = true;
                if (merchant.reference_code.equalsIgnoreCase("-1") || !merchant.reference_code.equalsIgnoreCase("")) {
                    referCodeMainLinearLayout.setVisibility(View.GONE);
                    congratsLinearLayout.setVisibility(View.GONE);
                }
            } else {
                isReferCodeVerified = false;
                personalInfoDetailsLayout.setVisibility(View.GONE);
                businessInfoDetailsLayout.setVisibility(View.GONE);
                warehouseInfoDetailsLayout.setVisibility(View.GONE);
                financialInfoDetailsLayout.setVisibility(View.GONE);
            }
            if (merchant.id != null) {
                if (!merchant.id.equalsIgnoreCase("")) {
                    edtMerchantIdPersonalInfo.setText("" + merchant.id);
                }
            }
            // A missing name, email or mobile number shows N/A instead of keeping older text.
            if (merchant.name != null && !merchant.name.equalsIgnoreCase("")) {
                edtNamePersonalInfo.setText(merchant.name);
            } else {
                edtNamePersonalInfo.setText("N/A");
            }
            if (merchant.email_id != null && !merchant.email_id.equalsIgnoreCase("")) {
                edtEmailPersonalInfo.setText(merchant.email_id);
            } else {
                edtEmailPersonalInfo.setText("N/A");
            }
            if (merchant.mobile_no != null && !merchant.mobile_no.equalsIgnoreCase("")) {
                edtMobileNoPersonalInfo.setText(merchant.mobile_no);
            } else {
                edtMobileNoPersonalInfo.setText("N/A");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps status 0 to upload, 1 to pending, 2 to verified and 3 to rejected, each with its own
     * text, colour and background. Any other value leaves the view unchanged, and popupMessage
     * relies on this text.
     */
    private void setStatusTag(TextView statusTextView, int status) {
        if (status == 0) {
            statusTextView.setText(getString(R.string.doc_upload_text));
            statusTextView.setTextColor(Color.parseColor(RED_COLOR));
            statusTextView.setBackgroundResource(R.drawable.onboard_status_upload);
        } else if (status == 1) {
            statusTextView.setText(getString(R.string.doc_pending_text));
            statusTextView.setTextColor(Color.parseColor(YELLOW_COLOR));
            statusTextView.setBackgroundResource(R.drawable.onboard_status_pending);
        } else if (status == 2) {
            statusTextView.setText(getString(R.string.doc_verified_text));
            statusTextView.setTextColor(Color.parseColor(GREEN_COLOR));
            statusTextView.setBackgroundResource(R.drawable.onboard_status_verified);
        } else if (status == 3) {
            statusTextView.setText(getString(R.string.doc_rejected_text));
            statusTextView.setTextColor(Color.parseColor(RED_COLOR));
            statusTextView.setBackgroundResource(R.drawable.onboard_status_rejected);
        }
    }

    /**
     * Generic error handling: dismisses the dialog and logs; the user gets no message, and fields
     * already cleared or filled stay as they are.
     */
    private Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.d("Error", error.toString());
            }
        };
    }

    /**
     * With no network, only a toast shows and nothing is queued. Each branch builds text
     * parameters and optional file parts and queues a PUT whose replies reach updateMultipartUi
     * under the same type. File parts are added only for non-null paths.
     */
    public void getNewMultipartData(int type) {
        if (!Utils.isNetworkEnabled(getActivity())) {
            ToastUtils.showToast(getActivity(), getString(R.string.error_heading));
        } else {
            File addressProof = null;
            File panCard = null;
            File cancelCheque = null;
            switch (type) {
                case ACTION_BUSINESS_INFO_DATA_SUBMIT:
                    progressDialog.show();
                    if (imgAddresssProof != null) {
                        addressProof = new File(imgAddresssProof);
                    }
                    String
                            businessWarehouseApiURL = UrlBuilder.getSubmitBusinessWarehousedetails(getActivity());

                    Map<String, String> params = new HashMap<>();
                    Map<String, File> filesParams = new HashMap<>();

                    // merchant_id is read from preferences, with 0 as the fallback when it was
                    // never stored.
                    params.put("merchant_id", AppSharedPreference.getString("merchant_id", "0", getContext()));
                    params.put("display_name", edtDisplayNameBusinessInfo.getEditableText().toString());
                    params.put("business_name", edtBusinessNameBusinessInfo.getEditableText().toString());
                    params.put("business_type", businessType);
                    params.put("address", edtBusinessAddressInfo.getEditableText().toString());
                    params.put("city", edtCityBusinessInfo.getEditableText().toString());
                    params.put("state", edtStateBusinessInfo.getEditableText().toString());
                    params.put("pin_code", edtPincodeBusinessInfo.getEditableText().toString());
                    // type 1 marks the business address, which matches the type 1 address that
                    // setBusinessInfoData reads back; the warehouse branch sends 2 to the same
                    // URL.
                    params.put("type", "1");
                    if (addressProof != null) {
                        filesParams.put("img_address_proof", addressProof);
                    }
                    MultipartVolleyRequest businessWarehouseRequest = new MultipartVolleyRequest(getActivity(), Request.Method.PUT, businessWarehouseApiURL,
                            getMultipartErrorListener(type), getMultipartResponseListener(type),
                            filesParams, params);
                    VolleyWrapper.getRequestQueue().add(businessWarehouseRequest);
                    Log.d("busi req", "" + businessWarehouseRequest);
                    break;
                case ACTION_WAREHOUSE_INFO_DATA_SUBMIT:
                    progressDialog.show();
                    if (imgWarehouseAddresssProof != null) {
                        addressProof = new File(imgWarehouseAddresssProof);
                    }
                    String businessWarehouseApiURLNew = UrlBuilder.getSubmitBusinessWarehousedetails(getActivity());

                    Map<String, String> paramWarehouse = new HashMap<>();
                    Map<String, File> filesParamWarehouse = new HashMap<>();

                    paramWarehouse.put("merchant_id", AppSharedPreference.getString("merchant_id", "0", getContext()));
                    paramWarehouse.put("name", edtNameWarehouseInfo.getEditableText().toString());
                    paramWarehouse.put("address", edtAddressWarehouseInfo.getEditableText().toString());
                    paramWarehouse.put("city", edtCityWarehouseInfo.getEditableText().toString());
                    paramWarehouse.put("state", edtStateWarehouseInfo.getEditableText().toString());
                    paramWarehouse.put("pin_code", edtPincodeWarehouseInfo.getEditableText().toString());
                    paramWarehouse.put("gst", edtGSTWarehouseInfo.getEditableText().toString());
                    paramWarehouse.put("type", "2");
                    // lmd_enabled is sent as 1 whatever logisticsEnabled holds.
                    paramWarehouse.put("lmd_enabled", "1");
                    if (imgWarehouseAddresssProof != null) {
                        filesParamWarehouse.put("img_warehouse_proof", addressProof);
                    }
                    MultipartVolleyRequest businessWarehouseRequestNew = new MultipartVolleyRequest(getActivity(), Request.Method.PUT, businessWarehouseApiURLNew,
                            getMultipartErrorListener(type), getMultipartResponseListener(type),
                            filesParamWarehouse, paramWarehouse);
                    VolleyWrapper.getRequestQueue().add(businessWarehouseRequestNew);
                    Log.d("ware req", "" + businessWarehouseRequestNew);
                    break;
                case ACTION_FINANCIAL_INFO_DATA_SUBMIT:
                    progressDialog.show();
                    if (imgPANCard != null) {
                        panCard = new File(imgPANCard);
                    }
                    if (imgCancelCheque != null) {
                        cancelCheque = new File(imgCancelCheque);
                    }
                    // Financial details go to their own URL and carry no merchant_id parameter.
                    String financialInfoApiURL = UrlBuilder.getSubmitFinancialdetails(getActivity());
                    Map<String, String> paramFin = new HashMap<>();
                    Map<String, File> filesParamFin = new HashMap<>();
                    paramFin.put("pan_card_no", edtPanNoFinancialInfo.getEditableText().toString());
                    paramFin.put("pan_card_name", edtPanNameFinancialInfo.getEditableText().toString());
                    paramFin.put("bank_account_no", edtBankAccountNoFinancialInfo.getEditableText().toString());
                    paramFin.put("bank_name", edtBankNameFinancialInfo.getEditableText().toString());
                    paramFin.put("ifsc_code", edtIFSCcodeFinancialInfo.getEditableText().toString());
                    paramFin.put("beneficiary_name", edtBeneficiaryFinancialInfo.getEditableText().toString());

                    if (panCard != null) {
                        filesParamFin.put("img_pan_card", panCard);
                    }
                    if (cancelCheque != null) {
                        filesParamFin.put("img_cancel_cheque", cancelCheque);
                    }
                    MultipartVolleyRequest financialInfoRequest = new MultipartVolleyRequest(getActivity(), Request.Method.PUT, financialInfoApiURL, getMultipartErrorListener(type), getMultipartResponseListener(type)
                            , filesParamFin
                            , paramFin);
                    VolleyWrapper.getRequestQueue().add(financialInfoRequest);
                    Log.d("fin req", "" + financialInfoRequest);
                    break;
            }
        }
    }

    /**
     * Success is recognised only when message contains the fixed success text; any other message,
     * or a body without one, leaves the form unchanged with the dialog dismissed. On success the
     * account is fetched again, which redraws every section with its new status.
     */
    private void updateMultipartUi(int action, String response) {

        Log.d("response", "" + response);
        switch (action) {
            case ACTION_BUSINESS_INFO_DATA_SUBMIT:
                try {
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("message")) {
                        String message = jsonObject.getString("message");
                        if (message.contains("Merchant Data Successfully Updated")) {
                            getNewData(ACTION_MERCHANT_DATA, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ACTION_WAREHOUSE_INFO_DATA_SUBMIT:
                try {
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("message")) {
                        String message = jsonObject.getString("message");
                        if (message.contains("Merchant Data Successfully Updated")) {
                            getNewData(ACTION_MERCHANT_DATA, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ACTION_FINANCIAL_INFO_DATA_SUBMIT:
                try {
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("message")) {
                        String message = jsonObject.getString("message");
                        if (message.contains("Merchant Data Successfully Updated")) {
                            // The flags text is parsed again with JSONObject, and its finance_kyc
                            // becomes the override that setFinancialInfoData applies on the fetch
                            // that follows.
                            if (jsonObject.has("flags")) {
                                String responseFlags = jsonObject.getString("flags");
                                JSONObject jsonObjectFlags = new JSONObject(responseFlags);
                                if (jsonObjectFlags.has("finance_kyc")) {
                                    businessCheckStatus = jsonObjectFlags.getInt("finance_kyc");
                                    flagsCheck = true;
                                }
                            }
                            getNewData(ACTION_MERCHANT_DATA, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Same shape as getNewResponseListener: dismiss first, skip UI work when detached, and catch
     * anything thrown while the reply is applied.
     */
    private Response.Listener getMultipartResponseListener(final int action) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (getActivity() == null || !NewBusinessWarehouseFragment.this.isAdded()) {
                    return;
                }
                try {
                    updateMultipartUi(action, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Reads the raw error body with the charset from its headers and shows its error field in a
     * dialog. With no network response, as on a timeout, networkResponse is null; the exception is
     * caught and only the log line remains.
     */
    private Response.ErrorListener getMultipartErrorListener(final int action) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                try {
                    String json = new String(error.networkResponse.data,
                            HttpHeaderParser.parseCharset(error.networkResponse.headers));
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("error")) {
                        String errorMessage = jsonObject.getString("error");
                        showPopUpMenuWindow(errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("paytm", "error: " + error);
            }
        };
    }

    /**
     * Title-less dialog stretched to full width and centred, with a transparent window background
     * so only the layout's own drawing shows; OK dismisses it. It is built on getActivity(), so
     * the fragment must be attached.
     */
    public void showPopUpMenuWindow(String text) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_view_layout);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView = (TextView) dialog.findViewById(R.id.sampleText);
        Button okButton = (Button) dialog.findViewById(R.id.okButton);
        textView.setText(text);
        dialog.show();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds but does not show a focusable popup with the same layout as showPopUpMenuWindow; the
     * caller has to anchor and show it.
     */
    public PopupWindow popupDisplay(String text) {
        PopupWindow popupWindow = new PopupWindow(getActivity());
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.popup_view_layout, null);
        TextView tv = (TextView) layout.findViewById(R.id.sampleText);
        tv.setText(text);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setContentView(layout);
        return popupWindow;
    }

    /**
     * Opens the first section whose store flag is 0, in business, financial, warehouse order. With
     * all three non-zero, a new_sf_state of 6 or more leaves for StartSellerActivity and finishes
     * the host activity. Unlike checkMerchantStatusTab, it closes nothing first and has no
     * rejected case.
     */
    private void validateMerchantInfo(NewValidateMerchant data) {
        NewStore newStore = data.store;
        if (newStore.bussiness_info == 0) {
            visibleSectionLayout(2);
        } else if (newStore.finance_kyc == 0) {
            visibleSectionLayout(3);
        } else if (newStore.warehouse_added == 0) {
            visibleSectionLayout(4);
        } else if (data.new_sf_state >= 6) {
            startActivity(new Intent(getActivity(), StartSellerActivity.class));
            getActivity().finish();
        }
    }

    /**
     * The type extra is the number onClick passes: 5 from the logistics link, 2 from the business
     * link.
     */
    private void webViewShowScreen(int id) {
        Intent newWebview = new Intent(getActivity(), NewWebViewActivity.class);
        newWebview.putExtra("type", id);
        startActivity(newWebview);
    }

    /**
     * Closes all four section bodies without touching the FAQ position.
     */
    private void hideAllLayouts() {
        personalInfoDetailsLayout.setVisibility(View.GONE);
        businessInfoDetailsLayout.setVisibility(View.GONE);
        financialInfoDetailsLayout.setVisibility(View.GONE);
        warehouseInfoDetailsLayout.setVisibility(View.GONE);
    }

    /**
     * Toggles section id (1 personal, 2 business, 3 financial, 4 warehouse) and closes the other
     * three, so at most one is open; calling it for the open section closes it. The scroll goes to
     * the bottom of the divider above the section.
     */
    private void visibleSectionLayout(int id) {
        if (id == 1) {
            // getBottom is 0 before the views are laid out, so a call that early scrolls to the
            // top.
            mainScrollView.scrollTo(0, divider0.getBottom());
            if (personalInfoDetailsLayout.getVisibility() == View.VISIBLE) {
                personalInfoDetailsLayout.setVisibility(View.GONE);
            } else {
                personalInfoDetailsLayout.setVisibility(View.VISIBLE);
            }
            businessInfoDetailsLayout.setVisibility(View.GONE);
            warehouseInfoDetailsLayout.setVisibility(View.GONE);
            financialInfoDetailsLayout.setVisibility(View.GONE);
        } else if (id == 2) {
            mainScrollView.scrollTo(0, divider1.getBottom());
            if (businessInfoDetailsLayout.getVisibility() == View.VISIBLE) {
                businessInfoDetailsLayout.setVisibility(View.GONE);
            } else {
                businessInfoDetailsLayout.setVisibility(View.VISIBLE);
            }
            personalInfoDetailsLayout.setVisibility(View.GONE);
            warehouseInfoDetailsLayout.setVisibility(View.GONE);
            financialInfoDetailsLayout.setVisibility(View.GONE);
        } else if (id == 3) {
            mainScrollView.scrollTo(0, divider2.getBottom());
            if (financialInfoDetailsLayout.getVisibility() == View.VISIBLE) {
                financialInfoDetailsLayout.setVisibility(View.GONE);
            } else {
                financialInfoDetailsLayout.setVisibility(View.VISIBLE);
            }
            personalInfoDetailsLayout.setVisibility(View.GONE);
            businessInfoDetailsLayout.setVisibility(View.GONE);
            warehouseInfoDetailsLayout.setVisibility(View.GONE);
        } else if (id == 4) {
            mainScrollView.scrollTo(0, divider3.getBottom());
            if (warehouseInfoDetailsLayout.getVisibility() == View.VISIBLE) {
                warehouseInfoDetailsLayout.setVisibility(View.GONE);
            } else {
                warehouseInfoDetailsLayout.setVisibility(View.VISIBLE);
            }
            personalInfoDetailsLayout.setVisibility(View.GONE);
            businessInfoDetailsLayout.setVisibility(View.GONE);
            financialInfoDetailsLayout.setVisibility(View.GONE);
        }

        // FAQ menu follows the open section, 0 when every section is closed
        PaytmSellerApplication.getInstance().faqPosition = id;
        // For example, tapping the open business header closes it, and the FAQ position drops back
        // to 0.
        if (personalInfoDetailsLayout.getVisibility() == View.VISIBLE
                || businessInfoDetailsLayout.getVisibility() == View.VISIBLE
                || warehouseInfoDetailsLayout.getVisibility() == View.VISIBLE
                || financialInfoDetailsLayout.getVisibility() == View.VISIBLE) {
            PaytmSellerApplication.getInstance().faqPosition = id;
        } else {
            PaytmSellerApplication.getInstance().faqPosition = 0;
        }

    }

    private void showToastMsg(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    /**
     * Blocks only when the first radio choice is active and the code is empty; in every other case
     * the code goes to getNewData, which sends -1 instead whenever isReferCode is false.
     */
    private void submitReferOrBrandCode() {
        String refCode = edtReferCode.getEditableText().toString();
        edtBrandCode.getEditableText().toString();
        if (refCode.equalsIgnoreCase("") && isReferCode) {
            Toast.makeText(getActivity(), getString(R.string.refer_code_enter_text), Toast.LENGTH_LONG).show();
        } else {
            AnalyticsHelper.setAnalyticsDataEvent(getActivity(), "seller_panel_details_refer_submit_button_clicked");
            if (isReferCode) {
                getNewData(ACTION_REFER_OR_BRAND_CODE_REQUEST, refCode);
            } else {
                getNewData(ACTION_REFER_OR_BRAND_CODE_REQUEST, refCode);
            }
        }
    }

    /**
     * Shows the refer container for both choices, toggles the code field and tips, and records the
     * choice in isReferCode, which decides what submitReferOrBrandCode sends.
     */
    private void referCodeSection(boolean isVisible) {
        referCodeLinearLayout.setVisibility(View.VISIBLE);
        if (isVisible) {
            isReferCode = true;
            editTextReferCodeTextLayout.setVisibility(View.VISIBLE);
            referCodeTipsText.setVisibility(View.VISIBLE);
            AnalyticsHelper.setNewAnalyticsDataEvent(getActivity(), "seller_panel_details_refer_clicked", "seller_panel_refer_tab_name", "Yes");
        } else {
            isReferCode = false;
            editTextReferCodeTextLayout.setVisibility(View.GONE);
            referCodeTipsText.setVisibility(View.GONE);
            AnalyticsHelper.setNewAnalyticsDataEvent(getActivity(), "seller_panel_details_refer_clicked", "seller_panel_refer_tab_name", "No");
        }
    }

    /**
     * Reloads the account on resume only while isUpdateData is false; the reload redraws every
     * section from the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isUpdateData) {
            getNewData(ACTION_MERCHANT_DATA, "");
            this.isUpdateData = false;
        }
    }

    /**
     * Clears whatever the host added so only the onboarding menu shows. The FAQ item uses a custom
     * action view, so its click listener goes on that view.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_onboard, menu);
        MenuItem faq_item = menu.findItem(R.id.faq_text);
        MenuItemCompat.setActionView(faq_item, R.layout.action_onboard_icon);

        FrameLayout faq_layout = (FrameLayout) MenuItemCompat.getActionView(faq_item);
        faq_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faqScreen();
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }

    /**
     * Opens the FAQ for the section that visibleSectionLayout last stored, or 0 when none is open.
     */
    private void faqScreen() {
        int selectedTab = PaytmSellerApplication.getInstance().faqPosition;
        Intent faqShowted = new Intent(getActivity(), FAQActivity.class);
        faqShowted.putExtra("type", selectedTab);
        startActivity(faqShowted);
    }

    /**
     * Opens the FAQ for an explicit type instead of the stored section position.
     */
    private void faqScreen(int type) {
        Intent faqShowted = new Intent(getActivity(), FAQActivity.class);
        faqShowted.putExtra("type", type);
        startActivity(faqShowted);
    }

}
