/*
 * Turns clicks on the TLS switch into device setting requests and keeps the shown state in step.
 * dispatchIntentData reads the "device_id" extra and looks that device up in the device cache.
 * Both isTlsEnabled and toggleTls read the cached device's flag and treat a missing device as off.
 * toggleTls sends the inverted flag through DeviceSettingModel with a handler tied to the view. On
 * success it writes the new flag into the device object and the cache.
 */
package com.mm.android.devicemodule.presenter

import android.content.Intent
import android.os.Message
import com.mm.android.devicemodule.devicemanager.constract.ChannelSettingView
import com.mm.android.devicemodule.devicemanager.constract.PreviewView
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel
import com.mm.android.mobilecommon.base.LifecycleHandler
import com.mm.android.mobilecommon.base.mvp.AbstractPresenter
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.unifiedapimodule.ProviderLocator

class TlsPresenter<T : ChannelSettingView>(view: T) : AbstractPresenter<T>(view), PreviewView {
    private val tlsModel: DeviceSettingModel = DeviceSettingModel()

    private var deviceId: String? = null
    private var device: DHDevice? = null

    /**
     * Both fields stay null when the intent or its extras are null, so refresh then sends a null
     * id and isTlsEnabled reports false.
     */
    override fun dispatchIntentData(intent: Intent?) {
        // Both supertypes declare dispatchIntentData, so Kotlin needs the explicit
        // super<PreviewView> to choose which implementation runs.
        super<PreviewView>.dispatchIntentData(intent)
        intent?.let {
            it.extras?.let {
                val deviceId: String? = intent.getStringExtra(
                        "device_id")
                this.deviceId = deviceId
                device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId)
            }
        }
    }

    override fun toggleTls() {
        // Request the opposite of the current TLS state
        val enable: Boolean = !(device?.isTlsEnable ?: false)
        // For example, a device flag of true sends enable false, and a null device sends enable
        // true.
        tlsModel.setTlsEnable(
                deviceId, enable,
                object : LifecycleHandler<T>(view) {
                    override fun onStart() {
                        view?.showProgressBar()
                    }

                    override fun onFinish() {
                        view?.showSwitch()
                    }

                    override fun handleMessage(msg: Message) {
                        val code = msg.what
                        // 1 means the request succeeded
                        if (code == 1) {
                            // Updating the device object keeps isTlsEnabled and the next toggle
                            // consistent with the switch, and updating the cache does the same for
                            // later lookups.
                            device?.isTlsEnable = enable
                            ProviderLocator.getDeviceCacheManager().updateTlsEnable(deviceId, enable)
                            view?.setSwitch(enable)
                        } else {
                            // Any code other than 1 shows the timeout toast and leaves the switch
                            // drawable unchanged.
                            view?.showTimeoutToast()
                        }
                        // Calling onFinish here brings the switch back in place of the progress
                        // bar after either result.
                        onFinish()
                    }
                }
        )
    }

    override fun isTlsEnabled(): Boolean {
        return device?.isTlsEnable ?: false
    }
}
