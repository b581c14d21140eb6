/*
 * Shows a guide screen for getting a router online, and sends the user to the next setup screen
 * based on results that ConnectNetTipPresenter reports back. Button presses go to the presenter: a
 * connect-state query, or a PPPoE login when a user and password came in the intent. The presenter
 * answers through the ConnectNetTipView callbacks. Each callback rewrites the title, text and
 * retry button through setGuide, shows a toast, calls the presenter again, or starts another
 * activity. pageState comes from the intent extras and advances in onPppoeStateChanged; it picks
 * which failure guide or toast appears.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.p_connect_net_tip

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.business_component.net_router.p_choose_wan_connect.ChooseWanConnectActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_password_verfiy.PasswordVerifyActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_pppoe.PPPoEActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_router_wifi_setting.RouterWifiSettingActivity
import com.mm.android.iotdeviceadd.operator.OperatorDialog
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddActivity
import com.mm.android.mobilecommon.utils.LogUtils
import java.util.regex.Pattern

class ConnectNetTipActivity : IotAddActivity<ConnectNetTipActivity, ConnectNetTipPresenter>(),
    ConnectNetTipView {

    private var titleView: TextView? = null

    private var contentView: TextView? = null

    private var handleButton: TextView? = null

    private var retryButton: TextView? = null
    /**
     * 设置界面内容
     *
     * @param title   提示标题
     * @param content 提示内容
     * @param btnStr  按钮显示文字
     */
    private fun setGuide(title: Int, content: String, btnStr: String) {
        titleView?.setText(title)
        // Rebuilding the spans on every call keeps the operator link working in the new text; only
        // the retry button changes, while the handle button keeps the text set in initView.
        val text = buildClickableContent(content)
        contentView?.text = text
        retryButton?.text = btnStr
    }

    /**
     * Each match of the iotadd_net_operate string in content becomes an underlined link in colour
     * c10 that opens an OperatorDialog; content with no match comes back with no spans.
     */
    private fun buildClickableContent(content: String): SpannableString {
        val text = SpannableString(content)

        val keywordsResArray = intArrayOf(R.string.iotadd_net_operate)
        for (keywordsRes in keywordsResArray) {
            // The resource text is compiled as a regular expression, so any regex metacharacters
            // in it act as pattern syntax, not literal text.
            val pattern = Pattern.compile(resources.getString(keywordsRes))
            val matcher = pattern.matcher(text)
            while (matcher.find()) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match outside
                // the link.
                text.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val view = OperatorDialog(this@ConnectNetTipActivity)
                        view.show()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                        ds.color = resources.getColor(R.color.c10)
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return text
    }

    override fun onNetCheckResult(result: Boolean) {
        // On success the presenter is asked for the connect state, and its answer arrives in
        // onStateResult; on failure the screen resets to the initial guide.
        if (result) {
            presenter?.getConnectState()
        } else {
            setGuide(
                R.string.iotadd_connect_net_title,
                resources.getString(R.string.iotadd_connect_net_tip),
                resources.getString(R.string.iotadd_connect_retry_net)
            )
        }
    }

    override fun onStateResult(result: String) {
        // With both credentials from the intent, the codes go to handleRouterState. Otherwise, for
        // example, "01" asks the presenter for the WAN mode (answered in onWanStateChanged), and
        // "00" or "10" shows a toast chosen by whether pageState is still 1. Unlisted codes do
        // nothing.
        if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(password)) {
            handleRouterState(result);
        } else {
            when (result) {
                "00", "10" -> if (pageState == 1)
                    showToastById(R.string.iotadd_connect_net_error)
                else
                    showToastById(R.string.iotadd_connect_net_auto_obtain_error)
                "01" -> presenter?.getWanMode()
                "02" -> context?.startActivity(
                    Intent(
                        context,
                        RouterWifiSettingActivity::class.java
                    )
                )
                "11" -> setGuide(
                    R.string.iotadd_error_connect_error_title,
                    resources.getString(R.string.iotadd_connect_net_tip),
                    resources.getString(R.string.iotadd_common_retry)
                )
                "12" -> context?.startActivity(Intent(context, PasswordVerifyActivity::class.java))
            }
        }
    }

    override fun onWanStateChanged(result: Int) {
        // Result 1 asks the presenter for the WAN IP and a connection, 2 opens PPPoE setup and 3
        // opens manual WAN choice; any other value does nothing.
        connecting=false
        when (result) {
            1 -> {
                connecting=true
                presenter?.getWanIpAndConnect()
            }
            2 -> {
                startActivity(Intent(this, PPPoEActivity::class.java))
            }
            3 -> startActivity(Intent(context, ChooseWanConnectActivity::class.java))

        }
    }

    override fun onPppoeStateChanged(result: Int) {
        // pageState moves forward one stage per failure: result 1 at stage 1 moves to 2, and
        // result 2 at stage 2 moves to 3. The same result at any other stage only toasts, so
        // result 2 at stage 1 shows the connect-error toast and the stage stays 1.
        when (result) {
            1 -> if (pageState == 1) {
                pageState=2
                setGuide(
                    R.string.iotadd_error_obtain_ip_title,
                    resources.getString(R.string.iotadd_connect_net_tip),
                    resources.getString(R.string.iotadd_common_retry)
                )
            } else {
                showToastById(R.string.iotadd_connect_net_auto_obtain_error)
            }
            2 -> {
                if (pageState == 2) {
                    pageState=3
                    setGuide(
                        R.string.iotadd_error_connect_error_title,
                        resources.getString(R.string.iotadd_connect_net_tip),
                        resources.getString(R.string.iotadd_common_retry)
                    )
                } else
                    showToastById(R.string.iotadd_connect_net_connect_error)
            }
            // Result 3 opens password verification.
            3 -> startActivity(Intent(context, PasswordVerifyActivity::class.java))
        }
    }
    //当前页面的提示阶段(1:初始，2:获取IP失败，3:连接失败)
    private var pageState:Int=1
    /**
     * True only after onWanStateChanged received result 1 and asked the presenter to connect,
     * until the next WAN state result.
     */
    private var connecting:Boolean=false

    /**
     * Used when credentials were passed in: all four failure codes reset to the initial guide
     * rather than toasting, "02" opens the router Wi-Fi settings and "12" opens password
     * verification.
     */
    fun handleRouterState(result: String){
        when (result) {
            "02" -> context?.startActivity(
                Intent(
                    context,
                    RouterWifiSettingActivity::class.java
                )
            )
            "00", "01", "10", "11" -> setGuide(
                R.string.iotadd_connect_net_title,
                resources.getString(R.string.iotadd_connect_net_tip),
                resources.getString(R.string.iotadd_connect_retry_net)
            )
            "12" ->  context?.startActivity(Intent(context, PasswordVerifyActivity::class.java))
        }
    }

    override fun onCloseResult(result: Int) {
        // Only a result of 0 closes this screen; any other value leaves it open.
        if (result == 0) {
            finish()
        }
    }

    override fun onConnectError(e: Throwable) {
        showToastById(R.string.iotadd_connect_net_connect_error)
        // A CommonException is logged with its code and msg; any other throwable is logged with
        // its message.
        if (e is CommonException) {
            LogUtils.logError(TAG, "code=[${e.code}],msg=[${e.msg}]", e);
        }else{
            LogUtils.logError(TAG, e.message, e);
        }

    }

    override fun onNetError(e: Throwable) {
        // A network error resets the screen to the initial guide whatever pageState is.
        setGuide(
            R.string.iotadd_connect_net_title,
            resources.getString(R.string.iotadd_connect_net_tip),
            resources.getString(R.string.iotadd_connect_retry_net)
        )
    }

    override fun getLayoutResId(): Int =
        R.layout.iotadd_ac_net_connect_tip

    override fun createPresenter(): ConnectNetTipPresenter {
        return ConnectNetTipPresenter(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Retry button: without both credentials it asks for the connect state again; with
            // both it retries the PPPoE login. The !! cannot fail, because the emptiness check has
            // already passed.
            R.id.iotadd_guide_operate1
            -> if (TextUtils.isEmpty(user)||TextUtils.isEmpty(password)){
                presenter?.getConnectState()
            }else{
                presenter?.PPPoELogin(user!!,password!!);
            }
            R.id.iotadd_guide_operate2 // btn2--手动配网
            -> startActivity(
                Intent(
                    this,
                    ChooseWanConnectActivity::class.java
                )
            )
        }
    }

    /**
     * Binds the two tip texts and two buttons (operate1 is retry, operate2 is manual setup) and
     * fills in the initial guide, which onAfterViewBind may replace.
     */
    override fun initView(mRootView: View?) {
        titleView = findViewById<TextView>(
            R.id.iotadd_guide_tip1
        )
        contentView = findViewById<TextView>(
            R.id.iotadd_guide_tip2
        )
        handleButton = findViewById<TextView>(
            R.id.iotadd_guide_operate2
        )
        retryButton = findViewById<TextView>(
            R.id.iotadd_guide_operate1
        )
        val tips= resources.getString(R.string.iotadd_connect_net_tip)
        val text = buildClickableContent(tips)
        titleView?.setText(R.string.iotadd_connect_net_title)
        contentView?.text = text
        handleButton?.setText(R.string.iotadd_connect_handle_net)
        retryButton?.setText(R.string.iotadd_connect_retry_net)
        retryButton?.setOnClickListener(this)
        handleButton?.setOnClickListener(this)
        //使Textview中的超链接起作用
        contentView?.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops a tapped link from drawing a coloured background.
        contentView?.setHighlightColor(Color.TRANSPARENT);

    }

    private val TAG = ConnectNetTipActivity::class.java.simpleName
    private var user: String? = null
    private var password: String? = null
    override fun onAfterViewBind(savedInstanceState: Bundle?) {
        super.onAfterViewBind(savedInstanceState)
        // Both stay null when the extras or keys are absent, which sends later state codes through
        // the no-credentials branch.
        user=intent.extras?.getString("user")
        password=intent.extras?.getString("password")
        try {
            // getInt returns 1 when the key is absent; with no extras at all, the !! throws into
            // the catch, and pageState keeps its initial 1.
            pageState=intent.extras!!.getInt("PAGE_STATE",1)
        }catch (e:Exception){}
        // Stages 2 and 3 show their matching failure guides; stage 1 keeps the text from initView.
        if(pageState==2){
            setGuide(
                R.string.iotadd_error_obtain_ip_title,
                resources.getString(R.string.iotadd_connect_net_tip),
                resources.getString(R.string.iotadd_common_retry)
            )
        }
        if(pageState==3){
            setGuide(
                R.string.iotadd_error_connect_error_title,
                resources.getString(R.string.iotadd_connect_net_tip),
                resources.getString(R.string.iotadd_common_retry)
            )
        }
    }



}
