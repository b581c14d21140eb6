/*
 * Describes one iot.manager.GetDeviceInfoForBind call, which looks up a device's state before
 * binding. Callers fill requestData first. build() serializes requestData through
 * GsonUtils.toJson3 and passes the result to buildSaasApi. createResponse() supplies a
 * GetIotInfoByBindResponse2, whose parseData maps the returned JSON onto ResponseData.
 */
package com.mm.android.iotdeviceadd.service.saas.entry

import com.telberen.client.SaasApiRequest
import com.telberen.client.SaasApiResponse
import com.mm.android.iotdeviceadd.rely_encapsulation.GsonUtils
import org.json.JSONObject
import java.io.Serializable

/**
 * 通过二维码获取绑定设备信息
 */
class GetIotInfoByBind : SaasApiRequest() {

    val requestData = RequestData()

    /**
     * Reads requestData at call time, so fields set after build() are not in the built request.
     */
    override fun build(): Boolean {
        return buildSaasApi("iot.manager.GetDeviceInfoForBind", GsonUtils.toJson3(requestData), "1")
    }

    override fun createResponse(): SaasApiResponse {
        return GetIotInfoByBindResponse2()
    }

    class RequestData : Serializable {
        var productId: String? = null
        var deviceId: String? = null
        var currentBindFlow: String? = null
    }

    /**
     * deviceExist	String	设备是否存在  1:存在，0:不存在
     * bindStatus	String	绑定状态  1:已绑定，0:未绑定
     * productModel	String	产品型号
     * status	String	状态  1:在线 0:离线
     * bindDevice:userAccount	String	当前设备绑定用户的帐号
     * bindDevice:deviceName	String	当前设备绑定用户的名称
     */
    class ResponseData : Serializable {
        var deviceExist: String? = null
        var bindStatus: String? = null
        var productModel: String? = null
        var status: String? = null
        var userAccount: String? = null
        var deviceName: String? = null
    }

    class GetIotInfoByBindResponse2 : com.telberen.client.SaasApiResponse() {

        private var responseData: ResponseData? = null

        /**
         * Round-trips the JSONObject through its string form into ResponseData. Any exception,
         * including a failed cast, is printed and leaves responseData unchanged.
         */
        override fun parseData(json: JSONObject) {
            try {
                responseData = GsonUtils.fromJson2(json.toString(), ResponseData::class.java) as ResponseData
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
