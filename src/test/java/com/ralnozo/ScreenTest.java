/*
 * Base class for the Robolectric screen tests. Before each test it starts a StandInServer on port
 * 8765 from a stub data file, clears billing purchases and resets AppState.pending; after each
 * test it stops the server. Helpers sign in, drop the network, open the activity a screen started,
 * call the server directly, and read or tap RecyclerView rows. The row helpers lay the list out by
 * hand so the requested row exists before it is used.
 */
package com.ralnozo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.facebook.AccessToken;
import com.ralnozo.prefs.AppState;
import com.ralnozo.prefs.UserPrefs;
import com.who_viewed_my_fb_profile_r.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * Runs the app in Robolectric against a fresh stand-in server on its port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /**
     * Same host and port the server starts on; the app's viewer requests reach this port under
     * /graph/.
     */
    protected static final String API = "http://localhost:8765/api?";
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test, so data that a test edits through server.data does not carry
        // over.
        server = new StandInServer(8765, "stubs/server-data.json");
        server.start();
        // Each test starts with the billing client holding no purchases.
        BillingClient.clearPurchasesForTest();
        // process-wide state that a screen of an earlier test left behind undestroyed
        AppState.pending = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, letting background work go on, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after about ten seconds. idle() runs queued main-looper tasks, such as results
        // posted by loader threads, and the sleep lets those threads progress.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Checked after the condition, so a condition that holds passes even past the
            // deadline.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** The account of this device, as a finished login leaves it. */
    protected static UserPrefs signIn() {
        UserPrefs prefs = new UserPrefs(RuntimeEnvironment.getApplication());
        prefs.setUserId("100");
        prefs.setFacebookToken("token-100");
        prefs.setUserEmail("alex.morgan@example.org");
        // Both the prefs and the SDK's current AccessToken are set to the same token and user id.
        AccessToken.setCurrentAccessToken(new AccessToken("token-100", "100"));
        return prefs;
    }

    protected static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both the mobile and Wi-Fi entries leaves the ConnectivityManager reporting no
        // network of either kind.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    /** Opens the screen that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent and returns null when none was started, which
        // makes this line throw.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** A request of the test's own to the stand-in server. */
    protected static String http(String method, String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        // Returns the code, a space, then the body. Codes of 400 and up read getErrorStream,
        // because getInputStream throws for them.
        return connection.getResponseCode() + " " + IOUtils.toString(connection.getResponseCode() < 400
                ? connection.getInputStream() : connection.getErrorStream(), "UTF-8");
    }

    /** Scrolls the list to the row and hands it over. */
    private static View show(RecyclerView list, int position) {
        // scrollToPosition only records the target; the measure and layout at the current size
        // make the list bind that row so findViewByPosition can return it.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The text that a row of a viewers list shows. */
    protected static String rowText(RecyclerView list, int position) {
        View row = show(list, position);
        // Even positions read user_txtname and odd ones user_txtname_even; for example, position 3
        // reads user_txtname_even.
        return ((TextView) row.findViewById(position % 2 == 0 ? R.id.user_txtname : R.id.user_txtname_even)).getText().toString();
    }

    protected static void tapRow(RecyclerView list, int position) {
        View row = show(list, position);
        // The row's centre in the list's coordinates, since getLeft and getTop are relative to the
        // list.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same spot and time form a single tap for a GestureDetector such
        // as the one in RecyclerItemClickListener.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
