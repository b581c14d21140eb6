/*
 * Serves as step 1 of credit-terminal verification. It chooses its view class from
 * USER_VERIFICATION_TYPE and requests a validation code when tv_open_now is tapped. On success it
 * pushes UserVerificationStep2Fragment into the same R.id.comment container. The account comes
 * from getUserAccount when that is non-empty, otherwise from the user info's email, then its
 * phone; with none of these the tap does nothing. The MessageHandler sends what == 1 on to
 * goToStep2, passes codes 2032 and 2026 to ValidCodeHelper and shows other BusinessExceptions as a
 * toast.
 */
package com.mm.android.usermodule.creditTerminal

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.mm.android.mobilecommon.base.MessageHandler
import com.mm.android.mobilecommon.error.ErrorMessageUtil2
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.utils.StringUtils2
import com.mm.android.mobilecommon.widget.CommonSettingTitle
import com.mm.android.unifiedapimodule.ProviderLocator
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo
import com.mm.android.usermodule.R
import com.mm.android.usermodule.base.presenter.FragmentPresenter
import com.mm.android.usermodule.utils.AccountBindState
import com.mm.android.usermodule.register.UserVerificationStep2Fragment
import com.mm.android.usermodule.widget.ValidCodeHelper

class CreditTerminalManagerStep1Fragment : FragmentPresenter<CreditTerminalManageFragment>(), View.OnClickListener, CommonSettingTitle.OnSettingTitleClickListener {

    /**
     * Arguments must be set before the presenter class is requested or the !! throws;
     * CreditTerminalManageActivity sets them, including the type, right after create.
     */
    override fun getPresenterClass(): Class<out CreditTerminalManageFragment>? {

            val type = this.arguments!!.getInt(
                "USER_VERIFICATION_TYPE", 0
            )

            return CreditTerminalManageFragment.getFragmentClass(type)
        }

    override fun initPresenter() {
        super.initPresenter()
    }

    override fun onSettingTitleClick(which: Int) {
    }

