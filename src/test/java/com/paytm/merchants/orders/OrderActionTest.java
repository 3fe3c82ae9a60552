/*
 * Checks the order actions from the order tabs against a fresh BackendServer per test: cancel with
 * a reason, mark shipped, create a shipment, and track. Each test opens home through OrderScreens,
 * clicks a row's button, and then fills the dialog or follows the activity that opens. Outcomes
 * are verified three ways: by toast text, by item fields and e-mails the server stored, and by
 * which tab's list now holds the order id.
 */
package com.paytm.merchants.orders;

import static com.paytm.merchants.orders.OrderScreens.dialog;
import static com.paytm.merchants.orders.OrderScreens.ids;
import static com.paytm.merchants.orders.OrderScreens.item;
import static com.paytm.merchants.orders.OrderScreens.openTab;
import static com.paytm.merchants.orders.OrderScreens.row;
import static com.paytm.merchants.orders.OrderScreens.status;
import static com.paytm.merchants.orders.OrderScreens.toast;
import static com.paytm.merchants.orders.OrderScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.WebViewActivity;
import com.paytm.merchants.fragments.order.OrderListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

/** Orders jobs 4, 5 and 7: cancel with a reason, mark shipped / create shipment, track. */
@RunWith(RobolectricTestRunner.class)
public class OrderActionTest {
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
    public void cancelNeedsAReasonAndMovesTheItemToCancelled() throws Exception {
        Activity home = OrderScreens.home(server);
        OrderListFragment tab = openTab(home, 0);
        row(tab, "90012").findViewById(R.id.btnCancel).performClick();
        AppRunner.settle();
        // The cancel dialog is found by its reason radio group.
        Dialog reasons = dialog(R.id.cancelReasonRadioGroup);
        reasons.findViewById(R.id.yesButton).performClick();
        // Confirming with no reason chosen only toasts. The dialog stays open for the retry below.
        assertEquals(home.getString(R.string.select_any_option_text), toast());
        RadioGroup group = reasons.findViewById(R.id.cancelReasonRadioGroup);
        // The reason is picked by its text, not by position, so a change in the order of reasons
        // does not pick the wrong one.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals("Unable to ship on time")) {
                group.getChildAt(i).performClick();
            }
        }
        reasons.findViewById(R.id.yesButton).performClick();
        AppRunner.settle();
        assertEquals(6, status(server, "90012"));
        assertEquals("Unable to ship on time", item(server, "90012").get("status_reason").getAsString());
        // A cancelled item leaves the list of this tab.
        assertFalse(ids(tab).contains("90012"));
    }

    @Test
    public void markShippedChecksAwbCourierAndUrlThenShipsWithTheCouriersTrackingUrl() throws Exception {
        Activity home = OrderScreens.home(server);
        OrderListFragment tab = openTab(home, 0);
        row(tab, "90013").findViewById(R.id.btnCreateShipment).performClick();
        AppRunner.settle();
        // Submit is clicked repeatedly to walk the checks in their order: the AWB first, then the
        // courier, then a URL only when Others is chosen, and then whether that URL is valid.
        AlertDialog ship = ShadowAlertDialog.getLatestAlertDialog();
        Button submit = ship.getButton(AlertDialog.BUTTON_POSITIVE);
        Spinner couriers = ship.findViewById(R.id.spinnerCourier);
        submit.performClick();
        assertEquals(home.getString(R.string.plz_enter_awb), toast());
        type(ship.getWindow(), R.id.edtAWB, "SC555");
        submit.performClick();
        assertEquals(home.getString(R.string.plz_select_shipper), toast());
        couriers.setSelection(3);                          // Others
        AppRunner.settle();
        submit.performClick();
        assertEquals(home.getString(R.string.plz_enter_url), toast());
        type(ship.getWindow(), R.id.edtUrl, "not a url");
        submit.performClick();
        assertEquals(home.getString(R.string.enter_valid_url), toast());
        // The URL is cleared before picking a listed courier, which shows that a listed courier
        // needs no URL of its own.
        type(ship.getWindow(), R.id.edtUrl, "");
        couriers.setSelection(1);                          // Swift Couriers
        AppRunner.settle();
        submit.performClick();
        AppRunner.settle();
        assertEquals("Order marked as shipped with Swift Couriers.", toast());
        JsonObject f = item(server, "90013").getAsJsonArray("fulfillments").get(0).getAsJsonObject();
        // The stored URL comes from the courier, with courier 14 and the AWB filled in. The
        // #FFID#, #ID# and #STATUS# placeholders are left as they are; the track test shows them
        // filled when the page opens.
        assertEquals("http://localhost:8089/track?courier=14&ffid=#FFID#&id=#ID#&status=#STATUS#&awbNo=SC555", f.get("tracking_url").getAsString());
        assertEquals(15, status(server, "90013"));
        // Shipping adds two entries to order_emails.
        assertEquals(2, server.data().getAsJsonArray("order_emails").size());
        // The shipped item now appears in tab 2.
        assertTrue(ids(openTab(home, 2)).contains("90013"));
    }

    @Test
    public void toPackItemGetsItsImeiInvoiceAndManifestAndMovesToShip() throws Exception {
        Activity home = OrderScreens.home(server);
        OrderListFragment tab = openTab(home, 0);
        row(tab, "90016").findViewById(R.id.btnCreateShipment).performClick();
        AppRunner.settle();
        AlertDialog ship = ShadowAlertDialog.getLatestAlertDialog();
        ship.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A to-pack item asks for an IMEI before anything else.
        assertEquals(home.getString(R.string.plz_enter_imei), toast());
        type(ship.getWindow(), R.id.edtIMEI, "356938035643809");
        ship.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.settle();
        assertEquals("Shipment created successfully with Surface.", toast());
        // Creating the shipment stores status 25 and the IMEI. The item moves to tab 1.
        assertEquals(25, status(server, "90016"));
        assertEquals("356938035643809", item(server, "90016").get("imei").getAsString());
        // The order of the e-mails is not fixed, so emails() sorts them before the comparison.
        assertEquals("[Manifest 516, Packing slip 8016]", emails());
        assertTrue(ids(openTab(home, 1)).contains("90016"));
    }

    @Test
    public void trackOpensTheCouriersPageForTheShipment() throws Exception {
        Activity home = OrderScreens.home(server);
        OrderListFragment tab = openTab(home, 2);
        row(tab, "90019").findViewById(R.id.btnCreateShipment).performClick();
        Activity web = AppRunner.follow(home);
        assertTrue(web instanceof WebViewActivity);
        String url = shadowOf((WebView) web.findViewById(R.id.mywebView)).getLastLoadedUrl();
        // On opening, the placeholders are filled from the shipment: ffid 8019, id 14, status 2,
        // and the AWB.
        assertEquals("http://localhost:8089/track?courier=14&ffid=8019&id=14&status=2&awbNo=SC123456789", url);
        // The page is fetched from the server by the same URL to check that it belongs to this
        // order.
        assertTrue(OrderScreens.fetch(server, url).contains("Order 70019: Shipped"));
    }

    /** The e-mails sent, in any order: the slip and the manifest requests go out together. */
    private String emails() {
        // The TreeSet sorts each "what ids" string and drops duplicates, so two identical sends
        // would show once.
        java.util.TreeSet<String> sent = new java.util.TreeSet<>();
        server.data().getAsJsonArray("order_emails").forEach(e -> sent.add(e.getAsJsonObject().get("what").getAsString()
                + " " + e.getAsJsonObject().get("ids").getAsString()));
        return sent.toString();
    }
}
