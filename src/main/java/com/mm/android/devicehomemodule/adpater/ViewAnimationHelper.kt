/*
 * Plays a pop-in, hold, fade-out sequence on any view and passes the end of the sequence to the
 * caller's listener. The running AnimatorSet is stored in the view's tag so the next call can find
 * and cancel it. Its listeners are removed first, so the cancelled set does not report an end.
 */
package com.mm.android.devicehomemodule.adpater

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

class ViewAnimationHelper {
    companion object {
        /**
         * Alpha and scale rise from 0 to 1 in the first 500 ms, hold, then fall back to 0 between
         * 3500 and 4000 ms.
         */
        fun startFadeScaleAnimation(targetView: View, listener: Animator.AnimatorListener) {
            // cancel previous animation
            if (targetView.tag is AnimatorSet) {
                (targetView.tag as AnimatorSet).let {
                    it.removeAllListeners()
                    it.cancel()
                }
            }

            // fadeIn animation
            val fadeIn = ObjectAnimator.ofFloat(targetView, "alpha", 0f, 1f).setDuration(500)
            val scaleXIn = ObjectAnimator.ofFloat(targetView, "scaleX", 0f, 1f).setDuration(500)
            val scaleYIn = ObjectAnimator.ofFloat(targetView, "scaleY", 0f, 1f).setDuration(500)

            // fadeOut animation
            val fadeOut = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f).setDuration(500)
            val scaleXOut = ObjectAnimator.ofFloat(targetView, "scaleX", 1f, 0f).setDuration(500)
            val scaleYOut = ObjectAnimator.ofFloat(targetView, "scaleY", 1f, 0f).setDuration(500)

            val animSet = AnimatorSet()
            animSet.play(fadeIn).with(scaleXIn).with(scaleYIn)
            // The 3500 ms delay counts from the set's start, not from the end of the fade-in.
            animSet.play(fadeOut).with(scaleXOut).with(scaleYOut).after(3500)
            animSet.start()

            // add listener
            animSet.addListener(listener)

            // save animation to tag
            targetView.tag = animSet
        }
    }
}
