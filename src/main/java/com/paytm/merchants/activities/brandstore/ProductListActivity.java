/*
 * Lists the merchant's product lists for child site 1 in a RecyclerView. initComponents reads the
 * merchant id from shared preferences and builds the adapter over mItemList, and only then does
 * onCreate start the fetch, since the URL uses that id. The response gives a count and a result
 * list; the result replaces mItemList in place, and an empty result shows the empty-state text.
 * The progress bar is hidden on both success and error, and the floating button opens
 * AddProductToListActivity.
 */
package com.paytm.merchants.activities.brandstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.adapters.ProductListAdapter;
import com.paytm.merchants.models.brandstore.ProductList;
import com.paytm.merchants.persistence.AppSharedPreference;

import java.util.ArrayList;

public class ProductListActivity extends AppCompatActivity {
    public FloatingActionButton mActionButton;
    public ProgressBar mProgressBar;
    public RecyclerView mRecyclerView;
    public ProductListAdapter mListAdapter;
    public TextView mTxtEmptyView;

    public ArrayList<ProductList.listDetail> mItemList;
    /**
     * Count reported by the server with the last non-null response; it is stored separately from
     * mItemList.size().
     */
    public int count;
    /**
     * Read with "0" as the default, so with no stored id the request goes to merchant 0.
     */
    public String merchnatID;

    private void fatchProductList() {
      try {
          mProgressBar.setVisibility(View.VISIBLE);

          // The merchant id goes into the path as-is; for example, id 27189 requests
          // /v1/merchant/27189/child_site/1/list.
          GsonRequest gsonObjRequest = new GsonRequest<ProductList>(this, "https://catalogadmin-staging.shop.example/v1/merchant/" + merchnatID + "/child_site/1/list", ProductList.class, new Response.Listener<ProductList>() {
              @Override
              public void onResponse(ProductList response) {
                  loadListAfterFathRecords(response);
              }
          }, new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                  error.printStackTrace();
                  // On error only the spinner is hidden; the rows already shown stay.
                  mProgressBar.setVisibility(View.GONE);
              }
          });

          VolleyWrapper.getRequestQueue().add(gsonObjRequest);
      } catch (Exception e) {
          e.printStackTrace();
      }

    }

    private void initComponents() {
        try {
            Toolbar toolbar = findViewById(R.id.tool_bar);
            toolbar.setTitle("CatalogItem List");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            merchnatID = AppSharedPreference.getString("merchant_id", "0", getApplicationContext());

            mItemList = new ArrayList<ProductList.listDetail>();

            mRecyclerView = findViewById(R.id.recycler_view);
            mActionButton = findViewById(R.id.fab_add_productlist);
            mTxtEmptyView = findViewById(R.id.txt_empty_productlist);
            mProgressBar = findViewById(R.id.progress);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            // The adapter keeps the mItemList reference, so loads refill that list rather than
            // replacing it.
            mListAdapter = new ProductListAdapter(this, mItemList);
            mRecyclerView.setAdapter(mListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null response leaves the previous items and count in place; in every case that does not
     * throw, the progress bar is hidden at the end.
     */
    private void loadListAfterFathRecords(ProductList loadedList) {
        try {
            if (loadedList != null) {
                count = loadedList.count;

                mItemList.clear();
                mItemList.addAll(loadedList.result);

                // An empty result shows the empty-state text, and only a non-empty result calls
                // notifyDataSetChanged.
                if (mItemList.size() == 0){
                    mTxtEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mTxtEmptyView.setVisibility(View.GONE);
                    mListAdapter.notifyDataSetChanged();
                }
            }

            mProgressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        initComponents();

        fatchProductList();

        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AddProductToListActivity.class);
                startActivity(intent);
            }
        });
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
