package com.smartadserver.android.library;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

/**
 * Stand-in for Smart AdServer's interstitial. There is no ad server here: a load logs the ids it
 * was asked for and answers that the ad loaded.
 */
public class SASInterstitialView extends SASAdView {
    private static final String TAG = "SASInterstitialView";

    public SASInterstitialView(Context context) {
        super(context);
    }

    public void loadAd(int siteId, String pageId, int formatId, boolean master, String target,
            AdResponseHandler handler) {
        Log.i(TAG, "loadAd siteId=" + siteId + " pageId=" + pageId + " formatId=" + formatId
                + " master=" + master + " target=" + target);
        handler.adLoadingCompleted(new SASAdElement());
    }

    public boolean handleKeyUpEvent(int keyCode, KeyEvent event) {
        return false;
    }

    public void onDestroy() {
    }
}
