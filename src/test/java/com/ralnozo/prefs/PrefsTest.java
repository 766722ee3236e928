/*
 * Checks the default and cleared values of UserPrefs and ShareRatePrefs on the Robolectric
 * application context, and the string output of AppUtils.formatTimestamp and formatDuration for
 * fixed instants.
 */
package com.ralnozo.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesStartSignedOutAndUnpaidAndClearBackToThat() {
        UserPrefs prefs = new UserPrefs(context);
        assertEquals("", prefs.getUserId());
        assertEquals("", prefs.getFacebookToken());
        assertEquals("", prefs.getGcmToken());
        // The email defaults to "not available", unlike the other strings, which default to empty.
        assertEquals("not available", prefs.getUserEmail());
        assertEquals(0, prefs.getTime());
        assertFalse(prefs.isTime24() || prefs.isServiceEnabled() || prefs.isPurchase10() || prefs.isPurchaseAds()
                || prefs.isPurchasePeople());
        prefs.setUserId("100");
        prefs.setPurchase50(true);
        // clearAll resets purchase flags as well as the user id.
        prefs.clearAll();
        assertEquals("", prefs.getUserId());
        assertFalse(prefs.isPurchase50());

        ShareRatePrefs rating = new ShareRatePrefs(context);
        // Rate and share flags are kept per user id, so setting them for "100" leaves "101" false.
        rating.setRateShown("100", true);
        assertTrue(rating.isRateShown("100"));
        assertFalse(rating.isRateShown("101") || rating.isRated("100") || rating.isFacebookShared("100"));
        rating.markRated("100");
        assertTrue(rating.isRated("100"));
    }

    @Test
    public void timeFlagArithmeticKeepsTheLargestWholeUnit() {
        assertEquals("", AppUtils.formatTimestamp(""));
        // The timestamp is seconds as text with the fraction dropped: "86400.9" becomes 86,400,000
        // ms, formatted as dd-MM-yyyy HH:mm:ss in the default zone; empty text gives empty text.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(86400000L)), AppUtils.formatTimestamp("86400.9"));
        Date now = new Date(200000000L);
        // 90,061,000 ms is 1 d 1 h 1 m 1 s and shows as "1 d"; 23 h 59 s shows "23 h" and 61 s
        // shows "1 m". A date 5 s in the future gives "1 s", not a negative value.
        assertEquals("1 d", AppUtils.formatDuration(new Date(now.getTime() - 90061000L), now));
        assertEquals("23 h", AppUtils.formatDuration(new Date(now.getTime() - 23 * 3600000L - 59000L), now));
        assertEquals("1 m", AppUtils.formatDuration(new Date(now.getTime() - 61000L), now));
        assertEquals("5 s", AppUtils.formatDuration(new Date(now.getTime() - 5000L), now));
        assertEquals("1 s", AppUtils.formatDuration(new Date(now.getTime() + 5000L), now));
    }
}
