/*
 * Creates and then edits a deal and a voucher from the My Deals list. For both, the test fills the
 * form, trips one validation toast, corrects the field and submits through send. It then checks
 * the list's top row, reopens that row for editing, changes one field, and checks both the row and
 * the backend record. send holds the common steps: submit, check and dismiss the result dialog,
 * require the form to finish, and return the top row.
 */
package com.paytm.merchants.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.fragments.deals.MyDealsListFragment;
import com.paytm.merchants.fragments.deals.SACreateDealFragment;
import com.paytm.merchants.fragments.deals.SACreateVoucharFragment;

import org.junit.Test;

/** My Deals → create and edit a deal, create and edit a voucher; the list shows each. */
public class CreateDealTest extends DealsBase {

    /** Sends the form and presses OK on its result; the list's first row then. */
    private static View send(Activity form, int button, String message, MyDealsListFragment f) throws Exception {
        // click is given the view and its id; the result dialog is read only after settle.
        click(form.findViewById(button), button);
        AppRunner.settle();
        assertEquals(message, dialogText());
        dialogOk();
        // Asserting the finish before the second settle shows that pressing OK closes the form;
        // the list is read only after settling again.
        assertTrue(form.isFinishing());
        AppRunner.settle();
        // Both tests rely on the item just saved being row 0 of the list.
        return MyDealsTest.row(f.recycler_list_mydeals, 0);
    }

    @Test
    public void createAndEditADeal() throws Exception {
        MyDealsListFragment f = MyDealsTest.myDeals();
        f.btnCreateDeal.performClick();
        Activity form = AppRunner.follow(f.getActivity());
        SACreateDealFragment deal = fragment(form, SACreateDealFragment.class);
        // The deal-name spinner offers exactly two choices.
        assertEquals(2, deal.spnDealName.getAdapter().getCount());
        assertEquals("Minimum bill", deal.dealPriceText.getText().toString());
        deal.edtDealPrice.setText("500");
        deal.edtDiscountPrice.setText("100");
        // The title builds itself while typing, before any submit: a bill of 500 and a discount of
        // 100 give "Flat Rs.100 off on a bill of Rs.500" followed by the shop name.
        assertEquals("Flat Rs.100 off on a bill of Rs.500 at Asha Traders", deal.txt_DealName.getText().toString());
        deal.edtNoOfDays.setText("400");
        deal.edtDealQuantity.setText("25");
        deal.edtDealTandCText.setText("Dine-in only");
        click(deal.btnCreateUpdateDeal, R.id.btnCreateUpdateDeal);
        // 400 days is refused with this toast and nothing is sent; 30 is accepted on the next try.
        assertEquals("Please Enter days within 1 year", toast());
        deal.edtNoOfDays.setText("30");
        View row = send(form, R.id.btnCreateUpdateDeal, "Deal created successfully", f);
        assertEquals("Flat Rs.100 off on a bill of Rs.500 at Asha Traders", text(row, R.id.dealNameText));
        assertEquals("25", text(row, R.id.quantityDealText));

        row.findViewById(R.id.btnDealEdit).performClick();
        form = AppRunner.follow(f.getActivity());
        deal = fragment(form, SACreateDealFragment.class);
        // The edit form is filled from the saved deal, so the 30 days entered earlier come back.
        assertEquals("30", deal.edtNoOfDays.getText().toString());
        deal.edtDealQuantity.setText("40");
        row = send(form, R.id.btnCreateUpdateDeal, "Deal updated successfully", f);
        assertEquals("40", text(row, R.id.quantityDealText));
        // The backend stores quantity as a value read back as the string "40"; the record is
        // looked up by the id 900013.
        assertEquals("40", find("deals", "id", "900013").get("quantity").getAsString());
    }

    @Test
    public void createAndEditAVoucher() throws Exception {
        MyDealsListFragment f = MyDealsTest.myDeals();
        f.btnCreateVoucher.performClick();
        Activity form = AppRunner.follow(f.getActivity());
        // The voucher form is driven through its root view and view ids rather than through
        // fragment fields.
        View v = fragment(form, SACreateVoucharFragment.class).getView();
        type(v, R.id.edtVoucherValue, "250");
        type(v, R.id.edtValidForDays, "45");
        type(v, R.id.edtVoucherQuantity, "10");
        click(v, R.id.btnCreateUpdateVoucher);
        // All other fields are filled, so the missing terms are the cause of this toast.
        assertEquals("Please Enter Voucher Terms and Conditions.", toast());
        type(v, R.id.edtVoucherTandCText, "One per visit");
        View row = send(form, R.id.btnCreateUpdateVoucher, "Voucher created successfully", f);
        // For a voucher, the row's name text shows the voucher value, and the type text reads
        // "Voucher".
        assertEquals("250", text(row, R.id.dealNameText));
        assertEquals("Voucher", text(row, R.id.dealVoucherTypeText));

        row.findViewById(R.id.btnDealEdit).performClick();
        form = AppRunner.follow(f.getActivity());
        v = fragment(form, SACreateVoucharFragment.class).getView();
        assertEquals("45", text(v, R.id.edtValidForDays));
        type(v, R.id.edtValidForDays, "60");
        row = send(form, R.id.btnCreateUpdateVoucher, "Voucher updated successfully", f);
        // The row's date text shows the new validity of 60, and the backend keeps it as
        // code_expiry_value on the same record id.
        assertEquals("60", text(row, R.id.dealDateText));
        assertEquals("60", find("deals", "id", "900013").get("code_expiry_value").getAsString());
    }
}
