/*
 * Shows toasts; the two-argument form passes Toast.LENGTH_SHORT to the three-argument form, so
 * both share the same null-context check.
 */
package com.paytm.merchants.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Nothing is shown without a context (a fragment already detached).
     */
    public static void showToast(Context context, String message, int duration) {
        if (context != null) {
            Toast.makeText(context, message, duration).show();
        }
    }
}
