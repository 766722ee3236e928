/* Stand-in for Google Analytics (analytics service): it only logs. */
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            Log.i("GoogleAnalytics", "started for " + context.getPackageName());
            instance = new GoogleAnalytics();
        }
        return instance;
    }
}
