/*
 * Shows a single toggle for a device's TLS setting and delegates the logic to a TlsPresenter.
 * createPresenter installs the presenter, and initData passes the launching intent to it.
 * initContentView then asks the presenter for the current state to choose the switch drawable, so
 * it shows the device's real state only if the intent was dispatched first. A click on the switch
 * asks the presenter to toggle. The presenter reports back through showProgressBar, showSwitch,
 * setSwitch and showTimeoutToast, which swap the progress bar and switch and redraw the switch.
 */
package com.mm.android.devicemodule.devicemanager.p_tls

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.mm.android.devicemodule.R
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity
import com.mm.android.devicemodule.devicemanager.constract.ChannelSettingView
import com.mm.android.devicemodule.devicemanager.constract.ControlView
import com.mm.android.devicemodule.devicemanager.constract.PreviewView
import com.mm.android.devicemodule.presenter.TlsPresenter
import com.mm.android.mobilecommon.widget.CommonTitle

class DeviceTlsActivity<T : PreviewView> : BaseManagerFragmentActivity<T>(), CommonTitle.OnTitleClickListener,
    ChannelSettingView, ControlView, View.OnClickListener {
    private lateinit var tlsSwitch: TextView
    private lateinit var progressBar: ProgressBar
    override fun createPresenter() {
        super.createPresenter()
        // The activity passes itself as the ChannelSettingView the presenter drives, and the cast
        // of the presenter to T is unchecked.
        presenter = TlsPresenter(this) as T
    }

    override fun initData() {
        presenter.dispatchIntentData(intent)
    }

    override fun initContentView() {
        super.initContentView()
        // Both lateinit views are assigned here, so a presenter callback arriving earlier would
        // throw UninitializedPropertyAccessException.
        tlsSwitch = findViewById<TextView>(R.id.tls_switch)!!
        progressBar = findViewById<ProgressBar>(R.id.progress_bar)!!
        updateSwitchState(presenter.isTlsEnabled())
        tlsSwitch.setOnClickListener(this)
    }

    override fun createContentView(): View? {
        // Assigns the lateinit title field declared at the end of the class, and returns that same
        // view as the content view.
        title = findViewById<CommonTitle>(R.id.title)!!
        title.init(R.drawable.common_image_nav_back, 0, R.string.device_manager_tls_enable)
        title.setOnTitleClickListener(this)
        return title
    }

    override fun initLayout() {
        setContentView(R.layout.activity_device_tls_config)
    }

    override fun onTitleClick(position: Int) {
        if (position == 0) {
            onBackPressed()
        }
    }

    /**
     * Called when a request finishes: hides the progress bar and shows the switch again.
     */
    override fun showSwitch() {
        progressBar.visibility = View.GONE
        tlsSwitch.visibility = View.VISIBLE
    }

    override fun showProgressBar() {
        // Called when a request starts: shows the progress bar and hides the switch.
        progressBar.visibility = View.VISIBLE
        tlsSwitch.visibility = View.GONE
    }

    override fun setSwitch(isOn: Boolean) {
        updateSwitchState(isOn)
    }

    override fun showText(text: String?) {

    }

    override fun closePage() {
    }

    override fun showTimeoutToast() {
        showToast(R.string.mobile_common_bec_common_timeout)
    }

    private fun updateSwitchState(isOn: Boolean) {
        // For example, isOn true selects switch_btn_on_selector and false selects
        // switch_btn_off_selector.
        val stateResId: Int = if (isOn) {
            R.drawable.switch_btn_on_selector
        } else {
            R.drawable.switch_btn_off_selector
        }
        tlsSwitch.setBackgroundResource(stateResId)
    }

    /**
     * The switch is the only view this activity registers with this listener, so the clicked view
     * is not checked.
     */
    override fun onClick(v: View?) {
        presenter.toggleTls()
    }

    private lateinit var title: CommonTitle
}
