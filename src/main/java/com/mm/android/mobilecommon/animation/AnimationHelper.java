/*
 * Static helpers that start a one-shot ObjectAnimator on a view, either fading its alpha or moving
 * its Y position. The caller's listener is attached before the animation starts.
 */
package com.mm.android.mobilecommon.animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

public class AnimationHelper {

    public static void animateAlpha(View target, float fromAlpha, float toAlpha, long duration, BaseAnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", fromAlpha, toAlpha).setDuration(duration);
        animator.addListener(listener);
        animator.start();
    }

    public static void animateY(View target, float from, float to, long duration, TimeInterpolator interpolator, BaseAnimatorListener listener) {
        // The property name "Y" resolves to View.setY, which is the view's absolute top position
        // rather than a translation offset.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "Y", from, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addListener(listener);
        animator.start();
    }
}
