/*
 * Runs the merchant sign-in as a chain of network steps. The entered email and password are
 * validated and posted for an authorization code. A background task trades that code for an access
 * token, which is stored and used to fetch authentication data through a freshly installed cookie
 * manager; the saved session cookie then decides whether account details are fetched before a
 * validation call. The validation result picks the next screen: OTP mobile verification, store
 * details, terms, or a permission check that ends at home. Each step is sent by getData and
 * handled by updateUi under the same action constant, and fields such as code, state,
 * mAccessToken, cookieManager, mobileNo and tncShow carry values between steps, so the steps must
 * run in this order.
 */
package com.paytm.merchants.activities.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.activities.newsignup.NewSignUpActivity;
import com.paytm.merchants.activities.signup.MobileVerificationActivity;
import com.paytm.merchants.activities.signup.StoreDetailActivity;
import com.paytm.merchants.activities.signup.TermsActivity;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.login.ValidationLoginItem;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.KeyManager;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.Permissions;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the login button and the forgot-password link; every
 * other listener is an anonymous class created in init, the request helpers or the dialogs.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    public static final int REQUEST_READ_PHONE_STATE = 1;
    /**
     * Action codes 1 to 8 select both the request built in getData and the branch of updateUi that
     * parses its reply, so adding a step needs a case in both switches.
     */
    public static final int ACTION_LOGIN = 1;

    public static final int ACTION_ACCESS_TOKEN = 2;
    public static final int ACTION_AUTHENTICATION = 3;
    public static final int ACTION_ACCOUNT_DETAIL = 4;
    public static final int ACTION_OTP = 5;
    public static final int ACTION_EMAIL_CHECK = 6;
    public static final int ACTION_EMAIL_RESEND_VERIFY_LINK = 7;
    public static final int ACTION_ACCESS_USER_PERMISSION = 8;

    public EditText mEditEmailNumber;
    public EditText mEditPassword;
    public ProgressBar mProgressBar;
    public Button mLoginButton;
    public LinearLayout terms_text_layout;
    public TextView mTextSellerRegister;
    public TextView mTextError;
    public ImageView mErrorIcon;

    public TextView mTextForgotPassword;
    public RelativeLayout mRelErrorEmail;
    public TextView mTxvErrorEmail;
    public ScrollView mScrollLogin;
    public int SMS_READ_PERMISSION = 104;
    public TranslateAnimation animation;
    /**
     * Set by the email-check reply: false when the server returns subcode 703, true for any other
     * subcode.
     */
    public boolean isloginverify = true;
    /**
     * Signup state from the validation reply, also written to preferences and passed as the
     * sfstate extra to the mobile verification screen.
     */
    public int sfState;
    /**
     * Holds tnc_show from the last entry of the authentication reply's merchants array, kept as a
     * string; doAfterFetchData compares it with "true".
     */
    public String tncShow;
    public String myError;
    public boolean errorResponse;
    /**
     * Read from the first account-detail entry, then sent as phone_no in the OTP request and
     * passed as an extra to mobile verification.
     */
    public String mobileNo;

    /**
     * code and state are filled from the login reply and read by the token exchange; mAccessToken
     * is appended to the authentication URL, and accessToken mirrors it.
     */
    public String code = null;
    public String state = null;
    public String accessToken = null;
    public String mAccessToken;
    public boolean availableCalling = false;
    /**
     * Replaced on each authentication request and installed as the process-wide CookieHandler, so
     * cookies from HttpURLConnection traffic land in its store; getSaveCookie reads that store
     * afterwards.
     */
    public CookieManager cookieManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Keeps the soft keyboard hidden when the screen opens, until a field is tapped.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        init();
    }

    /**
     * Binds the views, masks the password field, and wires the focus and editor-action handlers
     * that validate input and start the login request.
     */
    private void init() {
        mEditEmailNumber = (EditText) findViewById(R.id.edit_mobile_email);
        mEditPassword = (EditText) findViewById(R.id.edit_password);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_login);
        terms_text_layout = (LinearLayout) findViewById(R.id.terms_text_layout);
        mTextSellerRegister = (TextView) findViewById(R.id.text_seller_register);
        mTextError = (TextView) findViewById(R.id.text_error);
        mErrorIcon = (ImageView) findViewById(R.id.img_error);
        mTextForgotPassword = (TextView) findViewById(R.id.text_forgot_password);
        mLoginButton = (Button) findViewById(R.id.button_login);
        mTextForgotPassword.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        mRelErrorEmail = (RelativeLayout) findViewById(R.id.relErrorEmail);
        mTxvErrorEmail = (TextView) findViewById(R.id.txvErrorEmail);
        mScrollLogin = (ScrollView) findViewById(R.id.scrollLogin);
        mEditPassword.setTypeface(Typeface.DEFAULT);
        mEditPassword
                .setTransformationMethod(new PasswordTransformationMethod());

        setEditorActionListener(mEditPassword);
        setTermsText();
        // Runs only when the email field loses focus: the text is checked with emailValidator and
        // the inline error row is shown or hidden; gaining focus changes nothing.
        mEditEmailNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!emailValidator(mEditEmailNumber.getEditableText()
                            .toString())) {
                        mTxvErrorEmail.setText(getResources().getString(
                                R.string.enter_valid_email));
                        mRelErrorEmail.setVisibility(View.VISIBLE);
                    } else {
                        mRelErrorEmail.setVisibility(View.GONE);

                    }
                }
            }
        });

        // Replaces the listener set by setEditorActionListener above
        mEditPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires for a hardware Enter key event or the IME Done action; returning false
                // lets the framework also run its default handling.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (isDataValid()) {
                        Utils.hideKeyboard(LoginActivity.this);
                        getData(ACTION_LOGIN);
                    }
                }
                return false;
            }
        });

    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9+-]+(\\.[_A-Za-z0-9+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Data fetching code regarding various APIs starts here.
     */

    public void getData(int action) {
        // With no network every action stops here with a toast, so neither a response nor an error
        // callback follows.
        if (!Utils.isNetworkEnabled(LoginActivity.this)) {
            ToastUtils.showToast(LoginActivity.this,
                    getString(R.string.error_heading));
            return;
        }
        // Each case builds one request and queues it; its reply reaches updateUi with the same
        // action through getResponseListener.
        switch (action) {
            case ACTION_LOGIN:

                // Shows progress and clears any earlier inline error before the credentials go
                // out.
                mProgressBar.setVisibility(View.VISIBLE);
                mTextError.setVisibility(View.GONE);
                mErrorIcon.setVisibility(View.GONE);
                String url = GTMLoader.getInstance(getApplicationContext()).getLOG_IN();
                Map<String, String> params = new HashMap<String, String>();
                // Form fields ask for an authorization code; updateUi expects a JSON reply holding
                // either an error or a code field.
                params.put("response_type", "code");
                params.put("client_id", KeyManager.getInstance().getClientId());
                params.put("username", mEditEmailNumber.getText().toString());
                params.put("password", mEditPassword.getText().toString());
                params.put("notredirect", "true");

                Log.e("login url", url);
                StringRequest strRequest = new StringRequest(LoginActivity.this, Method.POST, GTMLoader.getInstance(getApplicationContext()).getLOG_IN(), getResponseListener(action), getErrorListener());
                // setParams supplies the form body of this POST; failures go to the shared error
                // listener, which hides progress.
                strRequest.setParams(params);
                VolleyWrapper.getRequestQueue().add(strRequest);
                break;
            case ACTION_AUTHENTICATION:
                // Installs a new CookieManager as the default handler and keeps it in
                // cookieManager, so getSaveCookie can read the cookies this request collects.
                CookieHandler.setDefault(cookieManager = new CookieManager());
                // Sent on a newly created queue rather than the shared VolleyWrapper queue; the
                // access token is appended to the auth URL, and the deviceid header carries the
                // manufacturer-model-id string.
                RequestQueue requestQueue = Volley.newRequestQueue(LoginActivity.this);
                StringRequest request = new StringRequest(LoginActivity.this, GTMLoader.getInstance(getApplicationContext()).getAUTH_URL() + mAccessToken, getResponseListener(action), getErrorListener());
                Map<String, String> header = new HashMap<String, String>();
                header.put("deviceid", getUniqueDeviceIdInFormat());
                request.setHeader(header);
                requestQueue.add(request);
                break;
            case ACTION_ACCOUNT_DETAIL:
                UrlBuilder.getAccountDetailUrl(LoginActivity.this);
                Log.d("account detail url", UrlBuilder.getAccountDetailUrl(LoginActivity.this));
                // Requests the account details with no body or extra headers; updateUi parses the
                // reply as a JSON array.
                StringRequest request1 = new StringRequest(LoginActivity.this, UrlBuilder.getAccountDetailUrl(LoginActivity.this), getResponseListener(action), getErrorListener());
                VolleyWrapper.getRequestQueue().add(request1);
                break;
            case ACTION_ACCESS_TOKEN:
                // Volley form of the code-for-token exchange, sending the same five fields that
                // SendPostRequest posts; either result is handled by the ACTION_ACCESS_TOKEN
                // branch.
                String url2 = GTMLoader.getInstance(getApplicationContext()).getOAUTH_TOKEN();
                Map<String, String> params2 = new HashMap<String, String>();
                params2.put("grant_type", "authorization_code");
                params2.put("code", code);
                params2.put("state", state);
                params2.put("client_id", KeyManager.getInstance().getClientId());
                params2.put("client_secret", KeyManager.getInstance().getSecretId());
                Log.e("access url", url2);
                StringRequest strRequest2 = new StringRequest(LoginActivity.this, Method.POST, GTMLoader.getInstance(getApplicationContext()).getOAUTH_TOKEN(), getResponseListener(action), getErrorListener());
                strRequest2.setParams(params2);
                VolleyWrapper.getRequestQueue().add(strRequest2);
                break;
            case ACTION_OTP:
                Map<String, String> params5 = new HashMap<String, String>();
                // mobileNo must already be set by the account-detail reply before this is sent.
                params5.put("phone_no", mobileNo);
                StringRequest strRequest5 = new StringRequest(LoginActivity.this, Method.POST, UrlBuilder.getOtpUrl(LoginActivity.this), getResponseListener(action), null);
                strRequest5.setParams(params5);
                VolleyWrapper.getRequestQueue().add(strRequest5);
                break;
            case ACTION_EMAIL_CHECK:
                // Appends the entered email to the check URL; the reply sets isloginverify in
                // updateUi.
                String mailId = mEditEmailNumber.getEditableText().toString();
                StringRequest strRequest1 = new StringRequest(LoginActivity.this, Method.POST, GTMLoader.getInstance(getApplicationContext()).getAPI_EMAILID_CHECK() + mailId, getResponseListener(action), null);
                VolleyWrapper.getRequestQueue().add(strRequest1);
                break;
            case ACTION_EMAIL_RESEND_VERIFY_LINK:
                // Sends a JSON body holding the current email with an explicit JSON content type;
                // only building or queueing failures reach the catch.
                mProgressBar.setVisibility(View.VISIBLE);
                String mailIdVerify = mEditEmailNumber.getEditableText().toString();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("email", mailIdVerify);
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    StringRequest strRequestVerify = new StringRequest(LoginActivity.this, Method.POST, GTMLoader.getInstance(getApplicationContext()).getAPI_SEND_VERIFY_LINK(), getResponseListener(action), getErrorListener());
                    strRequestVerify.setBody(jsonObject.toString());
                    strRequestVerify.setHeader(headers);
                    VolleyWrapper.getRequestQueue().add(strRequestVerify);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ACTION_ACCESS_USER_PERMISSION:
                // Fetches the user's permissions; the reply sets the promotion flag and then opens
                // home.
                StringRequest strRequestPermission = new StringRequest(LoginActivity.this, Method.GET, UrlBuilder.getUserPermission(getApplicationContext()), getResponseListener(action), null);
                VolleyWrapper.getRequestQueue().add(strRequestPermission);
                break;
        }
    }


    /**
     * Starts login on the IME Go action when input is valid, and consumes that action even when
     * validation fails so the field errors stay visible; other actions return false for default
     * handling.
     */
    private void setEditorActionListener(EditText editText) {

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                        if (isDataValid())
                            getData(ACTION_LOGIN);
                        return true;
                    default:
                        break;

                }
                return false;
            }
        });
    }

    /**
     * The terms row opens the signup screen and finishes this activity, so back from signup does
     * not return here.
     */
    private void setTermsText() {
        terms_text_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, NewSignUpActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });
    }

    /**
     * TargetApi allows the Marshmallow-only permission helper to be called; the
     * isMarshMallowOrLater check guards it at run time.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_login:
                if (isDataValid()) {
                    Utils.hideKeyboard(this);
                    // On Android 6.0 or later, when SMS reading isn't granted and the device can
                    // place calls, login is deferred to a permission request instead of starting
                    // now; otherwise login starts at once.
                    if (Utils.isMarshMallowOrLater() && !Permissions.candReadSMS()
                            && Utils.isAvailableCalling(getApplicationContext())) {
                        Permissions.checkReadSMSPermission(LoginActivity.this);
                    } else {
                        getData(ACTION_LOGIN);
                    }
                }
                break;

            case R.id.text_forgot_password:
                // Opens password recovery without finishing, so back returns to this screen.
                startActivity(new Intent(LoginActivity.this,
                        ForgotPasswordActivity.class));
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                break;

            default:
                break;
        }
    }

    /**
     * Checks both fields without stopping at the first failure, so each bad field shows its own
     * error at once. The email is checked with Utils.isValidEmail, not emailValidator. Example: a
     * blank email and password "x" puts one error on the email field and returns false.
     */
    private boolean isDataValid() {
        boolean isValid = true;
        if (mEditEmailNumber.getEditableText().toString().trim().length() == 0) {
            isValid = false;
            mEditEmailNumber.setError(getString(R.string.plz_enter_your_email));
        } else if (mEditEmailNumber.getEditableText().toString().trim()
                .length() != 0) {

            if (!Utils.isValidEmail(mEditEmailNumber.getText().toString())) {
                isValid = false;
                mEditEmailNumber.setError(getString(R.string.enter_valid_email));

            }

        }
        // The password is only checked for being blank after trimming, so spaces alone count as
        // empty; getData sends the untrimmed text.
        if (mEditPassword.getEditableText().toString().trim().length() == 0) {
            isValid = false;
            mEditPassword.setError(getString(R.string.plz_enter_your_password));
        }
        return isValid;
    }

    /**
     * Wraps updateUi so an exception thrown while handling a reply is printed instead of crashing;
     * the captured action lets one listener type serve every step.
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
     * Shared by the login, authentication, account detail, token and resend-link requests: it logs
     * a login failure event with the typed email, shows a generic login error toast and hides
     * progress.
     */
    private Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AnalyticsHelper.logEvent(
                        "UI Actions", "Login Failure", mEditEmailNumber.getText().toString());
                ToastUtils.showToast(LoginActivity.this,
                        getString(R.string.error_in_login));
                mProgressBar.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Parses the reply for each action and usually starts the next one, so the chain login, token,
     * authentication, account detail, validation, permissions advances through here.
     */
    private void updateUi(int action, String response) {
        switch (action) {
            case ACTION_LOGIN:
                Log.e("login response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An error reply must carry both error_description and subcode; if either is
                    // missing, getString throws and the JSONException is only printed.
                    if (jsonObject.has("error")) {

                        AnalyticsHelper.logEvent(
                                "UI Actions", "Login Failure", mEditEmailNumber.getText().toString());

                        myError = jsonObject.getString("error_description");
                        String subcode = jsonObject.getString("subcode");
                        errorResponse = true;
                        if (errorResponse) {
                            // Subcodes 501, 505 and 503 each replace the server text with their
                            // own string resource. Subcode 502 instead hides progress and offers
                            // the resend-link dialog, returning before the inline views are
                            // touched. Any other subcode shows error_description as sent.
                            if (subcode.equalsIgnoreCase("501"))
                                myError = getString(R.string.acc_not_exits);
                            else if (subcode.equalsIgnoreCase("505"))
                                myError = getString(R.string.incorrect_password);
                            else if (subcode.equalsIgnoreCase("502")) {
                                mProgressBar.setVisibility(View.GONE);
                                showEmailVerifyDialog(getString(R.string.verify_email_text), getString(R.string.email_verify_desc_id));
                                return;
                            } else if (subcode.equalsIgnoreCase("503"))
                                myError = getString(R.string.user_blocked_contact_admin_text);

                            // Every non-502 error shows the message inline with the error icon,
                            // and the chain stops here.
                            mTextError.setVisibility(View.VISIBLE);
                            mTextError.setText(myError);
                            mProgressBar.setVisibility(View.GONE);
                            mErrorIcon.setVisibility(View.VISIBLE);

                        }
                        return;
                    }

                    // A code field starts the token exchange on a background thread; state is set
                    // to an empty string because nothing in this reply supplies it.
                    if (jsonObject.has("code")) {
                        code = jsonObject.getString("code");
                        state = "";
                        SendPostRequest postRequest = new SendPostRequest();
                        postRequest.execute();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;

            case ACTION_ACCESS_TOKEN:
                try {
                    // The exchange result must be JSON with access_token, refresh_token and
                    // expires_in. A missing field, or the plain-text failure strings from
                    // SendPostRequest, throws into the catch below, which logs a failure, toasts
                    // and hides progress.
                    JSONObject obj = new JSONObject(response);
                    mAccessToken = obj.getString("access_token");
                    accessToken = mAccessToken;
                    AppSharedPreference.putString(
                            "access_token", mAccessToken,
                            this);
                    AppSharedPreference.putString(
                            "9wCgb5MnT26LgcElvb_B2g",
                            obj.getString("refresh_token"), this);
                    AppSharedPreference.putString(
                            "expires_in",
                            obj.getString("expires_in"), this);

                    // Authentication reads mAccessToken, so it is requested only after the token
                    // has been stored.
                    getData(ACTION_AUTHENTICATION);
                } catch (Exception e) {
                    AnalyticsHelper.logEvent(
                            "UI Actions", "Login Failure", mEditEmailNumber.getText().toString());

                    e.printStackTrace();
                    ToastUtils.showToast(LoginActivity.this,
                            getString(R.string.error_in_login));
                    mProgressBar.setVisibility(View.GONE);
                }
                break;
            case ACTION_AUTHENTICATION:
                // A body without the text merchants anywhere is refused: a dialog halts the chain,
                // and its OK button hides progress. The test is a plain substring match, so the
                // word inside any value passes it.
                if (response != null && !response.contains("merchants")) {
                    AlertDialog.Builder mAlertBuilder = new AlertDialog.Builder(LoginActivity.this);
                    mAlertBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
                    mAlertBuilder.setTitle("Login Error");
                    mAlertBuilder.setMessage("Admin login not allowed.");
                    AlertDialog mDialog = mAlertBuilder.create();
                    mDialog.show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // tncShow ends with the last merchant's value; an empty array leaves it
                    // unchanged.
                    JSONArray array = jsonObject.getJSONArray("merchants");
                    for (int i = 0; i < array.length(); i++) {
                        tncShow = array.getJSONObject(i).getString("tnc_show");
                        Log.d("tnc_show", "" + tncShow);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //Save cookie to shared pref

                getSaveCookie();

                Log.d("ACTION_AUTHENTICATION", "" + response);

                // The stored ff.sid value decides the path: non-empty means merchant info is saved
                // and account details fetched; empty skips straight to validation.
                String cookie = AppSharedPreference.getString("ff.sid", "", this);

                if (!cookie.equals("")) {
                    storeMerchantInfo(response);
                    getData(ACTION_ACCOUNT_DETAIL);

                } else {
                    fetchData(UrlBuilder.getValidateUrl(this));
                    Log.d("paytm", "Error in login");
                }

                break;
            case ACTION_ACCOUNT_DETAIL:

                try {
                    AnalyticsHelper.logEvent(
                            "UI Actions", "Login Success", mEditEmailNumber.getText().toString());
                    Log.e("Device info", getUniqueDeviceIdInFormat() + " - " + Utils.getMerchantId(getApplicationContext()));
                    AnalyticsHelper.logEvent(
                            "Merchant device identity", getUniqueDeviceIdInFormat() + " - " + Utils.getMerchantId(getApplicationContext()), "Manufacturer- Device Name-IMEI - MID");
                    Log.d("ACTION_ACCOUNT_DETAIL", "" + response);
                    // Expects a JSON array whose first element holds mobile_no; an empty array
                    // throws, which skips the save and the validation call, and the exception is
                    // only printed.
                    JSONArray array = new JSONArray(response);
                    JSONObject obj = array.getJSONObject(0);
                    mobileNo = obj.getString("mobile_no");
                    AppSharedPreference.putString(
                            "user_info_json", response, this);

                    mProgressBar.setVisibility(View.GONE);
                    // The validation reply is handled by doAfterFetchData, which picks the next
                    // screen.
                    fetchData(UrlBuilder.getValidateUrl(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case ACTION_OTP:
                // Both branches open mobile verification with the number and sfState. A body
                // containing error proceeds directly; any other body must be JSON with a message
                // field, or nothing happens.
                if (response.contains("error")) {
                    Intent newintent = new Intent(LoginActivity.this,
                            MobileVerificationActivity.class);
                    newintent.putExtra("mobileNo", mobileNo);
                    newintent.putExtra("sfstate", sfState);
                    startActivity(newintent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        jsonObject.getString("message");
                        Intent newintent = new Intent(LoginActivity.this,
                                MobileVerificationActivity.class);
                        newintent.putExtra("mobileNo", mobileNo);
                        newintent.putExtra("sfstate", sfState);
                        startActivity(newintent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case ACTION_EMAIL_CHECK:
                // Reads error and subcode: 703 shows the server message under the email field and
                // clears isloginverify, while any other subcode hides it. A body missing either
                // field changes nothing.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("error");
                    int subcode = jsonObject.getInt("subcode");
                    if (subcode == 703) {
                        mRelErrorEmail.setVisibility(View.VISIBLE);
                        mTxvErrorEmail.setText(message);
                        mProgressBar.setVisibility(View.GONE);
                        isloginverify = false;
                    } else {
                        mRelErrorEmail.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                        isloginverify = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ACTION_EMAIL_RESEND_VERIFY_LINK:
                // Progress is hidden first so it ends whatever the body holds; only a message
                // equal to success, in any case, shows the confirmation toast.
                mProgressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObjectVerify = new JSONObject(response);
                    String message = jsonObjectVerify.getString("message");
                    if (message.equalsIgnoreCase("success")) {
                        ToastUtils.showToast(LoginActivity.this, getString(R.string.verify_email_success_text));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ACTION_ACCESS_USER_PERMISSION:
                mProgressBar.setVisibility(View.GONE);
                try {
                    // Searches the permissions array, ignoring case, and stores show_promotion
                    // true on the first match; the flag is never set false here. Home opens after
                    // the loop whether or not a match was found, but not when parsing throws.
                    JSONArray permissionArray = new JSONObject(response).getJSONObject("user").getJSONArray("permissions");
                    for (int i = 0; i < permissionArray.length(); i++) {
                        if (permissionArray.getString(i).equalsIgnoreCase("PROMOTION-SELLER-PAYTM-PARTICIPATED")) {
                            AppSharedPreference.putBoolean("show_promotion", true, this);
                            break;
                        }
                    }
                    redirectToHome();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Finishes login so back from home does not return to it.
     */
    private void redirectToHome() {
        Intent intent = new Intent(LoginActivity.this, NewHomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {

        // Sends the whole task to the background instead of finishing, so this screen stays alive
        // behind other apps.
        moveTaskToBack(true);

    }


    /**
     * Runs the email check, which reads the address from the email field at call time.
     */
    public void EmailCheckTask(String mail) {

        getData(ACTION_EMAIL_CHECK);
    }

    /**
     * Joins the manufacturer, model and Android ID with hyphens; for example manufacturer M, model
     * X and ID abc give M-X-abc. It is used in the deviceid header and in analytics.
     */
    private String getUniqueDeviceIdInFormat() {
        String myModel = android.os.Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return manufacturer + "-" + myModel + "-" + android_id;
    }

    /**
     * Joins the JSON entries as key=value pairs in the order keys() returns them, URL-encoding
     * both sides with the one-argument URLEncoder.encode and converting values with toString.
     * Example: grant_type authorization_code and state "" give
     * grant_type=authorization_code&state=.
     */
    public String getPostDataString(JSONObject params) throws JSONException {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            // The first flag puts & only between pairs, never before the first one.
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(key));
            result.append("=");
            result.append(URLEncoder.encode(value.toString()));

        }
        return result.toString();
    }

    /**
     * Runs the code-for-token exchange with HttpURLConnection off the main thread. onPreExecute
     * and onPostExecute run on the UI thread, so they can touch views. As an inner class it reads
     * code and state from the activity when it runs.
     */
    public class SendPostRequest extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... arg0) {

            try {
                // Posts the same five fields as the Volley token request, built as JSON and then
                // flattened into a form-encoded body by getPostDataString.
                String url = GTMLoader.getInstance(getApplicationContext()).getOAUTH_TOKEN();
                URL url1 = new URL(url);

                JSONObject postDataParams = new JSONObject();
                postDataParams.put("grant_type", "authorization_code");
                postDataParams.put("code", code);
                postDataParams.put("state", state);
                postDataParams.put("client_id", KeyManager.getInstance().getClientId());
                postDataParams.put("client_secret", KeyManager.getInstance().getSecretId());

                HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                // Connect and read timeouts of 15 seconds bound the wait; a timeout comes back as
                // the Exception: string.
                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os));
                writer.write(getPostDataString(postDataParams));
                writer.flush();
                writer.close();
                os.close();

                // Only HTTP 200 returns the body. Any other status returns "false : " plus the
                // code, for example false : 401, which updateUi cannot parse as JSON and reports
                // as a login error.
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer sb = new StringBuffer("");
                    String line = "";
                    // Only the first line of the response is read
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                        break;
                    }
                    br.close();
                    return sb.toString();
                } else {
                    return new String("false : " + responseCode);
                }

            } catch (Exception e) {
                // Any failure becomes a text result instead of an exception, so onPostExecute
                // still hands it to updateUi.
                return new String("Exception: " + e.getMessage());
            }
        }


        @Override
        public void onPostExecute(String result) {
            // Feeds the result into the ACTION_ACCESS_TOKEN branch, which continues to
            // authentication on success.
            updateUi(ACTION_ACCESS_TOKEN, result);

        }
    }

    /**
     * Takes the first merchant id and the first merchant's tnc_show, read as a boolean, from the
     * authentication body, logs the id and stores both in preferences. A missing field aborts the
     * save, and the exception is only printed.
     */
    private void storeMerchantInfo(String response) {
        Log.d("paytm", "account detail: " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String merchantId = jsonObject.getJSONArray("merchant_ids").get(0).toString();
            boolean tncShow = jsonObject.getJSONArray("merchants").getJSONObject(0).getBoolean("tnc_show");
            AnalyticsHelper.logEvent(
                    "Login", "MID", merchantId);

            AppSharedPreference.putString("merchant_id", merchantId, this);
            AppSharedPreference.putBoolean("tnc_show", tncShow, this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET whose reply GsonRequest parses into ValidationLoginItem, then passes it to
     * doAfterFetchData; exceptions there are printed.
     */
    private void fetchData(String url) {
        Class modelClass = ValidationLoginItem.class;
        Response.Listener<ValidationLoginItem> listener = new Response.Listener<ValidationLoginItem>() {
            @Override
            public void onResponse(ValidationLoginItem response) {
                try {
                    doAfterFetchData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        GsonRequest request = new GsonRequest<ValidationLoginItem>(this, Request.Method.GET, url, modelClass, listener, null);
        RequestQueue requestQueue = VolleyWrapper.getRequestQueue();
        requestQueue.add(request);
    }

    /**
     * Stores sf_state and the store's lmd_address, so the reply must include store. Then one path
     * is chosen in order: sf_state 0 goes to the permission check; otherwise phone 0 sends an OTP,
     * store_status 0 opens store details, tnc 0 or tncShow "true" opens terms, and sf_state above
     * 4 goes to the permission check. Example: sf_state 3 with phone, store_status and tnc
     * non-zero and tncShow "false" matches no branch, so the screen stays with progress hidden.
     */
    private void doAfterFetchData(ValidationLoginItem validationLoginItem) {
        mProgressBar.setVisibility(View.GONE);
        sfState = validationLoginItem.sf_state;
        AppSharedPreference.putInt("sfstate", sfState, this);
        AppSharedPreference.putString("lmd_address", validationLoginItem.store.lmd_address, this);
        if (validationLoginItem.sf_state != 0) {
            if (validationLoginItem.phone == 0) {
                getData(ACTION_OTP);
            } else if (validationLoginItem.store.store_status == 0) {
                Intent newintent = new Intent(LoginActivity.this, StoreDetailActivity.class);
                startActivity(newintent);
                finish();
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            } else if (validationLoginItem.tnc == 0) {
                Intent intent = new Intent(LoginActivity.this, TermsActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            } else if (tncShow.equals("true")) {
                startActivity(new Intent(this, TermsActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            } else if (validationLoginItem.sf_state > 4) {
                // check user permission
                getData(ACTION_ACCESS_USER_PERMISSION);
            }
        } else {
            // check user permission
            getData(ACTION_ACCESS_USER_PERMISSION);
        }
    }

    /**
     * Asks whether to resend the email verification link
     */
    private void showEmailVerifyDialog(String title, String bodyText) {
        // Yes sends the resend-link request for the current email field, and No just dismisses.
        // Back presses and outside touches cannot cancel the dialog, so one of the buttons must be
        // chosen.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(LoginActivity.this);
        alertBuilder.setMessage(bodyText);
        alertBuilder.setTitle(title);
        alertBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                getData(ACTION_EMAIL_RESEND_VERIFY_LINK);
            }
        });
        alertBuilder.setNegativeButton(getString(R.string.no), null);
        Dialog dialog = alertBuilder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 103 is handled: login starts when the first result is granted, and a
        // denial only logs, so no request is sent.
        switch (requestCode) {
            case 103: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getData(ACTION_LOGIN);
                } else {
                    Log.e("TAG", "Can,t Read Message");

                }
                return;
            }
        }
    }

    /**
     * Needs cookieManager, which getData(ACTION_AUTHENTICATION) sets before the reply arrives.
     * Each cookie value overwrites ff.sid, so only the last cookie in the store's list remains. An
     * empty store leaves any earlier ff.sid untouched, and updateUi then uses that value as its
     * session check.
     */
    private void getSaveCookie() {
        CookieStore cookieJar = cookieManager.getCookieStore();
        List<HttpCookie> cookies = cookieJar.getCookies();

        if (!cookies.isEmpty()) {
            for (HttpCookie cookie : cookies) {
                AppSharedPreference.putString("ff.sid", cookie.getValue(), this);
            }
        }
    }

}
