/*
 * Runs the sign-in screen: it checks the typed email or phone and password, then drives a chain of
 * network calls that ends on the home screen or an onboarding screen. Each request carries its
 * action constant into its listener, so the reply comes back to the matching case in updateUi or
 * updateAuthUi, and that case starts the next step. The button path goes auth login, auth token,
 * authorize user, account detail, merchant validation, permissions, optional picker info, then
 * home. The ACTION_LOGIN path instead exchanges its code in SendPostRequest and continues at
 * ACTION_AUTHENTICATION. Steps hand data to each other through fields (code, state, mAccessToken,
 * cookieManager, mobileNo, sfState) and through AppSharedPreference keys read later in the chain.
 */
package com.paytm.merchants.activities.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Patterns;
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
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.Request;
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
import com.paytm.merchants.activities.newsignup.NewBusinessWarehouseFinancialActivity;
import com.paytm.merchants.activities.newsignup.NewMobileVerificationActivity;
import com.paytm.merchants.activities.signup.TermsActivity;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.newlogin.NewValidateMerchant;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.KeyManager;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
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
 * The activity is its own click listener, so the login button, both clear icons, the
 * forgot-password link and the show/hide toggle all go through the single onClick switch.
 */
public class NewLoginActivity extends Activity implements View.OnClickListener {
    /**
     * The ACTION values tell getData which request to build and tell updateUi which reply branch
     * to run, because getResponseListener closes over the same value.
     */
    public static final int ACTION_LOGIN = 1;
    public static final int ACTION_ACCESS_TOKEN = 2;
    public static final int ACTION_AUTHENTICATION = 3;
    public static final int ACTION_ACCOUNT_DETAIL = 4;
    public static final int ACTION_OTP = 5;
    public static final int ACTION_EMAIL_CHECK = 6;
    public static final int ACTION_EMAIL_RESEND_VERIFY_LINK = 7;
    public static final int ACTION_ACCESS_USER_PERMISSION = 8;
    public static final int ACTION_PICKER_INFO = 14;

    /**
     * These three values have their own route: 10 and 11 are built in getAuthLoginRequest and
     * answered in updateAuthUi, while 13 is built in getData and answered in updateUi.
     */
    public static final int ACTION_AUTH_LOGIN = 10;
    public static final int ACTION_AUTH_ACCESS_TOKEN = 11;
    public static final int ACTION_AUTHORIZE_USER = 13;

    public static final int REQUEST_READ_PHONE_STATE = 1;
    public AppCompatEditText mEditEmailNumber;
    public AppCompatEditText mEditPassword;
    public TextView mTextShow;
    public ProgressBar mProgressBar;
    public TextView mTextForgotPassword;
    public Button mLoginButton;
    /**
     * code and state carry the authorization code from the ACTION_LOGIN reply into the token
     * exchange, and codeOauth does the same for the auth flow. mobileNo is filled from the
     * account-detail reply and sent with the OTP request. tncShow ends up holding the tnc_show
     * value of the last merchant in the list.
     */
    public String mAccessToken, code = null, state = null, mobileNo, accessToken = null, tncShow, codeOauth = null;
    public String myError;
    /**
     * A new manager is installed as the default CookieHandler each time an ACTION_AUTHENTICATION
     * or ACTION_AUTHORIZE_USER request is sent. getSaveCookie reads it only inside those requests'
     * reply branches, so it is set by the time it is read.
     */
    public CookieManager cookieManager;
    public LinearLayout terms_text_layout;
    public TextView text_error_seller;
    public RelativeLayout relErrorEmail, relErrorPwd;
    public TextView txvErrorEmail, txvErrorPwd;
    public ScrollView scrollViewMain;
    public boolean errorResponse;
    public ImageView clearEmailImage, clearPwdImage;
    /**
     * Taken from the merchant-validation reply in doAfterFetchData and passed on to the mobile
     * verification screen.
     */
    public int sfState;
    public Context context;
    /**
     * isloginverify is set by the email-check reply: false when the server answers with subcode
     * 703, true for any other subcode.
     */
    public boolean availableCalling = false, isloginverify = true;
    /**
     * Starts at 0. isCheckEmailorMobileNo only ever sets it to 2 and nothing here sets it back.
     * onClick sends value 1 to ACTION_LOGIN, value 2 to the auth flow, and shows an error
     * otherwise. The permissions branch grants WHOLESALE_APP only when it is 2.
     */
    public int isFromPersonaOrAuth = 0;
    public TranslateAnimation animation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        context = this;

