package com.google.android.gms.analytics;

import android.net.Uri;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the Google Analytics replacement (see GoogleAnalytics): keeps the tracker's fields as
 * Measurement Protocol parameters and dispatches a hit made of them and the hit's own parameters,
 * written to the log since there is no collection server here.
 */
public class Tracker {
    private static final String TAG = "GAv4";

    private final Map<String, String> fields = new TreeMap<String, String>();

    Tracker(String trackingId) {
        fields.put("tid", trackingId);
    }

    public synchronized void setAnonymizeIp(boolean anonymize) {
        set("aip", anonymize ? "1" : null);
    }

    public synchronized void setScreenName(String screenName) {
        set("cd", screenName);
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<String, String>(fields);
        hit.putAll(params);

        StringBuilder payload = new StringBuilder("v=1");
        for (Map.Entry<String, String> param : hit.entrySet()) {
            payload.append('&').append(param.getKey()).append('=').append(Uri.encode(param.getValue()));
        }
        Log.i(TAG, "Dispatching hit: " + payload);
    }

    private void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }
}
