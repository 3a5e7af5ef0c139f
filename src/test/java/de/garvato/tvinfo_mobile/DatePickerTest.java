/*
 * Opens the date picker through the bridge with a date and ten-day bounds in seconds, presses a
 * button and checks the answer the page gets later. OK answers a number of seconds, and Cancel
 * answers an error with the number 0.
 */
package de.garvato.tvinfo_mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {
    /** 2026-12-24 20:15:30 in seconds, the picker bounded by ten days either side. */
    private static final long DATE = new GregorianCalendar(2026, 11, 24, 20, 15, 30).getTimeInMillis() / 1000;

    /**
     * Set by open, so that press can wait for the answer on the same bridge.
     */
    private Page page;

    /**
     * 10 * 86400 is ten days in seconds, so the bounds are DATE - 864000 and DATE + 864000. The
     * dialog does not appear as exec returns, so the loop idles the main looper up to 500 times,
     * 10 ms apart, until it does.
     */
    private AlertDialog open() throws Exception {
        page = new Page(new Intent(Intent.ACTION_MAIN)).load();
        page.exec("DatePicker", "show", String.format("[{\"date\": %d, \"minDate\": %d, \"maxDate\": %d}]",
                DATE, DATE - 10 * 86400, DATE + 10 * 86400));
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(10);
            Page.idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The answer arrives after the click, so press waits for it instead of reading it at once.
     */
    private String press(AlertDialog dialog, int button) throws Exception {
        dialog.getButton(button).performClick();
        return page.await();
    }

    @Test
    public void okAnswersThePickedDayWithTheHourKept() throws Exception {
        // Month 11 is December, so the picker moves to 26 Dec; the expected answer keeps the hour
        // 20 but has zero minutes and seconds, unlike DATE's 20:15:30.
        AlertDialog dialog = open();
        ((android.widget.DatePicker) shadowOf(dialog).getView()).updateDate(2026, 11, 26);

        long expected = new GregorianCalendar(2026, 11, 26, 20, 0).getTimeInMillis() / 1000;
        assertTrue(press(dialog, DialogInterface.BUTTON_POSITIVE).contains("S01 cb [" + expected + "]"));
    }

    @Test
    public void okWithNoChangeAnswersTheGivenDate() throws Exception {
        // With no change, the answer is DATE itself, seconds included.
        assertTrue(press(open(), DialogInterface.BUTTON_POSITIVE).contains("S01 cb [" + DATE + "]"));
    }

    @Test
    public void cancelAnswersErrorZero() throws Exception {
        // Cancel answers status F09 with the number 0.
        assertTrue(press(open(), DialogInterface.BUTTON_NEGATIVE).contains("F09 cb n0"));
    }
}
