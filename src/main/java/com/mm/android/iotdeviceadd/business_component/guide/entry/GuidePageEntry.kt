/*
 * Turns a QueryNetworkIntroduction response into the serializable data the guide page shows. Each
 * check walks data.item and keeps only entries whose communicate equals the current Wi-Fi config
 * mode on InstanceManager's deviceAddInfo, ignoring case. It then inspects the unit names. A name
 * containing "<communicate>_guide" marks a guide, "<communicate>_config" marks a need for network
 * config, and "router" marks a need for Wi-Fi auto-connect. change2GuidePageEntry sets the flag
 * and flattens the guide unit's steps into Item rows on this same instance.
 */
package com.mm.android.iotdeviceadd.business_component.guide.entry

import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.service.saas.entry.QueryNetworkIntroduction

/**
 * Serializable so the presenter can receive it through a Bundle; Item is Serializable for the same
 * reason.
 */
class GuidePageEntry : java.io.Serializable {

    /**
     * Assigned only by change2GuidePageEntry, from checkNeedAutoConnectWifi.
     */
    var isNeedAutoConnectWifi: Boolean = false

    /**
     * Null until a matching guide unit is found; each further match replaces it with a fresh list,
     * so the last matching unit wins.
     */
    var list: List<Item>? = null

    // True when a unit of the current Wi-Fi config mode mentions a router
    private fun checkNeedAutoConnectWifi(data: QueryNetworkIntroduction.ResponseData.Data): Boolean {
        // Returns at the first match. deviceAddInfo and its curWifiConfigMode must be non-null,
        // since otherwise the safe call yields null and the trailing !! throws; item, communicate,
        // units and name must be non-null too.
        data.item!!.forEach {
            val deviceAddInfo = InstanceManager.getInstance().deviceAddInfo
            val curWifiConfigMode = deviceAddInfo?.curWifiConfigMode
            if (curWifiConfigMode?.equals(
                    it.communicate!!,
                    true
                )!!
            ) {
                it.units!!.forEach { unit ->
                    unit.name!!.let { name ->
                        if (name.contains("router")) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Mutates and returns this instance rather than a new one, so callers can chain it after
     * construction.
     */
    fun change2GuidePageEntry(data: QueryNetworkIntroduction.ResponseData.Data): GuidePageEntry {
        isNeedAutoConnectWifi = checkNeedAutoConnectWifi(data)
        data.item!!.forEach {
            val deviceAddInfo = InstanceManager.getInstance().deviceAddInfo
            val curWifiConfigMode = deviceAddInfo?.curWifiConfigMode
            if (curWifiConfigMode?.equals(
                    it.communicate!!,
                    true
                )!!
            ) {
                it.units!!.forEach { unit ->
                    unit.name!!.let { name ->
                        if (name.contains("${it.communicate}_guide")) {
                            list = ArrayList()
                            unit.steps!!.forEach { step ->
                                val item = Item()
                                item.img = step.stepIcon
                                item.title = step.stepTitle
                                item.operate = step.stepOperate
                                item.stepButton = step.stepButton
                                item.helpUrl = step.help?.helpUrl
                                item.helpUrlTitle = step.help?.helpUrlTitle
                                // stepButton must be non-null. ["Hint", "Next"] gives tip "Hint"
                                // and button1 "Next". ["Next"] gives an empty tip and button1
                                // "Next". An empty list gives both empty, and entries past the
                                // second are ignored.
                                step.stepButton!!.run {
                                    if (size > 1) {
                                        item.tip = get(0)
                                        item.button1 = get(1)
                                    } else {
                                        item.tip = ""
                                        if (isNotEmpty()) {
                                            item.button1 = get(0)
                                        } else {
                                            item.button1 = ""
                                        }
                                    }
                                }
                                (list as ArrayList<Item>).add(item)
                            }
                        }
                    }
                }
            }
        }
        return this
    }

    /**
     * Uses the same matching as change2GuidePageEntry without building items, so true means
     * change2GuidePageEntry will assign list for the same data.
     */
    fun checkHasGuide(data: QueryNetworkIntroduction.ResponseData.Data): Boolean {
        data.item!!.forEach {
            val deviceAddInfo = InstanceManager.getInstance().deviceAddInfo
            val curWifiConfigMode = deviceAddInfo?.curWifiConfigMode
            if (curWifiConfigMode?.equals(
                    it.communicate!!,
                    true
                )!!
            ) {
                it.units!!.forEach { unit ->
                    unit.name!!.let { name ->
                        if (name.contains("${it.communicate}_guide")) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Looks for "<communicate>_config" instead of "_guide"; for example, mode "ap" with a unit
     * named "ap_config" returns true.
     */
    fun checkNeedNetConfig(data: QueryNetworkIntroduction.ResponseData.Data): Boolean {
        data.item!!.forEach {
            val deviceAddInfo = InstanceManager.getInstance().deviceAddInfo
            val curWifiConfigMode = deviceAddInfo?.curWifiConfigMode
            if (curWifiConfigMode?.equals(
                    it.communicate!!,
                    true
                )!!
            ) {
                it.units!!.forEach { unit ->
                    unit.name!!.let { name ->
                        if (name.contains("${it.communicate}_config")) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * One guide step as the page shows it: tip and button1 are derived from stepButton, and the
     * other set fields are copied straight from the step.
     */
    class Item : java.io.Serializable {
        var img: List<String>? = null
        var title: String? = null
        var operate: String? = null
        var stepButton: List<String>? = null
        var helpUrl: String? = null
        var helpUrlTitle: String? = null
        var tip: String? = null
        var tipCheck: Boolean? = null
        var button1: String? = null
        var button2: String? = null
    }
}
