/*
 * Reference-counted loading indicator for BaseViewModelActivity, also acting as a BaseTask. Each
 * showLoading increments showCount and each showContent decrements it; the indicator is hidden
 * only when the count is zero or below. When a LoadingView2 listener is set, show, hide, result
 * and error calls are forwarded to it; otherwise a cancelable Dialog with the progress layout is
 * used. Timeouts and network errors additionally log string ids.
 */
package com.mm.android.iotdeviceadd.device_add_new.base

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import common.global.core.callback.LoadingView2
import com.lc.base.util.LogUtils
import com.lc.btl.base.BaseTask
import com.lc.btl.base.DoubleClickListener
import com.lc.stl.http.HttpResult
import com.mm.android.iotdeviceadd.R

/**
 * The private constructor leaves create as the only way in.
 */
class LoadingControl private constructor(activity: BaseViewModelActivity) :
    BaseTask() {

    private val dialog: Dialog =
        Dialog(activity, R.style.mobile_common_custom_dialog)

    /**
     * For example, two showLoading calls give 2; one showContent leaves 1 and the dialog stays;
     * the second brings it to 0 and dismisses it.
     */
    private var showCount = 0

    private var listener: LoadingView2? = null

    override fun setLoadingText(msg: String) {
        super.setLoadingText(msg)
    }

    init {
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setTitle(null)
        val progressView: View = LayoutInflater.from(activity)
            .inflate(R.layout.mobile_common_progressdialog_layout, null)
        progressView.tag = System.currentTimeMillis()
        // A double tap on the progress view cancels the running taskAction, but only while busy.
        progressView.setOnTouchListener(object : DoubleClickListener() {
            override fun onDoubleClick(view: View) {
                if (isBusy()) {
                    if (taskAction != null) {
                        taskAction!!.cancel()
                    }
                }
            }

        })
        dialog.setOnCancelListener { dialog -> onDialogCancel(dialog) }
        dialog.setContentView(progressView)
    }

    private fun onDialogCancel(di: DialogInterface) {
    }

    private fun isActivityFinishing(): Boolean {
        // Walks the ContextWrapper chain to find the Activity; if none is found it counts as
        // finishing, so nothing is shown.
        var context = dialog?.context ?: return true

        while (context !is Activity && context is ContextWrapper) {
            context = context.baseContext
        }

        if (context is Activity)
            return context.isFinishing

        return true
    }

    private fun increaseShowCount() {
        showCount++
    }

    private fun decreaseShowCount() {
        showCount--
    }

    override fun showLoading() {
        increaseShowCount()
        val listener = listener
        if (listener != null) {
            listener.startLoading()
        } else {
            // Cancelability follows isBusy on each call.
            dialog?.setCancelable(isBusy())
            if (!isActivityFinishing()) {
                if (dialog != null && !dialog.isShowing) {
                    dialog.show()
                }
            }
        }
    }

    override fun showContent() {
        decreaseShowCount()
        val listener = listener
        // Extra showContent calls drive the count below zero; the next showLoading then still
        // shows the dialog, because showing ignores the count.
        if (listener != null && showCount <= 0) {
            listener.cancelLoading()
        } else if (dialog != null && dialog.isShowing && showCount <= 0) {
            dialog.dismiss()
        }
    }

    override fun isEmptyResult(result: HttpResult<*>?): Boolean {
        // Without a listener a result is never treated as empty.
        return if (listener != null) {
            listener!!.handleResult(result)
        } else false
    }

    override fun showError(s: String?, errorData: Any?) {
        if (listener != null) {
            listener!!.onError(s, errorData)
        }
        // A timeout is recognised only by this substring in the error message.
        if (s != null && s.contains("SocketTimeoutException")) {
            LogUtils.logInt(R.string.global_base_toast_socket_time_out)
        }
    }

    override fun showNetworkError(t: Throwable?) {
        if (listener != null) {
            listener!!.onNetworkError(t)
        }
        LogUtils.logInt(R.string.global_base_toast_network_error)
    }

    companion object {

        fun create(activity: BaseViewModelActivity): LoadingControl {
            return LoadingControl(activity)
        }
    }
}
