package com.ralnozo.acties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralnozo.ScreenTest;
import com.ralnozo.prefs.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends ScreenTest {

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LoginActivityPager login = Robolectric.buildActivity(LoginActivityPager.class, launch).setup().get();
        assertEquals(3, login.viewPager.getAdapter().getCount());
        login.findViewById(com.who_viewed_my_fb_profile_r.R.id.button_login1).performClick();
        waitFor(() -> login.isFinishing());
        NaviActivityWithStrangers main = next(login);
        UserPrefs prefs = new UserPrefs(main);
        assertEquals("100", prefs.getUserId());
        waitFor(() -> main.friendsGrid.getAdapter() != null && main.friendsGrid.getChildCount() > 0);
    }
}
