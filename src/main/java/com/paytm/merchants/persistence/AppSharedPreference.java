/*
 * Static wrapper over the CJRSecuredSharedPref instance for the MALL vertical. Each getter and
 * setter fetches that instance with the given Context, forwards the key and value, and passes
 * false as the final argument every time. No state is held here. clearPreferences wipes the whole
 * store and then writes back a fixed set of flags as false.
 */
package com.paytm.merchants.persistence;

import android.content.Context;

import com.paytm.network.CJRCommonNetworkCall;
import com.paytm.preference.helper.CJRSecuredSharedPref;

public class AppSharedPreference {
    public static final String PAYTMSELLER_PREF_NAME = "paytmseller_pref_name";

    /**
     * Passes defValue on to the store's getBoolean. Unlike getString, no exception is caught here,
     * so a failure in the store reaches the caller; the same holds for the other typed getters.
     */
    public static boolean getBoolean(String key, boolean defValue, Context ctx) {
        return getSharedPreferences(ctx).getBoolean(key, defValue, false);
    }

    /**
     * Looked up on every call rather than cached in a field, so each helper goes through
     * CJRSecuredSharedPref.getInstance again.
     */
    public static CJRSecuredSharedPref getSharedPreferences(Context applicationContext) {
        return CJRSecuredSharedPref.getInstance(applicationContext, CJRCommonNetworkCall.VerticalId.MALL);
    }

    public static float getFloat(String key, float defValue, Context ctx) {
        return getSharedPreferences(ctx).getFloat(key, defValue, false);
    }

    public static int getInt(String key, int defValue, Context ctx) {
        return getSharedPreferences(ctx).getInt(key, defValue, false);
    }

    public static long getLong(String key, long defValue, Context ctx) {
        return getSharedPreferences(ctx).getLong(key, defValue, false);
    }

    /**
     * This is the only reader wrapped in try/catch. Any exception from getting or reading the
     * store is printed and defValue is returned, so the analytics helper's reads of merchant_id
     * fall back to "0" instead of throwing.
     */
    public static String getString(String key, String defValue, Context ctx) {
        try {
            CJRSecuredSharedPref sharedPreferences = getSharedPreferences(ctx);
            return sharedPreferences.getString(key, defValue, false);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * Despite its name, defValue is the value that gets written, not a fallback; the same applies
     * to every put method below.
     */
    public static void putBoolean(String key, boolean defValue, Context ctx) {
        getSharedPreferences(ctx).putBoolean(key, defValue, false);
    }

    public static void putFloat(String key, float defValue, Context ctx) {
        getSharedPreferences(ctx).putFloat(key, defValue, false);
    }

    public static void putInt(String key, int defValue, Context ctx) {
        getSharedPreferences(ctx).putInt(key, defValue, false);
    }

    public static void putLong(String key, long defValue, Context ctx) {
        getSharedPreferences(ctx).putLong(key, defValue, false);
    }

    public static void putString(String key, String defValue, Context ctx) {
        getSharedPreferences(ctx).putString(key, defValue, false);
    }

    public static void remove(String key, Context ctx){
        getSharedPreferences(ctx).delete(key, false);
    }

    /**
     * deleteAll runs first, then the login and feature flags are stored as explicit false, so
     * after clearing those keys exist with false instead of being absent. Writing them before
     * deleteAll would erase them again.
     */
    public static void clearPreferences(Context applicationContext) {
        CJRSecuredSharedPref sharedPreferences = getSharedPreferences(applicationContext);
        sharedPreferences.deleteAll();
        sharedPreferences.putBoolean("login", false, false);
        sharedPreferences.putBoolean("is_first_time", false, false);
        sharedPreferences.putBoolean("show_promotion", false, false);
        sharedPreferences.putBoolean("show_add_product_catalog", false, false);
        sharedPreferences.putBoolean("show_orders", false, false);
        sharedPreferences.putBoolean("show_catalogue", false, false);
        sharedPreferences.putBoolean("show_payments", false, false);
        sharedPreferences.putBoolean("show_returns", false, false);
        sharedPreferences.putBoolean("show_qrcode", false, false);
        sharedPreferences.putBoolean("show_picker_app", false, false);
        sharedPreferences.putBoolean("show_picker_management", false, false);
        sharedPreferences.putBoolean("DEALS-CREATE-SUBTAB", false, false);
        sharedPreferences.putBoolean("DEALS-REDEEM-SUBTAB", false, false);
    }
}
