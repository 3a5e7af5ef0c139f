package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Facebook's AppEventsLogger: its server can't be had here, so activating the app
 * only logs the app id that it was given.
 */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Context context, String applicationId) {
        Log.i(TAG, "activateApp " + applicationId);
    }
}
