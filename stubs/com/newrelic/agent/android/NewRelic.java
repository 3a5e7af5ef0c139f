package com.newrelic.agent.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the New Relic agent: its server can't be had here, so starting only logs the token
 * that it was given.
 */
public class NewRelic {
    private static final String TAG = "NewRelic";

    private final String token;

    private NewRelic(String token) {
        this.token = token;
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic(token);
    }

    public void start(Context context) {
        Log.i(TAG, "start " + token);
    }
}
