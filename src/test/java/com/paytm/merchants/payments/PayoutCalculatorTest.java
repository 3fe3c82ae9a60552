/*
 * Walks the payout calculator of a returning merchant against a fresh backend. It checks the
 * errors shown before a category is chosen, then picks a category through two levels of
 * SelectCategoryActivity. It next enters an MRP below the price, which is refused, and finally a
 * valid pair, which shows the payout breakdown. The leaf screen's result is handled before the top
 * list's, so the calculator receives both levels.
 */
package com.paytm.merchants.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.tools.PayoutCalculatorActivity;
import com.paytm.merchants.activities.tools.SelectCategoryActivity;
import com.paytm.merchants.models.CategoryItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The payout calculator from the drawer of a returning merchant. */
@RunWith(RobolectricTestRunner.class)
public class PayoutCalculatorTest {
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
     * Name of the CategoryItem at position i of the list's adapter.
     */
    private static String name(ListView list, int i) {
        return ((CategoryItem) list.getAdapter().getItem(i)).name;
    }

    @Test
    public void pickCategoryEnterPricesSeePayout() throws Exception {
        Activity calc = Ui.drawer(server, R.string.title_activity_payout_calculator);
        assertTrue(calc instanceof PayoutCalculatorActivity);
        assertEquals(View.VISIBLE, calc.findViewById(R.id.frmEntyForm).getVisibility());
        EditText mrp = calc.findViewById(R.id.editPayoutMRP);
        EditText price = calc.findViewById(R.id.editPayoutPrice);
        price.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE); // nothing chosen yet
        assertEquals(calc.getString(R.string.catagory_select_error), ShadowToast.getTextOfLatestToast());
        // The MRP field also shows an error when nothing has been entered.
        assertNotNull(mrp.getError());

        calc.findViewById(R.id.linSelectCate).performClick();
        Activity top = AppRunner.start(Ui.started());
        // The top level of categories.
        ListView list = top.findViewById(R.id.listSelectCat);
        assertEquals(4, list.getAdapter().getCount()); // the deals category is not one the calculator offers
        assertEquals("Sports & Health", name(list, 3));
        // Index 3 opens that category's children in a second screen.
        list.performItemClick(null, 3, 3);
        Activity leaf = AppRunner.start(Ui.started());
        ListView leaves = leaf.findViewById(R.id.listSelectCat);
        assertEquals("Yoga Mats", name(leaves, 0));
        leaves.performItemClick(null, 0, 0);
        // The leaf screen's result is handled first, then the top list's, after which the
        // calculator shows both levels joined.
        Ui.giveResult(top, SelectCategoryActivity.REQUEST_CODE_SELECT_CATEGORY, leaf);
        Ui.giveResult(calc, PayoutCalculatorActivity.REQUEST_SELECT_CATEGORY, top);
        assertEquals("Sports & Health > Yoga Mats", ((TextView) calc.findViewById(R.id.textCatagory)).getText().toString());

        mrp.setText("799");
        price.setText("899");
        calc.findViewById(R.id.btnPayoutNext).performClick(); // MRP below the price
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // The breakdown stays hidden while the prices are refused.
        assertEquals(View.GONE, calc.findViewById(R.id.lin_total_calculation).getVisibility());

        // With an MRP of 1299, above the price of 899, the breakdown appears.
        mrp.setText("1299");
        calc.findViewById(R.id.btnPayoutNext).performClick();
        AppRunner.settle();
        assertEquals(View.VISIBLE, calc.findViewById(R.id.lin_total_calculation).getVisibility());
        // the merchant ships with last-mile delivery (lmd_address): half the shipping fee
        assertEquals("₹787.58*", ((TextView) calc.findViewById(R.id.textCalculatePrice)).getText().toString());
        // The texts of all calculation rows, as one string, checked for the shipping fee, the
        // commission and one further amount.
        String rows = Ui.texts(calc.findViewById(R.id.linCalculation));
        assertTrue(rows, rows.contains("Shipping fee*|₹22.50") && rows.contains("Marketplace commission (6.0%)|₹53.94")
                && rows.contains("₹17.00"));
    }
}
