/*
 * Runs the cloud-connection step of device adding for a ConnectCloudView. Both paths work in the
 * background through asyncExecute and report to the view. bindDevice2Cloud makes a fresh request
 * id and uses it to encrypt and Base64-encode the password. It then sends the bind request and
 * parses the reply into IotBindModeInfo. loopDeviceInfo runs fetchData, which polls queryBindInfo
 * until a reply shows the device bound or the shared stopped flag is set, and every outcome of
 * that poll sets the flag.
 */
package com.mm.android.iotdeviceadd.business_component.connect_cloud

import android.text.TextUtils
import com.mm.android.iotdeviceadd.common.AsyncResponseCallBack
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.common.encryp.AESEncryptUtil
import com.mm.android.iotdeviceadd.rely_encapsulation.ConnectNetTipContract
import com.mm.android.iotdeviceadd.rely_encapsulation.GsonUtils
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddBasePresenter
import com.mm.android.iotdeviceadd.service.saas.entry.IotBindModeInfo
import com.mm.android.iotdeviceadd.service.saasapi.SaasRequests
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo
import java.nio.charset.Charset
import java.util.UUID
import kotlinx.coroutines.delay

class ConnectCloudPresenter(view: ConnectCloudView) :
    IotAddBasePresenter<ConnectCloudView>(view), ConnectNetTipContract {
    private val mView = view

    private val tag = ConnectCloudPresenter::class.java.simpleName

    private val mPlatform = "example-platform"

    /**
     * Wait in milliseconds between polls. It is used only after a non-empty reply that does not
     * yet count as bound.
     */
    private var mIntervalTimeDeviceState = 3000L

    private val mStateOffline = "offline"

    private val mStateExist = "exist"

    /**
     * fetchData reads this on each pass. Once it is true, no further query is made and the loop
     * returns the last nextStep it saw.
     */
    private var stopped = false

    val isStopped: Boolean
        get() = stopped

    /**
     * onNextStep receives the nextStep of the last reply fetchData parsed, or null if the poll
     * stopped before any non-empty reply.
     */
    override fun loopDeviceInfo(deviceId: String, productId: String, language: String) {
        val commonResponse = object : AsyncResponseCallBack<String?>() {
            override fun onSuccess(`object`: String?) {
                view?.onNextStep(`object`)
                setStopped(true)
            }

            override fun onDataError(e: CommonException) {
                view?.onBindFailed(e)
                setStopped(true)
            }

            override fun onError(e: Throwable) {
                view?.onBindFailed(e)
                setStopped(true)
            }
        }
        asyncExecute(commonResponse) {
            fetchData(deviceId, productId, language, "gotoBind")
        }
    }

    override fun bindDevice2Cloud(
        deviceId: String, productId: String, longitude: String?, latitude: String?,
        password: String?, timeout: Int, language: String
    ) {
        val commonResponse = object : AsyncResponseCallBack<IotBindModeInfo>() {
            override fun onDataError(e: CommonException) {
                // A data error with code 3036 goes to onInputPwdRequired. Every other data error,
                // and any thrown error, goes to onConnectFailed.
                if (e.code == 3036) {
                    view?.onInputPwdRequired(e)
                } else {
                    view?.onConnectFailed(e)
                }
            }

            override fun onSuccess(io: IotBindModeInfo) {
                view?.onBindSuccess(io)
            }

            override fun onError(e: Throwable) {
                view?.onConnectFailed(e)
            }
        }
        asyncExecute(commonResponse) {
            // A UUID with its dashes removed gives a 32-character hex id. The same id is sent as
            // bindIot's request id and is also part of the encryption key.
            val randomRequestId = UUID.randomUUID().toString().replace("-", "")
            // The password is encrypted with a key built from the request id, platform and device id
            val encryFlag = randomRequestId + mPlatform + deviceId
            // A null or empty password still yields a signature, made by encrypting an empty byte
            // array with the same key, so bindIot always receives a value.
            val encryptSignature = if (!TextUtils.isEmpty(password)) {
                AESEncryptUtil.getEncryptAndBase64EncodeString(
                    password!!.toByteArray(
                        Charset.forName("utf-8")
                    ), encryFlag
                )
            } else {
                AESEncryptUtil.getEncryptAndBase64EncodeString(
                    "".toByteArray(
                        Charset.forName("utf-8")
                    ), encryFlag
                )
            }
            val bindInfo = SaasRequests.bindIot(
                deviceId, productId, longitude, latitude, randomRequestId,
                encryptSignature, timeout, language
            )
            GsonUtils.fromJson2(bindInfo, IotBindModeInfo::class.java) as IotBindModeInfo
        }
    }

    private suspend fun fetchData(
        deviceId: String,
        productId: String,
        language: String,
        gotoBind: String
    ): String? {
        var nextStep: String? = null
        var isBind = false
        // Each pass makes one query. The loop ends when stopped is set or a reply shows the device
        // bound.
        while (!isStopped && !isBind) {
            val data = SaasRequests.queryBindInfo(deviceId, productId, language, gotoBind)
            if (!TextUtils.isEmpty(data)) {
                val ioTBindModeInfo = GsonUtils.fromJson2(data, IotBindModeInfo::class.java) as IotBindModeInfo
                nextStep = ioTBindModeInfo.nextStep
                // Bound means deviceExist equals "exist" ignoring case and nextStep is not
                // networkConfig. For example, deviceExist "EXIST" with nextStep networkConfig
                // keeps polling, while the same with any other nextStep ends the loop.
                isBind = mStateExist.equals(ioTBindModeInfo.deviceExist, ignoreCase = true)
                        && DeviceAddInfo.IotDeviceAddNextStep.networkConfig.name != ioTBindModeInfo.nextStep
                if (!isBind) delay(mIntervalTimeDeviceState)
            }
        }
        return nextStep
    }

    /**
     * Public so callers can end a running poll. The loop only sees the change at its next check,
     * after any pending query or delay has finished.
     */
    fun setStopped(stopped: Boolean) {
        this.stopped = stopped
    }
}
