/*
 * Each call checks Constant.IS_LOG_ENABLE at the moment of the call and passes tag and message to
 * android.util.Log, so one flag silences every call site at once.
 */
package com.paytm.merchants.utils;

import com.paytm.merchants.constant.Constant;

/**
 * The app's log, on while Constant.IS_LOG_ENABLE is; null messages are logged as "null".
 */
public class Log {

    public static void d(String tag, String msg) {
        if (Constant.IS_LOG_ENABLE) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (Constant.IS_LOG_ENABLE) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }
}
