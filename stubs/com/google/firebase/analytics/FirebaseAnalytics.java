/* Stand-in for Firebase Analytics (analytics service): it only logs. */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        // The class override is ignored, unlike Firebase's.
        Log.i("FirebaseAnalytics", "screen: " + screenName);
    }
}
