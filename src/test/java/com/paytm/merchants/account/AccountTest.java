/*
 * Robolectric tests drive the seller account area end to end against a `server` object whose JSON
 * data each test can seed beforehand and read back afterwards. Each test starts at the home
 * screen, reached through `home()` or `open` with intent flags. From there it clicks its way to
 * the account pager, the KYC form, the logo and signature tab or the settings terms screen.
 * `AppRunner.settle` lets queued work finish, and `AppRunner.follow` yields the activity a click
 * started. Results are checked both on screen and in the stored server data, so a submit counts
 * only when its fields and renamed documents appear there.
 */
package com.paytm.merchants.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.activities.account.FullViewImageActivity;
import com.paytm.merchants.activities.account.ImageLogoSignGalleryActivity;
import com.paytm.merchants.activities.account.KycDetailsActivity;
import com.paytm.merchants.activities.account.TermsAndConditions;
import com.paytm.merchants.activities.account.UploadLogoSignatureActivity;
import com.paytm.merchants.fragments.account.BankDetailFragment;
import com.paytm.merchants.fragments.account.LogoAndSignatureFragment;
import com.paytm.merchants.fragments.account.PersonalDetailFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

public class AccountTest extends AccountBase {

    /**
     * Clicking the drawer header moves home to its account pager. The settle call lets the pager's
     * fragments load their data before callers read their views.
     */
    private NewHomeActivity account() throws Exception {
        NewHomeActivity home = home();
        home.findViewById(R.id.navigation_header_view).performClick();
        AppRunner.settle();
        return home;
    }

    /** Width over height of the bitmap an image view shows (the data's images are 3:1). */
    private static double ratio(android.widget.ImageView view) {
        // The cast expects a `BitmapDrawable`; any other drawable in the view throws
        // `ClassCastException`. For example, a 240 by 80 bitmap gives 240 / 80 = 3.0, the value
        // the tests compare within 0.05.
        android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        return (double) b.getWidth() / b.getHeight();
    }

