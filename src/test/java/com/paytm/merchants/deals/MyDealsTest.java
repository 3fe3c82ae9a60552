/*
 * Checks the My Deals list on the second page of the deals screen. It loads more rows when
 * scrolled to the end and stops at the last page, and its row toggle writes the deal's status to
 * the server. Pull to refresh reloads it from the first page, and rebinding a reused row must not
 * toggle the deal that row showed before.
 */
package com.paytm.merchants.deals;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.adapters.MyDealsListAdapter;
import com.paytm.merchants.fragments.deals.MyDealsListFragment;

import org.junit.Test;

/** Deals → My Deals: pages, pull to refresh, the on/off switch. */
public class MyDealsTest extends DealsBase {

    static MyDealsListFragment myDeals() throws Exception {
        Activity deals = drawer(R.string.deals_and_voucher_text);
        ((ViewPager) deals.findViewById(R.id.pager)).setCurrentItem(1);
        AppRunner.settle();
        return fragment(deals, MyDealsListFragment.class);
    }

    static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // After the jump to the last row, the large scroll pushes past the end, and that is what
        // asks for the next page.
        list.scrollBy(0, 100000);
        AppRunner.settle();
    }

    static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        AppRunner.settle();
        // Only rows laid out after the scroll have a holder; a position still off screen would
        // give null and throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listPagesToTheEndSwitchesADealAndRefreshes() throws Exception {
        MyDealsListFragment f = myDeals();
        RecyclerView list = f.recycler_list_mydeals;
        assertEquals(10, list.getAdapter().getItemCount());
        scrollToEnd(list);
        // A first page of 10 rows plus the 2 rows of the second page.
        assertEquals(12, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(2, f.pageCount);          // nothing asked past the last page

        View row = row(list, 1);               // 900012, a switched-off voucher
        assertEquals("800", text(row, R.id.dealNameText));
        assertEquals("Inactive", text(row, R.id.dealStatusText));
        row.findViewById(R.id.statusDealToggle).performClick();
        AppRunner.settle();
        assertEquals("Active", text(row, R.id.dealStatusText));
        assertEquals(1, find("deals", "id", "900012").get("status").getAsInt());

        // The quantity is changed on the server before the refresh, so the reloaded row 2 has to
        // show it.
        find("deals", "id", "900011").addProperty("quantity", "99");
        f.onRefresh();
        AppRunner.settle();
        // After the refresh the list holds one page of 10 again, and row 1 keeps the status the
        // toggle stored on the server.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Active", text(row(list, 1), R.id.dealStatusText));
        assertEquals("99", text(row(list, 2), R.id.quantityDealText));
    }

    @Test
    public void aRecycledRowDoesNotSwitchThePreviousRowsDeal() throws Exception {
        RecyclerView list = myDeals().recycler_list_mydeals;
        row(list, 1);                          // 900012 off
        MyDealsListAdapter.ViewHolder holder = (MyDealsListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(1);
        // Binding position 2 into the holder that showed position 1 must only redraw it; both
        // deals' stored statuses stay as they were.
        list.getAdapter().bindViewHolder(holder, 2);   // reused for 900011, which is on
        AppRunner.settle();
        assertEquals("Active", text(holder.itemView, R.id.dealStatusText));
        assertEquals(0, find("deals", "id", "900012").get("status").getAsInt());
        assertEquals(1, find("deals", "id", "900011").get("status").getAsInt());
    }
}
