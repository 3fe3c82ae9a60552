/*
 * Lists catalog items passed in by the launching intent, under a toolbar titled with the parent
 * category name. Row handling goes to CatalogCategoryListAdapter, along with the last-screen flag
 * and the progress bar. The screen closes on an AddProductEvent from the Otto bus, on an OK result
 * for request code 100 (which it passes back to its own caller), or on the toolbar home button. It
 * registers on the bus in onCreate and unregisters in onDestroy, so events only arrive between
 * those two calls.
 */
package com.paytm.merchants.activities.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.paytm.merchants.R;
import com.paytm.merchants.adapters.CatalogCategoryListAdapter;
import com.paytm.merchants.models.Item;
import com.paytm.merchants.models.event.AddProductEvent;
import com.paytm.merchants.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class SelectProductActivity extends AppCompatActivity {
    public final static int REQUEST_CODE_SELECT_CATEGORY = 100;
    public ListView mListSelectCat;
    public ArrayList<Item> mList;
    public ProgressBar mProgressDialog;

    /**
     * Runs for every AddProductEvent posted while this screen is registered, whatever the event
     * holds, and only closes the screen.
     */
    @Subscribe
    public void answerBadgeCountEventCall(AddProductEvent addProductEvent) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result for request code 100 is forwarded with its data unchanged before finishing,
        // so whoever opened this screen also receives OK. Other codes and non-OK results only
        // reach super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_CATEGORY:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_product);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Utils.getOttoBusInstance().register(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        mListSelectCat = (ListView) findViewById(R.id.listSelectCat);
        mProgressDialog = (ProgressBar) findViewById(R.id.progress);
        mList = new ArrayList<>();
        // The list, the last-screen flag (false if absent) and the title all come from the intent
        // extras "mItem", "isLastScreen" and "screenName".
        mList = getIntent().getParcelableArrayListExtra("mItem");
        boolean mIsLastScreen = getIntent().getBooleanExtra("isLastScreen", false);
        String mParentCategoryName = getIntent().getStringExtra("screenName");
        toolbar.setTitle(mParentCategoryName);
        setSupportActionBar(toolbar);
        // Enables the up arrow, which arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mListSelectCat.setAdapter(new CatalogCategoryListAdapter(SelectProductActivity.this, mList, mIsLastScreen, mParentCategoryName, mProgressDialog));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_product, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        Utils.getOttoBusInstance().unregister(this);
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The settings item is consumed without any action.
            case R.id.action_settings:
                return true;
            case android.R.id.home:
                finish();
                // Home closes the screen with a slide-right transition and sets no result, so the
                // caller receives RESULT_CANCELED.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
