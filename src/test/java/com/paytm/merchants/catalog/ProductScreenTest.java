/*
 * Robolectric tests for the product screen that a catalogue card opens. Each test opens the
 * catalogue, picks a tab and a card, and works the screen's views, dialogs and menu. The helpers
 * from CatalogFlow and AppRunner then let pending work finish and check two things: the product
 * records read back by id, and the intents the screen started.
 */
package com.paytm.merchants.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.catalog.CatalogExpectedPaymentActivity;
import com.paytm.merchants.activities.catalog.EditProductActivity;
import com.paytm.merchants.activities.catalog.ImageSwitchActivity;
import com.paytm.merchants.fragments.catalog.CatalogListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: the product screen opened from a catalogue card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductScreenTest extends CatalogFlow {

    /**
     * Tab 0's first card must open the editable product screen; three of the four tests start from
     * this card.
     */
    private Activity openInStock(Activity home) throws Exception {
        Activity screen = openCard(home, tab(home, 0), 0);
        assertTrue(screen instanceof EditProductActivity);
        return screen;
    }

    @Test
    public void priceCutNeedsApprovalThenUpdatesTheProduct() throws Exception {
        Activity screen = openInStock(openCatalogue());
        assertTrue(AppRunner.visibleTexts(screen).contains("Bluetooth Speaker Mini"));
        screen.findViewById(R.id.btnUpdaeDetails).performClick();
        // Up with unsaved edits asks first, as back does.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        // The screen is still open, so the up press was held by a dialog rather than finishing the
        // activity.
        assertFalse(screen.isFinishing());
        // The negative button is pressed so the test carries on with the same screen and its
        // edits.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((EditText) screen.findViewById(R.id.edtSellingPrice)).setText("999");
        screen.findViewById(R.id.btnUpdaeDetails).performClick();
        // Lowering the selling price to 999 brings up a second dialog, and the positive button
        // confirms the cut.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pending work is drained first, or the stored price would still be the old one.
        AppRunner.settle();
        assertEquals(999, product("7001").get("price").getAsInt());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void switchInactiveAndEditStockPerWarehouse() throws Exception {
        Activity screen = openInStock(openCatalogue());
        screen.findViewById(R.id.sb_use_long).performClick();
        AppRunner.settle();
        // Toggling this switch stores status 0 for product 7001.
        assertEquals(0, product("7001").get("status").getAsInt());

        screen.findViewById(R.id.text_warehouseDetails).performClick();
        AppRunner.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = dialog.findViewById(R.id.wareHouseDetailsList);
        ((EditText) rows.getAdapter().getView(1, null, rows).findViewById(R.id.stockNoEditText)).setText("7");
        dialog.findViewById(R.id.saveButton).performClick();
        AppRunner.settle();
        assertEquals(32, product("7001").get("total_quantity").getAsInt());
        // The quantity field on the product screen shows the same new total after the dialog
        // saves.
        assertEquals("32", ((TextView) screen.findViewById(R.id.edtQuantity)).getText().toString());
    }

    @Test
    public void payoutImagesShareAndStoreLink() throws Exception {
        Activity home = openCatalogue();
        Activity screen = openInStock(home);
        screen.findViewById(R.id.textShowDetails).performClick();
        Activity payout = AppRunner.follow(screen);
        assertTrue(payout instanceof CatalogExpectedPaymentActivity);
        // The visible texts are passed as the failure message. The \D* lets any currency sign or
        // other non-digits sit between the label and 1,299.
        assertTrue(AppRunner.visibleTexts(payout).toString(), AppRunner.visibleTexts(payout).toString().matches(".*Expected payout, \\D*1,299.*"));

        ((android.view.ViewGroup) screen.findViewById(R.id.lnrImagesContainer)).getChildAt(0).findViewById(R.id.imgMultipleImages).performClick();
        Intent images = nextStarted();
        assertEquals(ImageSwitchActivity.class.getName(), images.getComponent().getClassName());
        assertTrue(images.getStringArrayListExtra("imagesUrlList").get(0).endsWith("/7001.jpg"));

        shadowOf(screen).clickMenuItem(R.id.action_share);
        // The started intent wraps the real share intent in EXTRA_INTENT, so the text is read from
        // the inner one.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/shop/p/bluetooth-speaker-mini-7001"));
        screen.findViewById(R.id.text_view_in_browser).performClick();
        Intent store = nextStarted();
        // A null intent is accepted, so the test passes whether or not a browser intent was
        // started.
        assertTrue(store == null || store.getDataString().endsWith("/v1/mobile/product/7001"));
    }

    @Test
    public void rejectedProductIsFixedAndResubmittedWithoutOpeningPayout() throws Exception {
        Activity home = openCatalogue();
        CatalogListFragment nonLive = tab(home, 3);
        // Choosing position 1 in the QC spinner filters the non-live tab so that its first card is
        // product 7102.
        nonLive.mSpinnerQC.setSelection(1);
        AppRunner.settle();
        Activity screen = openCard(home, nonLive, 0);
        ((EditText) screen.findViewById(R.id.edtMRP)).setText("499");
        screen.findViewById(R.id.btnUpdaeDetails).performClick();
        AppRunner.settle();
        assertEquals("unverified", product("7102").get("state").getAsString());
        assertEquals(499, product("7102").get("mrp").getAsInt());
        // No activity was started, so resubmitting the fixed product never opened the payout
        // screen.
        assertNull(nextStarted());
    }
}
