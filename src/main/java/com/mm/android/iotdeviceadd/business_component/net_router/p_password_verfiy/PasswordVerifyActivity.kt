/*
 * Screen where the user types a device password and has it checked. Every edit re-evaluates
 * whether the verify button is enabled. A click sends the shared add-info's pid and sn, plus the
 * typed text, to the presenter. The presenter answers through onVerifySucceeded, which saves the
 * password into the shared add-info and reports success to the scheduler, or through
 * onVerifyFailed, which shows a toast. A back press, or a dialog result of 0, reports USER_CANCEL
 * to the scheduler and closes the screen. The prompt text has a tappable phrase that opens a
 * reset-help dialog.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.p_password_verfiy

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
import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.dialog.CommonDialogBuilder
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddActivity
import com.mm.android.iotdeviceadd.scheduler.IotLanSchedulerProcessor
import com.mm.android.mobilecommon.widget.ClearEditText
import com.mm.android.mobilecommon.widget.ClearPasswordEditText
import java.util.regex.Pattern

/**
 * 设备密码校验页面
 *
 * @property passwordEditText ClearPasswordEditText
 * @property warmPromptView TextView
 * @property verifyButton TextView
 * @property textChangeListener TextChangeListener
 */
class PasswordVerifyActivity : IotAddActivity<PasswordVerifyActivity, PasswordVerifyPresenter>(), PasswordVerifyView {

    private var passwordEditText: ClearPasswordEditText? = null
    private var warmPromptView: TextView? = null
    private var verifyButton: TextView? = null
    /**
     * One listener instance is registered on the password field in initView, so each edit runs
     * updateButtonState.
     */
    private val textChangeListener = TextChangeListener()

    private inner class TextChangeListener : ClearEditText.TextChangeCallback {
        override fun afterTextChanged(text: EditText?, editable: Editable?) {
            // 文本变化回调,刷新按钮状态
            updateButtonState()
        }

        override fun beforeTextChanged(
            text: EditText?,
            sequence: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun onTextChanged(
            text: EditText?,
            sequence: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            // ignore
        }
    }

    /**
     * 用户取消，Activity销毁
     */
    private fun cancelAndFinish() {
        // The scheduler learns of the cancellation before the activity finishes, so the flow ends
        // with USER_CANCEL instead of no answer; if the scheduler is null, the activity only
        // finishes.
        InstanceManager.getInstance().scheduler?.onFailed(
            CommonException(
                CommonException.ErrorCodeEnum.USER_CANCEL
            )
        )
        finish()
    }

    private fun isPasswordFilled(): Boolean {
        // TextUtils.isEmpty checks only the length, so a password of just spaces counts as filled.
        return !TextUtils.isEmpty(passwordEditText?.text.toString())
    }

    private fun updateButtonState() {
        // This is not called from initView, so until the first edit the button's enabled state is
        // whatever the layout sets.
        verifyButton?.isEnabled = isPasswordFilled()
    }

    private fun buildWarmPromptSpan(): SpannableString {
        val promptMessage =
            SpannableString(resources.getString(R.string.iotadd_connect_warm_prompt_content))
        // Resource IDs whose text becomes a tappable link inside the prompt; adding an ID here
        // links another phrase.
        val contentsId = intArrayOf(
            R.string.iotadd_connect_warm_prompt_content_reset
        )
        for (contentId in contentsId) {
            // 恢复出厂设置文本
            val rstSequence = resources.getString(contentId)
            // 查找字符串
            val matcherRst = Pattern.compile(rstSequence).matcher(promptMessage)
            // Each occurrence gets its own span; if the phrase appears twice in the prompt, both
            // copies open the dialog.
            while (matcherRst.find()) {
                promptMessage.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        CommonDialogBuilder(this@PasswordVerifyActivity)
                            .setTitle(getString(R.string.iotadd_reset_default_setting))
                            .setMessage(getString(R.string.iotadd_reset_router_tip3))
                            .setTips(getString(R.string.iotadd_reset_router_tip2))
                            .setImageRes(R.drawable.luyouqi_img_help)
                            .setButtonText(getString(R.string.iotadd_i_know)).show()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                        // The underline and the color mark the phrase as a link, because
                        // ClickableSpan draws no visible cue of its own beyond what is set here.
                        ds.color = resources.getColor(R.color.c10)
                    }
                }, matcherRst.start(), matcherRst.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return promptMessage
    }

    override fun getLayoutResId(): Int {
        return R.layout.iotadd_ac_verify_pwd
    }

    /**
     * A CommonException supplies its own message; any other Throwable falls back to the generic
     * verify-error string.
     */
    override fun onVerifyFailed(e: Throwable) {
        if (e is CommonException) {
            showToastMessage(e.msg)
        } else {
            showToastById(R.string.iotadd_verify_pwd_error)
        }
    }

    override fun initView(rootView: View?) {
        passwordEditText = findViewById(R.id.iotadd_et_verify_pwd)
        warmPromptView = findViewById(R.id.iotadd_tv_warm_prompt_content)
        verifyButton = findViewById(R.id.iotadd_ac_verify_operate)
        verifyButton?.setOnClickListener(this)
        val warmPromptWording = buildWarmPromptSpan()
        warmPromptView?.text = warmPromptWording
        // Without LinkMovementMethod, the ClickableSpan never receives taps; the transparent
        // highlight removes the tint shown on press.
        warmPromptView?.movementMethod = LinkMovementMethod.getInstance()
        warmPromptView?.highlightColor = Color.TRANSPARENT
        passwordEditText?.setTextChangeListener(textChangeListener)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Leaving by back press also reports USER_CANCEL, the same as the dialog path.
        cancelAndFinish()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.iotadd_ac_verify_operate -> {
                val verifyPwd = passwordEditText?.text.toString()
                // The product ID and serial number come from the shared add-info, not from this
                // screen; the presenter shows loading while the request runs.
                presenter?.verifyPwdBySaaS(
                    InstanceManager.getInstance()?.deviceAddInfo?.pid!!,
                    InstanceManager.getInstance()?.deviceAddInfo?.sn!!,
                    verifyPwd
                )
            }
            else -> {
                // ignore
            }
        }
    }

    override fun onVerifySucceeded() {
        // 验证设备密码成功
        val addInfo = InstanceManager.getInstance().deviceAddInfo
        val passwd = passwordEditText?.text.toString()
        // The password is stored before scheduler.onSuccess runs, so the value is already set when
        // the scheduler moves on.
        addInfo?.password = passwd
        InstanceManager.getInstance().scheduler?.onSuccess()
    }

    override fun onAfterViewBind(savedInstanceState: Bundle?) {
        super.onAfterViewBind(savedInstanceState)
        // This flags the scheduler processor as being in the router flow once the views are bound.
        IotLanSchedulerProcessor.setRouterFlow(true)
    }

    override fun onDialogResult(task: Int) {
        // Only task code 0 cancels the flow; any other code is ignored here.
        if (task == 0) {
            cancelAndFinish()
        }
    }

    override fun createPresenter(): PasswordVerifyPresenter {
        return PasswordVerifyPresenter(this)
    }

}
