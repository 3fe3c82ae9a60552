/*
 * Shows one catalog product in a fragment and lets the user edit or submit it, with the layout and
 * actions chosen by the integer "tab_id" argument. onCreateView reads the arguments, binds and
 * shows or hides views for the tab, and requests the product detail. That response flows through
 * doAfterFetchProductDetail, which fills the fields and attribute, description, image and payment
 * rows, may fetch dimension metadata, and then requests per-warehouse inventory. The update button
 * goes through onClick, isDataValid and getData, which sends one of four requests built from the
 * current fields. mProductDetail, mHashMap, isStandalone and isMissingFields carry state between
 * these steps, so every payload builder needs the detail response to have arrived first.
 */
package com.paytm.merchants.fragments.catalog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.catalog.CatalogExpectedPaymentActivity;
import com.paytm.merchants.activities.catalog.ImageSwitchActivity;
import com.paytm.merchants.adapters.CatalogBrandListAdapter;
import com.paytm.merchants.adapters.MultiWarehouseListAdapter;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.ProductValues;
import com.paytm.merchants.models.WarehouseDetail;
import com.paytm.merchants.models.event.AddProductEvent;
import com.paytm.merchants.models.event.FinishLastScreenEvent;
import com.paytm.merchants.models.event.RefreshCatalogEvent;
import com.paytm.merchants.models.response.CashbackDetail;
import com.paytm.merchants.models.response.MultiWarehouseCatalog;
import com.paytm.merchants.models.response.ProductDetailDescription;
import com.paytm.merchants.models.response.ProductDetailResponse;
import com.paytm.merchants.models.response.ProductDetailWarrenty;
import com.paytm.merchants.models.response.Resource;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.MultiSelectionSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that also acts as the click listener for three views registered in initViews: the
 * update button, the show-details text and the warehouse-details text. Every network reply
 * re-checks getActivity() and isAdded() before touching views, because the fragment may be
 * detached by the time Volley delivers it.
 */
public class EditProductFragment extends Fragment implements View.OnClickListener {

    /**
     * Action codes passed to getData to pick which request to send. onClick maps the tab to a
     * code: tab 6 sends ACTION_ADD_PRODUCT_DETAIL, tabs 4 and 11 send
     * ACTION_UPDATE_PRODUCT_DETAIL_FROM_QC, tab 7 sends ACTION_ADD_VARIENT, and tabs 0, 1, 2, 8
     * and 9 send ACTION_UPDATE_PRODUCT_DETAIL.
     */
    public static final int ACTION_CASHBACK_DETAIL = 1;
    public static final int ACTION_UPDATE_PRODUCT_DETAIL = 2;
    public static final int ACTION_ADD_PRODUCT_DETAIL = 3;
    public static final int ACTION_UPDATE_PRODUCT_DETAIL_FROM_QC = 4;
    public static final int ACTION_ADD_VARIENT = 5;
    /**
     * Last product detail response, assigned at the start of doAfterFetchProductDetail. It is null
     * until that reply arrives, so the share action checks it, and the payload builders, the
     * warehouse lookup in onClick and updateWarehouseDetailRequest all depend on it being loaded.
     */
    public ProductDetailResponse mProductDetail;
    /**
     * Set by getSpinnerDataMandatory and checked by getData before a QC update is sent. getData
     * clears it before each QC payload is built.
     */
    public boolean isMissingFields = false;
    public TextView mTxvShipLable, mTxvLableImages, mCODText, mCreditCardText, mDebitCardText, mNetBankingText;
    public TextView mTxvLableShippingDetails, mTxvShippingDetails, mTxvLableWarrentyDetails, mTxvWarrentyDetails;
    public ImageView mCreditStatusImage, mCodStatusImage, mDebitStatusImage, mNetBankingStatusImage, mrpPencilImage, sellingPricePencilImage;
    public LinearLayout mLnrAttributes, mLnrEditAttr, mLnrImagesContainer, mLnrQuantityContainer;
    public LinearLayout mLnrMandatoryAttributeContainer, mLnrEditableNonManAttributeContainer, cashBackDetailLayout;
    public EditText mQuantityText, mMrpText, mEdtMerchantSKU, mSellingPriceText, mEdtProductNameQc;
    public SwitchCompat mSwitchActive;
    public TextInputLayout mTxtSKULable, mTxInputName;
    public RelativeLayout mRelStatus, mRltApproveCheck;
    public CheckBox mCheckApprove;
    public Spinner mSpinAttribute;
    public TextView mStatusText, mText_view_in_browser, mTxvProductDetail, mTxvExisting, mTxvCheckBelow;
    public NetworkImageView mImgProductImage;
    public Button mBtnUpdateDetails;
    /**
     * mTabId comes from the "tab_id" argument (default 0) and selects the layout in
     * manageVisibility, the fields filled after loading, the validation rules and the request
     * onClick sends. The other three ids are copied from the detail response and used in URLs and
     * payloads.
     */
    public int mTabId, mVerticalId, mCategoryId, mParentId;
    public ProgressBar mProgressBar;
    public Spinner mSpinShipInDays;
    public String mProductId;
    public AppCompatSpinner mSpinUnits;
    /**
     * mStringDefaultLabel holds the name of the dimension attribute found by
     * doAfterFetchDimentions. getJsonPayloadVarient uses it as a JSON key for the spinner value
     * and, with " Unit" appended, for the unit. description holds the product description after
     * the br tags are stripped.
     */
    public String mStringDefaultLabel, description;
    /**
     * inflater is assigned only inside doAfterFetchProductDetail, and mLayoutInflater only in
     * onCreateView. Methods that use inflater, such as afterCashbackData, therefore need the
     * detail response to have been handled first.
     */
    public LayoutInflater inflater, mLayoutInflater;
    public View lineWarrenty, viewOnPaytm, mViewShipDays, scroll, cvCashBack;
    public AutoCompleteTextView mAutoBrand;
    /**
     * Brand that the QC payload sends. It is set from the loaded brand in createBrandView and
     * replaced only when the user picks an item from the dropdown, so text typed without picking
     * is not sent.
     */
    public String mBrandName = "";
    public LinearLayout mLnrDescriptionContainer;
    /**
     * Both flags are copied from the detail response. Each one that is true adds its name to the
     * "diyContext" array in the add, variant and non-standalone QC payloads.
     */
    public boolean isConfig_extension, isSellerExtension;
    /**
     * Collects attribute label to selection (and label + " Unit" to unit) from getSpinnerData and
     * getSpinnerDataMandatory. Nothing in this class clears it, so entries stay between QC
     * submissions, and a later put for the same label overwrites the earlier value.
     */
    public HashMap<String, String> mHashMap = new HashMap<>();
    /**
     * mTempQuantity is the quantity at load time; doAfterUpdateProduct compares against it to
     * decide whether to log a quantity-change event. previousSellingPrice, previousSP and
     * previousMRP are the loaded prices that onClick compares the new prices against before
     * updating.
     */
    public String mTempQuantity, previousSellingPrice, previousSP, previousMRP,currentSP,currentMRP;
    /**
     * isMenuShow is true only for tab 0 and decides whether the share item is visible.
     * isStandalone is set only for tabs 4 and 11; it makes weight, dimensions and brand editable
     * and selects the attribute handling used in the QC payload.
     */
    public boolean isMenuShow = false, isStandalone;
    public TextView textMerchantPayable;
    /**
     * Built but not shown by loadPayoutCalculator; initViews resets it to null each time the view
     * is created.
     */
    public AlertDialog mShowDetailsDialog;
    public RelativeLayout relPayoutCalculation;
    /**
     * Known warehouses loaded in onCreateView. A product whose fulfillment_service matches one of
     * them is treated as a warehouse product: isFromWarehouse is set, and quantity and MRP are
     * locked in edit mode.
     */
    public WarehouseDetail[] warehouseDetails;
    public TextView warehouseInfo;
    /**
     * When true, the update request leaves out "qty", since stock for warehouse products is
     * changed through the warehouse dialog instead.
     */
    public boolean isFromWarehouse = false;
    public boolean isEditProduct = false;
    public boolean isEditWarehouse = false;
    /**
     * Set by isEditableMrpAndQuantity when any warehouse has service_id "1". When true, onClick
     * keeps MRP disabled in edit mode; when false, it enables MRP and shows its pencil icon.
     */
    public boolean isMrpEditable = false;
    /**
     * Position from the "pos" argument, -1 when absent.
     */
    public int itemPos = -1;

    public EditProductFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a fragment without arguments. onCreateView reads getArguments() without a null
     * check, so the caller must set a Bundle with "productId" (and usually "tab_id") before the
     * fragment is attached.
     */
    public static EditProductFragment newInstance() {
        return new EditProductFragment();
    }

    /**
     * Runs every check instead of stopping at the first failure, so all failing fields show their
     * errors together; the return value is false if any rule failed. Which rules apply depends on
     * mTabId. For example, MRP "100" with selling price "120" opens an error dialog and returns
     * false even when every other field is filled.
     */
    private boolean isDataValid() {
        boolean isDataValid = true;
        if (Utils.isNullOrEmpty(mMrpText.getEditableText().toString())) {
            isDataValid = false;
            mMrpText.setError(getString(R.string.this_field_can_not_empty));
        }
        if (Utils.isNullOrEmpty(mSellingPriceText.getEditableText().toString())) {
            isDataValid = false;
            mSellingPriceText.setError(getString(R.string.this_field_can_not_empty));
        }
        if (!Utils.isNullOrEmpty(mMrpText.getEditableText().toString()) && !Utils.isNullOrEmpty(mSellingPriceText.getEditableText().toString())) {
            // The comparison is done on whole numbers from Integer.parseInt, and it runs only when
            // both fields are non-empty. An MRP equal to the price passes.
            if ((Integer.parseInt(mMrpText.getText().toString()) < Integer.parseInt(mSellingPriceText.getText().toString()))) {
                showErrorDialog(getString(R.string.error), getString(R.string.mrp_should_be_greater_than_price));
                isDataValid = false;
            }
        }
        // Tabs 4, 11 and 6 show the shipping-days spinner. Item 0 is the select_days placeholder
        // added in onCreateView, and leaving it selected fails validation.
        if (mTabId == 4 || mTabId == 11 || mTabId == 6) {
            if (mSpinShipInDays.getSelectedItem().toString().equals(getString(R.string.select_days))) {
                ToastUtils.showToast(getActivity(), getString(R.string.plz_select_days));
                isDataValid = false;
            }
        }
        // Quantity is required only for tabs 0, 1 and 2. Tabs 8 and 9 also show the quantity field
        // but skip this check.
        if (mTabId == 2 || mTabId == 0 || mTabId == 1) {
            if (Utils.isNullOrEmpty(mQuantityText.getEditableText().toString())) {
                isDataValid = false;
                mQuantityText.setError(getString(R.string.this_field_can_not_empty));
            }
        }
        // Only tabs 4 and 11 show the product-name input (mTxInputName), so the name is required
        // only for them.
        if (mTabId == 4 || mTabId == 11) {
            if (Utils.isNullOrEmpty(mEdtProductNameQc.getEditableText().toString())) {
                isDataValid = false;
                mEdtProductNameQc.setError(getString(R.string.this_field_can_not_empty));
            }
        }
        return isDataValid;
    }

