package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Small working replacement for Google Analytics, whose collection server can't be had here: it
 * hands out trackers, and a tracker writes each hit that it dispatches to the log.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
