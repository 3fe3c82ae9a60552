/*
 * Reads the category's items and tab once in onCreate and shows them as cards through a
 * PromotionListAdapter. A tap starts the detail screen for a result, passing the tapped item and
 * the same tab. When that screen reports RESULT_OK this list closes; any other result leaves it
 * open. The items list is both the adapter's data and the lookup for taps, so the click position
 * indexes it directly.
 */
package com.paytm.merchants.activities.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.paytm.merchants.R;
import com.paytm.merchants.adapters.PromotionListAdapter;
import com.paytm.merchants.models.Promotion.PromotionItem;

import java.util.ArrayList;

/**
 * Every promotion of one category ("Show All" on a category card). Extras: "item" (the category's
 * PromotionItems), "title" (the category) and "tabId" (1 open, 2 joined). A tap opens
 * PromotionDetailActivity.
 */
public class PromotionListActivity extends AppCompatActivity {

    /**
     * Request code for the detail screen; onActivityResult reacts only to this code.
     */
    public static final int REQUEST_PROMOTION_DETAIL = 1;

    public ListView promotionListView;
    public ArrayList<PromotionItem> items;
    public int tabId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_list);

        items = getIntent().getParcelableArrayListExtra("item");
        // A missing extra becomes an empty list, so the adapter and the click handler always have
        // a list; the screen then shows no cards.
        if (items == null) {
            items = new ArrayList<>();
        }
        // Falls back to 1 when the extra is absent.
        tabId = getIntent().getIntExtra("tabId", 1);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = getIntent().getStringExtra("title");
        // Uses the generic promotions title when no category name is passed.
        getSupportActionBar().setTitle(title != null ? title : getString(R.string.promotions));

        promotionListView = findViewById(R.id.promotionListView);
        promotionListView.setAdapter(new PromotionListAdapter(this, R.layout.list_item_promotion_card, items, tabId));
        promotionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PromotionListActivity.this, PromotionDetailActivity.class);
                intent.putExtra("item", items.get(position));
                intent.putExtra("tabId", tabId);
                // Started for a result so that a join on the detail screen can close this list
                // through onActivityResult.
                startActivityForResult(intent, REQUEST_PROMOTION_DETAIL);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A joined promotion moves to the other tab, which the promotions screen reloads on the
        // PromotionEvent, so this list is stale.
        if (requestCode == REQUEST_PROMOTION_DETAIL && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Uses the reverse of the slide pair used when a detail screen opens.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
