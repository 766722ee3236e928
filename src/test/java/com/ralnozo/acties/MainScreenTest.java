/*
 * Robolectric tests that drive NaviActivityWithStrangers against the local server at
 * localhost:8765 and against a BillingClient that only owns skus added with recordPurchaseForTest.
 * Most tests open the screen through openMain and then compare grid rows with the ranked list
 * fetched straight from the server for the same token. Positions 1 to 10 hold names, position 11
 * holds a rate prompt and position 16 a share prompt until those are done, and from 21 there are
 * locks until a purchase. Rating, sharing, purchases and logout change server records, UserPrefs,
 * ShareRatePrefs and the rows, and the tests read all of these back. Purchases must be recorded
 * before openMain to be picked up at start.
 */
package com.ralnozo.acties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.ralnozo.ScreenTest;
import com.ralnozo.imageffects.ImageTitle;
import com.ralnozo.prefs.ShareRatePrefs;
import com.ralnozo.prefs.UserPrefs;
import com.who_viewed_my_fb_profile_r.R;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class MainScreenTest extends ScreenTest {
    /**
     * Expected text of row 21 while it is locked; the line break and padding spaces are part of
     * the row text, so comparisons must match exactly.
     */
    private static final String LOCKED_21 = "21. Buy to \n    Unlock";

    private NaviActivityWithStrangers openMain() throws Exception {
        signIn();
        NaviActivityWithStrangers main = Robolectric.buildActivity(NaviActivityWithStrangers.class).setup().get();
        // Both conditions are needed, because rows can appear while the loading dialog is still
        // up; asserting before both hold would read a half-loaded screen.
        waitFor(() -> main.friendsGrid.getChildCount() > 0 && !main.loadingDialog.isShowing());
        return main;
    }

    /** The ranked list that the Graph stand-in holds for the device's account. */
    private static JSONArray ranked(String edge) throws Exception {
        // The first four characters of the http result are dropped before JSON parsing; another
        // test checks the same kind of result for a leading "401", so that prefix holds the status
        // code and a separator.
        return new JSONObject(http("GET", "http://localhost:8765/graph/me/" + edge + "?access_token=token-100").substring(4))
                .getJSONArray("data");
    }

    private static String registered() throws Exception {
        // Calling adduser for user 100 returns the server's record for that user, which tests
        // search for "rated":"1" or "shared":"1" to see what the app reported.
        return http("GET", API + "action=adduser&user_id=100&email=&token=");
    }

    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void firstOpenRegistersTheUserAndStoresTheFlagsTheServerAnswers() throws Exception {
        // Registering user 100 and marking them rated before the screen opens means the app
        // receives those flags on its first load rather than setting them itself.
        registered();
        http("GET", API + "action=rate&user_id=100");
        NaviActivityWithStrangers main = openMain();
        assertTrue(new UserPrefs(main).isServiceEnabled());
        assertTrue(new ShareRatePrefs(main).isRateShown("100"));
        assertTrue(!new ShareRatePrefs(main).isFacebookShared("100"));
        // Because the user has already rated, position 11 shows a lock instead of the rate prompt,
        // while the share prompt at 16 remains since nothing was shared.
        assertEquals("11. Buy to \n    Unlock", rowText(main.friendsGrid, 10));
        assertEquals("16. Share \n   Application", rowText(main.friendsGrid, 15));
    }

    @Test
    public void friendsListIsRankedWithProgressAndLocks() throws Exception {
        NaviActivityWithStrangers main = openMain();
        JSONArray ranked = ranked("viewers");
        // The row count equals the ranked list length, so prompts and locks take the place of
        // entries rather than adding rows; row 11 shows the prompt, not the 11th name.
        assertEquals(ranked.length(), main.friendsGrid.getAdapter().getItemCount());
        assertEquals("1. " + ranked.getJSONObject(0).getString("name"), rowText(main.friendsGrid, 0));
        assertEquals("10. " + ranked.getJSONObject(9).getString("name"), rowText(main.friendsGrid, 9));
        assertEquals("11. Rate \n   5 star", rowText(main.friendsGrid, 10));
        assertEquals("16. Share \n   Application", rowText(main.friendsGrid, 15));
        assertEquals(LOCKED_21, rowText(main.friendsGrid, 20));
        assertEquals("100%", main.friendsPercentage.getText().toString());
        assertEquals(View.GONE, main.friendsProgressLayout.getVisibility());
    }

    @Test
    public void anEmptyListShowsNoUsers() throws Exception {
        UserPrefs prefs = signIn();
        // Switching the saved id and token to 400 points the screen at an account whose ranked
        // list is expected to be empty, so the no-users layout must show and progress must hide.
        prefs.setUserId("400");
        prefs.setFacebookToken("token-400");
        NaviActivityWithStrangers main = Robolectric.buildActivity(NaviActivityWithStrangers.class).setup().get();
        waitFor(() -> main.layoutNoUsers.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.friendsProgressLayout.getVisibility());
    }

    @Test
    public void strangersTabListsThePeopleWithTheFirstThreeFree() throws Exception {
        NaviActivityWithStrangers main = openMain();
        main.peopleButton.performClick();
        waitFor(() -> main.strangersList.getChildCount() > 0);
        JSONArray ranked = ranked("strangers");
        JSONObject first = ranked.getJSONObject(0);
        assertEquals(ranked.length(), main.strangersList.getAdapter().getItemCount());
        // Stranger rows use "N NAME" in upper case with no dot, and only the first three are free,
        // so row 4 is the first lock.
        assertEquals("1 " + first.getString("name").toUpperCase(), rowText(main.strangersList, 0));
        assertEquals("4 BUY TO UNLOCK", rowText(main.strangersList, 3));
        assertEquals("100%", main.strangersPercentage.getText().toString());
        tapRow(main.strangersList, 0);
        // A free stranger row opens a dialog whose title joins the name and the mutual friend; a
        // locked row opens the purchase dialog with the top-20 button.
        assertEquals(first.getString("name") + "\n" + first.getString("mutual_friend") + " is Mutual Friend",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleBlock)).getText().toString());
        tapRow(main.strangersList, 3);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_get_top_20));
    }

    @Test
    public void rowTapOpensTheUserDialogOrThePurchaseDialog() throws Exception {
        NaviActivityWithStrangers main = openMain();
        tapRow(main.friendsGrid, 0);
        Dialog user = ShadowDialog.getLatestDialog();
        ImageTitle title = (ImageTitle) user.findViewById(R.id.titleBlock);
        assertEquals(ranked("viewers").getJSONObject(0).getString("name"), title.getText().toString());
        // The image frame starts hidden; advancing the main looper clock by 1099 ms runs the
        // delayed step that shows it, and the next queued task starts a TranslateAnimation on the
        // title.
        assertEquals(View.GONE, user.findViewById(R.id.imageframe).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1099));
        assertEquals(View.VISIBLE, user.findViewById(R.id.imageframe).getVisibility());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(title.getAnimation() instanceof TranslateAnimation);
        // Row 21 is locked, so tapping it opens the purchase dialog instead of the user dialog.
        tapRow(main.friendsGrid, 20);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.layout_top_25));
    }

    @Test
    public void ratePromptRecordsTheRatingOpensTheStoreAndTurnsToTheBuyLock() throws Exception {
        NaviActivityWithStrangers main = openMain();
        // The flow ends with three effects, checked in order: the store intent, the server's rated
        // flag for user 100, and position 11 turning into a lock.
        tapRow(main.friendsGrid, 12);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("market://details?id=com.who_viewed_my_fb_profile_r", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(registered().contains("\"rated\":\"1\""));
        waitFor(() -> rowText(main.friendsGrid, 10).equals("11. Buy to \n    Unlock"));
    }

    @Test
    public void sharePromptPostsTheLinkRecordsTheShareAndTurnsToTheBuyLock() throws Exception {
        NaviActivityWithStrangers main = openMain();
        tapRow(main.friendsGrid, 15);
        // Both the row change and the server flag are awaited together, since the share is posted
        // and recorded asynchronously; the first account's feed then holds the store link.
        waitFor(() -> rowText(main.friendsGrid, 15).equals("16. Buy to \n    Unlock") && registered().contains("\"shared\":\"1\""));
        JSONArray feed = server.data.getJSONArray("accounts").getJSONObject(0).getJSONArray("feed");
        assertEquals("https://play.google.com/store/apps/details?id=com.who_viewed_my_fb_profile_r", feed.getString(0));
    }

    @Test
    public void purchaseUnlocksRowsOnlyWhenPaid() throws Exception {
        NaviActivityWithStrangers main = openMain();
        main.loadMoreView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_get_top_25).performClick();
        // With no purchase recorded, the billing callback reports a cancel, and idle() runs that
        // posted callback before the checks, so row 21 stays locked and isPurchase25 stays false.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LOCKED_21, rowText(main.friendsGrid, 20));
        assertTrue(!new UserPrefs(main).isPurchase25());

        // Once admire_25 is recorded, the same two clicks unlock the rows: row 21 shows the 21st
        // ranked name, the thank-you alert appears and isPurchase25 is stored.
        BillingClient.recordPurchaseForTest("admire_25");
        main.loadMoreView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_get_top_25).performClick();
        waitFor(() -> rowText(main.friendsGrid, 20).startsWith("21. " + ranked("viewers").getJSONObject(20).getString("name")));
        assertEquals(main.getString(R.string.thankyou_message), alertMessage());
        assertTrue(new UserPrefs(main).isPurchase25());
    }

    @Test
    public void strangersPurchaseUnlocksTheirFirstTwenty() throws Exception {
        NaviActivityWithStrangers main = openMain();
        main.peopleButton.performClick();
        waitFor(() -> main.strangersList.getChildCount() > 0);
        // meet_unknown unlocks strangers 1 to 20 only, so row 21 still shows a lock.
        BillingClient.recordPurchaseForTest("meet_unknown");
        main.loadMoreView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_get_top_20).performClick();
        waitFor(() -> rowText(main.strangersList, 19).equals("20 " + ranked("strangers").getJSONObject(19).getString("name").toUpperCase()));
        assertEquals("21 BUY TO UNLOCK", rowText(main.strangersList, 20));
        assertEquals(main.getString(R.string.thankyou_message), alertMessage());
    }

    @Test
    public void ownedPurchasesAreRestoredAtStartAndRemoveAdsHidesAds() throws Exception {
        // Recorded before openMain, these purchases are restored when the activity starts:
        // admire_50 unlocks row 26 and profile_ads hides the banner.
        BillingClient.recordPurchaseForTest("admire_50");
        BillingClient.recordPurchaseForTest("profile_ads");
        NaviActivityWithStrangers main = openMain();
        assertTrue(new UserPrefs(main).isPurchase50());
        assertTrue(rowText(main.friendsGrid, 25).startsWith("26. " + ranked("viewers").getJSONObject(25).getString("name")));
        assertEquals(View.GONE, main.adView.getVisibility());
    }

    @Test
    public void adsShowTheBannerAndTheInterstitialOnATimer() throws Exception {
        NaviActivityWithStrangers main = openMain();
        assertEquals(View.VISIBLE, main.adView.getVisibility());
        assertEquals("Ad", main.adView.getText().toString());
        assertNotNull(main.advertiseTimer);
        tapRow(main.friendsGrid, 0);
        // The interstitial is detected only through a log line under the tag "advertise" that ends
        // in "onAdOpened called".
        assertTrue(ShadowLog.getLogsForTag("advertise").stream()
                .anyMatch(log -> log.msg.endsWith("onAdOpened called")));
    }

    @Test
    public void logoutRevokesThePermissionsClearsTheDataAndReturnsToLogin() throws Exception {
        NaviActivityWithStrangers main = openMain();
        main.findViewById(R.id.image_logout).performClick();
        // Logging out takes two clicks, the logout icon and then the confirming layout; afterwards
        // the login pager is started, the user id is empty and the server refuses token-100 with
        // 401.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_logout).performClick();
        waitFor(() -> main.isFinishing());
        assertEquals(LoginActivityPager.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", new UserPrefs(main).getUserId());
        assertTrue(http("GET", "http://localhost:8765/graph/me?access_token=token-100").startsWith("401"));
    }

    @Test
    public void aRefusedTokenShowsTheLoginErrorThenLogsOut() throws Exception {
        // Deleting the permissions before the screen opens makes the server refuse token-100, so
        // the load ends in the failed_login alert, and its positive button logs the user out.
        http("DELETE", "http://localhost:8765/graph/me/permissions?access_token=token-100");
        signIn();
        NaviActivityWithStrangers main = Robolectric.buildActivity(NaviActivityWithStrangers.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && alertMessage().equals(main.getString(R.string.failed_login)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.isFinishing());
        assertEquals("", new UserPrefs(main).getUserId());
    }

    @Test
    public void backWaitsForTheListThenAsksForARatingBeforeLeaving() throws Exception {
        NaviActivityWithStrangers main = openMain();
        // The first back press only opens the exit dialog; its share and store buttons start
        // intents without finishing, and only a second press finishes.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.dialog_work).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(main).getNextStartedActivity().getAction());
        exit.findViewById(R.id.dialog_love).performClick();
        assertEquals("market://details?id=com.who_viewed_my_fb_profile_r", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // With the server stopped the list never loads, so back shows the bk_process_msg alert and
        // the activity stays open; idle() first runs the work queued at start.
        server.stop();
        NaviActivityWithStrangers loading = Robolectric.buildActivity(NaviActivityWithStrangers.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        loading.onBackPressed();
        assertEquals(main.getString(R.string.bk_process_msg), alertMessage());
        assertTrue(!loading.isFinishing());
    }
}
