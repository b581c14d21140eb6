/*
 * Checks a device password with a SaaS request that runs through asyncExecute. verifyPwdBySaaS
 * shows loading, then the background block encrypts the password with a key built from a fresh
 * salt, appId and the device ID. It sends the salt and the ciphertext to the check path. Every
 * outcome cancels loading before calling back into the view.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.p_password_verfiy

import com.mm.android.iotdeviceadd.common.AsyncResponseCallBack
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.common.encryp.AESEncryptUtil
import com.mm.android.iotdeviceadd.rely_encapsulation.ConnectNetTipContract
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddBasePresenter
import com.mm.android.iotdeviceadd.service.saasapi.SaasRequests
import java.nio.charset.Charset
import java.util.UUID

class PasswordVerifyPresenter(view: PasswordVerifyView) :
    IotAddBasePresenter<PasswordVerifyView>(view),
    ConnectNetTipContract {

    private val view = view

    private val appId: String = "YOUR_APP_ID"

    private val checkPwdPath: String = "control/checkpwd"

    fun verifyPwdBySaaS(productId: String, deviceId: String, password: String) {
        showLoading()
        asyncExecute(object : AsyncResponseCallBack<Boolean>() {
            override fun onSuccess(result: Boolean) {
                cancelLoading()
                getView().onVerifySucceeded()
            }

            override fun onDataError(e: CommonException) {
                cancelLoading()
                getView().onVerifyFailed(e)
            }

            override fun onError(e: Throwable) {
                cancelLoading()
                getView().onVerifyFailed(e)
            }

        }, {
            val paramMap = HashMap<String, String>()
            // 32 hex characters from a UUID with its hyphens removed, new on each call, so the
            // same password encrypts differently every time; the salt is sent in clear so the
            // other side can rebuild the key.
            val salt = UUID.randomUUID().toString().replace("-", "")
            // 加密密钥由 salt + appId + 设备序列号 拼接而成
            val keyStr = salt + appId + deviceId
            val pwdEncrypt: String = AESEncryptUtil.getEncryptAndBase64EncodeString(
                password.toByteArray(Charset.forName("utf-8")),
                keyStr
            )
            paramMap["salt"] = salt
            paramMap["password"] = pwdEncrypt
            // The return value of noAuthTransfer is not inspected; the block yields true whenever
            // the call returns, so a failure reaches onDataError or onError only if it is thrown.
            SaasRequests.noAuthTransfer(productId, deviceId, checkPwdPath, paramMap)
            true
        })
    }
}
