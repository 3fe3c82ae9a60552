/*
 * Shows a list of product categories to choose from while adding a product. If the launching
 * intent carries a category list and is not a wholesale flow, that list is shown straight away
 * under the title passed in; otherwise the category tree is fetched from the server with a b2b
 * flag and shown when it arrives. The activity sits on the shared Otto bus from onCreate to
 * onDestroy and closes itself whenever an AddProductEvent is posted. A successful result for
 * request code 100 passes the chosen category's ids on to AddProductOptionActivity and closes this
 * screen.
 */
package com.paytm.merchants.activities.addproductcatalog;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.catalog.AddProductOptionActivity;
import com.paytm.merchants.adapters.CatalogProductCategoryListAdapter;
import com.paytm.merchants.models.Item;
import com.paytm.merchants.models.event.AddProductEvent;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;

public class SelectProductCategoryActivity extends AppCompatActivity {

    public static final int REQUEST_SELECT_CATEGORY = 3;
    public static final int REQUEST_CODE_SELECT_CATEGORY = 100;
    public ArrayList<Item> mList;
    public ListView mListSelectCat;
    public boolean isFirstScreen;
    public boolean isWholesale;
    public ProgressBar mProgressDialog;

    /**
     * Otto calls this for each AddProductEvent posted while this activity is registered, which is
     * between onCreate and onDestroy; the event's contents are ignored and the screen simply
     * closes.
     */
    @Subscribe
    public void answerBadgeCountEventCall(AddProductEvent event) {
        finish();

    }

    /**
     * Runs only after a fetch succeeds; unlike the intent-driven path it always passes false as
     * the last-screen flag and the generic select-category string as the title.
     */
    private void afterCategoryList() {

        mListSelectCat.setAdapter(new CatalogProductCategoryListAdapter(SelectProductCategoryActivity.this, mList, false,
                getString(R.string.select_product_category),mProgressDialog));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_product);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Registration must happen before any AddProductEvent can reach answerBadgeCountEventCall;
        // it is paired with the unregister call in onDestroy.
        Utils.getOttoBusInstance().register(this);
        boolean isLastScreen;
        String mScreenName;
        Toolbar toolbar = findViewById(R.id.tool_bar);
        mListSelectCat = findViewById(R.id.listSelectCat);
        mProgressDialog=findViewById(R.id.progress);
        mList = new ArrayList<>();
        // Replaces the empty list just made; the result is null when the intent has no "mItem"
        // extra, and that null sends control to the fetch branch below.
        mList = getIntent().getParcelableArrayListExtra("mItem");
        isLastScreen = getIntent().getBooleanExtra("isLastScreen", false);
        mScreenName = getIntent().getStringExtra("screenName");
        isWholesale = getIntent().getBooleanExtra("is_ws", false);
        isFirstScreen = getIntent().getBooleanExtra("isFirstScreen", false);

        // Example: a non-wholesale intent carrying a list shows it at once; a missing list, or
        // is_ws set to true even with a list present, falls through to fetchCategoryName.
        if (mList != null && !isWholesale) {

            toolbar.setTitle(mScreenName);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mListSelectCat.setAdapter(new CatalogProductCategoryListAdapter(SelectProductCategoryActivity.this, mList, isLastScreen, mScreenName,mProgressDialog));
        } else {
            toolbar.setTitle(getString(R.string.select_product_category));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // For wholesale the title from the intent replaces the generic one, even though the
            // list itself comes from the server.
            if (isWholesale) {
                toolbar.setTitle(mScreenName);
            }

            fetchCategoryName();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_product, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_settings:
                return true;
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Builds the URL from UrlBuilder and adds b2b=1 for wholesale or b2b=0 otherwise, then queues
     * a Gson request that parses the body as an Item array. A modal progress dialog is dismissed
     * in both the success and the error callback.
     */
    public void fetchCategoryName() {
        String url = UrlBuilder.getCategoryTree(this);
        if (isWholesale) {
            url = url + "?b2b=1";
        } else {
            url = url + "?b2b=0";
        }
        final ProgressDialog progressDialog = com.paytm.merchants.utils.Utils.showProgressDialog(this, null, null);
        GsonRequest<Item[]> g = new GsonRequest<>(this, url, Item[].class, new Response.Listener<Item[]>() {

            @Override
            public void onResponse(Item[] response) {
                progressDialog.dismiss();
                try {

                    // The array is copied into an ArrayList because the list from Arrays.asList
                    // has a fixed size, and the add at index 0 below would throw on it.
                    mList = new ArrayList<>(Arrays.asList(response));
                    // On the first screen a made-up "Wholesale" entry with id 1 and vertical id 1
                    // is put at position 0, ahead of every fetched category.
                    if (isFirstScreen) {
                        Item item = new Item();
                        item.setName("Wholesale");
                        item.setId(1);
                        item.setVerticalId(1);
                        mList.add(0, item);
                    }
                    afterCategoryList();
                } catch (Exception e) {

                    e.printStackTrace();

                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog goes away; the list keeps its previous contents and
                // no message is shown.
                progressDialog.dismiss();

            }
        });
        // Each attempt times out after 15000 ms, with Volley's default number of retries and
        // backoff multiplier.
        g.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyWrapper.getRequestQueue().add(g);
    }

    @Override
    public void onDestroy() {
        Utils.getOttoBusInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("merchantapp", "onActivityResult requestCode: " + requestCode);
        // Only an OK result for request code 100 that has data is forwarded; any missing int extra
        // arrives as 0.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_CATEGORY) {
                if (data != null) {
                    try {
                        int returnPolicyId = data.getIntExtra("returnPolicyId", 0);
                        int verticalId = data.getIntExtra("verticalId", 0);
                        int categoryId = data.getIntExtra("categoryId", 0);
                        String category = data.getStringExtra("category");
                        Intent intent = new Intent(this, AddProductOptionActivity.class);
                        intent.putExtra("returnPolicyId", returnPolicyId);
                        intent.putExtra("verticalId", verticalId);
                        intent.putExtra("categoryId", categoryId);
                        intent.putExtra("category", category);
                        startActivity(intent);
                        // Finishing after starting the next screen means pressing back from
                        // AddProductOptionActivity does not return here.
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
