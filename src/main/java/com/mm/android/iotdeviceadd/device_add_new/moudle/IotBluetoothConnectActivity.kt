/*
 * Lets the user pick nearby Bluetooth LE devices found by a scan and connect to them, then either
 * hands the connected ones on for cloud binding or opens a failure screen. Setup runs in three
 * stages: initView registers the Bluetooth state receiver and the list adapter, onPreBind wires
 * the click handlers, and onPostBind fills in the step text, configures BleManager, runs the
 * Bluetooth and location check that starts the scan, and adds the view-model observers. The
 * adapter's list of BleDevice items is the shared state. Each item's check flag and integer status
 * drive the row views, the Next button and which action Next takes. Scan results are appended
 * through scanDevices, and per-device connection states come back from the view model and replace
 * the list.
 */
package com.mm.android.iotdeviceadd.device_add_new.moudle

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.bluetoothble.BleManager
import com.mm.android.iotdeviceadd.bluetoothble.data.BleDevice
import com.mm.android.iotdeviceadd.device_add_new.BindFailed
import com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager
import com.mm.android.iotdeviceadd.device_add_new.IotDeviceAddResult
import com.mm.android.iotdeviceadd.device_add_new.base.BaseViewModelActivity
import com.mm.android.iotdeviceadd.device_add_new.helper.collect
import com.mm.android.iotdeviceadd.device_add_new.helper.gone
import com.mm.android.iotdeviceadd.device_add_new.helper.invisible
import com.mm.android.iotdeviceadd.device_add_new.helper.observeStateWithLoading
import com.mm.android.iotdeviceadd.device_add_new.helper.showWebViewDialog
import com.mm.android.iotdeviceadd.device_add_new.helper.visible
import com.mm.android.iotdeviceadd.dialog.popwindow.PopWindowFactory
import com.mm.android.mobilecommon.base.PermissionCallback
import com.mm.android.mobilecommon.base.adapter.ListAdapterBase
import com.mm.android.mobilecommon.common.ItemViewHolder
import com.mm.android.mobilecommon.common.PermissionHelper
import com.mm.android.mobilecommon.dialog.LCAlertDialog
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.mobilecommon.widget.jazzyviewpager.Util
import org.koin.androidx.viewmodel.ext.android.viewModel

