/*
 * Hides the screen's top title at first and fades it in once the user scrolls past a tip label,
 * fading it out again when they scroll back above it. setupViews wires everything: it finds the
 * title, registers a scroll callback that forwards to onScrollChanged, and registers a layout
 * listener on the tip label that computes the pixel threshold and sets the title text.
 * onScrollChanged compares both the old and new scroll offsets against that shared threshold. The
 * back button finishes the host activity.
 */
package com.mm.android.usermodule.creditTerminal

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import com.mm.android.mobilecommon.utils.ScreenUtils
import com.mm.android.usermodule.R
import com.mm.android.usermodule.base.fragment.BaseFragment2
import com.mm.android.usermodule.widget.MyScrollView

class CreditTerminalManageFragment: BaseFragment2() {
    /**
     * Scroll offset in pixels at which the title switches; it stays 0 until the tip label is first
     * laid out, so until then any downward scroll counts as past it.
     */
    private var titleThreshold = 0f
    private var titleText: TextView? = null
    private var descriptionView: TextView? = null

    override fun getLayoutId(): Int = R.layout.user_module_fragment_credit_terminal_manage

    override fun initView() {
        super.initView()
        setupViews(rootView)

        descriptionView = findView(R.id.iv_description_1) as TextView?
        descriptionView?.text = rootView.resources.getString(R.string.user_settings_manage_mobile_turn_on_tip_2)

    }

    /**
     * The threshold is the tip label's bottom plus its top padding, minus 5dp. Example: bottom
     * 300, padding 20, and 5dp equal to 15px at density 3 give a threshold of 305.
     */
    private fun onTitleTipLayout(titleTipView: TextView) {
        titleThreshold = ((titleTipView.bottom + titleTipView.paddingTop).toFloat()).minus(
            ScreenUtils.dip2px(
                this.getHostActivity(),
                5f
            )
        )
        // The title text is applied here rather than in the layout, so it is reset on every layout
        // pass.
        titleText?.text = getRootView().context.resources.getString(R.string.user_settings_manage_mobile)
    }

    // 滚动越过标题提示位置时淡出/淡入顶部标题
    private fun onScrollChanged(l: Int, top: Int, oldL: Int, oldTop: Int) {
        // Animations start only when the offset crosses the threshold. With a threshold of 305,
        // going from 310 to 300 fades the title out, while going from 320 to 310 does nothing, so
        // a running animation is not restarted.
        if (oldTop > this.titleThreshold && top <= this.titleThreshold) {
            this.titleText?.animate()?.alpha(0.0f)?.setDuration(200)?.setInterpolator(
                AccelerateDecelerateInterpolator()
            )
        } else if (oldTop <= this.titleThreshold && top > this.titleThreshold) {
            this.titleText?.animate()?.alpha(1.0f)?.setDuration(200)?.setInterpolator(
                AccelerateInterpolator()
            )?.setListener(null)
        }
    }

    protected fun setupViews(view: View): View {
        this.titleText = view.findViewById<TextView>(R.id.title_context)
        // Starting at alpha 0 matches the unscrolled state, where the offset is not above the
        // threshold.
        titleText?.alpha = 0f
        val scollView: View = view.findViewById(R.id.scroll_view)!!
        (scollView as MyScrollView).setOnScrollChanged(object :MyScrollView.ScrollViewLisenter{
            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                this@CreditTerminalManageFragment.onScrollChanged(l, t, oldl, oldt)
            }
        })
        val titleTipView: TextView = view.findViewById(R.id.title_tip)!!
        // The listener is never removed, so the threshold is recomputed after each layout pass,
        // for example when text size or screen size changes.
        titleTipView.viewTreeObserver.addOnGlobalLayoutListener{ onTitleTipLayout(titleTipView) }
        val titleBackView: View = view.findViewById(R.id.title_back)!!
        titleBackView.setOnClickListener{ onBackClick(it) }

        val title = view.findViewById<View>(R.id.title)!!
        return title
    }


    private fun onBackClick(view: View) {
        getHostActivity()?.finish()
    }
    companion object {
        /**
         * type is ignored; this always returns this fragment class.
         */
        fun getFragmentClass(type: Int): Class<out CreditTerminalManageFragment> {
            return CreditTerminalManageFragment::class.java
        }
    }
 }
