/*
 * Pairs each home layout mode with an integer type code and the drawable icon shown for that mode.
 */
package com.mm.android.devicehomemodule.constract

import com.mm.android.devicehomemodule.R

enum class DeviceMode(val deviceModeType: Int, val deviceModeDrawable: Int) {
    LARGE_DEVICE(101, R.drawable.home_icon_largemode),
    SMALL_DEVICE(102, R.drawable.home_icon_smallmode)
}
