/*
 * Tests MoreAppsActivity, which loads the server's "apps" array into appsAdapter and opens the
 * tapped entry's play_url with ACTION_VIEW. The first test reaches it through the main screen's
 * more button and compares a row and the intent with server.data; the second empties the list,
 * then stops the server to reach the error paths.
 */
package com.ralnozo.acties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnozo.ScreenTest;
import com.who_viewed_my_fb_profile_r.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreAppsTest extends ScreenTest {

    @Test
    public void moreAppsListsTheServersAppsAndOpensTheTappedLink() throws Exception {
        NaviActivityWithStrangers main = Robolectric.buildActivity(NaviActivityWithStrangers.class).setup().get();
        main.findViewById(R.id.image_more).performClick();
        MoreAppsActivity more = next(main);
        waitFor(() -> more.appsAdapter != null);
        JSONArray apps = server.data.getJSONArray("apps");
        assertEquals(apps.length(), more.appsAdapter.getCount());
        TextView name = (TextView) more.appsAdapter.getView(1, null, null).findViewById(R.id.user_txtname);
        assertEquals(apps.getJSONObject(1).getString("app_name"), name.getText().toString());
        ((ListView) more.findViewById(R.id.card_listView)).performItemClick(null, 1, 1);
        Intent open = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(apps.getJSONObject(1).getString("play_url"), open.getDataString());
        // checkActivities(true) makes startActivity fail for intents no activity resolves, so the
        // same tap now ends in the activity's error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((ListView) more.findViewById(R.id.card_listView)).performItemClick(null, 1, 1);
        assertEquals("Something went wrong, Please try again after some time.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyListShowsAToastAndAnUnreachableServerADialog() throws Exception {
        server.data.put("apps", new JSONArray());
        MoreAppsActivity more = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong, Please try again after some time.", ShadowToast.getTextOfLatestToast());
        server.stop();
        // Only the second activity meets the stopped server and shows server_issue; the first one
        // saw an empty list, and its appsAdapter was never set.
        Robolectric.buildActivity(MoreAppsActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && more.getString(R.string.server_issue)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertTrue(more.appsAdapter == null);
    }
}
