/*
 * Lets the user name a group control and choose its devices, then creates it or updates it through
 * IntelligentService. onCreate reads an optional GroupControlInfo from the intent, and initViews
 * fills the name and the device adapter from it. Edits come from three places: the name dialog,
 * the device picker reached through startActivityForResult, and long-press removal, which is
 * offered only for new groups. Each edit marks hasChanges and re-runs updateCompleteButton.
 * Tapping complete sends an update for an existing group or an add for a new one; on success it
 * posts a BundleEvent and finishes.
 */
package com.mm.android.inteligentscene.p_senceedit

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.http.api.async.callback.ApiCallback
import com.mm.android.inteligentscene.R
import com.mm.android.inteligentscene.api.AddGroupControlCross
import com.mm.android.inteligentscene.api.DeviceInfo
import com.mm.android.inteligentscene.api.UpdateGroupControl
import com.mm.android.intelligence.model.IntelligentService
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder
import com.mm.android.mobilecommon.dialog.LCAlertDialog
import com.mm.android.mobilecommon.entity.GroupControlInfo
import com.mm.android.mobilecommon.entity.inteligentscene.IotGroupDeviceInfo
import com.mm.android.mobilecommon.eventbus.event.BundleEvent
import com.mm.android.unifiedapimodule.ProviderLocator
import org.greenrobot.eventbus.EventBus

/**
 * Also listens to global layout changes so it can show or hide the name dialog's list as the
 * window's visible frame changes.
 */
