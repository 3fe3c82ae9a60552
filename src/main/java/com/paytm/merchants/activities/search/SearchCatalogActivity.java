/*
 * Collects catalogue search filters from six text fields, a status spinner, a category spinner and
 * a pair of fulfillment buttons. It packs them into a SearchCatalogEvent and then either opens
 * AddFromCatalogActivity with the event or posts it on the Otto bus, finishing in both cases.
 * onCreate reads the "is_from_add_catalog" extra, calls init to bind views and listeners, and then
 * calls fetchCategory, which fills the category spinner asynchronously over Volley. The
 * fulfillment click handlers share wHSelect, nonWHSelect and fulfillmentCheck, and searchClick
 * reads fulfillmentCheck when it builds the event.
 */
package com.paytm.merchants.activities.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.catalog.AddFromCatalogActivity;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.event.SearchCatalogEvent;
import com.paytm.merchants.models.search.Category;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchCatalogActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Each field maps to one optional filter, and a field that is blank after trimming is left out
     * of the event.
     */
    public EditText edtMinPrice, edtProductId, edtProductName, edtPaytmSKU, edtMerchantSKU, edtMaxPrice;


    public Button searchButton;
    public Spinner spinnerCategory, spinnerStatus;
    public ArrayAdapter<Category> categoryAdapter;
    public ArrayAdapter<String> statusAdapter;
    public List<Category> categoryList;
    public RadioButton warehouseSelect;
    public RadioButton nonWarehouseSelect;
    /**
     * These flags record which fulfillment button is toggled on, so that a second tap can uncheck
     * it; the click handlers keep at most one of them true.
     */
    public boolean wHSelect;
    public boolean nonWHSelect;

    /**
     * Set from the launching intent in onCreate; it picks the toolbar title and decides how
     * searchClick delivers the event.
     */
    public boolean isFromAddCatalog = false;

    /**
     * An empty string means no fulfillment filter; the Warehouse handler sets "1" and the Non
     * Warehouse handler sets "0".
     */
    public String fulfillmentCheck = "";

    /**
     * Builds the URL from the GTM-supplied path and queues a Volley request; categoryList and
     * categoryAdapter stay null until the response arrives.
     */
    private void fetchCategory() {
        String catUrl = UrlBuilder.getApiUrl(SearchCatalogActivity.this, GTMLoader.getInstance(getApplicationContext()).getAPI_SEARCH_GET_CATAGORY());
        GsonRequest customDashBoardRequest2 = new GsonRequest<Category[]>(SearchCatalogActivity.this, catUrl,
                Category[].class, new Response.Listener<Category[]>() {
            @Override
            public void onResponse(Category[] result) {
                try {
                    // The list is rebuilt with a placeholder at index 0 that carries only a
                    // display name, so spinner position 0 means no category and position n maps to
                    // result[n-1].
                    categoryList = new ArrayList<>();
                    Category category = new Category();
                    category.setDisplayName(getString(R.string.select_category));
                    categoryList.add(category);
                    // A null response leaves the spinner holding only the placeholder row.
                    if (result != null)
                        categoryList.addAll(Arrays.asList(result));
                    categoryAdapter = new ArrayAdapter<>(SearchCatalogActivity.this, (android.R.layout.simple_spinner_dropdown_item), categoryList);
                    spinnerCategory.setAdapter(categoryAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
        VolleyWrapper.getRequestQueue().add(customDashBoardRequest2);
    }

    /**
     * Must run after setContentView, since every findViewById here depends on the inflated layout.
     */
    private void init() {

        searchButton = findViewById(R.id.button_search_catalog);
        edtMinPrice = findViewById(R.id.edit_min_price);
        edtProductId = findViewById(R.id.edit_product_id);
        edtProductName = findViewById(R.id.edit_product_name);
        edtPaytmSKU = findViewById(R.id.edit_paytm_sku);
        edtMerchantSKU = findViewById(R.id.edit_merchant_sku);
        edtMaxPrice = findViewById(R.id.edit_max_price);
        warehouseSelect = findViewById(R.id.warehouseSelect);
        nonWarehouseSelect = findViewById(R.id.nonWarehouseSelect);

        // Every text field routes its IME action to onEditorAction, which starts a search
        // immediately.
        edtMinPrice.setOnEditorActionListener(this);
        edtProductId.setOnEditorActionListener(this);
        edtProductName.setOnEditorActionListener(this);
        edtPaytmSKU.setOnEditorActionListener(this);
        edtMerchantSKU.setOnEditorActionListener(this);
        edtMaxPrice.setOnEditorActionListener(this);
        spinnerCategory = findViewById(R.id.spinner_cat);
        spinnerStatus = findViewById(R.id.spinner_status);
        searchButton.setOnClickListener(this);

        // The status entries come from R.array.status_array, and index 0 is treated as the hint
        // row.
        statusAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.status_array));
        spinnerStatus.setAdapter(statusAdapter);

        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // Position 0 is the hint row and is drawn grey; any real choice is drawn black.
                if (position == 0)
                    ((TextView) arg1).setTextColor(getResources().getColor(R.color.hint_grey));
                else
                    ((TextView) arg1).setTextColor(getResources().getColor(R.color.black));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                if (position == 0)
                    ((TextView) arg1).setTextColor(getResources().getColor(R.color.hint_grey));
                else
                    ((TextView) arg1).setTextColor(getResources().getColor(R.color.black));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // A tap on an already selected button clears it. For example, two taps on Warehouse give
        // wHSelect true and fulfillmentCheck "1", then wHSelect false, "" and unchecked.
        warehouseSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.setNewAnalyticsDataEvent(SearchCatalogActivity.this, "seller_panel_add_product_fulfillment_service_clicked", "seller_panel_catalogue_icon_clicked_name", "Warehouse");

                // The other button's state is cleared first, so both can never count as selected
                // at once.
                nonWHSelect = false;
                nonWarehouseSelect.setChecked(false);
                if (wHSelect) {
                    wHSelect = false;
                    fulfillmentCheck = "";
                    warehouseSelect.setChecked(false);
                } else {
                    wHSelect = true;
                    fulfillmentCheck = "1";
                    warehouseSelect.setChecked(true);
                    nonWarehouseSelect.setChecked(false);
                }
            }
        });

        nonWarehouseSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.setNewAnalyticsDataEvent(SearchCatalogActivity.this, "seller_panel_add_product_fulfillment_service_clicked", "seller_panel_catalogue_icon_clicked_name", "Non Warehouse");

                // This mirrors the Warehouse handler, with "0" as the filter value.
                wHSelect = false;
                warehouseSelect.setChecked(false);
                if (nonWHSelect) {
                    nonWHSelect = false;
                    fulfillmentCheck = "";
                    nonWarehouseSelect.setChecked(false);
                } else {
                    nonWHSelect = true;
                    fulfillmentCheck = "0";
                    warehouseSelect.setChecked(false);
                    nonWarehouseSelect.setChecked(true);
                }
            }
        });
    }

    /**
     * Reads the current widget state into a new event, hands it on, and closes this screen.
     */
    private void searchClick() {
        try {

            // When offline, only a toast is shown and the activity stays open.
            if (!Utils.isNetworkEnabled(SearchCatalogActivity.this)) {
                ToastUtils.showToast(SearchCatalogActivity.this, getString(R.string.error_heading));
            } else {
                SearchCatalogEvent searchEvent = new SearchCatalogEvent();
                searchEvent.isFromAddCatalog = isFromAddCatalog;

                // The trim is used only to test for emptiness, and the untrimmed text is stored,
                // so " 100 " is passed on as " 100 ".
                if (!edtMinPrice.getText().toString().trim().equals("")) {
                    searchEvent.minPrice = edtMinPrice.getText().toString();
                }

                if (!edtProductId.getText().toString().trim().equals("")) {
                    searchEvent.product_id = edtProductId.getText().toString();
                }

                if (!edtProductName.getText().toString().trim().equals("")) {
                    searchEvent.product_name = edtProductName.getText().toString();
                }

                if (!edtPaytmSKU.getText().toString().trim().equals("")) {
                    searchEvent.paytm_sku = edtPaytmSKU.getText().toString();
                }

                if (!edtMerchantSKU.getText().toString().trim().equals("")) {
                    searchEvent.merchant_sku = edtMerchantSKU.getText().toString();
                }

                if (!edtMaxPrice.getText().toString().trim().equals("")) {
                    searchEvent.maxPrice = edtMaxPrice.getText().toString();
                }

                // Status position 1 maps to "1" and position 2 maps to "0"; position 0 or any
                // other position leaves status unset.
                switch (spinnerStatus.getSelectedItemPosition()) {
                    case 1:
                        searchEvent.status = "1";
                        break;
                    case 2:
                        searchEvent.status = "0";
                        break;

                }
                if (!fulfillmentCheck.equalsIgnoreCase("")) {
                    searchEvent.fulfillment = fulfillmentCheck;
                }
                // Position 0 is the placeholder. categoryList is still null if the category
                // response has not yet arrived, and in that case no category is sent.
                final int position = spinnerCategory.getSelectedItemPosition();
                if (position != 0 && categoryList != null && categoryList.get(position) != null) {
                    String selectedCat = categoryList.get(position).category_id;
                    searchEvent.category_id = selectedCat;
                }

                // When opened from the add-catalog flow, results are shown in a new
                // AddFromCatalogActivity. Otherwise the event goes onto the Otto bus for whichever
                // subscriber is listening.
                if (isFromAddCatalog) {
                    Intent intent = new Intent(this, AddFromCatalogActivity.class);
                    intent.putExtra("data", searchEvent);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Utils.getOttoBusInstance().post(searchEvent);
                }
                // Runs on both paths, after the next activity has been started.
                finish();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_catalog);
        // Keeps the soft keyboard hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Defaults to false when the extra is absent.
        isFromAddCatalog = getIntent().getBooleanExtra("is_from_add_catalog", false);
        if (isFromAddCatalog) {
            getSupportActionBar().setTitle(getResources().getString(R.string.advanc_search));
        } else {
            getSupportActionBar().setTitle(getResources().getString(R.string.search_catalog));
        }
        // init must precede fetchCategory, because the response callback writes to
        // spinnerCategory.
        init();
        fetchCategory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_catalog, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {


            // Clears all six text filters. The fulfillment buttons and their shared flags are left
            // as they are.
            edtMinPrice.setText("");
            edtProductId.setText("");
            edtProductName.setText("");
            edtPaytmSKU.setText("");
            edtMerchantSKU.setText("");
            edtMaxPrice.setText("");

            // Setting each adapter again returns its spinner to the first row, which is the hint
            // or placeholder.
            spinnerStatus.setAdapter(statusAdapter);
            spinnerCategory.setAdapter(categoryAdapter);

            return true;
        } else if (id == android.R.id.home) {
            // Up navigation closes the screen with the reverse of the forward slide animation.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View view) {

        // Only the search button registers this listener. Analytics are logged before searchClick,
        // and both read the same field values.
        switch (view.getId()) {
            case R.id.button_search_catalog:
                setAnalyticsCatalogueSearchData();
                searchClick();
                break;

        }

    }

    /**
     * Reports which text fields were filled in, as a slash-separated list of labels.
     */
    private void setAnalyticsCatalogueSearchData() {

        String tempFiledName = "";

        if (!edtMinPrice.getText().toString().trim().equals("")) {
            tempFiledName = tempFiledName + "Minimum Price" + "/";
        }

        if (!edtProductId.getText().toString().trim().equals("")) {
            tempFiledName = tempFiledName + "Product ID" + "/";
        }

        if (!edtProductName.getText().toString().trim().equals("")) {
            tempFiledName = tempFiledName + "Product Name" + "/";
        }

        if (!edtPaytmSKU.getText().toString().trim().equals("")) {
            // Both SKU fields add the same label, so filling both gives "Seller SKU ID" twice.
            tempFiledName = tempFiledName + "Seller SKU ID" + "/";
        }

        if (!edtMerchantSKU.getText().toString().trim().equals("")) {
            tempFiledName = tempFiledName + "Seller SKU ID" + "/";
        }

        if (!edtMaxPrice.getText().toString().trim().equals("")) {
            tempFiledName = tempFiledName + "Maximum Price" + "/";
        }

        // The trailing slash is dropped. For example, filling min price and product name gives
        // "Minimum Price/Product Name/", which is sent as "Minimum Price/Product Name"; an empty
        // string is sent unchanged.
        AnalyticsHelper.setNewAnalyticsDataEvent(this, "seller_panel_add_product_advance_search_search_performed", "seller_panel_add_product_field_entered_name", !tempFiledName.equalsIgnoreCase("") ? tempFiledName.substring(0, tempFiledName.length() - 1) : tempFiledName);

    }

    /**
     * Any editor action from any of the six fields searches directly, without the analytics call
     * that the button makes. Returning false lets default editor handling continue.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        searchClick();
        return false;
    }
}
