/*
 * Collects a static IPv4 setup (address, subnet mask, gateway, first DNS and an optional spare
 * DNS), checks it and hands it to StaticIPPresenter for verification. One shared text watcher
 * enables the submit button only while the four required fields are non-empty. On click, the
 * fields are checked in a fixed order, and the first failure shows a toast and stops. A false
 * verification or any error opens OperateResultActivity. A true verification asks the presenter
 * for the guide config state, and onRouterState maps a two-character state code to the next
 * screen.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.p_static_ip

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lc.base.util.StatusBarUtils
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.business_component.net_router.p_choose_wan_connect.ChooseWanConnectActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_connect_net_tip.ConnectNetTipActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_operate_result.OperateResultActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_password_verfiy.PasswordVerifyActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_router_wifi_setting.RouterWifiSettingActivity
import com.mm.android.iotdeviceadd.common.utils.RegexUtils
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddActivity
import com.mm.android.mobilecommon.widget.ClearEditText
import com.mm.android.mobilecommon.widget.CommonTitle
import java.util.regex.Pattern

/**
 * 静态IP配置
 */
class StaticIpActivity : IotAddActivity<StaticIpActivity, StaticIPPresenter>(), StaticIpView {

    private var etIp: ClearEditText? = null
    private var etSubnetMask: ClearEditText? = null
    private var etDefaultGateway: ClearEditText? = null
    private var etFirstDns: ClearEditText? = null
    private var etSpareDns: ClearEditText? = null
    private var operateButton: TextView? = null
    private var operateTipView: TextView? = null

