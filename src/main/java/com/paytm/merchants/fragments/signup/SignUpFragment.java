/*
 * Collects a seller's name, email, mobile number and password, checks them locally, and posts them
 * as JSON to the sign-up endpoint. When the email field loses focus, an email check runs, and its
 * subcode decides whether submitting stays allowed and which inline message appears; some messages
 * end in a tappable span that opens login, re-sends a verification link or starts a password
 * reset. onClick copies the form text into the name, email, phoneNumber and password fields, and
 * SignUpTask and the span handlers then read those fields. The isClick flag gates submitting
 * across all these paths. String replies reach updateUi through getResponseListener by action
 * constant, while the sign-up reply goes to doAfterSignUpResponse.
 */
package com.paytm.merchants.fragments.signup;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.login.LoginActivity;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.signup.SignupItem;
import com.paytm.merchants.utils.AnalyticsHelper;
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

/**
 * Implements View.OnClickListener so the three submit views registered in onCreateView share a
 * single onClick.
 */
public class SignUpFragment extends Fragment implements View.OnClickListener {

    public EditText mEdtName, mEdtEmail, mEdtMobile, mEdtPassword;
    /**
     * Each container is shown or hidden through its visibility, and the matching text view below
     * holds its message; the main pair is used for sign-up replies, not for field checks.
     */
    public RelativeLayout mRelErrorName, mRelErrorEmail, mRelErrorPhone, mRelErrorPassword, mRelErrorMain;
    public TextView mTxvErrorName, mTxvErrorEmail, mTxvErrorPhone, mTxvErrorPassword, mTxvErrorMain;
    public ImageView mImgArrow,cloud_image_signup;
    public TextView mTxvShow, mTxvStartSelling;
    /**
     * Kept as a field once performAnimationAction has created and started it on the cloud image.
     */
    public TranslateAnimation animation;
    public RelativeLayout mRltBtnLogin;
    /**
     * Gates the submit buttons. It is cleared when a sign-up request is sent and by blocking
     * email-check subcodes. It is set back to true by a processed sign-up response, a failed sign-up
     * request, or by an email check answering 700 or an unlisted subcode.
     */
    public boolean isClick = true;
    /**
     * Snapshots of the form, written in onClick before validation; the verification-link and reset
     * span handlers overwrite email with the live field text before sending their requests.
     */
    public String name, email, phoneNumber, password;
    /**
     * The action constants select a branch in updateUi and getData. Email checks are sent by
     * EmailCheckTask, not by getData.
     */
    public static final int ACTION_EMAIL_CHECK = 1;
    public static final int ACTION_RESET = 2;
    public static final int ACTION_VERIFY_LINK = 3;
    public ProgressBar mProgressBar;
    /**
     * Read once in onCreateView; the span helpers compare it to "hi" to choose their character
     * offsets.
     */
    public String appLang;
    public String myError;
    /**
     * Holds the last subcode parsed from an email-check or verify-link reply;
     * doAfterSignUpResponse uses a local of the same name and leaves this field alone.
     */
    public int subcode;
    public LinearLayout already_seller_login_here_text_layout;


    public SignUpFragment() {
        // Required empty public constructor
    }

