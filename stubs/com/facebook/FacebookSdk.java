/* Stand-in for the Facebook SDK (sign-in and share service). It talks to the Graph stand-in of
 * stubs/server over HTTP: sign-in takes the account signed in on this device, Graph requests and
 * shares go to that server, and the current access token is kept in this app's preferences. */
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public final class FacebookSdk {
    static final String GRAPH = "http://localhost:8765/graph/";
    static SharedPreferences tokenStore;

    public static void sdkInitialize(Context applicationContext) {
        tokenStore = applicationContext.getSharedPreferences("com.facebook.AccessTokenManager", Context.MODE_PRIVATE);
        String token = tokenStore.getString("token", null);
        if (token != null) {
            AccessToken.current = new AccessToken(token, tokenStore.getString("user_id", null));
        }
    }
}
