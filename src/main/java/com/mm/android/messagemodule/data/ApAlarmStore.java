/*
 * Stores accessory alarm messages in the shared AlarmStore structure and hands them out as
 * ApAlarmMessage entities. One process-wide instance serves every caller. Reads go through the
 * base store's lookups, then toEntity builds a new entity from each UniAlarmMessageInfo.
 */
package com.mm.android.messagemodule.data;

import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.dbEntity.ApAlarmMessage;

import java.util.ArrayList;
import java.util.List;

/** The stored alarm messages of accessories (APs). */
public class ApAlarmStore extends AlarmStore {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ApAlarmStore instance = new ApAlarmStore();

    public static ApAlarmStore getInstance() {
        return instance;
    }

    public ApAlarmMessage getAlarm(long alarmId) {
        UniAlarmMessageInfo info = getById(alarmId);
        // Returns null when the id is not stored. Otherwise each call builds a new entity, so
        // changes made to it are not written back to the store.
        return info == null ? null : toEntity(info);
    }

    public List<ApAlarmMessage> getAlarms(String deviceId, String apId) {
        List<ApAlarmMessage> result = new ArrayList<>();
        // The accessory id serves as the channel, so an empty apId or "-1" returns every accessory
        // alarm of the gateway, newest first.
        for (UniAlarmMessageInfo info : byChannel(deviceId, apId)) {
            result.add(toEntity(info));
        }
        return result;
    }

    private static ApAlarmMessage toEntity(UniAlarmMessageInfo info) {
        ApAlarmMessage message = new ApAlarmMessage();
        message.setAccessoryGatewayId(info.getDeviceId());
        message.setAlarmDeviceId(info.getChildId());
        message.setApType(info.getChildType());
        message.setAlarmMessageId(info.getId());
        message.setAlarmTime(info.getTime());
        message.setAlarmTimeStr(info.getTimeStr());
        message.setAlarmTypeStr(info.getAlarmMessageType());
        // The linkage flag and the read state are stored as 1 or 0. Any read type other than
        // Readed becomes 0.
        message.setHasLinkage(info.hasLinkage() ? 1 : 0);
        message.setChecked(info.getReadType() == UniMessageInfo.ReadType.Readed ? 1 : 0);
        message.setQueryFlag(info.getQueryFlag());
        message.setTitle(info.getTitle());
        message.setLrecordStopTime(info.getLrecordStopTime());
        message.setSubType(info.getSubType());
        return message;
    }
}
