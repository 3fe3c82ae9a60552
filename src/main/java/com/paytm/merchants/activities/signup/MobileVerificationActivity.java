/*
 * Verifies a sign-up mobile number by one-time code. The number and an sf state come from the
 * intent; the user can change the number through CustomDialog, ask for a new code, or submit the
 * entered code. Both requests go through getData(action), which posts form parameters and routes
 * the raw response to updateUi through a listener that captures the same action code. The mobileNo
 * field is shared state: onValuesSet replaces it, so later requests use the latest number. A
 * verified code opens StoreDetailActivity and finishes this screen.
 */
package com.paytm.merchants.activities.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerificationActivity extends AppCompatActivity implements CustomDialog.DialogCallback {

    public TextView mTxvMobileNumber, mTxvChangeMobileno, mTxvResendOtp;
    public Button mBtnDone;
    public static EditText mEdtOtp;
    public String mobileNo;
    public Toolbar toolbar;
    /**
     * Action codes pick the request in getData and the branch in updateUi; the listener built in
     * getResponseListener carries the code from one to the other.
     */
    public static final int ACTION_OTP = 1;
    public static final int ACTION_OTP_VERIFY = 2;
    public ProgressBar mProgressBar;
    /**
     * Read with a default of 0 when the intent has no "sfstate" extra, and sent as "sf_state" only
     * in the verify request.
     */
    public int sfstate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verification);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mProgressBar = findViewById(R.id.progress_send);
        Intent intent = getIntent();
        mobileNo = intent.getStringExtra("mobileNo");
        sfstate = intent.getIntExtra("sfstate", 0);
        init();
    }

    private void init() {
        mTxvMobileNumber = findViewById(R.id.txvMobileNumber);
        mTxvChangeMobileno = findViewById(R.id.txvChangeMobileno);
        mEdtOtp = findViewById(R.id.edtOtp);
        mTxvResendOtp = findViewById(R.id.txvResendOtp);
        mBtnDone = findViewById(R.id.btnDone);

        mTxvMobileNumber.setText(mobileNo);

        mTxvChangeMobileno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is the dialog's callback target; a new number comes back through
                // onValuesSet.
                CustomDialog.getCustomDialogInstance(MobileVerificationActivity.this).showCustomDialogChangeMobileno(mobileNo);
            }
        });


        mTxvResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the attempt with the stored merchant id, or "" if none is stored, then
                // shows the progress bar until updateUi hides it.
                AnalyticsHelper.logEvent("Sign -up Funnel", "Tried to resend OTP", AppSharedPreference.getString("merchant_id", "", MobileVerificationActivity.this));
                mProgressBar.setVisibility(View.VISIBLE);
                getData(ACTION_OTP);
            }
        });


        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code only marks the field with an error; no request is sent.
                if (mEdtOtp.getText().toString().equals("")) {
                    mEdtOtp.setError(getString(R.string.plz_enter_otp_code));
                } else {
                    AnalyticsHelper.logEvent("Sign -up Funnel", "Tried to verify OTP", AppSharedPreference.getString("merchant_id", "", MobileVerificationActivity.this));
                    mProgressBar.setVisibility(View.VISIBLE);
                    getData(ACTION_OTP_VERIFY);
                }
            }
        });
    }


    /**
     * Sends the request for the given action as POST form parameters; with no network it shows a
     * toast and returns before building any request.
     */
    public void getData(int action) {
        if (!Utils.isNetworkEnabled(this)) {
            ToastUtils.showToast(this, getString(R.string.error_heading));
            return;
        }
        Map<String, String> params;
        StringRequest request;
        switch (action) {
            case ACTION_OTP:
                params = new HashMap<>();
                params.put("phone_no", mobileNo);

                request = new StringRequest(this, Request.Method.POST, UrlBuilder.getOtpUrl(this),
                        getResponseListener(action), null);
                request.setParams(params);
                VolleyWrapper.getRequestQueue().add(request);
                break;

            case ACTION_OTP_VERIFY:
                params = new HashMap<>();
                params.put("phone_no", mobileNo);
                params.put("otp", mEdtOtp.getText().toString());
                params.put("sf_state",  String.valueOf(sfstate));
                request = new StringRequest(this, Request.Method.POST, UrlBuilder.getOtpVerify(this),
                        getResponseListener(action), null);
                request.setParams(params);
                VolleyWrapper.getRequestQueue().add(request);
                break;

        }
    }

    /**
     * The listener captures the action so updateUi knows which branch to run; exceptions thrown in
     * updateUi are printed and the UI is left as it is.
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

    private void updateUi(int action, String response) {
        JSONObject obj;
        switch (action) {
            case ACTION_OTP:
                mProgressBar.setVisibility(View.GONE);
                // Failure is detected only by the substring "error" anywhere in the body, without
                // parsing it as JSON.
                if (response.contains("error")) {
                    Toast.makeText(MobileVerificationActivity.this, getString(R.string.otp_try_after_2_min), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MobileVerificationActivity.this, getString(R.string.otp_sent_succ), Toast.LENGTH_LONG).show();
                }


                break;

            case ACTION_OTP_VERIFY:
                mProgressBar.setVisibility(View.GONE);
                if (response.contains("error")) {
                    mEdtOtp.setError(getString(R.string.plz_enter_otp));
                } else {
                    try {
                        obj = new JSONObject(response);
                        // The body must be a JSON object with a "status" field; if it is missing,
                        // the JSONException is printed and no message is shown.
                        if (obj.getString("status").equals("true")) {
                            Toast.makeText(MobileVerificationActivity.this, getString(R.string.otp_verified_succ), Toast.LENGTH_LONG).show();
                            startActivity(new Intent(MobileVerificationActivity.this, StoreDetailActivity.class));
                            finish();
                            // finish comes before the transition call, so the new screen slides in
                            // from the right.
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        } else {
                            Toast.makeText(MobileVerificationActivity.this, getString(R.string.plz_enter_otp), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed with no effect.
        if (id == R.id.action_settings) {
            return true;
        }
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onValuesSet(String mobileNum) {
        mobileNo = mobileNum;
        mTxvMobileNumber.setText(mobileNo);
    }
}
