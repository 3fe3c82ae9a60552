// Stand-in for Google Play services' Result (not served by any registry here): only the members this app calls.
package com.google.android.gms.common.api;

/** Outcome of a call that completes through a PendingResult. */
public interface Result {
    Status getStatus();
}