    /**
     * Binds every view before wiring listeners, because highLighttext and performAnimationAction
     * dereference the bound views straight away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);

        mEdtName = (EditText) view.findViewById(R.id.edtName);
        mRelErrorName = (RelativeLayout) view.findViewById(R.id.relErrorName);
        mTxvErrorName = (TextView) view.findViewById(R.id.txvErrorName);

        mEdtEmail = (EditText) view.findViewById(R.id.edtEmail);
        mRelErrorEmail = (RelativeLayout) view.findViewById(R.id.relErrorEmail);
        mTxvErrorEmail = (TextView) view.findViewById(R.id.txvErrorEmail);

        mEdtMobile = (EditText) view.findViewById(R.id.edtMobile);
        mRelErrorPhone = (RelativeLayout) view.findViewById(R.id.relErrorPhone);
        mTxvErrorPhone = (TextView) view.findViewById(R.id.txvErrorPhone);

        mEdtPassword = (EditText) view.findViewById(R.id.edtPassword);
        mTxvShow = (TextView) view.findViewById(R.id.txvShow);

        mRelErrorPassword = (RelativeLayout) view.findViewById(R.id.relErrorPassword);
        mTxvErrorPassword = (TextView) view.findViewById(R.id.txvErrorPassword);

        mRltBtnLogin = (RelativeLayout) view.findViewById(R.id.rltBtnLogin);
        mTxvStartSelling = (TextView) view.findViewById(R.id.txvStartSelling);

        mImgArrow = (ImageView) view.findViewById(R.id.imgArrow);
        already_seller_login_here_text_layout = (LinearLayout) view.findViewById(R.id.already_seller_login_here_text_layout);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_login);

        mRelErrorMain = (RelativeLayout) view.findViewById(R.id.relErrorMain);
        mTxvErrorMain = (TextView) view.findViewById(R.id.txvErrorMain);
        cloud_image_signup = (ImageView) view.findViewById(R.id.cloud_image_signup);

        mRltBtnLogin.setOnClickListener(this);
        mTxvStartSelling.setOnClickListener(this);
        mImgArrow.setOnClickListener(this);

        // Must be set before any span helper runs; those run only from network replies, which
        // arrive after this view is built.
        appLang = Utils.getDefaultLanguage();

        highLighttext();
        performAnimationAction();
        // Validation runs only when focus leaves the field, and the text is not trimmed, so a
        // leading space fails the regex. An empty field or a failed regex shows a local error;
        // otherwise the check request is sent and the error hidden, though the reply may show it
        // again.
        mEdtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (mEdtEmail.getEditableText().toString().equals("")) {
                        mTxvErrorEmail.setText(getResources().getString(R.string.plz_enter_email));
                        mRelErrorEmail.setVisibility(View.VISIBLE);
                    } else if (!emailValidator(mEdtEmail.getEditableText().toString())) {
                        mTxvErrorEmail.setText(getResources().getString(R.string.enter_valid_email));
                        mRelErrorEmail.setVisibility(View.VISIBLE);
                    } else {
                        EmailCheckTask(mEdtEmail.getEditableText().toString());
                        mRelErrorEmail.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Accepts only an exact length of 10 characters; for example "98765" (5) or an
        // 11-character entry shows enter_mobile. The empty test is already covered by the length
        // test.
        mEdtMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (mEdtMobile.getText().toString().equalsIgnoreCase("")
                            || mEdtMobile.getText().toString().length() != 10) {
                        mRelErrorPhone.setVisibility(View.VISIBLE);
                        mTxvErrorPhone.setText(getResources().getString(R.string.enter_mobile));
                    } else {
                        mRelErrorPhone.setVisibility(View.GONE);

                    }
                }
            }
        });


        // The current state is read from the label text: if it equals R.string.show, the field
        // switches to visible text, otherwise back to masked. Nothing changes while the password
        // is empty, so the label never flips on an empty field.
        mTxvShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTxvShow.getText().toString().equalsIgnoreCase(getString(R.string.show))) {
                    if (!mEdtPassword.getText().toString().equalsIgnoreCase("")) {
                        mEdtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        mTxvShow.setText(getString(R.string.hide));
                        // Moves the cursor back to the end after the input type change.
                        mEdtPassword.setSelection(mEdtPassword.getText().length());
                    }
                } else {
                    if (!mEdtPassword.getText().toString().equalsIgnoreCase("")) {
                        mEdtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        mTxvShow.setText(getString(R.string.show));
                        mEdtPassword.setSelection(mEdtPassword.getText().length());
                    }
                }

            }
        });


        return view;
    }

    /**
     * Slides the cloud image horizontally from three quarters of a screen width off the left edge
     * to one full width off the right, over 20 seconds, and repeats forever. Example: a width of
     * 1080 px gives 1080*3/4 = 810, so x runs from -810 to 1080, a 1890 px trip.
     */
    private void performAnimationAction() {
        int swidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        int width = (swidth * 3 / 4);
        animation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, (float) (-width),
                TranslateAnimation.ABSOLUTE, (float) swidth,
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
        animation.setDuration(20000);
        animation.setRepeatCount(Animation.INFINITE);
        cloud_image_signup.startAnimation(animation);

    }

