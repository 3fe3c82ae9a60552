/*
 * Entry screen for adding a product. The seller can search by name, pick an autocomplete
 * suggestion, open advanced search or create a new item. All three search paths (tapping a
 * suggestion, the keyboard search action and the search button) open AddFromCatalogActivity with
 * the keyword as its "query" extra, which puts that screen into its tabbed results mode.
 * Create-new passes the return policy, vertical and category ids and the category name from this
 * screen's launch intent on to AddProductCatalogActivity. The activity is registered on the bus
 * from onCreate until onDestroy, and an AddProductEvent finishes it.
 */
package com.paytm.merchants.activities.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.paytm.merchants.R;
import com.paytm.merchants.activities.addproductcatalog.AddProductCatalogActivity;
import com.paytm.merchants.activities.search.SearchCatalogActivity;
import com.paytm.merchants.adapters.CatalogSearchListAdapter;
import com.paytm.merchants.models.event.AddProductEvent;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Utils;
import com.squareup.otto.Subscribe;

public class AddProductOptionActivity extends AppCompatActivity implements View.OnClickListener{

    public AutoCompleteTextView mEdtSearch;
    /**
     * The three ids are copied from the launch intent in onCreate and default to 0 when an extra
     * is absent; they are only passed on by the create-new button.
     */
    public int mReturnPolicyId;
    public int mVeticalId;
    public int mCategoryId;
    /**
     * Null when the launch intent has no "category" extra. It is passed on unchanged to
     * AddProductCatalogActivity.
     */
    public String selectedCategory;

    /**
     * Any AddProductEvent received while registered closes this screen, whatever the event holds.
     */
    @Subscribe
    public void answerBadgeCountEventCall(AddProductEvent event) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product_option);
        Toolbar toolBar = findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        Utils.getOttoBusInstance().register(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.add_your_product_to_paytm));

        mEdtSearch = (AutoCompleteTextView)findViewById(R.id.edtSearch);
        // onItemClick casts the chosen suggestion to String, so the items this adapter supplies
        // must be strings.
        CatalogSearchListAdapter adapter = new CatalogSearchListAdapter(this,R.layout.layout_search_auto);
        mEdtSearch.setAdapter(adapter);
        findViewById(R.id.btnSearch).setOnClickListener(this);
        findViewById(R.id.txtCreateNew).setOnClickListener(this);
        findViewById(R.id.txtAdvanceSearch).setOnClickListener(this);
        mReturnPolicyId = getIntent().getIntExtra("returnPolicyId", 0);
        mVeticalId = getIntent().getIntExtra("verticalId", 0);
        mCategoryId = getIntent().getIntExtra("categoryId", 0);
        selectedCategory=getIntent().getStringExtra("category");

        mEdtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keyword comes from the adapter item, not from the text field, so the query
                // is exactly the suggestion text and is not trimmed.
                String keyword = (String)parent.getItemAtPosition(position);
                AnalyticsHelper.logEvent("UI Actions", "Search", "CatalogItem name search -Add Poduct-Catalog");
                Intent mIntent = new Intent(AddProductOptionActivity.this, AddFromCatalogActivity.class);
                mIntent.putExtra("query", keyword);
                startActivity(mIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Makes the keyboard show a search action, so onEditorAction receives IME_ACTION_SEARCH.
        mEdtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other actions return false so the default editor handling still runs. Unlike the
                // search button, this path sends the trimmed text even when it is empty, and a
                // non-null empty query still opens the tabbed mode.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = mEdtSearch.getText().toString().trim();
                    AnalyticsHelper.logEvent("UI Actions", "Search", "CatalogItem name search -Add Poduct-Catalog");
                    Intent mIntent = new Intent(AddProductOptionActivity.this, AddFromCatalogActivity.class);
                    mIntent.putExtra("query", keyword);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                // Blank input does nothing. For example, "   " trims to "", so no event is logged
                // and no screen opens.
                if (!mEdtSearch.getText().toString().trim().equals("")) {
                    AnalyticsHelper.setAnalyticsDataEvent(this, "seller_panel_add_product_search_performed");
                    Intent mIntent = new Intent(AddProductOptionActivity.this, AddFromCatalogActivity.class);
                    mIntent.putExtra("query", mEdtSearch.getText().toString().trim());
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            case R.id.txtAdvanceSearch:
                AnalyticsHelper.setAnalyticsDataEvent(this, "seller_panel_add_product_advance_search_performed");
                Intent mIntent = new Intent(AddProductOptionActivity.this, SearchCatalogActivity.class);
                // Lets SearchCatalogActivity know it was opened from the add-product flow.
                mIntent.putExtra("is_from_add_catalog", true);
                startActivity(mIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case R.id.txtCreateNew:
                AnalyticsHelper.setAnalyticsDataEvent(this, "seller_panel_add_product_create_new_item_clicked");
                Intent intent = new Intent(this, AddProductCatalogActivity.class);
                // These are the values read in onCreate, passed on unchanged; each id is 0 if this
                // screen's own launch intent lacked it.
                intent.putExtra("returnPolicyId", mReturnPolicyId);
                intent.putExtra("verticalId", mVeticalId);
                intent.putExtra("categoryId",mCategoryId);
                intent.putExtra("category",selectedCategory);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Paired with the register call in onCreate, so AddProductEvent stops reaching this
        // activity once it is destroyed.
        Utils.getOttoBusInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
