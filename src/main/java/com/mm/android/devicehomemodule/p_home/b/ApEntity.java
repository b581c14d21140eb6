package com.mm.android.devicehomemodule.p_home.b;

import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;

import java.util.List;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;

/**
 * Home list row of one accessory (AP) with its latest alarms.
 */
public class ApEntity implements MultiItemEntity {
    private DHAp ap;

    public DHAp getAp() {
        return ap;
    }

    public void setAp(DHAp ap) {
        this.ap = ap;
    }

    private List<UniAlarmMessageInfo> alarmMessages;

    /** The latest alarms of this row, or null when there are none. */
    public List<UniAlarmMessageInfo> getAlarmMessages() {
        return alarmMessages;
    }

    public void setAlarmMessages(List<UniAlarmMessageInfo> alarmMessages) {
        this.alarmMessages = alarmMessages;
    }

    @Override
    public int getItemType() {
        return DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_AP.ordinal();
    }
}
