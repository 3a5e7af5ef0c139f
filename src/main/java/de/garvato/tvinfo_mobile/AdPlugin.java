/*
 * Bridge that lets the web layer drive the shared AdManager through four actions. Each action runs
 * on Cordova's thread pool and reports success as soon as the AdManager call returns, so success
 * does not mean that an ad has loaded or appeared.
 */
package de.garvato.tvinfo_mobile;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class AdPlugin extends CordovaPlugin {
	private static final String LOG_TAG = "TVi:AdPlugin";
	
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) {
		boolean validAction = true;
		
		if (action.equals("nextBanner")) {
			cordova.getThreadPool().execute(new Runnable() {
				public void run() {
					AdManager.getInstance().loadBanner();
					
					callbackContext.success();
				}
			});
		}
		else if (action.equals("nextInterstitial")) {
			cordova.getThreadPool().execute(new Runnable() {
				public void run() {
					AdManager.getInstance().loadInterstitial();
					
					callbackContext.success();
				}
			});
		}
		else if (action.equals("hideBanner")) {
			cordova.getThreadPool().execute(new Runnable() {
				public void run() {
					AdManager.getInstance().hideBanner();
					
					callbackContext.success();
				}
			});
		}
		else if (action.equals("showBanner")) {
			cordova.getThreadPool().execute(new Runnable() {
				public void run() {
					AdManager.getInstance().showBanner();
					
					callbackContext.success();
				}
			});
		}
		else {
			// Unknown action names return false, and no callback is sent for them.
			validAction = false;
		}
		
		return validAction;
	}
}
