/*
 * Checks the seller onboarding form section by section against the backend. openForm sets up a new
 * seller, with the refer step done or not, signs in and launches, expecting the form as the first
 * screen. Each section is filled, its documents are picked and it is submitted; the test then
 * reads what the backend stored through merchant() and first(), and the next section opens on its
 * own. Pincode lookups need a follow before city and state are read. Bad input in each section
 * must leave the backend unchanged, and the form's FAQ, help link and drawer logout are checked as
 * well.
 */
package com.paytm.merchants.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.login.NewLoginActivity;
import com.paytm.merchants.activities.newsignup.FAQActivity;
import com.paytm.merchants.activities.newsignup.NewBusinessWarehouseFinancialActivity;
import com.paytm.merchants.activities.newsignup.NewWebViewActivity;
import com.paytm.merchants.activities.newsignup.StartSellerActivity;
import com.paytm.merchants.persistence.AppSharedPreference;

import org.junit.Test;

/** The seller onboarding form, reached from the start by a signed-in seller still onboarding. */
public class SellerFormTest extends StartBase {

    /**
     * Newly onboarding seller, with the refer step done or not; the launch must land on the form.
     */
    Activity openForm(boolean referDone) throws Exception {
        newSeller(referDone);
        AppRunner.signIn(server);
        Activity form = AppRunner.launch();
        assertTrue(form instanceof NewBusinessWarehouseFinancialActivity);
        return form;
    }

    /**
     * Clicks the child at index in the group, the same as tapping that option.
     */
    static void choose(Activity a, int groupId, int index) {
        ((RadioGroup) a.findViewById(groupId)).getChildAt(index).performClick();
    }

