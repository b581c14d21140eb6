/*
 * Per-frame callback for the tab slide: it copies the animated value into the layout's offsetX and
 * redraws, then schedules a SnapBackRunnable 50 ms later once the value equals the target.
 */
package com.mm.android.robot.widget;

import android.animation.ValueAnimator;

class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final float offset;
    final int block;
    final AnimationLinearLayout layout;

    OffsetUpdateListener (AnimationLinearLayout layout,float offset, int block) {
        this.layout = layout;
        this.offset = offset;
        this.block = block;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layout.offsetX = (float) animation.getAnimatedValue();
        layout.invalidate();

        // An exact float match depends on the last frame delivering the end value; with a target
        // of 0 it matches on the first frame.
        if (layout.offsetX == offset) {
            layout.postDelayed(new SnapBackRunnable(this), 50);
        }
    }
}
