/*
 * Declares alarm and message operations as an extension of BaseProvider, with three ways to hand
 * back results. Many calls return void and take a Handler, calls such as countUnread push to an
 * rx.Subscriber, and lookups of ChannelAlarmMessage, ApAlarmMessage and UniAlarmMessageInfo
 * entities return them directly. Many names come in near-duplicate or overloaded pairs whose
 * signatures differ only in parameter types, so the argument types a caller passes decide which
 * method runs.
 */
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

public interface MessageService extends BaseProvider {

    void queryStatistics(String deviceId, String pushType, long statisticsDate, Handler handler);

    void queryRecommend(String deviceId, String pushType, String msgId, Handler handler);

    void pushAlarmDetail(UniAlarmMessageInfo alarmMessageInfo, String deviceId, String pushType, List<RecommendDetect> recommendlist, Handler handler);

    List<ChannelAlarmMessage> getChannelAlarms(String deviceId, String channelId);

    /**
     * Takes a single primitive long id, while deleteChannelMessages and deleteMessages(List<Long>,
     * Handler) take lists of boxed ids.
     */
    void deleteAlarm(long messageId, Handler handler);

    void queryUnreadList(Handler handler);

    void deleteDevices(List<String> list, Handler handler);

    void deleteMessagesByIds(int childType, List<Long> ids);

    /**
     * alarmId is a boxed Long, so null compiles here, unlike the primitive long of
     * markLatestMessageRead.
     */
    void setAlarmRead(int childType, Long alarmId);

    void updateChannelLatest(UniChannelLatestMessageInfo info);

    void deleteChannelMessages(List<Long> idList, Handler handler);

    void syncChannelParams(List<UniChannelLatestMessageParams> params, Handler handler);

    /**
     * Has the same (String, int) shape as markChannelRead, though this names its first argument
     * deviceId and that one channelID, so passing the wrong id string still compiles.
     */
    void setChannelRead(String deviceId, int count);

    void removeChannels(List<String> channels);

    String getChannelTitle(String childTypeName);

    void queryRecommendDetect(String deviceId, String pushType, String timestamp, Handler handler);

    void queryUnread(Handler handler);

    void queryDeviceAlarms(String deviceId, String pushType, Handler handler);

    void queryChannelMessages(String deviceId, String childType, Handler handler);

    void queryAlarmDetails(String deviceId, String alarmId, String childIds, String types, long startTime, long endTime, Handler handler);

    void queryChannelRecommend(String deviceId, boolean isPiallDefense, String messageTypeID, Handler callbackHandler);

    void removeLatest(UniChannelLatestMessageInfo channelLatestMessageInfo);

    boolean isRecordEnabled(int childType, String channelID);

    /**
     * buildLatestMessageParams and createChannelLatestMessageParams have this same (String,
     * boolean) signature and return type; nothing in the interface says they behave alike.
     */
    UniChannelLatestMessageParams getLatestChannelParams(String deviceID, boolean isChildAp);

    void markChannelRead(String channelID, int readCount);

    void fetchAlarmDetail(long messageId, String templateParam, Handler handler);

    void queryAlarmPage(int childType, String deviceId, String channelId, Handler handler);

    /**
     * Takes the same parameter type as saveChannelLatestList.
     */
    void saveChannelLatest(List<UniChannelLatestMessageInfo> channelLatestMessageInfos);

    void queryPushSwitch(Handler handler);

    List<ApAlarmMessage> getApAlarms(String deviceId, String channelId);

    /**
     * Takes a raw Subscriber, so the element type it receives is not checked at compile time,
     * unlike the Subscriber<Integer> of countUnread.
     */
    void subscribeMessages(Subscriber subscriber);

    void saveChannelLatestList(List<UniChannelLatestMessageInfo> latestMessages);

    boolean isAlarmSubscribed(int childType, String deviceId, String childId);

