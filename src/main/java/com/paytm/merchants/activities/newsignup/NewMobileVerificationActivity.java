/*
 * Collects a six-digit OTP from six single-character boxes, verifies it with the server, then
 * routes the user according to the merchant's signup state. One shared text watcher handles every
 * box. On each edit it moves focus, resets the box backgrounds and rebuilds otpCode, and it marks
 * the Done button enabled only at six characters. Done posts the phone number, OTP and sfstate as
 * ACTION_OTP_VERIFY, and a "true" status then triggers ACTION_VALIDATE_MERCHANT, whose parsed
 * model decides in doAfterFetchData between home, terms, onboarding or a fresh OTP. Resend issues
 * ACTION_OTP, and changing the number goes through ChangeMobileNoActivity under request code 200.
 */
package com.paytm.merchants.activities.newsignup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.activities.signup.TermsActivity;
import com.paytm.merchants.models.newlogin.NewValidateMerchant;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewMobileVerificationActivity extends AppCompatActivity implements CustomDialog.DialogCallback {

    /**
     * Action codes passed to getData. OTP and OTP_VERIFY responses also flow through
     * getResponseListener into updateUi, while VALIDATE_MERCHANT uses its own typed listener and
     * never reaches updateUi.
     */
    public final static int ACTION_OTP = 1;
    public final static int ACTION_OTP_VERIFY = 2;
    public final static int ACTION_VALIDATE_MERCHANT = 3;

    public TextView mTxvMobileNumber;
    public TextView mTxvChangeMobileno;
    public String mobileNo;
    public String otpCode;
    public Button mBtnDone;
    public TextView mTxvResendOtp;
    public ProgressDialog progressDialog;
    public ProgressBar mProgressBar;

    /**
     * Static, so these fields are shared across instances of this activity; init reassigns all six
     * on every onCreate.
     */
    public static EditText editTextOne, editTextTwo, editTextThree, editTextFour, editTextFive, editTextSix;
    /**
     * Becomes true only when otpCode reaches six characters in the text watcher; the Done handler
     * sends the verify request only while it is true.
     */
    public boolean isBtnEnabled = false;

    /**
     * Taken from the launching intent (0 when the extra is absent) and sent as sf_state with the
     * verify request.
     */
    public int sfstate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_mobile_verification);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Shared by the verify and validate requests: getData shows it and their listeners dismiss
        // it. Resend uses mProgressBar instead.
        progressDialog = Utils.creatingProgressDialog(this, null, null);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_send);
        Intent intent = getIntent();
        mobileNo = intent.getStringExtra("mobileNo");
        sfstate = intent.getIntExtra("sfstate", 0);
        init();
    }

    @Override
    public void onValuesSet(String mobileNo) {
        this.mobileNo = mobileNo;
        mTxvMobileNumber.setText(mobileNo);
    }

    private void init() {
        mTxvMobileNumber = (TextView) findViewById(R.id.txvMobileNumber);
        mTxvChangeMobileno = (TextView) findViewById(R.id.txvChangeMobileno);
        mTxvResendOtp = (TextView) findViewById(R.id.txvResendOtp);
        mBtnDone = (Button) findViewById(R.id.btnDone);
        editTextOne = (EditText) findViewById(R.id.editTextOne);
        editTextTwo = (EditText) findViewById(R.id.editTextTwo);
        editTextThree = (EditText) findViewById(R.id.editTextThree);
        editTextFour = (EditText) findViewById(R.id.editTextFour);
        editTextFive = (EditText) findViewById(R.id.editTextFive);
        editTextSix = (EditText) findViewById(R.id.editTextSix);

        mTxvMobileNumber.setText(mobileNo);
        // Starts with the grey background because no digit has been entered yet.
        setBackgroundEnabled(isBtnEnabled);
        // Moves focus between the six OTP boxes as digits are typed or deleted
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit resets all boxes to grey, which clears any red error state left by a
                // failed attempt.
                setEnabledView();
                // The checks run in order and each satisfied one requests focus again, so the last
                // one wins. Example: boxes one to three filled, four empty: focus is requested on
                // two, three, then four and stays on four.
                if (editable.length() == 1) {
                    if (editTextOne.length() == 1)
                        editTextTwo.requestFocus();
                    if (editTextTwo.length() == 1)
                        editTextThree.requestFocus();
                    if (editTextThree.length() == 1)
                        editTextFour.requestFocus();
                    if (editTextFour.length() == 1)
                        editTextFive.requestFocus();
                    if (editTextFive.length() == 1)
                        editTextSix.requestFocus();
                    if (editTextSix.length() == 1) {
                        Utils.hideKeyboard(NewMobileVerificationActivity.this);
                    }
                } else if (editable.length() == 0) {
                    if (editTextSix.length() == 0)
                        editTextFive.requestFocus();
                    if (editTextFive.length() == 0)
                        editTextFour.requestFocus();
                    if (editTextFour.length() == 0)
                        editTextThree.requestFocus();
                    if (editTextThree.length() == 0)
                        editTextTwo.requestFocus();
                    if (editTextTwo.length() == 0)
                        editTextOne.requestFocus();
                }
                // Runs after the focus handling, so otpCode and the button state always reflect
                // all six boxes after this edit.
                calculateOtpLength();
                if (otpCode.length() == 6) {
                    isBtnEnabled = true;
                    setBackgroundEnabled(isBtnEnabled);
                } else {
                    isBtnEnabled = false;
                    setBackgroundEnabled(isBtnEnabled);
                }
            }
        };
        editTextOne.addTextChangedListener(textWatcher);
        editTextTwo.addTextChangedListener(textWatcher);
        editTextThree.addTextChangedListener(textWatcher);
        editTextFour.addTextChangedListener(textWatcher);
        editTextFive.addTextChangedListener(textWatcher);
        editTextSix.addTextChangedListener(textWatcher);


        // Request code 200 is the only one onActivityResult handles.
        mTxvChangeMobileno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.setAnalyticsDataEvent(NewMobileVerificationActivity.this, "seller_panel_signup_change_number_clicked");
                Intent intent = new Intent(NewMobileVerificationActivity.this, ChangeMobileNoActivity.class);
                intent.putExtra("MobileNo", mobileNo);
                startActivityForResult(intent, 200);
            }
        });
        mTxvResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.setAnalyticsDataEvent(NewMobileVerificationActivity.this, "seller_panel_signup_otp_generated");
                // The bar is hidden again in updateUi's ACTION_OTP branch once the response
                // arrives.
                mProgressBar.setVisibility(View.VISIBLE);
                getData(ACTION_OTP);

            }
        });
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt at click time rather than trusting the watcher. Fewer than six
                // characters turns the boxes red and shows a prompt instead of sending.
                calculateOtpLength();
                int otpLength = otpCode.length();
                if (otpCode.equalsIgnoreCase("") || otpLength < 6) {
                    setErrorView();
                    showMessage(getString(R.string.plz_enter_otp_code));
                } else {
                    if (isBtnEnabled) {
                        AnalyticsHelper.setAnalyticsDataEvent(NewMobileVerificationActivity.this, "seller_panel_signup_otp_verified");
                        getData(ACTION_OTP_VERIFY);
                    }
                }


            }
        });
    }

    /**
     * Builds otpCode by concatenating the boxes in order, e.g. "4","7","0","1","9","2" gives
     * "470192". Its length is what the rest of the class checks.
     */
    private void calculateOtpLength() {
        otpCode = editTextOne.getEditableText().toString() + editTextTwo.getEditableText().toString() + editTextThree.getEditableText().toString() +
                editTextFour.getEditableText().toString() + editTextFive.getEditableText().toString() + editTextSix.getEditableText().toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that come back without an Intent are ignored, leaving mobileNo unchanged.
        if (requestCode == 200) {
            if (data != null) {
                Bundle b = data.getExtras();
                String newMobileNo = b.getString("MobileNo");
                onValuesSet(newMobileNo);
            }

        }
    }

    /**
     * Used for both string actions. Exceptions from updateUi, such as JSON parsing failures, are
     * caught and only printed.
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
     * Only swaps the drawable. The button stays clickable, which is why the click handler repeats
     * the length check.
     */
    private void setBackgroundEnabled(boolean b) {
        if (b) {
            mBtnDone.setBackgroundResource(R.drawable.rounded_corner_button);
        } else {
            mBtnDone.setBackgroundResource(R.drawable.rounded_corner_grey_button);
        }
    }

    /**
     * Grey state, applied on every edit by the text watcher.
     */
    public void setEnabledView() {
        editTextOne.setBackground(ContextCompat.getDrawable(NewMobileVerificationActivity.this, R.drawable.otp_rectangle_box_gray_drawable));
        editTextTwo.setBackground(ContextCompat.getDrawable(NewMobileVerificationActivity.this, R.drawable.otp_rectangle_box_gray_drawable));
        editTextThree.setBackground(ContextCompat.getDrawable(NewMobileVerificationActivity.this, R.drawable.otp_rectangle_box_gray_drawable));
        editTextFour.setBackground(ContextCompat.getDrawable(NewMobileVerificationActivity.this, R.drawable.otp_rectangle_box_gray_drawable));
        editTextFive.setBackground(ContextCompat.getDrawable(NewMobileVerificationActivity.this, R.drawable.otp_rectangle_box_gray_drawable));
        editTextSix.setBackground(ContextCompat.getDrawable(NewMobileVerificationActivity.this, R.drawable.otp_rectangle_box_gray_drawable));
    }

    /**
     * Red state, applied on a short OTP or a rejected verification.
     */
    public void setErrorView() {
        editTextOne.setBackground(ContextCompat.getDrawable(NewMobileVerificationActivity.this, R.drawable.otp_error_box_red_drawable));
        editTextTwo.setBackground(ContextCompat.getDrawable(NewMobileVerificationActivity.this, R.drawable.otp_error_box_red_drawable));
        editTextThree.setBackground(ContextCompat.getDrawable(NewMobileVerificationActivity.this, R.drawable.otp_error_box_red_drawable));
        editTextFour.setBackground(ContextCompat.getDrawable(NewMobileVerificationActivity.this, R.drawable.otp_error_box_red_drawable));
        editTextFive.setBackground(ContextCompat.getDrawable(NewMobileVerificationActivity.this, R.drawable.otp_error_box_red_drawable));
        editTextSix.setBackground(ContextCompat.getDrawable(NewMobileVerificationActivity.this, R.drawable.otp_error_box_red_drawable));
    }

    /**
     * Handles the string responses for ACTION_OTP and ACTION_OTP_VERIFY; other actions fall
     * through with no effect.
     */
    private void updateUi(int action, String response) {
        switch (action) {
            case ACTION_OTP_VERIFY:
                progressDialog.dismiss();
                // Any body containing the substring "error" counts as failure before parsing.
                // Otherwise the "status" field must equal the string "true" to continue to
                // merchant validation.
                if (response.contains("error")) {
                    setErrorView();
                    showMessage(getString(R.string.plz_enter_otp));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("true")) {
                            showMessage(getString(R.string.otp_verified_succ));
                            getData(ACTION_VALIDATE_MERCHANT);
                        } else {
                            showMessage(getString(R.string.plz_enter_otp));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case ACTION_OTP: {
                // The raw response is shown and logged before the outcome message. Any body
                // containing "error" is reported as the wait-and-retry message.
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(this, response, Toast.LENGTH_LONG).show();
                Log.d("OTP", response);
                if (response.contains("error")) {
                    showMessage(getString(R.string.otp_try_after_2_min));
                } else
                    showMessage(getString(R.string.otp_sent_succ));
                break;
            }
        }
    }

    private void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Without a network connection it shows a toast and returns before any dialog is shown or any
     * request is queued.
     */
    public void getData(final int action) {
        if (!Utils.isNetworkEnabled(this)) {
            ToastUtils.showToast(this, getString(R.string.error_heading));
            return;
        }
        switch (action) {
            // GET request whose JSON GsonRequest parses into NewValidateMerchant. Both success and
            // error dismiss the dialog, and success passes the model to doAfterFetchData.
            case ACTION_VALIDATE_MERCHANT:
                progressDialog.show();
                String url = UrlBuilder.getNewValidateMerchantUrl(this);
                GsonRequest<NewValidateMerchant> request = new GsonRequest<NewValidateMerchant>(this,
                        Request.Method.GET, url,
                        NewValidateMerchant.class, new Response.Listener<NewValidateMerchant>() {
                    @Override
                    public void onResponse(final NewValidateMerchant newValidateMerchant) {
                        progressDialog.dismiss();
                        doAfterFetchData(newValidateMerchant);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                });
                VolleyWrapper.getRequestQueue().add(request);
                break;
            // POST with form fields phone_no, otp and sf_state. otpCode must already have been
            // rebuilt, which the Done handler does just before calling here.
            case ACTION_OTP_VERIFY:
                progressDialog.show();
                Map<String, String> params = new HashMap<>();
                params.put("phone_no", mobileNo);
                params.put("otp", otpCode);
                params.put("sf_state", String.valueOf(sfstate));
                StringRequest req = new StringRequest(NewMobileVerificationActivity.this,
                        Request.Method.POST, UrlBuilder.getOtpVerify(NewMobileVerificationActivity.this), getResponseListener(action),
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                            }
                        }
                );
                req.setParams(params);
                VolleyWrapper.getRequestQueue().add(req);
                break;
            // Sent with only phone_no and without the progress dialog; the result arrives in
            // updateUi under ACTION_OTP.
            case ACTION_OTP:
                Map<String, String> params1 = new HashMap<>();
                params1.put("phone_no", mobileNo);
                StringRequest request1 = new StringRequest(NewMobileVerificationActivity.this,
                        Request.Method.POST, UrlBuilder.getOtpUrl(NewMobileVerificationActivity.this), getResponseListener(action), null);
                request1.setParams(params1);
                VolleyWrapper.getRequestQueue().add(request1);
                break;
        }
    }

    /**
     * Stores new_sf_state under "sfstate" before routing. States 7 and above go home. Below 7, an
     * unverified phone (0) requests a new OTP and stays here, unaccepted terms open TermsActivity,
     * states 0, 1 and 6 go home, and states 2 to 5 go to onboarding.
     */
    private void doAfterFetchData(NewValidateMerchant model) {
        progressDialog.dismiss();
        AppSharedPreference.putInt("sfstate", model.new_sf_state, this);

        if (model.new_sf_state < 7) {
            if (model.phone == 0) {
                getData(ACTION_OTP);
            } else if (model.tnc == 0) {
                Intent intent = new Intent(this, TermsActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (model.new_sf_state < 2 || model.new_sf_state > 5) {
                redirectToHome();

            } else {
                redirectToOnBoarding();
            }

        } else {
            redirectToHome();
        }
    }

    /**
     * Both redirects finish this activity, so Back from the next screen does not return to OTP
     * entry.
     */
    private void redirectToHome() {
        Intent intent = new Intent(this, NewHomeActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void redirectToOnBoarding() {
        Intent intent = new Intent(this, NewBusinessWarehouseFinancialActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
