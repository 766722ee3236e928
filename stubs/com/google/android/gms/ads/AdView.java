/* Stand-in for Google Mobile Ads (ad service). No ad is fetched: a banner that loads shows the word
 * "Ad", an interstitial that loads reports loaded, and showing it opens and closes it. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest adRequest) {
        setText("Ad");
    }
}
