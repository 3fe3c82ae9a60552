/*
 * Opens each graph screen from its Home tile, checks the extras the tile passes, and compares the
 * totals shown with counts worked out from the server's orders through HomeBase.orders and day.
 * choose opens the toolbar calendar popup and fires its listener with the chosen period. page
 * finds a pager page by its tab_id argument, and firstRow reads the leading entry of the catalog
 * list, so each test reads the screen only after a settle.
 */
package com.paytm.merchants.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.activities.graph.GraphCatalogActivity;
import com.paytm.merchants.activities.graph.GraphOrderActivity;
import com.paytm.merchants.activities.graph.GraphReturnCancelActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** The graph screens opened from Home's tiles, with their period chooser. */
public class GraphTest extends HomeBase {

    @Test
    public void salesAndOrdersGraphFollowsItsPeriodChooser() throws Exception {
        NewHomeActivity home = home();
        section(home).getView().findViewById(R.id.mainSalesLinearLayout).performClick();
        Intent intent = started();
        // The sales tile opens the graph at period position 2 and tab 0.
        assertEquals(2, intent.getIntExtra("spinnerSelectedPosition", -1));
        assertEquals(0, intent.getIntExtra("selectedTab", -1));
        GraphOrderActivity graph = (GraphOrderActivity) AppRunner.start(intent);
        graph.pager.setCurrentItem(1);
        AppRunner.settle();
        // Page 1's total is the order count from the first of this month up to tonight's midnight.
        // After pos1 is chosen it is today's count only, day(0) to day(1).
        assertEquals(String.valueOf(orders(monthStart(), day(1)).size()), text(page(graph, 1), R.id.txvTotalSalesAmount));
        choose(graph, R.id.pos1);
        assertEquals(String.valueOf(orders(day(0), day(1)).size()), text(page(graph, 1), R.id.txvTotalSalesAmount));
    }

    @Test
    public void returnsAndCancellationsGraph() throws Exception {
        NewHomeActivity home = home();
        section(home).getView().findViewById(R.id.mainReturnsLayout).performClick();
        GraphReturnCancelActivity graph = (GraphReturnCancelActivity) AppRunner.start(started());
        graph.pager.setCurrentItem(1);
        AppRunner.settle();
        assertEquals(graph.getString(R.string.cancellation_reason_distribution), text(page(graph, 1), R.id.txvStatusDis));
        // Counts only status 8 items since the first of the month.
        assertEquals(String.valueOf(orders(monthStart(), day(1), 8).size()), text(page(graph, 1), R.id.txvTotalReturnCancelAmount));
    }

    @Test
    public void topSellingProductsFollowTheirPeriodChooser() throws Exception {
        NewHomeActivity home = home();
        section(home).getView().findViewById(R.id.frmTopSelling).performClick();
        GraphCatalogActivity graph = (GraphCatalogActivity) AppRunner.start(started());
        AppRunner.settle();
        // The default period is the last 7 days, day(-6) through today; pos2 widens it to 30 days,
        // day(-29).
        assertEquals(top(-6), firstRow(graph));
        choose(graph, R.id.pos2);
        assertEquals(top(-29), firstRow(graph));
    }

    private String top(int fromDay) {
        Map<String, Double> sales = new HashMap<>();
        for (JsonObject o : orders(day(fromDay), day(1))) {
            // Sums price times quantity per product name and takes the name with the largest
            // total. With no orders in range, get() throws.
            sales.merge(o.get("name").getAsString(), o.get("price").getAsDouble() * o.get("qty_ordered").getAsInt(), Double::sum);
        }
        return sales.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
    }

    private static String firstRow(GraphCatalogActivity graph) {
        // Reads the first fragment's value container; child 1 holds the row compared.
        LinearLayout rows = graph.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lnrContainerByValue);
        return text(rows.getChildAt(1), R.id.txvSku1);
    }

    private static View page(AppCompatActivity graph, int tab) {
        for (Fragment f : graph.getSupportFragmentManager().getFragments()) {
            // A fragment without arguments would throw here.
            if (f.getArguments().getInt("tab_id") == tab) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + tab);
    }

    private static void choose(AppCompatActivity graph, int period) throws Exception {
        Toolbar toolbar = graph.findViewById(R.id.tool_bar);
        toolbar.getMenu().findItem(R.id.action_calender).getActionView().performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the chosen item, as a tap on it would, then settled
        // so the reload finishes.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(period));
        AppRunner.settle();
    }

    private static long monthStart() {
        Calendar c = Calendar.getInstance();
        // The first of the month at local midnight: with day(0) on the 17th, this gives the 1st at
        // 00:00.
        c.setTimeInMillis(day(0));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }
}
