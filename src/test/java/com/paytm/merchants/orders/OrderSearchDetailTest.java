/*
 * Runs the orders search and the detail screen against a fresh backend in each test. The search
 * test opens the first orders tab, starts the search screen from the toolbar menu, and checks that
 * the result replaces that tab's list and still holds after paging. The detail test opens an item
 * from Home's new-orders card and then from a row in the third tab, and reads the texts each
 * detail shows.
 */
package com.paytm.merchants.orders;

import static com.paytm.merchants.orders.OrderScreens.ids;
import static com.paytm.merchants.orders.OrderScreens.openTab;
import static com.paytm.merchants.orders.OrderScreens.row;
import static com.paytm.merchants.orders.OrderScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.order.OrderDetailActivity;
import com.paytm.merchants.activities.search.SearchOrderActivity;
import com.paytm.merchants.fragments.order.OrderListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Orders jobs 2 and 3: search, and an item's detail from a list row and from Home. */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchDetailTest {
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
    public void searchResultsReplaceTheTabsListAndPagingKeepsTheFilter() throws Exception {
        Activity home = OrderScreens.home(server);
        OrderListFragment tab = openTab(home, 0);
        ((Toolbar) home.findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(R.id.action_search_order, 0);
        // AppRunner.follow returns the activity started from home, here the search screen.
        Activity search = AppRunner.follow(home);
        assertTrue(search instanceof SearchOrderActivity);
        type(search.getWindow(), R.id.edit_order_id, "70015");
        search.findViewById(R.id.button_search).performClick();
        // Following home again brings the search result back to the orders tab; searching order
        // 70015 leaves only item 90015.
        AppRunner.follow(home);
        assertEquals(Arrays.asList("90015"), ids(tab));
        row(tab, "90015");                                  // the last row shows: paging asks for older matches
        // Still one id: the paging request kept the search filter instead of reloading the whole
        // tab.
        assertEquals(Arrays.asList("90015"), ids(tab));
    }

    @Test
    public void detailOpensFromAListRowAndFromHome() throws Exception {
        Activity home = OrderScreens.home(server);
        RecyclerView card = home.findViewById(R.id.recyclerViewNewOrdersHome);
        // The click goes to the cv view of the first card in Home's new orders.
        card.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv).performClick();
        Activity detail = AppRunner.follow(home);
        assertTrue(detail instanceof OrderDetailActivity);
        assertEquals("Order #70017", ((AppCompatActivity) detail).getSupportActionBar().getTitle().toString());
        List<String> texts = AppRunner.visibleTexts(detail);
        // The assertion message prints every visible text, so a failure shows what the detail did
        // display.
        assertTrue(texts.toString(), texts.contains("Leather Wallet Brown") && texts.contains(detail.getString(R.string.create_shipment)));
        // The detail is finished before the orders tabs are opened from home.
        detail.finish();

        // Page 2 is the list whose tab_id is "15" in OrderScreens.TABS.
        OrderListFragment tab = openTab(home, 2);
        row(tab, "90019").performClick();
        detail = AppRunner.follow(home);
        texts = AppRunner.visibleTexts(detail);
        // A shipped item's detail shows its fulfillment, courier, tracking number, product and the
        // track-shipment action.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("8019", "Swift Couriers", "SC123456789", "Ceramic Mug Set",
                detail.getString(R.string.track_shipment))));
        AppRunner.show(detail, "orders-detail");
    }
}
