package de.garvato.tvinfo_mobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import org.apache.cordova.ExposedJsApi;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * Drives TVinfo as its page does: starts the activity, loads the page with Cordova's bridge, calls
 * plugins through the bridge and reads what comes back to the page.
 */
class Page {
    /**
     * This is the page the activity must load. It is also the URL given to the simulated load
     * events.
     */
    static final String URL = "file:///android_asset/www/index.html";

    final ActivityController<TVinfo> controller;
    final TVinfo activity;
    final WebView webView;
    private ExposedJsApi bridge;
    /**
     * This is the bridge secret handed out at gap_init. Every bridge call must pass it, or the
     * bridge rejects the call.
     */
    private int secret;

    Page(Intent intent) {
        controller = Robolectric.buildActivity(TVinfo.class, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(100);
    }

    /** The page loads: onPageStarted, then the bridge is set up, then onPageFinished. */
    Page load() throws Exception {
        ShadowWebView shadow = shadowOf(webView);
        // The order matters. The bridge must exist before onPageFinished, and JsCommanderPlugin
        // holds scripts until onPageFinished comes.
        shadow.getWebViewClient().onPageStarted(webView, URL, null);
        JsPromptResult result = new JsPromptResult(r -> { });
        // This is the prompt the Cordova page sends to start its bridge. The result is the secret
        // as a decimal string.
        shadow.getWebChromeClient().onJsPrompt(webView, URL, "", "gap_init:0", result);
        secret = Integer.parseInt(result.getStringResult());
        // Cordova registers its bridge under this JavaScript name.
        bridge = (ExposedJsApi) shadow.getJavascriptInterface("_cordovaNative");
        shadow.getWebViewClient().onPageFinished(webView, URL);
        idle();
        return this;
    }

    /** Calls a plugin's action as the page does and returns the answer that comes at once, or null. */
    String exec(String service, String action, String args) throws Exception {
        // "cb" is the callback id. Answers name it, as in "S01 cb".
        return bridge.exec(secret, service, action, "cb", args);
    }

    /** Calls a plugin's action as the page does and returns its answer, whether it comes at once or later. */
    String call(String service, String action, String args) throws Exception {
        String answer = exec(service, action, args);
        idle();
        // A null from exec means the plugin answers later.
        return answer != null ? answer : await();
    }

    /** Waits for what native code sends to the page later, as plugins answer from a pool thread. */
    String await() throws Exception {
        String messages = received();
        // This waits up to 500 times 10 ms, about five seconds, and returns null if nothing came.
        for (int i = 0; i < 500 && messages == null; i++) {
            Thread.sleep(10);
            messages = received();
        }
        return messages;
    }

    /** What native code has sent to the page since it was last asked, or null; UI work posted before it has run. */
    String received() throws Exception {
        idle();
        String messages = bridge.retrieveJsMessages(secret, false);
        idle();
        return messages;
    }

    static void idle() {
        // This runs only tasks that are already due. Delayed tasks need idleFor, as TVinfoTest
        // uses for the back button.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
