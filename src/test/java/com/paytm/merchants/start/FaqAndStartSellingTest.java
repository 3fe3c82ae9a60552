/*
 * Checks the FAQ screen and the start selling screen. The FAQ intent's type chooses which section
 * starts expanded, and each section header toggles its own section. The start selling screen,
 * opened for a signed-in seller, sends one card to the in-app web view with a fixed page and its
 * skip text straight to home.
 */
package com.paytm.merchants.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.activities.newsignup.FAQActivity;
import com.paytm.merchants.activities.newsignup.NewWebViewActivity;
import com.paytm.merchants.activities.newsignup.StartSellerActivity;
import com.paytm.merchants.widget.ExpandableLinearLayout;

import org.junit.Test;

/** FAQ, the "start selling" screen and the fixed web pages it opens. */
public class FaqAndStartSellingTest extends StartBase {

    @Test
    public void faqOpensTheAskedSectionAndItsHeaderClosesIt() throws Exception {
        // Type 2 opens with the business section expanded.
        Activity faq = AppRunner.follow(AppRunner.start(new Intent(ctx(), FAQActivity.class).putExtra("type", 2)));
        // The business section holds three questions.
        assertEquals(3, ((LinearLayout) faq.findViewById(R.id.businessFAQLayout)).getChildCount());
        ExpandableLinearLayout business = faq.findViewById(R.id.businessFAQSectionLayout);
        assertTrue(business.isExpanded());
        faq.findViewById(R.id.businessHeaderLayout).performClick();
        assertFalse(business.isExpanded());
        // Another section's header expands that other section.
        faq.findViewById(R.id.warehouseHeaderLayout).performClick();
        assertTrue(((ExpandableLinearLayout) faq.findViewById(R.id.warehouseFAQSectionLayout)).isExpanded());
    }

    @Test
    public void startSellingOpensTheVideoPageOrSkipsHome() throws Exception {
        AppRunner.signIn(server);
        Activity start = AppRunner.start(new Intent(ctx(), StartSellerActivity.class));
        Activity web = click(start, R.id.catalogueFirstSectionCardView);
        assertTrue(web instanceof NewWebViewActivity);
        // The web view's last loaded URL is the page the card asks for.
        assertEquals("https://www.youtube.com/watch?v=0UbaOoFjXOM&feature=youtu.be",
                shadowOf((WebView) web.findViewById(R.id.mywebView)).getLastLoadedUrl());
        assertTrue(click(start, R.id.skipProceedText) instanceof NewHomeActivity);
    }
}
