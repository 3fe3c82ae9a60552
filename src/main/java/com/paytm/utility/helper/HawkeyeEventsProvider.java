package com.paytm.utility.helper;

import android.content.Context;

/**
 * Holds the analytics sink the app registers for the libraries' events; none means no reporting.
 */
public class HawkeyeEventsProvider {

    public interface HawkeyeCallback {
        void pushDomainToHawkeye(ImgLibHawkeyeEvents event, Context context);
    }

    private static HawkeyeCallback hawkeyeCallback;

    public static HawkeyeCallback getHawkeyeCallback() {
        return hawkeyeCallback;
    }

    public static void setHawkeyeCallback(HawkeyeCallback callback) {
        hawkeyeCallback = callback;
    }
}
