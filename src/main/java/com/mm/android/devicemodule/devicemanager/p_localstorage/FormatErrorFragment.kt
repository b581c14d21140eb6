/*
 * Shows the fragment_format_error layout inside an MVP fragment, with an again button, an exit
 * button and a title bar. initContentView sends all three to handlers in this fragment. The again
 * handler notifies an optional callback set by the host before popping the activity's back stack.
 * Exit and title position 0 both call finish. The callback reference is cleared in onDestroy.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mm.android.devicemodule.R
import com.mm.android.mobilecommon.base.mvp.BasePresenter
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment
import com.mm.android.mobilecommon.widget.CommonTitle

class FormatErrorFragment<T : BasePresenter> : BaseMvpFragment<T>(), CommonTitle.OnTitleClickListener {
    private var formatErrorCallback: FormatErrorCallback? = null

    fun getFormatErrorCallback(): FormatErrorCallback? {
        return formatErrorCallback
    }

    fun setFormatErrorCallback(formatErrorCallback: FormatErrorCallback) {
        this.formatErrorCallback = formatErrorCallback
    }

    /**
     * The callback runs before the activity's fragment manager pops its back stack; with no
     * callback set only the pop runs.
     */
    private fun onAgainClick(v: View) {
        getFormatErrorCallback()?.onAgain()
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun onExitClick(v: View) {
        finish()
    }

    override fun initContentView(view: View?) {
        view?.findViewById<View>(R.id.btn_again)?.setOnClickListener(::onAgainClick)
        view?.findViewById<View>(R.id.btn_exit)?.setOnClickListener(::onExitClick)
        // The non-null assertion requires the layout to contain a CommonTitle with id title;
        // otherwise a NullPointerException is thrown.
        view?.findViewById<CommonTitle?>(R.id.title)!!.apply {
            init(R.drawable.common_image_nav_back, 0, R.string.device_manager_sd_card)
            // Inside apply, plain this is the CommonTitle, so the label is needed to register the
            // fragment as the listener.
            setOnTitleClickListener(this@FormatErrorFragment)
        }
    }

    override fun initData() {

    }

    /**
     * Only position 0 is handled, and any other position is ignored.
     */
    override fun onTitleClick(position: Int) {
        if (position == 0) {
            finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_format_error, container, false);
    }

    override fun onDestroy() {
        super.onDestroy()
        if (formatErrorCallback != null) {
            formatErrorCallback = null
        }
    }

    interface FormatErrorCallback {
        fun onAgain()
    }
}
