/*
 * Wraps one DHIot for the multi-type home adapter, which picks the view by the ordinal returned
 * from getItemType.
 */
package com.mm.android.devicehomemodule.p_home.b;

import com.mm.android.mobilecommon.entity.device.DHIot;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;

/**
 * Home list tile of an IoT device.
 */
public class IotEntity implements MultiItemEntity {
    private DHIot iot;

    public DHIot getIot() {
        return iot;
    }

    public void setIot(DHIot iot) {
        this.iot = iot;
    }

    @Override
    public int getItemType() {
        // An ordinal, so reordering the AdapterItemType constants changes this type.
        return DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_SMALL_IOT.ordinal();
    }
}
