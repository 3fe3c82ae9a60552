// Stand-in for Google Tag Manager's Container (not served by any registry here): only the members this app calls.
package com.google.android.gms.tagmanager;

import org.json.JSONObject;

/**
 * The key/value pairs of one loaded container. A missing key reads as "" or false.
 */
public class Container {

    private final String containerId;
    private final JSONObject values;

    Container(String containerId, JSONObject values) {
        this.containerId = containerId;
        this.values = values;
    }

    public String getContainerId() {
        return containerId;
    }

    /** Numbers and booleans come back as their text; a missing or null value as "". */
    public String getString(String key) {
        Object value = values.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        return String.valueOf(value);
    }

    /** A boolean value, or the text "true"/"false" in any case; anything else reads false. */
    public boolean getBoolean(String key) {
        Object value = values.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return "true".equalsIgnoreCase((String) value);
        }
        return false;
    }
}