    /**
     * The account kind decides both the first makeType argument (0x40000000 for an email, 0
     * otherwise, paired with 12) and the accountType field. The result replaces
     * USER_VERIFICATION_TYPE in the step-2 bundle.
     */
    fun goToStep2(isGrantingCredit: Boolean, account: String?) {
        val info = UniAccountUniversalInfo()
        val from = AccountBindState.makeType(
            if ((StringUtils2.isEmail(account)))
                0x40000000
            else
                0x00.toInt(),
            12
        )
        info.accountType = if ((StringUtils2.isEmail(account)))
            UniAccountUniversalInfo.AccountType.Email
        else
            UniAccountUniversalInfo.AccountType.Phone
        if (isGrantingCredit) {
            info.usage = UniAccountUniversalInfo.Usage.GrantingCredit
        } else {
            info.usage = UniAccountUniversalInfo.Usage.SMSLogin
        }
        info.account = account

        val fragment = UserVerificationStep2Fragment.newInstance()
        // The step-2 bundle starts from step 1's arguments, so launch extras such as the mode
        // carry over unless they are overwritten below.
        var arguments = this.arguments
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments!!.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", "CN")
        arguments.putSerializable("USER_VERIFICATION_PARAMETER", info)
        arguments.putInt("USER_VERIFICATION_TYPE", from)
        arguments.putBoolean("user_module_is_need_goto_credit_terminal_manage_page", true)

        fragment.arguments = arguments
        // Hides step 1 instead of replacing it and adds step 2 to the back stack, so the
        // activity's back handling pops back to a visible step 1. The four animations are enter,
        // exit, pop-enter and pop-exit. If fragmentManager is null, nothing happens.
        this.fragmentManager?.beginTransaction()
            ?.setCustomAnimations(
                R.anim.user_module_slide_in_right, R.anim
                    .user_module_slide_out_left, R.anim
                    .user_module_slide_left_back_in, R.anim.user_module_slide_right_back_out
            )
            ?.hide(this@CreditTerminalManagerStep1Fragment)
            ?.add(R.id.comment, fragment)
            ?.addToBackStack(null)
            ?.commit()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_open_now -> {
                // When the account from getUserAccount is non-empty, its kind (email or not)
                // chooses between the change-email and change-phone descriptors.
                val userInfo = ProviderLocator.getUserProvider().getUserInfo()
                val account = ProviderLocator.getUserProvider().getUserAccount()
                val info: UniAccountUniversalInfo
                if (!(TextUtils.isEmpty(account))) {
                    if (StringUtils2.isEmail(account))
                        info = UniAccountUniversalInfo.createChangeEmailInfo(
                            account,
                            UniAccountUniversalInfo.Usage.GrantingCredit
                        )
                    else
                        info = UniAccountUniversalInfo.createChangePhoneInfo(
                            account,
                            UniAccountUniversalInfo.Usage.GrantingCredit
                        )
                } else {
                    // Fallback from the user info: an email that isEmail accepts comes first, then
                    // a non-empty phone; with neither, the click returns without sending anything.
                    if ((StringUtils2.isEmail(userInfo.email)))
                        info = UniAccountUniversalInfo.createChangeEmailInfo(
                            userInfo.email,
                            UniAccountUniversalInfo.Usage.GrantingCredit
                        )
                    else
                        info = (if (!(TextUtils.isEmpty(userInfo.phone)))
                            UniAccountUniversalInfo.createChangePhoneInfo(
                                userInfo.phone,
                                UniAccountUniversalInfo.Usage.GrantingCredit
                            )
                        else
                            return)
                }
                submitAccountInfo(info)
            }
        }
    }

    /**
     * Registers this fragment as the click listener for tv_open_now through the presenter's view
     * class.
     */
    override fun bindClickListeners() {
        super.bindClickListeners()
        (presenter as CreditTerminalManageFragment).setOnClickListener(this@CreditTerminalManagerStep1Fragment, R.id.tv_open_now)
    }

    /**
     * Submits the account info and opens the verification step on success.
     */
    private fun submitAccountInfo(info: UniAccountUniversalInfo) {
        // The progress dialog opens before the request so both reply branches can dismiss it.
        showProgressDialog(R.layout.user_module_common_progressdialog_layout)
        ProviderLocator.getUserProvider().sendValidCode(info, object : MessageHandler() {

            override fun handleMessage(msg: Message) {
                // If the fragment has no activity, the finishing check is skipped and handling
                // continues.
                val fragmentActivity = activity
                if (fragmentActivity != null) {
                    if (fragmentActivity!!.isFinishing) {
                        return
                    }
                }
                dismissProgressDialog()
                if (msg.what == 1) {
                    val datas = ProviderLocator.getUserProvider().getUserInfo()
                    val account = ProviderLocator.getUserProvider().getUserAccount()
                    // Picks the text to show: a non-empty account chooses between the user info's
                    // email and phone by account kind; otherwise a non-empty email wins over the
                    // phone. With null user info, toString yields the text "null".
                    var display = ""
                    if (!(TextUtils.isEmpty(account))) {
                        if (StringUtils2.isEmail(account)) display = datas?.email.toString() else display = datas?.phone.toString()
                    } else if (!(TextUtils.isEmpty(datas?.email)))
                        display = datas?.email.toString()
                    else if (!(TextUtils.isEmpty(datas?.phone)))
                        display = datas?.phone.toString()
                    goToStep2(true, display)

                } else {
                    val obj = msg.obj
                    if (obj is BusinessException) {

                        val i = obj.errorCode
                        // These two codes go to ValidCodeHelper with a key chosen by whether the
                        // account is an email; other codes show the mapped message, and failures
                        // that are not BusinessExceptions show nothing.
                        if (i == 2032 || i == 2026) {
                            ValidCodeHelper.showValidCodeError(
                                activity,
                                if ((StringUtils2.isEmail(
                                        ProviderLocator.getUserProvider().getUserAccount()
                                    ))
                                )
                                    "GetValidCodeToEmail"
                                else
                                    "GetValidCodeToPhone"
                            )
                        } else {
                            showToast(ErrorMessageUtil2.getErrorMessage(obj, context))
                        }
                    }
                }
            }

        })
    }

    companion object {

        /**
         * Returns a fragment without arguments; the host activity must set them before it is
         * added.
         */
        fun create(): Fragment {
            return CreditTerminalManagerStep1Fragment()
        }
    }
}
