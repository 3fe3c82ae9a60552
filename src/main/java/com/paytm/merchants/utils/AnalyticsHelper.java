/*
 * Sends analytics in two ways: Google Analytics hits through the application's shared Tracker
 * (events, screen views and timings), and Tag Manager data layer pushes. Every data layer method
 * pushes its map, then overwrites each value with an empty string and pushes again. Each catches
 * and prints any exception instead of throwing, and most of them also add the stored merchant_id.
 * A separate pair of methods starts and stops one background HandlerThread kept in static fields.
 */
package com.paytm.merchants.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.paytm.merchants.application.PaytmSellerApplication;
import com.paytm.merchants.persistence.AppSharedPreference;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

    /**
     * Shared by initializeGTMHandler and quitGTMHandler. Both fields are null until initialize
     * runs and are reset to null by quit, which lets a later initialize start a fresh thread.
     */
    public static HandlerThread backgroundHandlerThread;
    public static Handler backgroundHandler;

    public static void onError(String categoryName, String actionName, String errorName) {
    }

    /**
     * Only prints the stack trace; the category and action names are ignored.
     */
    public static void onError(String categoryName, String actionName, Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void logEvent(String eventName, String params, String another) {
        Tracker sGTMTracker = PaytmSellerApplication.getGaGmsTracker();
        sGTMTracker.send(new HitBuilders.EventBuilder()
                .setCategory(eventName)
                .setAction(params)
                .setLabel(another).build());
        // The hit is built a second time only so its field map can be logged; it carries the same
        // category, action and label as the one sent.
        Log.d("event: ", new HitBuilders.EventBuilder()
                .setCategory(eventName)
                .setAction(params)
                .setLabel(another).build().toString());
    }

    /**
     * The screen name is set on the shared tracker before sending because the screen view takes
     * its name from the tracker. The name then stays set for later hits from that tracker.
     */
    public static void logScreen(String screenName) {
        Tracker sGTMTracker = PaytmSellerApplication.getGaGmsTracker();
        sGTMTracker.setScreenName(screenName);
        sGTMTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Parameter names do not match the fields they fill. For ("load", "home", "ui", 350) this
     * sends category load, variable home, label ui and value 350.
     */
    public static void logTimeEvent(String timeLabel, String eventName, String category,
                                    long loadTime) {
        Tracker sGTMTracker = PaytmSellerApplication.getGaGmsTracker();
        sGTMTracker.send(new HitBuilders.TimingBuilder()
                .setCategory(timeLabel)
                .setValue(loadTime)
                .setVariable(eventName)
                .setLabel(category).build());
    }

    public static void endTimedEvent(String eventName) {

    }

    public static void endTimedEvent(String eventName, HashMap<String, String> params) {

    }

    public static void setUserID(String promoCode) {

    }

    public static void setContinueSession(long appContinueSessionTime) {

    }

    public static void getReleaseVersion() {

    }

    /**
     * Creates and starts the thread only when none exists, so repeated calls reuse the same thread
     * and handler. The handler is bound to that thread's looper, so work posted to it runs there.
     */
    public static void initializeGTMHandler() {
        try{
            if ((backgroundHandlerThread == null)) {
                backgroundHandlerThread = new HandlerThread("GTMHandlerThread");
                backgroundHandlerThread.start();
                backgroundHandler = new Handler(backgroundHandlerThread.getLooper());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Quits the looper only when a handler exists, then clears both fields, so a second call does
     * nothing. Looper.quit drops any messages still queued.
     */
    public static void quitGTMHandler() {
        try{
            if (backgroundHandler != null && backgroundHandler.getLooper() != null) {
                backgroundHandler.getLooper().quit();
                backgroundHandlerThread = null;
                backgroundHandler = null;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Adds the event name under "event" and merchant_id (default "0") under
     * seller_panel_merchant_id to the caller's map before pushing. The map is changed in place:
     * afterwards it holds those keys and every value is "".
     */
    public static void setAnalyticsDataEvent(Context paramContext, String paramString, HashMap<String, Object> paramHashMap) {
        try {
            String str = AppSharedPreference.getString("merchant_id", "0", paramContext);
            DataLayer dataLayer = TagManager.getInstance(paramContext).getDataLayer();
            paramHashMap.put("event", paramString);
            paramHashMap.put("seller_panel_merchant_id", str);
            Log.d("setAnalyticsEvent: ", paramHashMap.toString());
            dataLayer.push(paramHashMap);
            // Replacing the values of existing keys does not change the map's structure, so
            // iterating while putting is allowed. The second push sends every key as "", so values
            // from this event, "event" included, are not left in the data layer.
            for (Map.Entry entry : paramHashMap.entrySet()) {
                paramHashMap.put((String) entry.getKey(), "");
            }
            dataLayer.push(paramHashMap);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same as the three-argument setAnalyticsDataEvent but adds no "event" key, so any event name
     * must already be in the caller's map. Here the log line comes after the first push.
     */
    public static void setAnalyticsEvent(Context paramContext, HashMap<String, Object> paramHashMap) {
        try {
            String str = AppSharedPreference.getString("merchant_id", "0", paramContext);
            DataLayer dataLayer = TagManager.getInstance(paramContext).getDataLayer();
            paramHashMap.put("seller_panel_merchant_id", str);
            dataLayer.push(paramHashMap);
            Log.d("setAnalyticsEvent: ", paramHashMap.toString());
            for (Map.Entry entry : paramHashMap.entrySet()) {
                paramHashMap.put((String) entry.getKey(), "");
            }
            dataLayer.push(paramHashMap);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Like setAnalyticsEvent but adds no merchant id; the caller's map is still blanked in place.
     */
    public static void setGAEvent(Context paramContext, HashMap<String, Object> paramHashMap) {
        try {
            DataLayer dataLayer = TagManager.getInstance(paramContext).getDataLayer();
            dataLayer.push(paramHashMap);
            Log.d("setAnalyticsEvent: ", paramHashMap.toString());
            for (Map.Entry entry : paramHashMap.entrySet()) {
                paramHashMap.put((String) entry.getKey(), "");
            }
            dataLayer.push(paramHashMap);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds its own map, so caller data is untouched. If paramString2 is "event", its value
     * replaces the event name; if it is seller_panel_merchant_id, the merchant id put afterwards
     * wins.
     */
    public static void setNewAnalyticsDataEvent(Context paramContext, String paramString1, String paramString2, String paramString3) {
        try {
            String str = AppSharedPreference.getString("merchant_id", "0", paramContext);
            DataLayer dataLayer = TagManager.getInstance(paramContext).getDataLayer();
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("event", paramString1);
            hashMap.put(paramString2, paramString3);
            hashMap.put("seller_panel_merchant_id", str);
            Log.d("setAnalyticsEvent: ", hashMap.toString());
            dataLayer.push(hashMap);
            for (Map.Entry entry : hashMap.entrySet()) {
                hashMap.put((String) entry.getKey(), "");
            }
            dataLayer.push(hashMap);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sends a bare event carrying only the event name and the merchant id, then blanks and
     * re-pushes both keys.
     */
    public static void setAnalyticsDataEvent(Context paramContext, String paramString) {
        try {
            String str = AppSharedPreference.getString("merchant_id", "0", paramContext);
            DataLayer dataLayer = TagManager.getInstance(paramContext).getDataLayer();
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("event", paramString);
            hashMap.put("seller_panel_merchant_id", str);
            Log.d("setAnalyticsEvent: ", hashMap.toString());
            dataLayer.push(hashMap);
            for (Map.Entry entry : hashMap.entrySet()) {
                hashMap.put((String) entry.getKey(), "");
            }
            dataLayer.push(hashMap);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * true sends hits normally; false puts GA into dry run, where hits are not dispatched.
     */
    public static void setLogEnabled(boolean paramBoolean) {
        PaytmSellerApplication.getGaGmsInstance().setDryRun(!paramBoolean);
    }

}
