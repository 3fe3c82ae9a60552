/*
 * Checks first launch: language choice, then intro pages, then login. The chosen language is saved
 * and applied to the screen's resources before the intro shows, so the intro texts appear in that
 * language. Once login has been reached, a new launch skips onboarding and opens login straight
 * away.
 */
package com.paytm.merchants.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.OnBoardingActivity;
import com.paytm.merchants.activities.login.NewLoginActivity;
import com.paytm.merchants.persistence.AppSharedPreference;

import org.junit.Test;

/** Language choice and intro pages on first launch. */
public class OnboardingTest extends StartBase {

    @Test
    public void chosenLanguageAndIntroEndAtLoginForGood() throws Exception {
        Activity screen = AppRunner.launch();
        assertTrue(screen instanceof OnBoardingActivity);
        LinearLayout languages = screen.findViewById(R.id.languageListLayout);
        assertEquals(8, languages.getChildCount());
        // The second row is the one saved as "hi".
        languages.getChildAt(1).performClick();
        screen.findViewById(R.id.button_continue).performClick();
        assertEquals("hi", AppSharedPreference.getString("app_language", "", ctx()));
        // The base context's locale changes as well, not only the saved preference.
        assertEquals("hi", screen.getBaseContext().getResources().getConfiguration().locale.getLanguage());
        assertTrue(shown(screen, R.id.relBoarding));
        assertEquals("छोड़ें", text(screen, R.id.txtSkip));

        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Goes through pages 1 to 3; the login button shows only on the last page, index 3.
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            assertEquals(page == 3, shown(screen, R.id.btnLogin));
        }
        assertEquals("चलिए शुरू करें", text(screen, R.id.btnLogin));
        Activity login = click(screen, R.id.btnLogin);
        assertTrue(login instanceof NewLoginActivity);
        assertTrue(AppRunner.visibleTexts(login).toString(), AppRunner.visibleTexts(login).contains("विक्रेता लॉग इन"));

        // Launching again goes straight to login.
        assertTrue(AppRunner.launch() instanceof NewLoginActivity);
    }
}
