/*
 * Checks express checkout handover against a BackendServer started before each test and stopped
 * after it, so status changes never carry over between tests. Handover is reached in two ways.
 * From an order row, a pick-at-store item needs no code. From the home pickup-code card, the
 * handover screen opens a sheet asking for a four-box code. Each outcome is checked both on screen
 * and as the item status the server stored.
 */
package com.paytm.merchants.orders;

import static com.paytm.merchants.orders.OrderScreens.dialog;
import static com.paytm.merchants.orders.OrderScreens.openTab;
import static com.paytm.merchants.orders.OrderScreens.row;
import static com.paytm.merchants.orders.OrderScreens.status;
import static com.paytm.merchants.orders.OrderScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.expresscheckout.OrderDetailMarkHandoverActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Express checkout, from an order row and from Home's pickup-code card. */
@RunWith(RobolectricTestRunner.class)
public class ExpressHandoverTest {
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
    public void pickAtStoreItemIsHandedOverFromItsRowWithoutACode() throws Exception {
        Activity home = OrderScreens.home(server);
        row(openTab(home, 0), "90014").findViewById(R.id.btnCreateShipment).performClick();
        // follow returns the activity that home started from the click, here the handover screen.
        Activity handover = AppRunner.follow(home);
        assertTrue(handover instanceof OrderDetailMarkHandoverActivity);
        handover.findViewById(R.id.btnMarkHandover).performClick();
        AppRunner.settle();
        assertEquals("Order Delivered!", ((TextView) dialog(R.id.txt_pickup_status).findViewById(R.id.txt_pickup_status)).getText().toString());
        // The server records status 7 for 90014, the same value the code path below reaches for
        // 90015.
        assertEquals(7, status(server, "90014"));
    }

    @Test
    public void homePickupCodeOpensHandoverWhereAWrongCodeIsOutlinedAndTheRightOneDelivers() throws Exception {
        Activity handover = fromHomeCard("4829");
        handover.findViewById(R.id.btnMarkHandover).performClick();
        Dialog sheet = dialog(R.id.btnSubmit);
        enterCode(sheet, "1111");
        // A wrong code shows the error message and outlines the boxes with the otp drawable.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.codeErrorMsgText).getVisibility());
        assertEquals(R.drawable.otp_rectangle_box_drawable, shadowOf(sheet.findViewById(R.id.editTextOne).getBackground()).getCreatedFromResId());
        // The status stays at 5, so a wrong code sends no delivery.
        assertEquals(5, status(server, "90015"));
        // The same sheet stays open, so the right code can be entered without reopening it.
        enterCode(sheet, "4829");
        assertEquals(handover.getString(R.string.delivered_text), ((TextView) sheet.findViewById(R.id.statusTextView)).getText().toString());
        assertEquals(7, status(server, "90015"));
    }

    @Test
    public void anotherRefusalShowsItsText() throws Exception {
        Activity handover = fromHomeCard("4829");
        // Status 8 is set on the server after the handover screen is open but before the code is
        // sent. The right code is therefore refused, and the refusal text comes from the server.
        OrderScreens.item(server, "90015").addProperty("status", 8);    // the customer cancelled meanwhile
        handover.findViewById(R.id.btnMarkHandover).performClick();
        Dialog sheet = dialog(R.id.btnSubmit);
        enterCode(sheet, "4829");
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.errorLinearLayout).getVisibility());
        assertEquals("Item 90015 is not ready for handover", ((TextView) sheet.findViewById(R.id.errorMsgText)).getText().toString());
    }

    /**
     * The code is typed into the card on home, and the activity started by submitting it is
     * returned.
     */
    private Activity fromHomeCard(String code) throws Exception {
        Activity home = OrderScreens.home(server);
        type(home.getWindow(), R.id.edtExpressCode, code);
        home.findViewById(R.id.btnSubmitExpressCode).performClick();
        return AppRunner.follow(home);
    }

    /**
     * Fills one character per box, so the code needs at least four characters or substring throws.
     * Settling after submit lets the server's reply reach the sheet before the caller checks it.
     */
    private static void enterCode(Dialog sheet, String code) throws Exception {
        int[] boxes = {R.id.editTextOne, R.id.editTextTwo, R.id.editTextThree, R.id.editTextFour};
        for (int i = 0; i < 4; i++) {
            type(sheet.getWindow(), boxes[i], code.substring(i, i + 1));
        }
        sheet.findViewById(R.id.btnSubmit).performClick();
        AppRunner.settle();
    }
}
