package de.garvato.tvinfo_mobile;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class AnalyticsPlugin extends CordovaPlugin {
	private static final String LOG_TAG = "TVi:AnalyticsPlugin";
	
	private static final String ANALYTICS_TRACKER = "UA-00000000-0";
	
	/**
	 * Only the "cmd" action with operation "_trackPageview" does anything. Every other input,
	 * including malformed args whose JSONException is swallowed, still returns true and never
	 * invokes the callback.
	 */
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
		if (action.equals("cmd")) {
			try {
				String operation = args.getString(0);
				
				if (operation.equals("_trackPageview")) {
					final String page = args.getString(1);
				
					cordova.getThreadPool().execute(new Runnable() {
						public void run() {
							trackPageView(page);
							
							callbackContext.success();
						}
					});
				}
			}
			catch (JSONException e) {
				
			}
		}
		
		return true;
	}
	
    private Tracker mGaTracker;

    /**
     * Synchronized because page views are tracked from pool threads, and two first calls must not
     * create two trackers. IP anonymizing is set once, at creation.
     */
    synchronized private Tracker getTracker() {
    	if (mGaTracker == null) {
    		mGaTracker = GoogleAnalytics.getInstance(cordova.getActivity()).newTracker(ANALYTICS_TRACKER);
    		mGaTracker.setAnonymizeIp(true);
    	}
    	
    	return mGaTracker;
    }
    
    synchronized private void trackPageView(String page) {
		Tracker tracker = getTracker();
		if (tracker != null) {
			// The screen name is set on the shared tracker only for this one hit and then cleared,
			// so later hits do not inherit it. The method is synchronized so that concurrent page
			// views cannot interleave this set/send/clear sequence.
			tracker.setScreenName(page);
			
			// Custom dimension 1 carries the build's version code as a string, for example "42".
			tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, getVersionCode()).build());
			tracker.setScreenName(null);
		}
	}
    
    private String getVersionCode() {
    	return Integer.toString(BuildConfig.VERSION_CODE);
    }
}
