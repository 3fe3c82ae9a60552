/*
 * Covers the QR code screen opened from the drawer. It lists the store's codes, opens a store's
 * products page, shares a code from the list, shows it large, shares it from there, and adds a
 * scanned code once. Sharing writes an image through the content resolver, so mediaStore keeps
 * written bytes in memory and shared reads them back and decodes the QR code with ZXing. Both
 * share paths must hand on the same code text. Adding goes through scan and result from DealsBase,
 * and the list and server are checked afterwards.
 */
package com.paytm.merchants.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.addqrcode.AddQRCodeActivity;
import com.paytm.merchants.activities.addqrcode.QRCodeDetailsActivity;
import com.paytm.merchants.activities.addqrcode.ScanQRCodeActivity;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/** QR code: the store's codes, one viewed large and shared, shared from the list, its products, one added. */
public class QRCodesTest extends DealsBase {

    private static View row(Activity qr, int position) throws Exception {
        // The holder is null unless the row was laid out by the scroll.
        RecyclerView list = qr.findViewById(R.id.recycler_list_QrCodes);
        list.scrollToPosition(position);
        AppRunner.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(Activity qr) {
        return ((RecyclerView) qr.findViewById(R.id.recycler_list_QrCodes)).getAdapter().getItemCount();
    }

    /** The device's media store: an image the app inserts is kept, and read back from its uri. */
    private static void mediaStore(Activity a) {
        // One buffer is shared by all four content uris. Each write empties it first, and each
        // read returns its bytes at that moment, so whichever uri the app writes to, reading any
        // of them gives the last image written. Only ids 0 to 3 are registered.
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        for (int id = 0; id < 4; id++) {
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            shadowOf(a.getContentResolver()).registerOutputStreamSupplier(uri, () -> {
                image.reset();
                return image;
            });
            shadowOf(a.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(image.toByteArray()));
        }
    }

    /** The text of the QR code in the image a share chooser hands on. */
    private static String shared(Activity a) throws Exception {
        // The chooser wraps the ACTION_SEND intent as EXTRA_INTENT; its EXTRA_STREAM uri is read
        // back through the same resolver.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Bitmap b;
        try (InputStream in = a.getContentResolver().openInputStream((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            b = BitmapFactory.decodeStream(in);
        }
        // The bitmap's ARGB pixels are fed to ZXing; if no QR code is found, decode throws and the
        // test fails.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    @Test
    public void listViewLargeShareAndProducts() throws Exception {
        Activity qr = drawer(R.string.qrcode_text);
        assertTrue(qr instanceof AddQRCodeActivity);
        mediaStore(qr);
        assertEquals(3, rows(qr));              // the kiosk of another warehouse type is left out
        View store = row(qr, 1);
        assertEquals("Asha Traders Store, Koramangala", text(store, R.id.storeNameText));
        assertEquals("Active", text(store, R.id.statusText));

        click(store, R.id.viewProductsText);
        Intent products = started();
        assertEquals(Intent.ACTION_VIEW, products.getAction());
        // The view url is opened directly, and the response body must mention this store's QR
        // code.
        try (InputStream in = new URL(products.getDataString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"qr_code\":\"QRSTORE0000002\""));
        }

        click(store, R.id.shareImage);
        AppRunner.settle();
        assertEquals("QRSTORE0000002", shared(qr));

        // The large view draws the same code, so sharing from it has to yield the same text as the
        // list share.
        click(store, R.id.viewQRCodeText);
        QRCodeDetailsActivity large = (QRCodeDetailsActivity) AppRunner.start(started());
        // At most 15 settle rounds until the bitmap field is set; sharing before then would have
        // no image to send.
        for (int i = 0; large.mQRBitmap == null && i < 15; i++) {
            AppRunner.settle();                 // the large code is drawn off the main thread
        }
        shadowOf(large).clickMenuItem(R.id.action_share);
        assertEquals("QRSTORE0000002", shared(large));
    }

    @Test
    public void aScannedCodeIsAddedOnceAndListed() throws Exception {
        Activity qr = drawer(R.string.qrcode_text);
        click(qr.findViewById(R.id.addQRCodeLinearLayout), R.id.addQRCodeLinearLayout);
        Intent scanIntent = started();
        // The add flow starts the scanner without fromType, while the redeem page passes 4.
        assertFalse(scanIntent.hasExtra("fromType"));
        ScanQRCodeActivity scan = scan(scanIntent, "QRSTORE0000009");
        AppRunner.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        result(qr, scanIntent, scan);
        AppRunner.settle();
        // Once the scan's result is handed back, the list reloads with the new code as a fourth
        // row.
        assertEquals(4, rows(qr));
        assertEquals("Asha Traders", text(row(qr, 1), R.id.storeNameText));

        ScanQRCodeActivity again = scan(scanIntent, "QRSTORE0000009");
        AppRunner.settle();
        // Scanning the same code again ends canceled, and the server still holds four codes, so a
        // duplicate is not stored.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertEquals(4, server.data().getAsJsonArray("qr_codes").size());
    }
}
