/*
 * Final step of adding a catalog product: shows the return policy chosen earlier, lets the user
 * build description sections with attribute rows, and submits everything. onCreate binds views,
 * reads returnPolicyId and productDetailData from the intent, and fetches the policy list from a
 * URL given by GTMLoader, showing the entry whose id matches. Sections and attribute rows exist
 * only as views inside mLnrDesAttributeContainer, and getDescriptionString walks those views to
 * build JSON. After the user confirms and the network check passes, the product JSON with policy
 * and description added is posted; an "ok" reply posts three bus events and closes the screen.
 */
package com.paytm.merchants.activities.addproductcatalog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.category.DescriptionModel;
import com.paytm.merchants.models.category.ReturnPolicy;
import com.paytm.merchants.models.event.AddProductEvent;
import com.paytm.merchants.models.event.FinishLastScreenEvent;
import com.paytm.merchants.models.event.RefreshCatalogEvent;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddProductCatalogSubmitActivity extends AppCompatActivity implements View.OnClickListener {

    public LayoutInflater mInflater;
    public LinearLayout mLnrReturnPolicyContainer, mLnrDesAttributeContainer;
    public TextView mTxvAddProduct;
    public Button mBtnSubmit;
    public ProgressBar mProgressBar;
    /**
     * From the returnPolicyId extra, default 0; picks the policy to show and is sent as
     * return_policy_id.
     */
    public int mReturnPolicyId;
    /**
     * Set only when the fetched policy is shown, and null until then.
     */
    public String mPolicyText;
    public Toolbar toolbar;
    /**
     * Running count of description sections ever added; it only grows, so removing a section does
     * not free its number.
     */
    public int TAG = 0;
    /**
     * JSON object text from the launching intent, used as the base of the submitted body.
     */
    public String productDetailData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_add_product_catalog_submit);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        init();

        mReturnPolicyId = getIntent().getIntExtra("returnPolicyId", 0);
        productDetailData = getIntent().getStringExtra("productDetailData");
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getString(R.string.add_new_product));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs after init, because the response callback adds views to mLnrReturnPolicyContainer,
        // which init binds.
        getReturnPolicyAction();
    }

    private void getReturnPolicyAction() {
        // Clearing first means each call leaves only the policy its own response adds.
        mLnrReturnPolicyContainer.removeAllViews();
        fetchReturnPolicy(GTMLoader.getInstance(getApplicationContext()).getRETURN_POLICY());
    }

    private void fetchReturnPolicy(String method) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    // The body is read as a JSON object whose values are ReturnPolicy objects
                    // keyed by string; a parse failure, or any failure while showing the policy,
                    // is caught below and only logged.
                    Map<String, ReturnPolicy> policyId = gson.fromJson(response, new TypeToken<Map<String, ReturnPolicy>>() {
                    }.getType());

                    doAfterFetchReturnPolicy(policyId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        StringRequest request = new StringRequest(this, Request.Method.GET, method, listener, null);
        VolleyWrapper.getRequestQueue().add(request);
    }

    private void doAfterFetchReturnPolicy(Map<String, ReturnPolicy> policyId) {
        ReturnPolicy returnPolicy = getReturnPolicy(policyId);
        handleReturnPolicyLayout(returnPolicy);
    }

    /**
     * Returns the first value, in the map's iteration order, whose id equals mReturnPolicyId, or
     * null when none does; e.g. without the extra the id is 0 and only a policy with id 0 matches.
     */
    private ReturnPolicy getReturnPolicy(Map<String, ReturnPolicy> policyId) {

        ReturnPolicy mReturnPolicy;

        for (Map.Entry<String, ReturnPolicy> entry : policyId.entrySet()) {
            mReturnPolicy = entry.getValue();
            if (mReturnPolicy.id == mReturnPolicyId) {
                return mReturnPolicy;
            }
        }

        return null;
    }

    private void handleDescriptionContainer() {

        inflateDescriptionLayout();
    }

    /**
     * returnPolicy must be non-null; a null from getReturnPolicy throws here, the response
     * listener catches it, no policy appears and mPolicyText stays null.
     */
    private void handleReturnPolicyLayout(ReturnPolicy returnPolicy) {
        View returnPolicyView = mInflater.inflate(R.layout.layout_return_policy, null);
        TextView txvReturnPolicy = (TextView) returnPolicyView.findViewById(R.id.txvReturnPolicy);
        mPolicyText = returnPolicy.policy_text;
        txvReturnPolicy.setText(mPolicyText);
        mLnrReturnPolicyContainer.addView(returnPolicyView);
        mLnrReturnPolicyContainer.setVisibility(View.VISIBLE);
    }

    private void init() {
        mLnrReturnPolicyContainer = (LinearLayout) findViewById(R.id.lnrReturnPolicyContainer);
        mLnrDesAttributeContainer = (LinearLayout) findViewById(R.id.lnrDesAttributeContainer);
        mTxvAddProduct = (TextView) findViewById(R.id.txvAddProduct);
        mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mTxvAddProduct.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_product, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // action_settings is consumed without doing anything.
            case R.id.action_settings:
                return true;
            case android.R.id.home:
                back();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void back() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // Routed through back() so the system back key gets the same slide animation as the home
        // button.
        back();
    }

    /**
     * True when at least one section has a non-blank title, since getDescriptionString otherwise
     * returns the empty array "[]".
     */
    private boolean isFormFilled() {
        String descString = getDescriptionString();
        return !descString.equals("[]");
    }

    /**
     * Cancel has no listener and only dismisses the dialog; only OK runs onClickListener.
     */
    private void showConfirmationDialog(String title, String msg, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton(getString(R.string.ok), onClickListener);
        builder.setNegativeButton(getString(R.string.cancel), null);

        builder.create().show();
    }

    /**
     * Text made only of spaces counts as empty and gets msg as its error.
     */
    private boolean editTextValidation(EditText editText, String msg) {
        if (editText.getText().toString().trim().length() == 0) {
            editText.setError(msg);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rejects empty text with msg and a value parsing to 0 with the non-zero message, so "00"
     * fails. Text that is not an int, such as "abc" or "2.5", throws in parseInt, is logged, and
     * still returns true.
     */
    private boolean editTextValidationDim(EditText editText, String msg) {
        if (editText.getText().toString().trim().length() == 0) {
            editText.setError(msg);
            return false;
        } else {
            try {
                int dim = Integer.parseInt(editText.getText().toString().trim());
                if (dim == 0) {
                    editText.setError(getString(R.string.kindly_enter_non_zero_value));
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txvAddProduct:
                AnalyticsHelper.setAnalyticsDataEvent(this, "seller_panel_add_product_add_description_clicked");
                handleDescriptionContainer();
                break;
            case R.id.btnSubmit:
                AnalyticsHelper.setAnalyticsDataEvent(this, "seller_panel_add_product_submit_button_clicked");
                // Submission runs only after OK, and only when Utils.isNetworkEnabled returns
                // true.
                showErrorDialog(getString(R.string.review_and_confirm), getString(R.string.are_u_sure_want_to_submit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Utils.isNetworkEnabled(AddProductCatalogSubmitActivity.this)) {
                                    AnalyticsHelper.logEvent("UI Actions", "Create an item submit", "Create catalog item attempt");
                                    submitAddProductDataCatalog();
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Same OK and Cancel dialog as showConfirmationDialog; the submit button uses this one.
     */
    private void showErrorDialog(String title, String msg, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.ok), onClickListener);
        builder.create().show();
    }

    /**
     * Tags the section view and its close button with the new TAG and shows that number in the
     * heading; e.g. add three sections, remove the second, and the next one is numbered 4.
     */
    private void inflateDescriptionLayout() {
        TAG = TAG + 1;
        final ViewHolder holder = new ViewHolder();
        final View view = mInflater.inflate(R.layout.layout_description, null);
        holder.lnrAttrContainer = (LinearLayout) view.findViewById(R.id.lnrAttrContainer);
        holder.txvAddAttr = (TextView) view.findViewById(R.id.txvAddAttr);
        holder.txvSection = (TextView) view.findViewById(R.id.txvSection);
        holder.imgClose = (ImageView) view.findViewById(R.id.imgClose);
        view.setTag(TAG);
        holder.imgClose.setTag(TAG);
        holder.txvSection.setText(getString(R.string.product_desc_section)+" "+String.valueOf(TAG));

        // Removing the section's view is all it takes to drop it, because getDescriptionString
        // reads only the views still in the container.
        holder.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LinearLayout) view.getParent()).removeView(view);
            }
        });

        holder.txvAddAttr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows go into this section's own container, reached through the final holder
                // captured for this section.
                inflateAttrLayout(holder.lnrAttrContainer);
            }
        });
        mLnrDesAttributeContainer.addView(view);
    }

    /**
     * Groups one section's views for its click listeners; a new one is made per section and kept
     * only by those listeners.
     */
    public class ViewHolder {
        public ImageView imgClose;
        public TextView txvAddAttr,txvSection;
        public LinearLayout lnrAttrContainer;
    }

    /**
     * Adds one empty name and value row to the given section's container; a row whose name stays
     * blank is dropped when the description is built.
     */
    private void inflateAttrLayout(LinearLayout parent) {
        final View attributeView = mInflater.inflate(R.layout.layout_description_attribute, null);
        final TextInputLayout attrValueLayout = (TextInputLayout) attributeView.findViewById(R.id.floatAttrValue);
        final EditText edtAttrName = (EditText) attributeView.findViewById(R.id.edtAttrName);
        final EditText edtAttrValue = (EditText) attributeView.findViewById(R.id.edtAttrValue);

        edtAttrName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        parent.addView(attributeView);

    }

    /**
     * Starts from productDetailData and adds return_policy_id, policyText and description, where
     * description is the JSON text from getDescriptionString stored as a string value, not as a
     * nested array.
     */
    private void submitAddProductDataCatalog() {
        try {
            // Text that is not a JSON object throws here, before the progress dialog appears, and
            // is only logged.
            JSONObject jsonObject = new JSONObject(productDetailData);
            jsonObject.put("return_policy_id", mReturnPolicyId);
            // If no policy was shown, mPolicyText is null, and JSONObject.put with a null value
            // removes the key, so policyText is left out of the body.
            jsonObject.put("policyText", mPolicyText);
            jsonObject.put("description", getDescriptionString());

            com.paytm.merchants.utils.Log.d("jsonObject", jsonObject.toString());
            String method = UrlBuilder.getApiUrl(this, UrlBuilder.getAddProductURL(this));
            final ProgressDialog progressDialog = Utils.showProgressDialog(this, null, null);

            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        com.paytm.merchants.utils.Log.d("paytm", "response: " + response);
                        // Success is only a body equal to "ok" ignoring case; any other body goes
                        // to Utils.showErrorMessage and the screen stays open.
                        if (response.equalsIgnoreCase("ok")) {
                            AnalyticsHelper.logEvent("UI Actions", "Create an item submit", "Successful create catalog item attempt");
                            ToastUtils.showToast(AddProductCatalogSubmitActivity.this, getString(R.string.product_submitted_for_qc));
                            Utils.getOttoBusInstance().post(new AddProductEvent());
                            Utils.getOttoBusInstance().post(new FinishLastScreenEvent());
                            Utils.getOttoBusInstance().post(new RefreshCatalogEvent());
                            AddProductCatalogSubmitActivity.this.finish();
                        } else {
                            Utils.showErrorMessage(AddProductCatalogSubmitActivity.this, response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // On a network error the dialog is dismissed and the error only logged, leaving the
            // form as it was for another try.
            StringRequest request = new StringRequest(this, Request.Method.POST, method, listener, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    com.paytm.merchants.utils.Log.d("paytm", "error: " + error);
                    progressDialog.dismiss();
                }
            });
            // The body is sent as JSON text with an explicit Content-Type header.
            request.setBody(jsonObject.toString());
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            request.setHeader(headers);
            VolleyWrapper.getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every section in display order and returns a Gson JSON array of them; with no
     * sections, or only blank-titled ones, it returns "[]". Each container child must be a
     * RelativeLayout and each attribute row a LinearLayout, or the casts throw.
     */
    public String getDescriptionString() {
        List<DescriptionModel> descriptionModelList = new ArrayList<>();
        for (int i = 0; i < mLnrDesAttributeContainer.getChildCount(); i++) {
            RelativeLayout relativeLayout = (RelativeLayout) mLnrDesAttributeContainer.getChildAt(i);
            EditText edtDesTitle = (EditText) relativeLayout.findViewById(R.id.edtDesTitle);
            EditText edtDescription = (EditText) relativeLayout.findViewById(R.id.edtDescription);
            LinearLayout lnrAttrContainer = (LinearLayout) relativeLayout.findViewById(R.id.lnrAttrContainer);
            // A section with a blank title is skipped entirely, even if it has a description or
            // attributes.
            if (edtDesTitle.getText().toString().trim().length() != 0) {

                DescriptionModel descriptionModel = new DescriptionModel();
                descriptionModel.title = edtDesTitle.getText().toString();
                if (edtDesTitle.getText().toString().trim().length() != 0) {
                    descriptionModel.description = edtDescription.getText().toString();
                }
                // attributes stays unset for a section without rows.
                if (lnrAttrContainer.getChildCount() != 0) {
                    HashMap<String, String> attributes = new HashMap<>();
                    for (int j = 0; j < lnrAttrContainer.getChildCount(); j++) {
                        LinearLayout linearLayout = (LinearLayout) lnrAttrContainer.getChildAt(j);
                        linearLayout.findViewById(R.id.lnrAttribute);
                        EditText edtValue = (EditText) linearLayout.findViewById(R.id.edtAttrName);
                        EditText edtAttrName = (EditText) linearLayout.findViewById(R.id.edtAttrName);
                        EditText edtAttrValue = (EditText) linearLayout.findViewById(R.id.edtAttrValue);
                        // Rows with a blank name are dropped, names are kept untrimmed, and a
                        // repeated name keeps the later row's value because put replaces it; e.g.
                        // rows size=S then size=M give {size: M}.
                        if (edtAttrName.getText().toString().trim().length() != 0) {
                            attributes.put(edtAttrName.getText().toString(), edtAttrValue.getText().toString());
                        }
                    }

                    descriptionModel.attributes = attributes;
                }

                descriptionModelList.add(descriptionModel);
                Gson gson = new Gson();
                String gsonList = gson.toJson(descriptionModelList);
            }

        }
        Gson gson = new Gson();
        return gson.toJson(descriptionModelList);
    }
}
