/*
 * Reads router state through the direct device service. It sends numbered service codes with empty
 * input maps and picks fields out of the JSON outputData object of each reply. getWanMode and
 * getWanModeAndProcessMode poll code 5600 up to five times, two seconds apart. On a 5602 value of
 * 1, the latter passes control to getProcessMode, which queries 3100 and then 6800. The object
 * holds no fields, so no state is kept between calls.
 */
package com.mm.android.iotdeviceadd.service.direct

import android.text.TextUtils
import com.mm.android.iotdeviceadd.InstanceManager
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.util.HashMap

/**
 * 聚合路由器的相关接口
 *
 */
object IotRouterService {

    /**
     * 返回设备状态(state)与6800接口输出中6801值拼接成的字符串
     */
    fun getRouterStatus(): String {
        // The state!! below throws if directService is absent or returns null, and a missing state
        // key reads as 0 through optInt.
        val state = InstanceManager.getInstance().directService?.getGuideConfigState()
        val optInt = JSONObject(state!!).optInt("state")
        val reponse = InstanceManager.getInstance().directService?.invokeService("6800", HashMap())
        val jsonObject = JSONObject(reponse)
        // Joins the two values as text with no separator, so state 1 and a 6801 value of 2 give
        // "12"; get throws if 6801 is absent.
        return "" + optInt + jsonObject.optJSONObject("outputData").get("6801")
    }

    /**
     * 判断上外网
     * 最多5次尝试获取WanMode信息(每次间隔2秒)：5602为1返回1，为2返回2，
     * 都未获取到则返回3
     */
    suspend fun getWanMode(): Int {
        var count = 5
        while (count > 0) {
            val reponse = InstanceManager.getInstance().directService?.invokeService("5600", HashMap())
            val jsonObject = JSONObject(reponse)
            // opt returns null when 5602 is absent. Only a numeric 1 or 2 matches, not the
            // string "1".
            val wanMode = jsonObject.optJSONObject("outputData").opt("5602")
            if (wanMode == 1) return 1
            if (wanMode == 2) return 2
            // The count drops before the wait, so the two second delay also follows the fifth miss
            // and a full failure takes about ten seconds before 3 is returned.
            count--
            delay(2000)
        }
        return 3
    }

    /**
     * 判断上外网
     *
     * 最多5次尝试获取WanMode信息(每次间隔2秒)：5602为1时返回getProcessMode()的结果，
     * 为2返回4，都未获取到则返回5
     */
    suspend fun getWanModeAndProcessMode(): Int {
        var count = 5
        while (count > 0) {
            val reponse = InstanceManager.getInstance().directService?.invokeService("5600", HashMap())
            val jsonObject = JSONObject(reponse)
            val wanMode = jsonObject.optJSONObject("outputData").opt("5602")
            // getProcessMode yields only 1, 2 or 3, so the 4 and 5 results below stay distinct
            // from it.
            if (wanMode == 1) return getProcessMode()
            if (wanMode == 2) return 4
            count--
            delay(2000)
        }
        return 5
    }

    /**
     * 获取processMode值：
     *  3100接口输出的3101为空返回1；
     *  否则6800接口输出的6801为2返回3，其余返回2
     */
    fun getProcessMode(): Int {
        val appbefore = HashMap<String, String>()
        val inputData = InstanceManager.getInstance().directService?.invokeService("3100", appbefore)
        val jsonObject = JSONObject(inputData!!)
        // get throws if 3101 is absent, and the cast throws if the value is not a string.
        val appcurrent = jsonObject.optJSONObject("outputData").get("3101") as String

        if (TextUtils.isEmpty(appcurrent)) return 1
        val response = InstanceManager.getInstance().directService?.invokeService("6800", HashMap())
        val jsonObject2 = JSONObject(response)
        // The cast needs a numeric 6801; a string value such as "2" throws instead of comparing.
        val wifiState = jsonObject2.optJSONObject("outputData").get("6801") as Int
        if (wifiState == 2) return 3
        return  2
    }

}
