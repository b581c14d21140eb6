/*
 * Backs a device search screen. It filters cached cameras, BLE locks and IoT items against typed
 * text, and turns a picked result into its full device, AP, channel or IoT object. Each lookup is
 * a suspend function that dismisses the view's popup and then reads the cache on Dispatchers.IO.
 * On a miss it fetches from the server, caches the result and returns it; errors are logged and
 * give null. Loading is hidden afterwards. filterIots reads homePage, which is set only by
 * parseIntent, so the intent must be parsed before searching IoT items.
 */
package com.mm.android.devicehomemodule.presenter

import android.content.Intent
import android.text.TextUtils
import com.mm.android.devicehomemodule.constract.PlainView
import com.mm.android.mobilecommon.base.mvp.BasePresenter
import com.mm.android.mobilecommon.base.mvp.MvpBasePresenter
import com.mm.android.mobilecommon.entity.ble.LockBean
import com.mm.android.mobilecommon.entity.device.DHAp
import com.mm.android.mobilecommon.entity.device.DHApLite
import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.entity.device.DHChannelLite
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.entity.device.DHDeviceLite
import com.mm.android.mobilecommon.entity.device.DHIot
import com.mm.android.mobilecommon.helper.DeviceUtils
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.unifiedapimodule.ProviderLocator
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The view is reached through viewRef.get() with a safe call every time, so view updates are
 * skipped whenever that returns null.
 */
class DeviceSearchPresenter<T : PlainView> (view: T) : MvpBasePresenter<T>(view), BasePresenter {

    companion object {
        private const val TAG = "DeviceSearchPresenter"
        /**
         * Passed as the timeout argument to every server fetch in this class: device, AP, channel
         * and IoT lookups all share it.
         */
        private const val TIMEOUT_MILLIS = 5000
    }

    /**
     * Stays false until parseIntent finds a true "isHomePage" extra; it decides which IoT list
     * filterIots searches.
     */
    private var homePage = false



    // Reads the device from the local cache, falling back to the server and caching the result
    suspend fun getDeviceById(deviceId: String?): DHDevice? {
        // Runs on the caller's context before the switch to IO, so the popup is gone while the
        // lookup is running.
        viewRef.get()?.dismissPopup()
        val dhDevice = withContext(Dispatchers.IO){
            var device = ProviderLocator.getDeviceCacheManager().getDeviceById(deviceId)
            if (device == null) {
                try {
                    // Only a cache miss reaches the server. If saveDevice throws after a
                    // successful fetch, device is already assigned, so the fetched device is still
                    // returned; only the error is logged.
                    device = ProviderLocator.getSaasProvider().getDeviceFromServer(deviceId, TIMEOUT_MILLIS)
                    if (device != null) {
                        ProviderLocator.getDeviceCacheManager().saveDevice(device)
                    }
                } catch (e: Exception) {
                    LogUtils.log(TAG, "deviceDetailsInfoGetByDeviceId error:${e.message}")
                }
            }
            device
        }
        // Runs after withContext returns, back on the caller's dispatcher. It also runs when the
        // result is null, because server errors are caught inside the block.
        viewRef.get()?.hideLoading()
        return dhDevice
    }

