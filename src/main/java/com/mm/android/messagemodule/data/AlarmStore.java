/*
 * Keeps alarm messages by id in one map per subclass instance. Every public method that touches
 * the map is synchronized, and query is the single filter behind find, queryRange and byChannel.
 * Filtering matches the device id exactly, the channel loosely, and the time as an inclusive range
 * of timeStr strings. Because the format has fixed width, comparing the strings gives the same
 * order as comparing the times. Entries are held by reference, so status and read updates change
 * the very objects that callers were given.
 */
package com.mm.android.messagemodule.data;

import android.text.TextUtils;

import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored alarm messages of one kind (device channels or accessories), kept by alarm id for the
 * life of the process. Times are compared as "yyyy-MM-dd HH:mm:ss" strings.
 */
abstract class AlarmStore {
    /**
     * LinkedHashMap keeps the first-insertion order of each id. A put on an id that is already
     * present replaces the value but keeps its place.
     */
    private final Map<Long, UniAlarmMessageInfo> alarms = new LinkedHashMap<>();

    /**
     * Returns false only for null or empty input. Ids already present are overwritten.
     */
    public synchronized boolean insert(List<UniAlarmMessageInfo> msgs) {
        if (msgs == null || msgs.isEmpty()) {
            return false;
        }
        for (UniAlarmMessageInfo info : msgs) {
            alarms.put(info.getId(), info);
        }
        return true;
    }

    public void saveAlarms(List<UniAlarmMessageInfo> msgs) {
        insert(msgs);
    }

    public synchronized void update(long id, UniAlarmMessageInfo info) {
        alarms.put(id, info);
    }

    public synchronized UniAlarmMessageInfo getById(long id) {
        return alarms.get(id);
    }

    public synchronized void deleteByIds(List<Long> ids) {
        if (ids != null) {
            for (Long id : ids) {
                alarms.remove(id);
            }
        }
    }

    public synchronized void deleteAll() {
        alarms.clear();
    }

    public synchronized void deleteByDevice(String deviceId) {
        Iterator<UniAlarmMessageInfo> it = alarms.values().iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(deviceId, it.next().getDeviceId())) {
                it.remove();
            }
        }
    }

    /** Removes the alarms dated before the given day ("yyyy-MM-dd"). */
    public synchronized void deleteBefore(String day) {
        // A time such as "D 09:00:00" compares above its own day "D", because a string that
        // extends another sorts after it. So only alarms from earlier days are removed, and alarms
        // with no time are kept.
        Iterator<UniAlarmMessageInfo> it = alarms.values().iterator();
        while (it.hasNext()) {
            String time = it.next().getTimeStr();
            if (time != null && time.compareTo(day) < 0) {
                it.remove();
            }
        }
    }

    public synchronized void deleteMatching(String deviceId, String alarmType, String startTime, String endTime) {
        Iterator<UniAlarmMessageInfo> it = alarms.values().iterator();
        while (it.hasNext()) {
            UniAlarmMessageInfo info = it.next();
            // The device must match exactly and the time must fall in the inclusive range. An
            // empty alarmType matches every type, and unlike query, the channel is not checked.
            if (TextUtils.equals(deviceId, info.getDeviceId()) && inRange(info, startTime, endTime)
                    && (TextUtils.isEmpty(alarmType) || alarmType.equals(info.getAlarmMessageType()))) {
                it.remove();
            }
        }
    }

    public synchronized void updateStatus(long id, int status) {
        UniAlarmMessageInfo info = alarms.get(id);
        if (info != null) {
            info.setQueryFlag(status);
        }
    }

    public synchronized void updateState(long id, String deviceId, String channelId) {
        UniAlarmMessageInfo info = alarms.get(id);
        // Both the id and the device must match. channelId is not used.
        if (info != null && TextUtils.equals(deviceId, info.getDeviceId())) {
            info.setReadType(UniMessageInfo.ReadType.Readed);
        }
    }

    public synchronized void markRead(List<UniAlarmMessageInfo> list) {
        if (list == null) {
            return;
        }
        for (UniAlarmMessageInfo item : list) {
            // The caller's own items are marked read even when their id is not stored here.
            item.setReadType(UniMessageInfo.ReadType.Readed);
            UniAlarmMessageInfo info = alarms.get(item.getId());
            if (info != null) {
                info.setReadType(UniMessageInfo.ReadType.Readed);
            }
        }
    }

    public synchronized boolean exists(String deviceId, String startTime) {
        for (UniAlarmMessageInfo info : alarms.values()) {
            // This passes no end time, so any alarm of the device at or after startTime counts. An
            // empty startTime matches any alarm of the device that has a time string.
            if (TextUtils.equals(deviceId, info.getDeviceId()) && inRange(info, startTime, null)) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean hasMessages(String deviceId) {
        for (UniAlarmMessageInfo info : alarms.values()) {
            // The id counts whether it is the alarm's device or its child, so an accessory id is
            // found too.
            if (TextUtils.equals(deviceId, info.getDeviceId()) || TextUtils.equals(deviceId, info.getChildId())) {
                return true;
            }
        }
        return false;
    }

    public synchronized UniAlarmMessageInfo find(String deviceId, String channelId, String alarmType, String timeStr) {
        // With null times and channel, every alarm of the device is searched. The first one in
        // newest-first order whose type and exact time string both match is returned.
        for (UniAlarmMessageInfo info : query(deviceId, channelId, null, null)) {
            if (TextUtils.equals(alarmType, info.getAlarmMessageType()) && TextUtils.equals(timeStr, info.getTimeStr())) {
                return info;
            }
        }
        return null;
    }

    /** The alarms of a device (and channel, when given) between the two times, newest first. */
    public synchronized List<UniAlarmMessageInfo> query(String deviceId, String channelId, String startTime, String endTime) {
        List<UniAlarmMessageInfo> result = new ArrayList<>();
        for (UniAlarmMessageInfo info : alarms.values()) {
            if (TextUtils.equals(deviceId, info.getDeviceId()) && matchesChannel(info, channelId)
                    && inRange(info, startTime, endTime)) {
                result.add(info);
            }
        }
        // Sorted by getTime in descending order. Collections.sort is stable, so alarms with equal
        // times keep their map order.
        java.util.Collections.sort(result, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return result;
    }

    public List<UniAlarmMessageInfo> queryRange(String deviceId, String channelId, String startTime, String endTime) {
        return query(deviceId, channelId, startTime, endTime);
    }

    synchronized List<UniAlarmMessageInfo> byChannel(String deviceId, String channelId) {
        return query(deviceId, channelId, null, null);
    }

    private static boolean matchesChannel(UniAlarmMessageInfo info, String channelId) {
        // An empty channel or "-1" selects every channel of the device. Otherwise the alarm's
        // child id must equal channelId.
        return TextUtils.isEmpty(channelId) || "-1".equals(channelId) || channelId.equals(info.getChildId());
    }

    private static boolean inRange(UniAlarmMessageInfo info, String startTime, String endTime) {
        String time = info.getTimeStr();
        // An alarm with no time string passes only when both bounds are empty, so any range leaves
        // it out.
        if (time == null) {
            return TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime);
        }
        // Both bounds are inclusive. With the start and end both "D 10:00:00", only an alarm at
        // exactly that time passes, while one at "D 09:59:59" is left out.
        return (TextUtils.isEmpty(startTime) || time.compareTo(startTime) >= 0)
                && (TextUtils.isEmpty(endTime) || time.compareTo(endTime) <= 0);
    }
}
