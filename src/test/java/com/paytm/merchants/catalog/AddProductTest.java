/*
 * A Robolectric test walks the add-product flow from app launch: the add button, the category
 * tree, and the options screen with search suggestions. It continues to the catalogue results
 * fragment with paging and the product screen, whose save creates an entry in the server's
 * catalogue. `tapRow` finds a category row by its label, and `pickCategory` runs the shared steps
 * up to the options screen. The test first seeds extra global products so the results span more
 * than one page.
 */
package com.paytm.merchants.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.addproductcatalog.SelectProductCategoryActivity;
import com.paytm.merchants.activities.catalog.AddProductOptionActivity;
import com.paytm.merchants.fragments.catalog.AddCatalogDataFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job 5: pick a category, search the global catalogue and sell one of its products. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddProductTest extends CatalogFlow {

    /**
     * Each row is built through the adapter instead of reading laid-out children, so rows off
     * screen are found too. The click goes to the inner `rltCatItem` layout. A label with no row
     * fails the test by name.
     */
    static void tapRow(Activity screen, String name) {
        ListView rows = screen.findViewById(R.id.listSelectCat);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            android.view.View row = rows.getAdapter().getView(i, null, rows);
            if (((TextView) row.findViewById(R.id.checkTextItem)).getText().toString().equals(name)) {
                row.findViewById(R.id.rltCatItem).performClick();
                return;
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** From the start, the add button and a leaf category: the add-product options screen. */
    Activity pickCategory() throws Exception {
        Activity home = AppRunner.launch();
        home.findViewById(R.id.layoutAdd).performClick();
        Activity root = AppRunner.follow(home);
        assertTrue(root instanceof SelectProductCategoryActivity);
        tapRow(root, "Electronics");
        Activity level = AppRunner.follow(root);
        // A category that is refused shows the "cannot add" toast and stays on the same level.
        tapRow(level, "Mobile Phones");
        AppRunner.settle();
        assertEquals(level.getString(R.string.you_cannot_add), ShadowToast.getTextOfLatestToast());
        tapRow(level, "Speakers & Audio");
        AppRunner.settle();
        // The leaf's result is handed back to the root screen, which then starts the options
        // screen with the chosen category path.
        returnResult(level, root);
        Activity options = AppRunner.follow(root);
        assertTrue(options instanceof AddProductOptionActivity);
        assertTrue(options.getIntent().getStringExtra("category").endsWith("Speakers & Audio"));
        return options;
    }

    @Test
    public void searchTheCatalogueAndSellAnExistingProduct() throws Exception {
        JsonArray global = server.data().getAsJsonObject("catalog").getAsJsonArray("global_products");
        // Ten copies of the third global product, ids 8201 to 8210, make the search results longer
        // than one page.
        for (int i = 1; i <= 10; i++) {
            JsonObject p = global.get(2).getAsJsonObject().deepCopy();
            p.addProperty("id", String.valueOf(8200 + i));
            global.add(p);
        }
        Activity options = pickCategory();
        AutoCompleteTextView search = options.findViewById(R.id.edtSearch);
        search.setText("B");
        AppRunner.settle();
        // Typing one letter is enough to offer suggestions; three match "B".
        assertEquals(3, search.getAdapter().getCount());
        search.setText("bluetooth");
        options.findViewById(R.id.btnSearch).performClick();
        FragmentActivity add = (FragmentActivity) AppRunner.follow(options);
        AddCatalogDataFragment all = null;
        for (Fragment f : add.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddCatalogDataFragment) {
                all = (AddCatalogDataFragment) f;
            }
        }
        assertEquals("Bluetooth Speaker Max", all.mCatalogResponseList.get(0).name);
        // The first page holds 10 results, with the best match first.
        assertEquals(10, all.mCatalogResponseList.size());
        // A row that showed a product not allowed, bound again to one that can be sold.
        RecyclerView.Adapter rows = all.mRecyclerView.getAdapter();
        // Binds position 1 and then position 0 to the same holder. This checks that a recycled row
        // showing a product that may not be sold resets its button to "view product".
        RecyclerView.ViewHolder holder = rows.createViewHolder(all.mRecyclerView, rows.getItemViewType(1));
        rows.bindViewHolder(holder, 1);
        rows.bindViewHolder(holder, 0);
        assertEquals(add.getString(R.string.view_product), ((TextView) holder.itemView.findViewById(R.id.bttn_view_product)).getText().toString());
        // Measuring and laying out at 480 by 2000 gives the list a size, so it can create rows and
        // scroll.
        all.mRecyclerView.measure(0, 0);
        all.mRecyclerView.layout(0, 0, 480, 2000);
        all.mRecyclerView.scrollToPosition(9);
        AppRunner.settle();
        // Scrolling to the last row loads the next page, bringing the list to 12 results.
        assertEquals(12, all.mCatalogResponseList.size());
        all.mRecyclerView.scrollToPosition(0);
        AppRunner.settle();
        all.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv).performClick();
        Activity product = AppRunner.follow(add);
        ((EditText) product.findViewById(R.id.edtMerchantSKU)).setText("ASH-SPK-MAX");
        ((Spinner) product.findViewById(R.id.spinShipInDays)).setSelection(1);
        product.findViewById(R.id.btnUpdaeDetails).performClick();
        AppRunner.settle();
        // The saved product is found in the server data under id 7105, as an unverified entry.
        JsonObject created = product("7105");
        assertEquals("Bluetooth Speaker Max", created.get("name").getAsString());
        assertEquals("unverified", created.get("state").getAsString());
        // Saving closes the product screen and also finishes the results and options screens.
        assertTrue(product.isFinishing() && add.isFinishing() && options.isFinishing());
    }
}
