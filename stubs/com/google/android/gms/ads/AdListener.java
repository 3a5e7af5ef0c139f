package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener of a banner's loads.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
