/*
 * Shows one promotion passed in through the launching intent and lets the merchant subscribe to
 * it. onCreate binds the views and fills them from the parcelled PromotionItem. It also prefills
 * the contact field with the mobile number kept in shared preferences. The submit button runs
 * validation, which builds form parameters and posts them. A successful post sends a
 * PromotionEvent on the event bus, sets RESULT_OK and closes the screen.
 */
package com.paytm.merchants.activities.promotion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.models.Promotion.PromotionEvent;
import com.paytm.merchants.models.Promotion.PromotionItem;
import com.paytm.merchants.models.response.NewMerchantAccountInfo;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionDetailActivity extends AppCompatActivity {

    public TextView mTxtName, mTextDateFrom, mTxtDateTo, mTxtSubscribe, mTxtDescription, mTxtCommission, mTxtTerm, mTxtPromotionStatus;
    public AppCompatCheckBox mChkTerm, mChkMode;
    public Button mBtnSubmit;
    public EditText mEditContact;
    /**
     * Read from the "item" extra in initComp; setVisibility, validation and the submit all read
     * its id, name or dates, so it must be set before any of them runs.
     */
    public PromotionItem promotionItem;

    /**
     * Binds the views and fills them. The body is one try block, so any failure, such as a missing
     * item extra, is printed and every step after it is skipped.
     */
    private void initComp() {
        try {
            Toolbar toolbar = findViewById(R.id.tool_bar);
            toolbar.setTitle(getResources().getString(R.string.promotions_details));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            promotionItem = getIntent().getParcelableExtra("item");

            mTxtName = findViewById(R.id.tvPromotionName);
            mTextDateFrom = findViewById(R.id.tvDateFrom);
            mTxtDateTo = findViewById(R.id.tvDateTo);
            mTxtSubscribe = findViewById(R.id.tvSubscribeBy);
            mTxtDescription = findViewById(R.id.tvDescription);
            mTxtCommission = findViewById(R.id.tvCommission);
            mTxtTerm = findViewById(R.id.tvTerm);
            mTxtPromotionStatus = findViewById(R.id.tvPromotionSatus);
            mChkTerm = findViewById(R.id.chkTerm);
            mChkMode = findViewById(R.id.chkMode);
            mBtnSubmit = findViewById(R.id.btnSubmit);
            mEditContact = findViewById(R.id.editContact);


            mTxtName.setTypeface(Typeface.DEFAULT_BOLD);
            mTxtName.setText(promotionItem.promotion_name);
            // The from, to and subscribe-by dates all use the same two-line pattern: day, short
            // month and year, then a 12-hour time with an AM/PM marker.
            mTextDateFrom.setText(Utils.formatDate(promotionItem.valid_from, "dd MMM yyyy\nhh:mm a"));
            mTxtDateTo.setText(Utils.formatDate(promotionItem.valid_upto, "dd MMM yyyy\nhh:mm a"));
            mTxtSubscribe.setText(Utils.formatDate(promotionItem.participate_before, "dd MMM yyyy\nhh:mm a"));
            mTxtDescription.setText(promotionItem.description);
            mTxtCommission.setText(promotionItem.commission);
            mTxtTerm.setText(promotionItem.terms);

            // Runs after the views are bound because it hides some of them and writes the status
            // label.
            setVisibility();

            String mobile_no = "";
            // The stored account info is parsed as an array and only the first entry's merchant
            // mobile number is used. This runs after the details are filled, so a failure here
            // leaves only the contact field unset.
            String jsonValue = AppSharedPreference.getString("user_info_json", "", this);
            NewMerchantAccountInfo[] result = new Gson().fromJson(jsonValue, NewMerchantAccountInfo[].class);
            mobile_no = result[0].merchant.mobile_no;

            if (mobile_no != null) {
                mEditContact.setText(mobile_no);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Tab 2 is read-only. The checkboxes and submit button are removed (GONE), and the
     * subscribe-by date is hidden but keeps its space (INVISIBLE). A missing tabId extra gives -1,
     * which leaves every control visible. In every case the status label is computed from the
     * validity window and the tab id.
     */
    private void setVisibility() {
        int tabId = getIntent().getIntExtra("tabId", -1);
        if (tabId == 2) {
            mChkMode.setVisibility(View.GONE);
            mChkTerm.setVisibility(View.GONE);
            mBtnSubmit.setVisibility(View.GONE);
            Utils.getPromotionStatus(promotionItem.valid_from, promotionItem.valid_upto, tabId, mTxtPromotionStatus);
            mTxtSubscribe.setVisibility(View.INVISIBLE);
        }
        Utils.getPromotionStatus(promotionItem.valid_from, promotionItem.valid_upto, tabId, mTxtPromotionStatus);
    }

    /**
     * Checks run in order and stop at the first failure: the terms box must be ticked, then the
     * contact must be non-empty. Each failure shows a toast and sends nothing. The contact text is
     * not trimmed, so a single space passes.
     */
    private void validatePromotions() {
        try {
            HashMap<String, String> params = new HashMap<>();

            if (!mChkTerm.isChecked()) {
                    ToastUtils.showToast(this, getResources().getString(R.string.accept_term_conditions));
                }else if(mEditContact.getText().toString().equals("")){
                      ToastUtils.showToast(this, getResources().getString(R.string.validate_phone_no));
                }else {
                      // A ticked mode box means PARTIAL participation; an unticked one means
                      // COMPLETE.
                      if (mChkMode.isChecked()) {
                          params.put("participation_mode", "PARTIAL");
                      } else {
                          params.put("participation_mode", "COMPLETE");
                      }
                      params.put("merchant_phone", mEditContact.getText().toString());
                      params.put("promotion_id", promotionItem.id);
                      params.put("merchant_id", Utils.getMerchantId(this));
                      params.put("promotion_name", promotionItem.promotion_name);

                      createPromotions(params);
                      }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the params as form fields through the getParams override below. The progress dialog is
     * shown before the request is queued, and each listener dismisses it first, so it closes on
     * success and on failure.
     */
    private void createPromotions(HashMap<String, String> params) {
        // The analytics label joins id and name with a slash: id 42 and name Sale give "42/Sale".
        AnalyticsHelper.setNewAnalyticsDataEvent(this, "seller_panel_promotion_submit_button", "seller_panel_promotions_promotion_details",promotionItem.id+"/"+promotionItem.promotion_name);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
        String url = UrlBuilder.getPromotionsSubmitURL(getApplicationContext());
        StringRequest stringRequest = new StringRequest(getApplicationContext(), Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // The reply must be a JSON object with a "message" string. If it is
                            // not, the JSONException is printed and the screen stays open, with no
                            // event posted and no result set.
                            JSONObject jsonObject = new JSONObject(response);
                            ToastUtils.showToast(getApplicationContext(), jsonObject.getString("message"));
                            // Bus subscribers are notified before RESULT_OK is set and the
                            // activity finishes.
                            Utils.getOttoBusInstance().post(new PromotionEvent());
                            setResult(Activity.RESULT_OK);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // An error that carries a server body shows that body as text through
                        // showError. Errors with no response, such as a lost connection, fall back
                        // to a generic toast.
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            Utils.showError(PromotionDetailActivity.this, new String(error.networkResponse.data));
                        } else {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.error_in_request));
                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                return params;
            }
        };
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_detail);
        initComp();

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validatePromotions();
            }
        });
    }

    /**
     * The toolbar's up arrow closes the screen; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
