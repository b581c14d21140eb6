/*
 * Lets the user search the device list by typed text and opens the right screen for a tapped
 * result. A search action, or a device-list event, passes the current text to the presenter's
 * filterDevices, filterIots and filterLocks. updateDeviceList then flattens the three results into
 * dataList, which the adapter displays. Taps come back through the ItemClickListener callbacks,
 * and each one looks up the full entity through the presenter in a main-thread coroutine before
 * routing through ARouter, ActionHelper or the device-settings provider. If the device cache is
 * still refreshing when the user searches, a progress dialog is shown and the list is filled when
 * an update event arrives.
 */
package com.mm.android.devicehomemodule.p_home

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.lc.lib.dispatch.callback.Callback
import com.lc.lib.dispatch.util.ActionHelper
import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper
import com.mm.android.devicehomemodule.R
import com.mm.android.devicehomemodule.adpater.expandable.ChildItem
import com.mm.android.devicehomemodule.adpater.expandable.ExpandableDeviceAdapter
import com.mm.android.devicehomemodule.adpater.expandable.ParentItem
import com.mm.android.devicehomemodule.constract.PlainView
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper
import com.mm.android.devicehomemodule.presenter.DeviceSearchPresenter
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity
import com.mm.android.mobilecommon.common.Constants.DeviceSettingType
import com.mm.android.mobilecommon.device.DeviceUtils
import com.mm.android.mobilecommon.entity.ble.LockBean
import com.mm.android.mobilecommon.entity.device.DHAp
import com.mm.android.mobilecommon.entity.device.DHApLite
import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.entity.device.DHChannelLite
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.entity.device.DHDeviceLite
import com.mm.android.mobilecommon.entity.device.DHIot
import com.mm.android.mobilecommon.entity.rn.StartRNExtendParam
import com.mm.android.mobilecommon.entity.rn.StartRNHomeModule
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2
import com.mm.android.mobilecommon.eventbus.event.BundleEvent
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.unifiedapimodule.ProviderLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeviceSearchActivity : BaseMvpFragmentActivity<DeviceSearchPresenter<PlainView>>(), PlainView, View.OnClickListener, ExpandableDeviceAdapter.ItemClickListener {
    /**
     * Rows shown by the adapter, in display order: each parent row is followed directly by its
     * child rows. updateDeviceList refills this list in place and then notifies the adapter.
     */
    private val dataList = ArrayList<Any>()
    private val adapter = ExpandableDeviceAdapter(dataList)
    /**
     * Assigned in onCreate and used by the search listener to hide the keyboard.
     */
    private lateinit var mInputMethodManager: InputMethodManager

    /**
     * A null access point opens nothing. The ap_id key is left out when apId is empty or equals
     * "-1" in any case; for example, apId "-1" sends only device_id.
     */
    private fun openApSettings(dhAp: DHAp?) {
        if (dhAp == null) {
            return
        }
        val bundle = Bundle()
        bundle.putString("device_id", dhAp.deviceId)
        if (!TextUtils.isEmpty(dhAp.apId) && !"-1".equals(dhAp.apId, ignoreCase = true)){
            bundle.putString("ap_id", dhAp.apId)
        }
        bundle.putInt("DEVICE_SETTING_TYPE_PARAM", DeviceSettingType.DEV_SETTING.ordinal)
        bundle.putInt("request_code", 0)
        val provider = ProviderLocator.getDeviceModuleHelperProvider()
        provider.startDeviceSetting(this,bundle)
    }
    /**
     * Launches the group-control module through its action URL. A progress dialog is shown before
     * the call and dismissed in both the success and failure callbacks.
     */
    private fun openGroupControl(dhIot: DHIot?) {
        if (dhIot == null){
            return
        }
        val startRn = StartRNHomeModule().apply {
            moduleKey = "groupControl"
            productId = "groupControl"
            debug = false
            unpack = true
        }
        val extendParam = StartRNExtendParam().apply {
            deviceId = dhIot.deviceId
            productId = dhIot.productId
            // Normalised so that only a value equal to "1", ignoring case, passes through as "1";
            // any other value, including null, becomes "0".
            groupControlFlg = if ("1".equals(dhIot.groupControlFlg,true)) "1" else "0"
            language = ProviderLocator.getAppProvider().getAppLanguage()
            shareStatus = dhIot.shareStatus
            account = ProviderLocator.getUserProvider().getUserAccount()
        }
        startRn.extendParam = extendParam
        showProgressDialog()
        LogUtils.debug("225650","startRn.getUrl()"+startRn.url)
        ActionHelper.doAction(this, startRn.url, object : Callback<Any> {
            override fun onFail(code: String, message: String) {
                dismissProgressDialog()
                LogUtils.info("225650","onFail(DeviceGroupContentFragment.java:1168)------->>code=${code}     message=${message}")

            }

            override fun onSuccess(result: Any?) {
                dismissProgressDialog()
                LogUtils.info("225650","onSuccess(DeviceGroupContentFragment.java:1162)------->>")
            }
        })
    }
    private fun openDeviceDetail(activity: Activity, dhDevice: DHDevice) {
        ARouter.getInstance().build("/DHDeviceModule/activity/DeviceDetailActivity").withString("device_id",dhDevice.deviceId).navigation(activity)
    }
    /**
     * A null channel opens nothing. The channel UUID is built from the device id, the channel id
     * and 1 for a shared channel or 0 otherwise. IS_VIDEO_ONLINE is always sent as true.
     */
    private fun openChannelPlayer(activity: Activity, dhChannel: DHChannel?) {
        if (dhChannel == null) {
            return
        }
        val bundle = Bundle()
        bundle.putString("CHANNEL_UUID", DeviceUtils.getChannelUuid(dhChannel.deviceId, dhChannel.channelId, if (dhChannel.isShared()) 1 else 0))
        bundle.putBoolean("IS_VIDEO_ONLINE", true)
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).greenChannel().navigation(activity)
    }
    /**
     * Rebuilds dataList in three blocks: locks first, then IoT items, then devices with their
     * children. Each non-empty list hides the empty label, and the label is shown only when all
     * three lists are empty. Example: one device with two channels and one access point gives four
     * rows: parent, channel, channel, access point.
     */
    private fun updateDeviceList(list: List<DHDeviceLite>, listIot: List<DHIot>, listBle: List<LockBean>) {
        dataList.clear()
        if(!listBle.isEmpty()){
            for (lockBean in listBle){
                // A lock is turned into a DHDeviceLite with deviceSN as its deviceId.
                // onDeviceClick recognises these rows by their catalog before any presenter
                // lookup.
                val item1 = DHDeviceLite()
                item1.catalog = lockBean.catalog
                item1.deviceName = lockBean.deviceName
                item1.deviceId = lockBean.deviceSN
                item1.groupName = lockBean.groupName
                val device = ParentItem(item1)
                dataList.add(device)
            }
            findViewById<TextView>(R.id.device_list_no_device_find)!!.visibility = View.GONE
        }
        if(!listIot.isEmpty()){
            for (dhIot in listIot){
                // IoT items are added as they are, not wrapped in ParentItem.
                dataList.add(dhIot)
            }
            findViewById<TextView>(R.id.device_list_no_device_find)!!.visibility = View.GONE
        }
        if(!list.isEmpty()){
            for (item in list){
                val device = ParentItem(item)
                dataList.add(device)
                val channLite = item.channelLites
                // Channel children are added only when the list is non-empty and
                // DeviceUtils.shouldShowChannels allows them. Access-point children below need
                // only a non-empty list.
                if(!channLite.isEmpty() && DeviceUtils.shouldShowChannels(item)){
                    val childList = ArrayList<Any>()
                    for (channel in item.channelLites) {
                        val child = ChildItem(channel)
                        childList.add(child)
                        dataList.add(child)
                    }
                    device.children = childList
                }
                val apLite = item.apLites
                if(!apLite.isEmpty()){
                    val childList = ArrayList<Any>()
                    for (channel in item.apLites) {
                        val child = ChildItem(channel)
                        childList.add(child)
                        dataList.add(child)
                    }
                    // Runs after the channel children are assigned, so when both kinds exist the
                    // rows appear as channels first, then access points.
                    device.addChildren(childList)
                }
            }
            findViewById<TextView>(R.id.device_list_no_device_find)!!.visibility = View.GONE
        }
        if(list.isEmpty() && listIot.isEmpty() && listBle.isEmpty()){
            findViewById<TextView>(R.id.device_list_no_device_find)!!.visibility = View.VISIBLE
        }
        adapter.notifyDataSetChanged()
    }
    companion object {}
    override fun onIotClick(dataInfo: Any?){
        if(dataInfo is DHIot){
            GlobalScope.launch(Dispatchers.Main) {
                // The clicked item is looked up again through the presenter, and that result, not
                // the list item, drives navigation. An item found neither in the cache nor on the
                // cloud opens nothing.
                val iot = presenter.getIotById(dataInfo.deviceId,dataInfo.productId,dataInfo.groupControlFlg) ?: return@launch
                // A group-control product id, matched ignoring case, goes through
                // openGroupControl. Every other product opens a module keyed by its own productId.
                if(iot != null && "PRODUCTID_GROUPCONTROL_CROSS".equals(iot.productId,true)){
                    openGroupControl(iot)
                }else{
                    val startRn = StartRNHomeModule().apply {
                        moduleKey = iot.productId
                        productId = iot.productId
                    }
                    val extendParam = StartRNExtendParam().apply {
                        deviceId = iot.deviceId
                        productId = iot.productId
                        groupControlFlg = if ("1".equals(iot.groupControlFlg,true)) "1" else "0"
                        language = ProviderLocator.getAppProvider().getAppLanguage()
                        shareStatus = iot.shareStatus
                    }
                    startRn.extendParam = extendParam
                    // Two specific product ids go to a native page that receives the device and
                    // product id. Every other product opens its action URL with no callback and no
                    // progress dialog.
                    if (TextUtils.equals(iot.productId, "drc9een6i76ma9js") || TextUtils.equals(iot.productId, "m7hjks0l6u8sgwj0")) {
                        ARouter.getInstance().build("/RobotModule/activity/RobotMiddlePageActivity").withString("device_id",iot.deviceId).withString("product_id",iot.productId).navigation(this@DeviceSearchActivity)
                    } else {
                        ActionHelper.doAction(this@DeviceSearchActivity, startRn.url)
                    }
                }
            }
        }
    }
    /**
     * The lock check comes first and uses only the list item, so lock rows never reach the
     * presenter's getDeviceById lookup.
     */
    override fun onDeviceClick(deviceLite: DHDeviceLite) {
        GlobalScope.launch(Dispatchers.Main) {
            if (DHDevice.DeviceCatalog.BluetoothLock.name.equals(deviceLite.catalog, true)) {
                ARouter.getInstance().build("/BleLockModule/activity/LockMainNActivity").withString("device_id",deviceLite.deviceId).navigation(this@DeviceSearchActivity)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                return@launch
            }
            // A device found neither in the cache nor on the cloud opens nothing.
            val device = presenter.getDeviceById(deviceLite.deviceId) ?: return@launch
            // The first matching branch wins. For example, a device that passes isDeviceDetailType
            // opens detail even if it is also a gateway with channels.
            when {
                DeviceUtils.isDeviceDetailType(device) -> {
                    openDeviceDetail(this@DeviceSearchActivity, device)
                }
                DeviceDataModuleHelper.isGatewayWithChannels(device) -> {
                    // The player opens only when the device has exactly one channel. With zero or
                    // several channels, the tap just sets the soft input mode.
                    if (device.channels.size == 1) {
                        val channel = device.channels[0] as DHChannel
                        openChannelPlayer(this@DeviceSearchActivity, channel)
                    }
                }
                DeviceDataModuleHelper.isAxDevice(device) -> {
                    openDeviceDetail(this@DeviceSearchActivity, device)
                }
                DeviceDataModuleHelper.isGatewayWithoutChannels(device) -> {
                    openDeviceDetail(this@DeviceSearchActivity, device)
                }
                DeviceUtils.isIotDevice(device) || DeviceUtils.isSubDevice(device) -> {
                    // Opens settings for the whole device, passing "-1" as the child id with the
                    // CHANNEL child type.
                    DeviceHomeHelper.startDeviceSettings(this@DeviceSearchActivity,device.deviceId,"-1",DeviceHomeHelper.ChildType.CHANNEL,DeviceSettingType.DEV_SETTING)
                }
                else -> {
                    if (device.channels.size == 1) {
                        val channel = device.channels[0] as DHChannel
                        openChannelPlayer(this@DeviceSearchActivity, channel)
                    }
                }
            }
            // ADJUST_PAN is applied on every click path that finds its device, including the lock
            // path's early return.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
    }
    /**
     * Only the cancel text is handled, and it acts like the back button.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.search_cancel_text -> onBackPressed()
            else -> {}
        }
    }

    /**
     * The layout and the input manager are set before super.onCreate, so anything the base
     * onCreate runs can already find the views and mInputMethodManager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.device_search_activity)
        mInputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        super.onCreate(savedInstanceState)
    }
    /**
     * Base handling runs first, and nothing more happens once the view is no longer active. Any of
     * the four list-change actions re-runs the filters with the current search text and closes the
     * progress dialog that a search may have opened during a refresh.
     */
    override fun onMessageEvent(event: BaseEvent2?) {
        super.onMessageEvent(event)
        if (!isViewActive()) {
            return
        }
        if (event?.action == "event_message_device_deleted" || event?.action == "devicelite_updated_action" || event?.action == BundleEvent.REFRESH_DEVICE_LIST_ACTION
            || event?.action == BundleEvent.UPDATE_DEVICE_LIST_ACTION) {
            dismissProgressDialog()
            updateDeviceList(presenter.filterDevices(findViewById<EditText>(R.id.search_textview)!!.text.toString()),
                presenter.filterIots(findViewById<EditText>(R.id.search_textview)!!.text.toString()),
                presenter.filterLocks(findViewById<EditText>(R.id.search_textview)!!.text.toString()))
        }
    }
    /**
     * Creates the presenter and lets it read the launching intent before the views use it.
     */
    override fun initPresenter() {
        presenter = DeviceSearchPresenter(this)
        presenter.parseIntent(intent)
    }
    /**
     * A channel row opens the player and an access-point row opens AP settings, each after
     * fetching the full entity. A null lookup result opens nothing, and other item types are
     * ignored.
     */
    override fun onChannelClick(dataInfo: Any?) {
        if (dataInfo is DHChannelLite) {
            GlobalScope.launch(Dispatchers.Main) {
                val channel = presenter.getChannelByDeviceId(dataInfo.deviceId, dataInfo.channelId)
                openChannelPlayer(this@DeviceSearchActivity, channel)
            }
        } else if (dataInfo is DHApLite) {
            GlobalScope.launch(Dispatchers.Main) {
                val ap = presenter.getApByDeviceId(dataInfo.deviceId, dataInfo.apId)
                openApSettings(ap)
            }
        }
    }
    override fun initViews() {
        findViewById<TextView>(R.id.search_cancel_text)!!.setOnClickListener(this)
        adapter.setListener(this)
        findViewById<RecyclerView>(R.id.device_search_recyclerview)!!.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.device_search_recyclerview)!!.adapter = adapter
        // Reacts only to IME_ACTION_SEARCH. The keyboard is hidden first, then the results are
        // filled at once, or later by onMessageEvent if the cache is still refreshing.
        findViewById<EditText>(R.id.search_textview)!!.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mInputMethodManager.hideSoftInputFromWindow(view.windowToken,0)
                if(!ProviderLocator.getDeviceCacheManager().isDeviceListRefreshing()){
                    updateDeviceList(presenter.filterDevices(findViewById<EditText>(R.id.search_textview)!!.text.toString()),
                        presenter.filterIots(findViewById<EditText>(R.id.search_textview)!!.text.toString()),
                        presenter.filterLocks(findViewById<EditText>(R.id.search_textview)!!.text.toString()))
                    // Every path returns false, so the action is never reported as consumed.
                    return@setOnEditorActionListener false
                }else {
                    showProgressDialog()
                }
            }

            return@setOnEditorActionListener false
        }
    }
    /**
     * Nothing to load here; the list is filled only by a search or a device-list event.
     */
    override fun initData() {}
}
