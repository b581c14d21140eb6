package com.mm.android.devicehomemodule.p_home.b;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;

import java.util.List;
import java.util.HashMap;
import java.util.Map;

/**
 * Title row of a device card; its channel, accessory and footer rows are its sub items.
 */
public class DeviceTitleEntity extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {
    private DHDevice device;
    /** Latest alarms keyed by deviceId + "_" + channel or AP id ("_-1" for the device itself). */
    private Map<String, List<UniAlarmMessageInfo>> alarmMessageMap = new HashMap<>();
    /** True while only the first channel and AP rows are shown. */
    private boolean folded = true;

    public DHDevice getDevice() {
        return device;
    }

    public void setDevice(DHDevice device) {
        this.device = device;
    }

    public Map<String, List<UniAlarmMessageInfo>> getAlarmMessageMap() {
        return alarmMessageMap;
    }

    public void setAlarmMessageMap(Map<String, List<UniAlarmMessageInfo>> alarmMessageMap) {
        this.alarmMessageMap = alarmMessageMap;
    }

    public boolean isFolded() {
        return folded;
    }

    public void setFolded(boolean folded) {
        this.folded = folded;
    }

    @Override
    public int getItemType() {
        return DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_DEVICE_TITLE.ordinal();
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
