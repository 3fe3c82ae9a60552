/*
 * Tests the second tab of the add-product results. It reuses AddProductTest.pickCategory and
 * searches "kurta", then switches the pager to the merchant's own products. It pages through the
 * list by scrolling to the last loaded index three times. It then opens the first entry, picks a
 * mandatory attribute and enters a SKU. The new variant must appear in the backend under that SKU
 * with a derived name. The screen chain must also close.
 */
package com.paytm.merchants.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.fragments.catalog.AddVariantFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 5: the "Your catalogue" tab, paged, and a new variant of one of the merchant's own products. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VariantTest extends CatalogFlow {

    @Test
    public void yourCataloguePagesAndAddsAVariant() throws Exception {
        // Twenty-one copies of product 7001 get ids 7301 to 7321 and names "Linen Kurta 1" to
        // "Linen Kurta 21".
        for (int i = 1; i <= 21; i++) {
            JsonObject p = product("7001").deepCopy();
            p.addProperty("id", String.valueOf(7300 + i));
            p.addProperty("name", "Linen Kurta " + i);
            server.data().getAsJsonArray("products").add(p);
        }
        // A new instance is enough because pickCategory reads no fields; this instance's server is
        // never set.
        Activity options = new AddProductTest().pickCategory();
        ((AutoCompleteTextView) options.findViewById(R.id.edtSearch)).setText("kurta");
        options.findViewById(R.id.btnSearch).performClick();
        FragmentActivity add = (FragmentActivity) AppRunner.follow(options);
        ((ViewPager) add.findViewById(R.id.pager)).setCurrentItem(1);
        AddVariantFragment yours = null;
        for (Fragment f : add.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddVariantFragment) {
                yours = (AddVariantFragment) f;
            }
        }
        // Each scroll goes to the last index loaded so far and settles, which loads the next part;
        // after index 21, the 21 seeded copies plus one more entry make 22.
        for (int last : new int[] {9, 19, 21}) {
            yours.mRecyclerView.scrollToPosition(last);
            AppRunner.settle();
        }
        assertEquals(22, yours.mCatalogResponseList.size());
        // The empty-state text must not read no_item_found once entries are listed.
        assertNotEquals(add.getString(R.string.no_item_found), yours.mTxvDefault.getText().toString());

        yours.mRecyclerView.scrollToPosition(0);
        AppRunner.settle();
        yours.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv).performClick();
        Activity product = AppRunner.follow(add);
        LinearLayout sizes = product.findViewById(R.id.lnrMandatoryAttributeContainer);
        ((Spinner) sizes.findViewById(R.id.spinAttribute)).setSelection(2);
        ((EditText) product.findViewById(R.id.edtMerchantSKU)).setText("ASH-KRT-02-L");
        product.findViewById(R.id.btnUpdaeDetails).performClick();
        AppRunner.settle();
        JsonObject variant = null;
        // Looks the variant up by SKU because its id is not asserted; if nothing matches, variant
        // stays null and the next line throws NullPointerException.
        for (JsonElement e : server.data().getAsJsonArray("products")) {
            if ("ASH-KRT-02-L".equals(e.getAsJsonObject().get("sku").getAsString())) {
                variant = e.getAsJsonObject();
            }
        }
        // The name is the source product's name with the chosen attribute value appended in
        // parentheses.
        assertEquals("Cotton Kurta Blue M (L)", variant.get("name").getAsString());
        assertEquals("unverified", variant.get("state").getAsString());
        assertTrue(product.isFinishing() && add.isFinishing() && options.isFinishing());
        // No further screen may be started after the variant is saved.
        assertNull(nextStarted());
    }
}
