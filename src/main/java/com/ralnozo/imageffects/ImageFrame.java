package com.ralnozo.imageffects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.who_viewed_my_fb_profile_r.R;

/**
 * Frames a picture and its ImageTitle: position 0 puts the title block at the top, any other at the
 * bottom, and startEffect plays the title's effect.
 */
public class ImageFrame extends FrameLayout {

    public ImageFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleBlockPosition(int position) {
        ImageTitle title = (ImageTitle) findViewById(R.id.titleBlock);
        LayoutParams params = (LayoutParams) title.getLayoutParams();
        params.gravity = position == 0 ? Gravity.TOP : Gravity.BOTTOM;
        title.setLayoutParams(params);
    }

    public void startEffect() {
        ImageTitle title = (ImageTitle) findViewById(R.id.titleBlock);
        Animation effect = title.createEffect();
        effect.setDuration(600);
        title.startAnimation(effect);
    }
}
