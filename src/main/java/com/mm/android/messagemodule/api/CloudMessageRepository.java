/*
 * Implements MessageService as a thin client for cloud message calls. Each method copies its
 * arguments into an SDK request object and sends it through the shared SaasClient with the
 * caller's timeout. It then returns a simple value or passes the response to MessageMapper or
 * SaasDataConverter, which build the app's message entities. Apart from the singleton created on
 * first use, no state is kept between calls, so the methods can run in any order after
 * getInstance. A null response, and for many methods a null data payload, becomes
 * BusinessException(9), so callers deal with a single failure type. Two IoT lookups skip the typed
 * responses: they send a raw request and parse the JSON body with Gson.
 */
package com.mm.android.messagemodule.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.TelberenResponse;
import com.telberen.client.api.cloud.message.DeleteApAlarmMessage;
import com.telberen.client.api.cloud.message.DeleteApAlarmMessageByTime;
import com.telberen.client.api.cloud.message.DeleteBluetoothDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.DeleteBluetoothDeviceAlarmMessageByTime;
import com.telberen.client.api.cloud.message.DeleteDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.DeleteDeviceAlarmMessageByTime;
import com.telberen.client.api.cloud.message.DeleteUserPushMessage;
import com.telberen.client.api.cloud.message.DeleteVideoMessage;
import com.telberen.client.api.cloud.message.GetApAlarmMessage;
import com.telberen.client.api.cloud.message.GetApLinkageMessage;
import com.telberen.client.api.cloud.message.GetBluetoothDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.GetBluetoothDeviceAlarmMessageDetail;
import com.telberen.client.api.cloud.message.GetBluetoothDeviceLatestAlarmMessage;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessageByAlarmId;
import com.telberen.client.api.cloud.message.GetDeviceLatestAlarmMessage;
import com.telberen.client.api.cloud.message.GetDeviceLinkageMessage;
import com.telberen.client.api.cloud.message.GetSystemMessageDetail;
import com.telberen.client.api.cloud.message.GetSystemMessageList;
import com.telberen.client.api.cloud.message.GetSystemMessagePop;
import com.telberen.client.api.cloud.message.GetUserLatestMessage;
import com.telberen.client.api.cloud.message.GetUserPushMessageDetail;
import com.telberen.client.api.cloud.message.GetUserPushMessageList;
import com.telberen.client.api.cloud.message.GetVideoMessageList;
import com.telberen.client.api.cloud.message.SetDeviceMessageUserRecommend;
import com.telberen.client.api.cloud.record.AuthorizePlatformByRecordId;
import com.telberen.client.api.share.bluetooth.ConfirmQRCodeShare;
import com.telberen.client.api.share.device.SharedByQRCode;
import com.telberen.client.api.user.push.GetClientPushConfig;
import com.telberen.client.api.user.push.SetClientPushConfig;
import com.telberen.client.api.user.push.UpdateClientPushConfig;
import com.telberen.client.api.user.switches.GetEnable;
import com.telberen.client.api.user.switches.SetEnable;
import com.lc.lib.mqtt.api.MQTTConfig;
import com.lc.lib.mqtt.device.DeviceUtils;
import com.mm.android.messagemodule.api.mapper.MessageMapper;
import com.mm.android.messagemodule.provider.MessageProvider;
import com.mm.android.messagemodule.saas.entity.GetMQTTInfo;
import com.mm.android.messagemodule.saas.entity.UniIotPushMessageInfo;
import com.mm.android.messagemodule.saas.entity.UniSystemMessageInfo;
import com.mm.android.messagemodule.saas.entity.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.api.GetIotAlarmMessageByAlarmId;
import com.mm.android.mobilecommon.entity.api.GetIotApLinkageMessageDetail;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.entity.deviceadd.TransforMode;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.saasmodule.SaasClient;
import com.mm.android.saasmodule.SaasDataConverter;
import com.mm.android.unifiedapimodule.entity.message.RecommendDetect;
import com.mm.android.unifiedapimodule.entity.message.RecommendElement;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageParams;
import com.mm.android.unifiedapimodule.entity.message.UniLinkageMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniPushCenterMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniPushConfigInfo;
import com.mm.android.unifiedapimodule.entity.message.VideoMessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each method returns only after SaasClient.sendRequest or sendRawRequest gives back a response or
 * null, so every call is synchronous for its caller and takes up to its timeout.
 */
public class CloudMessageRepository implements MessageService {

    /**
     * Declared volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed repository, which double-checked locking depends on.
     */
    private static volatile MessageService instance;

