/*
 * Two public string fields, state and objectType, read and written directly without accessors.
 */
package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;

public class DHDoorLockState implements Serializable {
    public String state;
    public String objectType;

}
