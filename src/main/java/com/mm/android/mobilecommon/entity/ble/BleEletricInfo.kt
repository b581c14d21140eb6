/*
 * Reads battery figures from a list of BatteryInfo entries by type code. Each getter scans the
 * list in order and returns the first matching entry, or -1 or false when nothing matches, so list
 * order, not type code, decides which entry wins.
 */
package com.mm.android.mobilecommon.entity.ble

import com.mm.android.mobilecommon.entity.DataInfo

data class BleEletricInfo(var list: List<BatteryInfo> = ArrayList<BatteryInfo>()) : DataInfo() {
    /**
     * Any entry whose percent is not -1 meets one of the branches, so this returns the first known
     * percent of any type; for example, [type 2 at 30, type 1 at 80] gives 30.
     */
    fun getBatteryPower(): Int {
        for (info in list) {
            if (info.type == 1 && info.getPercent() != -1) {
                return info.getPercent()
            } else if (info.type == 5 && info.getPercent() != -1) {
                return info.getPercent()
            } else if (info.getPercent() != -1) {
                return info.getPercent()
            }
        }
        return -1
    }

    fun getDryElec(): Int {
        for (info in list) {
            if (info.type == 2 && info.getPercent() != -1) {
                return info.getPercent()
            } else if (info.type == 5 && info.getPercent() != -1) {
                return info.getPercent()
            }
        }
        return -1
    }

    /**
     * Only types 1 and 5 count, so a charging entry of any other type is ignored.
     */
    fun isCharing(): Boolean {
        for (info in list) {
            if ((info.type == 1 || info.type == 5) && info.isCharing()) return true
        }
        return false
    }

    fun getLitElec(): Int {
        for (info in list) {
            if (info.type == 1 && info.getPercent() != -1) {
                return info.getPercent()
            } else if (info.type == 6 && info.getPercent() != -1) {
                return info.getPercent()
            }
        }
        return -1
    }

    fun getLowState(): Boolean {
        for (info in list) {
            if (info.isLowBatteryState()) return true
        }
        return false
    }

    fun getLowType(): Int {
        for (info in list) {
            if (info.isLowBatteryState()) return info.type
        }
        return -1
    }

}
