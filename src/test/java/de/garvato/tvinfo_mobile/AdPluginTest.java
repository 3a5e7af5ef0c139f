/*
 * Drives the ad plugin through the page's bridge and checks its effects. It covers hiding and
 * showing the banner, the ids an interstitial is loaded with on normal and large screens, the
 * answer to an unknown action, and the banner count after a configuration change. Answers are
 * bridge message strings for callback "cb", where S01 marks success.
 */
package de.garvato.tvinfo_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdPluginTest {
    /**
     * The banner is the first child of the container that AdManager hands out; the tests read its
     * visibility.
     */
    private static View banner() {
        return ((ViewGroup) AdManager.getInstance().getView()).getChildAt(0);
    }

    @Test
    public void hideBannerHidesItAndShowBannerShowsItAgain() throws Exception {
        // The page must be loaded first, because exec and call need the bridge and its secret.
        Page page = new Page(new Intent(Intent.ACTION_MAIN)).load();

        assertTrue(page.call("AdPlugin", "hideBanner", "[]").contains("S01 cb"));
        assertEquals(View.GONE, banner().getVisibility());

        assertTrue(page.call("AdPlugin", "showBanner", "[]").contains("S01 cb"));
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    /**
     * Returns the first message logged under the interstitial's tag, which holds the ids of the
     * load.
     */
    private static String interstitialAskedFor() throws Exception {
        Page page = new Page(new Intent(Intent.ACTION_MAIN)).load();
        page.call("AdPlugin", "nextInterstitial", "[]");
        return ShadowLog.getLogsForTag("SASInterstitialView").get(0).msg;
    }

    @Test
    public void nextInterstitialAsksForTheNormalScreensIds() throws Exception {
        assertEquals("loadAd siteId=48269 pageId=329078 formatId=20663 master=true target=startup",
                interstitialAskedFor());
    }

    /**
     * The large qualifier changes only siteId and pageId in the expected load; formatId, master
     * and target stay the same.
     */
    @Test
    @Config(qualifiers = "large")
    public void nextInterstitialAsksForTheLargeScreensIds() throws Exception {
        assertEquals("loadAd siteId=50317 pageId=362163 formatId=20663 master=true target=startup",
                interstitialAskedFor());
    }

    @Test
    public void unknownActionIsInvalid() throws Exception {
        Page page = new Page(new Intent(Intent.ACTION_MAIN)).load();

        // exec is used rather than call, since the rejection comes back at once; F07 is the status
        // the test name calls invalid.
        assertTrue(page.exec("AdPlugin", "nextVideo", "[]").contains("F07 cb"));
    }

    @Test
    public void configurationChangeLeavesOneBanner() {
        // The page is never loaded here; only the activity's set-up and the landscape change run.
        Page page = new Page(new Intent(Intent.ACTION_MAIN));
        Configuration config = new Configuration(page.activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;

        page.controller.configurationChange(config);

        // Exactly one child is expected, so handling the change must not add a second banner to
        // the container.
        assertEquals(1, ((ViewGroup) AdManager.getInstance().getView()).getChildCount());
        assertEquals(View.VISIBLE, banner().getVisibility());
    }
}
