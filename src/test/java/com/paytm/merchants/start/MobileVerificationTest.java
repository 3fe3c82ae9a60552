/*
 * Checks the OTP screen that login opens for a seller whose phone is unverified. openOtp sets the
 * backend flags first, then signs in and starts the screen with the number and onboarding state;
 * enter types a code one digit per box and presses done. Where a right code leads depends on the
 * tnc flag and the state: terms for a seller still onboarding, home for one past it. Resending and
 * changing the number are checked too, with the changed number read back from both the screen and
 * the backend.
 */
package com.paytm.merchants.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.activities.newsignup.ChangeMobileNoActivity;
import com.paytm.merchants.activities.newsignup.NewMobileVerificationActivity;
import com.paytm.merchants.activities.signup.TermsActivity;

import org.junit.Test;

/** The OTP screen as login opens it for a seller whose phone is not yet verified. */
public class MobileVerificationTest extends StartBase {
    /**
     * The six code boxes in entry order; enter writes digit i into box i.
     */
    static final int[] BOXES = {R.id.editTextOne, R.id.editTextTwo, R.id.editTextThree,
            R.id.editTextFour, R.id.editTextFive, R.id.editTextSix};

    Activity openOtp(int tnc, int state) throws Exception {
        // phone 0 marks the number as unverified; it turns to 1 once a code is accepted.
        onboarding().addProperty("phone", 0);
        onboarding().addProperty("tnc", tnc);
        // The backend keeps the state as a string, while the screen gets it as an int extra.
        merchant().addProperty("new_sf_state", String.valueOf(state));
        AppRunner.signIn(server);
        return AppRunner.start(new Intent(ctx(), NewMobileVerificationActivity.class)
                .putExtra("mobileNo", "9876543210").putExtra("sfstate", state));
    }

    static Activity enter(Activity a, String code) throws Exception {
        for (int i = 0; i < BOXES.length; i++) {
            ((EditText) a.findViewById(BOXES[i])).setText(i < code.length() ? code.substring(i, i + 1) : "");
        }
        return click(a, R.id.btnDone);
    }

    @Test
    public void codeIsCheckedThenTheSellerGoesOnToTerms() throws Exception {
        Activity a = openOtp(0, 2);
        enter(a, "12345");
        // Five digits are refused as incomplete.
        assertTrue(toasted(R.string.plz_enter_otp_code));
        // A wrong full code keeps the same screen, shows a toast and leaves the phone unverified.
        assertTrue(enter(a, "654321") == a);
        assertTrue(toasted(R.string.plz_enter_otp));
        assertEquals(0, onboarding().get("phone").getAsInt());

        assertTrue(enter(a, "123456") instanceof TermsActivity);
        assertTrue(toasted(R.string.otp_verified_succ));
        assertEquals(1, onboarding().get("phone").getAsInt());
    }

    @Test
    public void verifiedSellerPastOnboardingGoesHome() throws Exception {
        // With tnc 1 and state 6, an accepted code leads home instead of to terms.
        assertTrue(enter(openOtp(1, 6), "123456") instanceof NewHomeActivity);
    }

    @Test
    public void resendAndChangeNumber() throws Exception {
        Activity a = openOtp(0, 2);
        click(a, R.id.txvResendOtp);
        assertTrue(toasted(R.string.otp_sent_succ));

        Activity change = click(a, R.id.txvChangeMobileno);
        assertTrue(change instanceof ChangeMobileNoActivity);
        // A five-digit number is refused on the change screen with an inline error rather than a
        // toast.
        type(change, R.id.edit_mobile, "91234");
        change.findViewById(R.id.button_otp_send).performClick();
        assertEquals(ctx().getString(R.string.enter_mobile), text(change, R.id.text_error_seller));
        type(change, R.id.edit_mobile, "9123456780");
        click(change, R.id.button_otp_send);
        // A valid number finishes the change screen with a result.
        assertTrue(change.isFinishing());
        // The result is handed back by hand, keyed on the intent that started the change screen.
        shadowOf(a).receiveResult(change.getIntent(), shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("9123456780", text(a, R.id.txvMobileNumber));
        assertEquals("9123456780", merchant().get("mobile_no").getAsString());

        click(a, R.id.txvResendOtp);
        // A second resend soon after the first is refused with a wait message, yet the code still
        // works.
        assertTrue(toasted(R.string.otp_try_after_2_min));
        assertTrue(enter(a, "123456") instanceof TermsActivity);
    }
}
