/*
 * Runs once per process before any activity. onCreate records the singleton, then starts the
 * shared services one after another, and the static getters hand them to the rest of the app. The
 * analytics instance and tracker are kept in statics so callers can reach them without a context.
 */
package com.paytm.merchants.application;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.paytm.network.utils.NetworkStateUtils;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.preference.helper.CJRSecuredSharedPref;

/**
 * Sets the app going: the request queue, the Tag Manager container, disk writes of the
 * preferences, the network-state monitor and the analytics tracker.
 */
public class PaytmSellerApplication extends Application {
    /**
     * Set at the top of onCreate; until then getInstance returns null and getAppContext throws.
     */
    private static PaytmSellerApplication instance;
    private static GoogleAnalytics gaGmsInstance;
    private static Tracker gaGmsTracker;

    /**
     * Set while an order-search countdown runs.
     */
    public static boolean isCountDownRunning;

    /**
     * The FAQ section to open, chosen in the onboarding form.
     */
    public int faqPosition;

    /**
     * The picture last picked for the logo or signature; null when none is picked.
     */
    public String selectedImagePath;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that code run by the setup steps below can already use getInstance.
        instance = this;
        gaGmsInstance = GoogleAnalytics.getInstance(this);
        gaGmsTracker = gaGmsInstance.newTracker(getPackageName());
        VolleyWrapper.mCtx = this;
        VolleyWrapper.init(this);
        GTMLoader.getInstance(this).initializeGTMContainer(null);
        CJRSecuredSharedPref.enableWriteAfterAppLaunch();
        NetworkStateUtils.startMonitoring(getApplicationContext());
    }

    public static PaytmSellerApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Tracker getGaGmsTracker() {
        return gaGmsTracker;
    }

    public static GoogleAnalytics getGaGmsInstance() {
        return gaGmsInstance;
    }
}
