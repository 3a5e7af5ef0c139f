package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner view. There is no ad network here: it shows one solid
 * placeholder colour at a smart banner's size, and every load tells the listener that it loaded.
 */
public class AdView extends View {
    private static final String TAG = "AdView";

    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        // Google's AdView throws IllegalStateException unless the ad size and unit id are set.
        // This stub only logs them.
        Log.i(TAG, "loadAd " + adSize + " " + adUnitId);
        adListener.onAdLoaded();
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    /**
     * A smart banner is as wide as it may be and 32, 50 or 90 dp high, by the screen's height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screenHeightDp = getResources().getConfiguration().screenHeightDp;
        int heightDp = screenHeightDp <= 400 ? 32 : screenHeightDp <= 720 ? 50 : 90;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                Math.round(heightDp * getResources().getDisplayMetrics().density));
    }
}