        // Keeps the keyboard closed when the screen opens, so the form is fully visible until the
        // user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // init must come after setContentView, because every findViewById in it needs the inflated
        // layout.
        init();
    }

    private void init() {
        mEditEmailNumber = (AppCompatEditText) findViewById(R.id.edit_mobile_email);
        mEditPassword = (AppCompatEditText) findViewById(R.id.edit_password);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_login);
        terms_text_layout = (LinearLayout) findViewById(R.id.terms_text_layout);
        text_error_seller = (TextView) findViewById(R.id.text_error_seller);
        mTextShow = (TextView) findViewById(R.id.text_show);
        relErrorEmail = findViewById(R.id.relErrorEmail);
        txvErrorEmail = findViewById(R.id.txvErrorEmail);

        relErrorPwd = findViewById(R.id.relErrorPwd);
        txvErrorPwd = findViewById(R.id.txvErrorPwd);
        scrollViewMain = findViewById(R.id.scrollViewMain);

        clearEmailImage = findViewById(R.id.clearEmailImage);
        clearPwdImage = findViewById(R.id.clearPwdImage);
        mTextShow.setOnClickListener(this);
        mTextForgotPassword = (TextView) findViewById(R.id.text_forgot_password);
        mLoginButton = (Button) findViewById(R.id.button_login);
        mTextForgotPassword.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        clearEmailImage.setOnClickListener(this);
        clearPwdImage.setOnClickListener(this);
        // Setting the default typeface and a password transformation keeps the field masked while
        // using the same plain font as the email field.
        mEditPassword.setTypeface(Typeface.DEFAULT);
        mEditPassword.setTransformationMethod(new PasswordTransformationMethod());
        setSignUpLink();
        setEditorActionListener(mEditPassword);

        // Validation runs when the identifier field loses focus, not on every keystroke. The clear
        // icon shows only while the field has focus and holds text.
        mEditEmailNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    clearEmailImage.setVisibility(View.GONE);
                    boolean isEmail = Patterns.EMAIL_ADDRESS.matcher(mEditEmailNumber.getEditableText().toString().trim()).matches();
                    boolean isPhoneNo = Patterns.PHONE.matcher(mEditEmailNumber.getEditableText().toString().trim()).matches();
                    // A phone-pattern match counts only if the trimmed text is exactly 10
                    // characters long, separators included. For example, 98765-43210 has 11
                    // characters and is rejected even though it holds 10 digits.
                    if (isPhoneNo && mEditEmailNumber.getEditableText().toString().trim().length() != 10) {
                        isPhoneNo = false;
                    }
                    if (!isEmail && !isPhoneNo) {
                        // An input that is neither an email nor a 10-character phone tints the
                        // underline red and shows the inline error.
                        mEditEmailNumber.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d10000")));
                        relErrorEmail.setVisibility(View.VISIBLE);
                        txvErrorEmail.setText(getString(R.string.enter_valid_email_or_phone));
                        Utils.setErrorView(context, mEditEmailNumber);
                    } else {
                        // On a valid entry the form scrolls to the bottom of the login button, and
                        // the red tint and any earlier server error from text_error_seller are
                        // cleared.
                        scrollViewMain.scrollTo(0, mLoginButton.getBottom());
                        relErrorEmail.setVisibility(View.GONE);
                        mEditEmailNumber.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#999999")));
                        text_error_seller.setVisibility(View.GONE);
                    }
                } else {
                    if (mEditEmailNumber.getEditableText().length() == 0) {
                        clearEmailImage.setVisibility(View.GONE);
                    } else {
                        clearEmailImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mEditPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on a hardware Enter key or the keyboard Done action. Returning false lets
                // the platform go on with its own handling of the action.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (isDataValid()) {
                        Utils.hideKeyboard(NewLoginActivity.this);
                        // This path calls ACTION_LOGIN directly and skips isCheckEmailorMobileNo,
                        // unlike the login button.
                        getData(ACTION_LOGIN);
                    }
                }
                return false;
            }
        });
        mEditPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mEditPassword.getEditableText().length() == 0) {
                        clearPwdImage.setVisibility(View.GONE);
                    } else {
                        clearPwdImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The password clear icon is hidden whenever the field loses focus, whatever
                    // it holds.
                    clearPwdImage.setVisibility(View.GONE);
                }
            }
        });
        mEditEmailNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The focus listeners update the clear icon only when focus changes, so this
                // watcher keeps it in step with the text while the user types or clears the field.
                if (s.length() == 0) {
                    clearEmailImage.setVisibility(View.GONE);
                } else {
                    clearEmailImage.setVisibility(View.VISIBLE);
                }
            }
        });

        mEditPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same rule applies to the password field: the icon appears once the field has
                // at least one character.
                if (s.length() == 0) {
                    clearPwdImage.setVisibility(View.GONE);
                } else {
                    clearPwdImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * finish() removes the login screen from the back stack, so Back on the home screen does not
     * return here.
     */
    private void redirectToHome() {
        startActivity(new Intent(NewLoginActivity.this, NewHomeActivity.class));

        finish();
    }

    /**
     * Marks the session as logged in and stores a fixed integer under app_version_code. It runs
     * just before leaving for the home screen or the warehouse onboarding screen.
     */
    private void saveLoginCredentials() {
        AppSharedPreference.putInt("app_version_code", 48, NewLoginActivity.this);
        AppSharedPreference.putBoolean("login", true, NewLoginActivity.this);
    }

    /**
     * Attaches a handler for the keyboard Go action that validates the form and starts
     * ACTION_LOGIN. Returning true marks the Go action as consumed.
     */
    private void setEditorActionListener(EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (isDataValid()) {
                        getData(ACTION_LOGIN);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Points the create-account text at the sign-up URL supplied by GTMLoader and opens it in a
     * browser when tapped.
     */
    private void setSignUpLink() {
        final String urlSignUp = GTMLoader.getInstance(this).getSignUpLink();
        TextView txtCreateUser = (TextView) findViewById(R.id.text_terms_end);
        txtCreateUser.setText(getString(R.string.create_seller_act_text));
        txtCreateUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outer catch covers failures the inner fallback cannot handle, such as no
                // activity able to view the URL at all, and shows a short toast instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlSignUp));
                    // NEW_TASK is added because the intent is started through the stored context
                    // field rather than directly from this activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A specific browser package is tried first. The inner catch clears it so the
                    // system can pick any handler.
                    intent.setPackage("com.android.chrome");
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        // Chrome browser presumably not installed so allow user to choose instead
                        intent.setPackage(null);
                        context.startActivity(intent);
                    }
                } catch (Exception ex) {
                    Toast.makeText(context, "Please install a web browser.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Clears both inline errors first so an old message does not linger. Email is checked before
     * password, so at most one error shows at a time. Emptiness is tested after trimming, so a
     * password of only spaces fails here, but a password that passes is sent as typed, spaces
     * included.
     */
    private boolean isDataValid() {
        relErrorEmail.setVisibility(View.GONE);
        relErrorPwd.setVisibility(View.GONE);
        boolean isValid = false;
        if (mEditEmailNumber.getEditableText().toString().trim().length() == 0) {
            relErrorEmail.setVisibility(View.VISIBLE);
            txvErrorEmail.setText(getString(R.string.plz_enter_your_email));
            Utils.setErrorView(this, mEditEmailNumber);
        } else if (mEditPassword.getEditableText().toString().trim().length() == 0) {
            relErrorPwd.setVisibility(View.VISIBLE);
            txvErrorPwd.setText(getString(R.string.plz_enter_your_password));
            Utils.setErrorView(this, mEditPassword);
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Opens phone verification with mobileNo from the account-detail reply and sfState from the
     * validation reply, then finishes this screen so Back does not return to login.
     */
    private void mobileVerifyScreenData() {

        Intent intent = new Intent(NewLoginActivity.this, NewMobileVerificationActivity.class);
        intent.putExtra("mobileNo", mobileNo);
        intent.putExtra("sfstate", sfState);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this activity, so the
        // login screen stays as it was when the app is reopened.
        moveTaskToBack(true);
    }

    public void EmailCheckTask(String email1) {
        // The request reads the address from mEditEmailNumber inside getData, not from the
        // argument.
        getData(ACTION_EMAIL_CHECK);
    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;

        final String EMAIL_PATTERN = "^[_A-Za-z0-9+-]+(\\.[_A-Za-z0-9+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }

    @SuppressWarnings("ResourceType")
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onClick(View v) {
        // A single dispatcher for all clickable views, keyed on view id.
        switch (v.getId()) {
            case R.id.button_login:
                if (isDataValid()) {
                    Utils.hideKeyboard(this);
                    isCheckEmailorMobileNo(mEditEmailNumber.getEditableText().toString().trim());
                    if (isFromPersonaOrAuth == 1) {
                        getData(ACTION_LOGIN);
                    } else if (isFromPersonaOrAuth == 2) {
                        getAuthLoginRequest(ACTION_AUTH_LOGIN);
                    } else {
                        // Reached when the identifier was neither an email nor a 10-character
                        // phone number and no earlier click had set the route.
                        relErrorEmail.setVisibility(View.VISIBLE);
                        txvErrorEmail.setText(getString(R.string.enter_valid_email_or_phone_no_text));
                        Utils.setErrorView(this, mEditEmailNumber);
                    }
                }
                break;
            case R.id.clearEmailImage:
                mEditEmailNumber.setText("");
                break;
            case R.id.clearPwdImage:
                mEditPassword.setText("");
                break;
            case R.id.text_forgot_password:
                startActivity(new Intent(NewLoginActivity.this, ForgotPasswordActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case R.id.text_show:
                // The toggle's own label records the current mode: while it reads show, the
                // password is revealed and the label becomes hide, and the reverse. Nothing
                // changes while the field is empty.
                if (mTextShow.getText().toString().equalsIgnoreCase(getString(R.string.show))) {
                    if (!mEditPassword.getText().toString().equalsIgnoreCase("")) {
                        mEditPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        mTextShow.setText(getString(R.string.hide));
                        // Changing the input type resets the font, so the email field's typeface
                        // is applied again to keep both fields looking the same.
                        mEditPassword.setTypeface(mEditEmailNumber.getTypeface());
                        // setInputType can move the cursor, so it is put back at the end of the
                        // text.
                        mEditPassword.setSelection(mEditPassword.getText().length());
                    }
                } else {
                    if (!mEditPassword.getText().toString().equalsIgnoreCase("")) {
                        mEditPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        mTextShow.setText(getString(R.string.show));
                        mEditPassword.setTypeface(mEditEmailNumber.getTypeface());
                        mEditPassword.setSelection(mEditPassword.getText().length());
                    }
                }
                break;
        }
    }


    /**
     * Returns early with a toast when there is no network. Otherwise it builds the request for
     * ACTION and queues it, with a response listener bound to the same ACTION so the reply lands
     * in the matching updateUi case.
     */
    public void getData(final int ACTION) {
        Map<String, String> mParams;
        String URL = "";
        if (!Utils.isNetworkEnabled(this)) {
            ToastUtils.showToast(this, getString(R.string.error_heading));
            return;
        }
        switch (ACTION) {
            case ACTION_LOGIN:
                // Shows progress, clears any earlier server error and records the login analytics
                // event before posting the credentials.
                mProgressBar.setVisibility(View.VISIBLE);
                text_error_seller.setVisibility(View.GONE);
                loginGAEvent();
                mParams = new HashMap<>();
                URL = GTMLoader.getInstance(getApplicationContext()).getLOG_IN();
                mParams.put("response_type", "code");
                mParams.put("client_id", KeyManager.getInstance().getClientId());
                mParams.put("username", mEditEmailNumber.getText().toString().trim());
                mParams.put("password", mEditPassword.getText().toString());
                // notredirect asks the server to answer with JSON holding the code, which updateUi
                // then reads.
                mParams.put("notredirect", "true");


                Log.e("login url", URL);
                // Only the parameter names are logged, not their values.
                Log.e("login params", mParams.keySet().toString());

                StringRequest request1 = new StringRequest(this, Request.Method.POST, GTMLoader.getInstance(getApplicationContext()).getLOG_IN(), getResponseListener(ACTION), getErrorListener());
                request1.setParams(mParams);
                VolleyWrapper.getRequestQueue().add(request1);
                break;

            // A Volley version of the token exchange using the code and state fields. After
            // ACTION_LOGIN, updateUi runs SendPostRequest for this step instead and passes its
            // result to the same ACTION_ACCESS_TOKEN reply branch.
            case ACTION_ACCESS_TOKEN:
                mParams = new HashMap<>();
                URL = GTMLoader.getInstance(getApplicationContext()).getOAUTH_TOKEN();
                mParams.put("grant_type", "authorization_code");
                mParams.put("code", code);
                mParams.put("state", state);
                mParams.put("client_id", KeyManager.getInstance().getClientId());
                mParams.put("client_secret", KeyManager.getInstance().getSecretId());

                Log.e("access url", URL);
                Log.e("access token params", mParams.keySet().toString());

                StringRequest request2 = new StringRequest(this, Request.Method.POST, GTMLoader.getInstance(getApplicationContext()).getOAUTH_TOKEN(), getResponseListener(ACTION), getErrorListener());
                request2.setParams(mParams);
                VolleyWrapper.getRequestQueue().add(request2);
                break;

            case ACTION_AUTHENTICATION:
                // The cookie manager is installed before the request goes out because
                // getSaveCookie later reads the ff.sid cookie from this same manager.
                cookieManager = new CookieManager();
                CookieHandler.setDefault(cookieManager);
                URL = GTMLoader.getInstance(getApplicationContext()).getAUTH_URL();
                Log.e("auth", URL);
                // This request goes on its own new queue, not the shared VolleyWrapper queue.
                RequestQueue requestQueue = Volley.newRequestQueue(this);

                StringRequest stringRequest = new StringRequest(this, URL, getResponseListener(ACTION), getErrorListener());

                mParams = new HashMap<>();
                // The formatted device id and the access token from the token reply are sent as
                // request headers.
                mParams.put("deviceid", getUniqueDeviceIdInFormat());
                mParams.put("authtoken", mAccessToken);
                stringRequest.setHeader(mParams);
                requestQueue.add(stringRequest);
                break;

            case ACTION_ACCOUNT_DETAIL:

                // Fetches the account details answered in the ACTION_ACCOUNT_DETAIL branch, which
                // fills mobileNo and starts merchant validation.
                URL = UrlBuilder.getNewAccountDetailUrl(this);
                Log.d("account detail url", UrlBuilder.getNewAccountDetailUrl(this));

                StringRequest request = new StringRequest(this, URL, getResponseListener(ACTION), getErrorListener());

                VolleyWrapper.getRequestQueue().add(request);
                break;

            case ACTION_OTP:
                URL = UrlBuilder.getOtpUrl(this);
                mParams = new HashMap<>();
                // The number comes from the account-detail reply. This request has no error
                // listener.
                mParams.put("phone_no", mobileNo);

                StringRequest otpRequest = new StringRequest(this, Request.Method.POST, URL, getResponseListener(ACTION), null);
                otpRequest.setParams(mParams);
                VolleyWrapper.getRequestQueue().add(otpRequest);

                break;
            case ACTION_EMAIL_CHECK:
                String enteredMail = mEditEmailNumber.getEditableText().toString().trim();
                String URLEmailCHECK = GTMLoader.getInstance(getApplicationContext()).getAPI_EMAILID_CHECK();
                // The entered address is appended directly to the email-check URL, and the request
                // has no error listener.
                StringRequest emailCheckReq = new StringRequest(this, Request.Method.POST, URLEmailCHECK + enteredMail, getResponseListener(ACTION), null);
                VolleyWrapper.getRequestQueue().add(emailCheckReq);
                break;

            case ACTION_EMAIL_RESEND_VERIFY_LINK:
                mProgressBar.setVisibility(View.VISIBLE);
                final String email = mEditEmailNumber.getEditableText().toString().trim();
                try {
                    // The address goes in a JSON body, so the Content-Type header below is set to
                    // application/json for it. A JSON failure is only printed and no request is
                    // sent.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("email", email);

                    mParams = new HashMap<>();
                    String urlVERIFY_LINK = GTMLoader.getInstance(getApplicationContext()).getAPI_SEND_VERIFY_LINK();
                    mParams.put("Content-Type", "application/json");

                    StringRequest verifyLinkReq = new StringRequest(this, Request.Method.POST, urlVERIFY_LINK, getResponseListener(ACTION), getErrorListener());
                    verifyLinkReq.setBody(jsonObject.toString());
                    verifyLinkReq.setHeader(mParams);
                    VolleyWrapper.getRequestQueue().add(verifyLinkReq);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case ACTION_ACCESS_USER_PERMISSION:
                // A GET with no error listener. Its reply sets the feature flags in the
                // ACTION_ACCESS_USER_PERMISSION branch.
                StringRequest stringRequest1 = new StringRequest(this, Request.Method.GET, UrlBuilder.getUserPermission(getApplicationContext()), getResponseListener(ACTION), null);
                VolleyWrapper.getRequestQueue().add(stringRequest1);
                break;

            case ACTION_PICKER_INFO:
                String urlPicker = GTMLoader.getInstance(getApplicationContext()).getAPI_PICKER_INFO();
                RequestQueue requestQuePicker = Volley.newRequestQueue(this);
                StringRequest pickerReq = new StringRequest(this, urlPicker, getResponseListener(ACTION), getErrorListener());
                Map<String, String> params = new HashMap<>();
                // The picker endpoint takes the access token in an oauthtoken header, and the
                // request goes on its own new queue.
                params.put("oauthtoken", mAccessToken);
                pickerReq.setHeader(params);
                requestQuePicker.add(pickerReq);
                break;
            case ACTION_AUTHORIZE_USER:
                // The auth-flow counterpart of ACTION_AUTHENTICATION. It adds the
                // isPaytmOauthLogin query flag, sends the token under the header name token, and
                // also installs a fresh cookie manager first so getSaveCookie can read ff.sid
                // afterwards.
                URL = GTMLoader.getInstance(getApplicationContext()).getAPI_AUTHORIZE_USER() + "?isPaytmOauthLogin=true";
                cookieManager = new CookieManager();
                CookieHandler.setDefault(cookieManager);
                Log.e("auth", URL);
                RequestQueue requestQueue1 = Volley.newRequestQueue(this);
                StringRequest stringRequest2 = new StringRequest(this, URL, getResponseListener(ACTION), getErrorListener());

                mParams = new HashMap<>();
                mParams.put("deviceid", getUniqueDeviceIdInFormat());
                mParams.put("token", mAccessToken);
                stringRequest2.setHeader(mParams);
                requestQueue1.add(stringRequest2);
                break;
        }
    }

    /**
     * Sets isFromPersonaOrAuth to 2 for an email, or for a phone-pattern match whose trimmed field
     * text is exactly 10 characters long. It never lowers the value, so once set it stays 2 for
     * later clicks.
     */
    private void isCheckEmailorMobileNo(String emailOrNo) {
        boolean isEmail = Patterns.EMAIL_ADDRESS.matcher(emailOrNo)
                .matches();
        boolean isPhoneNo = Patterns.PHONE.matcher(emailOrNo)
                .matches();
        if (isEmail) {
            isFromPersonaOrAuth = 2;
        }
        if (isPhoneNo && mEditEmailNumber.getEditableText()
                .toString().trim().length() == 10) {
            isFromPersonaOrAuth = 2;
        }
    }

    /**
     * Saves the value of the first cookie named ff.sid, matched case-insensitively, to
     * preferences. If there is no such cookie, the stored value is left unchanged.
     */
    private void getSaveCookie() {
        List<HttpCookie> cookieList = cookieManager.getCookieStore().getCookies();
        if (!cookieList.isEmpty()) {
            for (HttpCookie httpCookie : cookieList) {
                if (httpCookie.getName().equalsIgnoreCase("ff.sid")) {
                    AppSharedPreference.putString("ff.sid", httpCookie.getValue(), this);
                    break;
                }
            }
        }
    }

    /**
     * Records a login-clicked analytics event for the general login type.
     */
    private void loginGAEvent() {
        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put("event", "seller_panel_signup_login_clicked");
        eventValue.put("seller_panel_login_type", "General");
        AnalyticsHelper.setGAEvent(this, eventValue);
    }

    /**
     * Shared by most requests: it logs a login failure tagged with the entered username, shows the
     * generic login error and hides the progress bar.
     */
    private Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AnalyticsHelper.logEvent("UI Actions", "Login Failure", mEditEmailNumber.getText().toString().trim());
                ToastUtils.showToast(NewLoginActivity.this, getString(R.string.error_in_login));
                mProgressBar.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Any exception thrown while handling a reply, not only JSON errors, is caught and printed
     * here. A bad reply can therefore leave the screen unchanged, with the progress bar still
     * showing.
     */
    private Response.Listener<String> getResponseListener(final int ACTION) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    updateUi(ACTION, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * The auth-flow counterpart of getResponseListener: it sends replies to updateAuthUi and
     * catches their exceptions the same way.
     */
    private Response.Listener<String> getAuthResponseListener(final int ACTION) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    updateAuthUi(ACTION, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Handles the two auth-flow token steps. The progress bar is hidden first, so the next
     * request's progress is not shown.
     */
    private void updateAuthUi(final int ACTION, String response) {
        mProgressBar.setVisibility(View.GONE);

        Log.d("response", response);

        switch (ACTION) {

            case ACTION_AUTH_LOGIN:
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // A statusCode field means the login did not return a code. Only the value
                    // ERROR shows the server's statusMessage; any other statusCode is ignored.
                    if (jsonObj.has("statusCode")) {
                        if (jsonObj.getString("statusCode").equalsIgnoreCase("ERROR")) {
                            ToastUtils.showToast(NewLoginActivity.this, jsonObj.getString("statusMessage"));
                        }
                    } else {
                        if (jsonObj.has("code")) {
                            // The code and state are kept in fields so the token request in
                            // getAuthLoginRequest can read them.
                            codeOauth = jsonObj.getString("code");
                            state = jsonObj.getString("state");
                            getAuthLoginRequest(ACTION_AUTH_ACCESS_TOKEN);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ACTION_AUTH_ACCESS_TOKEN:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An error reply shows the server's error_description as a toast and stops the
                    // chain.
                    if (jsonObject.has("error")) {
                        ToastUtils.showToast(NewLoginActivity.this, jsonObject.getString("error_description"));
                    } else {
                        // Stores the token both in fields and in preferences. Expiry is read from
                        // the key expires here, while the ACTION_ACCESS_TOKEN branch reads
                        // expires_in. Authorization then continues through getData.
                        mAccessToken = jsonObject.getString("access_token");
                        accessToken = mAccessToken;
                        AppSharedPreference.putString("access_token", mAccessToken, NewLoginActivity.this);
                        AppSharedPreference.putString("expires_in", jsonObject.getString("expires"), NewLoginActivity.this);
                        getData(ACTION_AUTHORIZE_USER);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    private void updateUi(final int ACTION, String response) {

        Log.d("response", response);
        switch (ACTION) {
            case ACTION_LOGIN:
                Log.e("login response", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An error reply is logged as a failure and turned into an inline message
                    // chosen by subcode. Here getString throws if subcode is missing, so that
                    // reply falls into the catch and no message is shown.
                    if (jsonObject.has("error")) {
                        AnalyticsHelper.logEvent("UI Actions", "Login Failure", mEditEmailNumber.getText().toString().trim());
                        myError = jsonObject.getString("error_description");
                        String subcode = jsonObject.getString("subcode");
                        errorResponse = true;
                        if (errorResponse) {
                            // Subcode 501 shows the account-not-found text, 505 the wrong-password
                            // text, and 503 the blocked-user text. Any other subcode keeps the
                            // server's own error_description.
                            if (subcode.equalsIgnoreCase("501")) {
                                myError = getString(R.string.acc_not_exits);
                            } else if (subcode.equalsIgnoreCase("505")) {
                                myError = getString(R.string.incorrect_password);
                            } else if (subcode.equalsIgnoreCase("502")) {
                                mProgressBar.setVisibility(View.GONE);
                                // Subcode 502 opens the email verification dialog and returns
                                // early, so the inline error below is not shown.
                                showEmailVerifyDialog(getString(R.string.verify_email_text), getString(R.string.email_verify_desc_id));
                                return;
                            } else if (subcode.equalsIgnoreCase("503")) {
                                myError = getString(R.string.user_blocked_contact_admin_text);
                            }
                            text_error_seller.setVisibility(View.VISIBLE);
                            text_error_seller.setText(myError);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    } else if (jsonObject.has("code")) {
                        code = jsonObject.getString("code");
                        // The login reply's state is not used; an empty state is sent with the
                        // token exchange.
                        state = "";
                        // The code is exchanged in SendPostRequest on a background thread. Its
                        // onPostExecute calls back into the ACTION_ACCESS_TOKEN branch.
                        new SendPostRequest().execute();
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();

                }
                break;
            case ACTION_ACCESS_TOKEN:
                Log.e("access token response", response);
                try {
                    // A missing access_token, refresh_token or expires_in field, or a non-JSON
                    // body, lands in the catch below. For example, SendPostRequest returns false :
                    // 401 on HTTP 401, and that text fails to parse, so the login error is shown.
                    JSONObject jsonObject = new JSONObject(response);
                    mAccessToken = jsonObject.getString("access_token");
                    accessToken = mAccessToken;
                    AppSharedPreference.putString("access_token", mAccessToken, NewLoginActivity.this);
                    // The refresh token is stored under the preference key shown here.
                    AppSharedPreference.putString("9wCgb5MnT26LgcElvb_B2g", jsonObject.getString("refresh_token"), NewLoginActivity.this);
                    AppSharedPreference.putString("expires_in", jsonObject.getString("expires_in"), NewLoginActivity.this);
                    // Every token from this branch is then checked with the authentication
                    // request.
                    getData(ACTION_AUTHENTICATION);
                } catch (Exception e) {
                    AnalyticsHelper.logEvent("UI Actions", "Login Failure", mEditEmailNumber.getText().toString().trim());
                    ToastUtils.showToast(NewLoginActivity.this, getString(R.string.error_in_login));
                    mProgressBar.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                break;

            case ACTION_AUTHENTICATION:
                boolean isError = false;
                // This is a plain substring test. A body that does not contain the word merchants
                // anywhere, such as {"error":"x"}, is treated as a failed login. A null body
                // counts as success here.
                if (response != null) {
                    if (!response.contains("merchants")) {
                        isError = true;
                    }
                }

                String error = "Admin login not allowed.";

                //authentication fail
                if (isError) {
                    // The progress bar stays visible until the user taps OK on this dialog.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });

                    builder.setTitle("Login Error");
                    builder.setMessage(error);
                    builder.create().show();
                } else {
                    try {
                        JSONObject jsonObjectMerchants = new JSONObject(response);
                        JSONArray jsonArrayMerchants = jsonObjectMerchants.getJSONArray("merchants");
                        // Each merchant overwrites tncShow, so a list of two merchants leaves the
                        // second one's value.
                        for (int m = 0; m < jsonArrayMerchants.length(); m++) {
                            JSONObject object = jsonArrayMerchants.getJSONObject(m);
                            tncShow = object.getString("tnc_show");
                            Log.d("tnc_show", "" + tncShow);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Must run before the ff.sid check below, because that check reads the
                    // preference this call writes.
                    getSaveCookie();
                    // authentication success
                    Log.d("ACTION_AUTHENTICATION", "" + response);

                    // With a stored session cookie, merchant info is saved and account details are
                    // fetched, and that reply then starts validation. Without one, validation is
                    // fetched directly.
                    if (!AppSharedPreference.getString("ff.sid", "", this).equals("")) {
                        storeMerchantInfo(response);
                        getData(ACTION_ACCOUNT_DETAIL);
                    } else {
                        String url = UrlBuilder.getNewValidateMerchantUrl(this);
                        fetchData(url);
                        Log.d("paytm", "Error in login");
                    }
                }
                break;

            case ACTION_AUTHORIZE_USER:
                boolean isAuthError = false;
                if (response != null) {
                    if (!response.contains("merchants")) {
                        isAuthError = true;
                    }
                }

                String authErrorMessage = "Admin login not allowed.";

                //authentication fail, show the server error if there is one
                if (isAuthError) {
                    // The server's error text replaces the default message only if the body parses
                    // as JSON and has an error field. Otherwise the default message stays.
                    if (response.contains("error")) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            authErrorMessage = jsonObject.getString("error");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });

                    builder.setTitle("Login Error");
                    builder.setMessage(authErrorMessage);
                    builder.create().show();
                } else {
                    try {
                        JSONObject jsonObjectMerchants = new JSONObject(response);
                        JSONArray jsonArrayMerchants = jsonObjectMerchants.getJSONArray("merchants");
                        for (int m = 0; m < jsonArrayMerchants.length(); m++) {
                            JSONObject object = jsonArrayMerchants.getJSONObject(m);
                            tncShow = object.getString("tnc_show");
                            Log.d("tnc_show", "" + tncShow);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getSaveCookie();
                    // authentication success
                    Log.d("ACTION_AUTHENTICATION", "" + response);

                    // The rest of this branch follows the same cookie and account-detail path as
                    // the ACTION_AUTHENTICATION branch.
                    if (!AppSharedPreference.getString("ff.sid", "", this).equals("")) {
                        storeMerchantInfo(response);
                        getData(ACTION_ACCOUNT_DETAIL);
                    } else {
                        String url = UrlBuilder.getNewValidateMerchantUrl(this);
                        fetchData(url);
                        Log.d("paytm", "Error in login");
                    }
                }
                break;
            case ACTION_ACCOUNT_DETAIL:
                //take the merchant object of the first entry, store its mobile no
                //and then fetch the merchant's sign up state
                try {
                    AnalyticsHelper.logEvent("UI Actions", "Login Success", mEditEmailNumber.getText().toString().trim());
                    Log.e("Device info", getUniqueDeviceIdInFormat() + " - " + Utils.getMerchantId(getApplicationContext()));
                    AnalyticsHelper.logEvent("Merchant device identity", getUniqueDeviceIdInFormat() + " - " + Utils.getMerchantId(getApplicationContext()), "Manufacturer- Device Name-IMEI - MID");
                    Log.d("ACTION_ACCOUNT_DETAIL", "" + response);
                    // The reply is a JSON array, and only its first element is read. An empty
                    // array throws in getJSONObject(0), so the catch hides progress and shows the
                    // login error.
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject object = jsonArray.getJSONObject(0);
                    JSONObject merchantObj = object.getJSONObject("merchant");
                    mobileNo = merchantObj.getString("mobile_no");
                    // The merchant's lmd_enabled value is stored under the lmd_address key, and
                    // the whole reply is kept as user_info_json.
                    AppSharedPreference.putString("lmd_address", merchantObj.getString("lmd_enabled"), NewLoginActivity.this);
                    AppSharedPreference.putString("user_info_json", response, NewLoginActivity.this);
                    mProgressBar.setVisibility(View.GONE);
                    String url = UrlBuilder.getNewValidateMerchantUrl(this);
                    fetchData(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    mProgressBar.setVisibility(View.GONE);
                    ToastUtils.showToast(NewLoginActivity.this, getString(R.string.error_in_login));
                }
                break;

            case ACTION_OTP:
                // The raw reply is shown as a toast. A reply containing the word error still opens
                // phone verification. Any other reply opens it only if it parses and has a message
                // field.
                Toast.makeText(NewLoginActivity.this, response, Toast.LENGTH_LONG).show();
                if (response.contains("error")) {
                    mobileVerifyScreenData();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.getString("message");
                        mobileVerifyScreenData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;

            case ACTION_EMAIL_CHECK:

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // A reply without an error or subcode field throws, so the inline message and
                    // isloginverify stay as they were.
                    String errmsg = jsonObj.getString("error");
                    int subcode = jsonObj.getInt("subcode");
                    if (subcode == 703) {
                        text_error_seller.setVisibility(View.VISIBLE);
                        text_error_seller.setText(errmsg);
                        mProgressBar.setVisibility(View.GONE);
                        isloginverify = false;
                    } else {
                        text_error_seller.setVisibility(View.GONE);
                        text_error_seller.setText("");
                        mProgressBar.setVisibility(View.GONE);
                        isloginverify = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case ACTION_EMAIL_RESEND_VERIFY_LINK:
                mProgressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    // The success toast shows only when message equals success, ignoring case. Any
                    // other message is ignored.
                    if (message.equalsIgnoreCase("success")) {
                        ToastUtils.showToast(this, getString(R.string.verify_email_success_text));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ACTION_ACCESS_USER_PERMISSION:
                mProgressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject userObj = jsonObject.getJSONObject("user");
                    JSONArray permissionJSONArray = userObj.getJSONArray("permissions");
                    // Each permission string is compared, ignoring case, against the known names.
                    // A match sets its flag to true; this loop never sets a flag to false.
                    for (int i = 0; i < permissionJSONArray.length(); i++) {
                        if (permissionJSONArray.getString(i).equalsIgnoreCase("PROMOTION-SELLER-PAYTM-PARTICIPATED")) {
                            AppSharedPreference.putBoolean("show_promotion", true, NewLoginActivity.this);
                        }
                        if (permissionJSONArray.getString(i).equalsIgnoreCase("CATALOG-ADD-PRODUCT")) {
                            AppSharedPreference.putBoolean("show_add_product_catalog", true, NewLoginActivity.this);
                        }

                        if (permissionJSONArray.getString(i).equalsIgnoreCase("ORDER-TAB") || permissionJSONArray.getString(i).equalsIgnoreCase("ORDER-TABV2")) {
                            AppSharedPreference.putBoolean("show_orders", true, NewLoginActivity.this);
                        }
                        if (permissionJSONArray.getString(i).equalsIgnoreCase("CATALOG-TAB")) {
                            AppSharedPreference.putBoolean("show_catalogue", true, NewLoginActivity.this);
                        }
                        if (permissionJSONArray.getString(i).equalsIgnoreCase("PAYMENTS-TAB") || permissionJSONArray.getString(i).equalsIgnoreCase("PAYMENTS-TABV2")) {
                            AppSharedPreference.putBoolean("show_payments", true, NewLoginActivity.this);
                        }
                        if (permissionJSONArray.getString(i).equalsIgnoreCase("RETURNS-TAB") || permissionJSONArray.getString(i).equalsIgnoreCase("RETURN-TAB")) {
                            AppSharedPreference.putBoolean("show_returns", true, NewLoginActivity.this);
                        }

                        if (permissionJSONArray.getString(i).equalsIgnoreCase("QR-CODE-TAB")) {
                            AppSharedPreference.putBoolean("show_qrcode", true, NewLoginActivity.this);
                        }
                        if (permissionJSONArray.getString(i).equalsIgnoreCase("API_PICKER_TASK_KEY")) {
                            AppSharedPreference.putBoolean("show_picker_app", true, NewLoginActivity.this);
                        }
                        if (permissionJSONArray.getString(i).equalsIgnoreCase("API_PICKER_TASK_MANAGEMENT_KEY")) {
                            AppSharedPreference.putBoolean("show_picker_management", true, NewLoginActivity.this);
                        }
                        if (permissionJSONArray.getString(i).equalsIgnoreCase("ORDER_SEARCH")) {
                            AppSharedPreference.putBoolean("ORDER_SEARCH_PICKER", true, NewLoginActivity.this);
                        }
                        if (permissionJSONArray.getString(i).equalsIgnoreCase("ORDER-TAB-DIGITAL")) {
                            AppSharedPreference.putBoolean("pref_order_tab_digital", true, NewLoginActivity.this);
                        }
                        if (permissionJSONArray.getString(i).equalsIgnoreCase("DEALS-REDEEM-SUBTAB")) {
                            AppSharedPreference.putBoolean("DEALS-REDEEM-SUBTAB", true, NewLoginActivity.this);
                        }
                        if (permissionJSONArray.getString(i).equalsIgnoreCase("DEALS-CREATE-SUBTAB")) {
                            AppSharedPreference.putBoolean("DEALS-CREATE-SUBTAB", true, NewLoginActivity.this);
                        }
                        // This flag is granted only when the login went through the auth flow.
                        if (permissionJSONArray.getString(i).equalsIgnoreCase("WHOLESALE_APP") && isFromPersonaOrAuth == 2) {
                            AppSharedPreference.putBoolean("WHOLESALE_APP", true, NewLoginActivity.this);
                        }
                    }
                    // The picker flag is read back from preferences after the loop. Picker users
                    // must first fetch picker info; everyone else is marked logged in and goes
                    // straight home.
                    if (AppSharedPreference.getBoolean("show_picker_app", false, this)) {
                        getData(ACTION_PICKER_INFO);
                    } else {
                        saveLoginCredentials();
                        redirectToHome();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mProgressBar.setVisibility(View.GONE);
                    ToastUtils.showToast(NewLoginActivity.this, getString(R.string.error_in_login));
                }
                break;
            case ACTION_PICKER_INFO:
                mProgressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status 200 stores the warehouse and customer ids and goes home. Status
                    // 401 shows a picker-not-authorized toast, and any other status shows the
                    // generic login error.
                    if (jsonObject.getInt("status") == 200) {
                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                        AppSharedPreference.putString("warehouse_id", jsonObjectData.getString("warehouseId"), this);
                        AppSharedPreference.putString("oauth_cust_id", jsonObjectData.getString("oauthCustId"), this);
                        saveLoginCredentials();
                        redirectToHome();
                    } else if (jsonObject.getInt("status") == 401) {
                        ToastUtils.showToast(NewLoginActivity.this, "Picker not Authorize");
                    } else {
                        ToastUtils.showToast(NewLoginActivity.this, getString(R.string.error_in_login));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Stores the first merchant id and the first merchant's tnc_show, read as a boolean. Both
     * writes come after all the parsing, so a missing field writes neither value.
     */
    private void storeMerchantInfo(String response) {

        Log.d("paytm", "account detail: " + response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray merchantIds = jsonObject.getJSONArray("merchant_ids");
            String merchantId = merchantIds.get(0).toString();

            JSONArray merchants = jsonObject.getJSONArray("merchants");
            JSONObject jsonObject1 = merchants.getJSONObject(0);
            boolean aBoolean = jsonObject1.getBoolean("tnc_show");

            AnalyticsHelper.logEvent("Login", "MID", merchantId);

            AppSharedPreference.putString("merchant_id", merchantId, this);
            AppSharedPreference.putBoolean("tnc_show", aBoolean, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Joins maker, model and the secure Android id with hyphens, giving something like
     * maker-model-<android id>. The result is sent as the deviceid header and in analytics.
     */
    private String getUniqueDeviceIdInFormat() {
        String deviceId;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String deviceuniqueid = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = manufacturer + "-" + model + "-" + deviceuniqueid;
        return deviceId;
    }


    /**
     * Builds a form body from the object's keys in the order keys() returns them, joining pairs
     * with & and both sides with =. For example, grant_type authorization_code and state "" give
     * grant_type=authorization_code&state=.
     */
    public String getPostDataString(JSONObject params) throws JSONException {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            if (first)
                first = false;
            else
                result.append("&");

            // This one-argument encode uses the platform default charset and turns spaces into +.
            // For example, a value of a b is written as a+b.
            result.append(URLEncoder.encode(key));
            result.append("=");
            result.append(URLEncoder.encode(value.toString()));

        }
        return result.toString();
    }

    private void showEmailVerifyDialog(String heading, String message) {
        // The dialog cannot be dismissed by Back or by touching outside it. Resend sends the
        // verification link again, and Close dismisses it without doing anything else.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setTitle(heading);
        alertDialogBuilder.setPositiveButton(getString(R.string.resend_text),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        getData(ACTION_EMAIL_RESEND_VERIFY_LINK);
                    }
                });
        alertDialogBuilder.setNegativeButton(getString(R.string.close), null);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Gets the merchant validation reply mapped to NewValidateMerchant and hands it to
     * doAfterFetchData. No error listener is passed, and exceptions during routing are only
     * printed.
     */
    private void fetchData(String url) {
        GsonRequest gsonRequest = new GsonRequest<>(this, Request.Method.GET, url,
                NewValidateMerchant.class, new Response.Listener<NewValidateMerchant>() {
            @Override
            public void onResponse(NewValidateMerchant newValidateMerchant) {
                try {
                    doAfterFetchData(newValidateMerchant);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, null);
        VolleyWrapper.getRequestQueue().add(gsonRequest);
    }

    private void doAfterFetchData(NewValidateMerchant responseObj) {
        mProgressBar.setVisibility(View.GONE);
        // The state is saved to preferences and also kept in sfState for the verification screen.
        // For example, state 3 with phone and tnc both 1 goes to the warehouse screen, state 6
        // with both 1 fetches permissions, and state 8 fetches permissions whatever phone and tnc
        // are.
        sfState = responseObj.new_sf_state;
        AppSharedPreference.putInt("sfstate", sfState, this);

        // Routing by sign-up state. Below 7, a pending phone goes to OTP and pending terms go to
        // TermsActivity. States 2 to 5 go to the warehouse screen, and any other state fetches
        // permissions.
        if (sfState < 7) {
            //phone verification is remaining
            if (responseObj.phone == 0) {
                getData(ACTION_OTP);
            }
            //tnc is remaining
            else if (responseObj.tnc == 0) {
                startActivity(new Intent(NewLoginActivity.this, TermsActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            // sf start sates are 2 to 5
            else if (sfState >= 2 && sfState <= 5) {
                saveLoginCredentials();
                startActivity(new Intent(NewLoginActivity.this, NewBusinessWarehouseFinancialActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                getData(ACTION_ACCESS_USER_PERMISSION);
            }
        } else {
            getData(ACTION_ACCESS_USER_PERMISSION);
        }
    }

    /**
     * The auth-flow counterpart of getData for its two token steps. It does the same network
     * check, and both requests carry the basic-auth header from getClientHeader.
     */
    public void getAuthLoginRequest(final int ACTION) {
        String URL = "";
        Map<String, String> mParams;

        if (!Utils.isNetworkEnabled(this)) {
            ToastUtils.showToast(this, getString(R.string.error_heading));
            return;
        }

        switch (ACTION) {
            case ACTION_AUTH_LOGIN:

                mProgressBar.setVisibility(View.VISIBLE);
                text_error_seller.setVisibility(View.GONE);
                URL = GTMLoader.getInstance(getApplicationContext()).getAPI_AUTH_LOGIN();
                mParams = new HashMap<>();
                mParams.put("response_type", "code");
                // The auth flow uses its own client id and scope from KeyManager. Its no-redirect
                // flag is named do_not_redirect, while ACTION_LOGIN uses notredirect.
                mParams.put("client_id", KeyManager.getInstance().getClientAuth());
                mParams.put("username", mEditEmailNumber.getText().toString().trim());
                mParams.put("password", mEditPassword.getText().toString());
                mParams.put("do_not_redirect", "true");
                mParams.put("scope", KeyManager.getInstance().getAuthBasic());

                final StringRequest request1 = new StringRequest(this, Request.Method.POST, URL, getAuthResponseListener(ACTION), getErrorListener());
                request1.setParams(mParams);
                request1.setHeader(getClientHeader());
                VolleyWrapper.getRequestQueue().add(request1);
                break;

            case ACTION_AUTH_ACCESS_TOKEN:
                URL = GTMLoader.getInstance(getApplicationContext()).getAPI_AUTH_ACCESS_TOKEN();
                mParams = new HashMap<>();
                mParams.put("grant_type", "authorization_code");
                // codeOauth was filled by the ACTION_AUTH_LOGIN reply in updateAuthUi, so this
                // step only makes sense after that reply.
                mParams.put("code", codeOauth);
                mParams.put("scope", "paytm");
                mParams.put("client_id", KeyManager.getInstance().getClientAuth());

                final StringRequest request2 = new StringRequest(this, Request.Method.POST, URL, getAuthResponseListener(ACTION), getErrorListener());
                request2.setParams(mParams);
                request2.setHeader(getClientHeader());
                VolleyWrapper.getRequestQueue().add(request2);
                break;

        }
    }

    /**
     * Builds the form content type and a Basic Authorization header from the auth client id and
     * secret joined with a colon. Flag 2 is Base64.NO_WRAP, which keeps a line break out of the
     * header value.
     */
    private Map<String, String> getClientHeader() {
        Map<String, String> headers = new HashMap<>();

        byte[] encodeBytes = (KeyManager.getInstance().getClientAuth() + ":" + KeyManager.getInstance().getSecretAuthId()).getBytes();
        String base64Login = "Basic " + Base64.encodeToString(encodeBytes, 2);

        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Authorization", base64Login);
        return headers;
    }

    /**
     * Does the ACTION_LOGIN token exchange over HttpURLConnection. The progress bar is shown
     * before it starts, the network call runs in doInBackground off the UI thread, and
     * onPostExecute returns to the UI thread so updateUi can touch views.
     */
    public class SendPostRequest extends AsyncTask<String, Void, String> {
        @Override
        public void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {
            try {
                String OauthURL = GTMLoader.getInstance(getApplicationContext()).getOAUTH_TOKEN();
                URL url = new URL(OauthURL);


                // The same fields as the Volley ACTION_ACCESS_TOKEN request, read from the code
                // and state fields set by the login reply.
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("grant_type", "authorization_code");
                postDataParams.put("code", code);
                postDataParams.put("state", state);
                postDataParams.put("client_id", KeyManager.getInstance().getClientId());
                postDataParams.put("client_secret", KeyManager.getInstance().getSecretId());
                Log.e("params", postDataParams.names().toString());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Connecting and reading each give up after 20 seconds, which ends in the
                // Exception result string below.
                conn.setReadTimeout(20000 /*milliseconds*/);
                conn.setConnectTimeout(20000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));
                // The parameters are written as a form-encoded body by getPostDataString.
                writer.write(getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();

                // Any status other than 200 returns text such as false : 500 instead of a body,
                // and updateUi then fails to parse it.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer sb = new StringBuffer("");
                    String line = "";

                    // The loop stops after the first line, so only the first line of the body is
                    // returned.
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                        break;
                    }

                    in.close();

                    Log.e("access resp", sb.toString());
                    return sb.toString();

                } else {
                    return new String("false : " + responseCode);
                }
            } catch (Exception e) {
                // Failures become a text result rather than an exception, so onPostExecute always
                // receives a string to pass on.
                return new String("Exception: " + e.getMessage());
            }
        }

        @Override
        public void onPostExecute(String result) {

            Log.e("access token response", result);
            // Sends the result to the same reply branch the Volley token request uses, which
            // stores the tokens and starts ACTION_AUTHENTICATION.
            updateUi(ACTION_ACCESS_TOKEN, result);

        }
    }
}
