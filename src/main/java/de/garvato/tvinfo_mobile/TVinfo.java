/*
 * Main Cordova activity that builds a vertical layout, with the web view on top and the AdManager
 * view below, then loads the start page. It forwards lifecycle, configuration, key and memory
 * events to the AdManager and MemoryManagerPlugin singletons. Links with the tvinfo scheme,
 * whether received at launch or through onNewIntent, are handed to the page as a TVi.handleOpenURL
 * call sent via JsCommanderPlugin. makeWebView swaps in TVinfoWebView, which carries the custom
 * back-key handling.
 */
package de.garvato.tvinfo_mobile;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.AppEventsLogger;
import com.newrelic.agent.android.NewRelic;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;

public class TVinfo extends CordovaActivity
{
    private static final String NEW_RELIC_TOKEN = "YOUR_NEW_RELIC_TOKEN";
    private static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
    private static final String LOG_TAG = "TVi:TVinfo";

    private LinearLayout layout;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Cordova's init builds the web view through makeWebView and lays it out through
		// createViews, so appView exists before loadUrl and before the launch intent is handled
		// below.
		super.init();

        NewRelic.withApplicationToken(NEW_RELIC_TOKEN).start(this.getApplication());

        super.loadUrl(getStartUrl());

        AdManager.getInstance().loadBanner();

        handleIntent(getIntent());
	}

    private String getStartUrl() {
        // Devices at API 16 or lower load a separate asset page. Newer ones use launchUrl taken
        // from the Cordova configuration.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            return "file:///android_asset/www/index.android.16.html";
        }

        return launchUrl;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AdManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected CordovaWebView makeWebView() {
        return new TVinfoWebView(makeWebViewEngine());
    }

    @Override
    protected void createViews() {
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        appView.getView().setId(100);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1, together with the ad view's wrap_content height, lets the web view take all
        // the vertical space the ad view leaves free.
        params.weight = 1.0f;
        appView.getView().setLayoutParams(params);

        layout.addView(appView.getView());
        if(preferences.contains("BackgroundColor")) {
            int backgroundColor = preferences.getInteger("BackgroundColor", Color.BLACK);
            appView.getView().setBackgroundColor(backgroundColor);
        }

        AdManager adManager = AdManager.getInstance();
        adManager.createViews(this);
        View adManagerView = adManager.getView();
        LinearLayout.LayoutParams layoutParamsBottom = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adManagerView.setLayoutParams(layoutParamsBottom);
        // The ad view is added second, so it sits at the bottom of the vertical layout.
        layout.addView(adManagerView);

        appView.getView().requestFocusFromTouch();

        setContentView(layout);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public void onLowMemory() {
        // Memory events reach the plugin singleton before the Cordova activity handles them.
        MemoryManagerPlugin.getInstance().onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        MemoryManagerPlugin.getInstance().onTrimMemory(level);
        super.onTrimMemory(level);
    }

    @Override
    public void onDestroy() {
        AdManager.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        AdManager.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this, FACEBOOK_APP_ID);
        AdManager.getInstance().onResume();
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        AdManager.getInstance().onKeyUp(keyCode, event);
        return super.onKeyUp(keyCode, event);
    }

    private void handleIntent(Intent intent) {
        // Only links whose scheme is tvinfo are forwarded. Putting the constant first in equals
        // also copes with an intent that has no scheme.
        if ("tvinfo".equals(intent.getScheme())) {
            handleUri(intent.getData());
        }
    }

    /**
     * A null data URI reaches the page as the string "null", because it passes through
     * String.valueOf.
     */
    private void handleUri(Uri url) {
        // the URL comes from outside the app, so pass it as a properly escaped JS string literal
        String js = String.format("TVi.handleOpenURL(%1$s);", JSONObject.quote(String.valueOf(url)));
        JsCommanderPlugin.getInstance().sendJavascript(js);
    }
}
