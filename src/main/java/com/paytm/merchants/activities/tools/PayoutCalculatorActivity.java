/*
 * Lets a merchant pick a product category, enter an MRP and a selling price, and see the expected
 * payout with its deductions. On create, the category tree is requested over the network and
 * filtered to the names in CategaryName. The entry form stays invisible until that response
 * arrives. Choosing a category opens SelectCategoryActivity, whose result puts the name in
 * textCatagory's text and the id in its tag. The button, or Enter or Done on the price field,
 * validates the input, sends the selling price and the tagged id to the payout endpoint, and the
 * JSON reply fills the breakdown rows and slides the result panel up. While that panel is visible,
 * reset, Up and Back slide it down instead of leaving the screen.
 */
package com.paytm.merchants.activities.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.Category;
import com.paytm.merchants.models.CategoryItem;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayoutCalculatorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the category picker; onActivityResult reads a result only when it carries
     * this code together with RESULT_OK.
     */
    public static final int REQUEST_SELECT_CATEGORY = 3;

    public Toolbar toolbar;
    public EditText mEditMRP, mEditSellingPrice,mEditVat,mEditDate,mEditWeight;
    public Button mBtnCalculate;
    public TextView textCatagory,textCalculatePrice,textTotalDeduction,textPriceDivide;
    public LinearLayout mLinCalculation,mLinTotalCalculation;
    public RelativeLayout mRltCatagoryLayout;
    public ScrollView  payoutScrollView;
    public Animation  animButtomUp, animButtomDown;
    public FrameLayout mFrmEntryForm;
    public ProgressBar mProgressBar;
    public ArrayList<CategoryItem> categoryList;
    public TextView txtPayoutDisclaimer;

    /**
     * Allow-list of top-level category names. The category response keeps an item only when its
     * name equals one of these exactly, with the same case, spacing and punctuation.
     */
    public String[] CategaryName = {"Mobile & Accessories","Electronics","Men's Fashion","Women's Fashion","Baby, Kids & Toys",
            "Home & Kitchen","Sports & Health","Automotive","Gifts & Sweets","Books","Stationery","Industrial Supplies","Other Stores"
                                     ,"Music","Movies And TV Shows"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout_calculator);
        initComp();
        // Enter or the IME Done action on the selling price field runs the same calculation as the
        // button. Returning false leaves the event unconsumed, so the default editor handling
        // still runs.
        mEditSellingPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    makeCalculation();
                } return false;
            }
        });
    }

    /**
     * Binds the views and listeners and starts the category request. fetchCategoryName is called
     * before the form views are looked up; its listener only touches mFrmEntryForm and
     * mProgressBar once a response arrives.
     */
    private void initComp() {
        try {

            toolbar = (Toolbar) findViewById(R.id.tool_bar);
            toolbar.setTitle(getString(R.string.title_activity_payout_calculator));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            fetchCategoryName();
            mEditMRP = (EditText) findViewById(R.id.editPayoutMRP);
            mEditSellingPrice = (EditText) findViewById(R.id.editPayoutPrice);
            mBtnCalculate = (Button) findViewById(R.id.btnPayoutNext);
            mBtnCalculate.setOnClickListener(this);
            findViewById(R.id.linSelectCate).setOnClickListener(this);
            textCatagory = (TextView) findViewById(R.id.textCatagory);
            txtPayoutDisclaimer = (TextView) findViewById(R.id.txtPayoutDisclaimer);
            textCalculatePrice = (TextView) findViewById(R.id.textCalculatePrice);
            textPriceDivide = (TextView) findViewById(R.id.textPriceDivide);
            mLinCalculation = (LinearLayout) findViewById(R.id.linCalculation);
            mLinTotalCalculation = (LinearLayout) findViewById(R.id.lin_total_calculation);
            textTotalDeduction = (TextView) findViewById(R.id.text_total_deduction);
            mFrmEntryForm = (FrameLayout) findViewById(R.id.frmEntyForm);
            mProgressBar =(ProgressBar) findViewById(R.id.progress);

            findViewById(R.id.imgResetPayout).setOnClickListener(this);
            mLinTotalCalculation.setOnClickListener(this);

            // Builds the disclaimer with HTML font tags: the label in black, then the disclaimer
            // text in grey, separated by spaces.
            txtPayoutDisclaimer.setText(Html.fromHtml("<font color=#000000>" + getString(R.string.disclaimer) + " " + "</font>" +
                                                           " " + "<font color=#7f7f7f> " + getResources().getString(R.string.payout_calculator_disclaimer) + "</font>"));

            // Stays hidden until the category response listener makes it visible and hides the
            // progress bar.
            mFrmEntryForm.setVisibility(View.INVISIBLE);
            // Starts empty, so the picker can open with an empty list before the response arrives.
            // The response listener later replaces this with a new filtered list.
            categoryList = new ArrayList<>();
            initAnimation();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the category tree and keeps the top-level items named in CategaryName, in response
     * order. For example, a response of Books, Offers, Music yields categoryList Books, Music. No
     * error listener is passed, so a failed request does not reveal the form here.
     */
    private void fetchCategoryName() {
        String url = GTMLoader.getInstance(getApplicationContext()).getAPI_PAYOUT_CATEGORY();

        GsonRequest<Category> categoryResponseGsonRequest = new GsonRequest<Category>(this, url, Category.class, new Response.Listener<Category>() {
            @Override
            public void onResponse(Category category) {

                try {
                    categoryList = new ArrayList<>();
                    ArrayList<CategoryItem> mItem = category.items;
                    for (int i = 0;i < mItem.size();i++)
                    {
                        if (Arrays.asList(CategaryName).contains(mItem.get(i).name))
                        {
                            categoryList.add(mItem.get(i));
                        }
                    }
                    mFrmEntryForm.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, null);
        VolleyWrapper.getRequestQueue().add(categoryResponseGsonRequest);
    }

    private void initAnimation() {
        animButtomUp = AnimationUtils.loadAnimation(this,R.anim.bottom_up);
        animButtomDown = AnimationUtils.loadAnimation(this,R.anim.bottom_down);
    }

    private void getPayoutCalculation(String categoryId, String value) {

        // The stored lmd_address flag goes out as is_lmd. Any stored value other than "1",
        // including a missing one, is sent as "0".
        String isLmd = AppSharedPreference.getString("lmd_address","", this);
        if (!isLmd.equals("1")){
            isLmd="0";
        }

        // new BigDecimal(value) below throws on text that is not a number; makeCalculation only
        // gets here after its own integer parsing of the same field has succeeded.
        long date = System.currentTimeMillis();

        // The price is sent multiplied by 1000 in plain decimal form with one fractional digit.
        // For example, "250" is sent as "price=250000.0". The date is epoch milliseconds at
        // request time.
        String url = GTMLoader.getInstance(getApplicationContext()).getAPI_CALCULATE_PAYOUT()+"category_id=" +categoryId + "&"+"date="+String.valueOf(date)+"&"+"price="+new BigDecimal(value).multiply(BigDecimal.valueOf(1000)).setScale(1, RoundingMode.HALF_UP).toPlainString()+"&"+"is_lmd="+isLmd;

        // The progress dialog is dismissed in both the success and the error listener. On an error
        // nothing else changes, so the form stays as it was.
        final ProgressDialog mProgressDialog = Utils.showProgressDialog(PayoutCalculatorActivity.this,null,null);

        StringRequest stringResponseGsonRequest = new StringRequest(this, Request.Method.GET, UrlBuilder.getApiUrl(PayoutCalculatorActivity.this,url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mProgressDialog.dismiss();
                loadPayoutCalculation(response);
                }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressDialog.dismiss();
            }
        });
        VolleyWrapper.getRequestQueue().add(stringResponseGsonRequest);
    }

    /**
     * Fills the result panel from the reply's price, merchant_payable, commissions and
     * service_tax. The total deduction is price minus merchant_payable: price 250 with
     * merchant_payable 212.5 gives 37.5, shown in the divide line as (250 - 37.5) with the
     * currency prefix and Utils.formatNumber formatting. Old rows are removed first, so repeated
     * calculations do not stack.
     */
    private void loadPayoutCalculation(String response) {

        try {
            mLinCalculation.removeAllViews();
            JSONObject jsonObject = new JSONObject(response);
            double 	price=jsonObject.getDouble("price");
            double 	mertchantPayable=jsonObject.getDouble("merchant_payable");

            textCalculatePrice.setText(getString(R.string.curr) + Utils.formatNumber(jsonObject.getDouble("merchant_payable")) +"*");
            textTotalDeduction.setText(getString(R.string.curr)+Utils.formatNumber(price-mertchantPayable));
            textPriceDivide.setText("("+ getString(R.string.curr)+Utils.formatNumber(price)+" - "+getString(R.string.curr)+Utils.formatNumber(price-mertchantPayable)+")");
            JSONArray jsonArray = jsonObject.getJSONArray("commissions");


            // One row per commission entry, in reply order, each showing its revenue as the
            // amount.
            for (int i = 0 ; i <jsonArray.length(); i++ )
            {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                View view = getLayoutInflater().inflate(R.layout.list_item_payout_calculation,null);

                String desc = "";

                String description = jsonObject1.getString("description") ;

                // The first commission gets an asterisk that matches the one after the payout
                // figure. Later rows add their commission_value as a percentage, so a value of 5
                // reads "description (5%)".
                if (i==0){
                    desc = description + "*";
                }else {
                    desc = description + " (" + jsonObject1.getString("commission_value") + "%)";
                }

                ((TextView)view.findViewById(R.id.text_commission_desce)).setText(desc);
                ((TextView)view.findViewById(R.id.text_commission_value)).setText(getString(R.string.curr)+Utils.formatNumber(jsonObject1.getDouble("revenue")));
                mLinCalculation.addView(view);
            }
            // Service tax is added as the last row, after every commission row.
            View viewServiceTax = getLayoutInflater().inflate(R.layout.list_item_payout_calculation,null);

            ((TextView)viewServiceTax.findViewById(R.id.text_commission_desce)).setText(getResources().getString(R.string.service_tax_text));
            ((TextView)viewServiceTax.findViewById(R.id.text_commission_value)).setText(getString(R.string.curr)+Utils.formatNumber(jsonObject.getDouble("service_tax")));
            mLinCalculation.addView(viewServiceTax);
            // Reached only when every key was read without error; a missing key jumps to the
            // catch, so the panel is not slid up and any rows already added stay.
            slideToTop();

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linSelectCate:
                Intent intent = new Intent(this,SelectCategoryActivity.class);
                // Sends the filtered top-level list. isFirst makes the first picker level label
                // each choice by its own name rather than as a path.
                intent.putParcelableArrayListExtra("mItem",categoryList);
                intent.putExtra("screenName",getString(R.string.select_product_category));
                intent.putExtra("isFirst",true);
                startActivityForResult(intent,REQUEST_SELECT_CATEGORY);
                break;
            case R.id.btnPayoutNext:
                makeCalculation();
                break;
            // Clearing the category text makes ValidatePayout reject the next calculation until a
            // category is picked again, and that pick also sets a new tag.
            case R.id.imgResetPayout:
                slideToBottom();
                textCatagory.setText("");
                textCatagory.setTag(null);
                mEditMRP.setText("");
                mEditSellingPrice.setText("");
                break;
        }

    }

    /**
     * The entry form's activated state is false while the result panel is up and true again once
     * it is dismissed.
     */
    private void slideToTop() {
        mFrmEntryForm.setActivated(false);
        mLinTotalCalculation.setVisibility(View.VISIBLE);
        mLinTotalCalculation.startAnimation(animButtomUp);
    }

    private void slideToBottom() {
        mFrmEntryForm.setActivated(true);
        mLinTotalCalculation.startAnimation(animButtomDown);
        mLinTotalCalculation.setVisibility(View.GONE);
        // Focus returns to the MRP field so the next entry starts there.
        mEditMRP.requestFocus();
    }

    /**
     * Runs validation, rejects a selling price above the MRP, hides the keyboard, then requests
     * the payout. Equal values pass: an MRP of 500 with a price of 500 is sent, while 400 with 500
     * shows the error dialog.
     */
    private void makeCalculation() {

        if (ValidatePayout())
        {
            if(Integer.parseInt(mEditMRP.getText().toString()) < Integer.parseInt(mEditSellingPrice.getText().toString())){
                Utils.showErrorDialog(getString(R.string.input_correct_value_text), getString(R.string.mrp_should_be_greater_than_price), this);
                return;
            }
            AnalyticsHelper.logEvent("UI Actions", "Payout Calculated", "The user used Payout calculator to calculate expected payout");

            View view = PayoutCalculatorActivity.this.getCurrentFocus();

            if (view!=null){
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // The category id comes from the tag that onActivityResult stores together with the
            // name; reset clears both together.
            getPayoutCalculation(textCatagory.getTag().toString(),mEditSellingPrice.getText().toString());
        }
    }


    /**
     * Runs every check without stopping at the first failure, so the category toast and both field
     * errors can appear together. Any exception thrown while checking makes the result false.
     */
    private boolean ValidatePayout() {
        boolean result = true;

        try {
            if (textCatagory.getText().toString().equals("")) {
                ToastUtils.showToast(getApplicationContext(), getString(R.string.catagory_select_error));
                result = false;
            }
            if (!editTextValidation(mEditMRP, getString(R.string.mrp_enter_error))) {
                result = false;
            }
            if (!editTextValidation(mEditSellingPrice, getString(R.string.selling_price_enter_error))) {
                result = false;
            }

            return result;
        }catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

    }

    private boolean editTextValidation(EditText mEditView,String mMessage)
    {
        // Blank text, zero and negative values fail with the field error. Text that is not an
        // integer throws NumberFormatException here; ValidatePayout catches it, returns false, and
        // skips the checks after it.
        if(mEditView.getText().toString().trim().length() == 0 || Integer.parseInt(mEditView.getText().toString()) <=0)
        {
            mEditView.setError(mMessage);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK && requestCode == REQUEST_SELECT_CATEGORY)
        {
            // Defaults to 0 if the picker sent no id. It is stored as an Integer tag and later
            // sent through toString.
            final int CategoryId = data.getIntExtra("categoryId",0);
            String name = data.getStringExtra("category");

            textCatagory.setText(name);
            textCatagory.setTag(CategoryId);
            // The calculate button is made visible once a category has been chosen.
            mBtnCalculate.setVisibility(View.VISIBLE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up first dismisses the result panel; only when the panel is not visible does it
                // close the screen with the slide-out transition.
                if (mLinTotalCalculation.getVisibility() == View.VISIBLE)
                    slideToBottom();
                else {
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }

                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        // Back follows the same rule as Up: it hides a visible result panel before it will leave
        // the screen.
        if (mLinTotalCalculation.getVisibility() == View.VISIBLE)
            slideToBottom();
        else
            super.onBackPressed();
    }
}
