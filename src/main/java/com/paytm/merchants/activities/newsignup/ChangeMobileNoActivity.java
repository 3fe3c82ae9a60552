/*
 * Lets the user enter a new mobile number and request an OTP for it with a PUT request. onCreate
 * binds the views and the send button's validation. A valid entry is copied into the shared
 * mobileNo field, and getData then reads that field to build the request. A success reply hands
 * the number back to the calling activity with result code 200 and closes this screen; a reply
 * holding "error" is shown as a toast and the screen stays open.
 */
package com.paytm.merchants.activities.newsignup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeMobileNoActivity extends AppCompatActivity {
    /**
     * The only action getData acts on; any other value sends nothing.
     */
    public static final int ACTION_OTP = 1;
    public AppCompatEditText edit_mobile;
    public ImageView backImage;
    public TextView text_error_seller;
    public Button button_otp_send;
    public Context context;
    /**
     * Created once in onCreate and reused. It is shown before each request and dismissed in both
     * the success listener and the error listener.
     */
    public ProgressDialog pDialog;
    /**
     * Starts as the "MobileNo" intent extra, which may be null. It is replaced by the typed number
     * only after validation passes, and getData sends whatever it holds.
     */
    public String mobileNo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_no);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        context = this;
        pDialog = Utils.creatingProgressDialog(this, null, null);
        edit_mobile = (AppCompatEditText) findViewById(R.id.edit_mobile);
        text_error_seller = (TextView) findViewById(R.id.text_error_seller);
        button_otp_send = (Button) findViewById(R.id.button_otp_send);
        backImage=(ImageView)findViewById(R.id.backImage) ;
        mobileNo = getIntent().getStringExtra("MobileNo");

        button_otp_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the previous message so that an entry which passes leaves no stale error.
                text_error_seller.setText("");
                if (edit_mobile.getEditableText().toString().equalsIgnoreCase("")) {
                    text_error_seller.setText(getString(R.string.enter_mobile));
                    Utils.setErrorView(ChangeMobileNoActivity.this, edit_mobile);
                } else if (edit_mobile.getEditableText().toString().length() != 10) {
                    text_error_seller.setText(getString(R.string.enter_mobile));
                    Utils.setErrorView(ChangeMobileNoActivity.this, edit_mobile);
                } else {
                    // Copied before the call because getData reads this field, not the edit text.
                    mobileNo = edit_mobile.getEditableText().toString();
                    getData(ACTION_OTP);
                }
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_error_seller.setText("");
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

              }
        });

    }


    /**
     * When the network is off it only shows a toast, so no dialog appears and no request is
     * queued.
     */
    public void getData(final int action) {
        if (!Utils.isNetworkEnabled(this)) {
            ToastUtils.showToast(this, getString(R.string.error_heading));
        } else if (action == ACTION_OTP) {
            pDialog.show();
            Map<String, String> params = new HashMap<>();
            params.put("mobile_no", mobileNo);
            StringRequest stringRequest =
                    new StringRequest(context, Request.Method.PUT, UrlBuilder.getOtpChangeMobileNoUrl(context),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // Dismissed before parsing, so the dialog closes even when
                                        // the reply is not valid JSON and the catch below runs.
                                        pDialog.dismiss();
                                        JSONObject jsonObject = new JSONObject(response);
                                        if (jsonObject.has("error")) {
                                            String msg = jsonObject.getString("error");
                                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                        } else {
                                            AnalyticsHelper.logEvent("Sign -up Funnel", "Tried to change mobile number for OTP", AppSharedPreference.getString("merchant_id", "", context));
                                            // getString throws when "message" is absent, which
                                            // skips the toast, the result and finish.
                                            String msg = jsonObject.getString("message");
                                            Toast.makeText(context, context.getString(R.string.update_successfully_an_otp_has), Toast.LENGTH_LONG).show();
                                            Intent intent = new Intent();
                                            // The caller gets the submitted number back under the
                                            // same "MobileNo" key this screen was started with.
                                            intent.putExtra("MobileNo", mobileNo);
                                            setResult(200, intent);
                                            finish();


                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // No message is shown on a network or server error; the dialog closes
                            // and the user can tap send again.
                            error.printStackTrace();
                            pDialog.dismiss();
                        }
                    });
            stringRequest.setParams(params);
            VolleyWrapper.getRequestQueue().add(stringRequest);
        }
    }

}
