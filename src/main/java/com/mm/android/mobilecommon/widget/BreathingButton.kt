/*
 * Shows an image that switches between an on and an off drawable, and can pulse its size with a
 * looping scale animation. Construction reads the styled attributes first, which picks the
 * drawable, and then builds the animator set, so startBreathing and stopBreathing work as soon as
 * the view exists. The switch state is the shared value: its setter swaps the drawable, and the
 * end of the animation puts the scale back to 1.0 and reapplies the drawable for the current
 * state.
 */
package com.mm.android.mobilecommon.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.mm.android.mobilecommon.R

class BreathingButton @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defaultStyleAttributes: Int = 0
) : AppCompatImageView(context, attributes, defaultStyleAttributes) {

    private lateinit var scaleAnimators: List<ObjectAnimator>
    private lateinit var scaleSet: AnimatorSet
    private var offImage: Drawable? = null
    private var onImage: Drawable? = null

    // Written directly when the attributes are read, before the images are loaded there
    private var isSwitchOn: Boolean = false

    /**
     * Setting the value updates the drawable at once; if no drawable was given for that state, the
     * image is cleared.
     */
    var switchState: Boolean
        get() = isSwitchOn
        set(value) {
            Log.d("BreathingButton", "setSwitchState$value")
            isSwitchOn = value
            if (value) setImageDrawable(onImage) else setImageDrawable(offImage)
        }

    init {
        readAttributes(context, attributes)
        setUp()
    }

    /*
    Public start and stop functions
     */
    fun startBreathing() {
        // Cancelling a running pulse first fires the end listener, which resets the scale, so a
        // repeated start begins again from 1.0.
        stopBreathing()
        scaleSet.start()
    }

    fun stopBreathing() {
        if (scaleSet.isRunning) {
            scaleSet.cancel()
        }
    }

    /*
    Private helpers
     */
    private fun setUp() {
        buildAnimators()
    }

    private fun buildAnimators() {
        scaleAnimators = listOf(
            ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.1f, 1.0f),
            ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.1f, 1.0f)
        )
        scaleAnimators.forEach {
            with(it) {
                // Both axes loop forever, so the set never ends by itself; only cancel stops it,
                // and Android's cancel reports onAnimationCancel and then onAnimationEnd, which is
                // where the reset below happens.
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()
            }
        }
        scaleSet = AnimatorSet().apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationCancel(animator: Animator) {
                    Log.d("BreathingButton", "doOnCancel${readSwitchState(this@BreathingButton)}")
                }

            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    Log.d("BreathingButton", "doOnEnd${readSwitchState(this@BreathingButton)}")
                    // Restores the size that a cancel part-way through a pulse leaves behind: a
                    // cancel at 250 ms of the 1000 ms linear cycle leaves a scale of 1.05.
                    this@BreathingButton.scaleX = 1.0f
                    this@BreathingButton.scaleY = 1.0f
                    // Assigning the state to itself runs the setter again, which reapplies the
                    // matching drawable.
                    this@BreathingButton.switchState = readSwitchState(this@BreathingButton)
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }

            })
            playTogether(scaleAnimators)
            // The set passes this duration to both children, so one full 1.0 to 1.1 to 1.0 cycle
            // takes 1000 ms and peaks at 500 ms.
            duration = 1000
        }
    }

    private fun readSwitchState(s: BreathingButton) = s.switchState

    private fun readAttributes(context: Context, attributes: AttributeSet?) {
        val sArray = context.obtainStyledAttributes(attributes, R.styleable.breathingButton)
        isSwitchOn = sArray.getBoolean(R.styleable.breathingButton_switchState, false)
        offImage = sArray.getDrawable(R.styleable.breathingButton_switchOffImageSource)
        onImage = sArray.getDrawable(R.styleable.breathingButton_switchOnImageSource)
        // Must come after both drawables are read so the setter shows the right image; the styled
        // array is recycled only after this.
        switchState = isSwitchOn
        sArray.recycle()
    }

}
