/*
 * The night modes a device may report, one constant per mode.
 */
package com.mm.android.devicemodule.devicemanager.constract;

public enum NightModeChangeConstract$NightModeType {
    Intelligent,
    Infrared,
    FullColor,
    Off,
    LowLight,
    SmartLowLight
}
