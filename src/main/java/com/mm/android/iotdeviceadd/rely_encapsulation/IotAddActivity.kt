/*
 * Base screen for the device-adding flow that ties the activity lifecycle to a presenter, the
 * shared ActivityStack and an optional broadcast receiver. BaseActivity's hooks set the order:
 * beforeViewBind registers the screen, creates the presenter and registers the receiver; bindView
 * sets up the title bar and calls the subclass's initView; afterViewBind forwards to
 * onAfterViewBind. onDestroy undoes those registrations. Subclasses supply the layout, the
 * presenter and the view setup, and may supply an IntentFilter whose broadcasts reach
 * onBroadcastReceived.
 */
package com.mm.android.iotdeviceadd.rely_encapsulation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import com.lc.base.BaseActivity
import com.lc.base.util.LogUtils
import com.lc.base.util.StatusBarUtils
import com.mm.android.iotdeviceadd.R
import com.mm.android.mobilecommon.dialog.LCAlertDialog
import com.mm.android.mobilecommon.widget.CommonTitle

abstract class IotAddActivity<V : IotAddView, P : ConnectNetTipContract> : BaseActivity(),
    CommonTitle.OnTitleClickListener {
    var presenter: P? = null
        private set
    private val dialogTag = "stop_add_dialog"
    private var alertDialog: LCAlertDialog? = null
    private var receiver: BroadcastReceiver? = null

    override fun beforeViewBind(rootView: View?) {
        super.beforeViewBind(rootView)
        ActivityStack.getInstance().push(this)
        // The presenter is created here, before bindView calls initView, so subclasses can already
        // use presenter while building their views.
        initPresenter()
        registerBroadcast()
    }

    // Only registers when the subclass supplies a filter with at least one action
    private fun registerBroadcast() {
        val intentFilter = createIntentFilter()
        if (intentFilter != null && intentFilter.countActions() > 0) {
            receiver = AddReceiver()
            // From API 33, receivers registered at runtime must declare whether they are exported;
            // RECEIVER_NOT_EXPORTED means other apps cannot deliver to this one.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(receiver, intentFilter)
            }
        }
    }

    private fun unregisterBroadcast() {
        // Copied to a local so the null check and the unregister use the same reference; clearing
        // the field afterwards makes a second call a no-op.
        val receiver = this.receiver
        if (receiver != null) {
            unregisterReceiver(receiver)
            this.receiver = null
        }
    }

    /**
     * Replaces any visible quit dialog with a new one; func runs only when the confirm (right)
     * button is pressed, and the cancel button has no listener.
     */
    open fun showQuitDialog(func: () -> Unit) {
        dismissQuitDialog()
        alertDialog = LCAlertDialog.Builder(this).run {
            setTitleRes(R.string.iotadd_quit_add_title)
            setMessageRes(R.string.iotadd_quit_add)
            setLeftButtonRes(R.string.iotadd_quit_cancel, null)
            setRightButtonRes(R.string.iotadd_quit_confirm) { _, _, _ ->
                func()
            }
            create()
        }
        alertDialog?.show(supportFragmentManager, dialogTag)
    }

    protected open fun onBroadcastReceived(context: Context?, intent: Intent?) {}
    protected open fun createIntentFilter(): IntentFilter? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending presenter work so callbacks stop targeting a destroyed screen. The
        // receiver is then unregistered and the screen leaves ActivityStack, so neither leaks.
        presenter?.cancelAllJobs()
        unregisterBroadcast()
        ActivityStack.getInstance().remove(this)
    }

    fun dismissQuitDialog() {
        // Only a dialog that is currently visible is dismissed and dropped; allowing state loss
        // lets this run even after the activity state has been saved.
        if (alertDialog != null && alertDialog!!.isVisible) {
            alertDialog!!.dismissAllowingStateLoss()
            alertDialog = null
        }
    }

    override fun bindView(rootView: View?) {
        super.bindView(rootView)
        initCommonTitle()
        StatusBarUtils.setStatusBar(this, 0, R.id.iotadd_common_title)
        initView(rootView)
    }

    override fun afterViewBind(rootView: View?, savedInstanceState: Bundle?) {
        super.afterViewBind(rootView, savedInstanceState)
        onAfterViewBind(savedInstanceState)
    }

    override fun getRootLayoutId(): Int {
        return getLayoutResId()
    }

    abstract fun getLayoutResId(): Int
    open fun onAfterViewBind(savedInstanceState: Bundle?) {}
    open fun initPresenter() {
        presenter = createPresenter()
    }

    abstract fun createPresenter(): P?
    abstract fun initView(rootView: View?)
    fun initCommonTitle() {
        val commonTitle = this.findViewById<CommonTitle>(R.id.iotadd_common_title)
        commonTitle?.setTitleIcons(R.drawable.mobile_common_title_back, 0, 0)
        commonTitle?.setOnTitleClickListener(this)
    }

    override fun onTitleClick(button: Int) {}
    /**
     * The defaults only log the id or the text and show nothing on screen.
     */
    protected open fun showToastById(messageId: Int) {
        LogUtils.logInt(messageId)
    }

    protected open fun showToastMessage(message: String?) {
        LogUtils.logString(message)
    }

    private inner class AddReceiver : BroadcastReceiver() {
        /**
         * Forwards every broadcast that matches createIntentFilter to this activity's
         * onBroadcastReceived.
         */
        override fun onReceive(context: Context, intent: Intent) {
            onBroadcastReceived(context, intent)
        }
    }
}
