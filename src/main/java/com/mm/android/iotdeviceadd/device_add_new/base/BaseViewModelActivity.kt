/*
 * Abstract activity base that inflates the given layout, starts Koin when no global context
 * exists, and wires a common title bar, a shared loading dialog and an optional broadcast
 * receiver. beforeViewBind pushes the activity onto ActivityStack and registers the receiver, and
 * onDestroy undoes both. Subclasses hook in through initView, onPreBind, onPostBind,
 * createIntentFilter and onReceiveBroadcast. Loading calls go through one LoadingControl, whose
 * counter keeps the dialog up until every show has been matched by a cancel.
 */
package com.mm.android.iotdeviceadd.device_add_new.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import com.lc.base.BaseActivity
import com.lc.base.util.LogUtils
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.device_add_new.di.initDependencyInjection
import com.mm.android.iotdeviceadd.rely_encapsulation.ActivityStack
import com.mm.android.mobilecommon.widget.CommonTitle
import org.koin.core.context.GlobalContext

abstract class BaseViewModelActivity(private val layoutId: Int) :
    BaseActivity(), CommonTitle.OnTitleClickListener {

    private var receiver: BroadcastReceiver? = null

    /**
     * Created on first access; onDestroy reads it too, so it is built there even if no loading
     * call happened before.
     */
    private val loadingControl: LoadingControl by lazy {
        LoadingControl.create(this).also {
            it.isBusy = false
        }
    }

    /**
     * Runs in the superclass constructor, so Koin is already started when any subclass property
     * initializer runs.
     */
    init {
        // 注入器尚未初始化时才进行初始化
        if (GlobalContext.getOrNull() == null) {
            initDependencyInjection()
        }
    }

    override fun showLoading() {
        // Clearing the text keeps a message from an earlier showLoadingMessage from reappearing on
        // a plain showLoading.
        loadingControl.setLoadingText("")
        loadingControl.showLoading()
    }

    protected open fun showToast(msg: Int) {
        // The default only passes the resource id to LogUtils.logInt.
        LogUtils.logInt(msg)
    }

    override fun showLoadingMessage(msg: String) {
        loadingControl.setLoadingText(msg)
        loadingControl.showLoading()
    }

    /**
     * showContent decrements the shared counter, so after two showLoading calls the dialog closes
     * only on the second cancelLoading.
     */
    override fun cancelLoading() = loadingControl.showContent()

    /**
     * onPreBind always runs before onPostBind, and both run after the base class has bound the
     * view; initData comes last.
     */
    override fun afterViewBind(rootView: View, savedInstanceState: Bundle?) {
        super.afterViewBind(rootView, savedInstanceState)
        onPreBind()
        onPostBind(savedInstanceState)
        initData()
    }

    open fun onPreBind() {}

    open fun onDialogClick(which: Int) {}

    open fun onPostBind(savedInstanceState: Bundle?) {}

    override fun beforeViewBind(rootView: View) {
        super.beforeViewBind(rootView)
        ActivityStack.getInstance().push(this)
        registerActivityReceiver()
    }

    override fun bindView(rootView: View) {
        super.bindView(rootView)
        // The title is set up before initView, so a subclass may adjust it there.
        initTitle()
        initView(rootView)
    }

    open fun initView(rootView: View) {

    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterActivityReceiver()
        ActivityStack.getInstance().remove(this)
        // A retryable LoadingControl is left as it is; otherwise its counter is decremented and
        // the dialog dismissed if the count falls to zero.
        if (!loadingControl.isRetryable) {
            loadingControl.showContent()
        }
    }

    override fun getRootLayoutId() = layoutId

    private fun initTitle() {
        // The layout must contain R.id.iotadd_common_title, or the non-null assertion throws
        // during binding.
        findViewById<CommonTitle>(R.id.iotadd_common_title)!!.apply {
            setIcons(R.drawable.mobile_common_title_back, 0, 0)
            setOnTitleClickListener(this@BaseViewModelActivity)
        }
    }

    override fun onCommonTitleClick(action: Int) {
        when (action) {
            // Only action 0 finishes the activity; every other action is ignored.
            0 -> {
                finish()
            }
            else -> {}
        }
    }

    /**
     * 创建需要接收的广播，子类重写
     */
    protected open fun createIntentFilter(): IntentFilter? {
        return null
    }

    /**
     * 接收广播，子类重写
     */
    protected open fun onReceiveBroadcast(context: Context, intent: Intent) {
    }

    private fun registerActivityReceiver() {
        // No receiver is created when the filter is null or holds no actions, so
        // unregisterActivityReceiver then has nothing to do.
        createIntentFilter()?.let { intentFilter ->
            if (intentFilter.countActions() > 0) {
                val receiver = ActivityReceiver()
                this.receiver = receiver
                // From API 33 the flag is passed so that the receiver is not exported to other
                // apps.
                if (Build.VERSION.SDK_INT >= 33) {
                    registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    registerReceiver(receiver, intentFilter)
                }
            }
        }
    }

    private fun unregisterActivityReceiver() {
        receiver?.let {
            unregisterReceiver(it)
            // Clearing the field makes a second call a no-op.
            receiver = null
        }
    }

    private inner class ActivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onReceiveBroadcast(context, intent)
        }
    }
}
