package com.paytm.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.paytm.network.CJRCommonNetworkCall.VerticalId;
import com.paytm.preference.helper.CJRSecuredSharedPref;
import com.paytm.preference.helper.PreferenceCrypto;
import com.paytm.preference.helper.PreferenceMigrationKeys;
import com.paytm.utility.CJRSecuredPrefUtil.PrivatePref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** A legacy value that does not decrypt wipes everything the migration copied, and the old files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CorruptPrefMigrationTest {

    @Test
    public void anUndecryptableValueClearsAllStores() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        PreferenceMigrationKeys.INSTANCE.getHOME_KEYS().add("user_name");
        PreferenceMigrationKeys.INSTANCE.getUPI_KEYS().add("vpa");
        ctx.getSharedPreferences("old_app_pref", Context.MODE_PRIVATE).edit()
                .putString("user_name", PreferenceCrypto.encrypt("Asha")).commit();
        ctx.getSharedPreferences("upi_pref", Context.MODE_PRIVATE).edit().putString("vpa", "plain-text").commit();

        // Stores are released as their table is done, before the wipe at the end: read after it.
        CJRSecuredSharedPref home = CJRSecuredSharedPref.getInstance(ctx, VerticalId.HOME);
        File prefs = new File(ctx.getFilesDir().getParent(), "shared_prefs");
        for (int i = 0; i < 100 && new File(prefs, "upi_pref.xml").exists(); i++) {
            Thread.sleep(20);
        }
        assertNull(home.getString("user_name", null, false));
        assertNull(CJRSecuredSharedPref.getInstance(ctx, VerticalId.HOME, PrivatePref.PRIVATE_PREF_KEY_UPI).getString("vpa", null, false));
        assertFalse(new File(prefs, "upi_pref.xml").exists());
        assertFalse(new File(prefs, "old_app_pref.xml").exists());
    }
}
