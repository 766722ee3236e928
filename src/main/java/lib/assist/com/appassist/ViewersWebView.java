package lib.assist.com.appassist;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;

/**
 * The web view that an engine list lives in.
 */
public class ViewersWebView extends WebView {

    public ViewersWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears what the web views keep: their cache and the cookies.
     */
    public void clearCache(Context context) {
        clearCache(true);
        CookieManager.getInstance().removeAllCookies(null);
    }
}
