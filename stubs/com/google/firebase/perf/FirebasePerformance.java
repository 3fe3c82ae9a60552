// Stand-in for Firebase Performance's FirebasePerformance (not served by any registry here): only the members this app calls.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

/** Starts in-memory traces; nothing is uploaded. */
public class FirebasePerformance {

    private FirebasePerformance() {
    }

    /** A new trace with this name, already started. */
    public static Trace startTrace(String traceName) {
        Trace trace = new Trace(traceName);
        trace.start();
        return trace;
    }
}
