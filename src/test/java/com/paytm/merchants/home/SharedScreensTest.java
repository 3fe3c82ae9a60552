/*
 * Covers screens opened from several places in the app. The web view is given a url and title as
 * extras. The update screen is where launch stops when the container values mark an update as
 * forced.
 */
package com.paytm.merchants.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.AppUpdateActivity;
import com.paytm.merchants.activities.WebViewActivity;

import org.junit.Test;

public class SharedScreensTest extends HomeBase {

    @Test
    public void webViewLoadsTheUrlUnderItsTitle() throws Exception {
        String url = "http://localhost:8089/track/90013";
        Intent intent = new Intent(ctx, WebViewActivity.class).putExtra("url", url).putExtra("title", ctx.getString(R.string.track_shipment));
        WebViewActivity screen = (WebViewActivity) AppRunner.start(intent);
        assertEquals(ctx.getString(R.string.track_shipment), screen.getSupportActionBar().getTitle());
        // Robolectric's web view shadow records the last URL handed to it, so the check needs no
        // page load.
        assertEquals(url, shadowOf(screen.mywebView).getLastLoadedUrl());
    }

    @Test
    public void forcedUpdateStopsTheStartAtTheUpdateScreen() throws Exception {
        container("VERSION_CODE", "49");
        // With these two container values set, launch must end on the update screen, not on home.
        container("FORCE_UPDATE", true);
        Activity screen = AppRunner.launch();
        assertTrue(screen instanceof AppUpdateActivity);
        screen.findViewById(R.id.updateButton).performClick();
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + ctx.getPackageName(), store.getDataString());
    }
}
