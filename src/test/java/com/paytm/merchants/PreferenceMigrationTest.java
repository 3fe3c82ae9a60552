/*
 * Writes one legacy preference file holding an encrypted home key, then reads first through the
 * app's preference wrapper and then through the secured HOME store. The first read starts the
 * migration. The test checks that the wrapper still answers with its default, that the moved value
 * reads back decrypted, and that the legacy file is removed and a marker file appears.
 */
package com.paytm.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.network.CJRCommonNetworkCall;
import com.paytm.preference.helper.CJRSecuredSharedPref;
import com.paytm.preference.helper.PreferenceCrypto;
import com.paytm.preference.helper.PreferenceMigrationKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * A legacy preference file present at the first read is migrated into the secured stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceMigrationTest {

    @Test
    public void legacyFileIsMigratedAndTheAppStoreStillAnswers() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Must be registered before the first store is read, because the key list decides which
        // keys move.
        PreferenceMigrationKeys.INSTANCE.getHOME_KEYS().add("user_name");
        ctx.getSharedPreferences("old_app_pref", Context.MODE_PRIVATE).edit()
                .putString("user_name", PreferenceCrypto.encrypt("Asha")).commit();
        File legacy = new File(ctx.getFilesDir().getParent(), "shared_prefs/old_app_pref.xml");
        // `commit()` writes synchronously, so the file exists before any migration starts.
        assertTrue(legacy.exists());

        // The app's own store triggers the migration and must not stay blocked after it.
        assertEquals("none", AppSharedPreference.getString("ff.sid", "none", ctx));
        // The value moved from the legacy file reads back decrypted from the HOME store.
        assertEquals("Asha", CJRSecuredSharedPref.getInstance(ctx, CJRCommonNetworkCall.VerticalId.HOME)
                .getString("user_name", null, false));
        File marker = new File(ctx.getFilesDir().getParent(), "shared_jsons/migrated");
        // Removing the file and writing the marker may finish after the reads; this waits at most
        // about one second (50 × 20 ms) for both.
        for (int i = 0; i < 50 && (legacy.exists() || !marker.exists()); i++) {
            Thread.sleep(20);
        }
        assertFalse(legacy.exists());
        assertTrue(marker.exists());
    }
}
