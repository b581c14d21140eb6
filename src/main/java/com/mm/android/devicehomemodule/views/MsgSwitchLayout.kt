/*
 * Compound view for a message do-not-disturb switch: an icon, a progress bar that takes the icon's
 * place while a change is pending, and a tip text. Callers turn on showProgress during a change
 * and then call updateDisturbState with the new state. isBusy reads the progress bar's visibility
 * as the pending flag. The icon is a GIF that plays once when the app config enables animated
 * icons, and a static image otherwise.
 */
package com.mm.android.devicehomemodule.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.mm.android.devicehomemodule.R
import com.mm.android.oemconfigmodule.app.OemAppInitializer
import pl.droidsonroids.gif.GifDrawable

class MsgSwitchLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * These are looked up on every access rather than cached, and each lookup asserts that the
     * view exists in the inflated layout.
     */
    private val progress_bar: ProgressBar get() = findViewById<ProgressBar>(R.id.progress_bar)!!
    private val message_status_image: ImageView get() = findViewById<ImageView>(R.id.message_status_image)!!
    private val message_tip_text: TextView get() = findViewById<TextView>(R.id.message_tip_text)!!

    init {
        LayoutInflater.from(context).inflate(R.layout.device_msg_switch_layout, this)
    }

    fun showProgress(isShow: Boolean) {
        progress_bar.visibility = if (isShow) View.VISIBLE else View.GONE
        // The progress bar and the icon are always opposite: exactly one of them is visible.
        message_status_image.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    fun updateDisturbState(disturbOffState: Boolean, updateTipText: Boolean) {
        //设置之前先停止播放gif
        val drawable = message_status_image.drawable
        // The old GIF is detached and stopped before a new icon is set, so it is not left running.
        if (drawable is GifDrawable) {
            message_status_image.setImageDrawable(null)
            drawable.stop()
        }

        // True picks the receive icon and the "off" tip with the text marked selected. False picks
        // the mute icon and the "on" tip with the text unselected.
        if (disturbOffState) {
            // The tip text changes only when updateTipText is set. The icon is updated either way.
            if (updateTipText) {
                message_tip_text.run {
                    setText(context.getText(R.string.home_disturb_state_off), TextView.BufferType.SPANNABLE)
                    isSelected = true
                }
            }
            if (OemAppInitializer.getInstance().isAnimatedIconEnabled()) {
                val gifDrawable = GifDrawable(context.resources, R.drawable.receive)
                // A loop count of 1 plays the animation once.
                gifDrawable.setLoopCount(1)
                message_status_image.setImageDrawable(gifDrawable)
            } else {
                message_status_image.setImageResource(R.drawable.home_icon_receive)
            }
        } else {
            if (updateTipText) {
                message_tip_text.run {
                    setText(context.getText(R.string.home_disturb_state_on), TextView.BufferType.SPANNABLE)
                    isSelected = false
                }
            }
            if (OemAppInitializer.getInstance().isAnimatedIconEnabled()) {
               val gifDrawable =
                    GifDrawable(context.resources, R.drawable.mute)
                gifDrawable.setLoopCount(1)
                message_status_image.setImageDrawable(gifDrawable)
            } else {
                message_status_image.setImageResource(R.drawable.home_icon_nodisturb)
            }
        }
    }

    /** True while a change of the switch is on its way (the progress shows). */
    fun isBusy(): Boolean {
        // Reads the progress bar's visibility directly, so the result follows the last
        // showProgress call.
        return progress_bar.visibility == View.VISIBLE
    }

    fun isTipTextOverflowing(): Boolean {
        // If the overflow check yields null, the result is false.
        return message_tip_text?.isTextOverflowing() ?: false
    }
}
