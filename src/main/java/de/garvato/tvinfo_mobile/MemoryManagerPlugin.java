package de.garvato.tvinfo_mobile;

import org.apache.cordova.CordovaPlugin;

/**
 * Tells the page of the activity's memory warnings as Cordova document events.
 */
public class MemoryManagerPlugin extends CordovaPlugin {
	private static MemoryManagerPlugin __instance = null;
	
	/**
	 * The instance that Cordova created at start (onload in config.xml).
	 */
	public static MemoryManagerPlugin getInstance() {
		return __instance;
	}
	
	@Override
	protected void pluginInitialize() {
		__instance = this;
	}
	
	public void onLowMemory() {
		// This needs JsCommanderPlugin to exist. A warning that comes before the page has loaded
		// is held there, not dropped.
		JsCommanderPlugin.getInstance().sendJavascript("cordova.fireDocumentEvent(\"lowmemory\");");
	}
	
	public void onTrimMemory(int level) {
		// The level goes in as a JSON number: 15 gives {"level": 15}.
		JsCommanderPlugin.getInstance().sendJavascript(
				"cordova.fireDocumentEvent(\"trimmemory\", {\"level\": " + level + "});");
	}
}
