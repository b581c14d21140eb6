/*
 * Shows one login terminal's details and lets the user remove it. The TerminalInfo arrives
 * serialized under "TERMINAL_INFO". onCreate loads it, finds the views, binds the text and shows
 * the delete button only for a terminal whose local flag is false. The confirm dialog's delete
 * action sends the terminal's recodeId to the user provider's deleteTerminals. A MessageHandler
 * gets the outcome: what == 1 toasts, sets RESULT_OK and finishes; anything else shows the error
 * message. The call order in onCreate matters because binding needs both the loaded data and the
 * found views.
 */
package com.mm.android.usermodule.creditTerminal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.base.MessageHandler
import com.mm.android.mobilecommon.dialog.LCAlertDialog
import com.mm.android.mobilecommon.error.ErrorMessageUtil2
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.utils.ScreenUtils
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.unifiedapimodule.ProviderLocator
import com.mm.android.usermodule.R
import com.mm.android.usermodule.entity.TerminalInfo

class CreditTerminalManageDetailActivity : BaseFragmentActivity(),
    CommonTitle.OnTitleClickListener, View.OnClickListener {

    /**
     * These view fields are filled in initViews and read with !!, so any use before initViews
     * throws.
     */
    private var titleBar: CommonTitle? = null
    private var terminal_name: TextView? = null
    private var device_model: TextView? = null
    private var system_ver: TextView? = null
    private var app_ver: TextView? = null
    private var login_address: TextView? = null
    private var next: Button? = null

    /**
     * Holds the handler from the latest deleteTerminal call; each delete replaces it.
     */
    private var messageHandler: MessageHandler? = null

    /**
     * Null when the extra is missing; then the delete button stays hidden and the text fields keep
     * their layout defaults.
     */
    private var terminalInfo: TerminalInfo? = null

    private val terminalList = ArrayList<TerminalInfo>()

    /**
     * The confirm button deletes the current terminalInfo; the cancel button only dismisses the
     * dialog.
     */
    private fun showDeleteConfirm() {
        val msg = getString(R.string.user_settings_manage_mobile_remove_popup)
        this.showAlertDialog(msg, R.string.common_delete, R.string.common_cancel, object : LCAlertDialog.AlertButtonListener {

            override fun onButtonClick(dialog: LCAlertDialog?, which: Int, isChecked: Boolean) {
                deleteTerminal(terminalInfo)
            }
        }, object : LCAlertDialog.AlertButtonListener {

            override fun onButtonClick(dialog: LCAlertDialog?, which: Int, isChecked: Boolean) {
                dialog!!.dismiss()
            }
        })
    }

    /**
     * The dialog is shown through supportFragmentManager with a null tag, and touches outside it
     * do not close it.
     */
    private fun showAlertDialog(
        content: String, confirm: Int, cancel: Int,
        confirmListener: LCAlertDialog.AlertButtonListener,
        cancelListener: LCAlertDialog.AlertButtonListener
    ) {
        val dialog = LCAlertDialog.Builder(this).setTitle(R.string.common_notice).setCancelable(true)
            .setMessage(content).setConfirmButton(confirm, confirmListener)
            .setCancelButton(cancel, cancelListener).setCanceledOnTouchOutside(false).create()
        dialog.setCancelable(false)
        dialog.show(supportFragmentManager, null)
    }

    /**
     * Sends a one-element list with recodeId as text ("" + 42 gives "42"). The !! holds in
     * practice because this is only reached from the delete button, which refreshDetails shows
     * only for a non-null terminalInfo.
     */
    private fun deleteTerminal(terminal: TerminalInfo?) {
        val deleteTerminals = ArrayList<String>()
        deleteTerminals.add("" + terminal!!.recodeId)
        messageHandler = object : MessageHandler() {

            override fun handleMessage(msg: Message) {
                // Skips all UI work once the activity is closing, so a late reply does not touch a
                // dying screen.
                if (this@CreditTerminalManageDetailActivity.isFinishing) {
                    return
                }

                // The progress dialog is dismissed for both outcomes before branching.
                dismissProgressDialog()

                if (msg.what == 1) {
                    showToast(this@CreditTerminalManageDetailActivity.resources.getString(R.string.common_delete_success))
                    // success

                    val intent = Intent()
                    // This is the only place a result is set; leaving any other way keeps the
                    // default RESULT_CANCELED.
                    setResult(Activity.RESULT_OK, intent)
                    this@CreditTerminalManageDetailActivity.finish()
                } else {
                    val obj = msg.obj
                    // Failures whose obj is not a BusinessException show no message; only the
                    // progress dialog goes away.
                    if (obj is BusinessException) {
                        val be = obj as BusinessException
                        showToast(ErrorMessageUtil2.getErrorMessage(be, this@CreditTerminalManageDetailActivity))
                    }
                }
            }
        }
        // The progress dialog opens before the request so the handler's dismissProgressDialog has
        // something to close.
        showProgressDialog(R.layout.common_progressdialog_layout)
        ProviderLocator.getUserProvider().deleteTerminals(deleteTerminals, messageHandler)
    }

    private fun refreshDetails() {
        // Hidden when terminalInfo is null or isLocalTerminalFlag is true; visible only for a
        // non-null terminal without the flag.
        this.setNextButtonVisible(terminalInfo != null && !terminalInfo!!.isLocalTerminalFlag)
        bindTerminalInfo()
    }

    private fun initTitleBar(titleBar: CommonTitle) {
        titleBar.initView(R.drawable.user_module_title_back, 0, R.string.user_settings_manage_mobile_info)
        titleBar.setOnTitleClickListener(this)
    }

    private fun initViews() {
        titleBar = findViewById<CommonTitle>(R.id.title)
        terminal_name = findViewById<TextView>(R.id.creadit_terminal_name_context)
        device_model = findViewById<TextView>(R.id.creadit_terminal_dmodel_context)
        system_ver = findViewById<TextView>(R.id.creadit_terminal_system_version_content)
        app_ver = findViewById<TextView>(R.id.app_version_content)
        login_address = findViewById<TextView>(R.id.login_address_content)
        next = findViewById<Button>(R.id.next_button)
        initTitleBar(titleBar!!)

        next?.setOnClickListener(this)
    }

    override fun onTitleClick(which: Int) {

        // Only which == 0 is handled, and it finishes the activity; every other title click does
        // nothing.
        when (which) {
            0 -> finish()
        }
    }

    fun setNextButtonVisible(visible: Boolean) {

        next!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun loadTerminalInfo() {
        // The nullable cast yields null when the extra is absent; an extra of a different type
        // would throw ClassCastException.
        terminalInfo = this.intent.getSerializableExtra("TERMINAL_INFO") as TerminalInfo?
    }

    fun bindTerminalInfo() {
        val terminal = terminalInfo ?: return
        terminal_name!!.text = terminal.getTerminalName()
        device_model!!.text = terminal.getTerminalModel()
        system_ver!!.setText(terminal.getClientOV())
        app_ver!!.setText(terminal.getClientVersion())
        // The login address row is always hidden; only name, model, OS version and app version are
        // filled.
        login_address!!.setVisibility(View.GONE)

    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.next_button -> showDeleteConfirm()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_module_fragment_credit_terminal_manage_detail)
        loadTerminalInfo()
        initViews()
        refreshDetails()
    }

    override fun onDestroy() {
        ScreenUtils.releaseActivity(this)
        super.onDestroy()
    }
}
