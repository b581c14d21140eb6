/*
 * Drives the look of one scene list row through its trigger cycle: loading, processing, result,
 * and then back to an idle trigger button. Each bind method does three things. It sets the row
 * background and whether the row is enabled, it shows or hides the Lottie spinner and the coloured
 * background layer, and it sets up the trigger button. Lottie layers are recoloured through a
 * value callback tied to a colour resource. bindResultState starts a fade-and-scale on the button
 * and keeps the running AnimatorSet in the button's tag. When that set ends, its listener resets
 * the row's status in the adapter data to 0 and calls bindTriggerButton, which also cancels any
 * set still stored in that tag.
 */
package com.mm.android.devicehomemodule.adpater

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.mm.android.devicehomemodule.R
import com.mm.android.intelligence.model.SmartSceneConstants
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo

class SceneItemStateHelper {
    /**
     * All members live in the companion object, so the adapter calls them without an instance.
     */
    companion object {

    //通知触发事件
    private fun notifyTrigger(
        actionListener: SceneItemBinder.SceneActionListener?,
        position: Int,
        view: View
    ) {
        // Nothing happens when no listener is set; only the row position is handed on.
        actionListener?.onSceneSelected(position)
    }


    //给Lottie图层设置颜色回调
    private fun addStrokeColorCallback(
        context: Context?,
        colorRes: Int,
        view: LottieAnimationView,
        keyPath: KeyPath?,
        value: Int
    ) {
        // With a null context no callback is added, so the layer keeps the colour it has in the
        // animation file.
        context?.let {
            view.addValueCallback(
                keyPath,
                value,
                ColorValueCallback(it, colorRes)
            )
        }
    }

    /**
     * Resolves and returns the same colour for every frame, ignoring the frame info, so the layer
     * stays one fixed colour for the whole animation.
     */
    private class ColorValueCallback(
        private val context: Context,
        private val colorRes: Int
    ) : SimpleLottieValueCallback<Any> {
        override fun getValue(frameInfo: LottieFrameInfo<Any>): Any {
            return context.resources.getColor(colorRes)
        }
    }


    /**
     * Loading look: the row stays enabled and the background layer is hidden. The spinner plays
     * with its stroke in c10, and the trigger button is hidden and disabled so it cannot be tapped
     * again.
     */
    fun bindLoadingState(
        context: Context,
        viewHolder: RecyclerViewHolder
    ) {
        val itemLayout = viewHolder.findViewById<ConstraintLayout>(R.id.scene_list_item)
        itemLayout.setBackgroundResource(R.drawable.shape_scene_list_item_bg_normal)
        itemLayout.isEnabled = true

        val backgroundLayout =
            viewHolder.findViewById<View>(R.id.background_color) as LottieAnimationView
        backgroundLayout.clearAnimation()
        backgroundLayout.visibility = View.GONE

        val triggerLoading =
            viewHolder.findViewById<View>(R.id.trigger_loading) as LottieAnimationView
        triggerLoading.visibility = View.VISIBLE
        triggerLoading.setAnimation(R.raw.lottie_loading)
        // The key path has to name layers inside lottie_loading for the stroke colour to take
        // effect.
        addStrokeColorCallback(
            context,
            R.color.c10,
            triggerLoading,
            KeyPath("形状图层 1", "椭圆 1", "描边 1"),
            LottieProperty.STROKE_COLOR
        )
        triggerLoading.playAnimation()
        val triggerBtn =
            viewHolder.findViewById<ImageView>(R.id.scene_trigger_btn)
        triggerBtn.visibility = View.GONE
        triggerBtn.isEnabled = false
    }


    /**
     * Processing look: unlike loading, the row itself is disabled and the spinner stroke uses c43.
     * The background layer also plays the zoom-in animation, filled with the scene's own colour.
     */
    fun bindProcessingState(
        context: Context,
        viewHolder: RecyclerViewHolder,
        item: SceneInfo
    ) {
        val itemLayout = viewHolder.findViewById<ConstraintLayout>(R.id.scene_list_item)
        itemLayout.setBackgroundResource(R.drawable.shape_scene_list_item_bg_normal)
        itemLayout.isEnabled = false

        //TriggerLoading
        val triggerLoading =
            viewHolder.findViewById<View>(R.id.trigger_loading) as LottieAnimationView
        triggerLoading.visibility = View.VISIBLE
        triggerLoading.setAnimation(R.raw.lottie_loading)
        addStrokeColorCallback(
            context,
            R.color.c43,
            triggerLoading,
            KeyPath("形状图层 1", "椭圆 1", "描边 1"),
            LottieProperty.STROKE_COLOR
        )
        triggerLoading.playAnimation()

        val triggerBtn =
            viewHolder.findViewById<ImageView>(R.id.scene_trigger_btn)
        triggerBtn.visibility = View.GONE
        triggerBtn.isEnabled = false

        // background
        val backgroundLayout = viewHolder.findViewById<View>(R.id.background_color) as LottieAnimationView
        backgroundLayout.visibility = View.VISIBLE
        backgroundLayout.setAnimation(R.raw.lottie_color_zoom_in)
        // The colour resource comes from findColorRes(item.picture); this call sets a fill
        // through LottieProperty.COLOR, not a stroke.
        addStrokeColorCallback(
            context,
            SmartSceneConstants.helper.findColorRes(item.picture),
            backgroundLayout,
            KeyPath("形状图层 3", "矩形 1", "填充 1"),
            LottieProperty.COLOR
        )
        backgroundLayout.playAnimation()
    }

    /**
     * Carries the row data needed to restore the idle trigger button once the result fade has
     * finished.
     */
    private class TriggerAnimatorListener(
        private val adapter: SceneItemBinder?,
        private val position: Int,
        private val viewHolder: RecyclerViewHolder,
        private val info: SceneInfo,
        private val actionListener: SceneItemBinder.SceneActionListener?
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        /**
         * Only the end event is used. It resets the adapter item at the captured position to
         * status 0 and rebinds the button. With a null adapter nothing is done, so the row keeps
         * its result look.
         */
        override fun onAnimationEnd(animation: Animator) {
            adapter?.let {
                (it.data[position] as SceneInfo).status = 0
                bindTriggerButton(viewHolder, info, position, actionListener)
            }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * Idle look: the row is enabled, the spinner and background layer are hidden, and a clickable
     * trigger button is shown.
     */
    fun bindTriggerButton(
        viewHolder: RecyclerViewHolder,
        item: SceneInfo,
        position: Int,
        actionListener: SceneItemBinder.SceneActionListener?
    ) {
        val itemLayout = viewHolder.findViewById<ConstraintLayout>(R.id.scene_list_item)
        itemLayout.setBackgroundResource(R.drawable.shape_scene_list_item_bg_normal)
        itemLayout.isEnabled = true

        val triggerLoading =
            viewHolder.findViewById<View>(R.id.trigger_loading) as LottieAnimationView
        triggerLoading.visibility = View.GONE
        triggerLoading.clearAnimation()

        // clear background
        val backgroundLayout = viewHolder.findViewById<View>(R.id.background_color) as LottieAnimationView
        backgroundLayout.clearAnimation()
        backgroundLayout.visibility = View.GONE

        val triggerBtn =
            viewHolder.findViewById<ImageView>(R.id.scene_trigger_btn)
        (triggerBtn.tag as? AnimatorSet)?.let {
            // Listeners are removed before cancel because AnimatorSet.cancel also reports
            // onAnimationEnd. A leftover TriggerAnimatorListener would otherwise reset the status
            // and rebind this row again.
            it.removeAllListeners()
            it.cancel()
        }
        // A cancelled fade can leave alpha and scale anywhere between 0 and 1, so all three are
        // forced back to 1.
        triggerBtn.alpha = 1.0f
        triggerBtn.scaleX = 1.0f
        triggerBtn.scaleY = 1.0f
        triggerBtn.visibility = View.VISIBLE
        // The type check ignores case, so "Scene" also shows the click icon. Any other type shows
        // a switch whose selected state follows isEnable.
        if ("scene".equals(item.smartType, true)) {
            triggerBtn.setImageResource(R.drawable.smart_btn_click)
        } else {
            triggerBtn.setImageResource(R.drawable.common_switch_btn_selector)
            triggerBtn.isSelected = item.isEnable
        }
        triggerBtn.isEnabled = true
        // The click listener is set again on every bind, so it always carries this bind's
        // position.
        triggerBtn.setOnClickListener { view ->
            notifyTrigger(
                actionListener,
                position,
                view
            )
        }
    }

    /**
     * Result look: status 3 picks the failed background and icon, and any other status picks
     * success. The button stays disabled while its fade runs.
     */
    fun bindResultState(
        context: Context,
        adapter: SceneItemBinder?,
        viewHolder: RecyclerViewHolder,
        item: SceneInfo,
        position: Int,
        actionListener: SceneItemBinder.SceneActionListener?
    ) {
        val itemLayout = viewHolder.findViewById<ConstraintLayout>(R.id.scene_list_item)
        itemLayout.isEnabled = true
        itemLayout.setBackgroundResource(
            if (3 == item.status)
                R.drawable.shape_scene_list_item_bg_failed
            else
                R.drawable.shape_scene_list_item_bg_success
        )

        val backgroundLayout = viewHolder.findViewById<View>(R.id.background_color) as LottieAnimationView
        backgroundLayout.visibility = View.VISIBLE
        // The zoom-out animation gets the same scene-colour fill as the zoom-in used during
        // processing.
        backgroundLayout.setAnimation(R.raw.lottie_color_zoom_out)
        addStrokeColorCallback(
            context,
            SmartSceneConstants.helper.findColorRes(item.picture),
            backgroundLayout,
            KeyPath("形状图层 3", "矩形 1", "填充 1"),
            LottieProperty.COLOR
        )
        backgroundLayout.clearAnimation()
        backgroundLayout.playAnimation()

        val triggerLoading =
            viewHolder.findViewById<View>(R.id.trigger_loading) as LottieAnimationView
        triggerLoading.clearAnimation()
        triggerLoading.visibility = View.GONE

        val triggerBtn =
            viewHolder.findViewById<ImageView>(R.id.scene_trigger_btn)
        triggerBtn.visibility = View.VISIBLE
        triggerBtn.setImageResource(if (3 == item.status) R.drawable.smart_btn_failed else R.drawable.smart_btn_success)
        triggerBtn.isEnabled = false
        // About 4000 ms later the listener's end callback brings the row back to the idle trigger
        // button.
        SceneItemStateHelper.startFadeScaleAnimation(
            triggerBtn,
            TriggerAnimatorListener(
                adapter,
                position,
                viewHolder,
                item,
                actionListener
            )
        )
    }

    /**
     * Timeline: alpha and both scales go from 0 to 1 over 0–500 ms, hold at 1, then go back to 0
     * over 3500–4000 ms. The end callback follows at about 4000 ms.
     */
    private fun startFadeScaleAnimation(view: View, listener: Animator.AnimatorListener) {
        // Any set still running on this view is cancelled with its listeners stripped first, so
        // its end callback cannot fire.
        if (view.tag is AnimatorSet) {
            (view.tag as AnimatorSet).let {
                it.removeAllListeners()
                it.cancel()
            }
        }
        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(500)
        val scaleXIn = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f).setDuration(500)
        val scaleYIn = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f).setDuration(500)

        val fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(500)
        val scaleXOut = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f).setDuration(500)
        val scaleYOut = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f).setDuration(500)

        val animSet = AnimatorSet()
        animSet.play(fadeIn).with(scaleXIn).with(scaleYIn)
        // after(3500) delays this group from the start of the set, not from the end of the
        // fade-in.
        animSet.play(fadeOut).with(scaleXOut).with(scaleYOut).after(3500)
        animSet.start()
        animSet.addListener(listener)
        // The tag is the only link to the running set; later calls and bindTriggerButton read it
        // back to cancel the set.
        view.tag = animSet
    }
    }
}
