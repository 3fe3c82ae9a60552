/*
 * Checks e-mail links as they open the app: a view intent reaches the splash screen with
 * email_type and a secret in its query, and the test follows the screen that splash hands on to.
 * With email_type 1, a reset dialog sets a new password, checked field by field and then against
 * the password the backend stores. With email_type 0, the link verifies the e-mail or, for an
 * expired link, leads to a resend screen and a reverification dialog. Each secret gets its own
 * outcome from the backend, so the tests differ mainly in which secret they send.
 */
package com.paytm.merchants.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.SplashActivity;
import com.paytm.merchants.activities.login.ForgotPasswordActivity;
import com.paytm.merchants.activities.login.NewLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** E-mail links opening the app. */
public class EmailLinkTest extends StartBase {

    static Activity open(String query) throws Exception {
        // The query is appended to a fixed https base; setClass makes the intent explicit, so
        // splash is the screen that handles it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://merchant.example/seller?" + query));
        return AppRunner.follow(AppRunner.start(link.setClass(ctx(), SplashActivity.class)));
    }

    static String error(Dialog d, int id) {
        // String.valueOf turns a missing error into "null", so the comparison never throws.
        return String.valueOf(((EditText) d.findViewById(id)).getError());
    }

    @Test
    public void resetLinkSetsTheNewPassword() throws Exception {
        Activity splash = open("email_type=1&secret=c54003a2f3bfb6d7");
        Dialog d = ShadowDialog.getLatestDialog();
        // Done with both fields empty reports the new password field first.
        d.findViewById(R.id.btnDone).performClick();
        assertEquals(ctx().getString(R.string.plz_enter_your_new_pass), error(d, R.id.edtNewPass));
        ((EditText) d.findViewById(R.id.edtNewPass)).setText("Fresh@2024");
        d.findViewById(R.id.btnDone).performClick();
        assertEquals(ctx().getString(R.string.plz_enter_confirm_pass), error(d, R.id.edtConfirmPass));
        ((EditText) d.findViewById(R.id.edtConfirmPass)).setText("Fresh@2025");
        // With both fields filled but different, a toast appears and the dialog stays open.
        d.findViewById(R.id.btnDone).performClick();
        assertTrue(toasted(R.string.new_pass_and_confirm_pass_not_match));
        assertTrue(d.isShowing());

        ((EditText) d.findViewById(R.id.edtConfirmPass)).setText("Fresh@2024");
        d.findViewById(R.id.btnDone).performClick();
        // With matching passwords, the splash moves on to login and the backend keeps the new
        // password.
        assertTrue(AppRunner.follow(splash) instanceof NewLoginActivity);
        assertTrue(toasted(R.string.password_reset_succ));
        assertEquals("Fresh@2024", server.merchant().get("password").getAsString());
    }

    @Test
    public void usedResetLinkLeadsToForgotPassword() throws Exception {
        Activity splash = open("email_type=1&secret=918e5e16e8ccc162");
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtNewPass)).setText("Fresh@2024");
        ((EditText) d.findViewById(R.id.edtConfirmPass)).setText("Fresh@2024");
        d.findViewById(R.id.btnDone).performClick();
        // With this secret the reset does not go through: forgot password opens and the stored
        // password stays unchanged.
        assertTrue(AppRunner.follow(splash) instanceof ForgotPasswordActivity);
        assertTrue(toasted(R.string.your_verification_link_expired));
        assertEquals("Seller@1234", server.merchant().get("password").getAsString());
    }

    @Test
    public void verifyLinkConfirmsTheEmailAndOpensLogin() throws Exception {
        assertTrue(open("email_type=0&secret=7d82870c9224b7fd") instanceof NewLoginActivity);
        assertTrue(toasted(R.string.your_seller_ac_created));
        // The backend's email_verified flag is now "1".
        assertEquals("1", merchant().get("email_verified").getAsString());
    }

    @Test
    public void expiredVerifyLinkOpensResendThenReverification() throws Exception {
        Activity screen = open("email_type=0&secret=2fd64331bc28a71f");
        assertTrue(screen instanceof ForgotPasswordActivity);
        assertTrue(toasted(R.string.your_verification_link_expired_plz_resend));
        type(screen, R.id.edtEmailid, "asha.old@ashatraders.example");
        // Submitting the e-mail on the resend screen is what shows the reverification dialog.
        click(screen, R.id.butSubmit);

        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btnDone).performClick();
        // An empty e-mail keeps the dialog open and puts an error on that field.
        assertTrue(d.isShowing());
        assertEquals(ctx().getString(R.string.plz_enter_email), error(d, R.id.edtEmail));
        ((EditText) d.findViewById(R.id.edtEmail)).setText("asha.old@ashatraders.example");
        ((EditText) d.findViewById(R.id.edtPass)).setText("Seller@1234");
        d.findViewById(R.id.btnDone).performClick();
        // Follows the screen so the submit's reply is handled before the dialog and toast are
        // checked.
        AppRunner.follow(screen);
        assertFalse(d.isShowing());
        assertTrue(toasted(R.string.details_have_been_submitted_for_reverification));
        // Exactly one reverification request reached the backend.
        assertEquals(1, onboarding().getAsJsonArray("reverify_requests").size());
    }
}
