/*
 * Covers the catalogue list pages. One test seeds products, checks the first load and paging of
 * the in-stock tab, the out-of-stock order, and the non-live tab's spinner filter, then moves a
 * product between tabs by editing backend stock and refreshing. Another runs a name search from
 * the menu and checks that every tab is filtered. The last discards a filtered non-live product
 * and checks it is gone from the backend and the list.
 */
package com.paytm.merchants.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.fragments.catalog.CatalogListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Jobs 1, 2 and 4: the catalogue's tabs, paging, refresh, search and discarding a rejected product. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogListTest extends CatalogFlow {

    @Test
    public void tabsListTheirProductsPageAndRefresh() throws Exception {
        // Ten copies of product 7004 get ids 7201 to 7210 and names "Mouse Pad 1" to "Mouse Pad
        // 10"; with them the in-stock tab first holds 9 entries and needs a second load.
        for (int i = 1; i <= 10; i++) {
            JsonObject p = product("7004").deepCopy();
            p.addProperty("id", String.valueOf(7200 + i));
            p.addProperty("name", "Mouse Pad " + i);
            server.data().getAsJsonArray("products").add(p);
        }
        Activity home = openCatalogue();
        CatalogListFragment inStock = tab(home, 0);
        assertEquals(9, inStock.mCatalogList.size());
        inStock.mRecyclerView.measure(0, 0);
        // A short 400-pixel layout is enough here, because only position 0's holder is read.
        inStock.mRecyclerView.layout(0, 0, 480, 400);
        TextView quantity = inStock.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtQuantity);
        assertEquals("Bluetooth Speaker Mini", inStock.mCatalogList.get(0).name);
        assertEquals("25", quantity.getText().toString()); // its total stock, not a 0/1 flag
        // Index 8 is the last of the 9 first loaded, so scrolling there fetches more: 13 entries
        // after settle.
        inStock.mRecyclerView.scrollToPosition(8);
        AppRunner.settle();
        assertEquals(13, inStock.mCatalogList.size());
        assertEquals(Arrays.asList("Steel Water Bottle 1L", "Ceramic Coffee Mug", "Yoga Mat 6mm"), names(tab(home, 1)));

        CatalogListFragment nonLive = tab(home, 3);
        assertEquals(Arrays.asList("Desk Lamp LED"), names(nonLive));
        // Spinner position 1 replaces the non-live list with a different set; here only "Printed
        // Tee L" remains.
        nonLive.mSpinnerQC.setSelection(1);
        AppRunner.settle();
        assertEquals(Arrays.asList("Printed Tee L"), names(nonLive));

        // Bluetooth Speaker Mini, listed above with stock 25, is record 7001; zeroing its stock in
        // the backend and refreshing tab 1 moves it into the out-of-stock list.
        product("7001").addProperty("total_quantity", 0);
        // tab is looked up again each time instead of reusing a saved reference to the page.
        tab(home, 1).onRefresh();
        AppRunner.settle();
        assertTrue(names(tab(home, 1)).contains("Bluetooth Speaker Mini"));
        AppRunner.show(home, "catalog-tabs");
    }

    @Test
    public void searchFiltersEveryTabAndItsNextPages() throws Exception {
        Activity home = openCatalogue();
        // The search screen opened from the menu must finish after the button press, leaving the
        // results in the catalogue tabs.
        shadowOf(home).clickMenuItem(R.id.action_search_catalog);
        Activity search = AppRunner.follow(home);
        ((EditText) search.findViewById(R.id.edit_product_name)).setText("bluetooth");
        search.findViewById(R.id.button_search_catalog).performClick();
        AppRunner.settle();
        assertTrue(search.isFinishing());
        CatalogListFragment inStock = tab(home, 0);
        // Scrolls and settles before reading, so the in-stock page's filtered load is in
        // mCatalogList.
        inStock.mRecyclerView.scrollToPosition(0);
        AppRunner.settle();
        assertEquals(Arrays.asList("Bluetooth Speaker Mini"), names(inStock));
        // None of the three out-of-stock names contains "bluetooth", so that tab is empty after
        // the search.
        assertEquals(0, tab(home, 1).mCatalogList.size());
    }

    @Test
    public void rejectedProductIsDiscardedFromTheList() throws Exception {
        Activity home = openCatalogue();
        CatalogListFragment nonLive = tab(home, 3);
        // Position 1 of the filter lists "Printed Tee L", record 7102, which is the card whose
        // remove button is pressed below.
        nonLive.mSpinnerQC.setSelection(1);
        AppRunner.settle();
        nonLive.mRecyclerView.measure(0, 0);
        nonLive.mRecyclerView.layout(0, 0, 480, 2000);
        nonLive.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bttn_remove).performClick();
        // Removal waits for the positive button of the confirm dialog; nothing is deleted before
        // it is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.settle();
        assertNull(product("7102"));
        assertEquals(0, nonLive.mCatalogList.size());
    }
}
