/*
 * Declares the message module's service contract as a BaseProvider. It covers queries for alarm,
 * linkage, system, user-push, pop-up and video messages, plus calls that mark, delete or configure
 * messages and switch push or alarm delivery. Every method declares BusinessException, so callers
 * must handle failures at each call site. Most methods end with an int token, though a few take
 * timeout, count or pageSize/pageNo instead. Results use the unified entity types, many of them
 * the same types that MessageMapper builds from cloud responses.
 */
package com.mm.android.messagemodule.api;

import com.telberen.client.api.cloud.message.GetBluetoothDeviceAlarmMessageDetail;
import com.telberen.client.api.user.switches.GetEnable;
import com.telberen.client.api.user.switches.SetEnable;
import com.lc.lib.mqtt.api.MQTTConfig;
import com.mm.android.messagemodule.saas.entity.UniIotPushMessageInfo;
import com.mm.android.messagemodule.saas.entity.UniSystemMessageInfo;
import com.mm.android.messagemodule.saas.entity.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.entity.message.RecommendElement;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageParams;
import com.mm.android.unifiedapimodule.entity.message.UniLinkageMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniPushCenterMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniPushConfigInfo;
import com.mm.android.unifiedapimodule.entity.message.VideoMessageInfo;

import java.util.HashMap;
import java.util.List;

public interface MessageService extends BaseProvider {

    /**
     * Unlike the paged getApAlarmMessages, this query is bounded both by a begin/end time string
     * pair and by a begin/end alarm id pair, with count capping the size of the result and timeout
     * passed as a plain int.
     */
    List<UniAlarmMessageInfo> getApAlarmMessage(String deviceId, String apId, String beginTime, String endTime, long beginAlarmId, long endAlarmId, int count, int timeout) throws BusinessException;


    // 订阅告警
    boolean saveAlarmSubscription(String deviceId, String channelId, String alarmType, String interval, String startHour, String endHour, int pageSize, int pageNo, List<String> serverTypes, int customId) throws BusinessException;

    /**
     * Paged AP alarm query: pageSize and pageNo select the page, while type, localIndex, time and
     * showTime narrow it; it returns the same UniAlarmMessageInfo type as the device alarm
     * queries.
     */
    List<UniAlarmMessageInfo> getApAlarmMessages(String deviceId, String apId, String type,

                                                 String localIndex, long time, long showTime,

                                                 int pageSize, int pageNo)

            throws BusinessException;

    /**
     * Takes pageSize but no page number, unlike getApAlarmMessages, so localIndex and time are the
     * only position inputs the caller supplies.
     */
    List<UniLinkageMessageInfo> getApLinkageMessages(String deviceId, String localIndex, long time,

                                                     int pageSize) throws BusinessException;


    /**
     * Linkage messages for one device channel tied to a single numeric alarmId; the trailing int
     * is a timeout here, where most other methods take a token.
     */
    List<UniLinkageMessageInfo> getDeviceLinkageMessages(String deviceId, String channelId, long alarmId, int timeout) throws BusinessException;

    /**
     * <p>
     * 获取当前请求设备和设备通道的所有告警信息
     * </p>
     */
    List<UniAlarmMessageInfo> getDeviceAlarmMessages(String deviceId, String channelId,
                                                     String alarmMessageType, long lastAlarmId,
                                                     long lastAlarmTime, int pageSize, int pageNo) throws BusinessException;


    /**
     * <p>
     * 获取指定告警消息的详细信息
     * </p>
     */
    UniAlarmMessageInfo getAlarmMessage(String deviceId, String channelId, long alarmId,
                                        String alarmMessageType, int token) throws BusinessException;

    /**
     * <p>
     * 更新指定告警消息的状态信息
     * </p>
     */
    boolean updateAlarmMessageStatus(String deviceId, String channelId, String Status,
                                     String alarmType, String alarmTime, String
                                             alarmId, int pageSize, int pageNo) throws BusinessException;



    /**
     * Status and alarmTime are passed as strings, so callers must format them before the call; the
     * boolean return carries the outcome and errors arrive as BusinessException.
     */
    boolean setMessageReadState(String deviceId, String channelId, String
                                               status,

                                       String alarmTime, int token)

            throws

            BusinessException;

    /**
     * <p>
     * 获取当前用户相应消息类型下最近一条消息
     * </p>
     *
     * @return 用户最新消息，HashMap<String, UniPushCenterMessageInfo>
     */
    HashMap<String, UniPushCenterMessageInfo> getPushCenterMessages(List<String> types, int token) throws
            BusinessException;

    /**
     * <p>
     * 获取系统推送消息
     * </p>
     */
    List<UniSystemMessageInfo> getSystemMessages(long lastMessageId,

                                                 int pageSize, int PageNo) throws BusinessException;

