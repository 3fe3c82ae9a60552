/*
 * Asks a merchant to verify their email, builds the greeting and address text from the
 * "merchantName" and "email" intent extras, and offers a resend link and a button back to login.
 * Tapping the resend text calls getData with ACTION_EMAIL_RESEND_VERIFY_LINK, which POSTs the
 * email as a JSON body. The response listener passes the reply to updateUi, which shows a toast on
 * success. pDialog is shown before the request and dismissed by either updateUi or the error
 * listener.
 */
package com.paytm.merchants.activities.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EmailVerificationActivity extends AppCompatActivity {

    /**
     * Request code passed through getData, getResponseListener and updateUi; it is the only action
     * handled, so any other value makes getData send nothing.
     */
    public static final int ACTION_EMAIL_RESEND_VERIFY_LINK = 1;
    public TextView headerNameText, emailDetailsText, text_resend_email;
    public Button button_check_status;
    public String email, phoneNo, merchantName;
    public ProgressDialog pDialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verification);
        pDialog = Utils.creatingProgressDialog(this, null, null);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        email = getIntent().getStringExtra("email");
        phoneNo = getIntent().getStringExtra("phoneNumber");
        merchantName = getIntent().getStringExtra("merchantName");
        headerNameText = findViewById(R.id.headerNameText);
        emailDetailsText = findViewById(R.id.emailDetailsText);
        text_resend_email = findViewById(R.id.text_resend_email);
        button_check_status = findViewById(R.id.button_check_status);
        // If an extra is missing, string concatenation shows the word null in place of the name or
        // address.
        headerNameText.setText(getString(R.string.hello_text) + " " + merchantName + "! " + getString(R.string.email_id_verify_text));
        emailDetailsText.setText(getString(R.string.verify_email_inbox_text) + " " + email);


        text_resend_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData(ACTION_EMAIL_RESEND_VERIFY_LINK);
            }
        });

        button_check_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is queried here: the button returns to NewLoginActivity and finishes
                // this screen, so back navigation does not come back to it.
                Intent loginScreenIntent = new Intent(EmailVerificationActivity.this, NewLoginActivity.class);
                startActivity(loginScreenIntent);
                finish();
            }
        });
    }

    public void getData(int responseFor) {
        // The network check comes before the dialog is shown, so an offline tap only shows a toast
        // and leaves no dialog to dismiss.
        if (!Utils.isNetworkEnabled(this)) {
            ToastUtils.showToast(EmailVerificationActivity.this, getString(R.string.error_heading));
            return;
        }
        if (ACTION_EMAIL_RESEND_VERIFY_LINK == responseFor) {
            pDialog.show();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("email", email);

                Map<String, String> header = new HashMap<>();
                header.put("Content-Type", "application/json");

                // The endpoint URL is read from GTMLoader at call time, and the body and headers
                // are set after construction but before the request is queued.
                StringRequest stringRequest = new StringRequest(this, Request.Method.POST, GTMLoader.getInstance(getApplicationContext()).getAPI_SEND_VERIFY_LINK(), getResponseListener(responseFor), getErrorListener());
                stringRequest.setBody(jsonObject.toString());
                stringRequest.setHeader(header);
                VolleyWrapper.getRequestQueue().add(stringRequest);

            } catch (Exception e) {
                e.printStackTrace();
            }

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

    private Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                ToastUtils.showToast(EmailVerificationActivity.this, getString(R.string.error_in_request));
            }
        };
    }

    private void updateUi(int responseFor, String response) {
        Log.d("response", response);
        // The dialog is dismissed before parsing, so a malformed body or a missing "message" key
        // (its JSONException is caught below) still clears it; any message other than "success",
        // with case ignored, shows no toast.
        if (ACTION_EMAIL_RESEND_VERIFY_LINK == responseFor) {
            pDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("message").equalsIgnoreCase("success")) {
                    ToastUtils.showToast(EmailVerificationActivity.this, getString(R.string.verify_email_success_text));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
