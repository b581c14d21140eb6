/*
 * A Serializable type whose only member is the two-value DeviceLoginType enum.
 */
package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;

public class DHDeviceExtra implements Serializable {

    public enum DeviceLoginType {
        SafeMode, CompatibleMode
    }

}
