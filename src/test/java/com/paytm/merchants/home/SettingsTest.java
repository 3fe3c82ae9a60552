/*
 * Exercises two settings reached from the home drawer: the notification switch and the language
 * spinner. The switch is stored as a shared preference and confirmed by a toast. The language
 * choice is stored as a code, and home is restarted so a new activity comes up with Hindi
 * resources. The sales value is read before any change and compared after the restart, showing
 * that only labels change, not data.
 */
package com.paytm.merchants.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.paytm.merchants.AppRunner;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.persistence.AppSharedPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends HomeBase {

    @Test
    public void notificationSwitchIsStoredAndLanguageRestartsTheApp() throws Exception {
        NewHomeActivity home = home();
        String sales = text(home.findViewById(R.id.layoutSales), R.id.txtDataValue);
        drawer(home, R.string.notification_setting);
        View v = section(home).getView();
        v.findViewById(R.id.sb_use_long).performClick();
        // The default passed is true, so reading false proves the click wrote the preference.
        assertFalse(AppSharedPreference.getBoolean("notification_enable", true, ctx));
        assertEquals(home.getString(R.string.notification_off_text), ShadowToast.getTextOfLatestToast());

        ((Spinner) v.findViewById(R.id.spinnerLang)).setSelection(1);
        // Settling lets the spinner's selection listener run before the stored value and the
        // restart intent are checked.
        AppRunner.settle();
        assertEquals("hi", AppSharedPreference.getString("app_language", null, ctx));
        Intent restart = started();
        assertEquals(NewHomeActivity.class.getName(), restart.getComponent().getClassName());
        // The restart targets home with FLAG_ACTIVITY_CLEAR_TOP set, so it comes back as home and
        // not as a new screen on top of the settings.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        NewHomeActivity again = (NewHomeActivity) AppRunner.start(restart);
        // The restarted activity's configuration carries the stored code, so its resources resolve
        // to the Hindi strings checked next.
        assertEquals("hi", again.getResources().getConfiguration().locale.getLanguage());
        // The visible texts are passed as the failure message, so a miss prints everything that
        // was on screen.
        assertTrue(AppRunner.visibleTexts(again).toString(), AppRunner.visibleTexts(again).contains("व्यापार सारांश"));
        assertEquals("बिक्री", text(again.findViewById(R.id.layoutSales), R.id.txtTitle));
        assertEquals(sales, text(again.findViewById(R.id.layoutSales), R.id.txtDataValue)); // still the sales tile's ₹ value
        drawer(again, R.string.notification_setting);
        assertTrue(AppRunner.visibleTexts(again).toString(), AppRunner.visibleTexts(again).contains("भाषा")); // the screen's own label
    }
}
