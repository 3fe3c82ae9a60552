/*
 * Screen for adding a brand and category authorization for a merchant id. On create it loads the
 * brand and category tree for a fixed id, and a search action in the id field loads it for the
 * typed id. The response fills the brand and L1 lists, and the L1 selection listener fills L2 and
 * L3, hiding levels that have no entries. The request button checks that the typed id is the one
 * whose data is loaded, then takes the brand id and the deepest non-empty category id, builds a
 * JSON body and posts it with a session cookie header. Each spinner adapter wraps the list held in
 * the matching field, so the lists are changed in place and then refreshed with
 * notifyDataSetChanged.
 */
package com.paytm.merchants.activities.brandstore;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.models.brandstore.Brand;
import com.paytm.merchants.models.brandstore.BrandCategory;
import com.paytm.merchants.models.brandstore.Category;
import com.paytm.merchants.models.brandstore.SubCategory;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddAuthorizationActivity extends AppCompatActivity {

    public Button mBtnRequest;
    public EditText mEditMerchantId;

    public AppCompatSpinner mSpinerBrand;
    public AppCompatSpinner mSpinerCategoryL1;
    public AppCompatSpinner mSpinerCategoryL2;
    public AppCompatSpinner mSpinerCategoryL3;
    public TextView mTxtCategoryl2;
    public TextView mTxtCategoryl3;

    /**
     * Each adapter holds a reference to the list field of the same level, so these lists must be
     * cleared and refilled, never replaced by new objects.
     */
    public ArrayAdapter mAdapterBrand;
    public ArrayAdapter mAdapterCategoryL1;
    public ArrayAdapter mAdapterCategoryL2;
    public ArrayAdapter mAdapterCategoryL3;
    public ArrayList<Brand> mBrandList;
    public ArrayList<Category> mCategoryListL1;
    public ArrayList<SubCategory> mCategoryListL2;
    public ArrayList<SubCategory> mCategoryListL3;
    /**
     * Merchant id of the last non-null brand and category response; it stays null until one
     * arrives, and validateAuthorization posts only when the typed id equals it.
     */
    private String mLoadedMerchantId;

    /**
     * Posts the prepared JSON body. The response is only logged; a failure is also shown as a
     * network error toast.
     */
    private void addAuthorization(final String sendJson) {
        try {
            // An anonymous subclass of StringRequest sets the JSON content type, a client marker
            // and the session cookie on every send.
            StringRequest req = new StringRequest(this, Request.Method.POST, "https://site.shop.example/site/v1/siteRules/add",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("response", response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.network_error));
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> header = new HashMap<String, String>();
                    header.put("Content-Type", "application/json");
                    header.put("client", "androidapp");

                    //For Cookie
                    try {
                        // The session id is read from shared preferences under "ff.sid"; if
                        // reading it throws, the request still goes out, just without a Cookie
                        // header.
                        header.put("Cookie", "ff.sid=" + AppSharedPreference.getString("ff.sid", null,
                                AddAuthorizationActivity.this.getApplicationContext()) + ";");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return header;
                }
            };

            // The JSON string built in validateAuthorization becomes the POST body.
            req.setBody(sendJson);
            VolleyWrapper.getRequestQueue().add(req);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the brand and category tree for a merchant, parsed into BrandCategory by GsonRequest;
     * the id goes into the URL path exactly as typed. A failure is only printed, so the lists and
     * mLoadedMerchantId stay as they were.
     */
    private void fatchBrandAndCategory(String merchantId) {
        try {
            String url = "http://catalogadmin-staging-production.shop.example/v1/merchant/" + merchantId + "/brand_category.json";
            // The id is captured here so the callback records the id this response was requested
            // for, not whatever the edit field holds when it arrives. If two requests overlap, the
            // one answered last decides what is shown.
            final String loadedId = merchantId;
            GsonRequest gsonObjRequest = new GsonRequest<BrandCategory>(this, url, BrandCategory.class, new Response.Listener<BrandCategory>() {
                @Override
                public void onResponse(BrandCategory response) {
                    // Only a non-null response marks the id as loaded; loadBrandCategory ignores a
                    // null one.
                    if (response != null) mLoadedMerchantId = loadedId;
                    loadBrandCategory(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });

            VolleyWrapper.getRequestQueue().add(gsonObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a dropdown spinner adapter over the given list, showing each item's toString(), and
     * left-aligns the dropdown rows. Returns null if construction throws.
     */
    private ArrayAdapter getPickerAdapter(ArrayList list) {
        ArrayAdapter adapterSpiner = null;

        try {
            adapterSpiner = new ArrayAdapter(AddAuthorizationActivity.this, android.R
                    .layout.simple_spinner_dropdown_item, list) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    ((TextView) view).setGravity(Gravity.LEFT);
                    return view;
                }
            };

        } catch (Exception e) {
            e.printStackTrace();
        }

        return  adapterSpiner;
    }

    private void initComponents() {
        try {
            Toolbar toolbar = findViewById(R.id.tool_bar);
            setSupportActionBar(toolbar);
            // getSupportActionBar() is non-null here because the toolbar was just set as the
            // action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // The lists are created before the adapters because getPickerAdapter keeps these exact
            // references.
            mBrandList = new ArrayList<Brand>();
            mCategoryListL1 = new ArrayList<Category>();
            mCategoryListL2 = new ArrayList<SubCategory>();
            mCategoryListL3 = new ArrayList<SubCategory>();

            mEditMerchantId = findViewById(R.id.edit_name);
            mSpinerBrand = findViewById(R.id.spin_brand);
            mSpinerCategoryL1 = findViewById(R.id.spin_category_l1);
            mSpinerCategoryL2 = findViewById(R.id.spin_category_l2);
            mSpinerCategoryL3 = findViewById(R.id.spin_category_l3);
            mBtnRequest = findViewById(R.id.btn_request);

            mTxtCategoryl2 = findViewById(R.id.txt_category_l2);
            mTxtCategoryl3 = findViewById(R.id.txt_category_l3);

            mAdapterBrand = getPickerAdapter(mBrandList);
            mAdapterCategoryL1 = getPickerAdapter(mCategoryListL1);
            mAdapterCategoryL2 = getPickerAdapter(mCategoryListL2);
            mAdapterCategoryL3 = getPickerAdapter(mCategoryListL3);

            mSpinerBrand.setAdapter(mAdapterBrand);
            mSpinerCategoryL1.setAdapter(mAdapterCategoryL1);
            mSpinerCategoryL2.setAdapter(mAdapterCategoryL2);
            mSpinerCategoryL3.setAdapter(mAdapterCategoryL3);

            // The search key fetches data for a non-empty id. It returns true for the search
            // action even when the id is empty, so the keyboard does not run its default action,
            // and false for every other action.
            mEditMerchantId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                        if (!mEditMerchantId.getText().toString().equals("")) {
                            fatchBrandAndCategory(mEditMerchantId.getText().toString());
                        }

                        handled = true;
                    }

                    return handled;
                }
            });

            mBtnRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validateAuthorization();
                }
            });

            // Rebuilds L2 from the selected L1 category's cats and then L3 from the first L2
            // entry. For example, category A with cats [X with cats [p, q], Y with no cats] gives
            // L2 [X, Y] and L3 [p, q], all shown.
            mSpinerCategoryL1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                    mCategoryListL2.clear();
                    // The spinner's own selection is read rather than the position argument, so
                    // the manual call from loadBrandCategory with a null view and position 0
                    // behaves the same.
                    Category category = (Category) mSpinerCategoryL1.getSelectedItem();
                    ArrayList<SubCategory> subCategoryL2 = category.cats;
                    if (subCategoryL2 != null) mCategoryListL2.addAll(subCategoryL2);
                    mAdapterCategoryL2.notifyDataSetChanged();

                    if (mCategoryListL2.size() != 0) {
                        mTxtCategoryl2.setVisibility(View.VISIBLE);
                        mSpinerCategoryL2.setVisibility(View.VISIBLE);
                        // This resets L2 to its first entry, which is the one the L3 list just
                        // below is built from.
                        mSpinerCategoryL2.setSelection(0);
                    } else {
                        mTxtCategoryl2.setVisibility(View.GONE);
                        mSpinerCategoryL2.setVisibility(View.GONE);
                    }

                    // L3 follows the L2 item now shown first, as the L2 listener may not fire again.
                    mCategoryListL3.clear();
                    if (mCategoryListL2.size() != 0 && mCategoryListL2.get(0).cats != null) mCategoryListL3.addAll(mCategoryListL2.get(0).cats);
                    mAdapterCategoryL3.notifyDataSetChanged();
                    int visibilityL3 = mCategoryListL3.size() != 0 ? View.VISIBLE : View.GONE;
                    mTxtCategoryl3.setVisibility(visibilityL3);
                    mSpinerCategoryL3.setVisibility(visibilityL3);
                    if (visibilityL3 == View.VISIBLE) mSpinerCategoryL3.setSelection(0);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {

                }

            });

            // Rebuilds L3 from the selected L2 entry's cats. In the example above, picking Y
            // clears L3 and hides its label and spinner.
            mSpinerCategoryL2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                    // Clearing first means a null cats list leaves L3 empty rather than keeping
                    // the previous entries.
                    mCategoryListL3.clear();
                    SubCategory subCategory = (SubCategory) mSpinerCategoryL2.getSelectedItem();
                    ArrayList<SubCategory> subCategoryL3 = subCategory.cats;
                    if (subCategoryL3 != null) mCategoryListL3.addAll(subCategoryL3);
                    mAdapterCategoryL3.notifyDataSetChanged();

                    if (mCategoryListL3.size() != 0) {
                        mTxtCategoryl3.setVisibility(View.VISIBLE);
                        mSpinerCategoryL3.setVisibility(View.VISIBLE);
                        mSpinerCategoryL3.setSelection(0);
                    } else {
                        mTxtCategoryl3.setVisibility(View.GONE);
                        mSpinerCategoryL3.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {}
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null response leaves the current lists untouched. Only brands and L1 are replaced here; L2
     * and L3 follow through the L1 selection listener, which is called for the first L1 entry.
     */
    private void loadBrandCategory(BrandCategory brandCategory) {
        if (brandCategory != null){
            try {
                mBrandList.clear();
                mCategoryListL1.clear();

                mBrandList.addAll(brandCategory.brands);
                mCategoryListL1.addAll(brandCategory.categories);

                mAdapterBrand.notifyDataSetChanged();
                mAdapterCategoryL1.notifyDataSetChanged();
                // A selection that stays at 0 does not fire the L1 listener, so it is called here.
                mSpinerCategoryL1.setSelection(0);
                // The listener ignores its view, position and id arguments, so null and zeros are
                // enough; an empty L1 list skips the call and leaves L2 and L3 as they were.
                if (mCategoryListL1.size() != 0) mSpinerCategoryL1.getOnItemSelectedListener().onItemSelected(mSpinerCategoryL1, null, 0, 0);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the typed merchant id, derives the brand and category ids from the current spinner
     * positions, and hands the JSON body to addAuthorization.
     */
    private void validateAuthorization() {
        String stringBrandId;
        String strngCategoryId;

        try {
            if(mEditMerchantId.getText().toString().equals("")){
                ToastUtils.showToast(getApplicationContext(), "Please Enter Merchant ID");
                return;
            }

            // A typed id that differs from the loaded one starts a fetch for it and stops without
            // posting. For example, with 27189 loaded and 30001 typed, the first press fetches and
            // shows the toast, and a press after the response arrives posts. While
            // mLoadedMerchantId is null, equals is false, so this branch is always taken.
            if (!mEditMerchantId.getText().toString().equals(mLoadedMerchantId)) {
                fatchBrandAndCategory(mEditMerchantId.getText().toString());
                ToastUtils.showToast(getApplicationContext(), "Please select brand and category for this Merchant ID");
                return;
            }

            // "-1" stands for the brand when the brand list is empty.
            if (mBrandList.size() != 0)  stringBrandId = mBrandList.get(mSpinerBrand.getSelectedItemPosition()).id;
            else stringBrandId = "-1";

            // The deepest category level that has entries wins
            if (mCategoryListL3.size() != 0) strngCategoryId = mCategoryListL3.get(mSpinerCategoryL3.getSelectedItemPosition()).id;
            else if (mCategoryListL2.size() != 0) strngCategoryId = mCategoryListL2.get(mSpinerCategoryL2.getSelectedItemPosition()).id;
            else if (mCategoryListL1.size() != 0) strngCategoryId = mCategoryListL1.get(mSpinerCategoryL1.getSelectedItemPosition()).id;
            else strngCategoryId = "-1";

            // childSiteId is always "1". If a put throws, the error is only printed and whatever
            // was already added is still posted.
            JSONObject sendJson = new JSONObject();
            try {
                sendJson.put("merchantId", mEditMerchantId.getText().toString());
                sendJson.put("childSiteId", "1");
                sendJson.put("brandId", stringBrandId);
                sendJson.put("categoryId", strngCategoryId);

            } catch (Exception e) {
                e.printStackTrace();
            }

            addAuthorization(sendJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout must be set before initComponents looks up its views, and the views must be wired
     * before the first fetch, whose callback fills the adapters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_authorization);

        initComponents();

        // Preloads the data for a fixed id, which becomes mLoadedMerchantId once a non-null
        // response arrives.
        fatchBrandAndCategory("27189");
    }

    /**
     * Up closes the screen; every item is reported as handled by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            finish();
        }
        return true;
    }

}
