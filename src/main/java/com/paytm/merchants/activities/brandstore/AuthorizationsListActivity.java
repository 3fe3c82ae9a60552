/*
 * Lists authorization rules fetched from a search endpoint in a RecyclerView. onCreate builds the
 * views and an adapter over mItemList, then starts the fetch, which parses a JSON array into
 * Authorization objects. The response replaces the list contents in place, and an empty result
 * shows the empty-state text. The progress bar is shown when the fetch starts and hidden on both
 * success and error. The floating button opens AddAuthorizationActivity.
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
import com.paytm.merchants.adapters.AuthorizationListAdapter;
import com.paytm.merchants.models.brandstore.Authorization;
import com.paytm.merchants.persistence.AppSharedPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuthorizationsListActivity extends AppCompatActivity {
    public FloatingActionButton mActionButton;
    public TextView mTxtEmptyView;
    public ProgressBar mProgressBar;
    public RecyclerView mRecyclerView;
    public AuthorizationListAdapter mListAdapter;
    public ArrayList<Authorization> mItemList;
    /**
     * Read from shared preferences under "merchant_id", with "0" passed as the default.
     */
    public String merchnatID;

    /**
     * Makes a GET for the whole array; the URL carries no merchant id, and mProgressBar must
     * already be looked up before this is called.
     */
    private void fatchAuthorizationList() {
      try {
          mProgressBar.setVisibility(View.VISIBLE);

          GsonRequest gsonObjRequest = new GsonRequest<Authorization[]>(this, "https://site.shop.example/site/v1/siteRules/search", Authorization[].class, new Response.Listener<Authorization[]>() {
              @Override
              public void onResponse(Authorization[] response) {
                  // Arrays.asList wraps the parsed array as a fixed-size list, which
                  // loadListAfterFathRecords copies into mItemList.
                  loadListAfterFathRecords(Arrays.asList(response));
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
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            merchnatID = AppSharedPreference.getString("merchant_id", "0", getApplicationContext());

            mItemList = new ArrayList<Authorization>();

            mRecyclerView = findViewById(R.id.recycler_view);
            mActionButton = findViewById(R.id.fab_add_authorization);
            mTxtEmptyView = findViewById(R.id.txt_empty_authorizations);
            mProgressBar = findViewById(R.id.progress);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            // The adapter keeps the mItemList reference, so the list is refilled in place on each
            // load.
            mListAdapter = new AuthorizationListAdapter(this, mItemList);
            mRecyclerView.setAdapter(mListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null list leaves the previous items in place; in every case that does not throw, the
     * progress bar is hidden at the end.
     */
    private void loadListAfterFathRecords(List<Authorization> loadedList) {
        try {
            if (loadedList != null) {
                mItemList.clear();
                mItemList.addAll(loadedList);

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
        setContentView(R.layout.activity_authorizations_list);

        initComponents();

        // The fetch comes after initComponents because it uses mProgressBar and its callback uses
        // mItemList and the adapter.
        fatchAuthorizationList();

        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AddAuthorizationActivity.class);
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
