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
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.addqrcode.AddQRCodeActivity;
import com.paytm.merchants.activities.addqrcode.QRCodeDetailsActivity;
import com.paytm.merchants.activities.addqrcode.ScanQRCodeActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;

/** QR code: the store's codes, one viewed large and shared, shared from the list, its products, one added. */
public class QRCodesTest extends DealsBase {

    private static View row(Activity qr, int position) throws Exception {
        RecyclerView list = qr.findViewById(R.id.recycler_list_QrCodes);
        list.scrollToPosition(position);
        AppRunner.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(Activity qr) {
        return ((RecyclerView) qr.findViewById(R.id.recycler_list_QrCodes)).getAdapter().getItemCount();
    }

    /** The image a share chooser hands on. */
    private static Bitmap shared(Activity a) throws Exception {
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        try (InputStream in = a.getContentResolver().openInputStream((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void listViewLargeShareAndProducts() throws Exception {
        Activity qr = drawer(R.string.qrcode_text);
        assertTrue(qr instanceof AddQRCodeActivity);
        assertEquals(3, rows(qr));              // the kiosk of another warehouse type is left out
        View store = row(qr, 1);
        assertEquals("Asha Traders Store, Koramangala", text(store, R.id.storeNameText));
        assertEquals("Active", text(store, R.id.statusText));

        click(store, R.id.viewProductsText);
        Intent products = started();
        assertEquals(Intent.ACTION_VIEW, products.getAction());
        try (InputStream in = new URL(products.getDataString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"qr_code\":\"QRSTORE0000002\""));
        }

        click(store, R.id.shareImage);
        AppRunner.settle();
        assertEquals(600, shared(qr).getWidth());

        click(store, R.id.viewQRCodeText);
        QRCodeDetailsActivity large = (QRCodeDetailsActivity) AppRunner.start(started());
        AppRunner.settle();
        assertEquals("QRSTORE0000002", large.qrcode);
        shadowOf(large).clickMenuItem(R.id.action_share);
        assertTrue(shared(large).sameAs(large.mQRBitmap));
    }

    @Test
    public void aScannedCodeIsAddedOnceAndListed() throws Exception {
        Activity qr = drawer(R.string.qrcode_text);
        click(qr.findViewById(R.id.addQRCodeLinearLayout), R.id.addQRCodeLinearLayout);
        Intent scanIntent = started();
        assertFalse(scanIntent.hasExtra("fromType"));
        ScanQRCodeActivity scan = scan(scanIntent, "QRSTORE0000009");
        AppRunner.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        result(qr, scanIntent, scan);
        AppRunner.settle();
        assertEquals(4, rows(qr));
        assertEquals("Asha Traders", text(row(qr, 1), R.id.storeNameText));

        ScanQRCodeActivity again = scan(scanIntent, "QRSTORE0000009");
        AppRunner.settle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertEquals(4, server.data().getAsJsonArray("qr_codes").size());
    }
}
