package com.mm.android.devicehomemodule.p_home.b;

import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;

import java.util.List;
import java.util.HashMap;
import java.util.Map;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;

/**
 * Single card of a large-image or door-lock device, with the latest alarms.
 */
public class DeviceEntity implements MultiItemEntity {
    private DHDevice device;

    public DHDevice getDevice() {
        return device;
    }

    public void setDevice(DHDevice device) {
        this.device = device;
    }

    /** Latest alarms keyed by deviceId + "_" + channel or AP id ("_-1" for the device itself). */
    private Map<String, List<UniAlarmMessageInfo>> alarmMessageMap = new HashMap<>();

    public Map<String, List<UniAlarmMessageInfo>> getAlarmMessageMap() {
        return alarmMessageMap;
    }

    public void setAlarmMessageMap(Map<String, List<UniAlarmMessageInfo>> alarmMessageMap) {
        this.alarmMessageMap = alarmMessageMap;
    }

    @Override
    public int getItemType() {
        return DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_NB_DS11.ordinal();
    }
}
