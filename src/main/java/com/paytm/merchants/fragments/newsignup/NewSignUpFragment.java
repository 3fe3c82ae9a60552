/*
 * Runs a merchant sign-up form inside a Fragment. onCreateView binds the name, email, mobile,
 * password and confirm-password fields, their error rows and their clear icons, and adds focus and
 * text listeners that check the email and mobile number when the user leaves each field. Leaving
 * the email field with a well-formed address posts an email-check request. Its string reply is
 * routed by an action tag through getResponseListener to updateUi, which may turn the email error
 * row into a clickable message that sends a reset or verify-link request through getData. Tapping
 * a submit view copies the inputs into fields and runs isValid; when the terms box is ticked it
 * posts a JSON sign-up request, and doAfterSignUpResponse then opens the email verification screen
 * or shows an error chosen by subcode. The fields name, email, phoneNumber and subcode are shared
 * across these steps, so later callbacks read whatever the last submit or link tap stored.
 */
package com.paytm.merchants.fragments.newsignup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.login.EmailVerificationActivity;
import com.paytm.merchants.activities.login.NewLoginActivity;
import com.paytm.merchants.activities.newsignup.NewWebViewActivity;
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
 * Implements View.OnClickListener so that one onClick switch handles the submit views, the
 * show/hide toggles, the back arrow and the clear icons registered in onCreateView.
 */
public class NewSignUpFragment extends Fragment implements View.OnClickListener {
    //tag for manager calling
    public static final int ACTION_EMAIL_CHECK = 1;
    /**
     * Action tags. Each tag is captured by getResponseListener and handed back to updateUi, so one
     * listener type serves the email check (1), the reset (2) and the verify-link (3) requests;
     * getData sends only 2 and 3.
     */
    public static final int ACTION_RESET = 2;
    public static final int ACTION_VERIFY_LINK = 3;
    /**
     * These views and the error views below are all assigned in onCreateView, and every other
     * method assumes that has already run.
     */
    public AppCompatEditText mEdtName, mEdtPassword, mEdtEmail, mEdtMobile,edtConfirmPassword;
    public RelativeLayout mRltBtnLogin, mRelErrorEmail, mRelErrorName, mRelErrorPhone, mRelErrorPassword, relErrorConfirmPassword;
    public TextView text_isShow_pwd,mTxvErrorMain, mTxvErrorEmail, mTxvErrorName, mTxvErrorPhone, mTxvStartSelling, mTxvErrorPassword, txvErrorConfirmPassword,text_isShow_confirmPwd;
    public ProgressBar mProgressBar;
    public TranslateAnimation animation;
    /**
     * Set by updateUi from the email-check subcode: true for 700 or for any subcode it does not
     * list, and false for each listed subcode that shows a message.
     */
    public boolean isClick = true;
    public ImageView backImage, clearEmailImage, clearNameImage, clearMobileNoImage, clearPwdImage,clearConfirmPwdImage;

    /**
     * Shown by SignUpTask and dismissed by either of its listeners, unless the fragment has been
     * detached by the time the reply arrives.
     */
    public ProgressDialog pDialog;
    /**
     * Copied from the inputs on each submit tap. email is also refreshed by the link taps in
     * setVerficationLink and setText, and doAfterSignUpResponse and getData read these fields
     * rather than the live inputs.
     */
    public String name, email, phoneNumber, password,confirmPassword;

    /**
     * Holds the last subcode parsed by updateUi from an email-check or verify-link reply;
     * doAfterSignUpResponse uses its own local variable instead.
     */
    public int subcode;
    public CheckBox checkTermsConditions;
    public LinearLayout already_seller_login_here_text_layout;
    public TextView text_terms_and_conditions_text;
    /**
     * Mirrors the terms check box at submit time and is passed to SignUpTask.
     */
    public boolean isTermsConditions;
    public RelativeLayout mRelErrorMain;
    /**
     * Read once in onCreateView. The span builders compare it with "hi" to choose the character
     * offset where the link part of each message starts.
     */
    public String appLang;
    public String myError;

    public NewSignUpFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflateview = inflater.inflate(R.layout.fragment_new_sign_up, container, false);
        // Created before any listener is wired, so SignUpTask can show it on the first submit.
        pDialog = Utils.creatingProgressDialog(getActivity(), null, null);

        mEdtName = inflateview.findViewById(R.id.edtName);
        mRelErrorName = inflateview.findViewById(R.id.relErrorName);
        mTxvErrorName = inflateview.findViewById(R.id.txvErrorName);

