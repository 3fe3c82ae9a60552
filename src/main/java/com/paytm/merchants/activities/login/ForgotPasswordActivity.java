/*
 * Collects an email address and either requests a password reset or, when the launching intent
 * sets "from_resend_mail", resends the account verification link. onClick runs isDataValid and
 * then isemailidvalid, stores the typed address in emailId, and then picks a branch. getData sends
 * form parameters to the reset endpoint, and updateUi reads a JSON reply with "status" and "error"
 * keys. The resend branch instead posts a JSON body and inspects the raw reply inline. Results
 * appear through CustomDialog popups or the error row rlterror, and mProgressBar stays visible
 * while a request is pending.
 */
package com.paytm.merchants.activities.login;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.utils.KeyManager;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    public AppCompatEditText mEditEmailId;
    public Button mBtnSubmit;
    public ProgressBar mProgressBar;
    public TextView mTxvErrorEmail;
    public RelativeLayout rlterror;
    /**
     * Chooses the resend branch in onClick and, when true, replaces the action bar title in
     * onCreate.
     */
    public boolean fromResendMail = false;
    public String myError;
    public String emailId;
    public ImageView backImage;
    /**
     * The only request code that getData and updateUi act on; for any other value both do nothing
     * beyond getData's network check.
     */
    public static final int  ACTION_SUBMIT = 2;
    /**
     * Holds the numeric subcode read from an error reply in the resend branch; it is compared with
     * 750 right after being set.
     */
    public int subcode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mProgressBar = findViewById(R.id.progress_submit);
        fromResendMail = getIntent().getBooleanExtra("from_resend_mail", false);
        if (fromResendMail) {
            getSupportActionBar().setTitle(getString(R.string.resend_verification_email));
        }
        init();

    }

    private void init(){
        mEditEmailId= findViewById(R.id.edtEmailid);
        mBtnSubmit= findViewById(R.id.butSubmit);
        rlterror=findViewById(R.id.rel_error_email);
        mTxvErrorEmail=findViewById(R.id.text_error_email);
        backImage= findViewById(R.id.backImage);
        mBtnSubmit.setOnClickListener(ForgotPasswordActivity.this);
        backImage.setOnClickListener(ForgotPasswordActivity.this);
    }
    // Validating email-id
    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;

        String EMAIL_PATTERN = "^[_A-Za-z0-9+-]+(\\.[_A-Za-z0-9+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }



    public void getData(int responseFor) {
        // An offline submit shows a toast and returns before the progress bar appears.
        if (!Utils.isNetworkEnabled(ForgotPasswordActivity.this)) {
            ToastUtils.showToast(ForgotPasswordActivity.this, getString(R.string.error_heading));
            return;
        }
        if (ACTION_SUBMIT == responseFor) {
            mProgressBar.setVisibility(View.VISIBLE);

            Map<String, String> params = new HashMap<>();
            params.put("email", emailId);
            // Sent as form parameters through setParams, unlike the resend branch, which sends a
            // JSON string body; client_id comes from KeyManager.
            params.put("client_id", KeyManager.getInstance().getClientId());

            StringRequest stringRequest = new StringRequest(this, Request.Method.POST, GTMLoader.getInstance(getApplicationContext()).getAPI_RESET_PASSWORD1(), getResponseListener(responseFor), null);
            stringRequest.setParams(params);
            VolleyWrapper.getRequestQueue().add(stringRequest);


        }
    }

    private Response.Listener<String> getResponseListener(final int responseFor) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    updateUi(responseFor, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


    private void updateUi(int responseFor, String response) {
        if (ACTION_SUBMIT == responseFor) {
            mProgressBar.setVisibility(View.GONE);
            Log.d("responseText", "" + response);
            try {
                JSONObject responseJson = new JSONObject(response);
                String responseStatus = responseJson.getString("status");
                // A status of "1", with case ignored, opens the reset confirmation dialog for
                // emailId, and any other status shows the server's "error" text in the error row.
                // A reply missing either key throws a JSONException that is caught, so only the
                // hidden progress bar changes.
                if (responseStatus.equalsIgnoreCase("1")) {
                    CustomDialog.getCustomDialogInstance(ForgotPasswordActivity.this).showCustomDialogForgot(emailId);
                } else {
                    String errorText = responseJson.getString("error");
                    rlterror.setVisibility(View.VISIBLE);
                    mTxvErrorEmail.setText(errorText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.butSubmit:
                // Short-circuit order matters: an empty field stops at isDataValid with the
                // plz_enter_email message and isemailidvalid is not run, so only one error text is
                // set per tap.
                if (isDataValid() && isemailidvalid()) {
                    rlterror.setVisibility(View.GONE);
                    // The untrimmed text is stored, because isDataValid trims only for its
                    // emptiness check; an address with a trailing space has already failed the
                    // regex in isemailidvalid and never reaches here.
                    emailId = mEditEmailId.getText().toString();
                    if (!fromResendMail) {
                        getData(ACTION_SUBMIT);
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("email", emailId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Map<String, String> header = new HashMap<>();
                        header.put("Content-Type", "application/json");

                        StringRequest stringRequest = new StringRequest(this, Request.Method.POST, GTMLoader.getInstance(getApplicationContext()).getAPI_SEND_VERIFY_LINK(), new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    mProgressBar.setVisibility(View.GONE);
                                    Log.d("response", "" + response);
                                    // The raw body is searched for the substring "error" before
                                    // parsing, so any reply containing that word takes this path.
                                    // There only subcode 750 opens a dialog, and other subcodes,
                                    // or a reply without one, leave the screen with just the
                                    // progress bar hidden.
                                    if (response.contains("error")) {
                                        try {
                                            JSONObject responseJson = new JSONObject(response);
                                            subcode = responseJson.getInt("subcode");
                                            if (subcode == 750) {
                                                CustomDialog.getCustomDialogInstance(ForgotPasswordActivity.this).showCustomDialogVerifyLinkAgain();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        CustomDialog.getCustomDialogInstance(ForgotPasswordActivity.this).showCustomDialogVerifyLink(emailId);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, null);
                        stringRequest.setBody(jsonObject.toString());
                        stringRequest.setHeader(header);
                        VolleyWrapper.getRequestQueue().add(stringRequest);
                    }
                }
                break;

            // Calling overridePendingTransition right after finish applies the slide animations to
            // this activity's exit.
            case R.id.backImage:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                break;
        }

    }

    /**
     * Because of trimming, a field of only spaces counts as empty and is marked through
     * Utils.setErrorView.
     */
    private boolean isDataValid() {
        boolean isDataValid = true;

        String mEmalId = mEditEmailId.getEditableText().toString().trim();

        if (mEmalId.length() == 0) {
            rlterror.setVisibility(View.VISIBLE);
            mTxvErrorEmail.setText(getString(R.string.plz_enter_email));
            Utils.setErrorView(this, mEditEmailId);
            isDataValid = false;
        }
        return isDataValid;
    }

    private boolean isemailidvalid() {
        if (!(emailValidator(mEditEmailId.getEditableText().toString()))) {
            rlterror.setVisibility(View.VISIBLE);
            mTxvErrorEmail.setText(getString(R.string.enter_email));
            setErrorView(mEditEmailId, R.color.error_text_red);
            return false;
        }
        return true;
    }

    /**
     * Tints the field's current background drawable with the given color resource using SRC_ATOP,
     * so the color covers only the drawable's opaque pixels.
     */
    public void setErrorView(AppCompatEditText editText, int color) {
        Drawable drawable = editText.getBackground();
        drawable.setColorFilter(ContextCompat.getColor(this, color), PorterDuff.Mode.SRC_ATOP);
        editText.setBackground(drawable);
    }


}
