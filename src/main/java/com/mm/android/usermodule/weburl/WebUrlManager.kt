/*
 * Maps page type keys to web addresses from a list of WebUrlInfo entries kept in one shared
 * instance. setWebUrlInfos stores the list and getWebUrl searches it. clearWebUrlInfos is the only
 * way to drop the stored list. The companion holds the type keys that callers pass to getWebUrl,
 * together with the lazily created shared instance.
 */
package com.mm.android.usermodule.weburl

import com.mm.android.mobilecommon.entity.WebUrlInfo
import kotlin.LazyThreadSafetyMode

class WebUrlManager {
    /**
     * While this is null, no data has been loaded, and every lookup returns an empty string.
     */
    private var webUrlInfos: List<WebUrlInfo>? = null

    /**
     * 清空WebUrlInfo数据
     */
    fun clearWebUrlInfos() {
        if (null != webUrlInfos) {
            webUrlInfos = null
        }
    }

    /**
     * 获取对应类型url
     *
     * @param type 类型
     * @return url地址
     */
    fun getWebUrl(type: String): String {
        if (null != webUrlInfos) {
            for (webUrlInfo in webUrlInfos!!) {
                // The scan returns the first entry whose type matches, ignoring case, so "faq"
                // finds an entry of type "FAQ", and later duplicates are never reached.
                if (webUrlInfo.type.equals(type, ignoreCase = true)) {
                    return webUrlInfo.weburl
                }
            }
        }
        // This is reached when no list is stored or when no entry matches.
        return ""
    }

    /**
     * 设置WebUrlInfo数据
     *
     * @param webUrlInfos Arraylist(WebUrlInfo url集合)
     */
    fun setWebUrlInfos(webUrlInfos: List<WebUrlInfo>?) {
        // A null argument is ignored and the previous list is kept, so callers must use
        // clearWebUrlInfos to reset it.
        if (null != webUrlInfos) {
            this.webUrlInfos = webUrlInfos
        }
    }

    /**
     * These are the type keys compared against WebUrlInfo.type in getWebUrl. Matching ignores
     * case, so two keys that differ only in case would resolve to the same entry.
     */
    companion object {
        val userRegisterProtocolUrl = "userRegisterProtocol"
        val privacyPolicyUrl = "privacyPolicy"
        val userStorageStrategyUrl = "userStorageStrategy"
        val dataPrivacyUrl = "dataPrivacy"


        val deviceOfflineTipsUrl = "deviceOfflineTips"

        // 定时存储
        val storageStrategyOrderUrl = "storageStrategyOrder"
        // 守护
        val protectOrderUrl = "imouProtectOrder"
        // 无后台云/本地缓冲
        val storageStrategyPlanUrl = "storageStrategyPlan"
        // 无后台无防护
        val protectPlanUrl = "imouProtectPlan"
        //全部的云存储条
        val storageStrategyUrl = "storageStrategy"

        // 设备守护
        val deviceProtectDetailUrl = "deviceImouProtectDetail"
        val supportUrl = "support"
        val faqUrl = "FAQ"
        val changeDevicePasswordUrl = "changeDevicePassword"
        val supportHelpUrl = "supportHelp"
        val guideModifyDevicepwdUrl = "guideModifyDevicepwd"
        val iftttUrl = "IFTTT"
        val alexaServiceUrl = "alexa"
        val googleHomeUrl = "googleHome"


        val deviceFeaturesUrl = "deviceFeatures"

        val geoFenceUrl = "geoFence"

        val deviceShareUrl = "deviceShare"

        val deviceSharePermissionUrl = "deviceSharePermission"


        val humanAlarmPageUrl = "humanAlarmPage"
        val humanAlarmDetailUrl = "humanAlarmDetail"

        val deviceLockedUrl = "deviceLocked"

        val openSourceLicenseUrl = "openSourceLicense"

        val feedbackUrl = "feedback"


        val deviceShareDetailsUrl = "deviceShareDetails"

        val bluetoothDeviceHelpDocUrl = "bluetoothDeviceHelpDoc"

        // 定时存储
        val freeStorageStrategyUrl = "freeStorageStrategy"

        // 移动侦测守护
        val freeProtectUrl = "freeImouProtect"

        // 移动侦测侦测守护设备增值服务开关
        val protectServiceSwitchUrl = "imouProtectServiceSwitch"
        // 移动侦测侦测守护详情
        val protectDetailUrl = "imouProtectDetail"

        // 移动侦测侦测守护套餐购买页
        val protectBuyUrl = "imouProtectBuy"

        // Alexa授权委托url
        val alexaUrl = "alexaUrl"

        // Lwa授权委托url
        val lwaUrl = "lwaUrl"

        // 实时视频页面更多
        val realTimeMoreUrl = "realTimeMore"

        /**
         * The instance is created on first access under a lock, so concurrent first calls share
         * one object. Its stored list is not guarded by that lock.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { WebUrlManager()}
    }
}