    /**
     * Checks in a fixed order (email present, email format, name, phone, password) and stops at
     * the first failure, so one tap adds at most one error. Earlier errors are not hidden here;
     * onClick hides them only when everything passes. The fields must already be set by onClick,
     * otherwise the first line meets a null email.
     */
    private boolean isValid() {
        if (email.equalsIgnoreCase("")) {
            mRelErrorEmail.setVisibility(View.VISIBLE);
            mTxvErrorEmail.setText(getResources().getString(R.string.plz_enter_email));
            return false;
        } else if (!emailValidator(mEdtEmail.getEditableText().toString())) {
            mTxvErrorEmail.setText(getResources().getString(R.string.enter_valid_email));
            mRelErrorEmail.setVisibility(View.VISIBLE);
            return false;
        } else if (name.equalsIgnoreCase("")) {
            mRelErrorName.setVisibility(View.VISIBLE);
            mTxvErrorName.setText(getResources().getString(R.string.enter_name));
            return false;
        } else if (phoneNumber.equalsIgnoreCase("") || phoneNumber.length() != 10) {
            mRelErrorPhone.setVisibility(View.VISIBLE);
            mTxvErrorPhone.setText(getResources().getString(R.string.enter_mobile));
            return false;
        } else if (password.equalsIgnoreCase("")) {
            mRelErrorPassword.setVisibility(View.VISIBLE);
            mTxvErrorPassword.setText(getResources().getString(R.string.enter_password));
            return false;
        } else return true;

    }

