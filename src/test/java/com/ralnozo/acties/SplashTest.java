/*
 * Tests SplashActivity, which checks the app version with the server and then either starts
 * NaviActivityWithStrangers or shows an update dialog, and which stores the first-launch time in
 * UserPrefs and derives the 24-hour flag from it. splash() builds the activity and clears running
 * so the tests need not wait out its delay; the offline test builds it directly because the
 * internet dialog appears at setup.
 */
package com.ralnozo.acties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.ralnozo.ScreenTest;
import com.ralnozo.prefs.UserPrefs;
import com.who_viewed_my_fb_profile_r.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SplashTest extends ScreenTest {

    /** Opens the splash and cuts its delay short. */
    private SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.running = false;
        return splash;
    }

    @Test
    public void versionCheckOpensTheMainScreenAndRecordsTheFirstLaunch() throws Exception {
        UserPrefs prefs = signIn();
        SplashActivity splash = splash();
        waitFor(() -> splash.isFinishing());
        assertEquals(NaviActivityWithStrangers.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // getTime holds seconds, so it is compared with currentTimeMillis divided by 1000,
        // allowing 5 s of drift; on a first launch the 24-hour flag stays false.
        assertTrue(Math.abs(prefs.getTime() - System.currentTimeMillis() / 1000) < 5);
        assertFalse(prefs.isTime24());
    }

    @Test
    public void higherMinimumVersionAsksForTheUpdate() throws Exception {
        // Raising the minimum version for the package to "1.8" leads to the update dialog; its
        // button opens the store listing and finishes the splash.
        server.data.getJSONObject("min_versions").put("com.who_viewed_my_fb_profile_r", "1.8");
        SplashActivity splash = splash();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.button_update) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.button_update).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=com.who_viewed_my_fb_profile_r", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutNetworkTheInternetDialogClosesTheSplash() throws Exception {
        goOffline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close).performClick();
        waitFor(() -> splash.isFinishing());
        // Closing the internet dialog finishes the splash without starting any activity.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void firstLaunchADayAgoSetsTheTwentyFourHourFlag() {
        UserPrefs prefs = signIn();
        // A first launch 22 h ago leaves the flag false, and one 23 h 1 min ago sets it, so the
        // threshold lies between those ages; each splash() call evaluates the stored time again.
        prefs.setTime(System.currentTimeMillis() / 1000 - 22 * 3600);
        splash();
        assertFalse(prefs.isTime24());
        prefs.setTime(System.currentTimeMillis() / 1000 - 23 * 3600 - 60);
        splash();
        assertTrue(prefs.isTime24());
    }
}
