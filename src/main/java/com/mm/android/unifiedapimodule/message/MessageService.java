package com.mm.android.unifiedapimodule.message;

import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseProvider;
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
import android.app.Activity;
import com.mm.android.mobilecommon.entity.device.DHIotAlarmMessage;

/**
 * Message and alarm contract. Methods that take a Handler return void, so the Handler is the only
 * route the signature leaves for a result. Methods without one either return their data directly
 * or return nothing.
 */
public interface MessageService extends BaseProvider {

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

    // Called by other modules.
    UniChannelLatestMessageParams buildLatestMessageParams(String deviceId, boolean hasTypeMessage);
    void clearLatestMessage(int number, String deviceId, String apId);
    void clearLatestMessages(int number, String deviceId);
    UniChannelLatestMessageParams createChannelLatestMessageParams(String deviceId, boolean isBoxDevice);
    void fetchLinkageDevices(List<String> deviceList, Handler handler);
    void fetchLinkageMessages(String deviceId, String value2, long id, Handler handler);
    List<DHIotAlarmMessage> getAlarmMessages(Activity activity, String productId, String deviceId);
    ApAlarmMessage getApAlarmMessage(long alarmMessageId);
    boolean getApAlarmMessage(String value, String value2, String value3, String value4, long id, long id2, int number, int number2);
    List<ApAlarmMessage> getApAlarmMessageList(String value, String value2);
    List<ApAlarmMessage> getApAlarmMessages(String deviceId, String apId);
    ChannelAlarmMessage getChannelAlarmMessage(long id);
    List<ChannelAlarmMessage> getChannelAlarmMessages(String deviceId, String channelId);
    void getHumanAlarmStrategy(String deviceId, String channelId, Handler callback);
    UniAlarmMessageInfo getLocalMessage(String childType, long id);
    void getMsgNotifyConfig(Handler handler);
    String getPhoneId();
    void handleAlarmMessage(UniAlarmMessageInfo uniAlarmMessageInfo, boolean enabled);
    boolean isMessageNotifyEnabled();
    void markLatestMessageRead(int number, long id);
    void openAlarmMessage(UniAlarmMessageInfo uniAlarmMessageInfo, boolean enabled);
    void openPushMessage(UniMessageInfo message, boolean enabled);
    void queryBleAlarmMessages(List<LockBean> targets, Handler bleAlarmHandler);
    void queryDeviceShareCode(String sharedId, String deviceId, String value3, String value4, boolean deviceBluetooth, Handler shareRes);
    void queryMessagePictures(UniAlarmMessageInfo uniAlarmMessageInfo, Handler handler);
    void queryPersonalMessage(long id, String templateParam, Handler personalHandler);
    void querySystemMessage(String id, Handler systemHandler);
    void recommend(String productId, String deviceId, String alarmId, Handler muteHandler);
    void refreshUserStatus();
    void release();
    void requestAlarmMessageDetail(String deviceId, String childId, long id, String alarmMessageType, Handler handler);
    void requestPicUrls(UniAlarmMessageInfo uniAlarmMessageInfo, Handler handler);
    void saveAlarmMessages(int number, List<UniAlarmMessageInfo> resultVec);
    void saveBleAlarmMessages(List<UniChannelLatestMessageInfo> bleAlarm);
    void saveMessage(UniAlarmMessageInfo uniAlarmMessageInfo, boolean enabled);
    void sendEvent(int number, Object object);
    void setMessageReadState(String value, String value2, String value3, String value4, int number);
    void setMsgNotifyEnabled(boolean enabled);
    void subscribeUnreadCount(Subscriber<Integer> subscriber, boolean enabled, boolean enabled2);
    void updatePushStrategy(Handler callback);
    void querySystemMessage(long messageId, Handler systemHandler);
    void deleteMessages(List<Long> messageIds, Handler handler);
    void clearLatestMessages();
    void deleteChannelMessages(int childType, String deviceId, String childId, Handler handler);
    void markMessagesRead(int childType, List<Long> messageIds);
    void setMsgNotifyConfig(int state, String period, Handler handler);
    void setLatestMessagesLoaded(boolean loaded);
}
