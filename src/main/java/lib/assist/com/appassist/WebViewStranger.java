package lib.assist.com.appassist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import lib.assist.com.appassist.StrangerHandler.StrangersListener;

public class WebViewStranger extends ViewersWebView {

    public WebViewStranger(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The scroll view is the caller's; the HTTP load doesn't touch it.
     */
    public void loadStrangers(StrangersListener listener, String accessToken, ScrollView scrollView, boolean withLoad) {
        new StrangerHandler(listener, accessToken, withLoad).start();
    }
}
