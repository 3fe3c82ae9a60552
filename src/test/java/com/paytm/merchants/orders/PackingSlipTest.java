/*
 * Works packing slips and manifests of items in the second orders tab against a fresh backend. The
 * list path checks two rows, which starts the adapter's action mode, downloads through its menu
 * and checks the DownloadManager's requests and the fetched PDF, then emails and counts the
 * backend's order_emails. The detail path opens one of those rows and checks its single download
 * and its re-email.
 */
package com.paytm.merchants.orders;

import static com.paytm.merchants.orders.OrderScreens.openTab;
import static com.paytm.merchants.orders.OrderScreens.row;
import static com.paytm.merchants.orders.OrderScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;

import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.fragments.order.OrderListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Packing slips and manifests of To Ship items, from the list and from the detail. */
@RunWith(RobolectricTestRunner.class)
public class PackingSlipTest {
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
    public void selectedItemsSlipsAreDownloadedAndEmailedAndTheDetailDownloadsAndReEmailsOne() throws Exception {
        Activity home = OrderScreens.home(server);
        OrderListFragment tab = openTab(home, 1);
        // Checking two rows starts the adapter's action mode; the order of the clicks sets the
        // order of the ids in the URLs below, 8018 before 8008.
        row(tab, "90018").findViewById(R.id.frmCheck).performClick();
        row(tab, "90008").findViewById(R.id.frmCheck).performClick();
        tab.mOrderListAdapter.actionMode.getMenu().performIdentifierAction(R.id.action_download_slip, 0);
        List<String> uris = downloads(home);
        assertEquals("[http://localhost:8089/v2/merchant/100234/packing-slip?fulfillment_ids=8018,8008, "
                + "http://localhost:8089/v1/merchant/100234/manifest/download?manifest_ids=518,508]", uris.toString());
        // The first URI, the packing slip, is fetched with the merchant's session and must be a
        // PDF naming the second order.
        String pdf = OrderScreens.fetch(server, uris.get(0));
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("ASH-KRT-06") && pdf.contains("Order 70008"));

        tab.mOrderListAdapter.actionMode.getMenu().performIdentifierAction(R.id.action_email_slip, 0);
        AppRunner.settle();
        assertEquals(home.getString(R.string.manifest_packing_emailed), toast());
        // The email action leaves two entries in the backend's order_emails.
        assertEquals(2, server.data().getAsJsonArray("order_emails").size());
        tab.mOrderListAdapter.actionMode.finish();

        row(tab, "90018").performClick();
        Activity detail = AppRunner.follow(home);
        // Storage permission is granted before the detail's download button is pressed.
        OrderScreens.grantStorage();
        detail.findViewById(R.id.btnCreateShipment).performClick();
        // Requests are listed in id order, so index 2 is the one after the list's slip and
        // manifest downloads.
        assertEquals("http://localhost:8089/v2/merchant/100234/packing-slip?fulfillment_ids=8018", downloads(detail).get(2));
        detail.findViewById(R.id.btnRemail).performClick();
        AppRunner.settle();
        // Re-emailing the one item from its detail takes the count from 2 to 4.
        assertEquals(4, server.data().getAsJsonArray("order_emails").size());
    }

    /**
     * Collects the URIs of the DownloadManager's requests in id order, starting at id 0 and
     * skipping absent ids, until as many as getRequestCount have been found.
     */
    private static List<String> downloads(Activity activity) {
        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE));
        List<String> uris = new ArrayList<>();
        for (long id = 0; uris.size() < manager.getRequestCount(); id++) {
            if (manager.getRequest(id) != null) {
                uris.add(shadowOf(manager.getRequest(id)).getUri().toString());
            }
        }
        return uris;
    }
}
