/*
 * Collects a merchant's bank, PAN, VAT and address-proof details with their document images, sends
 * them in one multipart PUT, then refreshes the stored account info and returns to the home
 * screen. onCreate binds the form in init, which reads two status strings from the launching
 * intent; when documents are already on record it queues two GET requests, for account details and
 * for stored attachments, whose results fill the form and name the stored images in whichever
 * order they arrive. Image picks come back through onActivityResult as file paths kept in fields.
 * A submit tap runs isDataValid and then getData(ACTION_SUBMIT), which calls uploadImage; its
 * success chains getData(ACTION_ACCOUNT_DETAIL) and then updateUi. Tapping a shown document name
 * downloads that stored image.
 */
package com.paytm.merchants.activities.account;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.MultipartVolleyRequest;
import com.paytm.merchants.Network.OrderApiController;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.activities.helpdesk.ImageGalleryActivity;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.attachment.ImagesPath;
import com.paytm.merchants.models.response.Finance;
import com.paytm.merchants.models.response.Kyc;
import com.paytm.merchants.models.response.MerchantAccountInfo;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every clickable view reports to the single onClick, which dispatches on the view id; the form
 * state lives in the public and private fields below and is shared by the network callbacks and
 * the picker results.
 */
public class KycDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Action codes for getData: ACTION_SUBMIT checks the PAN and uploads, while
     * ACTION_ACCOUNT_DETAIL refetches the account after a successful upload and is the only action
     * updateUi acts on.
     */
    public static final int ACTION_ACCOUNT_DETAIL = 2;
    public static final int ACTION_SUBMIT = 1;
    /**
     * Request codes for the image picker; onActivityResult maps each back to the document field it
     * fills, and REQUEST_UPLOAD, like any other code, reaches its default branch, which stores the
     * signed undertaking image.
     */
    private static final int REQUEST_ADDRESS_PROOF = 100;
    private static final int REQUEST_CANCELLED_CHEQUE = 200;
    private static final int REQUEST_PAN_PROOF = 300;
    private static final int REQUEST_UPLOAD = 500;
    private static final int REQUEST_VAT_PROOF = 400;
    /**
     * The img* paths are set only by onActivityResult and become upload files; the *Name fields
     * and their imageUrl*Name partners come from the stored-attachment response and build download
     * URLs in onClick; panNumber keeps the last typed text that matched patternPAN at length 10.
     */
    public String imgVatNo, imgCancelledCheque, imgPanCard, imgAddresssProof, imgUpload, panNumber, imageUrl, imageName, cancelledChequeName, panProofName, addressProofName, vatProofName, imageUrlCancelledChequeName, imageUrlPanProofName, imageUrlAddressProofName, imageUrlVatProofName;
    public Spinner mSpinAddressType;
    public EditText mEdtBeneficiaryName, mEdtAccountNumber, mEdtBankName, mEdtBranchName, mEdtIFSCCode, mEdtPanNumber, mEdtVatNumber;
    /**
     * addressProof is the spinner label sent as address_proof; vatNo stays null until a KYC entry
     * is applied and then decides where a stored VAT image is shown; docStatus and docMsg come
     * from the launching intent.
     */
    public String addressProof, vatNo, docStatus, docMsg;
    public TextView mTxvDocument, mTxvDocumentMsg, mTxvAddressProof, mTxvAddressProofName, mTxvCancelledCheque, mTxvCancelledChequeName, mTxvCancelledChequeNote, mTxvPanProof, mTxvPanProofName, mTxvVatProof, mTxvVatProofName, mTxvDownloadLink, mTxvUploadLink, mTxvUploadLinkName;
    public ImageView mImgAddressProof, mImgCancelledCheque, mImgPanProof, mImgVatProof, mImgDownload, mImgUpload;
    public RelativeLayout mRltAddressProof, mRltCancelledCheque, mRltPanProof, mRltVatProof, mRltStep;
    public LinearLayout mRelButton;
    public Button mBtnAccept;
    public ProgressDialog progressDialog;
    public ProgressBar mProgressBar;
    public SwitchCompat mScomVatTitle;
    public Toolbar toolbar;
    /**
     * Together with accountDetailLoaded, this lets the two fetches finish in either order: the
     * images response is kept and replayed once the account details are applied.
     */
    private ImagesPath imagesProofResponse;
    private boolean accountDetailLoaded;
    /**
     * Index 0 is a placeholder that isDataValid rejects. onItemSelected reads this array by the
     * spinner's position, so it assumes the spinner shows the same entries in the same order.
     */
    public String[] AddressProofList = {"--Select--", "Electricity Bill", "Bank Statement", "Aadhar Card", "Passport Copy", "Rent Agreement", "Certificate of Incorporation", "Partnership Deed", "Others"};
    /**
     * Request code passed to the system storage-permission prompt in checkPermission.
     */
    public int REQUEST_READ_AND_WRITE = 106;
    /**
     * Five letters, four digits and one letter: ABCDE1234F matches, while ABCD12345F fails at its
     * fifth character. It is always applied with matches(), so the whole text must fit and the
     * length is fixed at 10.
     */
    public Pattern patternPAN = Pattern.compile("[A-Za-z]{5}[0-9]{4}[A-Za-z]{1}");

    /**
     * Keeps the soft keyboard hidden on entry, installs the toolbar with an up arrow that
     * onOptionsItemSelected handles, binds the form, and then asks for storage access if it is
     * missing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_details);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
        checkPermission();

    }

    /**
     * Returns true when both read and write storage access are held. Otherwise it starts the
     * system prompt and returns false at once without waiting for the answer, so onClick drops
     * that tap and the user has to tap again after granting.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkPermission() {
        boolean status = true;
        if (Utils.AppHasStorageReadPermiddion(this) && Utils.AppHasStorageWritePermiddion(this))
            return status;
        else {
            status = false;
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_READ_AND_WRITE);
            return status;
        }
    }

    /**
     * Binds the views, registers this activity as the listener for the pick, submit and download
     * controls, reads the status extras and sets up the switch, spinner and PAN listeners. Both
     * extras are dereferenced here and in isDocumentUploaded, so the launching intent has to
     * supply them.
     */
    private void init() {
        mTxvDocument = (TextView) findViewById(R.id.txvDocument);
        mTxvDocumentMsg = (TextView) findViewById(R.id.txvDocumentMsg);

        mSpinAddressType = (Spinner) findViewById(R.id.spinAddressType);
        mRltAddressProof = (RelativeLayout) findViewById(R.id.rltAddressProof);
        mRltAddressProof.setOnClickListener(this);
        mImgAddressProof = (ImageView) findViewById(R.id.imgAddressProof);
        mImgAddressProof.setOnClickListener(this);
        mTxvAddressProof = (TextView) findViewById(R.id.txvAddressProof);
        mTxvAddressProof.setOnClickListener(this);

        mTxvAddressProofName = (TextView) findViewById(R.id.txvAddressProofName);

        mEdtBeneficiaryName = (EditText) findViewById(R.id.edtBeneficiaryName);
        mEdtAccountNumber = (EditText) findViewById(R.id.edtAccountNumber);
        mEdtBankName = (EditText) findViewById(R.id.edtBankName);
        mEdtBranchName = (EditText) findViewById(R.id.edtBranchName);
        mEdtIFSCCode = (EditText) findViewById(R.id.edtIFSCCode);

        mRltCancelledCheque = (RelativeLayout) findViewById(R.id.rltCancelledCheque);
        mRltCancelledCheque.setOnClickListener(this);
        mImgCancelledCheque = (ImageView) findViewById(R.id.imgCancelledCheque);
        mImgCancelledCheque.setOnClickListener(this);
        mTxvCancelledCheque = (TextView) findViewById(R.id.txvCancelledCheque);
        mTxvCancelledCheque.setOnClickListener(this);
        mTxvCancelledChequeNote = (TextView) findViewById(R.id.txvCancelledChequeNote);
        mTxvCancelledChequeNote.setOnClickListener(this);

        mTxvCancelledChequeName = (TextView) findViewById(R.id.txvCancelledChequeName);

        mEdtPanNumber = (EditText) findViewById(R.id.edtPanNumber);

        mRltPanProof = (RelativeLayout) findViewById(R.id.rltPanProof);
        mRltPanProof.setOnClickListener(this);
        mImgPanProof = (ImageView) findViewById(R.id.imgPanProof);
        mImgPanProof.setOnClickListener(this);
        mTxvPanProof = (TextView) findViewById(R.id.txvPanProof);
        mTxvPanProof.setOnClickListener(this);

        mTxvPanProofName = (TextView) findViewById(R.id.txvPanProofName);

        mScomVatTitle = (SwitchCompat) findViewById(R.id.scomVatTitle);
        mEdtVatNumber = (EditText) findViewById(R.id.edtVatNumber);

        mRltVatProof = (RelativeLayout) findViewById(R.id.rltVatProof);
        mRltVatProof.setOnClickListener(this);
        mImgVatProof = (ImageView) findViewById(R.id.imgVatProof);
        mImgVatProof.setOnClickListener(this);
        mTxvVatProof = (TextView) findViewById(R.id.txvVatProof);
        mTxvVatProof.setOnClickListener(this);

        mTxvVatProofName = (TextView) findViewById(R.id.txvVatProofName);

        mRltStep = (RelativeLayout) findViewById(R.id.rltStep);
        mImgDownload = (ImageView) findViewById(R.id.imgDownload);
        mImgDownload.setOnClickListener(this);
        mTxvDownloadLink = (TextView) findViewById(R.id.txvDownloadLink);
        mTxvDownloadLink.setOnClickListener(this);
        mImgUpload = (ImageView) findViewById(R.id.imgUpload);
        mImgUpload.setOnClickListener(this);
        mTxvUploadLink = (TextView) findViewById(R.id.txvUploadLink);
        mTxvUploadLink.setOnClickListener(this);
        mTxvUploadLinkName = (TextView) findViewById(R.id.txvUploadLinkName);

        mRelButton = (LinearLayout) findViewById(R.id.relButton);
        mRelButton.setOnClickListener(this);
        mBtnAccept = (Button) findViewById(R.id.btnAccept);
        mBtnAccept.setOnClickListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);

        Intent intent = getIntent();
        docStatus = intent.getStringExtra("rejeType");
        Log.d("docStatus", "" + docStatus);
        docMsg = intent.getStringExtra("rejeMsg");
        Log.d("docMsg", "" + docMsg);

        // With nothing uploaded the reason line is hidden; otherwise it shows a grey "Reason - "
        // label followed by the status in a highlight color.
        if (docStatus.equals("Documents Not Uploaded")) {
            mTxvDocument.setVisibility(View.GONE);
        } else {
            Spanned span = Html.fromHtml("<font color=#5C6467>Reason - </font>"
                    + "<font color=#FF5722>" + docStatus + "</font>");
            mTxvDocument.setText(span);
        }

        Spanned span = Html.fromHtml("<font color=#5C6467>Document Status - </font>"
                + "<font color=#FF5722>" + docMsg + "</font>");

        mTxvDocumentMsg.setText(span);

        // The document-name views become clickable only here, because their click handlers build
        // download URLs from fields that only the attachment response fills; both fetches are
        // queued together and may complete in either order.
        if (isDocumentUploaded()) {
            mTxvAddressProofName.setOnClickListener(this);
            mTxvCancelledChequeName.setOnClickListener(this);
            mTxvPanProofName.setOnClickListener(this);
            mTxvVatProofName.setOnClickListener(this);
            mTxvUploadLinkName.setOnClickListener(this);

            String urlAccountDetail = UrlBuilder.getAccountDetailUrl(this);
            fetchDataAccountDetail(urlAccountDetail);

            String urlImages = UrlBuilder.getAttachment(this);
            fetchDataImagesProof(urlImages);
        }

        // Switch on shows the VAT number field and the VAT proof picker and hides the undertaking
        // download and upload step; switch off reverses this. getData uses the same switch to
        // choose between the VAT proof and the undertaking image for img_vat_no.
        mScomVatTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mEdtVatNumber.setVisibility(View.VISIBLE);
                    mTxvVatProofName.setVisibility(View.VISIBLE);
                    mRltVatProof.setVisibility(View.VISIBLE);
                    mRltStep.setVisibility(View.GONE);
                } else {
                    mEdtVatNumber.setVisibility(View.GONE);
                    mTxvVatProofName.setVisibility(View.GONE);
                    mRltVatProof.setVisibility(View.GONE);
                    mRltStep.setVisibility(View.VISIBLE);
                }
            }
        });

        mSpinAddressType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the label by position rather than from the view, so position 2, for
                // example, stores "Bank Statement".
                addressProof = AddressProofList[mSpinAddressType.getSelectedItemPosition()];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mEdtPanNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a 10-character entry is tested, matching the pattern's fixed length;
                // panNumber is not cleared when the text later stops matching.
                if (s.length() == 10) {
                    String number = s.toString();
                    Pattern pattern = patternPAN;
                    Matcher matcher = pattern.matcher(number);
                    if (matcher.matches()) {
                        panNumber = s.toString();
                    }
                }
            }
        });
    }

    /**
     * Shows the progress bar and queues a GET whose body is parsed as an array of account records.
     * The bar is hidden only in doAfterFetchDataImagesProof, and any exception raised while
     * applying the response is printed and dropped.
     */
    private void fetchDataAccountDetail(final String url) {
        mProgressBar.setVisibility(View.VISIBLE);
        Class<MerchantAccountInfo[]> responseType = MerchantAccountInfo[].class;
        Response.Listener<MerchantAccountInfo[]> listener = new Response.Listener<MerchantAccountInfo[]>() {
            @Override
            public void onResponse(MerchantAccountInfo[] response) {
                try {
                    doAfterFetchDataAccountDetail(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        GsonRequest<MerchantAccountInfo[]> request = new GsonRequest<>(this, Request.Method.GET,
                url, responseType, listener, null);
        VolleyWrapper.getRequestQueue().add(request);
    }

    /**
     * Fills the bank fields from the first finance entry and the PAN, VAT number and address type
     * from the first KYC entry of each record; each break stops after one entry, so with several
     * records the last record's first entries win.
     */
    private void doAfterFetchDataAccountDetail(MerchantAccountInfo[] response) {
        for (MerchantAccountInfo info : response) {
            for (Finance finance : info.finance) {
                mEdtBeneficiaryName.setText(finance.beneficiary_name);
                mEdtAccountNumber.setText(finance.bank_account_no);
                mEdtBankName.setText(finance.bank_name);
                mEdtBranchName.setText(finance.branch_name);
                mEdtIFSCCode.setText(finance.ifsc_code);
                break;
            }

            for (Kyc kyc : info.kyc) {
                mEdtPanNumber.setText(kyc.pan_card_no);
                // An absent VAT number still moves vatNo off null, to "", which is what makes
                // later VAT images go to the VAT proof view rather than the upload link.
                if (kyc.vat_no != null) {
                    mEdtVatNumber.setText(kyc.vat_no);
                    vatNo = kyc.vat_no;
                } else {
                    vatNo = "";
                }
                // A label not found in the spinner restores position 0, the placeholder, which
                // isDataValid then rejects.
                mSpinAddressType.setSelection(getIndex(mSpinAddressType, kyc.address_proof));
                break;
            }

        }
        // The flag is set before the kept images response is replayed, so VAT images can be routed
        // on that pass; if the images have not arrived yet, their own callback routes them later.
        accountDetailLoaded = true;
        if (imagesProofResponse != null) doAfterFetchDataImagesProof(imagesProofResponse);
    }

    /**
     * Queues a GET for the stored attachment list; its handler can run twice, once on arrival and
     * once more when the account details come in afterwards.
     */
    private void fetchDataImagesProof(final String url) {
        Class<ImagesPath> responseType = ImagesPath.class;
        Response.Listener<ImagesPath> listener = new Response.Listener<ImagesPath>() {
            @Override
            public void onResponse(ImagesPath response) {
                try {
                    doAfterFetchDataImagesProof(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        GsonRequest<ImagesPath> request = new GsonRequest<>(this, Request.Method.GET,
                url, responseType, listener, null);
        VolleyWrapper.getRequestQueue().add(request);
    }

    /**
     * Hides the progress bar, keeps the response for replay, then gives each record one document
     * slot by a substring of its name, tested in the order CancelledCheque, PAN, AddressProof,
     * VAT, so a name holding two of these goes to the first. For example, a record named PAN_front
     * fills the PAN proof name and URL. Records matching none are skipped, and a later record for
     * the same slot overwrites an earlier one.
     */
    private void doAfterFetchDataImagesProof(ImagesPath response) {
        mProgressBar.setVisibility(View.GONE);
        imagesProofResponse = response;
        for (int i = 0; i < response.records.size(); i++) {
            imageName = response.records.get(i).name;
            imageUrl = response.records.get(i).access_uri;

            if (imageName.contains("CancelledCheque")) {
                mTxvCancelledChequeName.setVisibility(View.VISIBLE);
                mTxvCancelledChequeName.setText(imageName);
                mTxvCancelledChequeName.setTextColor(getResources().getColor(R.color.paytm_blue));
                cancelledChequeName = mTxvCancelledChequeName.getText().toString();
                imageUrlCancelledChequeName = imageUrl;

            } else if (imageName.contains("PAN")) {
                mTxvPanProofName.setVisibility(View.VISIBLE);
                mTxvPanProofName.setText(imageName);
                mTxvPanProofName.setTextColor(getResources().getColor(R.color.paytm_blue));
                panProofName = mTxvPanProofName.getText().toString();
                imageUrlPanProofName = imageUrl;

            } else if (imageName.contains("AddressProof")) {
                mTxvAddressProofName.setVisibility(View.VISIBLE);
                mTxvAddressProofName.setText(imageName);
                mTxvAddressProofName.setTextColor(getResources().getColor(R.color.paytm_blue));
                addressProofName = mTxvAddressProofName.getText().toString();
                imageUrlAddressProofName = imageUrl;

            } else if (imageName.contains("VAT") && accountDetailLoaded) {
                // vatNo stays null until doAfterFetchDataAccountDetail has seen at least one Kyc
                // entry, and it is set to "" rather than null when the account has no VAT number.
                // VAT images are routed only once the account details have been applied; if the
                // images arrive first, they are processed again after the account details.
                if (vatNo != null) {
                    mTxvVatProofName.setVisibility(View.VISIBLE);
                    mTxvVatProofName.setText(imageName);
                    mTxvVatProofName.setTextColor(getResources().getColor(R.color.paytm_blue));
                    vatProofName = mTxvVatProofName.getText().toString();
                    imageUrlVatProofName = imageUrl;

                } else {
                    // With no KYC entry seen, the image is treated as the signed undertaking:
                    // turning the switch on also runs its listener, and the name goes on the
                    // upload-link view while reusing the same VAT name and URL fields.
                    mScomVatTitle.setChecked(true);
                    mTxvUploadLinkName.setVisibility(View.VISIBLE);
                    mTxvUploadLinkName.setText(imageName);
                    mTxvUploadLinkName.setTextColor(getResources().getColor(R.color.paytm_blue));
                    vatProofName = mTxvUploadLinkName.getText().toString();
                    imageUrlVatProofName = imageUrl;
                }
            }
        }
    }

    /**
     * Compares each spinner item with the label through equals, so a null label never matches;
     * returns the last matching position, or 0 when nothing matches.
     */
    private int getIndex(Spinner spinner, String myBankName) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(myBankName)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Offline, only an error toast is shown. ACTION_SUBMIT checks the PAN format, turns each
     * non-null picked path into a File and uploads; the fourth file is the VAT proof when the
     * switch is on and otherwise the undertaking, and both are sent under img_vat_no.
     * ACTION_ACCOUNT_DETAIL queues a string request whose success goes through getResponseListener
     * to updateUi and whose failure only dismisses the dialog.
     */
    public void getData(final int action) {
        if (Utils.isNetworkEnabled(this)) {
            switch (action) {
                case ACTION_SUBMIT:

                    String pan = mEdtPanNumber.getText().toString();
                    // String.valueOf on a Pattern yields its source expression, so this recompiles
                    // patternPAN and requires the whole text to match; isDataValid checks only the
                    // length, so the format is enforced here.
                    if (!Pattern.matches(String.valueOf(patternPAN), pan)) {
                        Toast.makeText(this, getResources().getString(R.string.plz_enter_your_correct_pan_num), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    File panFile = null;
                    if (imgPanCard != null) {
                        panFile = new File(imgPanCard);
                    }

                    File cancelledChequeFile = null;
                    if (imgCancelledCheque != null) {
                        cancelledChequeFile = new File(imgCancelledCheque);
                    }

                    File vatFile = null;
                    if (imgVatNo != null) {
                        vatFile = new File(imgVatNo);
                    }

                    File addressProofFile = null;
                    if (imgAddresssProof != null) {
                        addressProofFile = new File(imgAddresssProof);
                    }

                    File uploadFile = null;
                    if (imgUpload != null) {
                        uploadFile = new File(imgUpload);
                    }

                    if (mScomVatTitle.isChecked()) {
                        uploadImage(panFile, cancelledChequeFile, addressProofFile, vatFile);

                    } else {
                        uploadImage(panFile, cancelledChequeFile, addressProofFile, uploadFile);
                    }

                    break;

                case ACTION_ACCOUNT_DETAIL:

                    StringRequest request = new StringRequest(this, UrlBuilder
                            .getNewAccountDetailUrl(this),
                            getResponseListener(action), new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    });

                    VolleyWrapper.getRequestQueue().add(request);
                    break;
            }
        } else {
            ToastUtils.showToast(KycDetailsActivity.this, getString(R.string.error_heading));
        }
    }

    /**
     * Captures the action so that updateUi knows which request answered; any exception thrown in
     * updateUi is printed and dropped.
     */
    private Response.Listener getResponseListener(final int action) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    updateUi(action, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Only the account-detail refresh reaches here, because the upload has its own listener in
     * uploadImage. The refresh dismisses the dialog the upload opened, reports success, saves the
     * raw response and moves to the home screen.
     */
    private void updateUi(int action, String response) {
        switch (action) {
            case ACTION_SUBMIT:
                break;
            case ACTION_ACCOUNT_DETAIL:
                if (progressDialog != null)
                    progressDialog.dismiss();

                // Logged only after both the upload and the follow-up account request have
                // succeeded, tagged with the merchant id read from shared preferences.
                AnalyticsHelper.logEvent("Sign -up Funnel", "KYC details filled & submitted", AppSharedPreference.getString("merchant_id", "", KycDetailsActivity.this));
                ToastUtils.showToast(KycDetailsActivity.this, getString(R.string.document_uploaded_succ));
                try {
                    // Reading element 0 checks that the response is a non-empty JSON array before
                    // it is saved; a malformed or empty body throws, which skips the save and the
                    // navigation after the toast has already shown.
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject json = jsonArray.getJSONObject(0);

                    // update user details
                    AppSharedPreference.putString("user_info_json", response, KycDetailsActivity.this);
                    Intent i = new Intent(this, NewHomeActivity.class);
                    i.putExtra("is_from_kyc", true);
                    i.putExtra("is_redirect_acc", true);
                    // CLEAR_TOP removes any activities above an existing home instance, so Back
                    // does not return to this form; the two extras are flags for the home screen.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Shows a progress dialog and sends one multipart PUT to the KYC URL. Text values go in
     * textParams; each non-null file goes in fileList under a key that also has a textParams entry
     * carrying its file name and an image/jpeg type. A response containing "message" counts as
     * success and chains the account refresh, which dismisses the dialog; any other response
     * dismisses it and shows the body as an error.
     */
    private void uploadImage(final File panFile, final File cancelledChequeFile, final File addressProofFile, final File vatFile) {

        progressDialog = Utils.showProgressDialog(KycDetailsActivity.this,
                null,
                getString(R.string.document_are_upload));

        String urlUploadDocument = UrlBuilder.getApiUrl(KycDetailsActivity.this, UrlBuilder.getKyc(KycDetailsActivity.this));
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("merchant_app", "file upload response: " + response);
                    // Success is judged by a plain substring test on the raw body, so any reply
                    // that contains the word "message" passes.
                    if (response != null && response.contains("message")) {
                        getData(ACTION_ACCOUNT_DETAIL);
                    } else {
                        progressDialog.dismiss();
                        Utils.showError(KycDetailsActivity.this, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, String> textParams = new HashMap<>();
        Map<String, File> fileList = new HashMap<>();

        // The PAN is read from the field itself, not from panNumber, after getData has already
        // matched it against the pattern.
        textParams.put("pan_card_no", mEdtPanNumber.getText().toString());
        if (panFile != null) {
            fileList.put("img_pan_card", panFile);
            textParams.put("img_pan_card", "; filename=\"" + panFile.getName() + "\" Content-Type: " + "image/jpeg");
        }

        textParams.put("bank_account_no", mEdtAccountNumber.getText().toString());
        if (cancelledChequeFile != null) {
            fileList.put("img_cancel_cheque", cancelledChequeFile);
            textParams.put("img_cancel_cheque", "; filename=\"" + cancelledChequeFile.getName() + "\" Content-Type: " + "image/jpeg");
        }

        textParams.put("beneficiary_name", mEdtBeneficiaryName.getText().toString());
        textParams.put("bank_name", mEdtBankName.getText().toString());
        textParams.put("branch_name", mEdtBranchName.getText().toString());
        textParams.put("ifsc_code", mEdtIFSCCode.getText().toString());

        // With the switch off, vat_no is sent empty even when the field holds text, such as a VAT
        // number loaded from the account.
        if (!mScomVatTitle.isChecked()) {
            textParams.put("vat_no", "");
        } else {
            textParams.put("vat_no", mEdtVatNumber.getText().toString());
        }

        // img_vat_no is put in fileList in both branches, with a null value when no file was
        // chosen; how that entry is encoded is up to MultipartVolleyRequest.
        if (vatFile != null) {
            fileList.put("img_vat_no", vatFile);
            textParams.put("img_vat_no", "; filename=\"" + vatFile.getName() + "\" Content-Type: " + "image/jpeg");
        } else {
            fileList.put("img_vat_no", null);
        }

        // addressProof stays null until the spinner reports a selection; isDataValid has already
        // required a non-placeholder position.
        textParams.put("address_proof", addressProof);
        if (addressProofFile != null) {
            fileList.put("img_address_proof", addressProofFile);
            textParams.put("img_address_proof", "; filename=\"" + addressProofFile.getName() + "\" Content-Type: " + "image/jpeg");
        }

        MultipartVolleyRequest request = new MultipartVolleyRequest(this, Request.Method.PUT,
                urlUploadDocument, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // progressDialog was assigned at the start of this method before the request was
                // queued, so it is set when this runs.
                progressDialog.dismiss();
                Log.d("merchant_app", "error: " + error);
            }
        }, listener, fileList, textParams);
        Log.d("request", "request" + request);
        VolleyWrapper.getRequestQueue().add(request);
    }


    /**
     * Ignores cancelled picks and results without data. Each request code stores the returned path
     * in its own field and shows the file name, for example /sdcard/DCIM/cheque.jpg shows
     * cheque.jpg. A failure inside, such as a missing path, is caught and printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            try {
                switch (requestCode) {
                    case REQUEST_ADDRESS_PROOF:
                        imgAddresssProof = getImagePath(data);
                        // This local variable shadows the field of the same name, so the field
                        // used for download URLs keeps the stored attachment name while the view
                        // shows the newly picked file; the same holds in the next three cases.
                        String addressProofName = getImageName(getImagePath(data));
                        mTxvAddressProofName.setVisibility(View.VISIBLE);
                        mTxvAddressProofName.setText(addressProofName);
                        break;
                    case REQUEST_CANCELLED_CHEQUE:
                        imgCancelledCheque = getImagePath(data);
                        String cancelledChequeName = getImageName(getImagePath(data));
                        mTxvCancelledChequeName.setVisibility(View.VISIBLE);
                        mTxvCancelledChequeName.setText(cancelledChequeName);
                        break;
                    case REQUEST_PAN_PROOF:
                        imgPanCard = getImagePath(data);
                        String panProofName = getImageName(getImagePath(data));
                        mTxvPanProofName.setVisibility(View.VISIBLE);
                        mTxvPanProofName.setText(panProofName);
                        break;
                    case REQUEST_VAT_PROOF:
                        imgVatNo = getImagePath(data);
                        String vatProofName = getImageName(getImagePath(data));
                        mTxvVatProofName.setVisibility(View.VISIBLE);
                        mTxvVatProofName.setText(vatProofName);
                        break;
                    default:
                        imgUpload = getImagePath(data);
                        String uploadLinkName = getImageName(getImagePath(data));
                        mTxvUploadLinkName.setVisibility(View.VISIBLE);
                        mTxvUploadLinkName.setText(uploadLinkName);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The gallery picker returns its choice as a "path" string extra; a missing extra gives null,
     * and getImageName then throws inside the try block of onActivityResult.
     */
    private String getImagePath(Intent data) {
        String picturePath = data.getStringExtra("path");
        Log.d("merchant_app", "picturePath: " + picturePath);
        return picturePath;
    }

    /**
     * A path with no slash is returned whole, because lastIndexOf gives -1 and the substring then
     * starts at index 0.
     */
    private String getImageName(String imagePath) {
        // strip the directory part, keeping only the file name
        return imagePath.substring(imagePath.lastIndexOf("/") + 1);
    }

    /**
     * On Android 6 and later every tap first passes the storage check, so a missing permission
     * swallows the tap, including submit. Pick controls open the in-app gallery with a request
     * code, the download control fetches a fixed form, and the name views download stored images.
     */
    @Override
    public void onClick(View v) {
        if (Utils.isMarshMallowOrLater()) {
            if (!checkPermission()) {
                return;
            }
        }
        switch (v.getId()) {
            case R.id.relButton:
            // The button and its surrounding layout both submit; nothing is sent unless every
            // check in isDataValid passes.
            case R.id.btnAccept:
                if (isDataValid()) {
                    getData(ACTION_SUBMIT);
                }
                break;

            case R.id.rltAddressProof:
            case R.id.imgAddressProof:
            case R.id.txvAddressProof:
                // pick address proof image
                try {
                    Intent i = new Intent(getApplicationContext(), ImageGalleryActivity.class);
                    startActivityForResult(i, REQUEST_ADDRESS_PROOF);
                } catch (Exception e) {
                    ToastUtils.showToast(KycDetailsActivity.this, getString(R.string.feature_not_found));
                    e.printStackTrace();
                }
                break;

            case R.id.rltCancelledCheque:
            case R.id.imgCancelledCheque:
            case R.id.txvCancelledCheque:
            case R.id.txvCancelledChequeNote:
                // pick cancelled cheque image
                try {
                    Intent i = new Intent(getApplicationContext(), ImageGalleryActivity.class);
                    startActivityForResult(i, REQUEST_CANCELLED_CHEQUE);
                } catch (Exception e) {
                    ToastUtils.showToast(KycDetailsActivity.this, getString(R.string.feature_not_found));
                    e.printStackTrace();
                }
                break;

            case R.id.rltPanProof:
            case R.id.imgPanProof:
            case R.id.txvPanProof:
                // pick pan card proof image
                try {
                    Intent i = new Intent(getApplicationContext(), ImageGalleryActivity.class);
                    startActivityForResult(i, REQUEST_PAN_PROOF);
                } catch (Exception e) {
                    ToastUtils.showToast(KycDetailsActivity.this, getString(R.string.feature_not_found));
                    e.printStackTrace();
                }
                break;

            case R.id.rltVatProof:
            case R.id.imgVatProof:
            case R.id.txvVatProof:
                // pick vat proof image
                try {
                    Intent i = new Intent(getApplicationContext(), ImageGalleryActivity.class);
                    startActivityForResult(i, REQUEST_VAT_PROOF);
                } catch (Exception e) {
                    ToastUtils.showToast(KycDetailsActivity.this, getString(R.string.feature_not_found));
                    e.printStackTrace();
                }
                break;

            case R.id.imgDownload:
            case R.id.txvDownloadLink:
                // Downloads a fixed undertaking form to be signed and picked back through the
                // upload control; the second argument names the saved file.
                String mUrlDownload = "https://files.example/public/" +
                        "seller/undertaking_vat_reg_v3.pdf";
                OrderApiController controller = new OrderApiController(this, null);
                controller.startDownloadFile(mUrlDownload, "undertaking_vat_reg_v3");
                break;

            case R.id.imgUpload:
            case R.id.txvUploadLink:
                // pick signed undertaking image
                try {
                    Intent i = new Intent(getApplicationContext(), ImageGalleryActivity.class);
                    startActivityForResult(i, REQUEST_UPLOAD);
                } catch (Exception e) {
                    ToastUtils.showToast(KycDetailsActivity.this, getString(R.string.feature_not_found));
                    e.printStackTrace();
                }
                break;

            case R.id.txvAddressProofName:
                // The URL is the configured image-download endpoint, then the record's access URI,
                // then "&fname=" and the stored name; the file is saved as that name plus ".jpeg".
                // These fields are filled only by doAfterFetchDataImagesProof.
                String urlAddressProof = UrlBuilder.getApiUrl(this, GTMLoader.getInstance(getApplicationContext()).getAPI_IMAGE_DOWNLOAD()
                        + imageUrlAddressProofName
                        + "&fname=" + addressProofName);
                OrderApiController controllerAddressProof = new OrderApiController(this, null);
                controllerAddressProof.startDownloadFile(urlAddressProof, addressProofName + ".jpeg", "image/jpeg");
                Log.d("urlAddressProof", "" + urlAddressProof);
                Log.d("addressProofName", "" + addressProofName);
                break;

            case R.id.txvCancelledChequeName:
                String urlCancelledCheque = UrlBuilder.getApiUrl(this, GTMLoader.getInstance(getApplicationContext()).getAPI_IMAGE_DOWNLOAD()
                        + imageUrlCancelledChequeName
                        + "&fname=" + cancelledChequeName);
                OrderApiController controllerCancelledCheque = new OrderApiController(this, null);
                controllerCancelledCheque.startDownloadFile(urlCancelledCheque, cancelledChequeName + ".jpeg", "image/jpeg");
                break;

            case R.id.txvPanProofName:
                String urlPanProof = UrlBuilder.getApiUrl(this, GTMLoader.getInstance(getApplicationContext()).getAPI_IMAGE_DOWNLOAD()
                        + imageUrlPanProofName
                        + "&fname=" + panProofName);
                OrderApiController controllerPanProof = new OrderApiController(this, null);
                controllerPanProof.startDownloadFile(urlPanProof, panProofName + ".jpeg", "image/jpeg");
                break;

            case R.id.txvUploadLinkName:
                // The upload-link view and the VAT proof view share one name and URL pair, because
                // doAfterFetchDataImagesProof fills the same two fields for either.
                String urlUploadLink = UrlBuilder.getApiUrl(this, GTMLoader.getInstance(getApplicationContext()).getAPI_IMAGE_DOWNLOAD()
                        + imageUrlVatProofName
                        + "&fname=" + vatProofName);
                OrderApiController controllerUploadLink = new OrderApiController(this, null);
                controllerUploadLink.startDownloadFile(urlUploadLink, vatProofName + ".jpeg", "image/jpeg");
                break;

            case R.id.txvVatProofName:
                String urlVatProof = UrlBuilder.getApiUrl(this, GTMLoader.getInstance(getApplicationContext()).getAPI_IMAGE_DOWNLOAD()
                        + imageUrlVatProofName
                        + "&fname=" + vatProofName);
                OrderApiController controllerVatProof = new OrderApiController(this, null);
                controllerVatProof.startDownloadFile(urlVatProof, vatProofName + ".jpeg", "image/jpeg");
                break;
        }
    }

    /**
     * Runs every check without stopping so that all problems show at once; each failing field sets
     * its error and takes focus, and the PAN checks run last among the fields, so a bad PAN ends
     * up focused. The image checks are skipped when documents already exist, since stored images
     * stand in for new picks.
     */
    private boolean isDataValid() {
        boolean status = true;

        if (mScomVatTitle.isChecked()) {
            if (mEdtVatNumber.getEditableText().toString().trim().length() == 0) {
                mEdtVatNumber.setError(getString(R.string.plz_enter_your_state));
                mEdtVatNumber.requestFocus();
                status = false;
            }
        }

        if (mEdtIFSCCode.getEditableText().toString().trim().length() == 0) {
            mEdtIFSCCode.setError(getString(R.string.plz_enter_ifsc_code));
            status = false;
            mEdtIFSCCode.requestFocus();
        }

        if (mEdtBranchName.getEditableText().toString().trim().length() == 0) {
            mEdtBranchName.setError(getString(R.string.plz_enter_branch_name));
            status = false;
            mEdtBranchName.requestFocus();
        }

        if (mEdtBankName.getEditableText().toString().trim().length() == 0) {
            mEdtBankName.setError(getString(R.string.plz_enter_bank_name));
            status = false;
            mEdtBankName.requestFocus();
        }

        if (mEdtAccountNumber.getEditableText().toString().trim().length() == 0) {
            mEdtAccountNumber.setError(getString(R.string.plz_enter_account_num));
            status = false;
            mEdtAccountNumber.requestFocus();
        }

        if (mEdtBeneficiaryName.getEditableText().toString().trim().length() == 0) {
            status = false;
            mEdtBeneficiaryName.setError(getString(R.string.plz_enter_benificiary_name));
            mEdtBeneficiaryName.requestFocus();
        }

        // An empty PAN fails both this check and the next; the next runs later, so its "enter PAN"
        // message replaces this one.
        if (mEdtPanNumber.getEditableText().toString().trim().length() < 10) {
            status = false;
            mEdtPanNumber.setError(getString(R.string.plz_enter_your_correct_pan_num));
            mEdtPanNumber.requestFocus();
        }

        if (mEdtPanNumber.getEditableText().toString().trim().length() == 0) {
            mEdtPanNumber.setError(getString(R.string.plz_enter_your_pan_num));
            status = false;
            mEdtPanNumber.requestFocus();
        }

        if (imgPanCard == null && !isDocumentUploaded()) {
            Toast.makeText(KycDetailsActivity.this, getString(R.string.upload_pan_image), Toast.LENGTH_LONG).show();
            status = false;
        }

        if (imgCancelledCheque == null && !isDocumentUploaded()) {
            Toast.makeText(KycDetailsActivity.this, getString(R.string.upload_callenced_check_image), Toast.LENGTH_LONG).show();
            status = false;
        }

        // The VAT proof is required only with the switch on; with it off, the undertaking image is
        // not checked here.
        if (mScomVatTitle.isChecked() && imgVatNo == null && !isDocumentUploaded()) {
            Toast.makeText(KycDetailsActivity.this, getString(R.string.upload_vat_proof_image), Toast.LENGTH_LONG).show();
            status = false;
        }

        // Position 0 is the placeholder entry of AddressProofList.
        if (mSpinAddressType.getSelectedItemPosition() == 0) {
            Toast.makeText(KycDetailsActivity.this, getString(R.string.select_address_proof_type), Toast.LENGTH_LONG).show();
            status = false;
        }

        if (imgAddresssProof == null && !isDocumentUploaded()) {
            Toast.makeText(KycDetailsActivity.this, getString(R.string.upload_address_proof_image), Toast.LENGTH_LONG).show();
            status = false;
        }

        return status;

    }

    /**
     * Any docMsg other than "Documents Not Uploaded" counts as uploaded, and the test ignores
     * case, so "documents not uploaded" also returns false.
     */
    private boolean isDocumentUploaded() {
        return !docMsg.equalsIgnoreCase("Documents Not Uploaded");
    }


    /**
     * The toolbar up arrow closes the form with a slide in the opposite direction to the one used
     * after a successful submit.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
