// Stand-in for Google Analytics' HitBuilders (not served by any registry here): only the members this app calls.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Builders for hit parameter maps, keyed by Measurement Protocol parameter names. */
public class HitBuilders {

    /** Common part: a hit type and the parameters set so far. */
    protected static class HitBuilder {
        private final Map<String, String> params = new HashMap<>();

        HitBuilder(String hitType) {
            params.put("&t", hitType);
        }

        void put(String key, String value) {
            params.put(key, value);
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            put("&el", label);
            return this;
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class TimingBuilder extends HitBuilder {
        public TimingBuilder() {
            super("timing");
        }

        public TimingBuilder setCategory(String category) {
            put("&utc", category);
            return this;
        }

        public TimingBuilder setValue(long value) {
            put("&utt", Long.toString(value));
            return this;
        }

        public TimingBuilder setVariable(String variable) {
            put("&utv", variable);
            return this;
        }

        public TimingBuilder setLabel(String label) {
            put("&utl", label);
            return this;
        }
    }
}
