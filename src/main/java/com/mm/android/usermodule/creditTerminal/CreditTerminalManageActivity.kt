/*
 * Runs a credit-terminal verification flow inside the single container R.id.comment and picks the
 * first screen from the launch extras. Callers launch it through start, which packs the type,
 * account and mode into extras and expects a result. On a fresh create, showInitialFragment reads
 * those extras back. When the base type is 12, it goes straight to the step-2 verification
 * fragment, filling in the account from the logged-in user if needed; otherwise it shows the
 * step-1 fragment. Back presses pop fragments until one entry is left, then finish.
 */
package com.mm.android.usermodule.creditTerminal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.utils.ScreenUtils
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.StringUtils2
import com.mm.android.unifiedapimodule.ProviderLocator
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo
import com.mm.android.usermodule.R
import com.mm.android.usermodule.utils.AccountBindState
import com.mm.android.usermodule.register.UserVerificationStep2Fragment

class CreditTerminalManageActivity : BaseFragmentActivity() {

    /**
     * Reads the extras that start writes; the !! means the activity must be launched with extras
     * or this throws.
     */
    private fun showInitialFragment() {

        var fragment: Fragment? = null

        val type = intent.extras!!.getInt(
            "USER_VERIFICATION_TYPE", 0
        )
        val mode = intent.extras!!.getBoolean("USER_VERIFICATION_USER_MODE", false)
        // getString with a default returns "" both when the key is missing and when start stored a
        // null account.
        var account: String? =
            intent.extras!!.getString("USER_VERIFICATION_USER_NAME", "")
        LogUtils.log("225650", "account$account")

        // 12: verification for granting credit
        if (AccountBindState.getBaseType(type) == 12) {
            // Fallback when no account came in: a non-empty email wins over the phone; if neither
            // is set, the empty account is passed on unchanged.
            if (TextUtils.isEmpty(account) && ProviderLocator.getUserProvider().isLogin()) {
                if (!TextUtils.isEmpty(ProviderLocator.getUserProvider().getUserInfo().email)) {
                    account = ProviderLocator.getUserProvider().getUserInfo().email
                } else if (!TextUtils.isEmpty(ProviderLocator.getUserProvider().getUserInfo().phone)) {
                    account = ProviderLocator.getUserProvider().getUserInfo().phone
                }
            }
            LogUtils.log("225650", "account=====$account")
            fragment = createStep2Fragment(true, account, mode)
        } else {
            // The step-1 fragment receives the launch extras, including USER_VERIFICATION_TYPE,
            // which its getPresenterClass reads to choose its view class.
            var arguments = intent.extras
            if (arguments == null) {
                arguments = Bundle()
            }
            fragment = CreditTerminalManagerStep1Fragment.create()
            arguments!!.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", "CN")
            arguments.putInt("USER_FIND_BACK_TYPE", 0)
            fragment.arguments = arguments
        }
        if (fragment == null) {
            finish()
            return
        }

        // The first fragment goes on the back stack, so the count is 1 right after launch;
        // onBackPressed relies on that count to finish instead of popping to an empty container.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.comment, fragment!!)
            .addToBackStack(null)
            .commit()
    }

    /**
     * An account that StringUtils2.isEmail accepts becomes Email; anything else is treated as
     * Phone. The bundle starts from the intent's extras and adds the verification descriptor, the
     * mode and the flag asking to go on to the credit terminal manage page.
     */
    fun createStep2Fragment(
        isGrantingCredit: Boolean,
        account: String?,
        mode: Boolean
    ): Fragment {
        val info = UniAccountUniversalInfo()
        info.accountType = if (StringUtils2.isEmail(account))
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
        var arguments = intent.extras
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments!!.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", "CN")
        arguments.putSerializable("USER_VERIFICATION_PARAMETER", info)
        arguments.putBoolean("USER_VERIFICATION_USER_MODE", mode)
        arguments.putBoolean("user_module_is_need_goto_credit_terminal_manage_page", true)
        fragment.arguments = arguments

        return fragment
    }

    override fun onBackPressed() {
        // With two or more entries, for example after step 1 has pushed step 2, popping returns to
        // the previous step; with one entry, the activity closes.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_module_user_verification_activity)
        // Runs only on first creation; after a recreation the fragment manager restores the
        // earlier fragments, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            showInitialFragment()
        }
    }

    override fun onDestroy() {
        ScreenUtils.releaseActivity(this)
        super.onDestroy()
    }

    companion object {

        /**
         * Starts the activity for a result so the caller sees the outcome under requestCode; type
         * goes through AccountBindState.getBaseType before the comparison with 12.
         */
        fun start(
            activity: Activity, type: Int, account: String?,
            requestCode: Int, mode: Boolean
        ) {
            val intent = Intent(activity, CreditTerminalManageActivity::class.java)

            intent.putExtra("USER_VERIFICATION_TYPE", type)
            intent.putExtra("USER_VERIFICATION_USER_NAME", account)
            intent.putExtra("USER_VERIFICATION_USER_MODE", mode)
            activity.startActivityForResult(intent, requestCode)
        }
    }

}
