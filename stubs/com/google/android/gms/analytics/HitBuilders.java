package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the Google Analytics replacement (see GoogleAnalytics): builds a hit's Measurement
 * Protocol parameters.
 */
public class HitBuilders {
    public static class ScreenViewBuilder {
        private final Map<String, String> params = new HashMap<String, String>();

        public ScreenViewBuilder() {
            params.put("t", "screenview");
        }

        public ScreenViewBuilder setCustomDimension(int index, String dimension) {
            params.put("cd" + index, dimension);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(params);
        }
    }
}
