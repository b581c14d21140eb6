package com.mm.android.iotdeviceadd.service.saas.entry

import com.telberen.client.SaasApiRequest
import com.telberen.client.SaasApiResponse
import com.mm.android.iotdeviceadd.rely_encapsulation.GsonUtils
import org.json.JSONObject
import java.io.Serializable

/**
 * 根据设备状态建立绑定关系
 * productId	String	产品id
 * deviceId	String	待绑定的设备Id
 * salt	String
 * password	String
 * longitude	String	用户输入的经度
 * latitude	String	用户输入的纬度
 */
class BindIot : SaasApiRequest() {

    /**
     * Turned into JSON inside build(), so values must be set on it before build() runs.
     */
    val requestData = RequestData()

    override fun build(): Boolean {
        return buildSaasApi("iot.manager.BindDevice", GsonUtils.toJson3(requestData), "1")
    }

    override fun createResponse(): SaasApiResponse {
        return BindIotResponse2()
    }

    /**
     * Every field is nullable, so any of them may be left unset before build().
     */
    class RequestData : Serializable {
        var productId: String? = null
        var deviceId: String? = null
        var salt: String? = null
        var password: String? = null
        var longitude: String? = null
        var latitude: String? = null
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

    class BindIotResponse2 : com.telberen.client.SaasApiResponse() {

        private var responseData: ResponseData? = null

        /**
         * A failed parse or cast is caught and printed, which leaves responseData null.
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