    /**
     * Shows a simple dialog with a title, a message and one OK button that closes it (the button
     * has a null listener).
     */
    private void showErrorDialog(String heading, String data) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(data);
        builder.setTitle(heading);
        builder.setNegativeButton(getString(R.string.ok), null);
        builder.create().show();
    }


    /**
     * Opens CatalogExpectedPaymentActivity with the MRP text as typed and the product id. It is
     * reached from the show-details text, and from the update button for any tab id that onClick
     * does not handle.
     */
    private void calculateExpectedPayout() {
        Intent mCatalogPaymentExpected = new Intent(getActivity(), CatalogExpectedPaymentActivity.class);
        mCatalogPaymentExpected.putExtra("mrp", mMrpText.getEditableText().toString());
        mCatalogPaymentExpected.putExtra("productId", mProductId);
        startActivity(mCatalogPaymentExpected);
    }

    /**
     * Called once from onCreateView, after initViews and before the product data arrives. Each tab
     * group sets its own visibility; tab ids not listed keep the layout defaults. For tabs 0, 1,
     * 2, 8 and 9 the button label also acts as state, because onClick reads that text to decide
     * between entering edit mode and submitting.
     */
    private void manageVisibility() {
        switch (mTabId) {
            // Tabs 4 and 11 show the shipping-days spinner, SKU and editable product name, with
            // the button labelled update_details.
            case 4:
            case 11:
                mViewShipDays.setVisibility(View.VISIBLE);
                mTxvShipLable.setVisibility(View.VISIBLE);
                mSpinShipInDays.setVisibility(View.VISIBLE);
                mLnrQuantityContainer.setVisibility(View.GONE);
                mTxtSKULable.setVisibility(View.VISIBLE);
                mTxvExisting.setVisibility(View.GONE);
                mRltApproveCheck.setVisibility(View.GONE);
                mTxvCheckBelow.setVisibility(View.GONE);
                mTxInputName.setVisibility(View.VISIBLE);
                mTxvProductDetail.setVisibility(View.GONE);
                mBtnUpdateDetails.setVisibility(View.VISIBLE);
                mBtnUpdateDetails.setText(getString(R.string.update_details));
                relPayoutCalculation.setVisibility(View.GONE);
                break;
            // Tab 7 adds a variant: the mandatory attribute container stays hidden until a
            // dimension spinner is inflated into it, and mTxvExisting starts visible to list the
            // existing variant values.
            case 7:
                mViewShipDays.setVisibility(View.GONE);
                mLnrMandatoryAttributeContainer.setVisibility(View.GONE);
                mTxvShipLable.setVisibility(View.GONE);
                mSpinShipInDays.setVisibility(View.GONE);
                mRltApproveCheck.setVisibility(View.GONE);
                mTxvCheckBelow.setVisibility(View.GONE);
                mLnrQuantityContainer.setVisibility(View.GONE);
                mTxtSKULable.setVisibility(View.VISIBLE);
                mTxvExisting.setVisibility(View.VISIBLE);
                mBtnUpdateDetails.setVisibility(View.VISIBLE);
                mBtnUpdateDetails.setText(getString(R.string.add_variant));
                relPayoutCalculation.setVisibility(View.GONE);
                break;
            // Tabs 0, 1, 2, 8 and 9 begin read-only with the payout calculator visible. The button
            // is styled as a secondary action until onClick switches it into edit mode.
            case 0:
            case 1:
            case 2:
            case 8:
            case 9:
                mViewShipDays.setVisibility(View.GONE);
                mTxInputName.setVisibility(View.GONE);
                mTxvExisting.setVisibility(View.GONE);
                mRltApproveCheck.setVisibility(View.GONE);
                mTxvCheckBelow.setVisibility(View.GONE);
                mTxvProductDetail.setVisibility(View.VISIBLE);
                mTxvShipLable.setVisibility(View.GONE);
                mSpinShipInDays.setVisibility(View.GONE);
                mRelStatus.setVisibility(View.VISIBLE);
                mTxtSKULable.setVisibility(View.GONE);
                relPayoutCalculation.setVisibility(View.VISIBLE);
                // This hint is replaced with R.string.quantity once doAfterFetchProductDetail runs
                // for these tabs.
                mQuantityText.setHint("Quantity");

                mBtnUpdateDetails.setVisibility(View.VISIBLE);
                mBtnUpdateDetails.setBackgroundColor(getResources().getColor(R.color.white));
                mBtnUpdateDetails.setTextColor(getResources().getColor(R.color.paytm_blue));
                // onClick compares the button text to edit_product_detail. While it matches, a tap
                // unlocks the fields instead of submitting.
                mBtnUpdateDetails.setText(getString(R.string.edit_product_detail));

                // The four price and stock fields stay locked until the user taps the edit button.
                disableEditText(mQuantityText);
                disableEditText(mEdtMerchantSKU);
                disableEditText(mMrpText);
                disableEditText(mSellingPriceText);
                break;
            // Tabs 3 and 5 are view-only: every field is locked and the update button is hidden,
            // so these tabs cannot submit.
            case 3:
            case 5:
                mViewShipDays.setVisibility(View.GONE);
                mTxInputName.setVisibility(View.GONE);
                mTxvExisting.setVisibility(View.GONE);
                mRltApproveCheck.setVisibility(View.GONE);
                mTxvCheckBelow.setVisibility(View.GONE);
                mTxvProductDetail.setVisibility(View.VISIBLE);
                mTxvShipLable.setVisibility(View.GONE);
                mSpinShipInDays.setVisibility(View.GONE);
                mLnrQuantityContainer.setVisibility(View.GONE);
                mTxtSKULable.setVisibility(View.VISIBLE);
                mBtnUpdateDetails.setVisibility(View.GONE);
                relPayoutCalculation.setVisibility(View.GONE);
                disableEditText(mQuantityText);
                disableEditText(mEdtMerchantSKU);
                disableEditText(mMrpText);
                disableEditText(mSellingPriceText);
                break;
            // Tab 6 adds an existing catalog product: the shipping-days spinner is shown and the
            // button reads add_to_catalog.
            case 6:
                mViewShipDays.setVisibility(View.VISIBLE);
                mTxvShipLable.setVisibility(View.VISIBLE);
                mSpinShipInDays.setVisibility(View.VISIBLE);
                mLnrQuantityContainer.setVisibility(View.GONE);
                mTxtSKULable.setVisibility(View.VISIBLE);
                mTxvExisting.setVisibility(View.GONE);
                mRltApproveCheck.setVisibility(View.GONE);
                mTxvCheckBelow.setVisibility(View.GONE);
                mBtnUpdateDetails.setVisibility(View.VISIBLE);
                mBtnUpdateDetails.setText(getString(R.string.add_to_catalog));
                relPayoutCalculation.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu would not run and the share item would never be
        // added.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_catalog_details, menu);
        MenuItem menuItem = menu.findItem(R.id.action_share);
        // isMenuShow is set in onCreateView, which then calls invalidateOptionsMenu so this method
        // runs again with the new value.
        menuItem.setVisible(isMenuShow);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // Until the detail has loaded, the share tap is consumed without doing anything.
                // Once loaded, the share text is the catalog_share_title string followed by a
                // store link ending in the product's url_key.
                if (mProductDetail != null) {
                    AnalyticsHelper.logEvent("UI Actions", "Social Share", "Share action of CatalogItem");
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.catalog_share_title) + " https://store.example/shop/p/" + mProductDetail.url_key);
                    startActivity(Intent.createChooser(shareIntent, "Share using"));
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Substitutes the product id for every "%s" in the offer URL template (String.replace replaces
     * all occurrences). For example, a template ending in "/%s" with id "123" ends in "/123".
     */
    private String getCashBackUrl(String productID) {
        return UrlBuilder.getAPI_CATALOGUE_OFFER(getActivity()).replace("%s", productID);
    }

    /**
     * Order matters here: the arguments are read first, initViews binds the views, and
     * manageVisibility then changes those bound views. Only after that does the detail request
     * start, and its reply fills the same views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_product, container, false);

        mLayoutInflater = (LayoutInflater) getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Loaded before the product detail arrives, so doAfterFetchProductDetail and onClick can
        // match the product's fulfillment_service against it.
        warehouseDetails = Utils.getWarehouseDetails(getActivity());
        Bundle bundle = getArguments();
        // A missing product id becomes "", a missing tab becomes 0 (which shows the share menu),
        // and a missing position becomes -1.
        mProductId = bundle.getString("productId", "");
        mTabId = bundle.getInt("tab_id", 0);
        itemPos = bundle.getInt("pos", -1);
        if (mTabId == 0) {
            isMenuShow = true;
            getActivity().invalidateOptionsMenu();
            // Looks up showcaseRight in the activity rather than in this fragment's view, so that
            // view must already exist in the activity layout.
            displayShowcase();
        }
        viewOnPaytm = view.findViewById(R.id.cv1);
        cvCashBack = view.findViewById(R.id.cvCashBack);
        scroll = view.findViewById(R.id.scroll);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress);
        initViews(view);
        manageVisibility();
        // Tab 6 loads from the product detail URL, not the tab-specific URL used by most other
        // tabs.
        if (mTabId == 6) {
            fetchProductDetailList(UrlBuilder.getProductDetailUrl(getActivity(), mProductId));
        }
        // The card that opens the product externally is hidden for tabs 3, 4, 5 and 11.
        if (mTabId == 3 || mTabId == 4 || mTabId == 5 || mTabId == 11) {
            viewOnPaytm.setVisibility(View.GONE);

        }
        // Tab 7 loads from the product detail URL (tab 6 did above). Every other tab loads from the
        // tab-specific product URL.
        if (mTabId == 7) {
            fetchProductDetailList(UrlBuilder.getProductDetailUrl(getActivity(), mProductId));
        } else if (mTabId != 6)
            fetchProductDetailList(UrlBuilder.getProductUrl(getActivity(), mTabId, mProductId));
        // Options by index: 0 is the placeholder, 1 is "2" and 2 is "3". doAfterFetchProductDetail
        // selects index 1 when max_dispatch_time is 2 and index 2 otherwise. The adapter is set
        // before that reply can run, because Volley delivers responses on the main thread after
        // this method returns.
        ArrayList<String> spinShipData = new ArrayList<String>();
        spinShipData.add(getString(R.string.select_days));
        spinShipData.add("2");
        spinShipData.add("3");
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, spinShipData);
        mSpinShipInDays.setAdapter(adapter);


        // The back key pops every back-stack entry (POP_BACK_STACK_INCLUSIVE with a null name) and
        // consumes the event. Every other key is passed on.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    return true;
                } else
                    return false;
            }
        });
        return view;
    }

    /**
     * Requests offers for the product with a GET that still carries a JSON body from
     * getJsonCashbackAdd, which reads mProductDetail, so this must run after the detail has
     * loaded. An empty "codes" array hides the cashback card; a non-empty one is rendered by
     * afterCashbackData.
     */
    public void fetchCashbackDetail() {
        final String url = getCashBackUrl(mProductId);
        StringRequest stringRequest = new StringRequest(getActivity(), Request.Method.GET, url, new Response
                .Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null || !isAdded())
                    return;
                try {
                    Log.d("merchant_app", "response: " + response);
                    JSONObject responseObject = new JSONObject(response);
                    // getJSONArray throws when "codes" is missing. The catch below swallows that,
                    // and the card is left as it was.
                    JSONArray cashbackDataArray = responseObject.getJSONArray("codes");

                    if (cashbackDataArray.length() > 0) {
                        afterCashbackData(cashbackDataArray);
                    } else {
                        cvCashBack.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null || !isAdded())
                    return;
                // Only the error message is shown; nothing is retried.
                ToastUtils.showToast(getActivity(), error.getMessage());
            }
        });
        stringRequest.setBody(getJsonCashbackAdd().toString());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        stringRequest.setHeader(headers);
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * Offer-lookup body taken from the loaded product. brand_id is filled from the brand string on
     * the detail. If put throws, the catch returns whatever fields were added so far.
     */
    private JSONObject getJsonCashbackAdd() {
        JSONObject data = new JSONObject();
        try {
            data.put("parent_id", mProductDetail.parent_id);
            data.put("price", mProductDetail.price);
            data.put("merchant_id", mProductDetail.merchant_id);
            data.put("brand_id", mProductDetail.brand);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Body for adding the product from tab 6. price, MRP and SKU are sent as the strings in the
     * fields, template_id is the product's paytm_sku, SLA is always "1", and max_dispatch_time is
     * the selected spinner text, which isDataValid has already checked is not the placeholder.
     */
    private JSONObject getJsonPayloadAdd() {
        JSONObject data = new JSONObject();
        try {
            data.put("price", mSellingPriceText.getText().toString());
            data.put("mrp", mMrpText.getText().toString());
            data.put("sku", mEdtMerchantSKU.getEditableText().toString());
            data.put("template_id", mProductDetail.paytm_sku);
            data.put("vertical_id", String.valueOf(mVerticalId));
            data.put("SLA", "1");
            data.put("max_dispatch_time", mSpinShipInDays.getSelectedItem().toString());
            // The array is sent even when empty, which happens when neither extension flag is set.
            JSONArray diyContext = new JSONArray();
            if (isConfig_extension) {
                diyContext.put("config_extension");
            }
            if (isSellerExtension) {
                diyContext.put("seller_extension");
            }
            data.put("diyContext", diyContext);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Body for creating a variant from tab 7. It carries the stripped description, and the
     * dimension attribute only when doAfterFetchDimentions set mStringDefaultLabel. mSpinAttribute
     * and mSpinUnits point to the last row that addLable created, so only that row's choice is
     * sent; for a label "Size" the keys are "Size" and "Size Unit".
     */
    private JSONObject getJsonPayloadVarient() {
        JSONObject data = new JSONObject();
        try {
            data.put("price", mSellingPriceText.getText().toString());
            data.put("description", description);
            data.put("mrp", mMrpText.getText().toString());
            if (!Utils.isNullOrEmpty(mStringDefaultLabel)) {
                // getSelectedItem returns null when a spinner has no items. org.json's put with a
                // null value removes the key instead of storing null.
                data.put(mStringDefaultLabel, mSpinAttribute.getSelectedItem());
                data.put(mStringDefaultLabel + " Unit", mSpinUnits.getSelectedItem());
            }
            data.put("sku", mEdtMerchantSKU.getEditableText().toString());
            data.put("template_id", mProductDetail.paytm_sku);
            data.put("vertical_id", String.valueOf(mVerticalId));

            JSONArray diyContext = new JSONArray();
            if (isConfig_extension) {
                diyContext.put("config_extension");
            }
            if (isSellerExtension) {
                diyContext.put("seller_extension");
            }
            data.put("diyContext", diyContext);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Body for the tab 4 and 11 update. getData resets isMissingFields before calling this; a
     * mandatory spinner row with no selection sets the flag, and getData then refuses to send.
     * max_dispatch_time is parsed as an integer here, which works because isDataValid rejected the
     * placeholder item first.
     */
    private JSONObject getJsonPayloadQC() {
        JSONObject data = new JSONObject();
        try {

            data.put("price", mSellingPriceText.getText().toString());
            data.put("name", mEdtProductNameQc.getEditableText().toString());
            data.put("needAcceptance", true);
            data.put("mrp", mMrpText.getText().toString());
            data.put("sku", mEdtMerchantSKU.getEditableText().toString());
            data.put("template_id", mProductDetail.paytm_sku);
            data.put("vertical_id", String.valueOf(mVerticalId));
            data.put("override_price", "yes");
            data.put("max_dispatch_time", Integer.parseInt(mSpinShipInDays.getSelectedItem().toString()));


            if (isStandalone) {
                String length = "", breadth = "", height = "";

                // Rows in mLnrEditAttr come from three builders: createEditableAttributesView
                // (EditText tagged with its label), createBrandView (AutoCompleteTextView) and
                // addLableAdd for mandatory attributes (MultiSelectionSpinner). All of them use
                // the id spinAttribute, so the row type is read from the view's class.
                for (int i = 0; i < mLnrEditAttr.getChildCount(); i++) {
                    LinearLayout linearLayout = (LinearLayout) mLnrEditAttr.getChildAt(i);
                    View view = linearLayout.findViewById(R.id.spinAttribute);

                    if (view instanceof MultiSelectionSpinner) {
                        getSpinnerDataMandatory(linearLayout);
                    } else if (view instanceof AutoCompleteTextView) {
                        AutoCompleteTextView mAutoBrand = (AutoCompleteTextView) view;
                        // The brand comes from mBrandName, not from the field's text.
                        data.put("brand", mBrandName);
                    } else if (view instanceof EditText) {
                        EditText attrEditText = (EditText) view;
                        if (attrEditText != null) {
                            // The tag is the display label set in createEditableAttributesView.
                            // Weight is sent under the weight_lable key; every other tag is sent
                            // in lower case. Length, breadth and height are also kept in locals to
                            // build "dimensions".
                            if (attrEditText.getTag().toString().equalsIgnoreCase(getResources().getString(R.string.weight_text))) {
                                data.put(getResources().getString(R.string.weight_lable), attrEditText.getText().toString());
                            } else if (attrEditText.getTag().toString().equalsIgnoreCase(getResources().getString(R.string.length))) {
                                length = attrEditText.getText().toString();
                                data.put(attrEditText.getTag().toString().toLowerCase(), attrEditText.getText().toString());

                            } else if (attrEditText.getTag().toString().equalsIgnoreCase(getResources().getString(R.string.breadth))) {
                                breadth = attrEditText.getText().toString();
                                data.put(attrEditText.getTag().toString().toLowerCase(), attrEditText.getText().toString());

                            } else if (attrEditText.getTag().toString().equalsIgnoreCase(getResources().getString(R.string.height))) {
                                height = attrEditText.getText().toString();
                                data.put(attrEditText.getTag().toString().toLowerCase(), attrEditText.getText().toString());

                            } else
                                data.put(attrEditText.getTag().toString().toLowerCase(), attrEditText.getText().toString());

                        }
                    }
                }
                // Optional spinner rows are added to mHashMap too. The whole map is then copied
                // into the body, so a map entry overwrites any earlier key with the same name, and
                // a null selection removes that key.
                getSpinnerData(mLnrEditableNonManAttributeContainer);

                for (Map.Entry<String, String> entry : mHashMap.entrySet()) {
                    data.put(entry.getKey(), entry.getValue());
                }

                // dimensions is null (and so left out of the body) only when height is empty and
                // either length or breadth is empty. Otherwise the three values are joined with
                // "x": length "10", breadth "5", height "" gives "10x5x", and only height "7"
                // gives "xx7".
                if ((length.equals("") || breadth.equals("")) && height.equals("")) {
                    data.put("dimensions", null);
                } else {
                    data.put("dimensions", length + "x" + breadth + "x" + height);
                }
            }
            // The diyContext array is added only when isStandalone is false. For tabs 4 and 11,
            // doAfterFetchProductDetail has set it to true.
            if (!isStandalone) {
                JSONArray diyContext = new JSONArray();
                if (isConfig_extension) {
                    diyContext.put("config_extension");
                }
                if (isSellerExtension) {
                    diyContext.put("seller_extension");
                }
                data.put("diyContext", diyContext);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Binds every view this fragment uses and registers click listeners on the update button,
     * textShowDetails and text_warehouseDetails. It must run before manageVisibility and before
     * any reply handler touches these fields.
     */
    public void initViews(View view) {
        warehouseInfo = (TextView) view.findViewById(R.id.txvProductDesc);
        mImgProductImage = (NetworkImageView) view.findViewById(R.id.imgProductImage);
        mTxInputName = (TextInputLayout) view.findViewById(R.id.txInputName);
        mEdtProductNameQc = (EditText) view.findViewById(R.id.edtProductNameQc);
        mSpinShipInDays = (Spinner) view.findViewById(R.id.spinShipInDays);
        mTxvShipLable = (TextView) view.findViewById(R.id.txvShipLable);
        mViewShipDays = view.findViewById(R.id.viewShipDays);
        mTxvExisting = (TextView) view.findViewById(R.id.txvExisting);
        mSpinShipInDays = (Spinner) view.findViewById(R.id.spinShipInDays);
        mTxvLableImages = (TextView) view.findViewById(R.id.txvLableImages);
        mCheckApprove = (CheckBox) view.findViewById(R.id.checkApprove);
        mTxvCheckBelow = (TextView) view.findViewById(R.id.txvCheckBelow);
        mRltApproveCheck = (RelativeLayout) view.findViewById(R.id.rltApproveCheck);
        mLnrAttributes = (LinearLayout) view.findViewById(R.id.layoutAttributes);
        mLnrEditAttr = (LinearLayout) view.findViewById(R.id.lnrEditableAttributeContainer);
        mLnrEditableNonManAttributeContainer = (LinearLayout) view.findViewById(R.id.lnrEditableNonManAttributeContainer);
        mLnrImagesContainer = (LinearLayout) view.findViewById(R.id.lnrImagesContainer);
        mLnrQuantityContainer = (LinearLayout) view.findViewById(R.id.lnrQuantityContainer);
        mTxtSKULable = (TextInputLayout) view.findViewById(R.id.txtSKULable);
        mQuantityText = (EditText) view.findViewById(R.id.edtQuantity);
        mMrpText = (EditText) view.findViewById(R.id.edtMRP);
        mEdtMerchantSKU = (EditText) view.findViewById(R.id.edtMerchantSKU);
        mSellingPriceText = (EditText) view.findViewById(R.id.edtSellingPrice);
        mRelStatus = (RelativeLayout) view.findViewById(R.id.rel_status);
        mStatusText = (TextView) view.findViewById(R.id.text_active_inactive);
        mText_view_in_browser = (TextView) view.findViewById(R.id.text_view_in_browser);
        mTxvProductDetail = (TextView) view.findViewById(R.id.txvProductDetail);
        mSwitchActive = (SwitchCompat) view.findViewById(R.id.sb_use_long);
        mBtnUpdateDetails = (Button) view.findViewById(R.id.btnUpdaeDetails);
        lineWarrenty = view.findViewById(R.id.lineWarrenty);
        mLnrDescriptionContainer = (LinearLayout) view.findViewById(R.id.lnrDescriptionContainer);
        mTxvLableShippingDetails = (TextView) view.findViewById(R.id.txvLableShippingDetails);
        mTxvShippingDetails = (TextView) view.findViewById(R.id.txvShippingDetails);
        mTxvLableWarrentyDetails = (TextView) view.findViewById(R.id.txvLableWarrentyDetails);
        mTxvWarrentyDetails = (TextView) view.findViewById(R.id.txvWarrentyDetails);
        mCreditCardText = (TextView) view.findViewById(R.id.text_credit_card);
        mCODText = (TextView) view.findViewById(R.id.text_cod);
        mDebitCardText = (TextView) view.findViewById(R.id.text_debit_card);
        mNetBankingText = (TextView) view.findViewById(R.id.text_net_banking);
        mCreditStatusImage = (ImageView) view.findViewById(R.id.img_credit_card);
        mCodStatusImage = (ImageView) view.findViewById(R.id.img_cod);
        mDebitStatusImage = (ImageView) view.findViewById(R.id.img_debit_card);
        mNetBankingStatusImage = (ImageView) view.findViewById(R.id.img_net);
        mLnrMandatoryAttributeContainer = (LinearLayout) view.findViewById(R.id.lnrMandatoryAttributeContainer);
        textMerchantPayable = (TextView) view.findViewById(R.id.textMerchantPayable);
        relPayoutCalculation = (RelativeLayout) view.findViewById(R.id.relPayoutCalculator);
        cashBackDetailLayout = (LinearLayout) view.findViewById(R.id.cashBackDetailLayout);
        view.findViewById(R.id.textShowDetails).setOnClickListener(this);
        view.findViewById(R.id.text_warehouseDetails).setOnClickListener(this);
        mrpPencilImage = (ImageView) view.findViewById(R.id.mrpPencilImage);
        sellingPricePencilImage = (ImageView) view.findViewById(R.id.sellingPricePencilImage);

        // A recreated view starts without a payout dialog until loadPayoutCalculator builds a new
        // one.
        mShowDetailsDialog = null;
        mBtnUpdateDetails.setOnClickListener(this);

    }

    /**
     * Only the first offer is displayed, as two rows: the promo code, then customer_can followed
     * by the offer text. It uses the inflater field, which is set only after
     * doAfterFetchProductDetail has run.
     */
    private void afterCashbackData(JSONArray cashbackDataArray) {

        CashbackDetail[] cashbackDetail = new Gson().fromJson(cashbackDataArray.toString(), CashbackDetail[].class);

        createAttributesViewCashBack(inflater, getString(R.string.promo_label), cashbackDetail[0].code);
        String descriptionData = getString(R.string.customer_can) + " " + cashbackDetail[0].offerText;
        createAttributesViewCashBack(inflater, getString(R.string.promo_description_label), descriptionData);
    }

    /**
     * Shows the progress bar and requests the detail. On success, in order: the progress bar is
     * hidden, the views are filled, the scroll view is revealed, and the warehouse inventory is
     * requested with isFromEditStock false so that it only updates which fields are editable. Any
     * exception while filling the views is caught, which skips the later steps.
     */
    public void fetchProductDetailList(String url) {
        mProgressBar.setVisibility(View.VISIBLE);
        Log.d("merchant_app", "url data: " + url);
        GsonRequest<ProductDetailResponse> gsonRequest = new GsonRequest<>(getActivity(), url, ProductDetailResponse.class,
                new Response.Listener<ProductDetailResponse>() {
                    @Override
                    public void onResponse(ProductDetailResponse response) {
                        if (getActivity() == null || !isAdded())
                            return;
                        try {
                            mProgressBar.setVisibility(View.GONE);
                            doAfterFetchProductDetail(response);
                            scroll.setVisibility(View.VISIBLE);
                            getMultiWarehouseDataRequest(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
        VolleyWrapper.getRequestQueue().add(gsonRequest);
    }

    /**
     * Fetches a map from attribute label to ProductValues metadata. Non-standalone products go to
     * doAfterFetchDimentions together with the vertical attribute map (mData); standalone products
     * go to doAfterFetchDimentionsAdd, which reads mProductDetail instead.
     */
    private void fetchDimenstions(String url, final Map<String, String> mData) {
        StringRequest stringRequest = new StringRequest(getActivity(), Request.Method.GET, url, new Response
                .Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null || !isAdded())
                    return;
                try {
                    Gson gson = new Gson();
                    Map<String, ProductValues> result = gson.fromJson(response,
                            new TypeToken<Map<String, ProductValues>>() {
                            }.getType());

                    if (!isStandalone)
                        doAfterFetchDimentions(result, mData);
                    else
                        doAfterFetchDimentionsAdd(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * Appends a read-only "label:" and value row to mLnrAttributes. Rows appear in the order of
     * the calls.
     */
    private void createAttributesView(LayoutInflater mLayoutInflater, String lable, String data) {
        View view = mLayoutInflater.inflate(R.layout.layout_attributes, null);
        TextView txvLeft = (TextView) view.findViewById(R.id.txtLeft);
        TextView txvRight = (TextView) view.findViewById(R.id.txtRight);
        txvLeft.setText(lable + ":");
        txvRight.setText(data);
        mLnrAttributes.addView(view);
    }

    /**
     * Appends an editable text row. Its tag holds the label, which is how getJsonPayloadQC later
     * decides the JSON key for the text.
     */
    private void createEditableAttributesView(LayoutInflater mLayoutInflater, String lable, String data) {
        View view = mLayoutInflater.inflate(R.layout.layout_editable_attributes, null);
        EditText editText = (EditText) view.findViewById(R.id.spinAttribute);
        TextInputLayout hint = (TextInputLayout) view.findViewById(R.id.txInputName);
        editText.setText(data);
        editText.setTag(lable);
        hint.setHint(lable);
        mLnrEditAttr.addView(view);
    }

    /**
     * Same row layout as createAttributesView, but appended to the cashback card instead of the
     * attribute list.
     */
    private void createAttributesViewCashBack(LayoutInflater mLayoutInflater, String lable, String data) {
        View view = mLayoutInflater.inflate(R.layout.layout_attributes, null);
        TextView txvLeft = (TextView) view.findViewById(R.id.txtLeft);
        TextView txvRight = (TextView) view.findViewById(R.id.txtRight);
        txvLeft.setText(lable + ":");
        txvRight.setText(data);
        cashBackDetailLayout.addView(view);
    }

    /**
     * Adds an autocomplete brand row to the editable attributes, seeded with the current brand.
     * mAutoBrand and mBrandName always refer to the most recently created row.
     */
    private void createBrandView(LayoutInflater mLayoutInflater, String lable, String brand) {
        View view = mLayoutInflater.inflate(R.layout.layout_brand_view, null);
        mAutoBrand = (AutoCompleteTextView) view.findViewById(R.id.spinAttribute);
        mAutoBrand.setText(brand);
        mBrandName = brand;
        mAutoBrand.setAdapter(new CatalogBrandListAdapter(getActivity(), R.layout.layout_brand_auto));
        mAutoBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mBrandName = (String) adapterView.getItemAtPosition(position);
            }
        });
        mLnrEditAttr.addView(view);
    }

    /**
     * Fills the screen from a detail reply and records the ids, extension flags and loaded prices
     * that later requests need. It ends by building rows from the description, attributes and
     * payment options. For tabs 4 and 11 it also decides isStandalone, which chooses between
     * editable and read-only rows for weight, dimensions and brand.
     */
    public void doAfterFetchProductDetail(ProductDetailResponse productDetail) {
        mProductDetail = productDetail;
        // The fulfillment_service value is turned into a string and matched against the known
        // warehouses; a match marks the product as a warehouse product.
        WarehouseDetail warehouseDetail = Utils.getWarehouse(warehouseDetails, "" + mProductDetail.fulfillment_service);
        if (warehouseDetail != null) {
            warehouseInfo.setVisibility(View.GONE);
            isFromWarehouse = true;
            String text = "";
            // If the string resource contains "%%s", it is turned into "%s" so that String.format
            // inserts the warehouse name. Otherwise it is formatted as it is, where "%%" would
            // print a literal "%". warehouseInfo stays GONE in both branches.
            if (getString(R.string.warehouse_text_catalog).contains("%%s")) {
                text = getString(R.string.warehouse_text_catalog).replace("%%s", "%s");
            } else {
                text = getString(R.string.warehouse_text_catalog);
            }
            warehouseInfo.setText(String.format(text, warehouseDetail.name));
        } else {
            isFromWarehouse = false;
            warehouseInfo.setVisibility(View.GONE);
        }
        mVerticalId = productDetail.vertical_id;
        mCategoryId = productDetail.category_id;
        mParentId = productDetail.parent_id;
        isSellerExtension = productDetail.seller_extension;
        isConfig_extension = productDetail.config_extension;
        mText_view_in_browser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the product through an ACTION_VIEW intent whose URI ends with the product
                // id, and logs an analytics event first.
                String url = "market://details?id=com.example.store&url=storeapp://product?url=https://catalog.example/v1/mobile/product/" + productDetail.id;
                AnalyticsHelper.setAnalyticsDataEvent(getContext(), "seller_panel_add_product_view_product_clicked");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getActivity().startActivity(browserIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

        });
        try {
            // A max_dispatch_time of 2 selects "2" (index 1). Any other value, including 3 or 0,
            // selects "3" (index 2).
            if (productDetail.max_dispatch_time == 2) {
                mSpinShipInDays.setSelection(1);
            } else {
                mSpinShipInDays.setSelection(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (mTabId) {
            case 4:
            case 11:
                // isStandalone becomes true for tabs 4 and 11 whatever info.standalone holds.
                // Editable weight, dimensions and brand rows and the standalone QC payload
                // therefore apply to these tabs.
                if (productDetail.info.standalone) {
                    isStandalone = true;
                } else {
                    isStandalone = true;
                }
                mRelStatus.setVisibility(View.GONE);
                mEdtMerchantSKU.setText("" + productDetail.sku);
                mStatusText.setVisibility(View.INVISIBLE);
                mSwitchActive.setVisibility(View.INVISIBLE);
                break;
            case 0:
            case 1:
            case 2:
            case 8:
            case 9:
                mRelStatus.setVisibility(View.VISIBLE);

                mQuantityText.setHint(getString(R.string.quantity));
                // The loaded quantity is kept as text so doAfterUpdateProduct can tell whether the
                // user changed it.
                mTempQuantity = productDetail.inventory.qty + "";
                mQuantityText.setText(productDetail.inventory.qty + "");
                break;
            case 3:
            case 5:
                mRelStatus.setVisibility(View.GONE);
                mEdtMerchantSKU.setText("" + productDetail.sku);
                mStatusText.setVisibility(View.INVISIBLE);
                mSwitchActive.setVisibility(View.INVISIBLE);
                break;
            case 6:
            case 7:
                mRelStatus.setVisibility(View.GONE);
                mEdtMerchantSKU.setText("" + productDetail.sku);
                break;
        }
        // previousSP and previousSellingPrice both hold the loaded selling price, and previousMRP
        // the loaded MRP. onClick compares the edited values with these.
        mMrpText.setText(String.valueOf(productDetail.mrp));
        mSellingPriceText.setText(String.valueOf(productDetail.price));
        mTxvProductDetail.setText(String.valueOf(productDetail.name));
        mEdtProductNameQc.setText(String.valueOf(productDetail.name));
        previousSP = String.valueOf(productDetail.price);
        previousMRP = String.valueOf(productDetail.mrp);
        previousSellingPrice = String.valueOf(productDetail.price);
        ImageLoader imageLoader = VolleyWrapper.getImageLoader();
        mImgProductImage.setDefaultImageResId(R.drawable.ic_image_loading_detail);
        mImgProductImage.setImageUrl(productDetail.thumbnail, imageLoader);

        // Status 1 shows the active label and a checked switch; any other value shows inactive.
        // The switch is set before the listener below is attached, so this initial setChecked does
        // not send a status request.
        if (productDetail.status == 1) {
            mStatusText.setText(getString(R.string.active));
            mStatusText.setTextColor(Color.parseColor("#7CC576"));
            mSwitchActive.setChecked(true);
        } else {
            mStatusText.setText(getString(R.string.inactive));
            mStatusText.setTextColor(Color.parseColor("#F44336"));
            mSwitchActive.setChecked(false);
        }
        // Every user toggle sends a PUT to the product detail URL through enableOrDisableProduct.
        mSwitchActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String url = UrlBuilder.getProductDetailUrl(getActivity(), String.valueOf(mProductId));
                enableOrDisableProduct(url, mSwitchActive, isChecked);
            }
        });

        // Adds one thumbnail per resource. Tapping a thumbnail opens ImageSwitchActivity with the
        // full URL list and the position of the tapped image. An exception inside the loop stops
        // adding thumbnails but does not stop the rest of the method.
        try {
            if (productDetail.resource.size() != 0) {
                mTxvLableImages.setVisibility(View.VISIBLE);
                for (int i = 0; i < productDetail.resource.size(); i++) {
                    final Resource resource = productDetail.resource.get(i);
                    LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
                    View view = mLayoutInflater.inflate(R.layout.layout_product_image_details, null);
                    NetworkImageView mImgMultipleImages = (NetworkImageView) view.findViewById(R.id.imgMultipleImages);
                    // The image is also requested through imageLoader.get with ic_launcher as the
                    // loading and error image; setImageUrl on the next line binds the same URL to
                    // the view.
                    imageLoader.get(resource.value, ImageLoader.getImageListener(mImgMultipleImages,
                            R.drawable.ic_launcher, R.drawable.ic_launcher));
                    mImgMultipleImages.setImageUrl(resource.value, imageLoader);
                    mImgMultipleImages.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<String> imagesUrlList = new ArrayList<>();
                            for (int j = 0; j < productDetail.resource.size(); j++) {
                                imagesUrlList.add(productDetail.resource.get(j).value);
                            }
                            int selectPos = 0;
                            // The last index whose URL matches case-insensitively wins. If URLs a,
                            // b, a are shown, tapping either "a" opens position 2.
                            for (int j = 0; j < imagesUrlList.size(); j++) {
                                if (imagesUrlList.get(j).equalsIgnoreCase(resource.value)) {
                                    selectPos = j;
                                }
                            }
                            Intent intent = new Intent(getActivity(), ImageSwitchActivity.class);
                            intent.putStringArrayListExtra("imagesUrlList", imagesUrlList);
                            intent.putExtra("selectPosition", selectPos);
                            startActivity(intent);
                        }
                    });
                    mLnrImagesContainer.addView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigns the inflater field here; afterCashbackData and all the rows built below use it.
        inflater = (LayoutInflater) getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // The description is expected to be a JSON array of sections. br tags are removed before
        // parsing, and the stripped text is also kept in the description field that the variant
        // payload sends.
        if (!Utils.isNullOrEmpty(productDetail.description)) {
            description = productDetail.description;
            description = description.replace("<br>", "");
            description = description.replace("</br>", "");
            description = description.replace("<br/>", "");
            description = description.replace("</Br>", "");
            description = description.replace("</Br>", "");
            Gson gson = new Gson();
            String jsonString = description;
            ProductDetailDescription[] productDetailWarrenty = gson.fromJson(jsonString, ProductDetailDescription[].class);
            // A section is shown only when it has a title. Its HTML description and its attributes
            // follow as rows below the title.
            for (ProductDetailDescription detail : productDetailWarrenty) {
                if (!Utils.isNullOrEmpty(detail.title)) {
                    TextView txvTitle = (TextView) inflater.inflate(R.layout.text_bold, null);
                    txvTitle.setAllCaps(true);
                    txvTitle.setPadding(0, 20, 0, 20);
                    txvTitle.setText(detail.title);
                    mLnrDescriptionContainer.addView(txvTitle);

                    if (!Utils.isNullOrEmpty(detail.description)) {
                        TextView txvDescription = (TextView) inflater.inflate(R.layout.textview_description, null);
                        txvDescription.setText(Html.fromHtml(detail.description));
                        mLnrDescriptionContainer.addView(txvDescription);
                    }

                    if (detail.attributes != null && detail.attributes.size() != 0) {
                        Log.e("Attributes", detail.attributes.toString());
                        for (Map.Entry<String, Object> md : detail.attributes.entrySet()) {
                            String key = md.getKey();
                            String value = "";
                            if (md.getValue() != null)
                                value = md.getValue().toString();

                            // An attribute value that is a map prints as "{val=500, unit=ml}".
                            // Replacing "=" with ":" gives "{val:500, unit:ml}", which org.json
                            // parses because it accepts unquoted names and values, so the row
                            // shows "500 ml". If parsing fails, the row shows the text with the
                            // colons already substituted.
                            if (value.contains("{") && value.contains("=")) {
                                value = value.replace("=", ":");
                                try {
                                    JSONObject obj = new JSONObject(value);
                                    value = obj.getString("val");
                                    value = value + " " + obj.getString("unit");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            View view = inflater.inflate(R.layout.layout_attributes, null);
                            TextView txvLeft = (TextView) view.findViewById(R.id.txtLeft);
                            TextView txvRight = (TextView) view.findViewById(R.id.txtRight);
                            txvLeft.setText(key + ":");
                            txvRight.setText(Html.fromHtml(value));
                            mLnrDescriptionContainer.addView(view);
                        }
                    }
                }
            }
        }
        // The shipping label and text are shown only when return_policy_text is non-empty.
        if (!Utils.isNullOrEmpty(productDetail.return_policy_text)) {
            mTxvLableShippingDetails.setVisibility(View.VISIBLE);
            mTxvShippingDetails.setVisibility(View.VISIBLE);
            mTxvShippingDetails.setText(productDetail.return_policy_text);
        } else {
            mTxvLableShippingDetails.setVisibility(View.GONE);
            mTxvShippingDetails.setVisibility(View.GONE);
        }
        // warranty holds a JSON object whose warranty field is displayed. The divider line is
        // hidden only in the branch where there is no warranty.
        if (!Utils.isNullOrEmpty(productDetail.warranty)) {
            mTxvLableWarrentyDetails.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            String jsonString = productDetail.warranty;
            ProductDetailWarrenty productDetailWarrenty = gson.fromJson(jsonString, ProductDetailWarrenty.class);
            mTxvWarrentyDetails.setText(productDetailWarrenty.warranty);
            mTxvWarrentyDetails.setVisibility(View.VISIBLE);
        } else {
            lineWarrenty.setVisibility(View.GONE);
            mTxvLableWarrentyDetails.setVisibility(View.GONE);
            mTxvWarrentyDetails.setVisibility(View.GONE);
        }

        // Only the first category's name is shown, and only when it is non-empty.
        if (productDetail.category_info != null) {
            if (productDetail.category_info.get(0) != null) {
                if (!Utils.isNullOrEmpty(productDetail.category_info.get(0).category_name))
                    createAttributesView(inflater, getString(R.string.category_1), productDetail.category_info.get(0)
                            .category_name);
            }
        }
        if (!Utils.isNullOrEmpty(productDetail.sku)) {
            createAttributesView(inflater, getString(R.string.seller_sku_id_text), String.valueOf(productDetail.sku));
        }
        // A weight of 0 adds no row. When isStandalone is true the weight becomes an editable row
        // tagged weight_text, which getJsonPayloadQC reads back.
        if (productDetail.weight != 0) {
            if (isStandalone)
                createEditableAttributesView(inflater, getString(R.string.weight_text), String.valueOf(productDetail.weight));
            else
                createAttributesView(inflater, getString(R.string.weight_text), String.valueOf(productDetail.weight));
        }
        // Dimensions are stored as "LxBxH". "10x5x7" fills all three fields. For "10x5", the third
        // split throws, the catch leaves height empty, and all three editable rows are still
        // created.
        if (!Utils.isNullOrEmpty(productDetail.dimensions)) {
            if (isStandalone) {

                String length = "", breadth = "", height = "";
                try {
                    length = productDetail.dimensions.split("x")[0];
                    breadth = productDetail.dimensions.split("x")[1];
                    height = productDetail.dimensions.split("x")[2];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                createEditableAttributesView(inflater, getString(R.string.length), length);
                createEditableAttributesView(inflater, getString(R.string.breadth), breadth);
                createEditableAttributesView(inflater, getString(R.string.height), height);
            } else {
                createAttributesView(inflater, getString(R.string.dimensions_in_lbh), String.valueOf(productDetail.dimensions));
            }
        }
        // The brand is editable through the autocomplete row when isStandalone is true, and
        // read-only otherwise.
        if (!Utils.isNullOrEmpty(productDetail.brand)) {

            if (isStandalone)
                createBrandView(inflater, getString(R.string.brand), productDetail.brand);
            else
                createAttributesView(inflater, getString(R.string.brand), productDetail.brand);
        }

        createAttributesView(inflater, getString(R.string.shipping_charges), String.valueOf(productDetail.shipping_charge));
        // cancellable 1 shows yes and 0 shows no; any other value adds no row.
        if (productDetail.cancellable == 1) {
            createAttributesView(inflater, getString(R.string.is_cancelable), getString(R.string.yes));
        } else if (productDetail.cancellable == 0) {
            createAttributesView(inflater, getString(R.string.is_cancelable), getString(R.string.no));
        }
        // vertical_attributes maps a display label to an attribute key. Standalone tabs 4 and 11
        // hand it to fetchDimenstions. Tab 7 also fetches dimensions and, like the remaining tabs,
        // builds read-only rows here: with {"Colour":"color"} and attributes {"color":"Red"} the
        // row reads "Colour: Red".
        if (!Utils.isNullOrEmpty(productDetail.vertical_attributes)) {
            Map<String, String> mData = new Gson().fromJson(productDetail.vertical_attributes, Map.class);
            if (mData.size() != 0) {
                if ((mTabId == 4 || mTabId == 11) && isStandalone) {
                    String dimensionURL = UrlBuilder.getDimensionURL(mCategoryId, mVerticalId, getActivity());
                    fetchDimenstions(dimensionURL, mData);
                } else {
                    if (mTabId == 7) {
                        String dimensionVarientURL = UrlBuilder.getDimensionURL(mCategoryId, mVerticalId,
                                getActivity());
                        fetchDimenstions(dimensionVarientURL, mData);
                    }
                    Log.e("Log2", "log " + productDetail.attributes.toString());
                    if (productDetail.attributes.size() != 0) {
                        for (final Map.Entry<String, String> entry : mData.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            for (Map.Entry<String, Object> md : productDetail.attributes.entrySet()) {
                                String key2 = md.getKey();
                                String value2 = "";
                                if (md.getValue() != null)
                                    value2 = md.getValue().toString();
                                // Same map-to-"val unit" conversion as in the description section.
                                if (value2.contains("{") && value2.contains("=")) {

                                    value2 = value2.replace("=", ":");
                                    try {
                                        JSONObject obj = new JSONObject(value2);
                                        value2 = obj.getString("val");
                                        value2 = value2 + " " + obj.getString("unit");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // A row is created only when the attribute key matches the mapped
                                // key and the value is non-empty.
                                if (value.equals(key2) && !Utils.isNullOrEmpty(value2))
                                    createAttributesView(inflater, key, value2);
                            }
                        }
                    }
                }
            }
        }

        // Payment options

        if (productDetail.pay_type_supported.CC == 1) {
            // Each of CC, COD, DC and NB is shown with the supported colour and tick only when its
            // flag equals exactly 1; any other value gets the grey colour and cross.
            mCreditCardText.setTextColor(getResources().getColor(R.color.green_payment_status));
            mCreditStatusImage.setImageResource(R.drawable.tick);
        } else {
            mCreditCardText.setTextColor(getResources().getColor(R.color.grey_payment_status));
            mCreditStatusImage.setImageResource(R.drawable.cross);
        }
        if (productDetail.pay_type_supported.COD == 1) {
            mCODText.setTextColor(getResources().getColor(R.color.green_payment_status));
            mCodStatusImage.setImageResource(R.drawable.tick);
        } else {
            mCODText.setTextColor(getResources().getColor(R.color.grey_payment_status));
            mCodStatusImage.setImageResource(R.drawable.cross);
        }
        if (productDetail.pay_type_supported.DC == 1) {
            mDebitCardText.setTextColor(getResources().getColor(R.color.green_payment_status));
            mDebitStatusImage.setImageResource(R.drawable.tick);
        } else {
            mDebitCardText.setTextColor(getResources().getColor(R.color.grey_payment_status));
            mDebitStatusImage.setImageResource(R.drawable.cross);
        }
        if (productDetail.pay_type_supported.NB == 1) {
            mNetBankingText.setTextColor(getResources().getColor(R.color.green_payment_status));
            mNetBankingStatusImage.setImageResource(R.drawable.tick);
        } else {
            mNetBankingText.setTextColor(getResources().getColor(R.color.grey_payment_status));
            mNetBankingStatusImage.setImageResource(R.drawable.cross);
        }
    }

    /**
     * Asks for the payout breakdown of this product. The lmd_address preference becomes "1" only
     * when it is exactly "1" and "0" otherwise; for example, a stored "yes" is sent as "0". The
     * current time in milliseconds goes in the date parameter.
     */
    private void getPayoutCalculation() {
        String isLmd = AppSharedPreference.getString("lmd_address", "", getActivity());
        long millis = System.currentTimeMillis();
        isLmd = isLmd.equals("1") ? isLmd : "0";
        String api = GTMLoader.getInstance(getActivity().getApplicationContext()).getAPI_CALCULATE_PAYOUT
                () + "product_id=" + mProductId + "&date=" + String.valueOf(millis) + "&is_lmd=" + isLmd;
        String url = UrlBuilder.getApiUrl(getActivity(), api);
        StringRequest stringRequest = new StringRequest(getActivity(), Request.Method.GET, url, new Response
                .Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null || !isAdded())
                    return;
                // This check matches text: a body containing "error" anywhere, even inside a
                // value, is not passed to loadPayoutCalculator. Errors reported by Volley are
                // ignored.
                if (!response.contains("error")) {
                    loadPayoutCalculator(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * Fills the payout summary and builds, but does not show, a breakdown dialog stored in
     * mShowDetailsDialog. The breakdown lists each commission, then service tax, the expected
     * payout and a disclaimer. Any missing key throws, is caught and printed, and the dialog stays
     * as it was before.
     */
    private void loadPayoutCalculator(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            // The summary rounds merchant_payable to a whole number (245.6 shows as 246), while
            // the expected-payout row in the dialog shows it through Utils.formatNumber.
            String merchantPayable = getString(R.string.curr) + Math.round(jObject.getDouble("merchant_payable"));
            textMerchantPayable.setText(merchantPayable);

            LayoutInflater layoutInflater = getActivity().getLayoutInflater();
            View dialogView = layoutInflater.inflate(R.layout.layout_payout_calculation_dialog, null);
            final LinearLayout linCalculation = (LinearLayout) dialogView.findViewById(R.id.linCalcalation);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.selling_price_s) + " " + getString(R.string.curr) + jObject.getString
                    ("price"));

            builder.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });

            JSONArray commissionArray = jObject.getJSONArray("commissions");

            for (int i = 0; i < commissionArray.length(); i++) {
                JSONObject obj = commissionArray.getJSONObject(i);
                View view = getActivity().getLayoutInflater().inflate(R.layout
                        .list_item_payout_calculation, null);

                // Only the first commission is marked with "*", which matches the starred
                // disclaimer added at the end of the list.
                if (i == 0) {
                    TextView textCommissionDescription = (TextView) view.findViewById(R.id.text_commission_desce);
                    textCommissionDescription.setText(obj.getString("description") + "*");
                } else {
                    TextView textCommissionDescription = (TextView) view.findViewById(R.id.text_commission_desce);
                    textCommissionDescription.setText(obj.getString("description"));
                }
                TextView textCommissionValue = (TextView) view.findViewById(R.id.text_commission_value);
                double detailedCommission = obj.getDouble("revenue");
                textCommissionValue.setText(getString(R.string.curr) + Utils.formatNumber(detailedCommission));
                linCalculation.addView(view);

            }

            View service_tax = getActivity().getLayoutInflater().inflate(R.layout
                    .list_item_payout_calculation, null);

            TextView textCommissionDesce = (TextView) service_tax.findViewById(R.id.text_commission_desce);
            textCommissionDesce.setText(getString(R.string.service_tax_text));

            TextView textCommissionValue = (TextView) service_tax.findViewById(R.id.text_commission_value);
            double service_tax_value = jObject.getDouble("service_tax");
            textCommissionValue.setText(this.getString(R.string.curr) + Utils.formatNumber(service_tax_value));
            linCalculation.addView(service_tax);
            /**
             *   Expected payout
             */
            View expected_PO = getActivity().getLayoutInflater().inflate(R.layout
                    .list_item_payout_calculation, null);

            TextView textCommissionDesc = (TextView) expected_PO.findViewById(R.id.text_commission_desce);
            textCommissionDesc.setText(getString(R.string.expected_payouts) + "*");

            textCommissionValue = (TextView) expected_PO.findViewById(R.id.text_commission_value);
            double finalPrice = (jObject.getDouble("merchant_payable"));
            textCommissionValue.setText(getString(R.string.curr) + Utils.formatNumber(finalPrice));
            linCalculation.addView(expected_PO);

            View disclaimer = getActivity().getLayoutInflater().inflate(R.layout
                    .list_item_payout_calculation, null);
            TextView textCommissionDesc12 = (TextView) disclaimer.findViewById(R.id.text_commission_desce);
            // The disclaimer label and text use two different HTML font colours; the value column
            // of this row is left blank.
            String disclaimerText = "<font color=#000000>*" + getString(R.string.disclaimer) +
                    " </font> <font color=#7f7f7f> " + getResources().getString(R.string.payout_calculator_disclaimer) + "</font>";
            Spanned sp = Html.fromHtml(disclaimerText);
            textCommissionDesc12.setText(sp);
            TextView textCommissionDesc1 = (TextView) disclaimer.findViewById(R.id.text_commission_value);
            textCommissionDesc1.setText("");
            linCalculation.addView(disclaimer);
            builder.setView(linCalculation);
            mShowDetailsDialog = builder.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a form-encoded PUT with the session cookie through Volley's own StringRequest. The
     * status parameter is worked out from the label at the time the request is built: an inactive
     * label sends 1, anything else sends 0. The label is flipped only after a success reply, which
     * also posts RefreshCatalogEvent so the list can reload.
     */
    public void enableOrDisableProduct(final String url, final SwitchCompat switchView, final boolean isChecked) {
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox
                .StringRequest(Request.Method.PUT, url, new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || !isAdded())
                            return;
                        try {

                            AnalyticsHelper.logEvent("UI Actions", "Active/Inactive toggle click", "Catalog Status change");
                            if (mStatusText.getText().toString().equalsIgnoreCase(getString(R.string.inactive))) {
                                mStatusText.setText(getString(R.string.active));
                                mStatusText.setTextColor(Color.parseColor("#7CC576"));
                            } else {
                                mStatusText.setText(getString(R.string.inactive));
                                mStatusText.setTextColor(Color.parseColor("#F44336"));
                            }
                            Utils.getOttoBusInstance().post(new RefreshCatalogEvent(true));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() == null || !isAdded())
                        return;

                }
            }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The cookie value comes from the "ff.sid" preference. If nothing is stored, the
                // default is null and the header carries the text "null".
                headers.put("Cookie", "ff.sid=" + AppSharedPreference.getString("ff.sid", null, getActivity()) + ";");
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                if (mStatusText.getText().toString().equalsIgnoreCase(getString(R.string.inactive))) {
                    params.put("status", String.valueOf(1));

                } else {
                    params.put("status", String.valueOf(0));
                }
                return params;
            }
        };

        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * The update button's meaning depends on the tab. Tabs 6, 4, 11 and 7 validate and send
     * directly; tabs 0, 1, 2, 8 and 9 need two taps (unlock, then submit); any other tab falls
     * through to the payout screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUpdaeDetails:
                if (mTabId == 6) {
                    if (isDataValid()) {
                        AnalyticsHelper.setNewAnalyticsDataEvent(getActivity(), "seller_panel_add_product_add_to_catalogue_clicked", "add_to_catalog_source", "Product Page");
                        getData(ACTION_ADD_PRODUCT_DETAIL);
                    }
                    return;
                } else if (mTabId == 4 || mTabId == 11) {
                    if (isDataValid()) {
                        AnalyticsHelper.logEvent("UI Actions", "Catalog edit", "Catalog- Edit product details");
                        getData(ACTION_UPDATE_PRODUCT_DETAIL_FROM_QC);
                    }
                    return;
                } else if (mTabId == 7) {
                    if (isDataValid()) {
                        AnalyticsHelper.setNewAnalyticsDataEvent(getActivity(), "seller_panel_add_product_add_new_variant_clicked", "add_new_variant_source", "Product Page");
                        getData(ACTION_ADD_VARIENT);
                    }
                    return;
                } else if (mTabId == 8 || mTabId == 9 ||
                        mTabId == 2 || mTabId == 0 ||
                        mTabId == 1) {

                    // First tap: SKU and selling price are unlocked, and the button is relabelled
                    // update_details, so the next tap skips this block and submits.
                    if (mBtnUpdateDetails.getText().toString().equalsIgnoreCase(getString(R.string.edit_product_detail))) {
                        isEditProduct = true;
                        isEditWarehouse = true;
                        enableEditText(mEdtMerchantSKU);
                        sellingPricePencilImage.setVisibility(View.VISIBLE);
                        enableEditText(mSellingPriceText);
                        // For a warehouse product, quantity and MRP are locked because stock is
                        // managed per warehouse. The isMrpEditable branch below runs afterwards,
                        // so it makes the final decision about MRP.
                        if (Utils.getWarehouse(warehouseDetails, "" + mProductDetail.fulfillment_service) != null) {
                            disableEditText(mQuantityText);
                            disableEditText(mMrpText);
                        }
                        if (isMrpEditable) {
                            disableEditText(mMrpText);
                        } else {
                            mrpPencilImage.setVisibility(View.VISIBLE);
                            enableEditText(mMrpText);
                        }
                        mBtnUpdateDetails.setText(getString(R.string.update_details));
                        mBtnUpdateDetails.setTextColor(Color.WHITE);
                        mBtnUpdateDetails.setBackgroundColor(getResources().getColor(R.color.paytm_blue));
                        return;
                    }
                    if (isDataValid()) {
                        isEditProduct = false;
                        String currentSP = mSellingPriceText.getText().toString();
                        // When Utils.checkHalfDataGreater reports true for the loaded and the new
                        // selling price, a warning is shown and nothing is sent.
                        if(Utils.checkHalfDataGreater(previousSellingPrice, currentSP)){
                            showErrorDialog(getString(R.string.alert_text), getString(R.string.selling_price_greater_text));
                            return;
                        }
                        AnalyticsHelper.logEvent("UI Actions", "Catalog edit", "Catalog- Edit product details");
                        // If Utils.isPriceApproveUpdate flags either the selling price or the MRP
                        // change, the user must approve first. Approving checks mCheckApprove,
                        // which adds override_price to the request.
                        boolean isShowApproveDialogSP = Utils.isPriceApproveUpdate(previousSP, currentSP);
                        boolean isShowApproveDialogMRP = Utils.isPriceApproveUpdate(previousMRP, mMrpText.getEditableText().toString());

                        if (isShowApproveDialogSP || isShowApproveDialogMRP) {
                            showApprovePriceDialog(getString(R.string.incorrect_data_text), getString(R.string.check_update_price_approval_text), getContext());
                        } else {
                            getData(ACTION_UPDATE_PRODUCT_DETAIL);
                        }
                    }
                    return;

                }
                // Reached only by tab ids that no branch above handles.
                calculateExpectedPayout();
                break;
            case R.id.textShowDetails:
                calculateExpectedPayout();
                break;
            case R.id.text_warehouseDetails:
                getMultiWarehouseDataRequest(true);
                break;
            default:
                break;
        }

    }

    /**
     * Uses the framework AlertDialog with the given context. Approve checks the hidden checkbox
     * before calling getData, so getParams includes override_price. Cancel sends nothing and
     * leaves the checkbox as it was.
     */
    private void showApprovePriceDialog(String heading, String data, Context context) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage(data);
        builder.setTitle(heading);
        builder.setPositiveButton(context.getString(R.string.approve_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mCheckApprove.setChecked(true);
                getData(ACTION_UPDATE_PRODUCT_DETAIL);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.create().show();
    }

    /**
     * Sends one of four requests, chosen by action, after checking that the network is enabled;
     * without a network only a toast is shown. ACTION_UPDATE_PRODUCT_DETAIL sends form fields; the
     * add, QC and variant actions send JSON bodies built from the current fields. Each path shows
     * a progress dialog that its reply or error handler dismisses.
     */
    public void getData(final int action) {
        if (!Utils.isNetworkEnabled(getActivity())) {
            ToastUtils.showToast(getActivity(), getString(R.string.error_heading));
            return;
        }
        switch (action) {
            // PUT of form fields to the tab-specific product URL with the session cookie. An error
            // reply's body is also passed to doAfterUpdateProduct, so the server's error JSON is
            // shown through Utils.showErrorMessageEdit.
            case ACTION_UPDATE_PRODUCT_DETAIL:
                final ProgressDialog progressDialog = Utils.showProgressDialog(getActivity(), null, null);
                RequestQueue queue = VolleyWrapper.getRequestQueue();
                Log.d("update url :", UrlBuilder.getProductUrl(getActivity(), mTabId, mProductId));
                com.android.volley.toolbox.StringRequest
                        stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.PUT,
                        UrlBuilder.getProductUrl(getActivity(), mTabId, mProductId),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (getActivity() == null || !isAdded())
                                    return;
                                try {
                                    progressDialog.dismiss();

                                    doAfterUpdateProduct(response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (getActivity() == null || !isAdded())
                                    return;
                                try {
                                    progressDialog.dismiss();
                                    NetworkResponse response = error.networkResponse;
                                    String json = new String(response.data);
                                    Log.d("errror response", new String(response.data));
                                    if (response != null && response.data != null) {
                                        doAfterUpdateProduct(new String(response.data));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Cookie", "ff.sid=" + AppSharedPreference.getString("ff.sid", null, getActivity()) + ";");
                        Log.d("update header params", headers.toString());
                        return headers;
                    }

                    // qty is sent only when the product is not from a warehouse. status follows
                    // the switch position (checked gives 1), and override_price is added only
                    // after price approval.
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        if (!isFromWarehouse) {
                            params.put("qty", mQuantityText.getText().toString());
                        }
                        params.put("price", mSellingPriceText.getText().toString());
                        params.put("mrp", mMrpText.getText().toString());
                        if (mCheckApprove.isChecked()) {
                            params.put("override_price", "yes");
                        }
                        int state = mSwitchActive.isChecked() ? 1 : 0;
                        params.put("status", String.valueOf(state));
                        Log.d("update parameters", params.toString());
                        return params;
                    }
                };
                queue.add(stringRequest);
                break;

            // Adds the product by POSTing the getJsonPayloadAdd body as JSON; the reply text is
            // judged by doAfterCreateProduct.
            case ACTION_ADD_PRODUCT_DETAIL:
                final ProgressDialog progressDialogDetail = Utils.showProgressDialog(getActivity(), null, null);
                String url = UrlBuilder.getCreateProductURL(getActivity());
                StringRequest stringRequestDetail = new StringRequest(getActivity(), Request
                        .Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (getActivity() == null || !isAdded())
                                    return;
                                try {
                                    progressDialogDetail.dismiss();
                                    doAfterCreateProduct(response);
                                    Log.d("merchant_app", "response: " + response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null || !isAdded())
                            return;
                        progressDialogDetail.dismiss();
                        ToastUtils.showToast(getActivity(), error.getMessage());

                    }
                });
                stringRequestDetail.setBody(getJsonPayloadAdd().toString());
                HashMap<String, String> headersDetail = new HashMap<>();
                headersDetail.put("Content-Type", "application/json");
                stringRequestDetail.setHeader(headersDetail);
                VolleyWrapper.getRequestQueue().add(stringRequestDetail);
                break;

            // The flag is cleared first because building the payload may set it through
            // getSpinnerDataMandatory. If a mandatory attribute has no selection, only a toast is
            // shown and no request is sent.
            case ACTION_UPDATE_PRODUCT_DETAIL_FROM_QC:
                isMissingFields = false;
                String postData = getJsonPayloadQC().toString();
                if (isMissingFields) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.some_fields_are_missing));

                } else {
                    final ProgressDialog progressDialogQC = Utils.showProgressDialog(getActivity(), null, null);
                    StringRequest stringRequestQC = new StringRequest(getActivity(), Request
                            .Method.PUT, UrlBuilder.getCreateProductURLQC(getActivity(), mProductId),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    if (getActivity() == null || !isAdded())
                                        return;
                                    try {
                                        progressDialogQC.dismiss();
                                        doAfterUpdateProduct(response);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (getActivity() == null || !isAdded())
                                return;
                            progressDialogQC.dismiss();
                        }
                    });
                    stringRequestQC.setBody(postData);
                    Map<String, String> headersQC = new HashMap<>();
                    headersQC.put("Content-Type", "application/json");
                    stringRequestQC.setHeader(headersQC);
                    VolleyWrapper.getRequestQueue().add(stringRequestQC);
                }
                break;

            case ACTION_ADD_VARIENT:
                // onClick calls this only after isDataValid, which already rejects an MRP below
                // the price. The request below is built whatever this comparison finds.
                int mrpPert = Integer.parseInt(mMrpText.getText().toString());
                int sprPert = Integer.parseInt(mSellingPriceText.getText().toString());
                if (mrpPert < sprPert) {
                    showErrorDialog(getString(R.string.error), getString(R.string.mrp_should_be_greater_than_price));
                }
                final ProgressDialog progressDialogVar = Utils.showProgressDialog(getActivity(), null, null);
                StringRequest stringRequestVar = new StringRequest(getActivity(), Request
                        .Method.POST, UrlBuilder.getCreateProductURLExisting(getActivity()),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (getActivity() == null || !isAdded())
                                    return;
                                try {
                                    progressDialogVar.dismiss();
                                    doAfterCreateProduct(response);
                                    Log.d("merchant_app", "response: " + response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null || !isAdded())
                            return;
                        progressDialogVar.dismiss();
                        ToastUtils.showToast(getActivity(), error.getMessage());

                    }
                });
                stringRequestVar.setBody(getJsonPayloadVarient().toString());
                HashMap<String, String> headersVar = new HashMap<>();
                headersVar.put("Content-Type", "application/json");
                stringRequestVar.setHeader(headersVar);
                VolleyWrapper.getRequestQueue().add(stringRequestVar);
                break;
        }

    }

    /**
     * Looks for a vertical attribute whose key equals a metadata name marked isDimension, and
     * records that name as mStringDefaultLabel. With a parent product, the parent's variants are
     * fetched to list the existing values; otherwise the spinner is inflated directly and flag is
     * cleared. The break leaves only the inner loop, so each dimension match runs and the label
     * ends as the last one.
     */
    private void doAfterFetchDimentions(final Map<String, ProductValues> values, final Map<String,
            String> mData) {
        boolean flag = true;
        for (Map.Entry<String, ProductValues> entry : values.entrySet()) {
            ProductValues value = entry.getValue();
            if (value != null) {
                for (Map.Entry<String, String> entryAttribute : mData.entrySet()) {
                    String attributeKey = entryAttribute.getKey();
                    String attributeValue = entryAttribute.getValue();
                    if (!value.name.equals(attributeKey)
                            || !value.isDimension)
                        continue;
                    mStringDefaultLabel = value.name;
                    if (mParentId != 0) {
                        fetchCategoryBasedData(value);
                    } else {
                        mTxvExisting.setVisibility(View.GONE);
                        inflateLayout(value);
                        flag = false;
                    }
                    break;
                }
            }
        }

        // With no dimension attribute, the existing-values text is hidden. When a parent fetch is
        // pending (flag still true), it is shown now and doafterFetchCat decides later whether it
        // stays visible.
        if (Utils.isNullOrEmpty(mStringDefaultLabel)) {
            mTxvExisting.setVisibility(View.GONE);
        } else if (flag) {
            mTxvExisting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the parent product's detail as raw text so doafterFetchCat can read its variants.
     */
    private void fetchCategoryBasedData(final ProductValues values) {
        String dimensionURL = UrlBuilder.getProductDetailUrl(getActivity(), String.valueOf(mParentId));
        StringRequest stringRequest = new StringRequest(getActivity(), Request.Method.GET, dimensionURL, new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || !isAdded())
                            return;
                        try {
                            doafterFetchCat(response, values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null
        );
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * Appends each variant's value for the lowercased attribute name to the existing text. With
     * label text "T" and variants S and M, the text becomes "T S ,M". If no value was appended,
     * the text is hidden. The spinner row is added only when the reply has a "variants" array.
     */
    private void doafterFetchCat(String response, ProductValues pValues) {
        String existing = mTxvExisting.getText().toString();
        String existingTemp = mTxvExisting.getText().toString();
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.has("variants")) {
                boolean mFlag = true;
                JSONArray variantArray = obj.getJSONArray("variants");
                for (int i = 0; i < variantArray.length(); i++) {
                    JSONObject object = variantArray.getJSONObject(i);
                    if (object.has("attributes")) {

                        JSONObject attributes = object.getJSONObject("attributes");
                        String key = pValues.name.toLowerCase();
                        if (attributes.has(key)) {
                            String value = attributes.getString(key);

                            if (!mFlag)
                                existing = existing + " ," + value;
                            else {
                                existing = existing + " " + value;
                                mFlag = false;
                            }
                        }

                    }
                }
                mTxvExisting.setText(existing);
                if (existingTemp.equals(existing)) {
                    mTxvExisting.setVisibility(View.GONE);
                } else {
                    mTxvExisting.setVisibility(View.VISIBLE);
                }
                inflateLayout(pValues);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the mandatory container and adds one spinner row, with units, for the dimension.
     */
    private void inflateLayout(ProductValues value) {
        mLnrMandatoryAttributeContainer.setVisibility(View.VISIBLE);
        addLable(value.name, value.values, value.unit, mLnrMandatoryAttributeContainer);

    }


    /**
     * Repoints mSpinAttribute and mSpinUnits to the newly added row, which getJsonPayloadVarient
     * later reads. The unit spinner is shown only when units exist.
     */
    private void addLable(String lable, ArrayList<String> items, ArrayList<String> unit, LinearLayout llType) {
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View v = mLayoutInflater.inflate(R.layout.layout_linear_attribute_container, null);
        TextView lableTxt = (TextView) v.findViewById(R.id.txvLable);
        mSpinAttribute = (Spinner) v.findViewById(R.id.spinAttribute);
        mSpinUnits = (AppCompatSpinner) v.findViewById(R.id.spinUnit);
        lableTxt.setText(lable);
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, items);
        mSpinAttribute.setAdapter(adapter);
        if (unit != null && unit.size() != 0) {
            mSpinUnits.setVisibility(View.VISIBLE);
            ArrayAdapter units = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, unit);
            mSpinUnits.setAdapter(units);
        }
        llType.addView(v);
    }

    /**
     * The reply must be a JSON object; otherwise JSONException reaches the caller's catch. Without
     * an "error" key, a quantity change is logged, a toast is shown, RefreshCatalogEvent is posted
     * and the activity is finished. With one, the reply goes to Utils.showErrorMessageEdit.
     */
    private void doAfterUpdateProduct(String response) throws JSONException {
        JSONObject demo = new JSONObject(response);
        if (!demo.has("error")) {
            if (!mQuantityText.getText().toString().equals(mTempQuantity))
                AnalyticsHelper.logEvent("UI Actions", "Quantity update", "Catalog quantity update");
            ToastUtils.showToast(getActivity(), getString(R.string.product_updated_succ));
            Utils.getOttoBusInstance().post(new RefreshCatalogEvent(true));
            getActivity().finish();
        } else {
            Utils.showErrorMessageEdit(getActivity(), response);
        }
    }

    /**
     * Success is a reply equal to "OK" ignoring case, or a reply containing the substring res":".
     * Either one shows its toast, posts the finish, refresh and add events, and finishes the
     * activity; any other text goes to Utils.showErrorMessage.
     */
    private void doAfterCreateProduct(String response) {

        if (response.equalsIgnoreCase("OK")) {
            ToastUtils.showToast(getActivity(), getString(R.string.product_submitted_for_qc));
            Utils.getOttoBusInstance().post(new FinishLastScreenEvent());
            Utils.getOttoBusInstance().post(new RefreshCatalogEvent());
            Utils.getOttoBusInstance().post(new AddProductEvent());
            getActivity().finish();
        } else if (response.contains("res\":\"")) {
            ToastUtils.showToast(getActivity(), getString(R.string.your_new_product_request));
            Utils.getOttoBusInstance().post(new FinishLastScreenEvent());
            Utils.getOttoBusInstance().post(new RefreshCatalogEvent());
            Utils.getOttoBusInstance().post(new AddProductEvent());
            getActivity().finish();
        } else {
            Utils.showErrorMessage(getActivity(), response);
        }
    }

    /**
     * For each metadata entry with show == 1, finds the product attribute with the same key and a
     * non-empty value. It turns that value into a display string and a selection set, then adds a
     * row to the mandatory or optional container. The break keeps it to one row per metadata
     * entry.
     */
    private void doAfterFetchDimentionsAdd(Map<String, ProductValues> result) {
        for (Map.Entry<String, ProductValues> entry : result.entrySet()) {
            ProductValues productValues = entry.getValue();
            String productValueLabel = entry.getKey();
            if (productValues == null || productValues.show != 1) {
                continue;
            }
            // A product with no attributes adds no rows.
            if (mProductDetail.attributes.size() == 0) {
                continue;
            }
            for (Map.Entry<String, Object> md : mProductDetail.attributes.entrySet()) {
                String key2 = md.getKey();
                String value = "";
                if (md.getValue() != null)
                    value = md.getValue().toString();
                if (!productValueLabel.equals(key2) || Utils.isNullOrEmpty(value))
                    continue;
                Set<String> selectedVar = new HashSet<>();
                // A dimension keeps "val unit" through getObjectValue; other map values keep only
                // "val".
                if (value.contains("{") && value.contains("=")) {
                    if (productValues.isDimension) {
                        value = getObjectValue(value);
                    } else {
                        value = value.replace("=", ":");
                        try {
                            value = new JSONObject(value).getString("val");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Several values are stored joined by ";". "Red;Blue" gives the selection {Red,
                // Blue} and the display text "Red, Blue".
                if (value.contains(";")) {
                    String[] items = value.split(";");
                    for (String var : items) {
                        selectedVar.add(var);
                    }
                    value = value.replace(";", ", ");
                } else {
                    selectedVar.add(value);
                }
                if (productValues.mandatory == 1)
                    addLableAdd(productValues.name, value, productValues.values, productValues.unit,
                            productValues.isDimension, mLnrEditAttr, selectedVar);
                else
                    addLableAdd(productValues.name, value, productValues.values, productValues.unit,
                            productValues.isDimension, mLnrEditableNonManAttributeContainer, selectedVar);
                break;
            }
        }
    }

    /**
     * Turns a map printed as "{val=5, unit=kg}" into "5 kg". If parsing fails, it returns the text
     * with "=" already replaced by ":".
     */
    private String getObjectValue(String value) {
        String finalValue = value.replace("=", ":");
        try {
            JSONObject obj = new JSONObject(finalValue);
            finalValue = obj.getString("val");
            finalValue = finalValue + " " + obj.getString("unit");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalValue;
    }

    /**
     * A dimension becomes a read-only row in mLnrAttributes, not in llType. Anything else becomes
     * a labelled multi-select spinner in llType, pre-set to the given selection. This uses
     * mLayoutInflater from onCreateView and repoints mSpinUnits to the new row.
     */
    private void addLableAdd(String lable, String selectedValue, final ArrayList<String> items, ArrayList<String> unit,
                             boolean isDimension, LinearLayout llType, Set<String> mSelectedList) {
        if (isDimension)
            createAttributesView(mLayoutInflater, lable, selectedValue);
        else {
            View v = mLayoutInflater.inflate(R.layout.multiple_choice_spinner, null);
            TextView txvLable = (TextView) v.findViewById(R.id.txvLable);
            MultiSelectionSpinner multiSelectionSpinner = (MultiSelectionSpinner) v.findViewById(R.id.spinAttribute);
            txvLable.setText(lable);
            mSpinUnits = (AppCompatSpinner) v.findViewById(R.id.spinUnit);
            // The selection listener does nothing; getSpinnerData and getSpinnerDataMandatory read
            // the choices later through getSelectedItems.
            multiSelectionSpinner.setItems(items, getResources().getString(R.string.select_item), new
                    MultiSelectionSpinner.MultiSpinnerListener() {
                        @Override
                        public void onItemsSelected(boolean[] selected) {
                        }
                    }, selectedValue, mSelectedList);

            if (unit != null && unit.size() != 0) {
                mSpinUnits.setVisibility(View.VISIBLE);
                ArrayAdapter units = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, unit);
                mSpinUnits.setAdapter(units);
            }
            llType.addView(v);
        }
    }

    /**
     * Reads every multi-select row in the container into mHashMap, joining several choices with
     * ";" in the set's iteration order. An empty selection stores null, which removes the key when
     * it is copied into the JSON body. A unit is stored only when the unit spinner has child
     * views, which a spinner with no adapter does not have.
     */
    public HashMap<String, String> getSpinnerData(LinearLayout linearLayout) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            LinearLayout linearLayoutEdit = (LinearLayout) linearLayout.getChildAt(i);
            View view = linearLayoutEdit.findViewById(R.id.spinAttribute);
            TextView txvLable = (TextView) linearLayoutEdit.findViewById(R.id.txvLable);
            if (view instanceof MultiSelectionSpinner) {
                MultiSelectionSpinner mAttributeSelectionSpinner = (MultiSelectionSpinner) view;
                Set<String> selectedList = mAttributeSelectionSpinner.getSelectedItems();
                String selectedItem = null;
                if (selectedList != null && selectedList.size() != 0) {
                    for (String itemList : selectedList) {
                        if (selectedItem == null)
                            selectedItem = itemList;
                        else
                            selectedItem = selectedItem + ";" + itemList;
                    }
                }
                mHashMap.put(txvLable.getText().toString(), selectedItem);
                AppCompatSpinner mUnitSpinner = (AppCompatSpinner) linearLayoutEdit.findViewById(R.id.spinUnit);

                if (mUnitSpinner != null && mUnitSpinner.getChildCount() != 0) {
                    mHashMap.put(txvLable.getText().toString() + " Unit", mUnitSpinner.getSelectedItem().toString());
                }

            }
        }
        return mHashMap;
    }

    /**
     * Reads a single row. An empty selection sets isMissingFields, which getData clears before
     * each QC payload is built.
     */
    public HashMap<String, String> getSpinnerDataMandatory(LinearLayout linearLayout) {
        // The row itself is passed in, so findViewById searches only that row.
        View view = linearLayout.findViewById(R.id.spinAttribute);
        TextView txvLable = (TextView) linearLayout.findViewById(R.id.txvLable);
        if (view instanceof MultiSelectionSpinner) {
            MultiSelectionSpinner mAttributeSelectionSpinner = (MultiSelectionSpinner) view;
            Set<String> selectedList = mAttributeSelectionSpinner.getSelectedItems();
            String selectedItem = null;
            if (selectedList != null && selectedList.size() != 0) {
                for (String itemList : selectedList) {
                    if (selectedItem == null)
                        selectedItem = itemList;
                    else
                        selectedItem = selectedItem + ";" + itemList;
                }
            } else {
                isMissingFields = true;
            }
            mHashMap.put(txvLable.getText().toString(), selectedItem);
            AppCompatSpinner mUnitSpinner = (AppCompatSpinner) linearLayout.findViewById(R.id.spinUnit);

            if (mUnitSpinner != null && mUnitSpinner.getChildCount() != 0) {
                mHashMap.put(txvLable.getText().toString() + " Unit", mUnitSpinner.getSelectedItem().toString());
            }
        }
        return mHashMap;
    }

    /**
     * All three flags are changed together so the field can neither be typed in nor receive focus
     * by touch; enableEditText reverses the same three.
     */
    private void disableEditText(EditText mEditText) {
        mEditText.setEnabled(false);
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
    }

    private void enableEditText(EditText mEditText) {
        mEditText.setEnabled(true);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
    }

    /**
     * The Long argument is passed to Utils.displayShowcase as it is.
     */
    private void displayShowcase() {
        Utils.displayShowcase(getActivity(), getActivity().findViewById(R.id.showcaseRight),
                getString(R.string.show_case_title_share_catalog),
                getString(R.string.show_case_share_catalog),
                11L);
    }


    /**
     * Requests inventory for this product and reads data, then the product id, then warehouses,
     * tagging each entry with the product id. With isFromEditStock the per-warehouse dialog opens
     * when the list is non-empty; after the initial load it only decides whether MRP and quantity
     * can be edited. Parse failures end the handler without changing anything.
     */
    private void getMultiWarehouseDataRequest(final boolean isFromEditStock) {

        String url = UrlBuilder.getMultiwarehouseURL(getActivity()) + "inventoryByProducts?product_ids="
                + mProductId + "&warehouse_data=true&inventory_status=1,0";

        Log.d("Warehouse url", url);

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Warehouse response", response);

                ArrayList<MultiWarehouseCatalog> mWarehouseList = new ArrayList<MultiWarehouseCatalog>();

                try {
                    JSONObject obj = new JSONObject(response).getJSONObject("data");
                    obj = obj.getJSONObject(mProductId);
                    JSONArray arr = obj.getJSONArray("warehouses");
                    String mTotalQuantity = obj.getString("total_quantity");
                    for (int i = 0; i < arr.length(); i++) {
                        String jsonResponse = arr.get(i).toString();
                        MultiWarehouseCatalog catalog = new Gson().fromJson(jsonResponse, MultiWarehouseCatalog.class);
                        catalog.product_id = mProductId;
                        mWarehouseList.add(catalog);
                    }

                    if (isFromEditStock) {
                        if (!mWarehouseList.isEmpty()) {
                            showWarehouseDetailDialog(mWarehouseList, mTotalQuantity);
                        }
                    } else {
                        isEditableMrpAndQuantity(mWarehouseList);

                    }

                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
        StringRequest stringRequest = new StringRequest(getActivity(), Request.Method.GET, url, listener, errorListener);
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * Shows the per-warehouse stock dialog with save and cancel buttons.
     *
     * @param multiWarehouseList warehouses of the product
     * @param totalQnty total stock text
     */
    private void showWarehouseDetailDialog(final ArrayList<MultiWarehouseCatalog> multiWarehouseList,
                                           String totalQnty) {

        // Full-width dialog listing each warehouse's stock, with the total shown at the top.
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warehouse_catalog_detail);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);

        ListView mWarehouseListView = (ListView) dialog.findViewById(R.id.wareHouseDetailsList);
        Button saveButton = (Button) dialog.findViewById(R.id.saveButton);
        Button cancelDialogButton = (Button) dialog.findViewById(R.id.cancelButton);
        TextView totalStockText = (TextView) dialog.findViewById(R.id.totalStockText);
        totalStockText.setText(totalQnty);
        MultiWarehouseListAdapter adapter = new MultiWarehouseListAdapter(getActivity(), multiWarehouseList);
        mWarehouseListView.setAdapter(adapter);
        dialog.show();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Save is refused while any warehouse quantity is the empty string; the dialog
                // stays open. Save reads the same list objects that were given to
                // MultiWarehouseListAdapter.
                for (int i = 0; i < multiWarehouseList.size(); i++) {
                    if (multiWarehouseList.get(i).quantity.equalsIgnoreCase(""))
                    {
                        ToastUtils.showToast(getActivity(), getContext().getResources().getString(R.string.empty_quantity_text));
                        return;
                    }
                }
                updateWarehouseDetailRequest(multiWarehouseList);
                dialog.dismiss();
            }
        });

        cancelDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * @param mWarehouseList to update warehouse detail on server
     */
    private void updateWarehouseDetailRequest(final ArrayList<MultiWarehouseCatalog> mWarehouseList) {
        // PUT of all warehouse rows as JSON. On success it adds up the quantities of warehouses
        // whose inventory_status is "1" into both mQuantityText and mProductDetail.inventory.qty:
        // quantities 5, 3 and 2 with statuses 1, 0 and 1 give 7. A reply without a "data" array
        // throws before the sum, so the quantity field is not changed.
        final ProgressDialog progressDialogDetail = Utils.showProgressDialog(getContext(), null, null);

        String url = UrlBuilder.getMultiwarehouseURL(getActivity()) + "inventory?";

        Log.d("warehouse update url", url);

        StringRequest mRequest = new StringRequest(getContext(), Request
                .Method.PUT, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            isEditWarehouse = true;
                            progressDialogDetail.dismiss();
                            Log.d("merchant_app", "response: " + response);
                            JSONObject obj = new JSONObject(response);
                            JSONArray arr = obj.getJSONArray("data");
                            int stock = 0;
                            for (int i = 0; i < mWarehouseList.size(); i++) {
                                MultiWarehouseCatalog catalog = mWarehouseList.get(i);
                                if (catalog.inventory_status.equalsIgnoreCase("1")) {
                                    stock += Integer.parseInt(catalog.quantity);
                                }
                            }
                            mProductDetail.inventory.qty = stock;
                            mQuantityText.setText("" + stock);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialogDetail.dismiss();
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String json = new String(response.data);
                    Log.d("error response", new String(response.data));
                }
                error.printStackTrace();
            }
        });

        mRequest.setBody(getJsonMultiWarehouseAdd(mWarehouseList).toString());
        HashMap<String, String> headersDetail = new HashMap<>();
        headersDetail.put("Content-Type", "application/json");
        mRequest.setHeader(headersDetail);
        VolleyWrapper.getRequestQueue().add(mRequest);
    }

    /**
     * One entry per warehouse, each with absolute set to 1. quantity is included only when
     * service_id is "0". inventory_status "1" is sent as 1; "0" or any other text is sent as 0.
     */
    private JSONObject getJsonMultiWarehouseAdd(ArrayList<MultiWarehouseCatalog> mWarehouseList) {
        JSONObject data = new JSONObject();
        try {
            JSONArray arrayData = new JSONArray();
            for (int i = 0; i < mWarehouseList.size(); i++) {
                MultiWarehouseCatalog catalog = mWarehouseList.get(i);
                JSONObject jsonData = new JSONObject();
                if (catalog.warehouse_info.service_id.equalsIgnoreCase("0")) {
                    jsonData.put("quantity", catalog.quantity);
                }
                jsonData.put("warehouse_id", catalog.warehouse_id);
                jsonData.put("product_id", catalog.product_id);
                jsonData.put("absolute", 1);
                int isAvailable = 0;
                if (catalog.inventory_status.equalsIgnoreCase("0")) {
                    isAvailable = 0;
                } else if (catalog.inventory_status.equalsIgnoreCase("1")) {
                    isAvailable = 1;
                }
                jsonData.put("inventory_status", isAvailable);
                arrayData.put(jsonData);
            }
            data.put("data", arrayData);
            Log.d("merchant_app", "send obj: " + data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * for editable MRP and quantity according to warehouse state
     * @param warehouseList list containing warehouse details of a product
     */
    private void isEditableMrpAndQuantity(ArrayList<MultiWarehouseCatalog> warehouseList) {
        // After the initial load, quantity is always locked. isMrpEditable becomes true as soon as
        // one warehouse has service_id "1"; it is never reset to false here.
        disableEditText(mQuantityText);
        for (int i = 0; i < warehouseList.size(); i++) {
            if (warehouseList.get(i).warehouse_info.service_id.equalsIgnoreCase("1")) {
                isMrpEditable = true;
                break;
            }
        }

    }

}
