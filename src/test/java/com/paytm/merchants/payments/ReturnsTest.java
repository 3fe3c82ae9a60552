/*
 * Runs the returns section end to end against a local backend that is started fresh for each test
 * and stopped after it, so data changes made in one test never reach another. Tests reach the
 * section through the home drawer and find each status tab's list fragment by its tabID. They then
 * read the list rows, the tab's total count and the texts a row or screen shows. moreApproved must
 * run before the drawer is opened, since the screens load whatever the backend holds at that
 * moment.
 */
package com.paytm.merchants.payments;

import static com.paytm.merchants.payments.Ui.row;
import static com.paytm.merchants.payments.Ui.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.returns.ReturnDetailActivity;
import com.paytm.merchants.fragments.returns.ReturnsListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;

/** Returns from the drawer of a returning merchant. */
@RunWith(RobolectricTestRunner.class)
public class ReturnsTest {
    /**
     * Backend of the current test; replaced in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Searches the child fragments of the section in the content container for the returns list
     * whose tabID equals status; failing with the status in the message makes a missing tab easy
     * to spot.
     */
    private static ReturnsListFragment tab(Activity home, String status) {
        Fragment section = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.content);
        for (Fragment f : section.getChildFragmentManager().getFragments()) {
            if (f instanceof ReturnsListFragment && status.equals(((ReturnsListFragment) f).tabID)) {
                return (ReturnsListFragment) f;
            }
        }
        throw new AssertionError("no tab " + status);
    }

    /** n more approved returns of yesterday's return's item, made 2 days ago. */
    private void moreApproved(int n) {
        // Edits the backend's own data array in place, so the copies are served on the next load.
        JsonArray returns = server.data().getAsJsonArray("returns");
        // The last element is the one copied, so its item and status carry over to every copy.
        JsonObject approved = returns.get(returns.size() - 1).getAsJsonObject();
        for (int i = 0; i < n; i++) {
            // deepCopy keeps the id and date edits off the original and off the other copies.
            // Example: n = 11 gives ids 7000 to 7010, each dated two days back.
            JsonObject r = approved.deepCopy();
            r.addProperty("id", String.valueOf(7000 + i));
            // 2 * 86400000 ms is two days, which falls inside the default seven-day range.
            r.addProperty("created_at", BackendServer.iso(System.currentTimeMillis() - 2 * 86400000L));
            returns.add(r);
        }
    }

    @Test
    public void returnsByTabRangeAndPickedFilter() throws Exception {
        moreApproved(11);
        // Turning on the merchant's rpc_enabled flag is what the spinner visibility check further
        // down depends on.
        server.merchant().getAsJsonObject("account").getAsJsonObject("merchant").addProperty("rpc_enabled", 1);
        Activity home = Ui.drawer(server, R.string.returns);
        RecyclerView approved = Ui.list(tab(home, "26"), R.id.recycler_list_items);
        assertEquals(10, rows(approved)); // 12 in the last 7 days, a page of 10
        // count holds the total the tab reports, while the adapter holds only the rows loaded so
        // far: 12 against 10.
        assertEquals(12, tab(home, "26").count);
        Ui.scrollToEnd(approved);
        // Reaching the end loads the second page, which holds the remaining 2 rows.
        assertEquals(12, rows(approved));
        assertEquals(1, rows(Ui.list(tab(home, "103"), R.id.recycler_list_items)));

        // Popup entry pos2 opens the custom range dialog, which is filled next with 30 days ago to
        // today.
        Ui.pickRange(home, R.id.pos2);
        Ui.customRange(30, 0);
        assertEquals(13, tab(home, "26").count); // and the replacement approved 20 days ago

        ReturnsListFragment picked = tab(home, "27");
        Spinner filter = picked.getView().findViewById(R.id.spinnerFilter);
        assertEquals(View.VISIBLE, filter.getVisibility());
        filter.setSelection(1); // RPC Received
        // Lets the filter's reload finish before the list is read.
        AppRunner.settle();
        RecyclerView list = Ui.list(picked, R.id.recycler_list_items);
        assertEquals(1, rows(list));
        // The row's texts serve as the failure message, so a miss shows what the row held.
        assertTrue(Ui.texts(row(list, 0)), Ui.texts(row(list, 0)).contains("70000"));
    }

    @Test
    public void searchReturnsByShipperAndTrackingNumber() throws Exception {
        // Sets up the same 12 approved returns of one item as the paging test, so the search
        // results can be compared with the unfiltered tab.
        moreApproved(11);
        Activity home = Ui.drawer(server, R.string.returns);
        Ui.clickMenu(home, R.id.action_search_order);
        // The search screen is only recorded as started, so it is built here from that intent.
        Activity search = AppRunner.start(Ui.started());
        AppRunner.settle();
        View shippers = search.findViewById(R.id.spinner_shipper);
        shippers.performClick();
        // Opening the shipper spinner shows a choice dialog, which is the latest alert dialog.
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, choice.getListView().getAdapter().getCount()); // from fulfillment.shop.example
        org.robolectric.Shadows.shadowOf(choice).clickOnItem(0); // Delhivery
        // The positive button confirms the choice made by the item click.
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((EditText) search.findViewById(R.id.edit_Item_id)).setText("90006");
        search.findViewById(R.id.button_search).performClick();
        AppRunner.settle();
        // approved returns of item 90006 with shipper Delhivery: none (not picked up yet)
        assertEquals(0, rows(Ui.list(tab(home, "26"), R.id.recycler_list_items)));

        // Opens a fresh search screen with no shipper chosen this time, so only the item filter
        // applies.
        Ui.clickMenu(home, R.id.action_search_order);
        search = AppRunner.start(Ui.started());
        ((EditText) search.findViewById(R.id.edit_Item_id)).setText("90006");
        search.findViewById(R.id.button_search).performClick();
        AppRunner.settle();
        // Search results land in the approved tab of the home screen, not in the search screen.
        RecyclerView approved = Ui.list(tab(home, "26"), R.id.recycler_list_items);
        assertEquals(10, rows(approved));
        assertEquals(12, tab(home, "26").count); // the count keeps the item filter
        Ui.scrollToEnd(approved);
        assertEquals(12, rows(approved)); // the next page is of the search, not of the whole tab
    }

    @Test
    public void returnDetailHistoryAndTracking() throws Exception {
        Activity home = Ui.drawer(server, R.string.returns);
        RecyclerView picked = Ui.list(tab(home, "27"), R.id.recycler_list_items);
        // A bound copy of the first row; its buttons run the adapter's handlers as the on-screen
        // row would.
        View returned = row(picked, 0);
        // Create shipment on a row starts a screen whose "url" extra is the tracking page checked
        // next.
        returned.findViewById(R.id.btnCreateShipment).performClick();
        assertEquals("https://fulfillment.shop.example/track/31/DL5521187", Ui.started().getStringExtra("url"));

        returned.performClick();
        // A row click opens the detail screen, which is followed here from home.
        Activity detail = AppRunner.follow(home);
        assertTrue(detail instanceof ReturnDetailActivity);
        String texts = Ui.texts(detail.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Yoga Mat 6mm") && texts.contains("Colour differs from picture") && texts.contains("Picked from customer"));
        // The detail's own create shipment button leads to the same tracking page as the row's
        // button.
        detail.findViewById(R.id.btnCreateShipment).performClick();
        assertEquals("https://fulfillment.shop.example/track/31/DL5521187", Ui.started().getStringExtra("url"));

        // from an order's detail: its return, found by order and item
        Intent fromOrder = new Intent(RuntimeEnvironment.getApplication(), ReturnDetailActivity.class)
                .putExtra("isFromReturnSection", false).putExtra("orderID", "70003").putExtra("itemID", "90003");
        // Started directly with no section before it; settle lets the lookup by order and item
        // load.
        Activity detail2 = AppRunner.start(fromOrder);
        AppRunner.settle();
        texts = Ui.texts(detail2.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Return Delivered") && texts.contains("Delivered to Marketplace Fulfilment Centre, Bhiwandi"));
    }
}
