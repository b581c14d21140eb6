package com.mm.android.unifiedapimodule.iot;

import android.content.Context;

import com.mm.android.mobilecommon.base.BaseService;
import com.mm.android.mobilecommon.entity.device.DHIotAlarmMessage;

import java.util.List;

public interface IotAlarmService extends BaseService {

    /**
     * Returns the list directly instead of through a callback, so the caller waits until it is
     * built.
     */
    List<DHIotAlarmMessage> queryIotAlarms(Context context, String iotId, String eventType);

    void subscribeIotAlarms(Context context, String iotId, String productKey, String eventType);
}
