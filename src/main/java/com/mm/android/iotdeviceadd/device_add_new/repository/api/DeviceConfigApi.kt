/*
 * Declares Retrofit suspend POST calls sent to a device at a given ip on port 13015: one reads its
 * info, and two send a server config or Wi-Fi settings.
 */
package com.mm.android.iotdeviceadd.device_add_new.repository.api

import com.mm.android.iotdeviceadd.device_add_new.entity.ConfEntity
import com.mm.android.iotdeviceadd.device_add_new.entity.IotHotSportEntity
import com.mm.android.iotdeviceadd.device_add_new.entity.WifiInfoEntity
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface DeviceConfigApi {
    /**
     * The absolute URL overrides any Retrofit base URL; only the ip path value picks the target.
     */
    @POST("http://{ip}:13015/things/v1/deviceinfo/get")
    suspend fun getDeviceInfo(@Path("ip") ip: String): IotHotSportEntity


    @POST("http://{ip}:13015/things/v1/dcs/cloud/regserver/conf")
    suspend fun setRegServerConf(@Path("ip") ip: String, @Body body: ConfEntity)

    @POST("http://{ip}:13015/things/v1/wireless/wifi/set")
    suspend fun setWifiInfo(@Path("ip") ip: String, @Body body: WifiInfoEntity)

}
