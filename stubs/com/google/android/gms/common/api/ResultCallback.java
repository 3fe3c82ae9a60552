// Stand-in for Google Play services' ResultCallback (not served by any registry here): only the members this app calls.
package com.google.android.gms.common.api;

/** Receives the result of a PendingResult. */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
