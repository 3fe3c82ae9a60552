/*
 * Shows the product details screen for the product id in the launch intent, passing productId,
 * tab_id and pos to an EditProductFragment as its arguments. On leaving, the fragment's
 * isEditProduct and isEditWarehouse flags decide what happens. When isEditProduct is set, leaving
 * first asks for confirmation. When isEditWarehouse is set, leaving posts a RefreshCatalogEvent
 * before the screen finishes. The fragment is looked up by tag after recreation, so a restored
 * instance is reused instead of a second one being added.
 */
package com.paytm.merchants.activities.catalog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.paytm.merchants.R;
import com.paytm.merchants.fragments.catalog.CatalogFragment;
import com.paytm.merchants.fragments.catalog.EditProductFragment;
import com.paytm.merchants.models.event.RefreshCatalogEvent;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Utils;

/**
 * Hosts an EditProductFragment. Up leaves as back does: unsaved edits ask first, and edits leave
 * through updateCatalogList.
 */
public class EditProductActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public EditProductFragment editProductFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_product);
        AnalyticsHelper.logScreen("Screenviews for Product Detail");
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);


        Bundle args = new Bundle();
        args.putString("productId", getIntent().getStringExtra("productId"));
        // Defaults to 0 for tab_id and -1 for pos when the launch intent lacks them.
        args.putInt("tab_id", getIntent().getIntExtra("tab_id",0));
        args.putInt("pos",getIntent().getIntExtra("pos",-1));

        getSupportActionBar().setTitle(getString(R.string.product_details));
        // After recreation the fragment manager has already restored the fragment. It is found
        // under CatalogFragment.TAG, the same tag used in the add below, so a second copy is not
        // stacked on top.
        if (savedInstanceState != null) {
            editProductFragment = (EditProductFragment) getSupportFragmentManager().findFragmentByTag(CatalogFragment.TAG);
        }
        if (editProductFragment == null) {
            editProductFragment = EditProductFragment.newInstance();
            editProductFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.content, editProductFragment, CatalogFragment.TAG).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // isEditProduct is checked first. Confirming the dialog calls updateCatalogList, which
        // posts the refresh only if isEditWarehouse is also set.
        if (editProductFragment != null && editProductFragment.isEditProduct) {
            Utils.showErrorDialog(this, getString(R.string.exit) + " ?", getString(R.string.exit_warning_msg), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateCatalogList();
                }
            });
        } else {
            // Warehouse-only edits leave without asking, posting the refresh on the way out.
            if (editProductFragment != null && editProductFragment.isEditWarehouse) {
                updateCatalogList();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up leaves as back does, so unsaved edits ask first.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void updateCatalogList(){
        // The refresh event is posted before finish; both branches close the screen with the same
        // back animation.
        if (editProductFragment != null && editProductFragment.isEditWarehouse) {
            Utils.getOttoBusInstance().post(new RefreshCatalogEvent(true));
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }




}
