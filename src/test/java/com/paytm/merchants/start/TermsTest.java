/*
 * Tests that TermsActivity shows the seller terms to a signed-in seller whose onboarding tnc is 0.
 * After Accept, the backend stores tnc as 1 and the next screen depends on new_sf_state. State 3
 * opens the business, warehouse and financial form, and states 6 and 1 open NewHomeActivity.
 * openTerms writes the flags before AppRunner.signIn and start, so the app reads them when it
 * signs in.
 */
package com.paytm.merchants.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.activities.newsignup.NewBusinessWarehouseFinancialActivity;
import com.paytm.merchants.activities.signup.TermsActivity;

import org.junit.Test;

/** Accepting the terms as login opens them for a seller who has not yet. */
public class TermsTest extends StartBase {

    Activity openTerms(int state) throws Exception {
        // tnc is stored as the number 0, while new_sf_state below is stored as a string, as the
        // merchant data keeps it.
        onboarding().addProperty("tnc", 0);
        merchant().addProperty("new_sf_state", String.valueOf(state));
        AppRunner.signIn(server);
        return AppRunner.follow(AppRunner.start(new Intent(ctx(), TermsActivity.class)));
    }

    @Test
    public void acceptedTermsLeadToTheOnboardingForm() throws Exception {
        Activity terms = openTerms(3);
        // Reads the HTML that the activity last passed to loadData on the WebView.
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadData().data.contains("Seller terms"));
        assertTrue(shown(terms, R.id.rel_buttons));
        assertTrue(click(terms, R.id.bttn_accept) instanceof NewBusinessWarehouseFinancialActivity);
        assertTrue(toasted(R.string.terms_and_condition_updated_succ));
        // Checks the backend copy, which shows the accept call reached the server and not just the
        // screen.
        assertEquals(1, onboarding().get("tnc").getAsInt());
    }

    @Test
    public void sellerInReviewGoesHomeAfterTerms() throws Exception {
        // Both states run on the same server, and each pass signs in and opens the terms again.
        for (int state : new int[] {6, 1}) {   // state 1 too
            Activity terms = openTerms(state);
            terms.findViewById(R.id.bttn_accept).performClick();
            // Settles the app until the terms activity finishes, at most 20 times, so a screen
            // that never finishes fails the assertion below instead of hanging.
            for (int i = 0; i < 20 && !terms.isFinishing(); i++) {
                AppRunner.settle();
            }
            // Throws a NullPointerException if accepting started no activity.
            assertEquals(NewHomeActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
