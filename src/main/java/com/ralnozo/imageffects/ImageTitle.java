package com.ralnozo.imageffects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * The title block over a picture. Effect 2 slides it in, from below for direction 1 and from above
 * otherwise; any other effect fades it in.
 */
public class ImageTitle extends TextView {
    int effect;
    int effectDirection;

    public ImageTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setEffectDirection(int effectDirection) {
        this.effectDirection = effectDirection;
    }

    Animation createEffect() {
        if (effect == 2) {
            int height = getHeight();
            return new TranslateAnimation(0, 0, effectDirection == 1 ? height : -height, 0);
        }
        return new AlphaAnimation(0f, 1f);
    }
}
