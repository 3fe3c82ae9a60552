package com.paytm.utility;

import android.content.res.Resources;

public class CJRAppCommonUtility {

    /**
     * When true the preference guard rails throw instead of reporting.
     */
    public static boolean isDebug = false;

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
