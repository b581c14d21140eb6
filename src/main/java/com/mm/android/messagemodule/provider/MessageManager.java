/*
 * Routes the module's message operations through one lazily created singleton to three in-memory
 * caches and several persistent stores. Each cache (channel, alarm and latest) is guarded by its
 * own lock object, while store calls are mostly made outside those locks. Alarm calls pick a store
 * by childType: the ordinal of ChildType.Ap selects ApAlarmStore, and any other value selects
 * DeviceAlarmStore. Writes usually update a cache and its matching store, and channel messages are
 * mirrored into SystemMessageStore. The asynchronous reads prefer in-memory data and fall back to
 * a store through Observable.concat(...).first().
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.messagemodule.data.AlarmMessageCache;
import com.mm.android.messagemodule.data.ApAlarmStore;
import com.mm.android.messagemodule.data.ChannelMessageStore;
import com.mm.android.messagemodule.data.DeviceAlarmStore;
import com.mm.android.messagemodule.data.LatestMessageCache;
import com.mm.android.messagemodule.data.SystemMessageStore;
import com.mm.android.mobilecommon.cache.ListMessageStore;
import com.mm.android.mobilecommon.cache.MessageStore;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MessageManager {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile MessageManager instance;

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each lock guards one cache field below, so channel, alarm and latest operations do not block
     * each other.
     */
    private final Object channelLock = new Object();
    private final Object alarmLock = new Object();
    private final Object latestLock = new Object();


    /**
     * 缓存消息【只缓存当前最新的消息】
     */
    private MessageStore channelStore = new ChannelMessageStore();
    /**
     * 缓存报警消息
     */
    private MessageStore alarmCache = new AlarmMessageCache();
    /**
     * 缓存蓝牙消息
     */
    private MessageStore latestCache = new LatestMessageCache();

    /**
     * The cache drops the ids first, then the store of the child type does; any value other than
     * the Ap ordinal goes to DeviceAlarmStore.
     */
    public void deleteAlarmMessages(int childType, List<Long> idList) {
        synchronized (alarmLock) {
            ((AlarmMessageCache)alarmCache).deleteByIds(idList);
        }
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            ApAlarmStore.getInstance().deleteByIds(idList);
        } else {
            DeviceAlarmStore.getInstance().deleteByIds(idList);
        }
    }

    /**
     * Replaces the whole alarm cache with this query's result, so later reads through
     * getAlarmMessagesFromCache and queryAlarmMessagesAsync return exactly this set. getInstance()
     * returns this same singleton.
     */
    public List<UniAlarmMessageInfo> loadAlarmMessages(int childType, String deviceId, String channelId, String startTime, String endTime) {
        List<UniAlarmMessageInfo> result = getAlarmMessages(childType, deviceId, channelId, startTime, endTime);
        MessageManager.getInstance().replaceAlarmMessages(result);
        return result;
    }

    /**
     * Only DeviceAlarmStore is updated here, whatever kind of alarm the cache holds.
     */
    public void updateAlarmState(long idType, String deviceId, String channelId) {
        synchronized (alarmLock) {
            ((AlarmMessageCache)alarmCache).updateState(idType, deviceId, channelId);
        }
        DeviceAlarmStore.getInstance().updateState(idType, deviceId, channelId);
    }

    /**
     * Marks the stored alarms with these ids read, in the cache and in the store of the child type.
     */
    public void setAlarmsRead(int childType, List<Long> ids) {
        // Each id is looked up in the store of the child type and ids that are not found are
        // skipped; the store's own objects are then marked read in both the cache and the store.
        List<UniAlarmMessageInfo> list = new ArrayList<>();
        for (Long id : ids) {
            UniAlarmMessageInfo info = getAlarmMessageById(childType, id);
            if (info != null) {
                list.add(info);
            }
        }
        markAlarmMessagesRead(childType, list);
    }

    /**
     * Deletes the stored alarms dated before the day ("yyyy-MM-dd") from both stores.
     */
    public void deleteAlarmsBefore(String day) {
        ApAlarmStore.getInstance().deleteBefore(day);
        DeviceAlarmStore.getInstance().deleteBefore(day);
    }

    /**
     * Only set and read through the two methods below; volatile lets a change from one thread be
     * seen by others.
     */
    private volatile boolean notifyEnabled = true;

    public void setNotifyEnabled(boolean enable) {
        notifyEnabled = enable;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    /**
     * Same order as the other alarm writes: cache under alarmLock, then the store picked by
     * childType.
     */
    public void updateAlarmStatus(int childType, long id, int status) {
        synchronized (alarmLock) {
            ((AlarmMessageCache)alarmCache).updateStatus(id, status);
        }
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
           ApAlarmStore.getInstance().updateStatus(id, status);
        } else {
            DeviceAlarmStore.getInstance().updateStatus(id, status);
        }
    }

    /**
     * Only persistent stores are emptied; the in-memory channel, alarm and latest caches keep
     * their contents.
     */
    public void clearAllMessages() {
        SystemMessageStore.getInstance().deleteAll();
        ApAlarmStore.getInstance().deleteAll();
        DeviceAlarmStore.getInstance().deleteAll();
    }

    /**
     * Writes DeviceAlarmStore only, while holding alarmLock; the alarm cache itself is not
     * changed.
     */
    public void updateAlarmMessage(long id, UniAlarmMessageInfo info) {
        synchronized (alarmLock) {
            DeviceAlarmStore.getInstance().update(id, info);
        }
    }

    public void updateLatestChannelCount(String uuid, int unReadCount) {
        synchronized (latestLock) {
            ((LatestMessageCache)latestCache).setUnreadCount(uuid, unReadCount);
        }
    }

    /**
     * The channel store returns a total from its own update, and that total, not the passed count,
     * is written to SystemMessageStore for the device.
     */
    public void updateChannelUnreadCount(String deviceId, int unReadCount) {
        int allUnReadCount = 0;
        synchronized (channelLock) {
            allUnReadCount = ((ChannelMessageStore) channelStore).updateUnreadCount(deviceId, unReadCount);
        }
        SystemMessageStore.getInstance().updateUnreadCount(deviceId, allUnReadCount);
    }

    /**
     * Logs the list size (or "null"), then adds nothing when StringUtils.isEmpty treats the list
     * as empty.
     */
    public void addBluetoothLatestMessage(final List<UniChannelLatestMessageInfo> mBleMessages) {
        LogUtils.log("addBluetoothLatestMessage", "getBleAlarmMessageAsync mBleMessages: " + (mBleMessages != null ? mBleMessages.size() : "null"));
        if (StringUtils.isEmpty(mBleMessages)) {
            return;
        }
        synchronized (latestLock) {
            latestCache.addMessages(mBleMessages);
        }
    }


    public void addChannelMessages(List<UniChannelLatestMessageInfo> msgs) {
        synchronized (channelLock) {
            channelStore.addMessages(msgs);
        }
        SystemMessageStore.getInstance().addMessages(msgs);
    }

    /**
     * When the insert fails, the range runs from the last element's time to the first's, so the
     * list is expected newest first: times 10:05, 10:03, 10:01 query 10:01 to 10:05 for the last
     * element's device and child. A failed insert of an empty list throws at msgs.get(0).
     */
    public void addAlarmMessages(int childType, List<UniAlarmMessageInfo> msgs) {
        boolean result;
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            result = ApAlarmStore.getInstance().insert(msgs);
        }else{
            result = DeviceAlarmStore.getInstance().insert(msgs);
        }
        // when the store does not accept the list, cache the stored range between its last and first message instead
        if (!result) {
            UniAlarmMessageInfo firstMessage = msgs.get(0);
            UniAlarmMessageInfo lastMessage = msgs.get(msgs.size() - 1);
            msgs = getAlarmMessagesInRange(childType, lastMessage.getDeviceId(), lastMessage.getChildId(), lastMessage.getTimeStr(), firstMessage.getTimeStr());
        }

        synchronized (alarmLock) {
            ((AlarmMessageCache)alarmCache).addMessages(msgs);
        }
    }

    /**
     * Clearing and adding take alarmLock in two separate holds.
     */
    public void replaceAlarmMessages(List<UniAlarmMessageInfo> msgs) {
        clearAlarmCache();
        synchronized (alarmLock) {
            ((AlarmMessageCache)alarmCache).addMessages(msgs);
        }
    }

    /**
     * SystemMessageStore is cleared only when clearChannel is true; the in-memory channel and
     * latest caches are always cleared.
     */
    public void clearMessages(boolean clearChannel) {
       if (clearChannel) {
           SystemMessageStore.getInstance().clearAll();
       }
        synchronized (channelLock) {
            channelStore.clearAll();
        }

        clearLatestMessages();
    }

    public void clearLatestMessages() {
        synchronized (latestLock) {
            latestCache.clearAll();
        }
    }

    public void addLatestMessage(final UniChannelLatestMessageInfo info) {
        synchronized (latestLock) {
            ((LatestMessageCache)latestCache).addMessage(info);
        }
    }

    public void removeLatestByDevice(String deviceId) {
        synchronized (latestLock) {
            ((LatestMessageCache)latestCache).remove(deviceId);
        }
    }

    /**
     * Here the store is written before the cache, the reverse of addChannelMessages.
     */
    public void addChannelMessage(UniChannelLatestMessageInfo msg) {
        SystemMessageStore.getInstance().addMessage(msg);

        synchronized (channelLock) {
            ((ChannelMessageStore) channelStore).addMessage(msg);
        }
    }

    public void deleteChannelByDevice(String deviceId) {
        SystemMessageStore.getInstance().remove(deviceId);

        synchronized (channelLock) {
            ((ChannelMessageStore) channelStore).remove(deviceId);
        }
    }

    public void clearChannelMessages(String deviceId) {
        SystemMessageStore.getInstance().clearMessages(deviceId);

        synchronized (channelLock) {
            ((ChannelMessageStore) channelStore).clearMessages(deviceId);
        }
    }

    public void clearAlarmCache() {
        synchronized (alarmLock) {
            alarmCache.clearAll();
        }
    }

    public boolean hasAlarmMessage(int childType, String deviceId, String startTime) {
        return UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType ? ApAlarmStore.getInstance().exists(deviceId, startTime) : DeviceAlarmStore.getInstance().exists(deviceId, startTime);
    }


    /**
     * Whether the store of the child type holds alarms of this channel (or accessory) of the device.
     */
    public boolean checkChannel(int childType, String deviceId, String childId) {
        return !(UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType ? ApAlarmStore.getInstance().queryRange(deviceId, childId, null, null) : DeviceAlarmStore.getInstance().queryRange(deviceId, childId, null, null)).isEmpty();
    }

    /**
     * Reads the stored latest message of each channel into the in-memory channel store again.
     */
    public void reload() {
        // Clearing and refilling happen in one channelLock hold, so getChannelMessages never sees
        // the emptied store between them.
        synchronized (channelLock) {
            channelStore.clearAll();
            channelStore.addMessages(SystemMessageStore.getInstance().getAll());
        }
    }

    /**
     * Drops the latest message of this one channel from the Bluetooth latest cache.
     */
    public void deleteChannelLatest(UniChannelLatestMessageInfo info) {
        // The latest cache key is deviceId, childId and childType joined by "$", for example
        // "D1$2$0".
        removeLatestByDevice(info.getDeviceId() + "$" + info.getChildId() + "$" + info.getChildType());
    }

    public boolean hasChannelMessages(int childType, String deviceId) {
        return UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType ? ApAlarmStore.getInstance().hasMessages(deviceId) : DeviceAlarmStore.getInstance().hasMessages(deviceId);
    }

    /**
     * Marks the given objects read in the cache first, then in the store picked by childType.
     */
    public void markAlarmMessagesRead(int childType, List<UniAlarmMessageInfo> list) {
        synchronized (alarmLock) {
            ((AlarmMessageCache)alarmCache).markRead(list);
        }

        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            ApAlarmStore.getInstance().markRead(list);
        }else{
            DeviceAlarmStore.getInstance().markRead(list);
        }
    }

    /**
     * Empties the whole alarm cache, not only the matching messages, then deletes only the
     * matching rows from the store.
     */
    public void resetAlarmMessages(int childType, String deviceId, String alarmType, String startTime, String endTime) {
        synchronized (alarmLock) {
            alarmCache.clearAll();
        }

        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            ApAlarmStore.getInstance().deleteMatching(deviceId, alarmType, startTime, endTime);
        }else{
            DeviceAlarmStore.getInstance().deleteMatching(deviceId, alarmType, startTime, endTime);
        }
    }

    /**
     * Deletes from both stores, because no child type is given.
     */
    public void deleteMessagesByDevice(String deviceId) {
        ApAlarmStore.getInstance().deleteByDevice(deviceId);
        DeviceAlarmStore.getInstance().deleteByDevice(deviceId);
    }

    /**
     * Channel entries are kept only when the device module helper still knows their uuid. They are
     * gathered into a separate list and removed after the loop, so the list is not changed while
     * it is being iterated. Latest-cache entries are appended after filtering and are never
     * filtered. Sorting is newest first: times 100, 300, 200 become 300, 200, 100.
     */
    public List<UniChannelLatestMessageInfo> getChannelMessages(boolean order, boolean filter) {
        synchronized (channelLock) {
            List<UniChannelLatestMessageInfo> result = ((ListMessageStore) channelStore).getAll();
            if (filter) {
                List<UniChannelLatestMessageInfo> remove = new ArrayList<>();
                for (UniChannelLatestMessageInfo info : result) {
                    if (!ProviderLocator.getDeviceModuleHelperProvider().hasDevice(info.getUuid())) {
                        remove.add(info);
                    }
                }
                result.removeAll(remove);
            }

            result.addAll(((ListMessageStore) latestCache).getAll());
            if (order) {
                Collections.sort(result, new Comparator<UniChannelLatestMessageInfo>() {
                    @Override
                    public int compare(UniChannelLatestMessageInfo first, UniChannelLatestMessageInfo second) {
                        Long firstTime = first.getTime();
                        Long secondTime = second.getTime();
                        return secondTime.compareTo(firstTime);
                    }
                });
            }
            return result;
        }
    }

    public UniAlarmMessageInfo getAlarmMessageById(int childType, long id) {
        return UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType ? ApAlarmStore.getInstance().getById(id) : DeviceAlarmStore.getInstance().getById(id);
    }

    /**
     * Emits the cached alarm messages if there are any, otherwise the messages queried from the store.
     */
    public Observable<List<UniAlarmMessageInfo>> queryAlarmMessagesAsync(final int childType, final String deviceId, final String channelId, final String startTime, final String endTime) {


        // A non-empty cache emits its list. An empty cache completes without emitting, which makes
        // concat move on to obsResult.
        Observable<List<UniAlarmMessageInfo>> obsCache = Observable.create(new Observable.OnSubscribe<List<UniAlarmMessageInfo>>() {
            @Override
            public void call(Subscriber<? super List<UniAlarmMessageInfo>> subscriber) {
                List<UniAlarmMessageInfo> list = getAlarmMessagesFromCache(true);
                if (list.size() != 0) {
                    subscriber.onNext(list);
                } else {
                    subscriber.onCompleted();
                }
            }
        });
        // Always emits exactly one store result.
        Observable<List<UniAlarmMessageInfo>> obsResult = Observable.create(new Observable.OnSubscribe<List<UniAlarmMessageInfo>>() {
            @Override
            public void call(Subscriber<? super List<UniAlarmMessageInfo>> subscriber) {
                subscriber.onNext(UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType ? ApAlarmStore.getInstance().query(deviceId, channelId, startTime, endTime) : DeviceAlarmStore.getInstance().query(deviceId, channelId, startTime, endTime));
            }
        });
        // concat subscribes to obsResult only after obsCache completes, so the store is queried
        // only when the cache was empty. first() takes the one emitted list and ends the chain.
        return Observable.concat(obsCache, obsResult).first();
    }


    /**
     * When order is true, the list is sorted newest first by getTime, for example 5, 9, 7 becomes
     * 9, 7, 5.
     */
    public List<UniAlarmMessageInfo> getAlarmMessagesFromCache(boolean order) {
        synchronized (alarmLock) {
            List<UniAlarmMessageInfo> result = ((ListMessageStore) alarmCache).getAll();
            if (order) {
                Collections.sort(result, new Comparator<UniAlarmMessageInfo>() {
                    @Override
                    public int compare(UniAlarmMessageInfo first, UniAlarmMessageInfo second) {

                        Long firstTime = first.getTime();
                        Long secondTime = second.getTime();
                        return secondTime.compareTo(firstTime);
                    }
                });
            }
            return result;
        }
    }

    public UniAlarmMessageInfo getAlarmMessageByKey(int childType, String deviceId, String channelId, String alarmType, String timeStr) {
        return UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType ? ApAlarmStore.getInstance().find(deviceId, channelId, alarmType, timeStr) : DeviceAlarmStore.getInstance().find(deviceId, channelId, alarmType, timeStr);
    }

    public List<UniAlarmMessageInfo> getAlarmMessages(int childType, String deviceId, String channelId, String startTime, String endTime) {
        return UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType ? ApAlarmStore.getInstance().query(deviceId, channelId, startTime, endTime) : DeviceAlarmStore.getInstance().query(deviceId, channelId, startTime, endTime);
    }


    /**
     * channelLock is held only while the observable is built, not while it is subscribed. Through
     * concat(...).first(), SystemMessageStore's observable is used only if the channel store's
     * completes without emitting.
     */
    public Observable<List<UniChannelLatestMessageInfo>> getChannelMessagesAsync() {
        synchronized (channelLock) {
            return Observable.concat(channelStore.get(), SystemMessageStore.getInstance().get()).first();
        }
    }

    public List<UniAlarmMessageInfo> getAlarmMessagesInRange(int childType, String deviceId, String channelId, String startTime, String endTime) {
        return UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType ? ApAlarmStore.getInstance().queryRange(deviceId, channelId, startTime, endTime) : DeviceAlarmStore.getInstance().queryRange(deviceId, channelId, startTime, endTime);
    }

}
