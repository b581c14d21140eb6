package com.mm.android.mobilecommon.deviceutil;

/** The device rules of com.mm.android.mobilecommon.device.DeviceUtils, under the name this package's callers use. */
public class DeviceUtils extends com.mm.android.mobilecommon.device.DeviceUtils {
}