    /**
     * beforeAlarmId and afterAlarmId are Strings here, although alarm ids are long elsewhere in
     * this interface, so callers must convert them.
     */
    void subscribeAlarm(int childType, String deviceId, String channelId, String beforeAlarmId, String afterAlarmId, Subscriber subscriber);

    void setNotifyEnabled(boolean isEnable);

    List<UniAlarmMessageInfo> getAlarmList();

    void saveAlarmWithCallback(UniAlarmMessageInfo alarmMessageInfo, Handler handler);

    /**
     * Has the same (String, long) shape as getLocalMessage, where the first String is named
     * childType instead of deviceId.
     */
    UniAlarmMessageInfo getAlarmMessageInfo(String deviceId, long alarmId);

    void queryChannelAlarms(String deviceId, boolean isPiallDefense, String pushType, Handler callbackHandler);

    /**
     * Overloaded by markMessagesRead(int, List<Long>), which takes no Handler and returns nothing;
     * the argument types choose between the two.
     */
    void markMessagesRead(List<Long> ids, Handler handler);

    void updateMessage(UniMessageInfo message, boolean isPush);

    void clearCache();

    void clearAlarmMessages();

    void queryLatestTime(Handler handler);

    void countUnread(Subscriber<Integer> subscriber, boolean isGeneralList, boolean isChannel);

    ChannelAlarmMessage getChannelAlarm(long alarmId);

    void syncLockMessages(List<LockBean> locks, Handler handler);

    void loadAlarmPage(Handler handler);

    void saveAlarmMessage(UniAlarmMessageInfo messageInfo);

    void queryApAlarm(String deviceId, long alarmId, Handler handler);

    void clearMessages(String channelID);

    void queryPlaybackAlarm(String userId, String deviceId, String pushType, String channelId, Handler handler);

    void refreshMessages();

    /**
     * Overloaded by deleteMessages(List<Long>, Handler); a String argument selects this
     * Handler-less form.
     */
    void deleteMessages(String deviceId);

    String getMessageTitle(String childTypeName);

    ApAlarmMessage getApAlarm(long alarmId);

    void queryAlarmStats(String parentChildId, String deviceChildId, long time, Handler handler);

    void queryAlarmsByTime(String deviceId, String channelId, long alarmId, Handler handler);

    void syncMessages();

    void queryChannelLatest(String deviceId, String content, String tableName, String cellID, Handler handler);

    void queryAlarmByIds(String delete, List<Long> messageIDs, Handler handler);

    void saveAlarmList(int childType, List<UniAlarmMessageInfo> alarmMessageInfos);

    void removeChannel(String deviceId, String removeDetection);

    void queryPushMessages(String deviceId, String id, String childType, String alarmType, boolean isGetBleDeviceId, Handler handler);

    void queryAlarmCount(int countDay, Handler handler);

    List<UniChannelLatestMessageInfo> getChannelLatestList(boolean isContainAlarm, boolean isContainAP);

    void queryAlarmWithCount(String deviceId, String pushType, long alarmId, String alarmType, Handler handler);

