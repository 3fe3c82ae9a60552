/*
 * Goes through the payments screens of a returning merchant, opened from the drawer, against a
 * fresh backend in each test. When a test needs more rows than the backend holds, it adds
 * settlements or orders to the backend's JSON before opening any screen. It then checks row
 * counts, totals and texts across the paid, in-process and unpaid tabs and the screens a
 * settlement opens. Some child screens are started by the test itself and their results passed
 * back to the screen that opened them.
 */
package com.paytm.merchants.payments;

import static com.paytm.merchants.payments.Ui.row;
import static com.paytm.merchants.payments.Ui.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.payment.PaymentDetailActivity;
import com.paytm.merchants.activities.payment.PaymentTransactionDetailActivity;
import com.paytm.merchants.activities.payment.PayoutDetailActivity;
import com.paytm.merchants.activities.payment.PayoutDetailListActivity;
import com.paytm.merchants.activities.payment.PayoutMerchantLevelActivity;
import com.paytm.merchants.fragments.payment.InprocessPaymentFragment;
import com.paytm.merchants.fragments.payment.PaidAmountPaymentFragment;
import com.paytm.merchants.fragments.payment.UnpaidOrdersPaymentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;

/** Payments from the drawer of a returning merchant. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {
    /**
     * Milliseconds in a day, for settled_at timestamps a whole number of days back.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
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
     * Text of a TextView in the activity; the id must name one.
     */
    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Nine more paid settlements 41-49 days ago, copies of the one 40 days ago. */
    private void oldSettlements(String state) {
        JsonArray payments = server.data().getAsJsonArray("payments");
        // The copies keep every field of payments[3] except settled_at and state.
        JsonObject old = payments.get(3).getAsJsonObject();
        // d runs from 41 to 49, giving nine copies one day apart.
        for (int d = 41; d < 50; d++) {
            JsonObject s = old.deepCopy();
            s.addProperty("settled_at", BackendServer.iso(System.currentTimeMillis() - d * DAY));
            s.addProperty("state", state);
            payments.add(s);
        }
    }

    @Test
    public void paidAndInProcessSettlementsOverRanges() throws Exception {
        oldSettlements("paid");
        Activity home = Ui.drawer(server, R.string.payments);
        PaidAmountPaymentFragment paid = Ui.page(home, PaidAmountPaymentFragment.class);
        RecyclerView list = Ui.list(paid, R.id.listPayment);
        // Only two paid settlements fall in the default 30 days.
        assertEquals(2, rows(list)); // 30 days: 3 and 10 days ago
        assertEquals("₹1,512.56", ((TextView) paid.getView().findViewById(R.id.txvAmountTotal)).getText().toString());

        Ui.pickRange(home, R.id.pos1);
        AppRunner.settle();
        // The 7-day range keeps only the settlement from 3 days ago.
        assertEquals(1, rows(list)); // 7 days
        assertTrue(Ui.texts(row(list, 0)), Ui.texts(row(list, 0)).contains("₹869.15"));

        Ui.pickRange(home, R.id.pos3);
        Ui.customRange(60, 0);
        // 60 days hold 12 paid settlements: the two above, the one from 40 days ago and the nine
        // copies; ten show before scrolling.
        assertEquals(10, rows(list)); // first page of 12
        Ui.scrollToEnd(list);
        assertEquals(12, rows(list));

        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
        AppRunner.settle();
        InprocessPaymentFragment inProcess = Ui.page(home, InprocessPaymentFragment.class);
        // Page 1 shows the in-process settlements with their own total.
        assertEquals(1, rows(Ui.list(inProcess, R.id.listPayment)));
        assertEquals("₹787.58", ((TextView) inProcess.getView().findViewById(R.id.txvAmountTotal)).getText().toString());
    }

    /** Settlement 3 days ago: detail, its transfers, order and adjustment lists (with search), charges. */
    @Test
    public void settlementDetailAndWhatItHolds() throws Exception {
        Activity home = Ui.drawer(server, R.string.payments);
        RecyclerView paid = Ui.list(Ui.page(home, PaidAmountPaymentFragment.class), R.id.listPayment);
        // Row 0 is the settlement from 3 days ago, and the click goes to its rltChildLayout.
        row(paid, 0).findViewById(R.id.rltChildLayout).performClick();
        Activity detail = AppRunner.follow(home);
        assertTrue(detail instanceof PaymentDetailActivity);
        // Double spaces are collapsed before the comparison, so only the words and the amount
        // count.
        assertEquals("Total amount settled : ₹869.15", text(detail, R.id.txvAmountSum).replace("  ", " "));

        detail.findViewById(R.id.cv).performClick();
        // A click on the cv view opens this settlement's transfers.
        List<String> transfers = AppRunner.visibleTexts(AppRunner.follow(detail));
        assertTrue(transfers.toString(), transfers.contains("HDFCN52411220418") && transfers.contains("₹593.17") && transfers.contains("₹275.98"));

        detail.findViewById(R.id.orderLevelLayout).performClick();
        Intent opened = Ui.started();
        Activity orders = AppRunner.start(opened);
        RecyclerView list = orders.findViewById(R.id.listOrders);
        AppRunner.settle();
        // Two orders belong to this settlement before the search.
        assertEquals(2, rows(list));
        Ui.clickMenu(orders, R.id.action_search_order);
        Intent searchIntent = Ui.started();
        Activity search = AppRunner.start(searchIntent);
        ((EditText) search.findViewById(R.id.edit_order_id)).setText("70001");
        search.findViewById(R.id.button_search).performClick();
        Ui.giveResult(orders, searchIntent, search);
        // One of the two orders matches order 70001.
        assertEquals(1, rows(list));
        assertTrue(Ui.texts(row(list, 0)), Ui.texts(row(list, 0)).contains("Yoga Mat 6mm"));

        detail.findViewById(R.id.adjustmentLevelLayout).performClick();
        Activity adjustments = AppRunner.follow(detail);
        assertTrue(adjustments instanceof PayoutDetailListActivity);
        RecyclerView recovered = adjustments.findViewById(R.id.listOrders);
        // The adjustments list holds one recovered row with a negative amount.
        assertTrue(Ui.texts(row(recovered, 0)), rows(recovered) == 1 && Ui.texts(row(recovered, 0)).contains("₹-643.41"));

        detail.findViewById(R.id.merchantLevelLayout).performClick();
        Activity charges = AppRunner.follow(detail);
        assertTrue(charges instanceof PayoutMerchantLevelActivity);
        List<String> texts = AppRunner.visibleTexts(charges);
        // The merchant-level charges list both a packaging item and an order's product.
        assertTrue(texts.toString(), texts.toString().contains("Polybag (medium)") && texts.toString().contains("Wireless Mouse"));
    }

    @Test
    public void orderPayoutBreakdown() throws Exception {
        Activity home = Ui.drawer(server, R.string.payments);
        RecyclerView paid = Ui.list(Ui.page(home, PaidAmountPaymentFragment.class), R.id.listPayment);
        row(paid, 0).findViewById(R.id.rltChildLayout).performClick();
        Activity detail = AppRunner.follow(home);
        detail.findViewById(R.id.orderLevelLayout).performClick();
        Activity orders = AppRunner.follow(detail);
        RecyclerView list = orders.findViewById(R.id.listOrders);
        // Row 1 of the settlement's orders opens its payout breakdown.
        row(list, 1).findViewById(R.id.cv).performClick();
        Activity payout = AppRunner.follow(orders);
        assertTrue(payout instanceof PayoutDetailActivity);
        String texts = Ui.texts(payout.getWindow().getDecorView());
        // The breakdown shows the commission with its rate, the deducted amount, the payout and
        // the transfer reference.
        assertTrue(texts, texts.contains("Marketplace commission(6.00%)") && texts.contains("(-)₹53.94") && texts.contains("₹787.58")
                && texts.contains("HDFCN52411220418"));
    }

    @Test
    public void unpaidOrdersPagedRefreshedAndSearched() throws Exception {
        JsonArray orders = server.data().getAsJsonArray("orders");
        for (int i = 0; i < 4; i++) { // 11 or more orders in the last 6 days
            JsonObject o = orders.get(0).getAsJsonObject().deepCopy();
            // Each copy gets its own id, 99000 to 99003, so the rows can be told apart.
            o.addProperty("id", String.valueOf(99000 + i));
            orders.add(o);
        }
        Activity home = Ui.drawer(server, R.string.payments);
        ViewPager pager = home.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        AppRunner.settle();
        UnpaidOrdersPaymentFragment unpaid = Ui.page(home, UnpaidOrdersPaymentFragment.class);
        RecyclerView list = Ui.list(unpaid, R.id.listOrders);
        // Ten rows before scrolling; reaching the end loads more.
        assertEquals(10, rows(list));
        Ui.scrollToEnd(list);
        assertTrue(rows(list) > 10);

        pager.setCurrentItem(0); // its view is dropped and rebuilt (one fetch, no duplicate rows)
        AppRunner.settle();
        pager.setCurrentItem(2);
        AppRunner.settle();
        // The list is looked up again because the fragment's view was rebuilt.
        list = Ui.list(unpaid, R.id.listOrders);
        java.util.Set<String> shown = new java.util.HashSet<>();
        // Each row's text must be new to the set: HashSet.add returns false on a repeat, and the
        // failure message is that row's text.
        for (int i = 0; i < rows(list); i++) {
            assertTrue(Ui.texts(row(list, i)), shown.add(Ui.texts(row(list, i))));
        }

        unpaid.onRefresh(); // pull to refresh: the list is replaced
        AppRunner.settle();
        // After the refresh the list starts again at ten rows.
        assertEquals(10, rows(list));

        Ui.clickMenu(home, R.id.action_search_order);
        // Search opens from the payments toolbar menu; this test searches by the item id field.
        Activity search = AppRunner.start(Ui.started());
        ((EditText) search.findViewById(R.id.edit_Item_id)).setText("90006");
        search.findViewById(R.id.button_search).performClick();
        AppRunner.settle();
        assertEquals(1, rows(list)); // 9 days old, in process
        assertTrue(Ui.texts(row(list, 0)), Ui.texts(row(list, 0)).contains("₹787.58"));
    }
}
