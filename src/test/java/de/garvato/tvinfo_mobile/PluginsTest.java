/*
 * Calls the analytics, app version and share plugins through the bridge and checks their effects.
 * Analytics is checked through the hit the tracker writes to the log, and the version through the
 * answer string. Share is checked through the intent the activity starts, and a start date that
 * fails to parse must answer an error and start nothing.
 */
package de.garvato.tvinfo_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Analytics, app version and share, called from the bridge as the page calls them. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    /**
     * Each test needs a loaded page, since the bridge and its secret exist only after load.
     */
    private static Page load() throws Exception {
        return new Page(new Intent(Intent.ACTION_MAIN)).load();
    }

    @Test
    public void trackPageviewSendsOneScreenViewHit() throws Exception {
        Page page = load();

        // The arguments are a JSON array: the command name, then the screen path.
        assertTrue(page.call("AnalyticsPlugin", "cmd", "[\"_trackPageview\", \"tipps/heute\"]").contains("S01 cb"));

        // Hits are read from the log tag the tracker writes, and exactly one is expected for one
        // page view.
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GAv4");
        assertEquals(1, hits.size());
        // The tracker sorts parameters by key after v=1, giving aip, cd, cd1, t, tid; values are
        // URI-encoded, so "tipps/heute" becomes tipps%2Fheute, and cd1 carries the version code.
        assertEquals("Dispatching hit: v=1&aip=1&cd=tipps%2Fheute&cd1=" + BuildConfig.VERSION_CODE
                + "&t=screenview&tid=UA-00000000-0", hits.get(0).msg);
    }

    @Test
    public void getVersionAnswersNameAndCode() throws Exception {
        Page page = load();

        // The s after the callback id marks a string answer, here "1.0.0 (1)" from the name and
        // code.
        assertTrue(page.call("AppVersionPlugin", "getVersion", "[]").contains("S01 cb s" + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")"));
    }

    @Test
    public void socialStartsASendIntent() throws Exception {
        Page page = load();

        // exec is enough here, because the test reads the started intent rather than an answer.
        page.exec("Share", "social", "[{\"subject\": \"Tatort\", \"text\": \"Heute 20:15\"}]");

        Intent intent = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("Tatort", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Heute 20:15", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Only start_at is a %s, so the tests vary just the start date; the end date has the form
     * yyyy-MM-dd HH:mm:ss.
     */
    private static final String EVENT = "{\"title\": \"Tatort\", \"location\": \"Das Erste\", \"description\": \"Krimi\","
            + " \"start_at\": \"%s\", \"end_at\": \"2026-12-24 21:45:00\"}";

    @Test
    public void calendarStartsAnEditIntentForTheEvent() throws Exception {
        Page page = load();

        page.exec("Share", "calendar", "[" + String.format(EVENT, "2026-12-24 20:15:00") + "]");

        Intent intent = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        assertEquals("vnd.android.cursor.item/event", intent.getType());
        assertEquals("Tatort", intent.getStringExtra("title"));
        assertEquals("Das Erste", intent.getStringExtra("eventLocation"));
        assertEquals("Krimi", intent.getStringExtra("description"));
        // Times are compared as milliseconds of a GregorianCalendar in the default time zone;
        // month 11 is December.
        assertEquals(new GregorianCalendar(2026, 11, 24, 20, 15).getTimeInMillis(), intent.getLongExtra("beginTime", 0));
        assertEquals(new GregorianCalendar(2026, 11, 24, 21, 45).getTimeInMillis(), intent.getLongExtra("endTime", 0));
    }

    @Test
    public void calendarWithADateThatDoesNotParseAnswersAnError() throws Exception {
        Page page = load();

        // The dotted date does not match the expected form, so the call answers at once with an
        // error.
        String answer = page.exec("Share", "calendar", "[" + String.format(EVENT, "24.12.2026 20:15") + "]");

        // The error text is the parse exception's message, and no activity may be started.
        assertTrue(answer.contains("F09 cb sUnparseable date: \"24.12.2026 20:15\""));
        assertNull(shadowOf(page.activity).getNextStartedActivity());
    }
}
