/*
 * Enum with two device kinds, IOT then CAMERA, in declared order.
 */
package com.mm.android.mobilecommon.common;

public enum Constants$DeviceType {
        IOT,
        CAMERA,
    }
