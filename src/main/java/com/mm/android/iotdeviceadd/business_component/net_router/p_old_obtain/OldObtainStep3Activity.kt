/*
 * Drives the third step of the old-router flow, taking the user and password from the intent
 * extras and, when the operate button is pressed, asking the presenter to log in over PPPoE with
 * them. If onResult reports success, it asks the presenter for the guide configuration state. A
 * failed result or onFailure opens ConnectNetTipActivity with the same credentials. onStateChanged
 * maps router state codes to the next screen: the network tip, the password check or Wi-Fi setup.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.p_old_obtain

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.business_component.net_router.p_connect_net_tip.ConnectNetTipActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_password_verfiy.PasswordVerifyActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_router_wifi_setting.RouterWifiSettingActivity
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddActivity

/**
 * @alias 查看旧路由器的宽带账号密码关联获取新路由器
 */
class OldObtainStep3Activity : IotAddActivity<OldObtainStep3Activity, OldObtainPresenter>(),
    OldObtainView {

    private var ivGuide: ImageView? = null
    private var tipTitle: TextView? = null
    private var tipContent: TextView? = null
    private var operateButton: TextView? = null
    /**
     * Both are read from the intent extras in onAfterViewBind, and setCredentials leaves them
     * untouched.
     */
    private var user: String? = null
    private var password: String? = null

    override fun setCredentials(user: String, password: String) {

    }

    override fun onStateChanged(state: String) {
        // Codes not listed here match no branch and leave the page as it is. For example, "02"
        // opens RouterWifiSettingActivity, and "12" opens PasswordVerifyActivity with no
        // credentials attached.
        when (state) {

            // PPPoE拨号超时
            "10" -> {
                openConnectNetTip()
            }
            //PPPoE对端没响应
            "11" -> {
                openConnectNetTip()
            }
            // PPPoE拨号认证失败
            "12" -> {
                context?.startActivity(Intent(context, PasswordVerifyActivity::class.java))
            }

            // 等待IP分配
            "00" -> {
                openConnectNetTip()
            }
            // IP获取失败
            "01" -> {
                openConnectNetTip()
            }
            // IP获取OK，可上网
            "02" -> {
                context?.startActivity(Intent(context, RouterWifiSettingActivity::class.java))
            }
        }
    }

    /**
     * The timeout, no-response, IP-wait, IP-failure and failed-result paths all use this, so each
     * of them carries the same user and password extras.
     */
    private fun openConnectNetTip() {
        //跳转联网提示界面
        val bundle = Bundle()
        bundle.putString("user", user)
        bundle.putString("password", password)
        val intent = Intent()
        intent.setClass(this, ConnectNetTipActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)

    }


    override fun onDialogResult(result: Int) {
        if (result == 0) {
            finish()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.iotadd_ac_old_obtain
    }


    override fun onFailure(e: Throwable) {
        openConnectNetTip()

    }

    override fun onResult(success: Boolean) {
        if (success) {
            val presenter = presenter
            presenter?.getGuideconfigState()
        } else {
            openConnectNetTip()
        }
    }

    override fun initView(rootView: View?) {
        ivGuide = findViewById(R.id.iotadd_guide_iv)
        tipTitle = findViewById(R.id.iotadd_guide_tip1)
        tipContent = findViewById(R.id.iotadd_guide_tip2)
        operateButton = findViewById(R.id.iotadd_guide_operate)
        // The button is enabled at once because this page binds no acknowledgement checkbox.
        operateButton?.isEnabled = true
        operateButton!!.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.iotadd_guide_operate -> {
                val presenter = presenter
                // Reads the fields filled in onAfterViewBind, so the user and password extras must
                // be present by the time the button is pressed.
                presenter?.PPPoELogin(user!!, password!!)
            }
        }
    }

    override fun createPresenter(): OldObtainPresenter {
        return OldObtainPresenter(this)
    }

    override fun onAfterViewBind(savedInstanceState: Bundle?) {
        super.onAfterViewBind(savedInstanceState)
        // These keys match the ones step two puts into its success bundle, which
        // OperateResultActivity forwards here.
        user = intent.extras?.getString("user")
        password = intent.extras?.getString("password")

        ivGuide?.setImageResource(R.drawable.luyouqi_add_huoqusuccess)
        tipTitle?.setText(R.string.iotadd_connect_old_obtain_step3_title)
        operateButton?.setText(R.string.iotadd_add_next)
    }

}
