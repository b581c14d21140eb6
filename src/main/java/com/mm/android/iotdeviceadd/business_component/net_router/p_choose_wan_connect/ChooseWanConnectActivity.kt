/*
 * Lets the user pick how the router's WAN link is set up. Three of the four choices simply open
 * their own setup screens. The automatic choice goes to ChooseWanConnectPresenter, which reports
 * back through onWanStateChanged with a result code or through onConnectError, and each of those
 * opens a follow-up page. The views are looked up in initView, and all four send their clicks to
 * this activity's onClick.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.p_choose_wan_connect

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.business_component.net_router.p_connect_net_tip.ConnectNetTipActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_old_obtain.OldObtainStep1Activity
import com.mm.android.iotdeviceadd.business_component.net_router.p_pppoe.PPPoEActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_router_wifi_setting.RouterWifiSettingActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_static_ip.StaticIpActivity
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddActivity

class ChooseWanConnectActivity : IotAddActivity<ChooseWanConnectActivity, ChooseWanConnectPresenter>(), ChooseWanConnectView {
    private var autoView: TextView? = null
    private var pppoeView: TextView? = null
    private var staticIpView: TextView? = null
    private var oldObtainView: TextView? = null

    /**
     * Only code 0 closes the screen; any other code is ignored.
     */
    override fun onFinishRequested(code: Int) {
        if (code == 0) {
            finish()
        }
    }

    /**
     * The throwable is not inspected, so every failure opens the same tip page as result code 2,
     * with no extras.
     */
    override fun onConnectError(e: Throwable) {
        startActivity(Intent(context, ConnectNetTipActivity::class.java))
    }

    override fun getLayoutResId(): Int {
        return R.layout.iotadd_ac_choose_wan_connect
    }

    /**
     * The codes come from the presenter's polling: 2 opens the tip page and 3 opens the Wi-Fi
     * settings page. For example, when polling times out the presenter returns 1, which falls to
     * the else branch and opens the tip page with PAGE_STATE set to 2.
     */
    override fun onWanStateChanged(s: Int) {
        when (s) {
            2 -> {
                startActivity(Intent(context, ConnectNetTipActivity::class.java))
            }

            3 -> {
                startActivity(Intent(context, RouterWifiSettingActivity::class.java))
            }

            else -> {
                val intent1 = Intent(context, ConnectNetTipActivity::class.java)
                val bundle1 = Bundle()
                bundle1.putInt("PAGE_STATE", 2)
                intent1.putExtras(bundle1)
                startActivity(intent1)
            }

        }
    }

    override fun initView(rootView: View?) {
        autoView = findViewById(R.id.iotadd_tv_auto)
        pppoeView = findViewById(R.id.iotadd_tv_pppoe)
        staticIpView = findViewById(R.id.iotadd_tv_static_ip)
        oldObtainView = findViewById(R.id.iotadd_tv_old_obtain)

        autoView?.setOnClickListener(this)
        pppoeView?.setOnClickListener(this)
        staticIpView?.setOnClickListener(this)
        oldObtainView?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The base handling runs first; a null view gives a null id, which matches no branch.
        super.onClick(v)
        val id = v?.id
        when (id) {
            R.id.iotadd_tv_auto -> {
                presenter?.connectAuto()
            }

            R.id.iotadd_tv_pppoe -> {
                startActivity(Intent(this, PPPoEActivity::class.java))
            }

            R.id.iotadd_tv_static_ip -> {
                startActivity(Intent(this, StaticIpActivity::class.java))
            }

            R.id.iotadd_tv_old_obtain -> {
                startActivity(Intent(this, OldObtainStep1Activity::class.java))
            }

        }
    }

    override fun createPresenter(): ChooseWanConnectPresenter? {
        return ChooseWanConnectPresenter(this)
    }
}
