/*
 * Wraps a single list of DHIot entries, readable through its only method; no code here assigns it.
 */
package com.mm.android.mobilecommon.entity.deviceadd;

import com.mm.android.mobilecommon.entity.device.DHIot;
import java.io.Serializable;
import java.util.List;

public class IotDeviceInfo implements Serializable {
    private List<DHIot> item;

    public List<DHIot> getItem() {
        return item;
    }

}
