/*
 * Shows one level of a category tree passed in the "mItem" extra and returns the chosen leaf's id
 * and label to the caller. Tapping an item that has children opens another instance of this
 * activity for them and waits for its result; tapping a leaf sets the result and finishes. A
 * result coming back from a deeper level is passed straight up, and this level finishes too, so
 * the whole chain of pickers closes at once. Below the first level, labels grow into a path joined
 * by " > ", such as "Electronics > Cameras".
 */
package com.paytm.merchants.activities.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.paytm.merchants.R;
import com.paytm.merchants.adapters.CategoryListAdapter;
import com.paytm.merchants.models.CategoryItem;

import java.util.ArrayList;

public class SelectCategoryActivity  extends AppCompatActivity {

    public ListView mListSelectCat;
    public ArrayList<CategoryItem> mList;
    public String screenName;
    public boolean isFirst;
    /**
     * The id handed down from the levels above, used when a tapped item's own id is 0 or -1. It is
     * 0 at the first level, because PayoutCalculatorActivity sends no catId.
     */
    public int parentCatId = 0;
    public ProgressBar mProgressDialog;
    /**
     * Request code for the nested picker levels; only results carrying it together with RESULT_OK
     * are passed upward.
     */
    public static final int REQUEST_CODE_SELECT_CATEGORY = 100;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_select_product);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        mListSelectCat = (ListView)findViewById(R.id.listSelectCat);
        mProgressDialog = (ProgressBar)findViewById(R.id.progress);
        mList = new ArrayList<>();
        // Replaces the empty list created just above with the list passed in by the caller.
        mList = getIntent().getParcelableArrayListExtra("mItem");
        screenName = getIntent().getStringExtra("screenName");

        Intent mIntent = getIntent();

        parentCatId = mIntent.getIntExtra("catId", 0);

        isFirst = getIntent().getBooleanExtra("isFirst",false);

        mToolbar.setTitle(screenName);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Drop offer categories from the list
        for (int i = 0; i<mList.size(); i++){
            // The match is case-sensitive and may fall anywhere in the name. After a removal the
            // index steps back, so the item that shifted into slot i is also checked.
            if (mList.get(i).name.contains("Offer")){
                mList.remove(i);
                i--;
            }
        }
        mListSelectCat.setAdapter(new CategoryListAdapter(this,mList,false,screenName,mProgressDialog));
        mListSelectCat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                ArrayList<CategoryItem> mCatItem = mList.get(position).items;
                // Items with a non-empty child list open a deeper level; items with a null or
                // empty list are treated as leaves.
                if(mCatItem!= null &&  mCatItem.size() != 0)
                {
                    //open activity
                    Intent mIntent = new Intent(getApplicationContext(),SelectCategoryActivity.class);
                    mIntent.putExtra("mItem",mList.get(position).items);
                    // Forwards the tapped item's id, or this level's parentCatId if it has no id of
                    // its own. The child intent sets no isFirst, so deeper levels see false.
                    int childCatId = mList.get(position).category_id;
                    mIntent.putExtra("catId",(childCatId == 0 || childCatId == -1) ? parentCatId : childCatId);
                    if(isFirst) {
                        mIntent.putExtra("screenName",mList.get(position).name);
                    }
                    else
                    {
                        mIntent.putExtra("screenName",screenName+" > "+mList.get(position).name);
                    }
                    startActivityForResult(mIntent, REQUEST_CODE_SELECT_CATEGORY);
                }
                else
                {
                    Intent data = new Intent();

                    // A leaf whose id is 0 or -1 returns the id passed down from above instead.
                    // For example, a leaf with id -1 under a parent with id 42 returns 42.
                    int cat_id = mList.get(position).category_id;

                    if (cat_id == 0 || cat_id == -1){
                        cat_id = parentCatId;
                    }

                    data.putExtra("categoryId",cat_id);
                    if(isFirst) {
                        data.putExtra("category", (mList.get(position).name));
                    }
                    else
                    {
                        data.putExtra("category",screenName+" > "+mList.get(position).name);
                    }
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
        // super is still called after finish when Up is pressed, and it is the only call for any
        // other item.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the deeper level's result up unchanged and closes this level, so each level in
        // the chain finishes in turn back to the first caller.
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_CATEGORY)
        {
            setResult(RESULT_OK,data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