    /**
     * Returns the one shared repository and creates it on first use. The outer null check avoids
     * locking on the common path. The inner check, made while holding the lock, stops two threads
     * that both saw null from each creating an instance.
     */
    public static MessageService getInstance() {
        if (instance == null) {
            // The lock is the MessageProvider class object, not this class, so any other code
            // synchronizing on MessageProvider.class contends with first-time creation here.
            synchronized (MessageProvider.class) {
                if (instance == null) {
                    instance = new CloudMessageRepository();
                }
            }
        }
        return instance;
    }

    /////////////////////////// 获取用户最新推送消息 ///////////////////////////
    @Override
    public HashMap<String, UniPushCenterMessageInfo> getPushCenterMessages(List<String> msgTypes,int timeout) throws BusinessException{
        // The list of message types is sent unchanged. MessageMapper turns the reply into a map
        // keyed by string, and the caller receives that map directly.
        GetUserLatestMessage message = new GetUserLatestMessage();
        message.data.msgType = msgTypes;

        GetUserLatestMessage.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        // Only a null response counts as failure here. A response with empty data still goes to
        // the mapper, unlike the methods further down that also require non-null data.
        if (response != null) {
            return MessageMapper.convertUserLatestMessages(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 获取视频推送消息记录 ///////////////////////////
    @Override
    public List<VideoMessageInfo> getVideoMessages(long msgId, String deviceId, String channelId, int count,int timeout) throws BusinessException{
        // msgId, count, deviceId and channelId are forwarded unchanged, with no range checks, so a
        // zero or negative count reaches the server as given.
        GetVideoMessageList message = new GetVideoMessageList();
        message.data.msgId = msgId;
        message.data.count = count;
        message.data.channelId = channelId;
        message.data.deviceId = deviceId;
        GetVideoMessageList.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null) {
            return MessageMapper.convertVideoMessages(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 删除ap上用户消息 ///////////////////////////
    @Override
    public boolean deleteMessagesByIds(String deviceId, String apId, List<Long> msgIds,int timeout) throws BusinessException{
        // Deletes alarm messages by id for one AP under a device. The reply body is never
        // inspected, so any non-null response is reported as true.
        DeleteApAlarmMessage message = new DeleteApAlarmMessage();
        message.data.apId = apId;
        message.data.deviceId = deviceId;
        message.data.alarmIds = msgIds;
        DeleteApAlarmMessage.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 获取客户端推送设置信息 ///////////////////////////
    @Override
    public UniPushConfigInfo getPushConfig(String appKey, String clientPushId,int timeout) throws BusinessException{
        GetClientPushConfig message = new GetClientPushConfig();
        message.data.appKey = appKey;
        // mqttPushId is not a parameter. It always comes from DeviceUtils.getDeviceId(), whatever
        // the caller passes.
        message.data.mqttPushId = DeviceUtils.getDeviceId();
        message.data.clientPushId = clientPushId;

        GetClientPushConfig.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null) {
            // Copies status, language, time format, sound, timezone offset and receive time one by
            // one from response.data into a new UniPushConfigInfo.
            UniPushConfigInfo info = new UniPushConfigInfo();
            info.setStatus(response.data.status);
            info.setLanguage(response.data.language);
            info.setTimeFormat(response.data.timeFormat);
            info.setSound(response.data.sound);
            info.setTimezoneOffset(response.data.timezoneOffset);
            info.setReceiveTime(response.data.receiveTime);
            return info;
        } else {
            throw new BusinessException(9);
        }

    }

    /////////////////////////// 按时间删除消息 ///////////////////////////
    @Override
    public boolean updatePushSettings(String deviceId, String channelId, String beginTime, String endTime,int timeout) throws BusinessException{
        // Sends a time-ranged delete of one device channel's alarm messages. beginTime and endTime
        // are strings passed through without parsing or order checks, so their format has to be
        // whatever the server accepts.
        DeleteDeviceAlarmMessageByTime message = new DeleteDeviceAlarmMessageByTime();
        message.data.beginTime = beginTime;
        message.data.endTime = endTime;
        message.data.channelId = channelId;
        message.data.deviceId = deviceId;
        DeleteDeviceAlarmMessageByTime.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 删除智能门锁报警消息 ///////////////////////////
    @Override
    public boolean deleteSystemMessages(String deviceId, List<Long> msgIds,int timeout) throws BusinessException{
        // Logs the ids before sending. The ternary avoids calling toString on a null list, so a
        // null msgIds still goes into the request as null.
        LogUtils.log("deleteBluetoothDeviceAlarmMessage - deviceId: " + deviceId + " alarmIds: " + ((msgIds != null) ? msgIds.toString() : "null"));

        // Deletes a Bluetooth device's alarm messages by id. There is no channel or AP field,
        // unlike the device and AP delete variants.
        DeleteBluetoothDeviceAlarmMessage message = new DeleteBluetoothDeviceAlarmMessage();
        message.data.deviceId = deviceId;
        message.data.alarmIds = msgIds;

        DeleteBluetoothDeviceAlarmMessage.Response response =
                SaasClient.getInstance().sendRequest(message, timeout);

        if (response != null) {
            // The raw body is logged only on success. A null response goes straight to the
            // exception with no log line.
            LogUtils.log("deleteBluetoothDeviceAlarmMessage - response: " + response.getBody());
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 获取系统推送消息 ///////////////////////////
    @Override
    public List<UniSystemMessageInfo> getSystemMessages(long msgId, int count,int timeout) throws BusinessException{
        // Fetches a page of system messages defined by msgId and count. MessageMapper converts the
        // reply into UniSystemMessageInfo entries.
        GetSystemMessageList message = new GetSystemMessageList();
        message.data.count = count;
        message.data.msgId = msgId;

        GetSystemMessageList.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null) {
            return MessageMapper.convertSystemMessages(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 查询智能门锁报警消息 ///////////////////////////
    @Override
    public List<UniAlarmMessageInfo> getDeviceAlarmMessages(String deviceId, String beginTime, String endTime, long beginAlarmId, long endAlarmId, int count,int timeout) throws BusinessException{
        // The Bluetooth device alarm query takes a time window, an alarm-id window and a count.
        // All of them are forwarded as given, and the order of begin and end is not checked here.
        GetBluetoothDeviceAlarmMessage message = new GetBluetoothDeviceAlarmMessage();
        message.data.deviceId = deviceId;
        message.data.beginTime = beginTime;
        message.data.endTime = endTime;
        message.data.beginAlarmId = beginAlarmId;
        message.data.endAlarmId = endAlarmId;
        message.data.count = count;

        GetBluetoothDeviceAlarmMessage.Response response =
                SaasClient.getInstance().sendRequest(message, timeout);

        if (response != null) {
            LogUtils.log("getBluetoothDeviceAlarmMessage - response: " + response.getBody());
            // The body is logged first. Conversion then goes through SaasDataConverter rather than
            // MessageMapper.
            return SaasDataConverter.toBluetoothAlarmInfos(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 修改客户端推送设置信息 ///////////////////////////
    @Override
    public boolean updateAlarmMessageStatus(String appKey, String clientPushId, String language, String mqttPushId, String timeFormat, String sound, int timezoneOffset,int timeout) throws BusinessException{
        // Writes client push settings through SetClientPushConfig. Success is any non-null
        // response.
        SetClientPushConfig message = new SetClientPushConfig();
        message.data.appKey = appKey;
        message.data.clientPushId = clientPushId;
        message.data.language = language;
        message.data.timeFormat = timeFormat;
        message.data.sound = sound;
        // mqttPushId is written only when it is non-empty. A null or empty value leaves the
        // request field at its default instead of sending an empty string.
        if (!TextUtils.isEmpty(mqttPushId)) {
            message.data.mqttPushId = mqttPushId;
        }
        message.data.timezoneOffset = timezoneOffset;
        // systemPushType is set to the fixed string "1" on every call, and callers cannot change
        // it.
        message.data.systemPushType = "1";

        SetClientPushConfig.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 获取用户推送消息 ///////////////////////////
    @Override
    public List<UniUserPushMessageInfo> getUserPushMessages(long msgId, int count,int timeout) throws BusinessException{
        // Pages through user push messages by msgId and count. MessageMapper turns the reply into
        // UniUserPushMessageInfo entries.
        GetUserPushMessageList message = new GetUserPushMessageList();
        message.data.msgId = msgId;
        message.data.count = count;

        GetUserPushMessageList.Response response = SaasClient.getInstance().sendRequest(message,timeout);
        if (response != null) {
            return MessageMapper.convertUserPushMessages(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 查询智能门锁报警消息详情 ///////////////////////////
    @Override
    public GetBluetoothDeviceAlarmMessageDetail.ResponseData.Alarm getBluetoothAlarmDetail(String deviceId, long alarmId,int timeout) throws BusinessException{
        GetBluetoothDeviceAlarmMessageDetail message = new GetBluetoothDeviceAlarmMessageDetail();
        message.data.deviceId = deviceId;
        message.data.alarmId = alarmId;

        GetBluetoothDeviceAlarmMessageDetail.Response response = SaasClient.getInstance()
                .sendRequest(message, timeout);

        if (response != null) {
            LogUtils.log("getBluetoothDeviceAlarmMessageDetail - response: " + response.getBody());

            // Returns the alarm object nested in the response data as the SDK type, with no
            // mapping, so callers work with GetBluetoothDeviceAlarmMessageDetail types directly.
            GetBluetoothDeviceAlarmMessageDetail.ResponseData data = response.data;
            return data.alarm;
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 获取指定device或channel的最新报警消息 ///////////////////////////
    @Override
    public List<UniChannelLatestMessageInfo> getLatestChannelMessages(List<UniChannelLatestMessageParams> channels, boolean isAP,int timeout) throws BusinessException{
        // Builds one DeviceListElement per input entry, holding its device id, channel ids and AP
        // ids, and sends them all in a single request.
        GetDeviceLatestAlarmMessage message = new GetDeviceLatestAlarmMessage();

        ArrayList<GetDeviceLatestAlarmMessage.RequestData.DeviceListElement> deviceLists = new ArrayList<GetDeviceLatestAlarmMessage.RequestData.DeviceListElement>();
        GetDeviceLatestAlarmMessage.RequestData.DeviceListElement deviceListElement;
        List<String> channelIdList;
        // An empty channels list sends a request with an empty device list. A null list makes the
        // enhanced for loop throw NullPointerException.
        for (UniChannelLatestMessageParams channelMessage: channels) {
            deviceListElement = new GetDeviceLatestAlarmMessage.RequestData.DeviceListElement();
            deviceListElement.deviceId = channelMessage.getDeviceId();
            channelIdList = channelMessage.getChannelIdList();
            // Appends "-1" to the list returned by getChannelIdList before attaching it. For
            // example, ["1","2"] is sent as ["1","2","-1"]. If that list is the one held by the
            // params object, reusing the same params adds "-1" again on each call.
            channelIdList.add("-1");
            deviceListElement.channelIds = channelIdList;
            deviceListElement.apIds = channelMessage.getApIdList();
            deviceLists.add(deviceListElement);
        }
        message.data.deviceList = deviceLists;

        GetDeviceLatestAlarmMessage.Response response = SaasClient.getInstance().sendRequest(message,timeout);
        if (response != null) {
            return MessageMapper.convertLatestAlarms(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 删除用户消息 ///////////////////////////
    @Override
    public boolean removeUserMessages(String deviceId, String channelId, List<Long> msgIds,int timeout) throws BusinessException{
        // Deletes one device channel's alarm messages by id. Any non-null response counts as
        // success.
        DeleteDeviceAlarmMessage message = new DeleteDeviceAlarmMessage();
        message.data.alarmIds = msgIds;
        message.data.channelId = channelId;
        message.data.deviceId = deviceId;
        DeleteDeviceAlarmMessage.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 根据录像ID授权平台 ///////////////////////////
    @Override
    public boolean markMessageRead(String deviceId, String channelId, long recordId,int timeout) throws BusinessException{
        // Sends device id, channel id and record id through AuthorizePlatformByRecordId. Success
        // needs both a response and non-null data.
        AuthorizePlatformByRecordId message = new AuthorizePlatformByRecordId();
        message.data.deviceId = deviceId;
        message.data.channelId = channelId;
        message.data.recordId = recordId;

        AuthorizePlatformByRecordId.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 用户扫码关注设备 ///////////////////////////
    @Override
    public boolean updateMessageFilter(String sharedId, String deviceId, String productId, String functions,int timeout) throws BusinessException{
        // Uses the device-sharing SharedByQRCode imported at the top. The share id, product id and
        // functions string are forwarded as given.
        SharedByQRCode message = new SharedByQRCode();
        message.data.deviceId = deviceId;
        message.data.sharedId = sharedId;
        message.data.productId = productId;
        message.data.functions = functions;

        SharedByQRCode.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 查询设备报警消息 ///////////////////////////
    @Override
    public List<UniAlarmMessageInfo> getApAlarmMessages(String deviceId, String channelId, String beginTime, String endTime, long beginAlarmId, long endAlarmId, int count,int timeout) throws BusinessException{
        // Queries one device channel's alarms through GetDeviceAlarmMessage, using a time window,
        // an alarm-id window and a count. MessageMapper converts the reply.
        GetDeviceAlarmMessage message = new GetDeviceAlarmMessage();
        message.data.deviceId = deviceId;
        message.data.channelId = channelId;
        message.data.beginTime = beginTime;
        message.data.endTime = endTime;
        message.data.beginAlarmId = beginAlarmId;
        message.data.endAlarmId = endAlarmId;
        message.data.count = count;

        GetDeviceAlarmMessage.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null) {
            return MessageMapper.convertDeviceAlarms(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 获取用户消息总开关 ///////////////////////////
    @Override
    public List<GetEnable.ResponseData.SwitchesElement> getMessageSwitches(String switchName,int timeout) throws BusinessException{
        GetEnable message = new GetEnable();
        // The single switch name goes into a one-element list because the request takes a list.
        // The reply's switch list is returned as is, with as many entries as the server sends.
        List<String> switches = new ArrayList<>();
        switches.add(switchName);
        message.data.switches = switches;

        GetEnable.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null && response.data != null) {
            GetEnable.ResponseData data = response.data;
            return data.switches;
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 获取MQTT连接信息 ///////////////////////////
    @Override
    public MQTTConfig getMqttConnection(String deviceId, int timeout) throws BusinessException {
        GetMQTTInfo message = new GetMQTTInfo();
        // The device id goes into requestData as the identifier. response.data is itself the
        // MQTTConfig returned, so no mapping step happens.
        message.requestData.identifier = deviceId;
        GetMQTTInfo.GetMQTTInfoResponse response = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null && response.data != null) {
            return response.data;
        } else {
            throw new BusinessException(9);
        }

    }

    /////////////////////////// 用户扫码关注门锁报警 ///////////////////////////
    @Override
    public boolean updateDeviceMessageConfig(String sharedId, String deviceId, String productId, String functions,int timeout) throws BusinessException{
        // Bluetooth variant of SharedByQRCode, written with its full name because the device
        // variant with the same simple name is the one imported.
        com.telberen.client.api.share.bluetooth.SharedByQRCode message = new com.telberen.client.api.share.bluetooth.SharedByQRCode();
        message.data.deviceId = deviceId;
        message.data.sharedId = sharedId;
        message.data.productId = productId;
        message.data.functions = functions;

        com.telberen.client.api.share.bluetooth.SharedByQRCode.Response response
                = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 获取用户推送消息详情 ///////////////////////////
    @Override
    public UniUserPushMessageInfo getUserPushMessage(long msgId,int timeout) throws BusinessException{
        GetUserPushMessageDetail message = new GetUserPushMessageDetail();
        message.data.msgId = msgId;

        GetUserPushMessageDetail.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null) {
            // Maps the detail reply field by field. contentH5Url becomes the url, and the time is
            // converted with DateUtils.convertTime.
            UniUserPushMessageInfo info = new UniUserPushMessageInfo();
            info.setId(response.data.msgId);
            info.setTitle(response.data.title);
            info.setContent(response.data.content);
            info.setType(response.data.type);
            info.setChannelId(response.data.channelId);
            info.setDeviceId(response.data.deviceId);
            info.setUrl(response.data.contentH5Url);
            info.setTemplateParam(response.data.templateParam);
            info.setTime(DateUtils.convertTime(response.data.time));
            return info;
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 更新客户端推送设置信息 ///////////////////////////
    @Override
    public boolean saveAlarmSubscription(String appKey, String clientPushId, String language, String mqttPushId, String timeFormat, String sound, int status, int timezoneOffset, List<String> receiveTime,int timeout) throws BusinessException{
        // Follows the same pattern as updateAlarmMessageStatus but uses UpdateClientPushConfig. It
        // also sends status and receiveTime, and it does not set systemPushType.
        UpdateClientPushConfig message = new UpdateClientPushConfig();
        message.data.appKey = appKey;
        message.data.clientPushId = clientPushId;
        message.data.language = language;
        message.data.timeFormat = timeFormat;
        message.data.sound = sound;
        message.data.status = status;
        if (!TextUtils.isEmpty(mqttPushId)) {
            message.data.mqttPushId = mqttPushId;
        }
        message.data.timezoneOffset = timezoneOffset;
        message.data.receiveTime = receiveTime;

        UpdateClientPushConfig.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if(response != null){
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 上报视频推荐检测项目 ///////////////////////////
    @Override
    public boolean saveRecommendations(List<RecommendElement> msgList,int timeout) throws BusinessException{
        SetDeviceMessageUserRecommend message = new SetDeviceMessageUserRecommend();
        List<SetDeviceMessageUserRecommend.RequestData.MsgListElement> curMsgList = new ArrayList<>();
        SetDeviceMessageUserRecommend.RequestData.MsgListElement curElemMsg;
        SetDeviceMessageUserRecommend.RequestData.MsgListElement.DetectElement curElemDetect;
        // Converts each RecommendElement and its mDetects into SDK request elements, one
        // MsgListElement per element. An empty msgList sends an empty list.
        for (RecommendElement item : msgList) {
            curElemMsg = new SetDeviceMessageUserRecommend.RequestData.MsgListElement();
            curElemMsg.alarmId = item.alarmId;
            curElemMsg.channelId = item.channelId;
            curElemMsg.deviceId = item.deviceId;
            curElemMsg.submit = item.submit;
            curElemMsg.type = item.type;
            // Each detect is appended to the element's own detect list. This code does not create
            // that list, so it relies on MsgListElement supplying one. A null mDetects would throw
            // here.
            for (RecommendDetect detect : item.mDetects) {
                curElemDetect = new SetDeviceMessageUserRecommend.RequestData.MsgListElement.DetectElement();
                curElemDetect.submit = detect.submit;
                curElemDetect.type = detect.type;
                curElemMsg.detect.add(curElemDetect);
            }
            curMsgList.add(curElemMsg);
        }
        message.data.msgList = curMsgList;

        SetDeviceMessageUserRecommend.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if(response != null && response.data != null){
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 获取弹窗消息列表 ///////////////////////////
    @Override
    public List<UniSystemMessageInfo> getPopMessages(int timeout) throws BusinessException{
        // No parameters are sent. Success needs non-null data before MessageMapper converts the
        // pop-up list.
        GetSystemMessagePop message = new GetSystemMessagePop();

        GetSystemMessagePop.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null && response.data != null) {
            return MessageMapper.convertSystemPopMessages(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 设置消息总开关 ///////////////////////////
    @Override
    public boolean setMessageSwitches(List<SetEnable.RequestData.SwitchesElement> switches,int timeout) throws BusinessException{
        // Passes the caller's switch list straight into the request. Any non-null response returns
        // true.
        SetEnable message = new SetEnable();
        message.data.switches = switches;

        SetEnable.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if(response != null){
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 确认蓝牙设备扫码分享 ///////////////////////////
    @Override
    public boolean setAlarmEnabled(String sharedId, boolean confirm, String functions,int timeout) throws BusinessException{
        // Uses the imported Bluetooth ConfirmQRCodeShare. The confirm flag is forwarded, so false
        // sends a rejection of the share.
        ConfirmQRCodeShare message = new ConfirmQRCodeShare();
        message.data.sharedId = sharedId;
        message.data.confirm = confirm;
        message.data.functions = functions;

        ConfirmQRCodeShare.Response response = SaasClient.getInstance().sendRequest(message,timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }


    /////////////////////////// 确认设备扫码分享 ///////////////////////////
    @Override
    public boolean setPushEnabled(String sharedId, boolean isEnable, String functions,int timeout) throws BusinessException{
        // Device variant of ConfirmQRCodeShare, written with its full name. isEnable is sent as
        // the confirm flag.
        com.telberen.client.api.share.device.ConfirmQRCodeShare message = new com.telberen.client.api.share.device.ConfirmQRCodeShare();
        message.data.sharedId = sharedId;
        message.data.confirm = isEnable;
        message.data.functions = functions;

        com.telberen.client.api.share.device.ConfirmQRCodeShare.Response response = SaasClient.getInstance().sendRequest(message,timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 查询多个智能门锁的最新报警消息 ///////////////////////////
    @Override
    public List<UniChannelLatestMessageInfo> getLockLatestMessages(List<LockBean> list,int timeout) throws BusinessException{
        GetBluetoothDeviceLatestAlarmMessage requestMessage = new GetBluetoothDeviceLatestAlarmMessage();

        List<GetBluetoothDeviceLatestAlarmMessage.RequestData.DeviceListElement>
                deviceListElements = new ArrayList<>();
        GetBluetoothDeviceLatestAlarmMessage.RequestData.DeviceListElement tempElement;
        // Only each lock's getDeviceSN value is sent, as its device id. No other LockBean field is
        // used.
        for (LockBean temp : list) {
            tempElement = new GetBluetoothDeviceLatestAlarmMessage.RequestData.DeviceListElement();
            tempElement.deviceId = temp.getDeviceSN();
            deviceListElements.add(tempElement);
        }
        requestMessage.data.deviceList = deviceListElements;

        GetBluetoothDeviceLatestAlarmMessage.Response response = SaasClient.getInstance()
                .sendRequest(requestMessage, timeout);

        if (response != null && response.data != null) {
            return SaasDataConverter.toLatestBluetoothAlarmInfos(response.data);
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 查询IoT AP联动消息详情 ///////////////////////////
    @Override
    public List<UniLinkageMessageInfo> getLinkageMessages(String productId, String deviceId, String alarmId,int timeout) throws BusinessException{
        GetIotApLinkageMessageDetail message = new GetIotApLinkageMessageDetail();
        // The product, device and alarm ids are strings here, unlike the long alarm ids of the
        // typed device queries.
        message.data.deviceId = deviceId;
        message.data.productId = productId;
        message.data.alarmId = alarmId;
        // build() is called before sending. The same happens for the other raw IoT request and for
        // DeleteUserPushMessage; the remaining requests are sent without it.
        message.build();
        // sendRawRequest returns the untyped TelberenResponse, so the JSON body is parsed by hand
        // below.
        TelberenResponse response = SaasClient.getInstance().sendRawRequest(message, timeout);
        if (response != null && response.getBody() != null) {
            // The anonymous TypeToken subclass keeps the generic argument available at runtime.
            // This lets Gson fill TransforMode with the nested ResponseData type instead of
            // generic maps.
            TransforMode<GetIotApLinkageMessageDetail.ResponseData> responseBean = new Gson().fromJson(response.getBody(),
                    new TypeToken<TransforMode<GetIotApLinkageMessageDetail.ResponseData>>() {
                    }.getType());
            // A parsed envelope without data is treated like a missing response and throws
            // BusinessException(9).
            if (responseBean.getData() != null) {
                List<UniLinkageMessageInfo> list = new ArrayList<>();
                // Each alarm element becomes one UniLinkageMessageInfo, so an empty alarms list
                // returns an empty list. picUrl is stored as the picture URL array.
                for (GetIotApLinkageMessageDetail.ResponseData.AlarmsElement temp : responseBean.getData().alarms) {
                    UniLinkageMessageInfo info = new UniLinkageMessageInfo();
                    info.setDeviceId(temp.deviceId);
                    info.setChannelId(temp.channelId);
                    info.setName(temp.name);
                    info.setPicurlArray(temp.picUrl);
                    info.setThumbUrl(temp.thumbUrl);
                    info.setToken(temp.token);
                    info.setErrorCode(temp.errorCode);
                    list.add(info);
                }
                return list;
            } else {
                throw new BusinessException(9);
            }
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 删除推送消息 ///////////////////////////
    @Override
    public boolean deleteMessages(List<Long> msgIds,int timeout) throws BusinessException{
        DeleteUserPushMessage message = new DeleteUserPushMessage();
        // Deletes user push messages by id. Success requires non-null response data.
        message.data.msgIds = msgIds;
        message.build();
        DeleteUserPushMessage.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 根据报警Id获取报警详情 ///////////////////////////
    @Override
    public UniAlarmMessageInfo getAlarmMessage(String deviceId, String channelId, long alarmId, String type,int timeout) throws BusinessException{
        // Looks up one alarm by device, channel, alarm id and a type string. All three levels
        // (response, data and data.alarm) must be non-null before SaasDataConverter maps it.
        GetDeviceAlarmMessageByAlarmId message = new GetDeviceAlarmMessageByAlarmId();
        message.data.deviceId = deviceId;
        message.data.channelId = channelId;
        message.data.alarmId = alarmId;
        message.data.type = type;

        GetDeviceAlarmMessageByAlarmId.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null && response.data != null && response.data.alarm != null) {
            return SaasDataConverter.toUniAlarmMessageInfo(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 查询AP联动消息 ///////////////////////////
    @Override
    public List<UniLinkageMessageInfo> getApLinkageMessages(String deviceId, String apId, long alarmId,int timeout) throws BusinessException{
        // Fetches linkage messages for one AP alarm. MessageMapper converts them into
        // UniLinkageMessageInfo entries.
        GetApLinkageMessage message = new GetApLinkageMessage();
        message.data.alarmId = alarmId;
        message.data.apId = apId;
        message.data.deviceId = deviceId;

        GetApLinkageMessage.Response response = SaasClient.getInstance().sendRequest(message,timeout);
        if (response != null) {
            return MessageMapper.convertApLinkages(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 按时间删除智能门锁报警消息 ///////////////////////////
    @Override
    public boolean updateLinkageConfig(String deviceId, String beginTime, String endTime,int timeout) throws BusinessException{
        // Deletes a Bluetooth device's alarm messages between beginTime and endTime and logs the
        // reply body on success.
        DeleteBluetoothDeviceAlarmMessageByTime message = new DeleteBluetoothDeviceAlarmMessageByTime();
        message.data.beginTime = beginTime;
        message.data.endTime = endTime;
        message.data.deviceId = deviceId;

        DeleteBluetoothDeviceAlarmMessageByTime.Response response = SaasClient.getInstance()
                .sendRequest(message, timeout);

        if (response != null) {
            LogUtils.log("deleteBluetoothDeviceAlarmMessageByTime - response: " + response.getBody());
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 按时间删除AP报警消息 ///////////////////////////
    @Override
    public boolean setMessageReadState(String deviceId, String apId, String beginTime, String endTime,int timeout) throws BusinessException{
        // Deletes one AP's alarm messages between beginTime and endTime. Any non-null response
        // counts as success.
        DeleteApAlarmMessageByTime message = new DeleteApAlarmMessageByTime();
        message.data.apId = apId;
        message.data.deviceId = deviceId;
        message.data.beginTime = beginTime;
        message.data.endTime = endTime;

        DeleteApAlarmMessageByTime.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 获取系统推送消息详情 ///////////////////////////
    @Override
    public UniSystemMessageInfo getSystemMessage(long msgId,int timeout) throws BusinessException{
        GetSystemMessageDetail message = new GetSystemMessageDetail();
        message.data.msgId = msgId;

        GetSystemMessageDetail.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null) {
            // Maps the detail reply into UniSystemMessageInfo. The image and link URLs are copied,
            // and the time goes through DateUtils.convertTime.
            UniSystemMessageInfo info = new UniSystemMessageInfo();
            info.setId(response.data.msgId);
            info.setTitle(response.data.title);
            info.setContent(response.data.content);
            info.setImgURL(response.data.imgUrl);
            info.setURL(response.data.url);
            info.setTime(DateUtils.convertTime(response.data.time));
            return info;
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 查询AP报警消息 ///////////////////////////
    @Override
    public List<UniAlarmMessageInfo> getApAlarmMessage(String deviceId, String apId, String beginTime, String endTime, long beginAlarmId, long endAlarmId, int count,int timeout) throws BusinessException{
        // Queries one AP's alarms using a time window, an alarm-id window and a count.
        // MessageMapper converts the reply.
        GetApAlarmMessage message = new GetApAlarmMessage();
        message.data.deviceId = deviceId;
        message.data.apId = apId;
        message.data.beginTime = beginTime;
        message.data.endTime = endTime;
        message.data.beginAlarmId = beginAlarmId;
        message.data.endAlarmId = endAlarmId;
        message.data.count = count;

        GetApAlarmMessage.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null) {
            return MessageMapper.convertApAlarms(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 删除视频推送消息 ///////////////////////////
    @Override
    public boolean clearMessages(List<Long> msgIds,int timeout) throws BusinessException{
        // Deletes video push messages by id. Any non-null response counts as success.
        DeleteVideoMessage message = new DeleteVideoMessage();
        message.data.msgIds = msgIds;

        DeleteVideoMessage.Response response = SaasClient.getInstance().sendRequest(message, timeout);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 根据报警id获取IoT报警消息 ///////////////////////////
    @Override
    public UniIotPushMessageInfo getIotPushMessage(String productId, String deviceId, String alarmId,int timeout) throws BusinessException{
        GetIotAlarmMessageByAlarmId message = new GetIotAlarmMessageByAlarmId();
        message.data.deviceId = deviceId;
        message.data.productId = productId;
        message.data.alarmId = alarmId;
        // Parsed the same way as getLinkageMessages: build, raw send, then Gson into TransforMode.
        message.build();
        TelberenResponse response = SaasClient.getInstance()
                .sendRawRequest(message, timeout);
        if (response != null && response.getBody() != null) {
            TransforMode<GetIotAlarmMessageByAlarmId.ResponseData> responseBean = new Gson().fromJson(response.getBody(),
                    new TypeToken<TransforMode<GetIotAlarmMessageByAlarmId.ResponseData>>() {
                    }.getType());
            if (responseBean.getData() != null) {
                UniIotPushMessageInfo info = new UniIotPushMessageInfo();
                // deviceId and productId come from the arguments, not the reply, so the result
                // echoes what was asked for.
                info.setDeviceId(deviceId);
                info.setProductId(productId);
                // Every field is read from responseBean.getData().alarm. The alarm time is stored
                // raw and also formatted by DateUtils.formatTime, and the alarm title is stored as
                // the type.
                info.setSkip(responseBean.getData().alarm.skip);
                info.setMsgTime(responseBean.getData().alarm.time);
                info.setTimeStr(DateUtils.formatTime(responseBean.getData().alarm.time));
                info.setType(responseBean.getData().alarm.title);
                info.setToken(responseBean.getData().alarm.token);
                return info;
            } else {
                throw new BusinessException(9);
            }
        } else {
            throw new BusinessException(9);
        }
    }

    /////////////////////////// 查询设备联动消息 ///////////////////////////
    @Override
    public List<UniLinkageMessageInfo> getDeviceLinkageMessages(String deviceId, String channelId, long alarmId,int timeout) throws BusinessException{
        // Fetches linkage messages for one device channel alarm. MessageMapper converts the reply.
        GetDeviceLinkageMessage message = new GetDeviceLinkageMessage();
        message.data.alarmId = alarmId;
        message.data.channelId = channelId;
        message.data.deviceId = deviceId;

        GetDeviceLinkageMessage.Response response = SaasClient.getInstance().sendRequest(message,timeout);
        if (response != null) {
            return  MessageMapper.convertDeviceLinkages(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Required by MessageService but empty. The repository keeps no Context because every call
     * goes through SaasClient.getInstance().
     */
    @Override
    public void init(Context context) {

    }
}
