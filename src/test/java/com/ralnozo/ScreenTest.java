package com.ralnozo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.ralnozo.prefs.UserPrefs;

import java.util.concurrent.Callable;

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
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(8765, "stubs/server-data.json");
        server.start();
        BillingClient.clearPurchasesForTest();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, letting background work go on, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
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
        return prefs;
    }

    /** Opens the screen that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }
}
