/*
 * Collects a PPPoE account and password, enables the next button only when both are non-empty, and
 * hands them to PPPoEPresenter for verification. The presenter reports back through
 * onVerifyResult. A failure opens OperateResultActivity, while success makes the presenter fetch a
 * state string that handleGuideState maps to the next screen. Errors from either request also open
 * the result page. initView must run first, because it binds the fields, attaches the shared text
 * callback to both inputs and builds the two tip texts with clickable spans.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.p_pppoe

import android.annotation.SuppressLint
import android.content.Intent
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
import com.mm.android.iotdeviceadd.operator.OperatorDialog
import com.mm.android.iotdeviceadd.business_component.net_router.p_choose_wan_connect.ChooseWanConnectActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_connect_net_tip.ConnectNetTipActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_operate_result.OperateResultActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_password_verfiy.PasswordVerifyActivity
import com.mm.android.iotdeviceadd.business_component.net_router.p_router_wifi_setting.RouterWifiSettingActivity
import com.mm.android.iotdeviceadd.common.utils.RegexUtils
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddActivity
import com.mm.android.mobilecommon.widget.ClearEditText
import com.mm.android.mobilecommon.widget.ClearPasswordEditText
import com.mm.android.mobilecommon.widget.CommonTitle
import java.util.regex.Matcher
import java.util.regex.Pattern

class PPPoEActivity : IotAddActivity<PPPoEActivity, PPPoEPresenter>(), PPPoEView {
    private val tag: String = PPPoEActivity::class.java.simpleName
    private var mAccountEt: ClearEditText? = null
    private var mPasswdEt: ClearPasswordEditText? = null
    private var mGoNetConfigTv:TextView? = null
    private var mTvOperateTip:TextView? = null
    private var mNextBtn: TextView? = null

    /**
     * Checked after every edit of either input, through afterTextChanged and onInputChanged. Both
     * fields must hold at least one character.
     */
    private fun canNext() : Boolean{
        val accountNotEmpty = !TextUtils.isEmpty(mAccountEt?.text.toString())
        val passwordNotEmpty = !TextUtils.isEmpty(mPasswdEt?.text.toString())
        return accountNotEmpty && passwordNotEmpty
    }
    /**
     * One callback instance is shared by the account and password fields, so the byte cap and the
     * button update apply to both.
     */
    private val inputChangeCallback = object : ClearEditText.TextChangeCallback {
        override fun onTextChanged(
            editText: EditText?,
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            val strText = s.toString()
            var byteArray = strText.toByteArray(Charsets.UTF_8)
            // The cap is 63 UTF-8 bytes, not characters. 63 ASCII letters pass, but 22 three-byte
            // characters make 66 bytes and trigger the rewrite, which puts in
            // RegexUtils.getInputText's result for 63 and moves the cursor to its end.
            if (byteArray.size > 63) {
                val afterInputStr: String =
                    RegexUtils.getInputText(strText, 63)
                editText?.setText(afterInputStr)
                editText?.setSelection(afterInputStr.length)
            }
        }

        override fun beforeTextChanged(
            editText: EditText?,
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {

        }

        // Runs after every change, including the rewrite above, so the button state follows the
        // final text.
        override fun afterTextChanged(editText: EditText?, s: Editable?) {
            onInputChanged()
        }
    }

    private fun onInputChanged() {
        mNextBtn?.isEnabled = canNext()
    }

    /**
     * Opens the result screen with STATE_RESULT set to 1. It is used both for a failed
     * verification and for any error the presenter reports.
     */
    private fun showResultPage() {
        val bundle: Bundle = Bundle()
        bundle.putInt("STATE_RESULT", 1)
        val intent = Intent()
        intent.setClass(this, OperateResultActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }



    /**
     * Only close code 0 finishes the screen; any other code is ignored.
     */
    override fun onCloseRequested(closeCode: Int) {
        if (closeCode == 0) {
            finish()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.iotadd_ac_pppoe
    }

    override fun showError(error: Throwable) {
        showResultPage()
    }

    /**
     * Receives the string from the presenter's getGuideconfigState. 02 opens router Wi-Fi
     * settings, 12 opens password verification, and 00, 01, 10 and 11 open the connect-net tip
     * screen. Any other value starts nothing and leaves this screen showing.
     */
    override fun handleGuideState(state: String) {
        when (state) {
            "02" -> {
                getContext()?.startActivity(Intent(getContext(), RouterWifiSettingActivity::class.java))
            }
            "12" -> {
                getContext()?.startActivity(Intent(getContext(), PasswordVerifyActivity::class.java))
            }
            "00","01","10","11"->{
                getContext()?.startActivity(Intent(getContext(), ConnectNetTipActivity::class.java))
            }
        }
    }

    override fun onVerifyResult(success: Boolean) {
        if(!success){
            //验证失败 显示结果页
            showResultPage()
        }else{
            // A successful dial leads to a second request, whose result arrives in
            // handleGuideState.
            presenter?.getGuideconfigState()
        }
    }


    /**
     * Paints the common title and the guide title with color iotadd_c54, then offsets the status
     * bar against the common title in the same color. The guide title is looked up inside view, so
     * it is skipped when view is null.
     */
    @SuppressLint("ResourceAsColor")
    fun initTitle(view:View?) {
        val title = findViewById<CommonTitle>(R.id.iotadd_common_title)
        val titleWithIcon = view?.findViewById<ConstraintLayout>(R.id.iotadd_common_guide_title)
        title?.setBackground(getDrawable(com.mm.android.iotdeviceadd.R.color.iotadd_c54))
        titleWithIcon?.setBackground(getDrawable(com.mm.android.iotdeviceadd.R.color.iotadd_c54))
        StatusBarUtils.setStatusBarWithOffset(
            this,
            0,
            R.id.iotadd_common_title,
            com.mm.android.iotdeviceadd.R.color.iotadd_c54
        )

    }
    override fun initView(view: View?) {
        initTitle(view)

        // The button and both inputs must be bound here, because the text callback reads
        // mAccountEt and mPasswdEt through canNext.
        mNextBtn = findViewById<TextView>(R.id.iotadd_pppoe_operate)
        mNextBtn?.setOnClickListener(this)
        mAccountEt = findViewById<ClearEditText>(R.id.iotadd_tv_pppoe_account)
        mAccountEt?.setTextChangeListener(inputChangeCallback)
        mPasswdEt = findViewById<ClearPasswordEditText>(R.id.iotadd_tv_pwd)
        mPasswdEt?.setTextChangeListener(inputChangeCallback)

        mGoNetConfigTv = findViewById<TextView>(R.id.iotadd_ac_connect_tip)

        mTvOperateTip = findViewById<TextView>(R.id.iotadd_tv_operate_tip)

        // The iotadd_net_operate string is compiled as a regular expression. Every match in the
        // operator tip becomes an underlined span in color c10 that opens OperatorDialog when
        // tapped.
        val mOperateTipsSp = SpannableString(resources.getString(R.string.iotadd_connect_input_pppoe_call_operate))
        val mOperateMatcher: Matcher = Pattern.compile(resources.getString(R.string.iotadd_net_operate)).matcher(mOperateTipsSp)
        while (mOperateMatcher.find()) {
            mOperateTipsSp.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    OperatorDialog(this@PPPoEActivity).show()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.setUnderlineText(true)
                    ds.setColor(resources.getColor(com.mm.android.iotdeviceadd.R.color.c10))
                }
            }, mOperateMatcher.start(), mOperateMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Each string id in arr is compiled as a pattern, and every match becomes a span that
        // opens ChooseWanConnectActivity. Adding an id to arr makes that phrase clickable too.
        val mConnectTipsSp = SpannableString(resources.getString(R.string.iotadd_connect_input_pppoe_handle_net_config))
        //可点击跳转的文案
        val arr = intArrayOf(R.string.iotadd_connect_handle_net)
        //使用自定义的规则来匹配
        for (j in arr.indices) {
            val matcher: Matcher =
                Pattern.compile(resources.getString(arr[j])).matcher(mConnectTipsSp)
            while (matcher.find()) {
                mConnectTipsSp.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        this@PPPoEActivity.startActivity(
                            Intent(this@PPPoEActivity, ChooseWanConnectActivity::class.java)
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.setUnderlineText(true)
                        ds.setColor(resources.getColor(com.mm.android.iotdeviceadd.R.color.c10))
                    }
                },
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // The OperatorDialog text goes into mGoNetConfigTv and the ChooseWanConnectActivity text
        // into mTvOperateTip.
        mGoNetConfigTv?.setText(mOperateTipsSp)
        //文字超链接需将TextView的MovementMethod设置为LinkMovementMethod
        mGoNetConfigTv?.movementMethod = LinkMovementMethod.getInstance()
        //为了不让点击后高亮显示
        mGoNetConfigTv?.highlightColor = 0
        mTvOperateTip?.setText(mConnectTipsSp)
        //文字超链接需将TextView的MovementMethod设置为LinkMovementMethod
        mTvOperateTip?.movementMethod = LinkMovementMethod.getInstance()
        //为了不让点击后高亮显示
        mTvOperateTip?.highlightColor = 0
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.iotadd_pppoe_operate -> {
                // Both values are read fresh on each click and sent as they are. The result comes
                // back through onVerifyResult or showError.
                val accountStr = mAccountEt?.text.toString()
                val passwdStr = mPasswdEt?.text.toString()
                presenter?.verifyPPPoEAccount(accountStr, passwdStr)
            }
        }
    }

    override fun createPresenter(): PPPoEPresenter {
        return PPPoEPresenter(this)
    }

}