    // Called by other modules.
    UniChannelLatestMessageParams buildLatestMessageParams(String deviceId, boolean isChildAp);
    void clearLatestMessage(int childType, String deviceId, String childId);
    void clearLatestMessages(int childType, String deviceId);
    UniChannelLatestMessageParams createChannelLatestMessageParams(String deviceId, boolean isChildAp);
    void fetchLinkageDevices(List<String> deviceIds, Handler handler);
    void fetchLinkageMessages(String deviceId, String channelId, long alarmId, Handler handler);
    /**
     * Returns the same DHIotAlarmMessage type as IotAlarmService.queryIotAlarms, but takes an
     * Activity and a productId instead of a Context, iotId and event type.
     */
    List<DHIotAlarmMessage> getAlarmMessages(Activity activity, String productId, String deviceId);
    ApAlarmMessage getApAlarmMessage(long alarmMessageId);
    /**
     * Overloads getApAlarmMessage(long) but returns boolean instead of an ApAlarmMessage;
     * beginTime and endTime are Strings here and in setMessageReadState, unlike the long times of
     * queryAlarmDetails.
     */
    boolean getApAlarmMessage(String deviceId, String apId, String beginTime, String endTime, long beginAlarmId, long endAlarmId, int count, int timeout);
    List<ApAlarmMessage> getApAlarmMessageList(String deviceId, String apId);
    List<ApAlarmMessage> getApAlarmMessages(String deviceId, String apId);
    ChannelAlarmMessage getChannelAlarmMessage(long alarmId);
    List<ChannelAlarmMessage> getChannelAlarmMessages(String deviceId, String channelId);
    void getHumanAlarmStrategy(String deviceId, String channelId, Handler handler);
    UniAlarmMessageInfo getLocalMessage(String childType, long alarmId);
    void getMsgNotifyConfig(Handler handler);
    String getPhoneId();
    /**
     * Shares the (UniAlarmMessageInfo, boolean isPush) shape with openAlarmMessage and
     * saveMessage, so only the method name separates them.
     */
    void handleAlarmMessage(UniAlarmMessageInfo info, boolean isPush);
    boolean isMessageNotifyEnabled();
    void markLatestMessageRead(int childType, long alarmId);
    void openAlarmMessage(UniAlarmMessageInfo info, boolean isPush);
    void openPushMessage(UniMessageInfo message, boolean isPush);
    void queryBleAlarmMessages(List<LockBean> bladList, Handler handler);
    void queryDeviceShareCode(String sharedId, String deviceId, String childType, String alarmType, boolean isBle, Handler handler);
    void queryMessagePictures(UniAlarmMessageInfo info, Handler handler);
    void queryPersonalMessage(long messageId, String templateParam, Handler handler);
    /**
     * Overloaded by querySystemMessage(long, Handler); a long or int argument selects that form,
     * so the id type a caller holds determines which one runs.
     */
    void querySystemMessage(String messageId, Handler handler);
    void recommend(String productId, String deviceId, String alarmId, Handler handler);
    void refreshUserStatus();
    void release();
    void requestAlarmMessageDetail(String deviceId, String childId, long alarmId, String alarmType, Handler handler);
    void requestPicUrls(UniAlarmMessageInfo info, Handler handler);
    void saveAlarmMessages(int childType, List<UniAlarmMessageInfo> messages);
    void saveBleAlarmMessages(List<UniChannelLatestMessageInfo> bleAlarms);
    void saveMessage(UniAlarmMessageInfo info, boolean isPush);
    /**
     * data is typed Object, so any payload compiles and its type can be checked only inside the
     * implementation.
     */
    void sendEvent(int code, Object data);
    void setMessageReadState(String deviceId, String apId, String beginTime, String endTime, int timeout);
    void setMsgNotifyEnabled(boolean enable);
    /**
     * Has exactly the parameter list of countUnread, and nothing in the interface distinguishes
     * their contracts.
     */
    void subscribeUnreadCount(Subscriber<Integer> subscriber, boolean isGeneralList, boolean isChannel);
    void updatePushStrategy(Handler handler);
    void querySystemMessage(long messageId, Handler handler);
    void deleteMessages(List<Long> messageIds, Handler handler);
    /**
     * No-argument overload of clearLatestMessages(int, String).
     */
    void clearLatestMessages();
    /**
     * Overloads deleteChannelMessages(List<Long>, Handler), choosing the target by childType,
     * deviceId and childId instead of by message ids.
     */
    void deleteChannelMessages(int childType, String deviceId, String childId, Handler handler);
    void markMessagesRead(int childType, List<Long> alarmIds);
    void setMsgNotifyConfig(int state, String period, Handler handler);
    void setLatestMessagesLoaded(boolean loaded);
}
