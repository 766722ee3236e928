/* Stand-in for the Facebook SDK (sign-in and share service): see FacebookSdk. */
package com.facebook;

public class AccessToken {
    static AccessToken current;
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Keeps the token for later starts and tells the trackers. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        if (FacebookSdk.tokenStore != null) {
            FacebookSdk.tokenStore.edit().putString("token", accessToken == null ? null : accessToken.token)
                    .putString("user_id", accessToken == null ? null : accessToken.userId).apply();
        }
        // Trackers hear every call here, even when the token is unchanged; the SDK tells them only
        // when it changes.
        for (AccessTokenTracker tracker : AccessTokenTracker.tracking) {
            tracker.onCurrentAccessTokenChanged(old, accessToken);
        }
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + "}";
    }
}
