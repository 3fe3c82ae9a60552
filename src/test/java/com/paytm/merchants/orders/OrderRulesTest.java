/*
 * Drives the order screens against a local backend that each test starts in setUp and stops in
 * tearDown, so edits to its data never reach another test. Two tests go Home, open the first
 * orders tab and press a row's create-shipment button, then read the toast and the item's status
 * back from the backend; the ship helper adds typing an IMEI into the confirmation dialog first.
 * The third test needs no screen: it sends an item, built by Gson from the backend's JSON, through
 * a Parcel and back.
 */
package com.paytm.merchants.orders;

import static com.paytm.merchants.orders.OrderScreens.openTab;
import static com.paytm.merchants.orders.OrderScreens.row;
import static com.paytm.merchants.orders.OrderScreens.status;
import static com.paytm.merchants.orders.OrderScreens.toast;
import static com.paytm.merchants.orders.OrderScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Parcel;

import com.google.gson.Gson;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.fragments.order.OrderListFragment;
import com.paytm.merchants.models.order.Items.Items;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The order rules the jobs rest on: the other shipping branches and their refusals. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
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
    public void lastMileNewItemAndToManifestItemMoveToShip() throws Exception {
        Activity home = OrderScreens.home(server);
        OrderListFragment tab = openTab(home, 0);
        // Both items take the same path, and each pass clicks its own row, so the latest alert
        // dialog is always the one this click opened.
        for (String id : new String[]{"90012", "90017"}) {
            row(tab, id).findViewById(R.id.btnCreateShipment).performClick();
            AppRunner.settle();
            // These items are confirmed without typing anything into the dialog.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppRunner.settle();
            assertEquals("Shipment created successfully with Surface.", toast());
            // Status 25 is the tab_id OrderScreens.TABS gives page 1, and it is not among page 0's
            // statuses, so the item has moved tabs.
            assertEquals(25, status(server, id));
        }
    }

    @Test
    public void aBadImeiIsRefusedAndAFailedInvoiceStepLeavesNoProgressUp() throws Exception {
        Activity home = OrderScreens.home(server);
        OrderListFragment tab = openTab(home, 0);
        // A short IMEI comes first; it is refused and the toast names the value that was entered.
        ship(tab, "90016", "12345");
        assertEquals("Invalid IMEI 12345", toast());
        OrderScreens.item(server, "90016").getAsJsonArray("fulfillments").remove(0);   // its invoice can't be made now
        ship(tab, "90016", "356938035643809");
        assertEquals(home.getString(R.string.error_in_creating_shipment), toast());
        // The status stays at 23, one of the first tab's statuses, so the failed invoice step
        // changed nothing on the backend.
        assertEquals(23, status(server, "90016"));
        // Every dialog shown during the test is checked, not only the latest, so a progress dialog
        // left open by any step fails the test.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }

    @Test
    public void anItemWithPaymentsSurvivesTheParcelOfItsDetailIntent() {
        Items item = new Gson().fromJson(OrderScreens.item(server, "90013"), Items.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(item, 0);
        // Rewind before reading: without setDataPosition(0) the read would start after the bytes
        // just written.
        parcel.setDataPosition(0);
        Items back = parcel.readParcelable(Items.class.getClassLoader());
        // The first payment's method coming back shows that the nested order and its payments are
        // both written and read by the parcel.
        assertEquals("PAY_AT_COUNTER", back.order.payments.get(0).payment_method);
    }

    /**
     * Opens the create-shipment dialog for the row, fills the IMEI field in that dialog's window
     * and confirms; the caller reads the outcome from the toast and the backend.
     */
    private static void ship(OrderListFragment tab, String id, String imei) throws Exception {
        row(tab, id).findViewById(R.id.btnCreateShipment).performClick();
        AppRunner.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        type(dialog.getWindow(), R.id.edtIMEI, imei);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.settle();
    }
}
