/*
 * Cordova web view that plugs in its own engine client to debounce the back key. A first press is
 * held back for 500 ms and only then passed to the normal handling. A second press inside that
 * window cancels the held events and instead asks whether to close the app. Other keys go straight
 * to the default client, and the delayed work runs on a Handler created with the client.
 */
package de.garvato.tvinfo_mobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.LOG;

public class TVinfoWebView
        extends CordovaWebViewImpl
{
    private static final String TAG = TVinfoWebView.class.getCanonicalName();

    public TVinfoWebView(CordovaWebViewEngine cordovaWebViewEngine) {
        super(cordovaWebViewEngine);
    }

    @Override
    protected CordovaWebViewImpl.EngineClient makeEngineClient() {
        return new EngineClient();
    }

    protected class EngineClient
            extends CordovaWebViewImpl.EngineClient {

        private Runnable backKeyDownRunnable;
        private Runnable backKeyUpRunnable;
        /**
         * Holds the time of the last key-down taken as a single press, and starting at 0 makes the
         * very first press single. It is not updated on a double press, so presses at 0, 300 and
         * 450 ms all measure against 0.
         */
        private long lastBackPressed = 0;
        /**
         * Set by a double key-down so that the matching key-up is swallowed, and cleared only by
         * the next single key-down.
         */
        private boolean isDoublePress = false;
        private static final int DOUBLE_PRESS = 500;
        private Handler backKeyHandler = new Handler();

        @Override
        public Boolean onDispatchKeyEvent(final KeyEvent keyEvent) {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    long currentTime = System.currentTimeMillis();
                    LOG.d(TAG,
                            String.format("onKeyDown %d %d", currentTime, lastBackPressed + DOUBLE_PRESS - currentTime));
                    // For example, a first down at 1000 ms sets lastBackPressed to 1000. A second
                    // down at 1300 gives 1500 > 1300, which is a double press, while one at 1600
                    // fails the test and starts a new single press.
                    if (lastBackPressed + DOUBLE_PRESS > currentTime) {
                        // double press, prevent EngineClient from receiving
                        isDoublePress = true;
                        // Dropping both held runnables means neither the first press's down nor
                        // its up ever reaches the default client.
                        backKeyHandler.removeCallbacks(backKeyDownRunnable);
                        backKeyHandler.removeCallbacks(backKeyUpRunnable);
                        LOG.d(TAG, "onKeyDown double");

                        // The dialog is built on the UI thread. Yes finishes the activity, and No
                        // just closes the dialog.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(getActivity())
                                        .setMessage("Möchten Sie die App wirklich schließen?")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                getActivity().finish();
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        })
                                        .show();
                            }
                        });

                        return true;
                    } else {
                        // potential single press, delegate to EngineClient after timeout that we did not press twice
                        backKeyDownRunnable = new Runnable() {
                            @Override
                            public void run() {
                                LOG.d(TAG, "onKeyDown after timeout");
                                // Replays the captured key-down into the default client once the
                                // window has passed without a second press.
                                EngineClient.super.onDispatchKeyEvent(keyEvent);
                            }
                        };

                        LOG.d(TAG, "onKeyDown single");
                        isDoublePress = false;
                        // prevent EngineClient from receiving
                        backKeyHandler.removeCallbacks(backKeyDownRunnable);
                        backKeyHandler.postDelayed(backKeyDownRunnable, DOUBLE_PRESS);

                        lastBackPressed = currentTime;
                        return true;
                    }
                } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (isDoublePress == true) {
                        // prevent EngineClient from receiving
                        Log.d(TAG, "onKeyUp double");
                        return true;
                    } else {
                        // The key-up is held for the same 500 ms, so the default client sees down
                        // and then up in order, each one delayed.
                        backKeyUpRunnable = new Runnable() {
                            @Override
                            public void run() {
                                LOG.d(TAG, "onKeyUp after timeout");
                                EngineClient.super.onDispatchKeyEvent(keyEvent);
                            }
                        };

                        // prevent EngineClient from receiving
                        backKeyHandler.removeCallbacks(backKeyUpRunnable);
                        backKeyHandler.postDelayed(backKeyUpRunnable, DOUBLE_PRESS);
                        Log.d(TAG, "onKeyUp single");

                        // prevent EngineClient from receiving
                        return true;
                    }
                }
            }

            // Non-back keys, and back actions other than down and up, use the default handling
            // unchanged.
            return super.onDispatchKeyEvent(keyEvent);
        }

    }
}
