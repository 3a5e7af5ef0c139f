package de.garvato.tvinfo_mobile;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CordovaPlugin;

/**
 * Hands JavaScript to the page. Cordova drops what is sent before the page's bridge is up, so
 * scripts that come before the page has finished loading are held and then sent in their order.
 */
public class JsCommanderPlugin extends CordovaPlugin {
	/**
	 * This is null until Cordova has created the plugin, so getInstance() returns null before
	 * that.
	 */
	private static JsCommanderPlugin __instance = null;
	
	/**
	 * The scripts held until the page has finished loading; null once it has.
	 */
	private List<String> pendingScripts = new ArrayList<String>();
	
	/**
	 * The instance that Cordova created at start (onload in config.xml).
	 */
	public static JsCommanderPlugin getInstance() {
		return __instance;
	}
	
	@Override
	protected void pluginInitialize() {
		__instance = this;
	}
	
	public void sendJavascript(String js) {
		if (pendingScripts != null) {
			pendingScripts.add(js);
			return;
		}
		
		webView.sendJavascript(js);
	}
	
	@Override
	public Object onMessage(String id, Object data) {
		// Only the first onPageFinished replays the held scripts. After that, scripts go out as
		// they come.
		if ("onPageFinished".equals(id) && pendingScripts != null) {
			List<String> scripts = pendingScripts;
			// The list is cleared before the replay so that each sendJavascript in the loop goes
			// straight to the web view instead of back into the list being iterated.
			pendingScripts = null;
			
			for (String js : scripts) {
				sendJavascript(js);
			}
		}
		
		return null;
	}
}
