/*
 * A ViewersWebView that starts the friends load as an HTTP request on its own thread. Nothing is
 * loaded into the web view itself, and the results reach only the listener.
 */
package lib.assist.com.appassist;

import android.content.Context;
import android.util.AttributeSet;

import lib.assist.com.appassist.FriendsHandler.FriendsListener;

public class WebViewFriends extends ViewersWebView {
    /** Set by the caller before a load; the HTTP load doesn't read them. */
    boolean firstFlag;
    boolean secondFlag;

    public WebViewFriends(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlags(boolean firstFlag, boolean secondFlag) {
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    public void loadFriends(FriendsListener listener, String accessToken, boolean withLoad) {
        // Each call starts a fresh thread and request, and nothing stops an earlier load.
        new FriendsHandler(listener, accessToken, withLoad).start();
    }
}
