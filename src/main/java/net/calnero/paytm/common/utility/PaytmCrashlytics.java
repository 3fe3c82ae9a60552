package net.calnero.paytm.common.utility;

import android.util.Log;

/**
 * Crash reporting facade: keys, breadcrumbs and non-fatal exceptions go to the log.
 */
public class PaytmCrashlytics {
    private static final String TAG = "PaytmCrashlytics";

    public static void setString(String key, String value) {
        Log.i(TAG, key + "=" + value);
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable t) {
        Log.e(TAG, "non-fatal", t);
    }
}
