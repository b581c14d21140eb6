package com.mm.android.devicehomemodule.p_home.b;

import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;

/**
 * Row under a device that has no channel or accessory rows; it tells the user so.
 */
public class DeviceActionItem implements MultiItemEntity {
    private DHDevice device;

    public DHDevice getDevice() {
        return device;
    }

    public void setDevice(DHDevice device) {
        this.device = device;
    }

    @Override
    public int getItemType() {
        return DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_EMPTY.ordinal();
    }
}
