/*
 * Starts the activity in its different ways and checks what reaches the page or the screen. It
 * covers the layout of page and banner, links given at start or while running, links of other
 * schemes, memory warnings and the back button. A single back press must reach the page after 500
 * ms, and two quick presses must ask to close the app, which only OK does.
 */
package de.garvato.tvinfo_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TVinfoTest {
    /**
     * Wraps a URI string in a VIEW intent, as a link that opens the app would.
     */
    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void startShowsThePageAboveTheLoadedBanner() {
        // The layout is checked right after set-up, before the page loads.
        Page page = new Page(new Intent(Intent.ACTION_MAIN));

        LinearLayout layout = (LinearLayout) page.webView.getParent();
        assertEquals(LinearLayout.VERTICAL, layout.getOrientation());
        assertSame(page.webView, layout.getChildAt(0));
        // A weight of 1 lets the web view take the height the banner below leaves.
        assertEquals(1f, ((LinearLayout.LayoutParams) page.webView.getLayoutParams()).weight, 0f);
        assertSame(AdManager.getInstance().getView(), layout.getChildAt(1));
        View banner = ((ViewGroup) layout.getChildAt(1)).getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Page.URL, shadowOf(page.webView).getLastLoadedUrl());
        // The first NewRelic log line holds the token that start was given.
        assertEquals("start YOUR_NEW_RELIC_TOKEN", ShadowLog.getLogsForTag("NewRelic").get(0).msg);
    }

    @Test
    public void linkThatStartsTheAppReachesThePageOnceItHasLoaded() throws Exception {
        // The link arrives before the page loads, and the test expects it to reach the page once
        // load has run. Slashes in the expected script are escaped as \/.
        Page page = new Page(view("tvinfo://sendung/42?tag=1"));

        assertTrue(page.load().await().contains("TVi.handleOpenURL(\"tvinfo:\\/\\/sendung\\/42?tag=1\");"));
    }

    @Test
    public void linkWhileRunningReachesThePage() throws Exception {
        Page page = new Page(new Intent(Intent.ACTION_MAIN)).load();

        page.controller.newIntent(view("tvinfo://tipp/7"));

        assertTrue(page.await().contains("TVi.handleOpenURL(\"tvinfo:\\/\\/tipp\\/7\");"));
    }

    @Test
    public void linksOfOtherSchemesSendNothing() throws Exception {
        // The https link at start and the http link while running are both expected to send
        // nothing at all.
        Page page = new Page(view("https://example.org/")).load();
        page.controller.newIntent(view("http://example.org/"));

        assertNull(page.received());
    }

    @Test
    public void memoryWarningsReachThePage() throws Exception {
        Page page = new Page(new Intent(Intent.ACTION_MAIN)).load();

        // Level 15 is passed through unchanged into the event's data; each warning is awaited on
        // its own, since received returns only what came since the last ask.
        page.activity.onTrimMemory(15);
        assertTrue(page.await().contains("cordova.fireDocumentEvent(\"trimmemory\", {\"level\": 15});"));
        page.activity.onLowMemory();
        assertTrue(page.await().contains("cordova.fireDocumentEvent(\"lowmemory\");"));
    }

    /**
     * Both the down and the up event are sent, as a real key press makes them.
     */
    private static void pressBack(Page page) {
        page.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void onePressReachesCordovaAfter500ms() throws Exception {
        Page page = new Page(new Intent(Intent.ACTION_MAIN)).load();
        // messageChannel and overrideBackbutton with true make the page receive back button
        // events.
        page.exec("CoreAndroid", "messageChannel", "[]");
        page.exec("CoreAndroid", "overrideBackbutton", "[true]");

        pressBack(page);
        // After 499 ms nothing has arrived, and the event comes only at 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(page.received());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(page.received().contains("backbutton"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void twoPressesWithin500msAskToClose() {
        // Each button gets a fresh Page. The two presses run with no idle between them, so they
        // fall within 500 ms; only the positive button finishes the activity.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Page page = new Page(new Intent(Intent.ACTION_MAIN));
            pressBack(page);
            pressBack(page);
            Page.idle();

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Möchten Sie die App wirklich schließen?", shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            Page.idle();
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, page.activity.isFinishing());
        }
    }
}
