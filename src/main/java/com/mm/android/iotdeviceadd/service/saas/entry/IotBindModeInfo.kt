package com.mm.android.iotdeviceadd.service.saas.entry

import java.io.Serializable

/**
 *     deviceExist: String? = null  设备是否存在  1:存在  0:不存在
 *     bindStatus: String? = null  绑定状态  1:已绑定 0:未绑定
 *     productModel: String? = null 产品型号
 *     status: String? = null  状态  1:在线   0:离线
 *     userAccount: String? = null 当前设备绑定用户的帐户
 *     deviceName: String? = null  当前设备绑定用户的名称
 */
class IotBindModeInfo : Serializable {
    var deviceName: String? = null
    var deviceExist: String? = null
    var bindStatus: String? = null
    var productModel: String? = null
    var status: String? = null

    /**
     * The getter returns "" when unset, so callers never read null here.
     */
    var userAccount: String? = null
        get() = field ?: ""

    var nextStep: String? = null

    /**
     * userAccount and nextStep are left out of this text.
     */
    override fun toString(): String {
        return "IotBindModeInfo(deviceExist=$deviceExist, bindStatus=$bindStatus, productModel=$productModel, status=$status, deviceName=$deviceName)"
    }

}
