/*
 * Builds a new product from scratch. The test starts the form directly with its category extras,
 * fills the fields, and takes three photos through takePhoto. takePhoto writes a real JPEG, fakes
 * the camera's return, and runs the crop and upload screen, whose result goes back to the form.
 * One thumbnail is then made default and one is deleted after confirmation. The form continues to
 * the submit screen, and the backend must end up with an unverified record holding two images.
 */
package com.paytm.merchants.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.addproductcatalog.AddProductCatalogActivity;
import com.paytm.merchants.activities.addproductcatalog.AddProductCatalogSubmitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Job 6: a brand-new product with photos, one made default and one deleted, submitted for QC. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewProductTest extends CatalogFlow {

    /**
     * getLatestDialog returns a plain Dialog, so both the platform and the AppCompat AlertDialog
     * are handled; any other type throws ClassCastException.
     */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** The camera writes a 1000x1000 photo where the form asked; the form gets its result, then the photo is cropped and uploaded. */
    static void takePhoto(AddProductCatalogActivity form, int n) throws Exception {
        // Each n gives its own file name in the external cache directory, so earlier photos are
        // not overwritten.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "photo" + n + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 1000x1000 JPEG at quality 90, so the screens that follow have an
            // actual image to decode.
            Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The form's photo path is set directly, and onActivityResult gets request code 1 with
        // null data; the form must therefore take the photo from mCurrentPhotoPath rather than
        // from a result intent.
        form.mCurrentPhotoPath = photo.getPath();
        form.onActivityResult(1, Activity.RESULT_OK, null);
        Activity upload = AppRunner.follow(form);
        upload.findViewById(R.id.btnUplaod).performClick();
        AppRunner.settle();
        // Without passing the upload screen's result back, the form would never see the uploaded
        // photo or add its thumbnail.
        returnResult(upload, form);
    }

    @Test
    public void newProductWithPhotosAppearsInTheNonLiveTab() throws Exception {
        // Starting the form with these extras skips the category picker that AddProductTest walks
        // through.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddProductCatalogActivity.class)
                .putExtra("returnPolicyId", 2).putExtra("categoryId", 8110).putExtra("verticalId", 301)
                .putExtra("category", "Home & Kitchen > Bottles & Mugs");
        AddProductCatalogActivity form = (AddProductCatalogActivity) AppRunner.start(intent);
        AppRunner.settle();
        ((EditText) form.findViewById(R.id.edtProductName)).setText("Copper Water Bottle");
        ((EditText) form.findViewById(R.id.edtMerchantSKU)).setText("ASH-CPR-11");
        ((EditText) form.findViewById(R.id.edtMRP)).setText("999");
        ((EditText) form.findViewById(R.id.edtSellingPrice)).setText("799");
        ((EditText) form.findViewById(R.id.edtWeight)).setText("400");
        ((Spinner) form.findViewById(R.id.spinShipInDays)).setSelection(1, false);
        for (int n = 1; n <= 3; n++) {
            takePhoto(form, n);
        }
        ViewGroup thumbs = form.findViewById(R.id.lnrImgesContainer);
        // Three photos leave four children in the thumbnail container, so index 3 is the last one
        // added.
        assertEquals(4, thumbs.getChildCount());
        // Tapping the image of child 2 makes it the default; the later thumbnail assert expects a
        // path ending in /2.jpg.
        thumbs.getChildAt(2).findViewById(R.id.img).performClick();
        // The delete only happens after the confirm dialog; it leaves two images on the submitted
        // record.
        thumbs.getChildAt(3).findViewById(R.id.imgDelete).performClick();
        confirm();
        AppRunner.settle();

        form.findViewById(R.id.btnAddMoreDetail).performClick();
        Activity submit = AppRunner.follow(form);
        assertTrue(submit instanceof AddProductCatalogSubmitActivity);
        // Submitting also asks for confirmation; the record is created only after confirm and
        // settle.
        submit.findViewById(R.id.btnSubmit).performClick();
        confirm();
        AppRunner.settle();

        JsonObject created = product("7105");
        assertEquals("Copper Water Bottle", created.get("name").getAsString());
        assertEquals("unverified", created.get("state").getAsString());
        assertEquals(2, created.getAsJsonArray("images").size());
        assertTrue(created.get("thumbnail").getAsString().endsWith("/2.jpg"));
        // A successful submit closes both the submit screen and the form.
        assertTrue(submit.isFinishing() && form.isFinishing());
    }
}