    /**
     * Counterpart of getSystemMessages for user push messages, taking the same lastMessageId,
     * pageSize and PageNo inputs.
     */
    List<UniUserPushMessageInfo> getUserPushMessages(long lastMessageId, int pageSize, int
            PageNo) throws BusinessException;


    /**
     * <p>
     * 获取指定推送消息的详细信息
     * </p>
     */
    UniSystemMessageInfo getSystemMessage(long messageId, int messageType) throws BusinessException;

    /**
     * Single-message lookup for user push messages, keyed like getSystemMessage by messageId plus
     * an int messageType.
     */
    UniUserPushMessageInfo getUserPushMessage(long messageId, int messageType) throws

            BusinessException;


    /**
     * <p>
     * 获取当前用户下所有请求类型下的最近消息
     * </p>
     */
    List<UniChannelLatestMessageInfo> getLatestChannelMessages(List<UniChannelLatestMessageParams> types, boolean isLoad, int token) throws BusinessException;

    /**
     * Unlike getDeviceLinkageMessages, this identifies the alarm by a String alarmId and also
     * takes a productId.
     */
    List<UniLinkageMessageInfo> getLinkageMessages(String productId, String deviceId, String alarmId, int token) throws BusinessException;

    /**
     * <p>
     * 获取门锁设备的最新消息
     * </p>
     */
    List<UniChannelLatestMessageInfo> getLockLatestMessages(List<LockBean> locks, int token) throws BusinessException;
    boolean saveRecommendations(List<RecommendElement> recommends,int token)throws BusinessException;
    public UniIotPushMessageInfo getIotPushMessage(String deviceID,String channel,String mac,int token)throws BusinessException;
    public boolean updateLinkageConfig(String deviceId, String beginTime, String endTime, int token)

            throws BusinessException;

    public boolean updateMessageFilter(String deviceId, String channelId, String filter, String type, int token)

            throws BusinessException;

    /**
     * Deletion entry points differ in scope: this one takes only message ids, deleteSystemMessages
     * adds a deviceId, and deleteMessagesByIds and removeUserMessages add both deviceId and
     * channelId.
     */
    public boolean deleteMessages(List<Long> messageIds,int token)throws BusinessException;

    public boolean deleteSystemMessages(String deviceId,List<Long> messageIds,int token)throws BusinessException;

    public boolean updatePushSettings(String deviceId, String settings, String type, String value, int token)

            throws BusinessException;

    public UniPushConfigInfo getPushConfig(String deviceId, String msgType,

                                           int token) throws BusinessException;

    public boolean deleteMessagesByIds(String deviceId, String channelId,

                                       List<Long> messageIds, int token)

            throws BusinessException;

    /**
     * Video messages are paged by pageSize and pageNo from a long time value and come back as
     * VideoMessageInfo, the type MessageMapper.convertVideoMessages produces.
     */
    public List<VideoMessageInfo> getVideoMessages(long time, String deviceId, String


            channelId,int pageSize, int pageNo) throws BusinessException;

    public boolean removeUserMessages(String deviceId, String channelId, List<Long> messageIds,

                                      int token) throws BusinessException;


    public boolean clearMessages(List<Long> messageIds,int token)throws BusinessException;

    public List<UniSystemMessageInfo> getPopMessages(int token)throws BusinessException;

    public boolean markMessageRead(String messageId,String state,long time,int token)throws


            BusinessException;

    /**
     * Reading and writing switches use different element types
     * (GetEnable.ResponseData.SwitchesElement here, SetEnable.RequestData.SwitchesElement in
     * setMessageSwitches), so values read must be copied into the request type before being
     * written back.
     */
    public List<GetEnable.ResponseData.SwitchesElement> getMessageSwitches(String type,int token)throws BusinessException;

    public boolean setMessageSwitches(List<SetEnable.RequestData.SwitchesElement>settings,int token)throws BusinessException;

    public GetBluetoothDeviceAlarmMessageDetail.ResponseData.Alarm getBluetoothAlarmDetail(String deviceId, long alarmId,

                                                                                           int token) throws BusinessException;

    /**
     * Returns an MQTTConfig from the MQTT library for the given device rather than message data.
     */
    public MQTTConfig getMqttConnection(String deviceId,int token)throws BusinessException;

    public boolean updateDeviceMessageConfig(String sharedId, String deviceId, String productId, String functions, int token)

            throws

            BusinessException;

    /**
     * setPushEnabled and setAlarmEnabled share the same shape: a device id, a boolean flag, a type
     * string and a token.
     */
    public boolean setPushEnabled(String deviceId, boolean enabled,String type,int token)throws BusinessException;


    public boolean setAlarmEnabled(String deviceId, boolean enabled,String type,

                                   int token) throws BusinessException;

}