    /**
     * One watcher instance is registered on the four required fields, and only afterTextChanged
     * does work, so every edit re-evaluates the button. The spare DNS field is not registered, so
     * it never affects the button.
     */
    private val textWatcher: ClearEditText.TextChangeCallback = object : ClearEditText.TextChangeCallback {
        override fun onTextChanged(text: EditText?, s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun beforeTextChanged(text: EditText?, s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(text: EditText?, s: Editable?) {
            updateButtonState()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.iotadd_ac_static_ip
    }

    override fun createPresenter(): StaticIPPresenter? {
        return StaticIPPresenter(this)
    }

    /**
     * Only request code 0 closes this screen; any other code is ignored.
     */
    override fun onCloseRequest(requestCode: Int) {
        if (requestCode == 0) {
            finish()
        }
    }

    /**
     * "00", "01", "10" and "11" all lead to the connect tip, "02" to the router Wi-Fi setting and
     * "12" to password verification. Any other code leaves the user here, and nothing starts if
     * context is null.
     */
    override fun onRouterState(state: String) {
        when (state) {
            "00", "01", "10", "11" -> context?.startActivity(Intent(context, ConnectNetTipActivity::class.java))
            "02" -> context?.startActivity(Intent(context, RouterWifiSettingActivity::class.java))
            "12" -> context?.startActivity(Intent(context, PasswordVerifyActivity::class.java))
            else -> {}
        }
    }

    /**
     * Paints the title bar, the guide title inside the given view and the status bar with the same
     * color, so they read as one band.
     */
    @SuppressLint("ResourceAsColor")
    fun initTitle(view: View?) {
        findViewById<CommonTitle>(R.id.iotadd_common_title)
            ?.background = getDrawable(R.color.iotadd_c54)
        view?.findViewById<ConstraintLayout>(R.id.iotadd_common_guide_title)
            ?.background = getDrawable(R.color.iotadd_c54)
        StatusBarUtils.setStatusBarWithOffset(this,
            0,
            R.id.iotadd_common_title,
            R.color.iotadd_c54)
    }

    /**
     * Finds the views, wires the button click and the text watcher, and builds the tip. The button
     * keeps its layout-defined enabled state until the first edit triggers updateButtonState.
     */
    override fun initView(view: View?) {
        initTitle(view)
        etIp = findViewById(R.id.iotadd_tv_ip)
        etSubnetMask = findViewById(R.id.iotadd_tv_subnet_mask)
        etDefaultGateway = findViewById(R.id.iotadd_tv_default_gateway)
        etFirstDns = findViewById(R.id.iotadd_tv_first_dns)
        etSpareDns = findViewById(R.id.iotadd_tv_spare_dns)
        operateButton = findViewById(R.id.iotadd_static_ip_operate)
        operateButton?.setOnClickListener(this)
        etIp?.setTextChangeListener(textWatcher)
        etSubnetMask?.setTextChangeListener(textWatcher)
        etDefaultGateway?.setTextChangeListener(textWatcher)
        etFirstDns?.setTextChangeListener(textWatcher)
        operateTipView = findViewById(R.id.iotadd_tv_operate_tip)
        operateTipView?.run {
            text = buildTipText()
            // LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
            // highlight stops the tapped phrase from being tinted.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        view?.let {
            when (it.id) {
                R.id.iotadd_static_ip_operate -> {
                    val ip = etIp?.text.toString()
                    val subnetMask = etSubnetMask?.text.toString()
                    val gateway = etDefaultGateway?.text.toString()
                    val firstDns = etFirstDns?.text.toString()
                    val spareDns = etSpareDns?.text.toString()
                    // The order matters because only the first problem is reported: IP, mask,
                    // gateway, same segment, first DNS, then spare DNS. The same-segment check
                    // sits after the three format checks, so it only ever sees well-formed
                    // addresses.
                    if (TextUtils.isEmpty(ip) || !RegexUtils.filterIpv4(ip)) {
                        showToastById(R.string.iotadd_connect_static_ip_ip_tip)
                        return
                    } else if (TextUtils.isEmpty(subnetMask) || !RegexUtils.filterIpv4(subnetMask)) {
                        showToastById(R.string.iotadd_connect_static_ip_mask_tip)
                        return
                    } else if (TextUtils.isEmpty(gateway) || !RegexUtils.filterIpv4(gateway)) {
                        showToastById(R.string.iotadd_connect_static_ip_gateway_tip)
                        return
                    } else if (!RegexUtils.checkSameSegment(ip, gateway, subnetMask)) {
                        showToastById(R.string.iotadd_connect_static_ip_keep_same_segment_tip)
                        return
                    } else if (TextUtils.isEmpty(firstDns) || !RegexUtils.filterIpv4(firstDns)) {
                        showToastById(R.string.iotadd_connect_static_ip_first_dns_tip)
                        return
                    } else if (!TextUtils.isEmpty(spareDns) && !RegexUtils.filterIpv4(spareDns)) {
                        showToastById(R.string.iotadd_connect_static_ip_spare_dns_tip)
                        return
                    }
                    // Reached only when every check above passed; the spare DNS may be an empty
                    // string.
                    presenter?.verifyIpLogin(ip, subnetMask, gateway, firstDns, spareDns)
                }
            }
        }
    }

    /**
     * Tests presence only, not format, since onClick does the format checks. It gives true only
     * when IP, mask, gateway and first DNS all hold text.
     */
    private fun isInputComplete(): Boolean {
        return !(TextUtils.isEmpty(etIp?.text.toString())
                || TextUtils.isEmpty(etSubnetMask?.text.toString())
                || TextUtils.isEmpty(etDefaultGateway?.text.toString())
                || TextUtils.isEmpty(etFirstDns?.text.toString())
                )
    }

    private fun updateButtonState() {
        operateButton?.isEnabled = isInputComplete()
    }
    /**
     * A false result goes straight to the result screen; true continues by requesting the guide
     * config state.
     */
    override fun onVerifyResult(verifyResult: Boolean) {
        if (!verifyResult) {
            gotoOperateResult()
        } else {
            presenter?.getGuideconfigState()
        }
    }

    /**
     * Any error leads to the same result screen as a failed verification.
     */
    override fun onError(throwable: Throwable) {
        gotoOperateResult()
    }

    /**
     * The handle-net string is compiled as a pattern and searched in the tip text. Every match
     * becomes an underlined, c10-colored link that opens ChooseWanConnectActivity, and the rest of
     * the text stays plain.
     */
    private fun buildTipText(): SpannableString {
        val tipText = SpannableString(resources.getString(R.string.iotadd_connect_input_static_ip_handle_net_config))
        Pattern.compile(resources.getString(R.string.iotadd_connect_handle_net)).matcher(tipText).run {
            while (find()) {
                tipText.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        startActivity(Intent(this@StaticIpActivity, ChooseWanConnectActivity::class.java))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true //显示下划线
                        ds.setColor(this@StaticIpActivity.resources.getColor(R.color.c10)) //设置文字颜色
                    }
                }, start(), end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return tipText
    }

    private fun gotoOperateResult() {
        val bundle = Bundle()
        // Both failure paths pass the same value, 2, under STATE_RESULT to OperateResultActivity.
        bundle.putInt("STATE_RESULT", 2)
        val intent = Intent()
        intent.setClass(this, OperateResultActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }
}
