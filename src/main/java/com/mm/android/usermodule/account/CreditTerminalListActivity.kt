/*
 * Lists the terminals signed in to the account. The local terminal appears in a fixed header, and
 * all the others appear in a RecyclerView. loadTerminalList shows a progress dialog and asks the
 * user provider for the list; its MessageHandler sorts the results into selectedTerminal and the
 * terminals list, then refreshes the header, the adapter and the delete controls. The delete
 * button, after confirmation, sends the IDs of every listed non-local terminal and reloads the
 * list on success. Tapping a row opens its detail screen with request code 10000, and an OK result
 * reloads the list. Both handlers are cancelled in onDestroy.
 */
package com.mm.android.usermodule.account

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.base.MessageHandler
import com.mm.android.mobilecommon.dialog.LCAlertDialog
import com.mm.android.mobilecommon.error.ErrorMessageUtil2
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.utils.DateUtils
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.unifiedapimodule.ProviderLocator
import com.mm.android.usermodule.R
import com.mm.android.usermodule.creditTerminal.CreditTerminalManageDetailActivity
import com.mm.android.usermodule.entity.TerminalInfo

class CreditTerminalListActivity : BaseFragmentActivity(), CommonTitle.OnTitleClickListener,
    View.OnClickListener {
    /**
     * Replaced on every load; a later load overwrites the earlier handler reference, and only the
     * current one is cancelled in onDestroy.
     */
    private var loadListCallback: MessageHandler? = null
    private var titleBar: CommonTitle? = null
    private var selectedTerminal: TerminalInfo? = null
    private var deleteButton: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var otherTerminalTips: TextView? = null
    private var adapter: CreditTerminalListAdapter? = null
    private var currentDeviceInfo: RelativeLayout? = null
    private var checkedStateIcon: ImageView? = null
    private var terminalNameView: TextView? = null
    private var loginTimeView: TextView? = null
    private var deleteCallback: MessageHandler? = null
    /**
     * Holds only the non-local terminals from the last successful load; it feeds the adapter and
     * supplies the IDs for deletion.
     */
    private val terminals = java.util.ArrayList<TerminalInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_module_activity_credit_terminal_list)
        initViews()
        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10000 is the request code used in onItemClick; a cancelled or failed detail screen
        // leaves the list as it is.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            loadTerminalList()
        }
    }

    private fun initViews() {
        titleBar = findViewById(R.id.title)
        deleteButton = findViewById(R.id.tv_delete)
        otherTerminalTips = findViewById(R.id.tv_other_terminal_tips)
        recyclerView = findViewById(R.id.recycler_view)
        initTitle(titleBar!!)
        initCurrentDeviceViews()
        setupRecyclerView()
        deleteButton?.setOnClickListener(this)
    }

    private fun initTitle(titleBar: CommonTitle?) {
        titleBar!!.initView(R.drawable.user_module_title_back, 0, R.string.user_settings_manage_mobile)
        titleBar.setOnTitleClickListener(this)
    }

    override fun onCommonTitleClick(direct: Int) {
        // Only direct == 0 closes the screen; any other value is ignored.
        if (direct == 0) {
            finish()
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tv_delete) {
            showRemoveOtherDialog()
        }
    }

    private fun initData() {
        loadTerminalList()
        // The tips and delete button start hidden, and the load callback shows them once other
        // terminals exist.
        setTipsVisible(false)
    }

    private fun loadTerminalList() {
        loadListCallback = object : MessageHandler() {
            override fun onHandleMessage(msg: Message) {
                // Results can arrive after the screen starts finishing; returning early skips
                // every view update, including dismissing the progress dialog.
                if (isFinishing) {
                    return
                }
                dismissProgressDialog()
                // what == 1 means success, with obj treated as a List<TerminalInfo>; any other
                // what is reported only when obj is a BusinessException.
                if (msg.what == 1) {
                    val mLoginInfoList =
                        msg.obj as List<TerminalInfo>
                    terminals.clear()
                    for (terminalInfo in mLoginInfoList) {
                        // If several entries are flagged local, the last one wins; if none is, the
                        // previous selectedTerminal stays and is shown again.
                        if (terminalInfo.isLocalTerminalFlag) {
                            setSelectedTerminal(terminalInfo)
                        } else {
                            terminals.add(terminalInfo)
                        }
                    }
                    getAdapter()!!.setNewData(terminals)
                    showCurrentTerminal(getSelectedTerminal())
                    // With one local and three other terminals, terminals.size is 3, so the tips
                    // and delete button appear; with only the local terminal they stay hidden.
                    setTipsVisible(terminals != null && terminals.size > 0)
                } else if (msg.obj is BusinessException) {
                    val be = msg.obj as BusinessException
                    showToast(ErrorMessageUtil2.getErrorMessage(be, this@CreditTerminalListActivity))
                }
            }
        }
        // The progress dialog is shown before the query and dismissed by the handler on both
        // success and failure.
        showProgressDialog(R.layout.common_progressdialog_layout)
        ProviderLocator.getUserProvider().queryTerminalList(loadListCallback)
    }

    fun initCurrentDeviceViews() {
        currentDeviceInfo = findViewById(R.id.current_device_info)
        checkedStateIcon = findViewById(R.id.iv_checked_state)
        terminalNameView = findViewById(R.id.tv_terminal_name)
        loginTimeView = findViewById(R.id.tv_credit_terminal_time)
        currentDeviceInfo?.setOnClickListener { view ->
            onCurrentDeviceClick(view)
        }
    }

    /**
     * Sends the current selectedTerminal, which is null before the first successful load; no
     * request code is given, so returning from this screen does not reload the list.
     */
    private fun onCurrentDeviceClick(view: View) {
        val bundle = Bundle()
        bundle.putSerializable("TERMINAL_INFO", getSelectedTerminal())
        ARouter.getInstance().build("/UserModule/activity/CreditTerminalManageDetailActivity")
            .with(bundle).navigation(this@CreditTerminalListActivity)
    }

    private fun setupRecyclerView() {
        adapter = CreditTerminalListAdapter()
        recyclerView!!.adapter = adapter
        recyclerView!!.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL, false
        )
        recyclerView!!.addItemDecoration(CreditTerminalListAdapter.DividerDecoration(this))
        adapter!!.setOnItemClickListener { _, _, position ->
            onItemClick(
                getAdapter(),
                position
            )
        }
    }

    private fun setTipsVisible(visible: Boolean) {
        otherTerminalTips?.visibility = if (visible) View.VISIBLE else View.GONE
        deleteButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Confirm runs deletion and cancel only dismisses; the dialog is cancelable, but touching
     * outside it does nothing (see showConfirmDialog).
     */
    private fun showRemoveOtherDialog() {
        showConfirmDialog(
            getString(R.string.user_settings_manage_mobile_remove_other_popup),
            R.string.common_delete, R.string.common_cancel,
            { dlg, _, _ -> onRemoveConfirm(dlg) },
            { dlg, _, _ -> onRemoveCancel(dlg) })
    }

    /**
     * Collects the recodeId of every entry in terminals, whatever its isChecked value, so all
     * non-local terminals from the last load are sent.
     */
    private fun deleteSelectedTerminals() {
        val mIds: MutableList<String> = java.util.ArrayList()
        for (item in terminals) {
            mIds.add(item.recodeId.toString())
        }

        deleteCallback = object : MessageHandler() {
            override fun onHandleMessage(msg: Message) {
                if (isFinishing) {
                    return
                }
                dismissProgressDialog()
                if (msg.what == 1) {
                    showToast(resources.getString(R.string.common_delete_success))
                    // A successful delete triggers a full reload instead of removing rows locally,
                    // so the header, list and tips are rebuilt from server data.
                    loadTerminalList()
                } else if (msg.obj is BusinessException) {
                    val be = msg.obj as BusinessException
                    showToast(ErrorMessageUtil2.getErrorMessage(be, this@CreditTerminalListActivity))
                }
            }
        }
        showProgressDialog(R.layout.common_progressdialog_layout)
        ProviderLocator.getUserProvider().deleteTerminals(mIds, deleteCallback)
    }

    private fun onRemoveCancel(dlg: LCAlertDialog) {
        dlg.dismiss()
    }

    private fun onRemoveConfirm(dlg: LCAlertDialog) {
        deleteSelectedTerminals()
    }

    private fun showConfirmDialog(content: String?, confirm: Int, cancel: Int,
                                 confirmListener: LCAlertDialog.AlertButtonListener?, cancelListener: LCAlertDialog.AlertButtonListener?
    ) {
        val dialog = LCAlertDialog.Builder(this)
            .setTitleRes(R.string.common_notice)
            .setCancelable(true)
            .setMessage(content)
            .setRightButtonRes(confirm, confirmListener)
            .setLeftButtonRes(cancel, cancelListener).setShowNeverRemind(false).create()
        dialog.setCancelOnOutside(false)
        dialog.show(supportFragmentManager, null)
    }

    private fun onItemClick(adapter: CreditTerminalListAdapter?, position: Int) {
        // A position at or past the end of the adapter data is logged and ignored, and a null
        // entry at a valid position is also ignored.
        val info: TerminalInfo = if (null != getAdapter()!!.data
            && getAdapter()!!.data.size > position
        ) {
            getAdapter()!!.data[position] ?: return
        } else {
            LogUtils.error("225650", "数组溢出异常界面")
            return
        }
        val mBundle = Bundle()
        mBundle.putSerializable("TERMINAL_INFO", info)
        val intent = Intent(this, CreditTerminalManageDetailActivity::class.java)
        // The TerminalInfo goes in the intent extras; the result comes back to onActivityResult
        // under 10000.
        intent.putExtra("TERMINAL_INFO", info)
        startActivityForResult(intent, 10000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling each handler and clearing its reference keeps queued results from reaching
        // the destroyed activity.
        if (null != deleteCallback) {
            deleteCallback!!.cancel()
            deleteCallback = null
        }
        if (null != loadListCallback) {
            loadListCallback!!.cancel()
            loadListCallback = null
        }
    }

    fun getAdapter(): CreditTerminalListAdapter? {
        return adapter
    }

    fun getSelectedTerminal(): TerminalInfo? {
        return selectedTerminal
    }

    fun setSelectedTerminal(selectedTerminal: TerminalInfo?) {
        this.selectedTerminal = selectedTerminal
    }

    fun showCurrentTerminal(terminal: TerminalInfo?) {
        // A null terminal leaves the header views unchanged.
        if (terminal == null) {
            return
        }
        checkedStateIcon!!.setImageResource(R.drawable.me_setting_zhognduan_icon_phone)
        terminalNameView!!.text = terminal.terminalName
        // loginTime is in milliseconds, and formatDateString takes seconds: 5000 becomes 5.
        loginTimeView!!.text = DateUtils.formatDateString((terminal.loginTime / 1000).toString(), null)
    }

    /**
     * Returns the live list that the adapter and the delete request use, not a copy.
     */
    fun getTerminals(): ArrayList<TerminalInfo> {
        return terminals
    }
}