        mEdtEmail = inflateview.findViewById(R.id.edtEmail);
        mRelErrorEmail = (RelativeLayout) inflateview.findViewById(R.id.relErrorEmail);
        mTxvErrorEmail = (TextView) inflateview.findViewById(R.id.txvErrorEmail);

        mEdtMobile = (AppCompatEditText) inflateview.findViewById(R.id.edtMobile);
        mRelErrorPhone = (RelativeLayout) inflateview.findViewById(R.id.relErrorPhone);
        mTxvErrorPhone = (TextView) inflateview.findViewById(R.id.txvErrorPhone);

        mEdtPassword = (AppCompatEditText) inflateview.findViewById(R.id.edtPassword);
        text_isShow_pwd = (TextView) inflateview.findViewById(R.id.text_isShow_pwd);
        text_isShow_confirmPwd = (TextView) inflateview.findViewById(R.id.text_isShow_confirmPwd);
        mRelErrorPassword = (RelativeLayout) inflateview.findViewById(R.id.relErrorPassword);
        mTxvErrorPassword = (TextView) inflateview.findViewById(R.id.txvErrorPassword);

        mRltBtnLogin = (RelativeLayout) inflateview.findViewById(R.id.rltBtnLogin);
        mTxvStartSelling = (TextView) inflateview.findViewById(R.id.txvStartSelling);

        edtConfirmPassword = (AppCompatEditText) inflateview.findViewById(R.id.edtConfirmPassword);
        relErrorConfirmPassword = (RelativeLayout) inflateview.findViewById(R.id.relErrorConfirmPassword);
        txvErrorConfirmPassword = (TextView) inflateview.findViewById(R.id.txvErrorConfirmPassword);

        checkTermsConditions = (CheckBox) inflateview.findViewById(R.id.checkTermsConditions);
        text_terms_and_conditions_text = (TextView) inflateview.findViewById(R.id.text_terms_and_conditions_text);
        already_seller_login_here_text_layout = (LinearLayout) inflateview.findViewById(R.id.already_seller_login_here_text_layout);

        mProgressBar = inflateview.findViewById(R.id.progress_login);
        mRelErrorMain = inflateview.findViewById(R.id.relErrorMain);
        mTxvErrorMain = inflateview.findViewById(R.id.txvErrorMain);
        backImage = inflateview.findViewById(R.id.backImage);

        clearEmailImage = inflateview.findViewById(R.id.clearEmailImage);
        clearNameImage = inflateview.findViewById(R.id.clearNameImage);
        clearMobileNoImage = inflateview.findViewById(R.id.clearMobileNoImage);
        clearPwdImage = inflateview.findViewById(R.id.clearPwdImage);
        clearConfirmPwdImage = inflateview.findViewById(R.id.clearConfirmPwdImage);

        // Every view registered here is dispatched by id in this fragment's onClick switch.
        mRltBtnLogin.setOnClickListener(this);
        mTxvStartSelling.setOnClickListener(this);
        text_isShow_pwd.setOnClickListener(this);
        text_isShow_confirmPwd.setOnClickListener(this);

        backImage.setOnClickListener(this);
        clearEmailImage.setOnClickListener(this);
        clearNameImage.setOnClickListener(this);
        clearMobileNoImage.setOnClickListener(this);
        clearPwdImage.setOnClickListener(this);
        clearConfirmPwdImage.setOnClickListener(this);

        // Masking is done by a transformation method on the default typeface; isShowHidePassword
        // later switches between the visible and hidden states by input type instead.
        mEdtPassword.setTypeface(Typeface.DEFAULT);
        mEdtPassword.setTransformationMethod(new PasswordTransformationMethod());

