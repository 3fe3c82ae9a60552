/*
 * Drives the Redeem page of the deals screen. A typed code is checked with the button beside the
 * field, and a valid one opens the deal detail, where it is redeemed. Checking it a second time
 * reports it as redeemed. A scanned code comes back from the scan screen as the DEALCODE extra and
 * is checked the same way, with errors shown in the result dialog.
 */
package com.paytm.merchants.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.addqrcode.ScanQRCodeActivity;
import com.paytm.merchants.activities.deals.DealDetailActivity;
import com.paytm.merchants.activities.deals.DealsActivity;
import com.paytm.merchants.fragments.deals.RedeemDealFragment;

import org.junit.Test;

/** Deals → Redeem: check a typed or scanned code, redeem it, check it again. */
public class RedeemTest extends DealsBase {

    private static void check(View page, String code) throws Exception {
        type(page, R.id.edtDealCode, code);
        // The click already settles once; the extra settle lets a reply that follows it arrive
        // before the page is read.
        click(page, R.id.dealCodeImage);
        AppRunner.settle();
    }

    @Test
    public void typedCodeIsCheckedRedeemedAndThenShownRedeemed() throws Exception {
        Activity deals = drawer(R.string.deals_and_voucher_text);
        assertTrue(deals instanceof DealsActivity);
        View page = fragment(deals, RedeemDealFragment.class).getView();

        check(page, "ASHA100");
        // The two rejected codes get different messages, told apart only by the trailing "!".
        assertEquals("Invalid Deal/Voucher code!", text(page, R.id.errorMsgDealCodeText));
        check(page, "NOSUCHCODE1");
        assertEquals("Invalid Deal/Voucher code", text(page, R.id.errorMsgDealCodeText));

        check(page, "ASHA100OFF01");
        // A valid code opens the detail screen rather than showing an error.
        Activity detail = AppRunner.follow(deals);
        assertTrue(detail instanceof DealDetailActivity);
        assertEquals("Flat Rs.100 off on a bill of Rs.500 at Asha Traders", text(detail.getWindow().getDecorView(), R.id.productNameText));
        click(detail.getWindow().getDecorView(), R.id.btnRedeemDeal);
        AppRunner.settle();
        assertEquals("Code redeemed successfully", dialogText());
        // The first code of deal 900001 gains redeemed_at on the server.
        assertTrue(find("deals", "id", "900001").getAsJsonArray("codes").get(0).getAsJsonObject().has("redeemed_at"));
        dialogOk();
        assertTrue(detail.isFinishing());

        check(page, "ASHA100OFF01");
        assertEquals("This code has already been redeemed", dialogText());
    }

    @Test
    public void scannedExpiredCodeShowsTheErrorInADialog() throws Exception {
        Activity deals = drawer(R.string.deals_and_voucher_text);
        click(fragment(deals, RedeemDealFragment.class).getView(), R.id.scanQRCodeLinearLayout);
        Intent scanIntent = started();
        // The redeem page starts the scanner with fromType 4.
        assertEquals(4, scanIntent.getIntExtra("fromType", 0));
        ScanQRCodeActivity scan = scan(scanIntent, "ASHA100OFF03");
        assertEquals("ASHA100OFF03", org.robolectric.Shadows.shadowOf(scan).getResultIntent().getStringExtra("DEALCODE"));
        result(deals, scanIntent, scan);
        AppRunner.settle();
        // Only the start is checked because the message ends with the expiry date; the text is
        // also the assertion message, so a failure shows it.
        assertTrue(dialogText(), dialogText().startsWith("This code expired on "));
    }
}
