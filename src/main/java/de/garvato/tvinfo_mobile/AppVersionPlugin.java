/*
 * Answers the getVersion action with the version name followed by the version code in brackets, so
 * name 2.1 and code 21 give "2.1 (21)"; any other action returns false.
 */
package de.garvato.tvinfo_mobile;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class AppVersionPlugin extends CordovaPlugin {
	private static final String TAG = AppVersionPlugin.class.getCanonicalName();
	
	@Override
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if (action.equals("getVersion")) {
            this.cordova.getThreadPool().execute(new Runnable() {
				public void run() {
					String version = String.format("%s (%d)", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE);
					callbackContext.success(version);
				}
			});

            return true;
        }
        
        return false;
	}
}
