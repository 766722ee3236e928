/*
 * Draws three dots spread across the view's width. After startAnimating, it enlarges and colours
 * one of them, stepping the highlight left to right roughly every 300 ms and starting over. The
 * animator's update callback writes activeDot and invalidates, and onDraw reads activeDot to pick
 * the highlighted circle. Detaching from the window cancels the animator.
 */
package com.ralnozo.loader;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots in a row; once animating, the highlighted dot moves from left to right and round again.
 */
public class AnimatedDotsView extends View {
    private static final int DOTS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    int activeDot = 0;

    public AnimatedDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimating() {
        // Repeat calls return here, so each view creates at most one animator.
        if (animator != null) {
            return;
        }
        // The range runs 0 to DOTS, so each dot holds about a third of the 900 ms. The value DOTS
        // itself appears only at a cycle's end and is clamped to the last dot in the listener.
        animator = ValueAnimator.ofInt(0, DOTS);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                activeDot = Math.min((Integer) animation.getAnimatedValue(), DOTS - 1);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) DOTS;
        // Each slot's radius is a quarter of the smaller of slot width and view height, and the
        // active dot is drawn 1.5 times larger.
        float radius = Math.min(step, getHeight()) / 4;
        for (int i = 0; i < DOTS; i++) {
            paint.setColor(i == activeDot ? Color.rgb(46, 125, 50) : Color.LTGRAY);
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, i == activeDot ? radius * 1.5f : radius, paint);
        }
    }
}
