/*
 * Drives the login screen reached through the launcher intent against the StandInServer. It covers
 * the intro pager, a login with the first account's name removed and then restored, the offline
 * dialog, and cancelled and failed logins. It also covers the skip for a signed-in user and a
 * messaging token that is stored only once.
 */
package com.ralnozo.acties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ralnozo.Global;
import com.ralnozo.ScreenTest;
import com.ralnozo.prefs.UserPrefs;
import com.who_viewed_my_fb_profile_r.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ScreenTest {

    private LoginActivityPager launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Confirms the manifest's launcher is LoginActivityPager, so each test starts where
        // tapping the app icon would.
        assertEquals(LoginActivityPager.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivityPager.class, launch).setup().get();
    }

    @Test
    public void launcherStartsTheAppOnTheLoginScreenWithThreeSlides() {
        LoginActivityPager login = launch();
        // After setup, Global.getdone() must return "action".
        assertEquals("action", Global.getdone());
        assertEquals(3, login.viewPager.getAdapter().getCount());
        assertEquals(3, login.indicator.getChildCount());
        TextView firstText = (TextView) login.viewPager.getChildAt(0).findViewById(R.id.text_desc);
        assertEquals(login.getString(R.string.login_msg_1), firstText.getText().toString());
        login.viewPager.setCurrentItem(2);
        // Compared by identity: the dot for the current page must carry a different Drawable
        // object than the first dot.
        assertTrue(login.indicator.getChildAt(2).getBackground() != login.indicator.getChildAt(0).getBackground());
    }

    @Test
    public void facebookLoginStoresTheProfileAndOpensTheMainScreen() throws Exception {
        LoginActivityPager login = launch();
        JSONObject account = server.data.getJSONArray("accounts").getJSONObject(0);
        // The first click, with name missing, is awaited only until the progress dialog closes;
        // the name is then put back and the second click must finish the screen.
        Object name = account.remove("name");
        login.loginButtonImage.performClick();
        waitFor(() -> login.progressDialog != null && !login.progressDialog.isShowing());
        account.put("name", name);
        login.loginButtonImage.performClick();
        waitFor(() -> login.isFinishing());
        UserPrefs prefs = new UserPrefs(login);
        assertEquals("100", prefs.getUserId());
        assertEquals("alex.morgan@example.org", prefs.getUserEmail());
        // Only the "token-100-" prefix is fixed by the test; the rest of the stored token is not
        // checked.
        assertTrue(prefs.getFacebookToken().startsWith("token-100-"));
        // Success starts NaviActivityWithStrangers, read here from the intent the login screen
        // started.
        assertEquals(NaviActivityWithStrangers.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginWithoutNetworkShowsTheInternetDialog() {
        LoginActivityPager login = launch();
        // Offline only after launch, so it is the click that finds no network, and the dialog is
        // checked at once without waiting.
        goOffline();
        login.loginButtonImage.performClick();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_order_message);
        assertEquals(login.getString(R.string.internet_text), message.getText().toString());
    }

    @Test
    public void cancelledOrFailedLoginShowsAToast() throws Exception {
        LoginActivityPager login = launch();
        // An empty device_account must end in the cancel toast; stopping the server afterwards
        // must make the next attempt end in the failure toast.
        server.data.put("device_account", "");
        login.loginButtonImage.performClick();
        waitFor(() -> "Facebook login canceled.".equals(ShadowToast.getTextOfLatestToast()));
        server.stop();
        login.loginButtonImage.performClick();
        waitFor(() -> "Could not log in now, please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        // Neither attempt stores a user id, and an unset id reads as an empty string.
        assertEquals("", new UserPrefs(login).getUserId());
    }

    @Test
    public void returningUserGoesOnToTheSplash() {
        // With an account already in prefs, the login screen finishes during setup and starts
        // SplashActivity.
        signIn();
        LoginActivityPager login = launch();
        assertTrue(login.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messagingTokenIsFetchedOnceAndStored() throws Exception {
        UserPrefs prefs = new UserPrefs(launch());
        // The token arrives asynchronously, so the test waits until prefs hold one and then
        // compares it with FirebaseInstanceId's.
        waitFor(() -> !prefs.getGcmToken().equals(""));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), prefs.getGcmToken());
        // A second launch must leave a stored token alone, even one that differs from the
        // messaging service's.
        prefs.setGcmToken("kept");
        launch();
        assertEquals("kept", prefs.getGcmToken());
    }
}