class GroupControlSettingsActivity : BaseFragmentActivity(),
    ViewTreeObserver.OnGlobalLayoutListener,
    View.OnClickListener {
    private var decorView: View? = null
    private var nameView: TextView? = null
    private var addDeviceView: TextView? = null
    private var completeView: TextView? = null
    private var deviceList: RecyclerView? = null
    private var adapter: DeviceListAdapter? = null
    private var nameDialog: ModfySenceNameDialog? = null
    private var removeDialog: RemoveBottomDialog? = null
    private var exitDialog: LCAlertDialog? = null

    /**
     * Set by name confirmation, a non-empty picker result or a removal, and never cleared. While
     * it is true, back shows an exit confirmation instead of leaving.
     */
    private var hasChanges = false
    /**
     * Null means a new group is being created. Non-null means an existing one is edited, which
     * hides the add-device entry and disables long-press removal.
     */
    private var groupInfo: GroupControlInfo? = null

    /**
     * Matched in onActivityResult to recognise the device picker's result.
     */
    private val selectDeviceRequestCode = 20001

    private fun initViews() {
        decorView = window.decorView
        nameView = findViewById(R.id.group_control_name_content)
        addDeviceView = findViewById(R.id.add_device_tv)
        addDeviceView?.setText("+ " + getString(R.string.smart_scene_select_device))
        // Devices can be added only while creating a new group.
        if (groupInfo == null) {
            addDeviceView?.setVisibility(View.VISIBLE)
        } else {
            addDeviceView?.setVisibility(View.GONE)
        }
        completeView = findViewById(R.id.tv_complete)
        completeView?.setOnClickListener(this)
        deviceList = findViewById(R.id.device_list)
        findViewById<View>(R.id.add_device_tv)?.setOnClickListener(this)
        findViewById<View>(R.id.group_control_name_layout)?.setOnClickListener(this)
        findViewById<View>(R.id.title_back)?.setOnClickListener(this)
        if (groupInfo != null) {
            nameView?.text = groupInfo?.name
        }
        initDeviceList()
        // The listener on the parent view drives onGlobalLayout, which needs decorView set earlier
        // in this method.
        findViewById<ViewGroup>(R.id.parent)?.let { parent ->
            val viewTreeObserver = parent.viewTreeObserver
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(this)
            }
        }
        // Must run after initDeviceList, because updateCompleteButton asserts that the adapter's
        // data is non-null.
        updateCompleteButton()
    }

    private fun showExitConfirm() {
        // Any previous dialog is dismissed first, so that only one confirmation is shown.
        dismissExitDialog()
        exitDialog = LCAlertDialog.Builder(this).setMessageRes(R.string.device_manager_not_saved_tip)
            .setTitleRes(R.string.common_notice)
            .setRightButtonRes(R.string.device_manager_exit) { _, _, _ -> finish() }
            .setLeftButtonRes(R.string.common_cancel, null)
            .create()
        exitDialog?.show(supportFragmentManager, "")
    }

    private fun dismissExitDialog() {
        if (exitDialog != null && exitDialog?.isVisible() == true) {
            exitDialog?.dismissAllowingStateLoss()
            exitDialog = null
        }
    }

    private fun readIntentExtras() {
        if (intent.hasExtra("group_control_info")) {
            // If the extra is absent, groupInfo stays null and the screen works in create mode.
            groupInfo = intent.getSerializableExtra("group_control_info") as GroupControlInfo?
        }
    }

    /**
     * Enables complete only when four things hold: the name is non-empty, it is not the
     * placeholder text, the device list is non-empty, and the name differs from the existing
     * group's name. For a new group, groupInfo?.name is null, so the equals check is false and the
     * button is enabled. When editing "Lights" with the name still "Lights", it stays disabled.
     */
    fun updateCompleteButton() {
        val senceName = nameView?.text.toString()
        var isEmpty =
            TextUtils.isEmpty(senceName) || senceName == getString(R.string.smart_scene_please_enter_scene_name)

        if (!isEmpty) {
            // Throws if the adapter or its data is null, so this needs initDeviceList to have run.
            isEmpty =  adapter?.data!!.isEmpty()
        }
        // An existing group whose name is unchanged has nothing to save
        if (!isEmpty) {
            isEmpty = groupInfo?.name.equals(senceName)
                    && senceName != getString(R.string.smart_scene_please_enter_scene_name)
        }
        completeView?.isEnabled = !isEmpty
    }


    /**
     * The dialog is reused, but its listener is rebound on each show so removal targets the device
     * that was long-pressed. The selected option value is ignored. Calling with isShow false
     * asserts that the dialog was created by an earlier show.
     */
    fun showRemoveDialog(isShow: Boolean, dhIot: IotGroupDeviceInfo?) {
        if (isShow) {
            if (removeDialog == null) {
                removeDialog = RemoveBottomDialog()
            }
            removeDialog!!.setOnRemoveOptionListener(object : RemoveBottomDialog.OnRemoveOptionListener { override fun onOptionSelected(option: Int) {
                if (adapter != null) {
                    // The device is removed by equality from the adapter's list, and the button
                    // state is recomputed against the shorter list.
                    adapter!!.data?.remove(dhIot)
                    adapter!!.notifyDataSetChanged()
                    updateCompleteButton()
                    hasChanges = true
                }
            } })
            removeDialog!!.show(supportFragmentManager, "RemoveBottomDialog")
        } else {
            removeDialog!!.dismissAllowingStateLoss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful picker result that carries the device list extra is applied.
        if (requestCode == selectDeviceRequestCode
            && resultCode == Activity.RESULT_OK
            && data != null
            && data.hasExtra("device_list_param")
        ) {
            val newList =
                data.getSerializableExtra("device_list_param") as ArrayList<IotGroupDeviceInfo>
            // An empty selection is ignored, keeping the previous list. A non-empty one replaces
            // the whole list with a copy.
            if (!newList.isEmpty()) {
                adapter?.let {
                    it.setData(ArrayList<IotGroupDeviceInfo?>(newList))
                }
                updateCompleteButton()
                hasChanges = true
            }
        }
    }

    override fun onBackPressed() {
        if (hasChanges) {
            showExitConfirm()
        } else {
            super.onBackPressed()
        }
    }


    override fun onClick(view: View) {
        // Validates the count, builds DeviceInfo entries, then branches to update or add depending
        // on groupInfo.
        if (view.id == R.id.tv_complete) {
            val count: Int = adapter?.data?.size!!
            // For example, 25 devices show the limit toast and send no request. 24 proceeds.
            if (count > 24) {
                showToast(R.string.smart_rules_group_control_device_limit)
                return
            }
            showProgressDialog()
            val list = ArrayList<DeviceInfo>()
            // Takes the existing group's productId, or an empty string when it is missing or a new
            // group is being created.
            val productId: String? =
                if (TextUtils.isEmpty(groupInfo?.productId)) "" else groupInfo?.productId

            // Null entries are skipped. Each remaining device contributes its id, product id and
            // name.
            adapter?.data!!.forEach { device ->
                device?: return@forEach
                list.add(
                    DeviceInfo().apply {
                        this.deviceId = device.deviceId
                        this.productId = device.productId
                        this.name = device.name
                    }
                )
            }

            if (list.isEmpty()) {
                return
            }
            if (productId == null) {
                return
            }
            // Existing group path. It sends the current name and productId with a new empty list
            // rather than the built device list.
            groupInfo?.let { groupInfo ->
                val groupControlId = groupInfo.groupControlId?:return
                IntelligentService.updateGroupControl(
                    groupControlId.toLong(),
                    nameView?.text.toString(),
                    productId,
                    ArrayList(),
                    object : ApiCallback<UpdateGroupControl.ResponseData> {
                        override fun onSuccess(response: UpdateGroupControl.ResponseData) {
                            dismissProgressDialog()
                            showToast(R.string.common_saved)
                            // The local device cache is given the new name before the refresh
                            // event lets other screens reload.
                            ProviderLocator.getDeviceCacheManager().updateDeviceGroup(
                                groupControlId.toLong().toString(),
                                productId,
                                nameView?.text.toString()
                            )
                            val event = BundleEvent(BundleEvent.ACTION_REFRESH_LIST)
                            EventBus.getDefault().post(event)
                            finish()
                        }

                        override fun onFailure(e: Exception) {
                            e.printStackTrace()
                            dismissProgressDialog()
                            showToast(R.string.device_manager_save_failed)
                        }
                    })
                return
            }

            // New group path. It sends the collected device list along with the name.
            IntelligentService.addGroupControl(
                nameView?.text.toString(),
                productId,
                list,
                object : ApiCallback<AddGroupControlCross.ResponseData> {
                    override fun onSuccess(response: AddGroupControlCross.ResponseData) {
                        dismissProgressDialog()
                        showToast(R.string.common_saved)
                        val event = BundleEvent(BundleEvent.ACTION_GROUP_CONTROL_CHANGED)
                        val bundle = Bundle()
                        // Listeners receive the created id, its product id and a "1" marker under
                        // group_control_info.
                        bundle.putString("device_id", "${response.id}")
                        bundle.putString("product_id",response.productId)
                        bundle.putString("group_control_info","1")
                        event.setBundle(bundle)
                        EventBus.getDefault().post(event)
                        finish()
                    }

                    override fun onFailure(e: Exception) {
                        e.printStackTrace()
                        dismissProgressDialog()
                        showToast(R.string.device_manager_save_failed)
                    }
                })
        } else if (view.id == R.id.group_control_name_layout) {
            showModifyNameDialog()
        } else if (view.id == R.id.title_back) {
            onBackPressed()
        } else if (view.id == R.id.add_device_tv) {
            // The picker starts from the current list, and its result replaces the list in
            // onActivityResult.
            val intent = Intent(this, GroupControlSelectDeviceActivity::class.java)
            intent.putExtra("device_list_param", adapter?.data as ArrayList<IotGroupDeviceInfo?>)
            startActivityForResult(intent, selectDeviceRequestCode)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_control_settings)
        readIntentExtras()
        initViews()
    }




    /**
     * Compares the decor view height with the bottom of the visible frame. For example, a height
     * of 2000 and a bottom of 1200 give a difference of 800, which exceeds 260, so the name
     * dialog's list is hidden. A difference of 0 shows it again. When no name dialog exists,
     * nothing happens.
     */
    override fun onGlobalLayout() {
        val screenHeight = decorView!!.height
        val rect = Rect()
        decorView!!.getWindowVisibleDisplayFrame(rect)
        // A visible frame shrunk by more than 260px means the soft keyboard is shown
        if (screenHeight - rect.bottom > 260) {
            if (nameDialog != null) {
                nameDialog!!.setListVisible(false)
            }
        } else {
            if (nameDialog != null) {
                nameDialog!!.setListVisible(true)
            }
        }
    }


    /**
     * Sets up a vertical list with a fixed size. When editing, it is pre-filled with the existing
     * group's devices. The adapter is created here, so later code that asserts the adapter is
     * non-null depends on this call.
     */
    fun initDeviceList() {
        val ms = LinearLayoutManager(this)
        ms.setOrientation(LinearLayoutManager.VERTICAL)
        deviceList!!.layoutManager = ms
        deviceList!!.setHasFixedSize(true)
        adapter = DeviceListAdapter(deviceList!!)
        if (groupInfo != null) {
            adapter!!.setData(groupInfo!!.devices)
        }
        deviceList!!.adapter = adapter
    }


    inner class DeviceListAdapter(view: RecyclerView) :
        BaseRecyclerAdapter<IotGroupDeviceInfo?>(view, R.layout.group_control_device_list_item) {
        /**
         * Shows the device name. A long press offers removal only for new groups, and it returns
         * false so the long click is not reported as consumed.
         */
        override fun bindItem(viewHolder: RecyclerViewHolder, info: IotGroupDeviceInfo?, i: Int) {
            val tvName = viewHolder.findView<TextView>(R.id.device_name)
            tvName.setTextColor(resources.getColor(R.color.c40))
            tvName.text = info?.name
            viewHolder.itemView.setOnLongClickListener { v: View? ->
                if (groupInfo == null) {
                    showRemoveDialog(true, info)
                }
                false
            }
        }

    }

    /**
     * Builds a new dialog on each call, pre-filled with the current name. Confirming sets the
     * name, dismisses the dialog, recomputes the button and marks changes. The chId argument is
     * ignored.
     */
    fun showModifyNameDialog() {
        val callback: ModfySenceNameDialog.NameConfirmListener = object : ModfySenceNameDialog.NameConfirmListener {
            override fun cancel() {
                nameDialog!!.dismissAllowingStateLoss()
            }

            override fun onNameConfirmed(chId: Int, sn: String) {
                nameView!!.text = sn
                nameDialog!!.dismissAllowingStateLoss()
                updateCompleteButton()
                hasChanges = true
            }
        }
        // Stored in a field so that onGlobalLayout can toggle the dialog's list and the callbacks
        // can dismiss it.
        nameDialog = ModfySenceNameDialog(
            callback,
            R.string.device_add_info,
            R.string.device_modify_sn_content, nameView!!.text.toString(), true
        )
        nameDialog!!.show(supportFragmentManager, "UploadDeviceLogDialog")
    }
}
