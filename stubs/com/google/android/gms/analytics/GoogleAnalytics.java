// Stand-in for Google Analytics' GoogleAnalytics (not served by any registry here): only the members this app calls.
package com.google.android.gms.analytics;

import android.content.Context;

/** One per process; makes trackers and holds the dry-run flag. Nothing is sent anywhere. */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private boolean dryRun;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public boolean isDryRunEnabled() {
        return dryRun;
    }
}
