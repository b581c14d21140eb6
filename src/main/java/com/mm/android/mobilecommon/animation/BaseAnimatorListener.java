/*
 * Lets subclasses override only the animator callbacks they need, since all four methods here are
 * empty.
 */
package com.mm.android.mobilecommon.animation;

import android.animation.Animator;

/** An animator listener whose callbacks do nothing until overridden. */
public class BaseAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
