/*
 * Turns stored alarm messages into ChannelAlarmMessage entities through one shared instance.
 * Lookups go through getById and byChannel, inherited from AlarmStore, and each call builds new
 * entities from the stored info, so callers never share an entity.
 */
package com.mm.android.messagemodule.data;

import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.dbEntity.ChannelAlarmMessage;

import java.util.ArrayList;
import java.util.List;

/** The stored alarm messages of device channels. */
public class DeviceAlarmStore extends AlarmStore {
    private static final DeviceAlarmStore instance = new DeviceAlarmStore();

    public static DeviceAlarmStore getInstance() {
        return instance;
    }

    public ChannelAlarmMessage getAlarm(long alarmId) {
        UniAlarmMessageInfo info = getById(alarmId);
        // An unknown id gives null, not an empty entity.
        return info == null ? null : toEntity(info);
    }

    public List<ChannelAlarmMessage> getAlarms(String deviceId, String channelId) {
        List<ChannelAlarmMessage> result = new ArrayList<>();
        for (UniAlarmMessageInfo info : byChannel(deviceId, channelId)) {
            result.add(toEntity(info));
        }
        return result;
    }

    private static ChannelAlarmMessage toEntity(UniAlarmMessageInfo info) {
        ChannelAlarmMessage message = new ChannelAlarmMessage();
        message.setDeviceId(info.getDeviceId());
        message.setChannelId(info.getChildId());
        // The numeric id is kept as its decimal text, e.g. id 42 becomes "42".
        message.setAlarmId(String.valueOf(info.getId()));
        // Only the Readed state counts as checked (1); any other read type gives 0.
        message.setChecked(info.getReadType() == UniMessageInfo.ReadType.Readed ? 1 : 0);
        return message;
    }
}
