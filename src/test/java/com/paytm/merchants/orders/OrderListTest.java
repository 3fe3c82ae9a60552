/*
 * Checks the order lists against a fresh BackendServer per test, with orders added to or changed
 * in server.data() before or during the test. The New tab pages by scrolling to its last row, and
 * pull-to-refresh reloads only the first page. The Completed tab lists by a filter spinner and a
 * date range chosen from the toolbar calendar. All checks compare the ordered ids shown, newest
 * first.
 */
package com.paytm.merchants.orders;

import static com.paytm.merchants.orders.OrderScreens.ids;
import static com.paytm.merchants.orders.OrderScreens.item;
import static com.paytm.merchants.orders.OrderScreens.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.fragments.order.OrderListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;

/** Order lists by tab, paging, refresh, the Completed filter and the date range. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newTabPagesWithBeforeIdAndRefreshShowsTheServersChange() throws Exception {
        for (int i = 0; i < 6; i++) {      // 15 new items in the last week: more than one page of 10
            // Each copy of 90011 gets an id from 90101 to 90106 and stays in the New tab.
            JsonObject copy = item(server, "90011").deepCopy();
            copy.addProperty("id", String.valueOf(90101 + i));
            server.data().getAsJsonArray("orders").add(copy);
        }
        Activity home = OrderScreens.home(server);
        OrderListFragment tab = openTab(home, 0);
        // Asking for the last row scrolls the list to its end, which loads the next page. Three
        // rounds are enough to reach all 15 items.
        for (int n = 0; n < 3; n++) {
            OrderScreens.row(tab, ids(tab).get(ids(tab).size() - 1));   // scrolls to the end, which loads the next page
        }
        List<String> shown = ids(tab);
        assertEquals(Arrays.asList("90106", "90105", "90104", "90103", "90102", "90101", "90017", "90016", "90015",
                "90014", "90013", "90012", "90011", "90010", "90009"), shown);

        // The server now gives 90013 status 15, the value mark shipped produces.
        item(server, "90013").addProperty("status", 15);
        tab.onRefresh();
        AppRunner.settle();
        // A refresh reloads only the first page of 10, so 90013 and older are not yet shown.
        assertEquals(Arrays.asList("90106", "90105", "90104", "90103", "90102", "90101", "90017", "90016", "90015", "90014"), ids(tab));
        OrderScreens.row(tab, "90014");
        assertFalse(ids(tab).contains("90013"));
        // Scrolling to 90014 loads the next page, which no longer holds 90013, leaving 15 - 1 = 14
        // ids.
        assertEquals(14, ids(tab).size());
        OrderListFragment transit = openTab(home, 2);
        // The transit tab does not update by itself; it needs its own refresh to show the moved
        // item.
        transit.onRefresh();
        AppRunner.settle();
        assertTrue(ids(transit).contains("90013"));
    }

    @Test
    public void completedFilterAndDateRangeChooseWhatIsListed() throws Exception {
        JsonObject returned = item(server, "90003").deepCopy();     // a return of yesterday
        returned.addProperty("id", "90103");
        // 86400000 ms is one day, so the copy dates from yesterday and falls inside the default
        // week.
        returned.addProperty("created_at", BackendServer.iso(System.currentTimeMillis() - 86400000L));
        server.data().getAsJsonArray("orders").add(returned);
        Activity home = OrderScreens.home(server);
        OrderListFragment tab = openTab(home, 3);
        // By default the tab shows Delivered items from the last 7 days, and 90020 must not appear
        // twice.
        assertEquals(Arrays.asList("90020"), ids(tab));    // Delivered in the last 7 days only, once

        Spinner filter = tab.getView().findViewById(R.id.spinnerFilter);
        // Filter index 1 selects cancellations, and none fall within this week.
        filter.setSelection(1);
        AppRunner.settle();
        assertEquals(Arrays.asList(), ids(tab));           // no cancellation this week

        ((Toolbar) home.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_calender).getActionView().performClick();
        ShadowPopupMenu popup = org.robolectric.Shadows.shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // The popup listener is called directly with item pos2, which opens the custom range
        // dialog.
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.pos2));
        AppRunner.settle();
        AlertDialog range = ShadowAlertDialog.getLatestAlertDialog();
        // The range runs from 20 days ago to today, wide enough to include older cancellations.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -20);
        Calendar today = Calendar.getInstance();
        ((DatePicker) range.findViewById(R.id.dateStart)).updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        ((DatePicker) range.findViewById(R.id.dateEnd)).updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        range.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.settle();
        assertEquals(Arrays.asList("90005", "90004"), ids(tab));

        // Filter index 2 keeps the chosen range and lists returns: the copy from yesterday and the
        // original 90003.
        filter.setSelection(2);
        AppRunner.settle();
        assertEquals(Arrays.asList("90103", "90003"), ids(tab));
    }
}
