package com.mm.android.unifiedapimodule.message;

import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseService;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.entity.message.RecommendDetect;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageParams;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.dbEntity.ApAlarmMessage;
import com.mm.android.unifiedapimodule.entity.message.dbEntity.ChannelAlarmMessage;

import java.util.List;

import rx.Subscriber;

/**
 * Message and alarm contract. Methods that take a Handler return void, so the Handler is the only
 * route the signature leaves for a result. Methods without one either return their data directly
 * or return nothing.
 */
public interface MessageService extends BaseService {

    void queryStatistics(String topic, String eventCode, long time, Handler handler);

    void queryRecommend(String deviceId, String channelId, String eventId, Handler handler);

    void pushAlarmDetail(UniAlarmMessageInfo info, String deviceId, String mode, List<RecommendDetect> recommendDetects, Handler handler);

    List<ChannelAlarmMessage> getChannelAlarms(String deviceId, String channelId);

    void deleteAlarm(long alarmId, Handler handler);

    void queryUnreadList(Handler handler);

    void deleteDevices(List<String> deviceIds, Handler handler);

    void deleteMessagesByIds(int type, List<Long> ids);

    /**
     * alarmId is a boxed Long, so null compiles here. deleteAlarm and getChannelAlarm take a
     * primitive long instead.
     */
    void setAlarmRead(int type, Long alarmId);

    void updateChannelLatest(UniChannelLatestMessageInfo info);

    void deleteChannelMessages(List<Long> ids, Handler handler);

    void syncChannelParams(List<UniChannelLatestMessageParams> params, Handler handler);

    void setChannelRead(String channelId, int type);

    void removeChannels(List<String> channelIds);

    String getChannelTitle(String eventCode);

    void queryRecommendDetect(String deviceId, String channelId, String eventId, Handler handler);

    void queryUnread(Handler handler);

    void queryDeviceAlarms(String deviceId, String eventId, Handler handler);

    void queryChannelMessages(String deviceId, String channelId, Handler handler);

    void queryAlarmDetails(String deviceId, String channelId, String eventId, String groupId, long beginTime, long endTime, Handler handler);

    void queryChannelRecommend(String deviceId, boolean stepEnable, String eventId, Handler handler);

    void removeLatest(UniChannelLatestMessageInfo info);

    boolean isRecordEnabled(int deviceMessageType, String channelId);

    UniChannelLatestMessageParams getLatestChannelParams(String eventCode, boolean stepEnable);

    void markChannelRead(String channelId, int type);

    void fetchAlarmDetail(long alarmId, String s, Handler handler);

    void queryAlarmPage(int alarmCategory, String channelId, String eventCode, Handler handler);

    void saveChannelLatest(List<UniChannelLatestMessageInfo> infos);

    void queryPushSwitch(Handler handler);

    List<ApAlarmMessage> getApAlarms(String deviceId, String channelId);

    /**
     * Raw Subscriber, so the compiler checks nothing about the item type it is handed.
     */
    void subscribeMessages(Subscriber subscriber);

    void saveChannelLatestList(List<UniChannelLatestMessageInfo> infoList);

    boolean isAlarmSubscribed(int deviceMessageType, String topic, String identifier);

    /**
     * stepEnable is a String here, while queryChannelRecommend, queryChannelAlarms and
     * getLatestChannelParams take it as a boolean.
     */
    void subscribeAlarm(int deviceMessageType, String topic, String identifier, String eventCode, String stepEnable, Subscriber subscriber);

    void setNotifyEnabled(boolean enable);

    List<UniAlarmMessageInfo> getAlarmList();

    void saveAlarmWithCallback(UniAlarmMessageInfo info, Handler handler);

    UniAlarmMessageInfo getAlarmMessageInfo(String topic, long alarmId);

    void queryChannelAlarms(String deviceId, boolean stepEnable, String eventId, Handler handler);

    void markMessagesRead(List<Long> ids, Handler handler);

    void updateMessage(UniMessageInfo info, boolean isRead);

    void clearCache();

    void clearAlarmMessages();

    void queryLatestTime(Handler handler);

    /**
     * The count reaches the caller as Integer items on the Subscriber, not as a return value.
     */
    void countUnread(Subscriber<Integer> subscriber, boolean statAlarms, boolean statMessages);

    ChannelAlarmMessage getChannelAlarm(long alarmId);

    void syncLockMessages(List<LockBean> locks, Handler handler);

    void loadAlarmPage(Handler handler);

    void saveAlarmMessage(UniAlarmMessageInfo info);

    void queryApAlarm(String listener, long alarmId, Handler handler);

    void clearMessages(String tip);

    void queryPlaybackAlarm(String deviceId, String channelId, String eventCode, String startTime, Handler handler);

    void refreshMessages();

    void deleteMessages(String deleteTopics);

    String getMessageTitle(String eventCode);

    ApAlarmMessage getApAlarm(long s);

    void queryAlarmStats(String deviceId, String channelId, long time, Handler handler);

    void queryAlarmsByTime(String deviceId, String channelId, long time, Handler handler);

    void syncMessages();

    void queryChannelLatest(String deviceId, String channelId, String type, String eventCode, Handler handler);

    void queryAlarmByIds(String filename, List<Long> ids, Handler handler);

    void saveAlarmList(int type, List<UniAlarmMessageInfo> messages);

    void removeChannel(String channelId, String groupId);

    void queryPushMessages(String deviceId, String channelId, String groupId, String sn, boolean enable, Handler handler);

    void queryAlarmCount(int alarmCategory, Handler handler);

    List<UniChannelLatestMessageInfo> getChannelLatestList(boolean cache, boolean force);

    void queryAlarmWithCount(String deviceId, String channelId, long alarmId, String eventCode, Handler handler);
}
