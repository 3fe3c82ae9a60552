/*
 * Seeds three legacy preference files and checks that opening the secured stores moves their
 * listed keys across and removes the legacy files. The key lists in `PreferenceMigrationKeys`
 * decide what moves: wallet keys come from wallet_pref, and home keys come from both the old app
 * file and HOME. Values are written encrypted with `PreferenceCrypto`, except the string set,
 * which is written as it is.
 */
package com.paytm.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Legacy files next to the old app preference file: a private one (wallet_pref) and a vertical's
 * new-format one (HOME.xml, whose values win over the old app file's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivatePrefMigrationTest {

    @Test
    public void privateAndNewFormatFilesAreMigratedIntoTheirStores() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The keys are registered before any store is opened, because only listed keys move;
        // "other" is left out on purpose.
        PreferenceMigrationKeys.INSTANCE.getWALLET_KEYS().addAll(Arrays.asList("balance", "cards"));
        PreferenceMigrationKeys.INSTANCE.getHOME_KEYS().add("user_name");
        Set<String> cards = new HashSet<>(Arrays.asList("visa", "rupay"));
        ctx.getSharedPreferences("old_app_pref", Context.MODE_PRIVATE).edit()
                .putString("user_name", PreferenceCrypto.encrypt("Asha")).commit();
        ctx.getSharedPreferences("HOME", Context.MODE_PRIVATE).edit()
                .putString("user_name", PreferenceCrypto.encrypt("Asha K")).commit();
        ctx.getSharedPreferences("wallet_pref", Context.MODE_PRIVATE).edit()
                .putString("balance", PreferenceCrypto.encrypt("250")).putStringSet("cards", cards).putString("other", "x").commit();

        CJRSecuredSharedPref wallet = CJRSecuredSharedPref.getInstance(ctx, VerticalId.HOME, PrivatePref.PRIVATE_PREF_KEY_WALLET);
        assertEquals(250, wallet.getInt("balance", 0, false));
        assertEquals(cards, wallet.getStringSet("cards", null, false));
        // "other" was in wallet_pref but is not a wallet key, so it is not carried over.
        assertFalse(wallet.contains("other", false));
        // The old app file and HOME both held user_name; the HOME value is the one that ends up in
        // the store.
        assertEquals("Asha K", CJRSecuredSharedPref.getInstance(ctx, VerticalId.HOME).getString("user_name", null, false));

        File prefs = new File(ctx.getFilesDir().getParent(), "shared_prefs");
        // Deleting the legacy file may finish after the reads return; this waits at most 50 × 20
        // ms, about one second.
        for (int i = 0; i < 50 && new File(prefs, "wallet_pref.xml").exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(new File(prefs, "wallet_pref.xml").exists());
        assertFalse(new File(prefs, "HOME.xml").exists());
        // The marker under shared_jsons records that migration has run.
        assertTrue(new File(ctx.getFilesDir().getParent(), "shared_jsons/migrated").exists());
    }
}