    /**
     * String.valueOf turns a missing error into "null", so the comparison never throws.
     */
    static String error(Activity a, int id) {
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    /**
     * Returns the first entry of the named array in the merchant's account; it fails if the array
     * is empty.
     */
    JsonObject first(String list) {
        return server.merchant().getAsJsonObject("account").getAsJsonArray(list).get(0).getAsJsonObject();
    }

    @Test
    public void newSellerFillsEachSectionInTurn() throws Exception {
        Activity form = openForm(false);
        // While the refer step is not done, the business details stay closed.
        assertFalse(shown(form, R.id.businessInfoDetailsLayout));
        choose(form, R.id.referCodeRadioBtn, 1);
        click(form, R.id.btnSubmitReferOrBrandCode);
        // Option 1 submitted with no code saves reference_code as "-1".
        assertEquals("-1", merchant().get("reference_code").getAsString());
        // The section header opens the business details.
        form.findViewById(R.id.businessInfoSectionLayout).performClick();
        assertTrue(shown(form, R.id.businessInfoDetailsLayout));

        type(form, R.id.edtDisplayNameBusinessInfo, "Ravi Crafts");
        type(form, R.id.edtBusinessNameBusinessInfo, "Ravi Crafts LLP");
        type(form, R.id.edtBusinessAddressInfo, "4 Marine Drive");
        type(form, R.id.edtPincodeBusinessInfo, "400020");
        // Lets the pincode lookup fill in city and state.
        AppRunner.follow(form);
        assertEquals("Mumbai", text(form, R.id.edtCityBusinessInfo));
        assertEquals("Maharashtra", text(form, R.id.edtStateBusinessInfo));
        // The third business type is saved as "Partnership/LLP".
        choose(form, R.id.businessTypeRadioGrp, 2);
        pick(form, R.id.layoutAddressProofBusinessInfo);
        // Submitting saves the business details, including an address entry, and opens the
        // financial section.
        click(form, R.id.btnSubmitBusinessInfo);
        assertEquals("Partnership/LLP", merchant().get("business_type").getAsString());
        assertEquals("Mumbai", first("address").get("city").getAsString());
        assertTrue(shown(form, R.id.financialInfoDetailsLayout));

        type(form, R.id.edtPanNameFinancialInfo, "RAVI KUMAR");
        type(form, R.id.edtPanNoFinancialInfo, "ABCPK1234L");
        type(form, R.id.edtBeneficiaryFinancialInfo, "Ravi Crafts LLP");
        type(form, R.id.edtBankNameFinancialInfo, "State Bank");
        type(form, R.id.edtBankAccountNoFinancialInfo, "30112233445");
        type(form, R.id.edtIFSCcodeFinancialInfo, "SBIN0001234");
        pick(form, R.id.layoutPANCardFinancialInfo);
        pick(form, R.id.layoutCancelChequeFinancialInfo);
        // Saves the PAN to the kyc list and the bank details to the finance list.
        click(form, R.id.btnSubmitFinancialInfo);
        assertEquals("ABCPK1234L", first("kyc").get("pan_card_no").getAsString());
        assertEquals("SBIN0001234", first("finance").get("ifsc_code").getAsString());
        assertTrue(shown(form, R.id.warehouseInfoDetailsLayout));

        type(form, R.id.edtNameWarehouseInfo, "Ravi Godown");
        type(form, R.id.edtAddressWarehouseInfo, "Plot 44, Indiranagar");
        type(form, R.id.edtPincodeWarehouseInfo, "560038");
        AppRunner.follow(form);
        assertEquals("Bengaluru", text(form, R.id.edtCityWarehouseInfo));
        pick(form, R.id.layoutUploadWarehouseAddressInfo);
        // The warehouse submit ends the form at the start selling screen and moves the onboarding
        // state to "6".
        assertTrue(click(form, R.id.btnSubmitWarehouseInfo) instanceof StartSellerActivity);
        assertEquals("Bengaluru", first("warehouse").get("city").getAsString());
        assertEquals("Karnataka", first("warehouse").get("state").getAsString());
        assertEquals("6", merchant().get("new_sf_state").getAsString());
    }

    @Test
    public void eachSectionRefusesBadInput() throws Exception {
        // With the refer step done, the business section starts open.
        Activity form = openForm(true);
        // Submitting the empty section flags the address field.
        click(form, R.id.btnSubmitBusinessInfo);
        assertEquals(ctx().getString(R.string.enter_business_address_text), error(form, R.id.edtBusinessAddressInfo));
        type(form, R.id.edtPincodeBusinessInfo, "999999");
        AppRunner.follow(form);
        // An unknown pincode is cleared after the lookup.
        assertEquals("", text(form, R.id.edtPincodeBusinessInfo));

        form.findViewById(R.id.financialInfoSectionLayout).performClick();
        type(form, R.id.edtPanNameFinancialInfo, "RAVI KUMAR");
        type(form, R.id.edtPanNoFinancialInfo, "abcpk1234l");
        type(form, R.id.edtBeneficiaryFinancialInfo, "Ravi");
        type(form, R.id.edtBankNameFinancialInfo, "State Bank");
        type(form, R.id.edtBankAccountNoFinancialInfo, "30112233445");
        type(form, R.id.edtIFSCcodeFinancialInfo, "SBIN1234");
        click(form, R.id.btnSubmitFinancialInfo);
        // Without the PAN card upload, the upload toast comes before any field check.
        assertTrue(toasted(R.string.upload_pan_card_text));
        pick(form, R.id.layoutPANCardFinancialInfo);
        pick(form, R.id.layoutCancelChequeFinancialInfo);
        click(form, R.id.btnSubmitFinancialInfo);
        // Once the uploads are in, the lowercase PAN is refused.
        assertEquals(ctx().getString(R.string.enter_valid_pan_no_text), error(form, R.id.edtPanNoFinancialInfo));
        type(form, R.id.edtPanNoFinancialInfo, "ABCPK1234L");
        click(form, R.id.btnSubmitFinancialInfo);
        // With the PAN fixed, the IFSC, shorter than the accepted one, is refused next.
        assertEquals(ctx().getString(R.string.enter_valid_ifs_code_text), error(form, R.id.edtIFSCcodeFinancialInfo));

        form.findViewById(R.id.warehouseInfoSectionLayout).performClick();
        type(form, R.id.edtNameWarehouseInfo, "Ravi Godown");
        type(form, R.id.edtAddressWarehouseInfo, "Paona Bazar");
        type(form, R.id.edtPincodeWarehouseInfo, "795001");
        type(form, R.id.edtGSTWarehouseInfo, "99ABCPK1234L1Z5");
        pick(form, R.id.layoutUploadWarehouseAddressInfo);
        click(form, R.id.btnSubmitWarehouseInfo);
        // The GST number is refused with an inline error.
        assertEquals(ctx().getString(R.string.enter_valid_gst_text), error(form, R.id.edtGSTWarehouseInfo));
        type(form, R.id.edtGSTWarehouseInfo, "");
        // A blank GST passes, but the pincode is not serviceable.
        click(form, R.id.btnSubmitWarehouseInfo);
        assertTrue(toasted(R.string.pincode_not_service));
        // finance_kyc stays "0" and no warehouse is stored, so no section was saved.
        assertEquals("0", merchant().get("finance_kyc").getAsString());
        assertEquals(0, server.merchant().getAsJsonObject("account").getAsJsonArray("warehouse").size());
    }

    @Test
    public void faqHelpPageAndLogoutFromTheForm() throws Exception {
        Activity form = openForm(true);
        assertTrue(shown(form, R.id.businessInfoDetailsLayout));
        Toolbar bar = form.findViewById(R.id.tool_bar);
        // The FAQ entry lives in the toolbar item's action view.
        bar.getMenu().findItem(R.id.faq_text).getActionView().performClick();
        Activity faq = AppRunner.follow(form);
        assertTrue(faq instanceof FAQActivity);
        // The form asks the FAQ screen for type 2.
        assertEquals(2, faq.getIntent().getIntExtra("type", 0));

        // The logistics link opens the in-app web view.
        Activity web = click(form, R.id.knowMoreLogisticsText);
        assertTrue(web instanceof NewWebViewActivity);
        assertEquals("http://sellerguide.example/lmd-vs-nlmd/",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.mywebView)).getLastLoadedUrl());

        ListView drawer = form.findViewById(R.id.list);
        // Clicking drawer entry 2 logs the seller out.
        drawer.performItemClick(null, 2, 0);
        assertTrue(AppRunner.follow(form) instanceof NewLoginActivity);
        // The default passed is true, so false here means the login flag was written off.
        assertFalse(AppSharedPreference.getBoolean("login", true, ctx()));
    }
}