    suspend fun getApByDeviceId(deviceId: String?, apId: String?): DHAp? {
        viewRef.get()?.dismissPopup()
        val dhAp = withContext(Dispatchers.IO){
            // The cache is keyed by both ids; on a miss the whole device is fetched, because the
            // server call here returns a device, not a single AP.
            var ap = ProviderLocator.getDeviceCacheManager().getApById(deviceId, apId)
            if (ap == null) {
                try {
                    val device = ProviderLocator.getSaasProvider().getDeviceFromServer(deviceId, TIMEOUT_MILLIS)
                    // A device with no APs is neither cached nor searched, so the result stays
                    // null. A device whose APs hold no matching apId is still cached, and null is
                    // returned.
                    if (device != null && device.aps.isNotEmpty()) {
                        ProviderLocator.getDeviceCacheManager().saveDevice(device)
                        for (candidate in device.aps) {
                            // Kotlin == on strings compares contents and tolerates nulls, so a
                            // null apId matches an AP whose id is also null.
                            if (candidate.apId == apId) {
                                ap = candidate
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.log(TAG, "getApByDeviceId error:${e.message}")
                }
            }
            ap
        }
        viewRef.get()?.hideLoading()
        return dhAp
    }

    suspend fun getChannelByDeviceId(deviceId: String?, channelId: String?): DHChannel? {
        viewRef.get()?.dismissPopup()
        val dhChannel = withContext(Dispatchers.IO){
            var channel = ProviderLocator.getDeviceCacheManager().getChannelById(deviceId, channelId)
            if (channel == null) {
                try {
                    val device = ProviderLocator.getSaasProvider().getDeviceFromServer(deviceId, TIMEOUT_MILLIS)
                    // Same rule as for APs: an empty channel list skips caching, and an unmatched
                    // channelId caches the device but returns null.
                    if (device != null && device.channels.isNotEmpty()) {
                        ProviderLocator.getDeviceCacheManager().saveDevice(device)
                        for (candidate in device.channels) {
                            if (candidate.channelId == channelId) {
                                channel = candidate
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.log(TAG, "getChannelByDeviceId error:${e.message}")
                }
            }
            channel
        }
        viewRef.get()?.hideLoading()
        return dhChannel
    }

    // A device matches by its own name or id, or by the name or id of one of its channels or APs
    fun filterDevices(inputText: String): List<DHDeviceLite> {
        val filteredDevices = ArrayList<DHDeviceLite>()
        // The filter has no IO switch: it runs synchronously on the caller's thread over the
        // cached lite list, and results keep the cache's order.
        viewRef.get()?.hideLoading()
        val fullDevices = ProviderLocator.getDeviceCacheManager().getDeviceLiteList()
        LogUtils.log(TAG, "filterDevicesByInput:${fullDevices.size}")
        for (device in fullDevices) {
            var isAdd = false
            // A name match adds the device at once; isAdd stops the id check from adding it a
            // second time.
            if (!TextUtils.isEmpty(device.deviceName)) {
                // Matching is a lowercase substring test. For example, input "Cam" matches the
                // name "Front camera" because "front camera" contains "cam". Empty input matches
                // every device that has a non-empty name or id.
                if (device.deviceName.lowercase(Locale.getDefault())
                        .contains(inputText.lowercase(Locale.getDefault()))
                ) {
                    filteredDevices.add(device)
                    isAdd = true
                }
            }
            if (!isAdd && !TextUtils.isEmpty(device.deviceId)) {
                if (device.deviceId.lowercase(Locale.getDefault())
                        .contains(inputText.lowercase(Locale.getDefault()))
                ) {
                    filteredDevices.add(device)
                }
            }

            // Channels are searched only for devices that DeviceUtils treats as multi-channel, so
            // a single-channel device is found only by its own name, id or APs.
            if (DeviceUtils.isMultiChannel(device) && device.channelLites != null) {
                for (channel in device.channelLites) {
                    var isAddC = false
                    if (!TextUtils.isEmpty(channel.channelName)) {
                        if (channel.channelName.lowercase(Locale.getDefault())
                                .contains(inputText.lowercase(Locale.getDefault()))
                        ) {
                            isAddC = true
                        }
                    }
                    if (!isAddC && !TextUtils.isEmpty(channel.channelId)) {
                        if (channel.channelId.lowercase(Locale.getDefault())
                                .contains(inputText.lowercase(Locale.getDefault()))
                        ) {
                            isAddC = true
                        }
                    }

                    // contains keeps one entry per device, even when the device and several of its
                    // channels all match.
                    if (isAddC && !filteredDevices.contains(device)) {
                        filteredDevices.add(device)
                    }
                }
            }

            // APs are searched for every device, whatever its channel count, using the same
            // name-then-id order as channels.
            if (device.apLites != null) {
                for (ap in device.apLites) {
                    var isAddAp = false
                    if (!TextUtils.isEmpty(ap.apName)) {
                        if (ap.apName.lowercase(Locale.getDefault())
                                .contains(inputText.lowercase(Locale.getDefault()))
                        ) {
                            isAddAp = true
                        }
                    }
                    if (!isAddAp && !TextUtils.isEmpty(ap.apId)) {
                        if (ap.apId.lowercase(Locale.getDefault())
                                .contains(inputText.lowercase(Locale.getDefault()))
                        ) {
                            isAddAp = true
                        }
                    }

                    if (isAddAp && !filteredDevices.contains(device)) {
                        filteredDevices.add(device)
                    }
                }
            }
        }
        return filteredDevices
    }

    fun filterLocks(inputText: String): List<LockBean> {
        val filteredDevices = ArrayList<LockBean>()
        viewRef.get()?.hideLoading()
        // Locks come from the BLE lock cache, not the device cache, and are matched on name or
        // serial number.
        val fullDevices = ProviderLocator.getBleLockCacheManager().getLockList()
        LogUtils.log(TAG, "filterDevicesByInput:${fullDevices.size}")
        for (device in fullDevices) {
            var isAdd = false
            if (!TextUtils.isEmpty(device.deviceName)) {
                // Uses Locale.ROOT rather than the default locale used by the other filters, so
                // case folding here does not follow locale rules such as the Turkish dotted I.
                if (device.deviceName.lowercase(Locale.ROOT)
                        .contains(inputText.lowercase(Locale.ROOT))
                ) {
                    isAdd = true
                }
            }
            if (!isAdd && !TextUtils.isEmpty(device.deviceSN)) {
                if (device.deviceSN.lowercase(Locale.ROOT)
                        .contains(inputText.lowercase(Locale.ROOT))
                ) {
                    isAdd = true
                }
            }

            if (isAdd) {
                filteredDevices.add(device)
            }
        }
        return filteredDevices
    }

    // Group-controlled IoT devices are matched by name only
    fun filterIots(inputText: String): List<DHIot> {
        val filteredDevices = ArrayList<DHIot>()
        viewRef.get()?.hideLoading()
        // homePage picks the IoT source list; parseIntent must have run for the home-page list to
        // be used.
        val fullDevices =
            if (homePage) {
                ProviderLocator.getDeviceCacheManager().getHomePageIots()
            } else {
                ProviderLocator.getDeviceCacheManager().getIots()
            }
        LogUtils.log(TAG, "filterDevicesByInput:${fullDevices.size}")
        for (device in fullDevices) {
            var isAdd = false
            if (!TextUtils.isEmpty(device.name)) {
                if (device.name.lowercase(Locale.getDefault()).contains(inputText.lowercase(Locale.getDefault()))) {
                    isAdd = true
                }
            }
            // Only a groupControlFlg of exactly "0" turns on the id fallback. For example, a flag
            // "1" with id "abc" and input "ab" is dropped unless its name contains "ab".
            if (!isAdd && device.groupControlFlg.equals("0") && !TextUtils.isEmpty(device.deviceId)) {
                if (device.deviceId.lowercase(Locale.getDefault())
                        .contains(inputText.lowercase(Locale.getDefault()))
                ) {
                    isAdd = true
                }
            }

            if (isAdd) {
                filteredDevices.add(device)
            }
        }
        return filteredDevices
    }

    override fun parseIntent(intent: Intent?) {
        // Calls the BasePresenter version of parseIntent by name, then reads the extra this
        // presenter needs.
        super<BasePresenter>.parseIntent(intent)
        if (intent != null) {
            // A null intent leaves homePage as it was; a missing extra sets it to false.
            homePage = intent.getBooleanExtra("isHomePage", false)
        }
    }

    suspend fun getIotById(deviceId: String?, productId: String?, groupControlFlg: String?): DHIot? {
        viewRef.get()?.dismissPopup()
        val dhIot = withContext(Dispatchers.IO) {
            // The cache is searched by deviceId alone; productId and groupControlFlg are only sent
            // with the server request on a miss.
            var iot = ProviderLocator.getDeviceCacheManager().getIotById(deviceId)
            if (iot == null) {
                try {
                    iot = ProviderLocator.getSaasProvider().getIotFromServer(
                        deviceId,
                        productId,
                        groupControlFlg,
                        TIMEOUT_MILLIS
                    )
                    if (iot != null) {
                        // Saving means a later getIotById with the same deviceId is served from
                        // the cache without a server call.
                        ProviderLocator.getDeviceCacheManager().saveIot(iot)
                    }
                } catch (e: Exception) {
                    LogUtils.log(TAG, "deviceDetailsInfoGetByDeviceId error:${e.message}")
                }
            }
            iot
        }
        viewRef.get()?.hideLoading()
        return dhIot
    }
}