    /**
     * Returns the stored document names in array order, so tests can check both how many uploads
     * were kept and the order they arrived in.
     */
    private List<String> documents() {
        List<String> names = new ArrayList<>();
        for (JsonElement e : server.data().getAsJsonArray("kyc_documents")) {
            names.add(e.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    /**
     * The cast fails at once if these two flags ever lead to a screen other than the KYC form.
     */
    private KycDetailsActivity emptyKycForm() throws Exception {
        // As the terms screen opens home for a seller who has no documents yet.
        return (KycDetailsActivity) open("is_redirect_acc", "is_from_t");
    }

    /**
     * Every bank and PAN field gets a fixed value and only the IFSC varies, so one helper serves
     * both the accepted and the refused submit. Spinner index 3 is the address type that the
     * submit test later finds stored as "Aadhar Card".
     */
    private void fillBank(Activity kyc, String ifsc) {
        type(kyc, R.id.edtBeneficiaryName, "Asha Mehta");
        type(kyc, R.id.edtAccountNumber, "918020012345678");
        type(kyc, R.id.edtBankName, "Axis Bank");
        type(kyc, R.id.edtBranchName, "Indiranagar");
        type(kyc, R.id.edtIFSCCode, ifsc);
        type(kyc, R.id.edtPanNumber, "ABCPM1234K");
        ((Spinner) kyc.findViewById(R.id.spinAddressType)).setSelection(3);
    }

    @Test
    public void accountTabsShowPersonalAndBankDetails() throws Exception {
        NewHomeActivity home = account();
        View personal = page(home, PersonalDetailFragment.class).getView();
        assertEquals("Asha Mehta", text(personal, R.id.text_your_name));
        assertEquals("asha@ashatraders.example", text(personal, R.id.text_email_id));
        assertEquals("Bengaluru", text(personal, R.id.text_city));
        View bank = page(home, BankDetailFragment.class).getView();
        // Expected IFSC and PAN come from the seeded account data, not literals, so the tab is
        // checked against whatever the server currently holds.
        assertEquals(account("finance").get("ifsc_code").getAsString(), text(bank, R.id.text_ifsc_code));
        assertEquals(account("kyc").get("pan_card_no").getAsString(), text(bank, R.id.text_pan_card_number));
        // With no address proof on record the tab shows "N/A", and the document status line stays
        // hidden.
        assertEquals("N/A", text(bank, R.id.text_address_proff));
        assertEquals(View.GONE, bank.findViewById(R.id.txvStatus).getVisibility());
    }

    @Test
    public void kycFormSubmitsDetailsAndImagesAndAccountShowsThem() throws Exception {
        KycDetailsActivity kyc = emptyKycForm();
        fillBank(kyc, "UTIB0000123");
        // The four picks fill the PAN, cancelled cheque, address proof and undertaking slots.
        // Their order is the order asserted for the stored documents below.
        pick(kyc, kyc.findViewById(R.id.rltPanProof), image("pan.jpg", 300, 200));
        pick(kyc, kyc.findViewById(R.id.rltCancelledCheque), image("cheque.jpg", 300, 120));
        pick(kyc, kyc.findViewById(R.id.rltAddressProof), image("bill.jpg", 200, 300));
        pick(kyc, kyc.findViewById(R.id.txvUploadLink), image("undertaking.jpg", 200, 300));
        // Only the picked file's name is echoed next to the cheque slot.
        assertEquals("cheque.jpg", text(kyc, R.id.txvCancelledChequeName));
        kyc.findViewById(R.id.btnAccept).performClick();
        // `follow` returns the activity the submit started. The latest toast is the assertion
        // message, so a refused submit reports its reason.
        Activity next = AppRunner.follow(kyc);
        assertTrue(ShadowToast.getTextOfLatestToast(), next instanceof NewHomeActivity);
        NewHomeActivity home = (NewHomeActivity) next;

        assertEquals("UTIB0000123", account("finance").get("ifsc_code").getAsString());
        assertEquals("Aadhar Card", account("kyc").get("address_proof").getAsString());
        // Each upload is stored as type, underscore, seller id 100234 and the original extension,
        // in pick order. The undertaking is kept under the VAT name.
        assertEquals("[PAN_100234.jpg, CancelledCheque_100234.jpg, AddressProof_100234.jpg, VAT_100234.jpg]", documents().toString());
        View bank = page(home, BankDetailFragment.class).getView();
        // After submitting, home comes back with the pager on its second page, the bank tab at
        // index 1.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Axis Bank", text(bank, R.id.text_bank));
        assertEquals("Aadhar Card", text(bank, R.id.text_address_proff));
        // Once documents exist, the status line is shown and reads pending verification.
        assertEquals("Document Status - Verification Pending", text(bank, R.id.txvStatus));
        assertEquals("Asha Mehta", text(page(home, PersonalDetailFragment.class).getView(), R.id.text_your_name));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnVerify).getVisibility());
    }

    @Test
    public void rejectedKycStageFetchedAtStartShowsInDrawerAndAccountWithVerify() throws Exception {
        // The rejected stage and reason are written into the onboarding data before `home()` runs,
        // because the test expects them to be fetched at start-up.
        JsonObject lead = server.merchant().getAsJsonObject("onboarding").getAsJsonObject("reject_reasons");
        lead.addProperty("PT_Lead_Stage__c", "Documents Rejected");
        lead.addProperty("PT_Doc_Rejection_Reason__c", "PAN image unreadable");
        NewHomeActivity home = home();
        AppRunner.settle();
        View bank = page(home, BankDetailFragment.class).getView();
        assertEquals("Reason - PAN image unreadable", text(bank, R.id.txvMsg));
        assertEquals("Document Status - Documents Rejected", text(bank, R.id.txvStatus));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnVerify).getVisibility());
        ListView list = home.findViewById(R.id.list);
        // Builds the drawer row at adapter position 6 directly from the adapter. This is the row
        // expected to carry the verification subtitle, so reordering the drawer would shift it.
        View row = list.getAdapter().getView(6, null, list);
        assertEquals(home.getString(R.string.varification_failed_fix_issu), text(row, R.id.subtitle));
    }

    @Test
    public void verifyOpensTheFormPrefilledAndDownloadsDocumentAndTemplate() throws Exception {
        // These flags open home straight on the account screen, here as if coming from KYC.
        NewHomeActivity home = (NewHomeActivity) open("is_redirect_acc", "is_from_kyc");
        home.findViewById(R.id.btnVerify).performClick();
        Activity kyc = AppRunner.follow(home);
        assertEquals("HDFC0001234", text(kyc, R.id.edtIFSCCode));
        assertEquals("ABCPM1234K", text(kyc, R.id.edtPanNumber));
        // The form is prefilled from stored data, and an existing document is shown by its stored
        // name rather than as an empty slot.
        assertEquals("PAN_100234.png", text(kyc, R.id.txvPanProofName));

        kyc.findViewById(R.id.txvPanProofName).performClick();
        // The downloaded bytes must equal the decoded base64 of the first seeded document, proving
        // the file comes back unchanged.
        String seeded = server.data().getAsJsonArray("kyc_documents").get(0).getAsJsonObject().get("base64").getAsString();
        assertArrayEquals(Base64.getDecoder().decode(seeded), fetch(lastDownload()));
        kyc.findViewById(R.id.txvDownloadLink).performClick();
        assertEquals("https://files.example/public/seller/undertaking_vat_reg_v3.pdf", lastDownload());
        // `ISO_8859_1` maps each byte to exactly one char, so the binary PDF can be searched as
        // text without decoding errors.
        String pdf = new String(fetch(lastDownload()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("(Undertaking for sellers not registered under VAT)"));
    }

    @Test
    public void kycChecksStopAnIncompleteFormAndTheServerRefusesABadIfsc() throws Exception {
        KycDetailsActivity kyc = emptyKycForm();
        // An empty form is stopped on the device: a toast asks for the PAN image and the PAN field
        // gets an error, before anything is sent.
        kyc.findViewById(R.id.btnAccept).performClick();
        AppRunner.settle();
        assertTrue(ShadowToast.showedToast(kyc.getString(R.string.upload_pan_image)));
        assertEquals(kyc.getString(R.string.plz_enter_your_pan_num), String.valueOf(((android.widget.EditText) kyc.findViewById(R.id.edtPanNumber)).getError()));

        // "HDFC123" passes the form's own checks, so only the server's answer can refuse it.
        fillBank(kyc, "HDFC123");
        for (int id : new int[]{R.id.rltPanProof, R.id.rltCancelledCheque, R.id.rltAddressProof}) {
            pick(kyc, kyc.findViewById(id), image("doc.jpg", 300, 200));
        }
        kyc.findViewById(R.id.btnAccept).performClick();
        // `follow` handing back the same activity means no new screen was started and the form
        // stayed open.
        assertTrue(AppRunner.follow(kyc) == kyc);
        assertEquals("Invalid IFSC code", ShadowToast.getTextOfLatestToast());
        // The refused submit leaves the stored data untouched: the seeded IFSC and the two seeded
        // documents.
        assertEquals("HDFC0001234", account("finance").get("ifsc_code").getAsString());
        assertEquals(2, documents().size());
    }

    @Test
    public void logoAndSignatureShowFullSizeAndALogoIsReplacedWhileACancelledPickChangesNothing() throws Exception {
        NewHomeActivity home = account();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        AppRunner.settle();
        LogoAndSignatureFragment logo = page(home, LogoAndSignatureFragment.class);
        // The signature URL ends in a versioned file name built from the seller id, `_1` here.
        assertTrue(logo.signUrl, logo.signUrl.endsWith("/v1/merchant/100234/logo-signature/signature_100234_1.png"));
        assertEquals(3.0, ratio(logo.signImageView), 0.05);

        logo.signImageView.performClick();
        // `getNextStartedActivity` takes the intent the click queued, and `start` launches it, so
        // the full-size screen can be inspected.
        FullViewImageActivity full = (FullViewImageActivity) AppRunner.start(shadowOf(home).getNextStartedActivity());
        AppRunner.settle();
        assertEquals(3.0, ratio(full.fullImageView), 0.05);
        full.findViewById(R.id.downloadButton).performClick();
        assertEquals(logo.signUrl, lastDownload());
        // Decoding the download with ImageIO proves the full 240-pixel-wide image is served, not a
        // smaller copy.
        assertEquals(240, ImageIO.read(new java.io.ByteArrayInputStream(fetch(lastDownload()))).getWidth());

        // Replace the logo: camera shot, crop, upload.
        logo.editLogoImageView.performClick();
        Intent galleryIntent = shadowOf(home).getNextStartedActivity();
        ImageLogoSignGalleryActivity gallery = (ImageLogoSignGalleryActivity) AppRunner.start(galleryIntent);
        // Registers an app for `ACTION_IMAGE_CAPTURE` in Robolectric's package manager so the
        // gallery's camera button finds a handler.
        android.content.pm.ResolveInfo cameraApp = new android.content.pm.ResolveInfo();
        cameraApp.activityInfo = new android.content.pm.ActivityInfo();
        cameraApp.activityInfo.packageName = "camera";
        cameraApp.activityInfo.name = "Camera";
        shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        gallery.findViewById(R.id.imgCamera).performClick();
        Intent camera = shadowOf(gallery).getNextStartedActivity();
        // The camera's output is simulated by writing a 600 by 200 JPEG, ratio 3:1, to the path
        // the gallery reserved for the photo.
        ImageIO.write(new java.awt.image.BufferedImage(600, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", new File(gallery.mCurrentPhotoPath));
        // `RESULT_OK` with no data makes the gallery read the photo from its own path and start
        // the crop screen.
        shadowOf(gallery).receiveResult(camera, Activity.RESULT_OK, null);
        Intent cropIntent = shadowOf(gallery).getNextStartedActivity();
        UploadLogoSignatureActivity crop = (UploadLogoSignatureActivity) AppRunner.start(cropIntent);
        AppRunner.settle();
        crop.findViewById(R.id.btnCrop).performClick();
        // The crop screen finishing shows the cropped image was saved and returned.
        assertTrue(crop.isFinishing());
        // Hands the crop screen's result to the gallery, as the framework would on return.
        shadowOf(gallery).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // A crop that cannot be saved is not returned, and a file that is not an image is refused.
        File saved = new File(shadowOf(crop).getResultIntent().getStringExtra("selectedImagePath"));
        File folder = saved.getParentFile();
        // Moves the output folder aside and puts a plain file with its name in its place, so
        // saving the next crop cannot succeed.
        java.nio.file.Files.move(folder.toPath(), new File(folder + ".old").toPath());
        assertTrue(folder.createNewFile());
        UploadLogoSignatureActivity unsaved = (UploadLogoSignatureActivity) AppRunner.start(cropIntent);
        unsaved.findViewById(R.id.btnCrop).performClick();
        // With no place to save, the crop screen stays open and returns nothing.
        assertFalse(unsaved.isFinishing());
        // Restores the original folder so the replaced logo file is still found later.
        assertTrue(folder.delete());
        java.nio.file.Files.move(new File(folder + ".old").toPath(), folder.toPath());
        File notImage = new File(gallery.getCacheDir(), "notes.png");
        java.nio.file.Files.write(notImage.toPath(), "not an image".getBytes());
        // Reuses the crop intent but points it at a text file named `.png`. The crop screen
        // refuses it and finishes at once.
        Intent notImageIntent = new Intent(cropIntent).putExtra("selectedImagePath", notImage.getPath());
        assertTrue(AppRunner.start(notImageIntent).isFinishing());
        // The gallery's result code reaches home with null data.
        shadowOf(home).receiveResult(galleryIntent, shadowOf(gallery).getResultCode(), null);

        // Open the signature picker and back out.
        logo.editSignImageView.performClick();
        Intent signIntent = shadowOf(home).getNextStartedActivity();
        Activity signGallery = AppRunner.start(signIntent);
        // Backing out of the signature picker chooses no file, so `signatureFile` stays null and
        // the signature is not replaced.
        signGallery.onBackPressed();
        shadowOf(home).receiveResult(signIntent, shadowOf(signGallery).getResultCode(), null);
        assertNull(logo.signatureFile);

        logo.checkBoxLogoSign.setChecked(true);
        logo.submitButton.performClick();
        AppRunner.settle();
        // Only the logo gets a new versioned name, `_2`. The signature keeps `_1` because no new
        // file was picked for it.
        assertEquals("logo_100234_2.png", server.data().getAsJsonObject("logo_signature").getAsJsonObject("img_logo").get("name").getAsString());
        assertEquals("signature_100234_1.png", server.data().getAsJsonObject("logo_signature").getAsJsonObject("img_signature").get("name").getAsString());
        assertTrue(logo.logoUrl.endsWith("/logo_100234_2.png"));
        // The 3:1 ratio of the 600 by 200 shot survives cropping and upload.
        assertEquals(3.0, ratio(logo.logoImageView), 0.05);
    }

    @Test
    public void termsAreReadFromSettings() throws Exception {
        NewHomeActivity home = home();
        drawer(home, R.string.notification_setting);
        // The empty loop drains every intent queued while opening settings, so the next `follow`
        // sees only the terms screen.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // opening settings also asks for home again (settings area, not this job)
        }
        // `section(home)` is the fragment the drawer entry put on screen.
        section(home).getView().findViewById(R.id.rltTermsConditions).performClick();
        Activity terms = AppRunner.follow(home);
        assertTrue(terms.getClass().getName(), terms instanceof TermsAndConditions);
        // `getLastLoadData` holds the HTML handed to `loadData`. It must match the seeded terms
        // HTML exactly.
        String html = shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadData().data;
        assertEquals(server.merchant().getAsJsonObject("onboarding").getAsJsonObject("terms").get("html").getAsString(), html);
    }
}
