/*
 * Declares playback and record operations. Unlike the other service interfaces here, it does not
 * extend BaseProvider. Every method returns void: queries, downloads and deletions take a Handler,
 * openPlayback and openHumanStrategySetting take an Activity and a Bundle, and
 * setDeviceRecordSwitch and refreshTimeLine take a DHDevice and a boolean.
 */
package com.mm.android.unifiedapimodule.playback;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

public interface PlaybackService {

    /**
     * records is a raw List, so any element type compiles, unlike the List<RecordInfo> of
     * deleteCloudRecords and downloadRecordList.
     */
    void deleteRecords(List records, Handler callbackHandler);

    void setDeviceRecordSwitch(DHDevice device, boolean isOpen);

    /**
     * beginTime and endTime, findInfoTokenId and maxCount are all numeric, so a swapped argument still
     * compiles.
     */
    void downloadRecord(String deviceSn, String channelId, long beginTime, long endTime, long findInfoTokenId, int maxCount, String streamType, Handler callbackHandler);

    void downloadRecordList(String deviceSn, String channelId, List<RecordInfo> records, Handler callbackHandler);

    void openPlayback(Activity activity, Bundle bundle);

    void queryRecordTimeline(String deviceSn, String channelId, Handler callbackHandler);

    void playRecord(String deviceSn, String channelId, String recordId, Handler callbackHandler);

    // Called by other modules.
    void deleteCloudRecords(List<RecordInfo> deleteList, Handler handler);
    void openHumanStrategySetting(Activity activity, Bundle bundle);
    void queryAlarmRecord(String deviceId, String childId, String token, Handler recordInfoCallback);
    void queryHumanAlarmStrategy(String deviceId, String channelId, Handler humanStrategyCallback);
    void refreshTimeLine(DHDevice device, boolean enabled);
}
