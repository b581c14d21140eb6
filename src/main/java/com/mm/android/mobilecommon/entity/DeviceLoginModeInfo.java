/*
 * Serializable bean for one selectable login mode: its position in a list, the mode, and whether
 * it is checked. Index and mode are fixed by the constructor; only checked can change afterwards,
 * through setChecked.
 */
package com.mm.android.mobilecommon.entity;

import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;

import java.io.Serializable;

public class DeviceLoginModeInfo implements Serializable {
    private boolean checked;
    private int index;
    private DHDeviceExtra.DeviceLoginType mode;

    public DeviceLoginModeInfo(int index, DHDeviceExtra.DeviceLoginType mode, boolean checked) {
        this.index = index;
        this.mode = mode;
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getIndex() {
        return index;
    }

    public DHDeviceExtra.DeviceLoginType getMode() {
        return mode;
    }

}