    /**
     * The address goes into the query string as typed, after the configured prefix and before
     * "&action=before", with no encoding here. With a null error listener a failed check changes
     * nothing, and isClick keeps its previous value.
     */
    public void EmailCheckTask(String emailId) {

        StringRequest stringRequest = new com.paytm.merchants.Network.StringRequest(getActivity(), Request.Method.POST,
                GTMLoader.getInstance(getActivity().getApplicationContext()).getAPI_EMAILID_CHECK()
                        + emailId + "&action=before",
                getResponseListener(ACTION_EMAIL_CHECK),
                null);
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * Every reply is dropped if the fragment is no longer attached, because updateUi touches views
     * and resources. Any exception thrown while updating, such as a missing JSON key or a span
     * offset beyond the string, is printed, and the UI stays as it was.
     */
    private Response.Listener getResponseListener(int action) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                try {
                    updateUi(action, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void updateUi(int action, String response) {
        switch (action) {
            case ACTION_EMAIL_CHECK:
                // Hides the progress bar whatever request made it visible.
                mProgressBar.setVisibility(View.GONE);
                try {
                    JSONObject json = new JSONObject(response);
                    // getInt throws if subcode is absent or not numeric; the catch then skips
                    // every branch, so isClick keeps its previous value.
                    subcode = json.getInt("subcode");
                    // 700 and any subcode not listed here re-enable submitting. Each listed
                    // subcode blocks it and shows a message in the email error area: 701, 741 and
                    // 720 get the login link, 703 and 711 the verification-link text, 730 the
                    // reset text, and 740 a plain message.
                    if (subcode == 700) {
                        isClick = true;
                        mRelErrorEmail.setVisibility(View.GONE);
                    } else if (subcode == 701) {
                        isClick = false;
                        setLoginText();
                    } else if (subcode == 703 ||
                            subcode == 711) {
                        isClick = false;
                        setText();
                    } else if (subcode == 730) {
                        isClick = false;
                        setVerficationLink();
                    } else if (subcode == 740) {
                        isClick = false;
                        mRelErrorEmail.setVisibility(View.VISIBLE);
                        mTxvErrorEmail.setText(getString(R.string.your_registration_is_in_process));
                    } else if (subcode == 741) {
                        isClick = false;
                        setLoginText();
                    } else if (subcode == 720) {
                        isClick = false;
                        setLoginText();
                    } else {
                        isClick = true;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case ACTION_RESET:
                mProgressBar.setVisibility(View.GONE);
                Log.d("responseTexta", "" + response);
                // Failure is a plain substring test on the raw reply text. On that path the
                // reply's error field is shown under the email field; on the other path the forgot
                // dialog opens with the current email field value.
                if (response.contains("error")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String myerror = json.getString("error");
                        mRelErrorEmail.setVisibility(View.VISIBLE);
                        mTxvErrorEmail.setText(myerror);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CustomDialog.getCustomDialogInstance(getActivity()).showCustomDialogForgot(email);

                }

                break;
            case ACTION_VERIFY_LINK:
                mProgressBar.setVisibility(View.GONE);
                Log.d("response", "" + response);
                // Only an error reply with subcode 750 opens the verify-again dialog; other error
                // subcodes show nothing. A reply without "error" opens the verify-link dialog with
                // the email field.
                if (response.contains("error")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        subcode = json.getInt("subcode");
                        if (subcode == 750) {
                            CustomDialog.getCustomDialogInstance(getActivity()).showCustomDialogVerifyLinkAgain();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CustomDialog.getCustomDialogInstance(getActivity()).showCustomDialogVerifyLink(email);
                }
                break;
        }
    }

    /**
     * Builds the message for subcodes 703 and 711 from R.string.error_703 and colours the part
     * from a fixed offset to the end, making it tappable: 75 for "hi", 73 otherwise. Example: for
     * a 100-character string, characters 73 to 99 form the link. The offset must lie within the
     * localized string, or setSpan throws and the listener's catch absorbs it.
     */
    private void setText() {
        int nextOptionStartIndex;
        if (appLang.equals("hi")) {
            nextOptionStartIndex = 75;
        } else {
            nextOptionStartIndex = 73;
        }

        mRelErrorEmail.setVisibility(View.VISIBLE);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(getString(R.string.error_703));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.rgb(0, 184, 245));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ssBuilder.setSpan(
                foregroundColorSpan,
                nextOptionStartIndex,
                getString(R.string.error_703).length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );

        // Reads the email field at tap time, not the text that was checked, then asks getData to
        // send a verification link for it.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                email = mEdtEmail.getEditableText().toString();
                getData(ACTION_VERIFY_LINK);
            }
        };

        ssBuilder.setSpan(
                clickableSpan,
                nextOptionStartIndex,
                getString(R.string.error_703).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        mTxvErrorEmail.setText(ssBuilder);
        // LinkMovementMethod is what lets the TextView pass taps to its ClickableSpan; without it
        // the coloured text is inert.
        mTxvErrorEmail.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Same construction as setText, but for R.string.error_720 with offsets 60 ("hi") or 63. The
     * tap opens LoginActivity and finishes the host activity, so Back does not return to this
     * form.
     */
    private void setLoginText() {
        int nextOptionStartIndex;
        if (appLang.equals("hi")) {
            nextOptionStartIndex = 60;
        } else {
            nextOptionStartIndex = 63;
        }
        mRelErrorEmail.setVisibility(View.VISIBLE);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(getString(R.string.error_720));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.rgb(0, 184, 245));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ssBuilder.setSpan(
                foregroundColorSpan,
                nextOptionStartIndex,
                getString(R.string.error_720).length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        };

        ssBuilder.setSpan(
                clickableSpan,
                nextOptionStartIndex,
                getString(R.string.error_720).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        mTxvErrorEmail.setText(ssBuilder);
        mTxvErrorEmail.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Same construction for R.string.error_730 with offsets 104 ("hi") or 92. Its tap starts a
     * password reset for the current email field.
     */
    private void setVerficationLink() {
        int nextOptionStartIndex;
        if (appLang.equals("hi")) {
            nextOptionStartIndex = 104;
        } else {
            nextOptionStartIndex = 92;
        }

        mRelErrorEmail.setVisibility(View.VISIBLE);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(getString(R.string.error_730));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.rgb(0, 184, 245));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ssBuilder.setSpan(
                foregroundColorSpan,
                nextOptionStartIndex,
                getString(R.string.error_730).length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                //go to on forgot password page
                email = mEdtEmail.getEditableText().toString();

                // An empty field replaces the spanned message with plain enter_email text, so the
                // link is gone until another email check shows it again.
                if (email.equalsIgnoreCase("")) {
                    mRelErrorEmail.setVisibility(View.VISIBLE);
                    mTxvErrorEmail.setText(getResources().getString(R.string.enter_email));
                }
                else {
                    getData(ACTION_RESET);
                }
            }

        };

        ssBuilder.setSpan(
                clickableSpan,
                nextOptionStartIndex,
                getString(R.string.error_730).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        mTxvErrorEmail.setText(ssBuilder);
        mTxvErrorEmail.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Body keys are email, name, phno and password. The error listener re-enables submitting and
     * hides the progress bar.
     */
    public void SignUpTask(final String name, final String email, final String phoneNumber, String password) {
        // The progress bar shown here is hidden by either listener, or by updateUi if a string
        // reply arrives first.
        mProgressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
            jsonObject.put("name", name);
            jsonObject.put("phno", phoneNumber);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // GsonRequest parses the reply into a SignupItem. A success that arrives after the
        // fragment has detached returns early and leaves isClick false, because only
        // doAfterSignUpResponse resets it; the error listener resets it before its detach check.
        GsonRequest<SignupItem> gsonRequest = new GsonRequest<SignupItem>(getActivity(), Request.Method.POST, GTMLoader.getInstance(getActivity().getApplicationContext()).getAPI_SIGNUP(),
                SignupItem.class, new Response.Listener<SignupItem>() {
            @Override
            public void onResponse(SignupItem signupItem) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                try {
                    mProgressBar.setVisibility(View.GONE);
                    doAfterSignUpResponse(signupItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                isClick = true;
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                try {
                    mProgressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Set before enqueueing, so repeated taps are ignored until a response reaches
        // doAfterSignUpResponse or the request fails.
        isClick = false;
        // The body is the JSON string built above.
        gsonRequest.setBody(jsonObject.toString());
        try {
            Log.d("sign up url", gsonRequest.getUrl());
            Log.d("sign up request", gsonRequest.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        VolleyWrapper.getRequestQueue().add(gsonRequest);

    }

    /**
     * A non-null status counts as success: it logs the funnel event and opens the verify-email
     * dialog with the email and phoneNumber captured by the onClick that sent the request. A null
     * status falls through to the subcode branches.
     */
    public void doAfterSignUpResponse(SignupItem signupItem) {
        if (signupItem.status != null) {
            AnalyticsHelper.logEvent("Sign -up Funnel", "Clicked on Start Selling", email);
            CustomDialog.getCustomDialogInstance(getActivity()).showCustomDialogVerifyEmail(email, phoneNumber);
        } else {
            // A literal "%%s" in the resource becomes "%s" so String.format can fill it; the two
            // arguments below go to the first and second placeholders. Example: "... %%s ... %%s"
            // becomes "... %s ... %s".
            String initial_error = getString(R.string.error_lead);
            if (initial_error.contains("%%s")) {
                initial_error = initial_error.replace("%%s", "%s");
            }

            String errorHeading = signupItem.error;
            int code = signupItem.code;
            // This local shadows the subcode field, so a sign-up reply never changes the field.
            int subcode = signupItem.subcode;

            // 730 and 720 show the login link in the main error area. 740 names the email id, 706
            // and 707 name the mobile number, and any other subcode opens an error dialog built
            // from error_signup.
            if (subcode == 730) {
                setLoginText1();
            } else if (subcode == 740) {
                String builder = String.format(initial_error, "email id", getString(R.string.seller_support_text));
                mRelErrorMain.setVisibility(View.VISIBLE);
                mTxvErrorMain.setText(builder);

            } else if (subcode == 720) {
                setLoginText1();
            } else if (subcode == 706) {
                String builder = String.format(initial_error, "mobile number", getString(R.string.seller_support_text));
                mRelErrorMain.setVisibility(View.VISIBLE);
                mTxvErrorMain.setText(builder);

            } else if (subcode == 707) {
                String builder = String.format(initial_error, "mobile number", getString(R.string.seller_support_text));
                mRelErrorMain.setVisibility(View.VISIBLE);
                mTxvErrorMain.setText(builder);

            } else {
                String builder;
                String error = getString(R.string.error_signup);
                if (error.contains("%%s")) {
                    error = error.replace("%%s", "%s");
                }

                builder = String.format(error, getString(R.string.seller_support_text));
                Utils.showErrorDialog(getString(R.string.error), builder, getActivity());

            }

        }
        // Reached on both success and failure, so the form can be submitted again after any
        // processed reply.
        isClick = true;

    }

    /**
     * Same text, offsets and login tap as setLoginText, but written into the main error area so it
     * appears for sign-up replies rather than under the email field.
     */
    private void setLoginText1() {
        int nextOptionStartIndex;
        if (appLang.equals("hi")) {
            nextOptionStartIndex = 60;
        } else {
            nextOptionStartIndex = 63;
        }
        mRelErrorMain.setVisibility(View.VISIBLE);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(getString(R.string.error_720));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.rgb(0, 184, 245));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ssBuilder.setSpan(
                foregroundColorSpan,
                nextOptionStartIndex,
                getString(R.string.error_720).length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        };
        ssBuilder.setSpan(
                clickableSpan,
                nextOptionStartIndex,
                getString(R.string.error_720).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        mTxvErrorMain.setText(ssBuilder);
        mRelErrorMain.setVisibility(View.VISIBLE);
        mTxvErrorMain.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The three submit views share this case. The form text is copied before the isClick test, so
     * the fields update even when a tap is blocked. A blocked tap does nothing else and gives no
     * feedback.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imgArrow:
            case R.id.rltBtnLogin:
            case R.id.txvStartSelling:
                try {
                    name = mEdtName.getEditableText().toString();
                    email = mEdtEmail.getEditableText().toString();
                    phoneNumber = mEdtMobile.getEditableText().toString();
                    password = mEdtPassword.getEditableText().toString();
                    // Cleared on every tap, so a stale sign-up error disappears even when the tap
                    // is then blocked or fails validation.
                    mRelErrorMain.setVisibility(View.GONE);
                    if (isClick) {
                        if (isValid()) {
                            // Field errors are cleared only once every check has passed, just
                            // before the request is sent.
                            mRelErrorName.setVisibility(View.GONE);
                            mRelErrorEmail.setVisibility(View.GONE);
                            mRelErrorPhone.setVisibility(View.GONE);
                            mRelErrorPassword.setVisibility(View.GONE);
                            // The request passes the values just copied, and SignUpTask sets
                            // isClick false before enqueueing.
                            SignUpTask(name, email, phoneNumber, password);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /*
     * validate email from string..
     * */
    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9+-]+(\\.[_A-Za-z0-9+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Without network access a toast is shown and nothing is sent. Both requests read the email
     * field, which the span handlers set first. Neither has an error listener, and neither shows
     * the progress bar, which updateUi hides anyway.
     */
    public void getData(final int actionType) {
        if (!Utils.isNetworkEnabled(getActivity())) {
            ToastUtils.showToast(getActivity(), getString(R.string.error_heading));
            return;
        }
        switch (actionType) {
            case ACTION_EMAIL_CHECK:

                return;

            case ACTION_RESET:
                // The reset request sends email as a form parameter, while the verify-link request
                // below sends a JSON body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                StringRequest stringRequest = new StringRequest(getActivity(), Request.Method.POST,
                        GTMLoader.getInstance(getActivity().getApplicationContext()).getAPI_RESET_PASSWORD1(),
                        getResponseListener(actionType),
                        null);
                stringRequest.setParams(params);
                VolleyWrapper.getRequestQueue().add(stringRequest);

                return;

            case ACTION_VERIFY_LINK:
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("email", email);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> customHeader = new HashMap<String, String>();
                // Set explicitly because the body is raw JSON text, not form parameters.
                customHeader.put("Content-Type", "application/json");

                StringRequest sr = new StringRequest(getActivity(), Request.Method.POST, GTMLoader.getInstance(getActivity().getApplicationContext()).getAPI_SEND_VERIFY_LINK(),
                        getResponseListener(actionType),
                        null);
                sr.setBody(jsonObject.toString());
                sr.setHeader(customHeader);
                VolleyWrapper.getRequestQueue().add(sr);

                return;


        }
    }


    /**
     * Only attaches a listener: tapping the "already a seller" layout opens LoginActivity and
     * finishes the host activity.
     */
    public void highLighttext() {
        already_seller_login_here_text_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();

            }
        });

    }

}
