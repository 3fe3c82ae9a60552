/*
 * Checks the typed get and put calls of the secured per-vertical stores, and the app's preference
 * wrapper over them. `store()` opens a vertical's store and deletes everything in it, because
 * stores keep their values across tests in the same process. The last boolean on each call chooses
 * the common store over the vertical's own: a key put with true through MALL is read back from
 * HOME.
 */
package com.paytm.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.network.CJRCommonNetworkCall.VerticalId;
import com.paytm.preference.helper.CJRSecuredSharedPref;
import com.paytm.utility.CJRSecuredPrefUtil.PrivatePref;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The secured-preference API beyond the app's string/int use (StorageAndConfigTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecuredPreferenceTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private CJRSecuredSharedPref store(VerticalId id) {
        CJRSecuredSharedPref pref = CJRSecuredSharedPref.getInstance(ctx, id);
        // Removes values left by earlier tests, which the `count()` checks depend on.
        pref.deleteAll();
        return pref;
    }

    @Test
    public void valuesReadBackAsTheDefaultsTypeAndNullDeletes() throws Exception {
        CJRSecuredSharedPref pref = store(VerticalId.MALL);
        Set<String> tags = new HashSet<>(Arrays.asList("fragile", "cod"));
        pref.putFloat("rate", 2.5f, false);
        pref.putLong("since", 1234567890123L, false);
        pref.putBoolean("on", true, false);
        pref.putStringSet("tags", tags, false);
        assertEquals(2.5f, pref.getFloat("rate", 0f, false), 0f);
        assertEquals(1234567890123L, pref.getLong("since", 0L, false));
        assertTrue(pref.getBoolean("on", false, false));
        assertEquals(tags, pref.getStringSet("tags", null, false));
        // A float read as a string gives its text, "2.5".
        assertEquals("2.5", pref.getString("rate", null, false));
        // Four keys are stored: rate, since, on and tags.
        assertEquals(4, pref.count());

        pref.putString("qty", "many", false);
        // "many" does not parse as an int, so the default 7 comes back, and the string read that
        // follows also gives "7".
        assertEquals(7, pref.getInt("qty", 7, false));
        assertEquals("7", pref.getString("qty", null, false));
        try {
            // Reading a plain value as a string set throws `JSONException` instead of returning
            // the default.
            pref.getStringSet("rate", null, false);
            fail();
        } catch (JSONException expected) {
        }

        // Storing the string "NULL", storing a null set and `delete()` each remove their key;
        // `getBoolean` then falls back to its default of false.
        pref.putString("on", "NULL", false);
        pref.putStringSet("tags", null, false);
        pref.delete("since", false);
        assertFalse(pref.contains("on", false) || pref.contains("tags", false) || pref.contains("since", false));
        assertFalse(pref.getBoolean("on", false, false));
    }

    @Test
    public void storesAreSeparateCommonKeysGoHomeAndClearKeepsTheOffFlags() {
        CJRSecuredSharedPref mall = store(VerticalId.MALL);
        CJRSecuredSharedPref home = store(VerticalId.HOME);
        // The wallet private store shares the HOME vertical but keeps its own keys: "k" there is 5
        // while MALL's "k" stays "mall".
        CJRSecuredSharedPref wallet = CJRSecuredSharedPref.getInstance(ctx, VerticalId.HOME, PrivatePref.PRIVATE_PREF_KEY_WALLET);
        mall.putString("k", "mall", false);
        wallet.putInt("k", 5, false);
        mall.putString("shared", "x", true);
        assertEquals("mall", mall.getString("k", null, false));
        assertEquals(5, wallet.getInt("k", 0, false));
        assertEquals("x", home.getString("shared", null, false));
        // `contains` with true looks in the common store, and with false only in MALL's own store.
        assertTrue(mall.contains("shared", true));
        assertFalse(mall.contains("shared", false));
        wallet.deleteAll();
        assertEquals(0, wallet.count());

        AppSharedPreference.putBoolean("login", true, ctx);
        AppSharedPreference.putString("merchant_id", "100234", ctx);
        // After clearing, login and show_orders read false even with a default of true, while
        // merchant_id is gone and HOME's common "shared" value survives.
        AppSharedPreference.clearPreferences(ctx);
        assertNull(AppSharedPreference.getString("merchant_id", null, ctx));
        assertFalse(AppSharedPreference.getBoolean("login", true, ctx));
        assertFalse(AppSharedPreference.getBoolean("show_orders", true, ctx));
        assertEquals("x", home.getString("shared", null, false));
    }
}
