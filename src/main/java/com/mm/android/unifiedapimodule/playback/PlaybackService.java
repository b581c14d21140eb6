package com.mm.android.unifiedapimodule.playback;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

/**
 * Unlike the other services shown, this interface does not extend BaseService, so BaseService
 * members are not part of its contract.
 */
public interface PlaybackService {

    /**
     * Raw List, so the element type of records is not checked at compile time.
     */
    void deleteRecords(List records, Handler handler);

    void setDeviceRecordSwitch(DHDevice device, boolean enabled);

    /**
     * Start and end, recordType and downloadType are all numeric, so a swapped argument still
     * compiles.
     */
    void downloadRecord(String deviceId, String channelId, long startTimestamp, long endTimestamp, long recordType, int downloadType, String fileName, Handler handler);

    void downloadRecordList(String deviceId, String channelId, List<RecordInfo> recordList, Handler handler);

    void openPlayback(Activity activity, Bundle recordMap);

    void queryRecordTimeline(String deviceId, String date, Handler handler);

    void playRecord(String deviceId, String channelId, String url, Handler handler);

    // Called by other modules.
    void deleteCloudRecords(List<RecordInfo> deleteList, Handler handler);
    void openHumanStrategySetting(Activity activity, Bundle bundle);
    void queryAlarmRecord(String deviceId, String childId, String token, Handler recordInfoCallback);
    void queryHumanAlarmStrategy(String deviceId, String channelId, Handler humanStrategyCallback);
    void refreshTimeLine(DHDevice device, boolean enabled);
}
