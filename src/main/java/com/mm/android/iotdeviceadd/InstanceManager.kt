/*
 * Process-wide holder for the parts of one device-add run. initByMode picks an HTTP client, a
 * device filter, a direct-device service and a scheduler from the wifi config mode, and the
 * controller later stores the converted DeviceAddInfo here. Code reaches these through
 * getInstance, and the private setters mean only initByMode replaces them. Each initByMode call
 * rebuilds all four and resets connected to false.
 */
package com.mm.android.iotdeviceadd

import com.mm.android.iotdeviceadd.common.http.IHttpClient
import com.mm.android.iotdeviceadd.common.http.OkHttpClient
import com.mm.android.iotdeviceadd.scheduler.DeviceAddScheduler
import com.mm.android.iotdeviceadd.scheduler.DeviceFilter
import com.mm.android.iotdeviceadd.scheduler.DirectDeviceFilter
import com.mm.android.iotdeviceadd.scheduler.IotLanSchedulerProcessor
import com.mm.android.iotdeviceadd.scheduler.IotLanSchedulerProcessor2
import com.mm.android.iotdeviceadd.scheduler.LanDeviceFilter
import com.mm.android.iotdeviceadd.service.DeviceAddInfo
import com.mm.android.iotdeviceadd.service.direct.DirectDeviceService
import com.mm.android.iotdeviceadd.service.direct.HttpDirectDeviceService
import com.mm.android.iotdeviceadd.service.direct.StubDirectDeviceService
import com.mm.android.iotdeviceadd.service.direct.UnimplementedRouterApi
import java.util.Locale

class InstanceManager {

    companion object {
        /**
         * Synchronized lazy init creates the single instance on the first getInstance call, even
         * when callers arrive at the same time.
         */
        private val instance: Lazy<InstanceManager> = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { InstanceManager() }
        fun getInstance() = instance.value
    }

    var httpClient :IHttpClient? = null
        private set
    var scheduler: DeviceAddScheduler? = null
        private set
    var processor: DeviceFilter? = null
        private set
    var directService: DirectDeviceService? = null
        private set
    var connected: Boolean? = null
        private set

    var deviceAddInfo: DeviceAddInfo? = null

    /**
     * Matching is a case-insensitive substring test checked in the order wifi, lan, bluetooth, so
     * "WiFi" and also "wifi_lan" take the router branch. "Bluetooth" gets DirectDeviceFilter with
     * UnimplementedRouterApi, and any other text gets the same set as lan. A null mode throws at
     * the first !!; init calls checkParam first, which rejects a null or empty mode.
     */
    fun initByMode(mode: String?) {
        connected = false
        httpClient = OkHttpClient()
        val lowerMode = mode?.lowercase(Locale.getDefault())
        if (lowerMode?.contains("wifi")!!) {     //路由器配网
            processor = LanDeviceFilter()
            directService = StubDirectDeviceService()
            scheduler = IotLanSchedulerProcessor2()
        } else if (lowerMode?.contains("lan")!!) {     //有线
            processor = DirectDeviceFilter()
            directService = HttpDirectDeviceService()
            scheduler = IotLanSchedulerProcessor()
        } else if (lowerMode?.contains("bluetooth")!!) {     //蓝牙
            processor = DirectDeviceFilter()
            directService = UnimplementedRouterApi()
            scheduler = IotLanSchedulerProcessor()
        } else {
            processor = DirectDeviceFilter()
            directService = HttpDirectDeviceService()
            scheduler = IotLanSchedulerProcessor()
        }
    }
}
