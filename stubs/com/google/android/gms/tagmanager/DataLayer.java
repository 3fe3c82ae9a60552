// Stand-in for Google Tag Manager's DataLayer (not served by any registry here): only the members this app calls.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps every value pushed, by key; a later push of a key replaces the earlier value. The pushed
 * map is copied, so the caller may change it afterwards.
 */
public class DataLayer {

    private final Map<String, Object> model = new HashMap<>();

    DataLayer() {
    }

    public synchronized void push(Map<String, Object> update) {
        model.putAll(update);
    }

    /** The current value for the key, or null if none was pushed. */
    public synchronized Object get(String key) {
        // Unlike the real DataLayer, dotted keys don't reach into nested maps.
        return model.get(key);
    }
}
