// Stand-in for Firebase Performance's Trace (not served by any registry here): only the members this app calls.
package com.google.firebase.perf.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * A named timing kept in memory: start and stop time (ms) and string attributes. Only the first
 * start and the first stop count.
 */
public class Trace {

    private final String name;
    private final Map<String, String> attributes = new HashMap<>();
    private long startTimeMillis;
    private long stopTimeMillis;

    public Trace(String name) {
        this.name = name;
    }

    public synchronized void start() {
        if (startTimeMillis == 0) {
            startTimeMillis = System.currentTimeMillis();
        }
    }

    public synchronized void stop() {
        if (startTimeMillis != 0 && stopTimeMillis == 0) {
            stopTimeMillis = System.currentTimeMillis();
        }
    }

    public synchronized void putAttribute(String attribute, String value) {
        // There is no limit on count or length here, unlike Firebase, which drops attributes past
        // its limits.
        attributes.put(attribute, value);
    }

    public synchronized String getAttribute(String attribute) {
        return attributes.get(attribute);
    }

    public synchronized Map<String, String> getAttributes() {
        return new HashMap<>(attributes);
    }

    public String getName() {
        return name;
    }

    public synchronized long getStartTimeMillis() {
        return startTimeMillis;
    }

    /** 0 while the trace runs. */
    public synchronized long getStopTimeMillis() {
        return stopTimeMillis;
    }
}