class IotBluetoothConnectActivity :
    BaseViewModelActivity(R.layout.iotadd_ac_bluetooth_connect) {

    /**
     * Both values are read once when the activity is constructed. querySteps may be null; index 0
     * gives the first instructions and index 1 the ones shown after connecting starts.
     */
    private val deviceAddInfo = DeviceAddManager.deviceInfo
    private val querySteps = DeviceAddManager.getConfigSteps()
    /**
     * Set in initView; every other method reads its data, so nothing may use it before initView
     * runs.
     */
    lateinit var adapter: ListAdapterBase<BleDevice>
    /**
     * Holds the Bluetooth-off prompt so stateReceiver can tell whether that prompt is still on
     * screen when Bluetooth turns on.
     */
    private var alertDialog: LCAlertDialog? = null

    private val viewModelLazy: IotBluetoothConnectViewModel by viewModel()

    /**
     * Menu id 0 goes through onBackPressed, so the multi-batch exit confirmation also applies to
     * the title's back icon. Id 2 opens the more-options popup, and other ids are ignored.
     */
    override fun onCommonTitleClick(menuId: Int) {
        when (menuId) {
            0 -> {
                onBackPressed()
            }

            2 -> {
                // 更多按钮
                PopWindowFactory().showMoreOptions(
                    this@IotBluetoothConnectActivity,
                    PopWindowFactory.PopWindowType.OPTION1
                )
            }
        }
    }

    override fun initView(rootView: View) {
        // This right icon is hidden again by showStepInfo once connecting starts.
        findViewById<CommonTitle>(R.id.iotadd_common_title)!!.setIconRight(R.drawable.common_image_nav_moreinfo)
        val intentFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        // The registerReceiver overload with an export flag exists only from API 33, so older
        // versions use the two-argument form. The receiver is unregistered in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stateReceiver, intentFilter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(stateReceiver, intentFilter)
        }
        // The list starts empty; scanBle appends results and the connect-status observer replaces
        // them.
        adapter = DeviceListAdapter(R.layout.iotadd_list_item_bluetooth, ArrayList(), this)
        findViewById<ListView>(R.id.list_device)!!.adapter = adapter
    }

    override fun onPreBind() {
        // Taps are ignored once any item has left status 0, so the selection cannot change during
        // or after connecting.
        findViewById<ListView>(R.id.list_device)!!.setOnItemClickListener { _, _, position, _ ->
            if (hasConnectingDevice()) return@setOnItemClickListener
            // Without batch support every item is cleared first, so the toggle below always turns
            // the tapped item on. Example: if item A is checked and the user taps A, A is cleared,
            // then toggled back to checked, leaving A as the only selection.
            if (!DeviceAddManager.deviceInfo.isSupportBatchAdd) {
                adapter.data.forEach { it.check = false }
            }
            // 最多选择6台设备
            if (checkedCount < 6) {
                adapter.getItem(position).check = !adapter.getItem(position).check
            } else {
                adapter.getItem(position).check = false
            }
            adapter.notifyDataSetChanged()
            updateNextButton()
        }
        // Next has two roles, chosen by isAllIdle. Before any connection it starts connecting the
        // checked devices. After that it ends the flow according to whether any item reached
        // status 3.
        findViewById<TextView>(R.id.next)!!.setOnClickListener {
            if (isAllIdle()) {
                // 未连接
                startConnecting()
                // startConnecting has just marked these items status 1 and cut the list down to
                // them, so this filter still yields the same selection.
                val selected = adapter.data.filter { it.check }
                viewModelLazy.connectDevices(selected)
                showStepInfo()
            } else {
                // The serial numbers come from the view model, not from the list items. If no item
                // has status 3, the batch failure screen opens instead.
                if (successCount > 0) {
                    // 有成功的去云端绑定
                    DeviceAddManager.deliverResult(
                        IotDeviceAddResult(
                            isBatch = true,
                            snList = ArrayList(viewModelLazy.getAddedSns())
                        )
                    )
                } else {
                    // 全部失败
                    startActivity(
                        Intent(
                            this@IotBluetoothConnectActivity,
                            IotBatchBindFailedActivity::class.java
                        )
                    )
                }
            }
        }
    }

    override fun onPostBind(savedInstanceState: Bundle?) {
        loadDeviceIcon()
        // With no steps, or no first step, the layout's own text stays in place and showHelpText
        // is not called.
        querySteps?.getOrNull(0)?.apply {
            findViewById<TextView>(R.id.tv_step_title)!!.text = stepTitle
            findViewById<TextView>(R.id.tv_step_operate)!!.text = stepOperate
            showHelpText(help?.helpUrlTitle)

        }
        findViewById<TextView>(R.id.tv_how_to_reset)!!.setOnClickListener {
            showWebViewDialog(querySteps?.getOrNull(0)?.help?.helpUrl)
        }
        // BleManager is configured here, before checkBluetoothAndLocation, because that check may
        // call scanBle at once when Bluetooth is on and permission is already granted.
        BleManager.instance.init(application)
        BleManager.instance
            .enableLog(true)
            .setReConnectCount(1, 5000)
            .setConnectOverTime(20000)
            .setSplitWriteNum(17)
            .setOperateTimeout(5000)
        checkBluetoothAndLocation()

        // 观察连接状态
        viewModelLazy.getConnectStatus().observeStateWithLoading(this) {
            onSuccess = {
                startActivity(Intent(this@IotBluetoothConnectActivity, IotConnectCloudActivity::class.java))
            }
            onError = {
                startConnecting()
                startActivity(Intent(this@IotBluetoothConnectActivity, IotBindFailedActivity::class.java).apply {
                    putExtra("javaClass", BindFailed.TIMEOUT)
                })
            }
        }

        // Each emitted list replaces the adapter's items. This is how per-device statuses 1, 2 and
        // 3 reach the rows and the Next button.
        viewModelLazy.getConnectStatusState().observeStateWithLoading(this) {
            onSuccess = {
                adapter.replaceData(it)
                adapter.notifyDataSetChanged()
                updateNextButton()
            }
        }

    }

    /**
     * Runs at start, when a settings screen returns with request 291, and when Bluetooth turns on
     * while the prompt is showing. Bluetooth is checked first and the method returns after
     * prompting, so location permission is only requested once Bluetooth is on. A device with no
     * adapter counts as Bluetooth off.
     */
    private fun checkBluetoothAndLocation() {
        if (BluetoothAdapter.getDefaultAdapter()?.isEnabled != true) {
            alertDialog = LCAlertDialog.Builder(this)
                .setTitleRes(R.string.me_tools_dialog_title)
                .setMessageRes(R.string.permisssion_request_bluetooth)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(
                    R.string.go_to_setting,
                    object : LCAlertDialog.AlertButtonListener {
                        override fun onButtonClick(
                            dialog: LCAlertDialog?,
                            which: Int,
                            isChecked: Boolean
                        ) {
                            startActivityForResult(Intent().apply {
                                action = Settings.ACTION_BLUETOOTH_SETTINGS
                            }, 291)
                        }
                    })
                .create().apply {
                    show(supportFragmentManager, "")
                }
            return
        }

        // Fine location is the only permission checked before scanning; once it is granted,
        // directly or through the callback, scanBle starts.
        if (getActivity() == null) return
        val activity = this
        val permissionHelper = PermissionHelper(activity)
        if (permissionHelper.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            scanBle()
        } else {
            permissionHelper.requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                object : PermissionCallback {
                    override fun onPermissionGranted() {
                        scanBle()
                    }

                    // Denial shows a prompt that leads to this app's details page, again with
                    // request 291, so returning from it re-runs the whole check. The true return
                    // value is passed back to PermissionHelper.
                    override fun onPermissionDenied(): Boolean {
                        LCAlertDialog.Builder(activity)
                            .setTitleRes(R.string.mobile_common_permission_apply)
                            .setMessageRes(R.string.permisssion_request_location_bluetooth_message)
                            .setLeftButtonRes(R.string.common_cancel, null)
                            .setRightButtonRes(
                                R.string.go_to_setting,
                                object : LCAlertDialog.AlertButtonListener {
                                    override fun onButtonClick(
                                        dialog: LCAlertDialog?,
                                        which: Int,
                                        isChecked: Boolean
                                    ) {
                                        val intent = Intent()
                                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                        val uri = Uri.fromParts(
                                            "package",
                                            activity.packageName,
                                            null
                                        )
                                        intent.data = uri
                                        activity.startActivityForResult(
                                            intent, 291
                                        )
                                    }
                                })
                            .create().run {
                                show(
                                    activity.supportFragmentManager,
                                    ""
                                )
                            }
                        return true
                    }
                })
        }

    }

    /**
     * A null or empty text hides the link; otherwise the link is shown with that text.
     */
    private fun showHelpText(helpText: String?) {
        findViewById<TextView>(R.id.tv_how_to_reset)!!.text = helpText
        if (TextUtils.isEmpty(helpText)) {
            findViewById<TextView>(R.id.tv_how_to_reset)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_how_to_reset)!!.text = helpText
            findViewById<TextView>(R.id.tv_how_to_reset)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Each callback of the scan flow updates the list. onRetry empties it, hides it behind the
     * progress bar and disables Next. onEmpty reveals the list and hides the progress bar.
     * onSuccess appends the delivered devices to those already listed.
     */
    private fun scanBle() {
        viewModelLazy.scanDevices().collect(this) {
            onRetry = {
                adapter.clearData()
                adapter.notifyDataSetChanged()
                findViewById<ListView>(R.id.list_device)!!.visibility = View.GONE
                findViewById<ProgressBar>(R.id.loading)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.next)!!.isEnabled = false
            }
            onEmpty = {
                findViewById<ListView>(R.id.list_device)!!.visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.loading)!!.visibility = View.GONE
            }
            onSuccess = {
                adapter.addData(it)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Counts the items whose status is 3, the value the rows draw with the success icon.
     */
    private val successCount: Int
        get() = adapter.data.filter { it.status == 3 }.size

    /**
     * Recomputed from the list on every read, so it always matches the current check flags.
     */
    private val checkedCount: Int
        get() = adapter.data.filter { it.check }.size

    /**
     * Kotlin's all returns true for an empty list, so an empty list also counts as idle; Next is
     * only enabled when at least one item is checked.
     */
    private fun isAllIdle() = adapter.data.all { it.status == 0 }

    private val stateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // A missing extra defaults to 0, which is not STATE_ON, so such broadcasts are
                // ignored.
                val extra = intent.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE,
                    0
                )
                if (extra == BluetoothAdapter.STATE_ON) {
                    // The check reruns only while the Bluetooth prompt is on screen, so turning
                    // Bluetooth on at other times does not restart the scan from here.
                    alertDialog?.let {
                        if (it.dialog?.isShowing == true) {
                            checkBluetoothAndLocation()
                        }
                    }
                }
            }
        }
    }

    private fun loadDeviceIcon() {
        // The section icon is scaled to a 120 dp square, with a default icon shown until it loads.
        Glide.with(this)
            .load(deviceAddInfo.sectionIcon)
            .centerCrop()
            .override(Util.dpToPx(resources, 120), Util.dpToPx(resources, 120))
            .placeholder(R.drawable.iot_icon_default)
            .into(findViewById<ImageView>(R.id.iv_device_icon)!!)
    }

    /**
     * Unchecked items are dropped from the list and the checked ones get status 1. The rows then
     * show loading animations, and updateNextButton keeps Next disabled while any checked item is
     * still at status 1.
     */
    private fun startConnecting() {
        val check = adapter.data.filter { it.check }
        check.forEach { it.status = 1 }
        adapter.replaceData(check)
        adapter.notifyDataSetChanged()
        updateNextButton()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            291 -> {
                checkBluetoothAndLocation()
            }
        }
    }

    /**
     * Example: two checked items at statuses 3 and 1 keep Next disabled; once the second becomes
     * 2, Next is enabled.
     */
    private fun updateNextButton() {
        findViewById<TextView>(R.id.next)!!.isEnabled =
            adapter.data.filter { it.check }.isNotEmpty() && !adapter.data.filter { it.check }
                .any { it.status == 1 }
    }

    /**
     * Single-device flows keep the first step's text. Otherwise the second step, if present,
     * replaces it, and the help link and the title's more icon are hidden.
     */
    private fun showStepInfo() {
        if (viewModelLazy.isSingleDevice()) return
        querySteps?.getOrNull(1)?.apply {
            findViewById<TextView>(R.id.tv_step_title)!!.text = stepTitle
            findViewById<TextView>(R.id.tv_step_operate)!!.text = stepOperate
            findViewById<TextView>(R.id.tv_how_to_reset)!!.gone()
            findViewById<CommonTitle>(R.id.iotadd_common_title)!!.setVisibleRight(View.GONE)
        }

    }

    /**
     * An inner class, so each row can read the view model's single-device flag.
     */
    private inner class DeviceListAdapter(layoutId: Int, list: List<BleDevice>, activity: FragmentActivity): ListAdapterBase<BleDevice>(layoutId, list, activity){
        override fun convert(
            holder: ItemViewHolder,
            item: BleDevice,
            position: Int,
            parent: ViewGroup
        ) {
            val tvName = holder.getView(R.id.tv_name) as TextView
            val checkBox = holder.getView(R.id.bluetooth_check_box) as CheckBox
            val ivStatus = holder.getView(R.id.iv_status) as ImageView
            val lottieLoading = holder.getView(R.id.lottie_loading) as LottieAnimationView
            // status
            if (!viewModelLazy.isSingleDevice()) {
                when(item.status) {
                    0 -> {
                        ivStatus.invisible()
                        checkBox.visible()
                        lottieLoading.invisible()
                    }
                    1 -> {
                        ivStatus.invisible()
                        checkBox.gone()
                        // The animation is posted to the view's message queue, so it is set and
                        // started after this bind call returns.
                        lottieLoading.post {
                            playLoadingAnimation(lottieLoading)
                        }
                        lottieLoading.visible()
                    }
                    3 -> {
                        ivStatus.visible()
                        checkBox.gone()
                        lottieLoading.invisible()
                        ivStatus.setImageResource(R.drawable.smart_btn_success)
                    }
                    2 -> {
                        ivStatus.visible()
                        checkBox.gone()
                        lottieLoading.invisible()
                        ivStatus.setImageResource(R.drawable.smart_btn_failed)
                    }
                    else -> {
                        ivStatus.invisible()
                        checkBox.visible()
                        lottieLoading.invisible()
                    }
                }
            }
            tvName.text = item.name
            checkBox.isChecked = item.check
        }

        private fun playLoadingAnimation(view: LottieAnimationView){
            view.setAnimation("loading.json")
            view.playAnimation()
        }

    }

    /**
     * Returns true when any item's status is not 0. The flag, not the labelled return, carries the
     * result, and every item is visited.
     */
    private fun hasConnectingDevice(): Boolean {
        val items = adapter.data
        var connecting = false
        items.forEach{ item ->
            if (item.status != 0) {
                connecting = true
                return@forEach
            }
        }
        return connecting
    }

    /**
     * In multi-batch mode the user must confirm. Confirming calls DeviceAddManager.finish() rather
     * than this activity's finish, and cancelling leaves the screen open.
     */
    override fun onBackPressed() {
        if (viewModelLazy.isMultiBatch()) {
            LCAlertDialog.Builder(this)
                .setTitleRes(R.string.add_device_confrim_to_quit)
                .setMessageRes(R.string.add_device_not_complete_tip)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(
                    R.string.device_manager_exit,
                    object : LCAlertDialog.AlertButtonListener {
                        override fun onButtonClick(
                            dialog: LCAlertDialog?,
                            which: Int,
                            isChecked: Boolean
                        ) {
                            DeviceAddManager.finish()
                        }
                    })
                .create()
                .run {
                    show(supportFragmentManager, "")
                }
        } else {
            finish()
        }
    }

    /**
     * Unregisters the receiver added in initView, then disconnects and releases the BleManager
     * that onPostBind initialised.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(stateReceiver)
        BleManager.instance.disconnectAllDevice()
        BleManager.instance.destroy()
    }
}
