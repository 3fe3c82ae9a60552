// Stand-in for Crashlytics' Crashlytics kit (not served by any registry here): only the members this app calls.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** The crash-reporting kit handed to Fabric.with; nothing is reported anywhere. */
public class Crashlytics extends Kit {

    public Crashlytics() {
    }
}
