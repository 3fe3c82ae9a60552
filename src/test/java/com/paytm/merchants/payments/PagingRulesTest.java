/*
 * Checks how payment lists load more rows on scrolling, against a fresh backend in each test. The
 * first test seeds extra settlements and picks two custom ranges in a row on the in-process tab.
 * The second opens a settlement's order list directly and scrolls twice before the first extra
 * page has arrived. Both expect ten rows before a scroll and count them again afterwards.
 */
package com.paytm.merchants.payments;

import static com.paytm.merchants.payments.Ui.rows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.payment.PayoutDetailListActivity;
import com.paytm.merchants.fragments.payment.InprocessPaymentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Paging rules the payment lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class PagingRulesTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** After a second custom range the in-process tab pages that range (RecyclerView calls the newest listener first, so this holds with the first range's listener still attached too). */
    @Test
    public void inProcessPagesTheLastChosenRange() throws Exception {
        JsonArray payments = server.data().getAsJsonArray("payments");
        // Twelve copies of the first payment, settled 42 to 53 days ago, one day apart.
        for (int d = 42; d < 54; d++) {
            JsonObject s = payments.get(0).getAsJsonObject().deepCopy();
            s.addProperty("settled_at", BackendServer.iso(System.currentTimeMillis() - d * 86400000L));
            payments.add(s);
        }
        Activity home = Ui.drawer(server, R.string.payments);
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
        AppRunner.settle();
        RecyclerView list = Ui.list(Ui.page(home, InprocessPaymentFragment.class), R.id.listPayment);
        Ui.pickRange(home, R.id.pos3);
        Ui.customRange(60, 0); // 13 in process
        Ui.pickRange(home, R.id.pos3);
        Ui.customRange(60, 41); // the 12 older ones
        // Ten of the twelve show before scrolling, and scrolling to the end loads the other two
        // from the same range.
        assertEquals(10, rows(list));
        Ui.scrollToEnd(list);
        assertEquals(12, rows(list));
    }

    /** Scrolling while a page is on its way asks for no further page. */
    @Test
    public void settlementOrdersAskOnePageAtATime() throws Exception {
        JsonObject settlement = server.data().getAsJsonArray("payments").get(1).getAsJsonObject();
        JsonArray orders = new JsonArray();
        // Thirty references to the same order, so the list spans three pages of ten.
        for (int i = 0; i < 30; i++) {
            orders.add("90002");
        }
        settlement.add("orders", orders);
        // The screen is started directly with the extras it reads; settled_at passes the first ten
        // characters of the settlement's timestamp.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PayoutDetailListActivity.class)
                .putExtra("isRevenueAdjustment", true).putExtra("orderCount", 30)
                .putExtra("settled_at", BackendServer.str(settlement, "settled_at").substring(0, 10));
        AppRunner.signIn(server);
        Activity screen = AppRunner.start(open);
        AppRunner.settle();
        RecyclerView list = screen.findViewById(R.id.listOrders);
        assertEquals(10, rows(list));
        // Two scrolls before settling: the first asks for a page, and the second comes while that
        // page is still on its way.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -1);
        AppRunner.settle();
        // 20 rows, not 30: only one further page was requested.
        assertEquals(20, rows(list));
    }
}