        edtConfirmPassword.setTypeface(Typeface.DEFAULT);
        edtConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());

        appLang = Utils.getDefaultLanguage();

        // Only makes the "already a seller" row open the login screen.
        highLighttext();

        //onfoucus change validation data email edittext
        mEdtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the email is checked in order: empty text shows plz_enter_email,
                // a regex failure shows enter_valid_email, and a match restores the neutral tint
                // and posts the server check.
                if (!hasFocus) {
                    clearEmailImage.setVisibility(View.GONE);
                    if (mEdtEmail.getEditableText().toString().equals("")) {
                        // Error branches tint the field with #d10000 and the success branch
                        // restores #999999, so the underline changes together with the error row.
                        mEdtEmail.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d10000")));
                        mTxvErrorEmail.setText(getResources().getString(R.string.plz_enter_email));
                        mRelErrorEmail.setVisibility(View.VISIBLE);
                        Utils.setErrorView(getActivity(), mEdtEmail);
                    } else {
                        if (!emailValidator(mEdtEmail.getEditableText().toString())) {
                            mEdtEmail.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d10000")));
                            mTxvErrorEmail.setText(getResources().getString(R.string.enter_valid_email));
                            mRelErrorEmail.setVisibility(View.VISIBLE);
                            Utils.setErrorView(getActivity(), mEdtEmail);
                        } else {
                            mEdtEmail.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#999999")));
                            // The check is asynchronous. The error row is hidden right away and
                            // may be shown again when updateUi handles the reply, and each focus
                            // loss with a valid address posts another request.
                            EmailCheckTask(mEdtEmail.getEditableText().toString());
                            mRelErrorEmail.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // On gaining focus the clear icon appears only when the field already holds
                    // text; afterTextChanged keeps it in step while the user types.
                    if (mEdtEmail.getEditableText().length() == 0) {
                        clearEmailImage.setVisibility(View.GONE);
                    } else {
                        clearEmailImage.setVisibility(View.VISIBLE);

                    }
                }
            }
        });

        //onfoucus change validation data mobile number length should be =10
        mEdtMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearMobileNoImage.setVisibility(View.GONE);
                    // Accepts exactly 10 characters: "9876543210" passes, while "98765" or an
                    // 11-character entry fails. Only the length is tested here, not the characters
                    // themselves.
                    if (!mEdtMobile.getText().toString().equalsIgnoreCase("") && mEdtMobile.getText().toString().length() == 10) {

                        mEdtMobile.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#999999")));
                        mRelErrorPhone.setVisibility(View.GONE);
                    } else {
                        // Empty text or any length other than 10 ends here: enter_mobile is shown
                        // and Utils.setErrorView marks the field.
                        mEdtMobile.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d10000")));
                        mRelErrorPhone.setVisibility(View.VISIBLE);
                        mTxvErrorPhone.setText(getResources().getString(R.string.enter_mobile));
                        Utils.setErrorView(getActivity(), mEdtMobile);
                    }
                } else {
                    if (mEdtMobile.getEditableText().length() == 0) {
                        clearMobileNoImage.setVisibility(View.GONE);
                    } else {
                        clearMobileNoImage.setVisibility(View.VISIBLE);

                    }
                }
            }
        });
        text_terms_and_conditions_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the web view screen with the extra "type" set to 10; what that value loads
                // is decided by the receiving activity.
                Intent intent = new Intent(getActivity(), NewWebViewActivity.class);
                intent.putExtra("type", 10);
                startActivity(intent);
            }
        });


        //onfoucus show or hide the clear icon of name edittext
        mEdtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Unlike the email and mobile listeners, this one validates nothing. Focus only
                // controls the clear icon, which stays hidden for an empty field.
                if (hasFocus) {
                    if (mEdtName.getEditableText().length() == 0) {
                        clearNameImage.setVisibility(View.GONE);
                    } else {
                        clearNameImage.setVisibility(View.VISIBLE);

                    }
                } else {
                    clearNameImage.setVisibility(View.GONE);
                }
            }
        });

        //onfoucus show or hide the clear icon of password edittext
        mEdtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mEdtPassword.getEditableText().length() == 0) {
                        clearPwdImage.setVisibility(View.GONE);
                    } else {
                        clearPwdImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    clearPwdImage.setVisibility(View.GONE);
                }
            }
        });
        //onfoucus show or hide the clear icon of confirm password edittext
        edtConfirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same rule as the password field: the icon shows only while focused with text and
                // is always hidden on focus loss.
                if (hasFocus) {
                    if (edtConfirmPassword.getEditableText().length() == 0) {
                        clearConfirmPwdImage.setVisibility(View.GONE);
                    } else {
                        clearConfirmPwdImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    clearConfirmPwdImage.setVisibility(View.GONE);
                }
            }
        });

        //ontextchanged listener ....check data length >0
        mEdtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText("") from a clear icon, so clearing
                // a field also hides its icon.
                if (s.length() == 0) {
                    clearEmailImage.setVisibility(View.GONE);
                } else {
                    clearEmailImage.setVisibility(View.VISIBLE);

                }
            }
        });
        mEdtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    clearNameImage.setVisibility(View.GONE);
                } else {
                    clearNameImage.setVisibility(View.VISIBLE);

                }
            }
        });
        mEdtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    clearMobileNoImage.setVisibility(View.GONE);
                } else {
                    clearMobileNoImage.setVisibility(View.VISIBLE);

                }
            }
        });
        mEdtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    clearPwdImage.setVisibility(View.GONE);
                } else {
                    clearPwdImage.setVisibility(View.VISIBLE);
                }
            }
        });
        edtConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    clearConfirmPwdImage.setVisibility(View.GONE);
                } else {
                    clearConfirmPwdImage.setVisibility(View.VISIBLE);
                }
            }
        });
        return inflateview;
    }

    //check email validation through email regex
    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9+-]+(\\.[_A-Za-z0-9+-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        // The pattern is compiled on every call, and matches() must cover the whole string, not a
        // substring.
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    //show hide password function
    private void isShowHidePassword(TextView isShowText, AppCompatEditText passwordEdtText) {
        // The toggle reads the label instead of a flag. If the label equals R.string.show
        // (ignoring case), the password is revealed and the label becomes hide; otherwise it is
        // masked again. With an empty field neither branch changes anything, so the label stays as
        // it was.
        if (isShowText.getText().toString().equalsIgnoreCase((getString(R.string.show)))) {
            if (!passwordEdtText.getText().toString().equalsIgnoreCase("")) {
                // The new input type takes over from the transformation set in onCreateView, and
                // the typeface is then copied from the email field so both states use the same
                // font.
                passwordEdtText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                isShowText.setText(getString(R.string.hide));
                passwordEdtText.setTypeface(mEdtEmail.getTypeface());

                //Keep the Pointer to last Position
                passwordEdtText.setSelection(passwordEdtText.getText().length());
            }
        } else {
            if (!passwordEdtText.getText().toString().equalsIgnoreCase("")) {
                passwordEdtText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                isShowText.setText(getString(R.string.show));
                passwordEdtText.setTypeface(mEdtEmail.getTypeface());

                //Keep the Pointer to last Position
                passwordEdtText.setSelection(passwordEdtText.getText().length());
            }
        }
    }

    //on coponent clicks
    @Override
    public void onClick(View v) {
        // A submit reads every input into fields first, because isValid and SignUpTask take their
        // data from those fields and not from the views.
        switch (v.getId()) {
            case R.id.txvStartSelling:
            case R.id.rltBtnLogin:
                // The whole submit path is wrapped, so any exception is printed and the tap does
                // nothing more.
                try {
                    name = mEdtName.getEditableText().toString();
                    email = mEdtEmail.getEditableText().toString();
                    phoneNumber = mEdtMobile.getEditableText().toString();
                    password = mEdtPassword.getEditableText().toString();
                    confirmPassword = edtConfirmPassword.getEditableText().toString();
                    if (checkTermsConditions.isChecked()) {
                        isTermsConditions = true;
                    } else {
                        isTermsConditions = false;
                    }
                    // Hides any server error from an earlier sign-up reply before validating
                    // again.
                    mRelErrorMain.setVisibility(View.GONE);

                    // isValid shows each field's error itself, so nothing else happens here when
                    // it fails.
                    if (isValid()) {

                        mRelErrorName.setVisibility(View.GONE);
                        mRelErrorEmail.setVisibility(View.GONE);
                        mRelErrorPhone.setVisibility(View.GONE);
                        mRelErrorPassword.setVisibility(View.GONE);
                        relErrorConfirmPassword.setVisibility(View.GONE);
                        // The terms box is checked only after every field passes. An unchecked box
                        // shows a toast and sends nothing, and the field error rows stay hidden.
                        if (checkTermsConditions.isChecked()) {
                            // Passes the values just captured; SignUpTask puts them into the
                            // request body.
                            SignUpTask(name, email, phoneNumber, password, isTermsConditions);
                        } else {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.agree_terms_text));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.text_isShow_pwd:
                isShowHidePassword(text_isShow_pwd, mEdtPassword);
                break;
            case R.id.text_isShow_confirmPwd:
                isShowHidePassword(text_isShow_confirmPwd, edtConfirmPassword);
                break;
            case R.id.backImage:
                // Hands the tap to the host activity's back handling, so getActivity() must be
                // non-null when the arrow is tapped.
                getActivity().onBackPressed();
                break;
            case R.id.clearEmailImage:
                // Setting empty text fires the field's afterTextChanged, which hides this clear
                // icon.
                mEdtEmail.setText("");
                break;
            case R.id.clearNameImage:
                mEdtName.setText("");
                break;
            case R.id.clearMobileNoImage:
                mEdtMobile.setText("");
                break;
            case R.id.clearPwdImage:
                mEdtPassword.setText("");
                break;
            case R.id.clearConfirmPwdImage:
                edtConfirmPassword.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Builds, but does not start, a horizontal slide from minus three quarters of the screen width
     * to the full width over 20 seconds, repeating forever, and stores it in animation. For a
     * 1080-pixel screen, 1080 * 3 / 4 is computed in integer arithmetic as 810 before widening to
     * float, so the slide runs from -810 to 1080.
     */
    private void performAnimationAction() {
        int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        float x = screenWidth * 3 / 4;
        animation = new TranslateAnimation(Animation.ABSOLUTE, -x, Animation.ABSOLUTE, screenWidth,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        // set DURATION for Translate.
        animation.setDuration(20000);
        // set repeat mode.
        animation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Validate filled data. Name, mobile number, email id and both passwords are non-empty strings.
     * Also email id should be a valid email id, mobile number 10 digits long and both passwords should match
     * *
     */
    private boolean isValid() {

        // Every check runs even after an earlier one fails, so all failing fields show their
        // errors in one pass instead of stopping at the first.
        boolean isError = false;
        // All rows are hidden first so that a field fixed since the last submit loses its old
        // error.
        mRelErrorEmail.setVisibility(View.GONE);
        mRelErrorName.setVisibility(View.GONE);
        mRelErrorPhone.setVisibility(View.GONE);
        mRelErrorPassword.setVisibility(View.GONE);
        relErrorConfirmPassword.setVisibility(View.GONE);
        if (email.equalsIgnoreCase("")) {
            isError = true;
            mRelErrorEmail.setVisibility(View.VISIBLE);
            mTxvErrorEmail.setText(getResources().getString(R.string.plz_enter_email));
            Utils.setErrorView(getActivity(), mEdtEmail);
        }

        // Runs on the raw field text even when it is empty. An empty address therefore ends with
        // enter_valid_email replacing the plz_enter_email text in the same row.
        if (!emailValidator(mEdtEmail.getEditableText().toString())) {
            isError = true;
            mTxvErrorEmail.setText(getResources().getString(R.string.enter_valid_email));
            mRelErrorEmail.setVisibility(View.VISIBLE);
            Utils.setErrorView(getActivity(), mEdtEmail);
        }

        if (name.equalsIgnoreCase("")) {
            isError = true;
            mRelErrorName.setVisibility(View.VISIBLE);
            mTxvErrorName.setText(getResources().getString(R.string.enter_name));
            Utils.setErrorView(getActivity(), mEdtName);
        }

        // Same 10-character rule as the mobile focus listener.
        if (phoneNumber.equalsIgnoreCase("") || phoneNumber.length() != 10) {
            isError = true;
            mRelErrorPhone.setVisibility(View.VISIBLE);
            mTxvErrorPhone.setText(getResources().getString(R.string.enter_mobile));
            Utils.setErrorView(getActivity(), mEdtMobile);
        }

        if (password.equalsIgnoreCase("")) {
            isError = true;
            mRelErrorPassword.setVisibility(View.VISIBLE);
            mTxvErrorPassword.setText(getResources().getString(R.string.enter_password));
            Utils.setErrorView(getActivity(), mEdtPassword);
        }

        if (confirmPassword.equalsIgnoreCase("")) {
            isError = true;
            relErrorConfirmPassword.setVisibility(View.VISIBLE);
            txvErrorConfirmPassword.setText(getResources().getString(R.string.enter_confirm_password_text));
            Utils.setErrorView(getActivity(), edtConfirmPassword);
        }

        // Uses case-sensitive equals, so "Abc" and "abc" do not match. When confirm is empty and
        // password is not, this message replaces enter_confirm_password_text, and both password
        // fields get the error view.
        if (!password.equals(confirmPassword)) {
            isError = true;
            relErrorConfirmPassword.setVisibility(View.VISIBLE);
            txvErrorConfirmPassword.setText(getResources().getString(R.string.mismatched_password_text));
            Utils.setErrorView(getActivity(), mEdtPassword);
            Utils.setErrorView(getActivity(), edtConfirmPassword);
        }

        // True only when no check above set isError.
        return !isError;
    }

    //method for signup network call
    public void SignUpTask(final String name, final String email, final String phno, final String password, boolean isTermsConditions) {
        // The dialog is shown before the request is built; the listeners dismiss it when the reply
        // or error arrives.
        pDialog.show();
        // Sends the sign-up analytics event on every request, before the network call is made.
        signUpGA();
        JSONObject jsonObject = new JSONObject();
        try {
            // The JSON body carries email, name, phno and password under these exact keys.
            jsonObject.put("email", email);
            jsonObject.put("name", name);
            jsonObject.put("phno", phno);
            jsonObject.put("password", password);
        } catch (JSONException j) {
            j.printStackTrace();
        }

        Response.Listener<SignupItem> responseListener = new Response.Listener<SignupItem>() {
            @Override
            public void onResponse(SignupItem response) {
                // Replies can arrive after the user has left. Without this guard, getString and
                // startActivity in doAfterSignUpResponse would run on a detached fragment and
                // throw.
                if (getActivity() == null || !NewSignUpFragment.this.isAdded()) {
                    return;
                }
                try {

                    pDialog.dismiss();
                    doAfterSignUpResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only dismisses the dialog; this listener shows the user no
                // message.
                if (getActivity() == null || !NewSignUpFragment.this.isAdded()) {
                    return;
                }
                try {
                    pDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The URL comes from the GTMLoader instance, and GsonRequest maps the JSON reply into
        // SignupItem before responseListener runs.
        GsonRequest<SignupItem> mLeadsSignup = new GsonRequest<SignupItem>(getActivity(), Request.Method.POST, GTMLoader.getInstance(getActivity().getApplicationContext()).getAPI_SIGNUP(), SignupItem.class, responseListener, errorListener);
        mLeadsSignup.setBody(jsonObject.toString());
        // Each attempt times out after 15 * 1000 = 15000 ms, with Volley's default retry count and
        // backoff multiplier.
        mLeadsSignup.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers listener callbacks on the main thread by default, which is why the
        // listeners update views directly.
        VolleyWrapper.getRequestQueue().add(mLeadsSignup);
    }

    public void EmailCheckTask(final String emailId) {
        // The address is appended directly to the configured check URL, followed by
        // "&action=before". The reply goes through getResponseListener(ACTION_EMAIL_CHECK) to
        // updateUi, and null is passed as the error listener.
        StringRequest stringRequest = new StringRequest(getActivity(), Request.Method.POST, GTMLoader.getInstance(getActivity().getApplicationContext()).getAPI_EMAILID_CHECK() + emailId + "&action=before", getResponseListener(ACTION_EMAIL_CHECK), null);
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    public void doAfterSignUpResponse(SignupItem response) {

        // Any non-null status counts as success, whatever its value. An analytics event is logged
        // and the verification screen opens with the email, phone number and name saved at submit.
        if (response.status != null) {

            AnalyticsHelper.logEvent("Sign -up Funnel", "Clicked on Start Selling", email);
            Intent intent = new Intent(getActivity(), EmailVerificationActivity.class);
            intent.putExtra("email", email);
            intent.putExtra("phoneNumber", phoneNumber);
            intent.putExtra("merchantName", name);
            startActivity(intent);
            // Finishing the host activity removes the sign-up form, so going back from the
            // verification screen does not return to it.
            getActivity().finish();

        } else {
            // Any "%%s" is turned into "%s" so String.format substitutes it; otherwise the text
            // would print a literal "%s". The first slot receives "email id" or "mobile number",
            // and the second the seller support text.
            String errorMessageStringId = getString(R.string.error_lead);
            if (errorMessageStringId.contains("%%s")) {
                errorMessageStringId = errorMessageStringId.replace("%%s", "%s");
            }
            final String error = response.error;
            final int code = response.code;
            int subcode = response.subcode;
            // Subcodes 730 and 720 both show the login-link message in the main error row. 740
            // names the email id, 706 and 707 name the mobile number, and any other subcode opens
            // an error dialog.
            if (subcode == 730) {
                setLoginText1();
            } else if (subcode == 740) {
                mRelErrorMain.setVisibility(View.VISIBLE);
                mTxvErrorMain.setText(String.format(errorMessageStringId, "email id", getString(R.string.seller_support_text)));

            } else if (subcode == 720) {

                setLoginText1();
            } else if(subcode == 706) {
                mRelErrorMain.setVisibility(View.VISIBLE);
                mTxvErrorMain.setText(String.format(errorMessageStringId, "mobile number", getString(R.string.seller_support_text)));
            }else if(subcode == 707) {
                mRelErrorMain.setVisibility(View.VISIBLE);
                mTxvErrorMain.setText(String.format(errorMessageStringId, "mobile number", getString(R.string.seller_support_text)));
            } else {
                String error_signup = getString(R.string.error_signup);
                if (error_signup.contains("%%s")) {
                    error_signup = error_signup.replace("%%s", "%s");
                }
                // Fallback for subcodes not listed above: error_signup gets the same "%%s" repair,
                // takes only the seller support text, and appears in a dialog instead of the main
                // error row.
                String errorMessage = String.format(error_signup, getString(R.string.seller_support_text));
                Utils.showErrorDialog(getString(R.string.error), errorMessage, getActivity());
            }

        }
    }

    private Response.Listener getResponseListener(final int tag) {
        // The tag is captured by the anonymous listener, so one factory serves every action and
        // updateUi receives the tag together with the body.
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Same detach guard as the sign-up listener, because updateUi touches views and
                // string resources.
                if (getActivity() == null || !NewSignUpFragment.this.isAdded()) {
                    return;
                }
                try {
                    updateUi(tag, response);

                } catch (Exception e) {
                    e.printStackTrace();

                }


            }

        };
    }

    private void updateUi(int action, String response) {
        JSONObject object1;

        // Each case hides the progress bar first. The email check reads subcode with getInt, so a
        // reply without a subcode throws a JSONException, which is printed, and only the hidden
        // bar changes.
        switch (action) {
            case ACTION_EMAIL_CHECK: {
                mProgressBar.setVisibility(View.GONE);
                try {
                    object1 = new JSONObject(response);
                    // Overwrites the shared subcode field with the value from this reply.
                    subcode = object1.getInt("subcode");
                    // 700 hides the email error. 711 and 703 show the error_703 message, whose
                    // link sends a verify-link request. 720, 741 and 701 show the login link, 730
                    // shows the error_730 message, whose link sends a reset request, and 740 shows
                    // the your_registration_is_in_process text.
                    if (subcode == 700) {
                        isClick = true;
                        mRelErrorEmail.setVisibility(View.GONE);
                    } else if (subcode == 711 || subcode == 703) {
                        isClick = false;
                        setText();
                    } else if (subcode == 720) {
                        isClick = false;
                        setLoginText();
                    } else if (subcode == 730) {
                        isClick = false;
                        setVerficationLink();
                    } else if (subcode == 740) {
                        isClick = false;
                        mRelErrorEmail.setVisibility(View.VISIBLE);
                        mTxvErrorEmail.setText(getString(R.string.your_registration_is_in_process));
                    } else if (subcode == 741 || subcode == 701) {
                        isClick = false;
                        setLoginText();
                    } else {
                        isClick = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case ACTION_RESET: {
                JSONObject object;

                mProgressBar.setVisibility(View.GONE);
                Log.d("responseTexta", "" + response);

                // Errors are detected by a substring test on the raw body. Any reply that contains
                // "error" is parsed and its error field is shown under the email; any other reply
                // opens the showCustomDialogForgot dialog for the stored email.
                if (response.contains("error")) {
                    try {
                        object = new JSONObject(response);
                        String error = object.getString("error");
                        mRelErrorEmail.setVisibility(View.VISIBLE);
                        mTxvErrorEmail.setText(error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CustomDialog.getCustomDialogInstance(getActivity()).showCustomDialogForgot(email);
                }
                break;
            }
            case ACTION_VERIFY_LINK: {
                JSONObject object2;
                mProgressBar.setVisibility(View.GONE);
                Log.d("response", "" + response);

                // Same substring test. Only subcode 750 gets a dialog, other error subcodes leave
                // the UI unchanged, and a reply without "error" opens the verify-link dialog for
                // the stored email.
                if (response.contains("error")) {
                    try {
                        object2 = new JSONObject(response);
                        // Also overwrites the shared subcode field, this time with the verify-link
                        // reply's value.
                        subcode = object2.getInt("subcode");
                        if (subcode == 750) {

                            CustomDialog.getCustomDialogInstance(getActivity()).showCustomDialogVerifyLinkAgain();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CustomDialog.getCustomDialogInstance(getActivity()).showCustomDialogVerifyLink(email);
                }
            }
            default:
                break;
        }
    }


    /**
     * Starting the login screen and then finishing the host activity keeps back navigation from
     * returning to sign-up.
     */
    public void highLighttext() {
        already_seller_login_here_text_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), NewLoginActivity.class);
                startActivity(i);
                getActivity().finish();
            }
        });


    }

    /**
     * Shows error_730 in the email error row, with the text from start to the end colored and
     * clickable. The start offset, 104 for "hi" and 92 otherwise, must lie within the localized
     * string; if it exceeds the length, setSpan throws IndexOutOfBoundsException.
     */
    private void setVerficationLink() {

        int start;
        if (appLang.equals("hi")) {
            start = 104;
        } else {
            start = 92;
        }
        mRelErrorEmail.setVisibility(View.VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.error_730));
        ForegroundColorSpan forgroundColorSpan = new ForegroundColorSpan(Color.rgb(0, 184, 245));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        builder.setSpan(forgroundColorSpan, start, getString(R.string.error_730).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Reads the field at tap time because the user may have edited the address since
                // the check. An empty field replaces this message with enter_email; otherwise a
                // reset request is sent through getData.
                email = mEdtEmail.getEditableText().toString();

                if (email.equalsIgnoreCase("")) {
                    mRelErrorEmail.setVisibility(View.VISIBLE);
                    mTxvErrorEmail.setText(getResources().getString(R.string.enter_email));
                } else {
                    getData(ACTION_RESET);
                }


            }

        }, start, getString(R.string.error_730).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxvErrorEmail.setText(builder);
        // LinkMovementMethod lets the ClickableSpan receive taps; without it the span is drawn but
        // does not respond.
        mTxvErrorEmail.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the same kind of message over error_703, with start 75 for "hi" and 73 otherwise.
     * Tapping the link stores the current field text and sends a verify-link request without an
     * empty check.
     */
    private void setText() {

        int start;
        if (appLang.equals("hi")) {
            start = 75;
        } else {
            start = 73;
        }
        mRelErrorEmail.setVisibility(View.VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.error_703));
        ForegroundColorSpan forgroundColorSpan = new ForegroundColorSpan(Color.rgb(0, 184, 245));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        builder.setSpan(forgroundColorSpan, start, getString(R.string.error_703).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                email = mEdtEmail.getEditableText().toString();
                getData(ACTION_VERIFY_LINK);
            }

        }, start, getString(R.string.error_703).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxvErrorEmail.setText(builder);
        mTxvErrorEmail.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds error_720 with a link that opens the login screen and finishes this activity; start
     * is 60 for "hi" and 63 otherwise.
     */
    private void setLoginText() {

        int start;
        if (appLang.equals("hi")) {
            start = 60;
        } else {
            start = 63;
        }
        mRelErrorEmail.setVisibility(View.VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.error_720));
        ForegroundColorSpan forgroundColorSpan = new ForegroundColorSpan(Color.rgb(0, 184, 245));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        builder.setSpan(forgroundColorSpan, start, getString(R.string.error_720).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent i = new Intent(getActivity(), NewLoginActivity.class);
                startActivity(i);
                getActivity().finish();
            }

        }, start, getString(R.string.error_720).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxvErrorEmail.setText(builder);
        mTxvErrorEmail.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same message, offsets and link as setLoginText, but placed in the main error row, because
     * doAfterSignUpResponse reports sign-up failures there and not under the email field.
     */
    private void setLoginText1() {

        int start;
        if (appLang.equals("hi")) {
            start = 60;
        } else {
            start = 63;
        }
        mRelErrorMain.setVisibility(View.VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.error_720));
        ForegroundColorSpan forgroundColorSpan = new ForegroundColorSpan(Color.rgb(0, 184, 245));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        builder.setSpan(forgroundColorSpan, start, getString(R.string.error_720).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent i = new Intent(getActivity(), NewLoginActivity.class);
                startActivity(i);
                getActivity().finish();
            }

        }, start, getString(R.string.error_720).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxvErrorMain.setText(builder);
        mRelErrorMain.setVisibility(View.VISIBLE);
        mTxvErrorMain.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public void getData(int action) {
        // Without a network a toast is shown and nothing is sent. Only ACTION_RESET and
        // ACTION_VERIFY_LINK are handled, and any other action sends nothing. Both read the shared
        // email field, which the link taps set just before calling.
        if (!Utils.isNetworkEnabled(getActivity())) {
            ToastUtils.showToast(getActivity(), getString(R.string.error_heading));
            return;
        }
        switch (action) {
            case ACTION_RESET: {
                Map<String, String> reqparams = new HashMap<>();
                // The reset request sends the email as a form parameter through setParams.
                reqparams.put("email", email);

                StringRequest stringRequest;
                stringRequest = new StringRequest(getActivity(), Request.Method.POST, GTMLoader.getInstance(getActivity().getApplicationContext()).getAPI_RESET_PASSWORD1(), getResponseListener(action), null);

                stringRequest.setParams(reqparams);

                VolleyWrapper.getRequestQueue().add(stringRequest);

            }
            break;
            case ACTION_VERIFY_LINK: {
                StringRequest stringRequest;
                // The verify-link request sends the same email as a JSON body with an explicit
                // Content-Type header instead of form parameters.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("email", email);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                stringRequest = new StringRequest(getActivity(), Request.Method.POST, GTMLoader.getInstance(getActivity().getApplicationContext()).getAPI_SEND_VERIFY_LINK(), getResponseListener(action), null);
                stringRequest.setBody(jsonObject.toString());
                stringRequest.setHeader(headers);

                VolleyWrapper.getRequestQueue().add(stringRequest);

            }
            break;
        }
    }

    /**
     * Pushes a fixed event map through AnalyticsHelper.setGAEvent; SignUpTask calls it once for
     * each sign-up request.
     */
    private void signUpGA () {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("event", "seller_panel_signup_sign_up_now_clicked");
        eventMap.put("seller_panel_form_submit_flag", "Filled");
        AnalyticsHelper.setGAEvent(getActivity(), eventMap);
    }
}
