/*
 * Checks how the main screen locks viewer rows and what its purchase dialogs offer. It sets
 * purchase and prompt flags in prefs, then calls the screen's update and dialog methods directly
 * on generated lists. The lock helpers rebuild the list before each update, so every assertion
 * reflects the current prefs rather than rows unlocked by an earlier call.
 */
package com.ralnozo.acties;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ralnozo.ScreenTest;
import com.ralnozo.prefs.ShareRatePrefs;
import com.ralnozo.prefs.UserPrefs;
import com.who_viewed_my_fb_profile_r.R;

import java.util.ArrayList;

import lib.assist.com.appassist.models.Viewers;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LockRulesTest extends ScreenTest {
    private NaviActivityWithStrangers main;
    private UserPrefs prefs;

    @Before
    public void openMain() {
        prefs = signIn();
        // Opened after signIn so the screen starts with an account; prefs then change between
        // assertions on this same instance.
        main = Robolectric.buildActivity(NaviActivityWithStrangers.class).setup().get();
    }

    /**
     * Builds count rows with ids "0", "1", … and names "Viewer 0", "Viewer 1", …, with empty
     * picture URLs and no mutual friend.
     */
    private static ArrayList<Viewers> viewers(int count) {
        ArrayList<Viewers> viewers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            viewers.add(new Viewers(String.valueOf(i), "Viewer " + i, "", null));
        }
        return viewers;
    }

    /** Checks that exactly the first rows of the list are open. */
    private static void assertOpen(ArrayList<Viewers> list, int open) {
        for (int i = 0; i < list.size(); i++) {
            // For example, open 3 on 45 rows requires rows 0 to 2 unlocked and rows 3 to 44
            // locked.
            assertEquals("row " + i, i < open, list.get(i).isUnlocked());
        }
    }

    /** Locks the friends afresh. */
    private void assertFriendsOpen(int open) {
        // 120 rows is more than the 100 tier, so the next tier opens all 120.
        main.friends = viewers(120);
        main.updateFriendsVisibility();
        assertOpen(main.friends, open);
    }

    private void assertStrangersOpen(int open) {
        // 45 rows, so the last people tier can open at most 45.
        main.strangers = viewers(45);
        main.updateStrangersLocks();
        assertOpen(main.strangers, open);
    }

    private static int visibility(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void friendsLocksFollowTheFirstDayThePromptsAndEachTier() {
        // First day, with time24 unset: ten rows are free, row 10 shows the rate icon, row 19 the
        // share icon and row 20 the plain lock.
        assertFriendsOpen(10);
        assertEquals(R.drawable.ic_rate, (int) main.friends.get(10).getLockedImage());
        assertEquals(R.drawable.ic_share, (int) main.friends.get(19).getLockedImage());
        assertEquals(R.drawable.ic_lock, (int) main.friends.get(20).getLockedImage());
        prefs.setTime24(true);
        // Once time24 is set, no row is free until a purchase.
        assertFriendsOpen(0);
        prefs.setPurchase10(true);
        assertFriendsOpen(10);
        new ShareRatePrefs(main).setRateShown("100", true);
        new ShareRatePrefs(main).setFacebookShared("100", true);
        // With rating and sharing recorded, the count stays at ten and rows 10 and 15 show the
        // plain lock instead of a prompt.
        assertFriendsOpen(10);
        assertEquals(R.drawable.ic_lock, (int) main.friends.get(10).getLockedImage());
        assertEquals(R.drawable.ic_lock, (int) main.friends.get(15).getLockedImage());
        prefs.setPurchase25(true);
        // Each further tier raises the open count to its size.
        assertFriendsOpen(25);
        prefs.setPurchase50(true);
        assertFriendsOpen(50);
        prefs.setPurchase100(true);
        assertFriendsOpen(100);
        prefs.setPurchase200(true);
        assertFriendsOpen(120);
    }

    @Test
    public void strangersLocksOpenThreeThenEachTier() {
        // Three strangers are free before any purchase; the people tiers then open 20, 40 and
        // finally all 45.
        assertStrangersOpen(3);
        prefs.setPurchasePeople(true);
        assertStrangersOpen(20);
        prefs.setPurchasePeople25(true);
        assertStrangersOpen(40);
        prefs.setPurchasePeople50(true);
        assertStrangersOpen(45);
    }

    @Test
    public void purchaseDialogsOfferWhatTheListSizeAndThePurchasesLeave() {
        // time24 set and nothing bought: with 8 friends the top-10 offer is titled "Top 8" and
        // only that group is visible.
        prefs.setTime24(true);
        main.friends = viewers(8);
        main.showFriendsPurchaseDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Top 8", text(dialog, R.id.txt_top_10));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.layout_top_10));
        assertEquals(View.GONE, visibility(dialog, R.id.layout_top_25));
        assertEquals(View.GONE, visibility(dialog, R.id.layout_50_100));

        // After Top 10 is bought and with 60 rows, the top-10 option hides, the 100 option is
        // titled "Top 60", the 200 option is gone and ad removal is offered.
        prefs.setPurchase10(true);
        main.friends = viewers(60);
        main.showFriendsPurchaseDialog();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Top 60", text(dialog, R.id.txt_top_100));
        assertEquals(View.GONE, visibility(dialog, R.id.layout_top_10));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.layout_top_25));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.layout_top_100));
        assertEquals(View.GONE, visibility(dialog, R.id.layout_top_200));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.layout_remove_ads));

        // Buying 50 and ad removal hides the 10–25 and 200–ads groups and the 50 option, while the
        // 100 option stays.
        prefs.setPurchase50(true);
        prefs.setPurchaseAds(true);
        main.showFriendsPurchaseDialog();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, visibility(dialog, R.id.layout_10_25));
        assertEquals(View.GONE, visibility(dialog, R.id.layout_top_50));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.layout_top_100));
        assertEquals(View.GONE, visibility(dialog, R.id.layout_200_ads));

        // With 30 strangers, the 20 option keeps its count and price, the 40 option is retitled
        // "30 users - 3.99$" and the all option is hidden.
        main.strangers = viewers(30);
        main.showStrangersPurchaseDialog();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("20 users - 2.99$", text(dialog, R.id.txt20_strangers));
        assertEquals("30 users - 3.99$", text(dialog, R.id.txt40_strangers));
        assertEquals(View.GONE, visibility(dialog, R.id.layout_all));
        // Once the first people tier is bought, its 20 option hides.
        prefs.setPurchasePeople(true);
        main.showStrangersPurchaseDialog();
        assertEquals(View.GONE, visibility(ShadowDialog.getLatestDialog(), R.id.layout_20));

        // With 12 strangers the call opens no new dialog, so the latest dialog is still the one
        // captured just before it.
        main.strangers = viewers(12);
        Dialog last = ShadowDialog.getLatestDialog();
        main.showStrangersPurchaseDialog();
        assertEquals(last, ShadowDialog.getLatestDialog());
    }
}
