/*
 * Collects an order id and an order item id, hands them on as a SearchPaymentEvent and closes. The
 * tab_id extra decides the route: for tab "1" the event goes back to the caller as the activity
 * result, and for any other value it is posted on the app's event bus. The search button and the
 * keyboard search action on either field both call buttonClicked.
 */
package com.paytm.merchants.activities.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.paytm.merchants.R;
import com.paytm.merchants.models.event.SearchPaymentEvent;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

public class SearchPaymentActivity extends AppCompatActivity implements View.OnClickListener {

    public Button search;
    public EditText mEditOrderId, mEditItemId;
    public Toolbar toolbar;
    /**
     * The tab_id string, copied into the event; buttonClicked uses it to choose between returning
     * a result and posting on the bus.
     */
    public String tabID = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_payment);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tabID = getIntent().getStringExtra("tab_id");
        getSupportActionBar().setTitle(getString(R.string.search_payment));
        init();

    }

    private void buttonClicked() {
        // With both fields blank the call returns silently before the network check, so no toast
        // appears.
        if (Utils.isNullOrEmpty(mEditOrderId.getText().toString().trim())
                && Utils.isNullOrEmpty(mEditItemId.getText().toString().trim()))
            return;
        if (!Utils.isNetworkEnabled(this)) {
            ToastUtils.showToast(this, getString(R.string.error_heading));
            return;
        }

        // The keyboard is hidden only on the path that goes on to finish.
        Utils.hideKeyboard(this);

        SearchPaymentEvent searchEvent = new SearchPaymentEvent();

        // As in order search, the trimmed text decides whether a field is set, but the untrimmed
        // text is stored.
        if (!Utils.isNullOrEmpty(mEditOrderId.getText().toString().trim()))
            searchEvent.order_id = mEditOrderId.getText().toString();
        if (!Utils.isNullOrEmpty(mEditItemId.getText().toString().trim()))
            searchEvent.order_item_id = mEditItemId.getText().toString();
        searchEvent.tabID = tabID;

        Intent searchIntent = new Intent();
        // For tab "1" the result code is Integer.parseInt("1") = 1 and the event travels as the
        // SearchPaymentEventObject extra, so the caller reads it as an activity result. Other tabs
        // set no result and rely on a bus subscriber instead.
        if (tabID.equalsIgnoreCase("1")) {
            AnalyticsHelper.logEvent("UI Actions",
                    "Seach for Order", "Search for an Order in Datewise Payments");
            searchIntent.putExtra("SearchPaymentEventObject", searchEvent);
            setResult(Integer.parseInt(tabID), searchIntent);
        } else {
            AnalyticsHelper.logEvent("UI Actions",
                    "Seach for Order", "Search for an Order in Orderwise Payments");
            Utils.getOttoBusInstance().post(searchEvent);
        }

        finish();
    }


    private void init() {
        search = (Button) findViewById(R.id.button_search);
        mEditOrderId = (EditText) findViewById(R.id.edit_order_id);
        mEditItemId = (EditText) findViewById(R.id.edit_Item_id);
        // Set in code so the item field's keyboard offers the search action that its listener
        // checks for.
        mEditItemId.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // Both fields use the same rule: only the search action searches, and other actions return
        // false for default handling.
        mEditOrderId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int keyCode, KeyEvent event) {
                // Identifier of the action. This will be either the identifier you supplied,
                // or EditorInfo.IME_NULL if being called due to the enter key
                // being pressed.
                if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                    buttonClicked();
                    return true;
                } else
                    return false;
            }
        });

        mEditItemId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int keyCode, KeyEvent event) {
                // Identifier of the action. This will be either the identifier you supplied,
                // or EditorInfo.IME_NULL if being called due to the enter key
                // being pressed.
                if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                    buttonClicked();
                    return true;
                } else
                    return false;
            }
        });

        search.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_order, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        switch (id) {
            // Clearing empties both fields and logs no analytics.
            case R.id.action_settings:
                mEditOrderId.setText("");
                mEditItemId.setText("");
                return true;

            case android.R.id.home:

                // The keyboard is hidden before leaving with the slide-out animation; no event or
                // result is sent.
                Utils.hideKeyboard(this);

                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_search:
                buttonClicked();
                break;
        }
    }
}
