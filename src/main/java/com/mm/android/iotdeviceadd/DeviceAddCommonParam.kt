/*
 * Holds the serializable inputs for adding a device. checkParam rejects a set missing a required
 * field by throwing CommonException with PARAM_ERROR and that field's name.
 * DeviceAddController.init runs this check before it uses wifiConfigMode to choose the mode's
 * components.
 */
package com.mm.android.iotdeviceadd

import android.content.Context
import com.mm.android.iotdeviceadd.common.CommonException
import java.io.Serializable

class DeviceAddCommonParam: Serializable {
    var context: Context? = null
    var appVersion: String? = null
    var pid: String? = null
    var sn: String? = null
    var wifiConfigMode: String? = null
    var token: String? = null
    var language: String? = null
    var longitude: String? = null
    var latitude: String? = null
    var sc: String? = null
    var onlineState: String = "online"                      //添设备方式，默认在线
    var nextStep: String = "networkConfig"

    /**
     * Checks run in order and stop at the first failure. context and appVersion only need to be
     * non-null, so an empty appVersion passes. pid, language and wifiConfigMode must also be
     * non-empty.
     */
    fun checkParam() {
        if(context == null) throw CommonException(CommonException.ErrorCodeEnum.PARAM_ERROR, "context")
        if(appVersion == null) throw CommonException(CommonException.ErrorCodeEnum.PARAM_ERROR, "appVersion")
        if(pid.isNullOrEmpty()) throw CommonException(CommonException.ErrorCodeEnum.PARAM_ERROR, "pid")
        if(language.isNullOrEmpty()) throw CommonException(CommonException.ErrorCodeEnum.PARAM_ERROR, "language")
        if(wifiConfigMode.isNullOrEmpty()) throw CommonException(CommonException.ErrorCodeEnum.PARAM_ERROR, "wifiConfigMode")
    }
}
