/*
 * Converts cloud message-endpoint responses into the app's unified message entities. Each static
 * convert method reads the list in response.data, builds one entity per element in response order,
 * copies ids, types, URLs and tokens, and turns raw times into timestamps (and for most types a
 * display string) through TimeUtils. A null element list yields an empty list or map, but the
 * response and its data must be non-null because both are dereferenced directly. Only
 * convertLatestAlarms reads the device cache through ProviderLocator, which it uses to choose
 * display names for channel entries.
 */
package com.mm.android.messagemodule.api.mapper;

import android.text.TextUtils;

import com.telberen.client.api.cloud.message.GetApAlarmMessage;
import com.telberen.client.api.cloud.message.GetApLinkageMessage;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.GetDeviceLatestAlarmMessage;
import com.telberen.client.api.cloud.message.GetDeviceLinkageMessage;
import com.telberen.client.api.cloud.message.GetSystemMessageList;
import com.telberen.client.api.cloud.message.GetSystemMessagePop;
import com.telberen.client.api.cloud.message.GetUserLatestMessage;
import com.telberen.client.api.cloud.message.GetUserPushMessageList;
import com.telberen.client.api.cloud.message.GetVideoMessageList;
import com.mm.android.messagemodule.saas.entity.UniSystemMessageInfo;
import com.mm.android.messagemodule.saas.entity.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.mobilecommon.utils.LogHelper;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.Detect;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniLinkageMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniPushCenterMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.VideoMessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageMapper {

    /**
     * Builds one UniAlarmMessageInfo per alarm element, copying id, type, smart-detect list, image
     * URLs, linkage flag, token, remark, title, labels and stop time, and rebuilding the detect
     * entries as Detect objects.
     */
    public static List<UniAlarmMessageInfo> convertDeviceAlarms(GetDeviceAlarmMessage.Response
                                                               msgModel) {
        List<UniAlarmMessageInfo> uniAlarmMessageInfoList = new ArrayList<>();
        // Only the alarms list is null-checked; msgModel and msgModel.data must be non-null, and a
        // null list produces an empty result rather than null.
        List<GetDeviceAlarmMessage.ResponseData.AlarmsElement> alarms = msgModel.data.alarms;
        if (alarms != null) {
            for (GetDeviceAlarmMessage.ResponseData.AlarmsElement apAlarmInfo : alarms) {
                UniAlarmMessageInfo uniAlarmInfo = new UniAlarmMessageInfo();
                uniAlarmInfo.setId(apAlarmInfo.alarmId);
                uniAlarmInfo.setAlarmMessageType(apAlarmInfo.type);
                uniAlarmInfo.setSmartDetectList(apAlarmInfo.smartDetectList);
                uniAlarmInfo.setPicurlArray(apAlarmInfo.picUrl);
                uniAlarmInfo.setThumbUrl(apAlarmInfo.thumbUrl);
                uniAlarmInfo.setHasLinkage(apAlarmInfo.hasLinkage);
                uniAlarmInfo.setToken(apAlarmInfo.token);
                // Both time setters read the same raw value, so the timestamp and the display
                // string always describe the same moment.
                uniAlarmInfo.setTime(TimeUtils.toTimestamp(apAlarmInfo.time));
                uniAlarmInfo.setTimeStr(TimeUtils.toTimeString(apAlarmInfo.time));
                uniAlarmInfo.setRemark(apAlarmInfo.remark);
                uniAlarmInfo.setTitle(apAlarmInfo.title);
                uniAlarmInfo.setLrecordStopTime(apAlarmInfo.lrecordStopTime);

                // A fresh list is set even when the element has no detect entries, so consumers
                // get an empty list instead of null; each Detect copies just type and result.
                List<Detect> detectList = new ArrayList<>();
                List<GetDeviceAlarmMessage.ResponseData.AlarmsElement.DetectElement> detect = apAlarmInfo.detect;
                if (detect != null) {
                    for (GetDeviceAlarmMessage.ResponseData.AlarmsElement.DetectElement detectElement : detect) {
                        Detect detect1 = new Detect();
                        detect1.type = detectElement.type;
                        detect1.result = detectElement.result;
                        detectList.add(detect1);
                    }
                }
                uniAlarmInfo.setDetects(detectList);
                uniAlarmInfo.setSubType(apAlarmInfo.subType);
                uniAlarmInfo.setLabelType(apAlarmInfo.labelType);
                // Logs the label type at debug level for each alarm; it has no effect on the
                // returned data.
                LogHelper.debug("33084"," element.labelType = "+apAlarmInfo.labelType);
                uniAlarmMessageInfoList.add(uniAlarmInfo);
            }
        }
        return uniAlarmMessageInfoList;
    }

    /**
     * Maps AP linkage alarms to UniLinkageMessageInfo with the same field set as
     * convertDeviceLinkages: id, device and channel ids, name, type, image URLs, token and time.
     */
    public static List<UniLinkageMessageInfo> convertApLinkages(GetApLinkageMessage.Response
                                                               msgModel) {
        List<UniLinkageMessageInfo> uniLinkageMessageInfoList = new ArrayList<>();
        List<GetApLinkageMessage.ResponseData.AlarmsElement> alarms = msgModel.data.alarms;
        if (alarms != null) {
            for (GetApLinkageMessage.ResponseData.AlarmsElement alarm : alarms) {
                UniLinkageMessageInfo uniLinkageMessageInfo = new UniLinkageMessageInfo();
                uniLinkageMessageInfo.setId(alarm.alarmId);
                uniLinkageMessageInfo.setDeviceId(alarm.deviceId);
                uniLinkageMessageInfo.setChannelId(alarm.channelId);
                uniLinkageMessageInfo.setName(alarm.name);
                uniLinkageMessageInfo.setAlarmMessageType(alarm.type);
                uniLinkageMessageInfo.setPicurlArray(alarm.picUrl);
                uniLinkageMessageInfo.setThumbUrl(alarm.thumbUrl);
                uniLinkageMessageInfo.setToken(alarm.token);
                uniLinkageMessageInfo.setTime(TimeUtils.toTimestamp(alarm.time));
                uniLinkageMessageInfo.setTimeStr(TimeUtils.toTimeString(alarm.time));
                uniLinkageMessageInfoList.add(uniLinkageMessageInfo);
            }
        }
        return uniLinkageMessageInfoList;
    }



    /**
     * AP alarms carry fewer fields than device alarms (no image URLs, token or detect list) but
     * add serverTime and the stop-SOS flag.
     */
    public static List<UniAlarmMessageInfo> convertApAlarms(GetApAlarmMessage.Response msgModel) {
        List<UniAlarmMessageInfo> uniAlarmMessageInfoList = new ArrayList<>();
        List<GetApAlarmMessage.ResponseData.AlarmsElement> alarms = msgModel.data.alarms;
        if (alarms != null) {
            for (GetApAlarmMessage.ResponseData.AlarmsElement apAlarmInfo : alarms) {
                UniAlarmMessageInfo uniAlarmInfo = new UniAlarmMessageInfo();
                uniAlarmInfo.setId(apAlarmInfo.alarmId);
                uniAlarmInfo.setAlarmMessageType(apAlarmInfo.type);
                uniAlarmInfo.setHasLinkage(apAlarmInfo.hasLinkage);
                uniAlarmInfo.setTime(TimeUtils.toTimestamp(apAlarmInfo.time));
                uniAlarmInfo.setTimeStr(TimeUtils.toTimeString(apAlarmInfo.time));
                uniAlarmInfo.setTitle(apAlarmInfo.title);
                // serverTime is parsed with an explicit pattern while time goes through
                // toTimestamp; the quoted T and Z are matched as literal characters, so the
                // pattern itself reads no zone offset.
                uniAlarmInfo.setServerTime(TimeUtils.parseTime(apAlarmInfo.serverTime, "yyyyMMdd'T'HHmmss'Z'"));
                uniAlarmInfo.setStopSosAlarm(apAlarmInfo.isStopSosAlarm);
                uniAlarmInfo.setSubType(apAlarmInfo.subType);
                uniAlarmInfo.setRemark(apAlarmInfo.remark);
                uniAlarmMessageInfoList.add(uniAlarmInfo);
            }
        }
        return uniAlarmMessageInfoList;
    }


    /**
     * Flattens a per-device response into a single list: for each device element, every channel
     * alarm and then every AP alarm becomes one entry, tagged by childType. For example, a device
     * with two channel alarms and one AP alarm contributes three entries, the two channel entries
     * first.
     */
    public static List<UniChannelLatestMessageInfo> convertLatestAlarms(GetDeviceLatestAlarmMessage.Response
                                                                       res) {
        List<UniChannelLatestMessageInfo> uniChannelLatestMessageInfoList = new ArrayList<>();
        List<GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement> alarmListElements = res.data.alarmList;
        if (alarmListElements != null) {
            for (GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement alarmListElement : alarmListElements) {
                List<GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement.ChnAlarmsElement> chnAlarms = alarmListElement.chnAlarms;
                if (chnAlarms != null && chnAlarms.size() > 0) {
                    for (GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement.ChnAlarmsElement chnAlarmsElement : alarmListElement.chnAlarms) {
                        UniChannelLatestMessageInfo uniChannelLatestMessageInfo = new UniChannelLatestMessageInfo();
                        uniChannelLatestMessageInfo.setDeviceId(alarmListElement.deviceId);
                        uniChannelLatestMessageInfo.setChildId(chnAlarmsElement.channelId);
                        uniChannelLatestMessageInfo.setId(chnAlarmsElement.alarmId);
                        // The display name is resolved in order: the cached channel name;
                        // otherwise, when childId is "-1", the cached device name; otherwise the
                        // name sent by the server. For example, channel "3" missing from the cache
                        // falls straight through to chnAlarmsElement.name.
                        String name = "";
                        // Cache lookups are wrapped so that any exception only prints its stack
                        // trace and leaves name empty, letting the fallback below fill it from the
                        // response.
                        try {
                            DHChannel channel = ProviderLocator.getDeviceCacheManager().getChannel(alarmListElement.deviceId, chnAlarmsElement.channelId);
                            if (channel != null) {
                                name = channel.getChannelName();
                            } else {
                                if ("-1".equalsIgnoreCase(uniChannelLatestMessageInfo.getChildId())) {
                                    DHDevice dhdevice = ProviderLocator.getDeviceCacheManager().getDevice(uniChannelLatestMessageInfo.getDeviceId());
                                    if (dhdevice != null ){
                                        name = dhdevice.getName();
                                    }
                                }
                            }

                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        // TextUtils.isEmpty treats both null and an empty string as missing, so a
                        // cached channel with a blank name also falls back to the server name.
                        if (TextUtils.isEmpty(name)){
                            name = chnAlarmsElement.name;
                        }
                        // Entries with childId "-1" keep the name as resolved. Every other name is
                        // passed to DeviceUtils.buildChannelName with the cached device, and is
                        // left unchanged if that device is not cached. This second lookup sits
                        // outside the try block, so an exception from it reaches the caller.
                        if ("-1".equalsIgnoreCase(uniChannelLatestMessageInfo.getChildId())) {
                            uniChannelLatestMessageInfo.setName(name);
                        } else {
                            DHDevice dhDevice = ProviderLocator.getDeviceCacheManager().getDevice(alarmListElement.deviceId);
                            if (dhDevice != null){
                                name = DeviceUtils.buildChannelName(true,dhDevice,false,name);
                            }
                            uniChannelLatestMessageInfo.setName(name);
                        }
                        uniChannelLatestMessageInfo.setAlarmMessageType(chnAlarmsElement.type);
                        uniChannelLatestMessageInfo.setSmartDetectList(chnAlarmsElement.smartDetectList);
                        uniChannelLatestMessageInfo.setUnReadCount(chnAlarmsElement.unread);
                        uniChannelLatestMessageInfo.setToken(chnAlarmsElement.token);
                        uniChannelLatestMessageInfo.setTime(TimeUtils.toTimestamp(chnAlarmsElement.time));
                        uniChannelLatestMessageInfo.setTimeStr(TimeUtils.toTimeString(chnAlarmsElement.time));
                        uniChannelLatestMessageInfo.setThumbUrl(chnAlarmsElement.thumbUrl);
                        uniChannelLatestMessageInfo.setPicurlArray(chnAlarmsElement.picUrl);
                        // childType stores the enum ordinal, not the enum, so consumers must
                        // compare against ChildType.Channel.ordinal() and ChildType.Ap.ordinal().
                        uniChannelLatestMessageInfo.setChildType(UniChannelLatestMessageInfo.ChildType.Channel.ordinal());
                        uniChannelLatestMessageInfo.setRemark(chnAlarmsElement.remark);
                        uniChannelLatestMessageInfo.setTitle(chnAlarmsElement.title);
                        uniChannelLatestMessageInfo.setLrecordStopTime(chnAlarmsElement.lrecordStopTime);
                        uniChannelLatestMessageInfoList.add(uniChannelLatestMessageInfo);
                    }

                }
                // AP alarms are read from the same device element after its channel alarms. Their
                // name comes straight from the response with no cache lookup, and they carry
                // hasLinkage and apType but no token, image URLs or remark.
                List<GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement.ApAlarmsElement> apAlarms = alarmListElement.apAlarms;
                if (apAlarms != null && apAlarms.size() > 0) {
                    for (GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement.ApAlarmsElement apAlarmsElement : alarmListElement.apAlarms) {
                        UniChannelLatestMessageInfo uniChannelLatestMessageInfo = new UniChannelLatestMessageInfo();
                        uniChannelLatestMessageInfo.setDeviceId(alarmListElement.deviceId);
                        uniChannelLatestMessageInfo.setChildId(apAlarmsElement.apId);
                        uniChannelLatestMessageInfo.setId(apAlarmsElement.alarmId);
                        uniChannelLatestMessageInfo.setName(apAlarmsElement.name);
                        uniChannelLatestMessageInfo.setAlarmMessageType(apAlarmsElement.type);
                        uniChannelLatestMessageInfo.setUnReadCount(apAlarmsElement.unread);
                        uniChannelLatestMessageInfo.setTime(TimeUtils.toTimestamp(apAlarmsElement.time));
                        uniChannelLatestMessageInfo.setTimeStr(TimeUtils.toTimeString(apAlarmsElement.time));
                        uniChannelLatestMessageInfo.setHasLinkage(apAlarmsElement.hasLinkage);
                        uniChannelLatestMessageInfo.setApType(apAlarmsElement.apType);
                        uniChannelLatestMessageInfo.setChildType(UniChannelLatestMessageInfo.ChildType.Ap.ordinal());
                        uniChannelLatestMessageInfo.setTitle(apAlarmsElement.title);
                        uniChannelLatestMessageInfoList.add(uniChannelLatestMessageInfo);
                    }
                }
            }
        }
        return uniChannelLatestMessageInfoList;
    }

    /**
     * Same field mapping as convertApLinkages, applied to the device linkage response type.
     */
    public static List<UniLinkageMessageInfo> convertDeviceLinkages(GetDeviceLinkageMessage.Response
                                                                   msgModel) {
        List<UniLinkageMessageInfo> uniLinkageMessageInfoList = new ArrayList<>();
        List<GetDeviceLinkageMessage.ResponseData.AlarmsElement> alarms = msgModel.data.alarms;
        if (alarms != null) {
            for (GetDeviceLinkageMessage.ResponseData.AlarmsElement alarm : alarms) {
                UniLinkageMessageInfo uniLinkageMessageInfo = new UniLinkageMessageInfo();
                uniLinkageMessageInfo.setId(alarm.alarmId);
                uniLinkageMessageInfo.setDeviceId(alarm.deviceId);
                uniLinkageMessageInfo.setChannelId(alarm.channelId);
                uniLinkageMessageInfo.setName(alarm.name);
                uniLinkageMessageInfo.setAlarmMessageType(alarm.type);
                uniLinkageMessageInfo.setPicurlArray(alarm.picUrl);
                uniLinkageMessageInfo.setThumbUrl(alarm.thumbUrl);
                uniLinkageMessageInfo.setToken(alarm.token);
                uniLinkageMessageInfo.setTime(TimeUtils.toTimestamp(alarm.time));
                uniLinkageMessageInfo.setTimeStr(TimeUtils.toTimeString(alarm.time));
                uniLinkageMessageInfoList.add(uniLinkageMessageInfo);
            }
        }
        return uniLinkageMessageInfoList;

    }

    /**
     * Keys the result by the name of the message-type enum and fills only id and type. Elements
     * whose msgType convertStrToType maps to null are dropped. When two elements share a type, the
     * later put overwrites the earlier one, so the last element in response order wins.
     */
    public static HashMap<String, UniPushCenterMessageInfo> convertUserLatestMessages(GetUserLatestMessage.Response
                                                                                     userLatestMsg) {
        HashMap<String, UniPushCenterMessageInfo> uniUserMessageInfoList = new HashMap<>();
        List<GetUserLatestMessage.ResponseData.MessagesElement> userElementList = userLatestMsg.data.messages;
        if (userElementList != null) {
            for (GetUserLatestMessage.ResponseData.MessagesElement messagesElement : userElementList) {
                UniPushCenterMessageInfo uniUserMessageInfo = new UniPushCenterMessageInfo();
                uniUserMessageInfo.setId(messagesElement.msgId);
                uniUserMessageInfo.mMsgType = UniPushCenterMessageInfo.convertStrToType(messagesElement.msgType);
                if (uniUserMessageInfo.mMsgType != null) {
                    uniUserMessageInfoList.put(uniUserMessageInfo.mMsgType.name(), uniUserMessageInfo);
                }
            }
        }
        return uniUserMessageInfoList;
    }

    /**
     * System list entries get id, title, URL and a time from toMessageTimestamp, not the
     * toTimestamp/toTimeString pair used for alarms, and no display string is set.
     */
    public static List<UniSystemMessageInfo> convertSystemMessages(GetSystemMessageList.Response msgModel) {
        List<UniSystemMessageInfo> uniSystemMessageInfoList = new ArrayList<>();
        List<GetSystemMessageList.ResponseData.MessagesElement> messages = msgModel.data.messages;
        if (messages != null) {
            for (GetSystemMessageList.ResponseData.MessagesElement message : messages) {
                UniSystemMessageInfo uniSystemMessageInfo = new UniSystemMessageInfo();
                uniSystemMessageInfo.setId(message.msgId);
                uniSystemMessageInfo.setTitle(message.title);
                uniSystemMessageInfo.setURL(message.url);
                uniSystemMessageInfo.setTime(TimeUtils.toMessageTimestamp(message.time));
                uniSystemMessageInfoList.add(uniSystemMessageInfo);
            }
        }
        return uniSystemMessageInfoList;
    }

    /**
     * Identical mapping to convertSystemMessages, applied to the pop-up message response type.
     */
    public static List<UniSystemMessageInfo> convertSystemPopMessages(GetSystemMessagePop.Response msgModel) {
        List<UniSystemMessageInfo> uniSystemMessageInfoList = new ArrayList<>();
        List<GetSystemMessagePop.ResponseData.MessagesElement> messages = msgModel.data.messages;
        if (messages != null) {
            for (GetSystemMessagePop.ResponseData.MessagesElement message : messages) {
                UniSystemMessageInfo uniSystemMessageInfo = new UniSystemMessageInfo();
                uniSystemMessageInfo.setId(message.msgId);
                uniSystemMessageInfo.setTitle(message.title);
                uniSystemMessageInfo.setURL(message.url);
                uniSystemMessageInfo.setTime(TimeUtils.toMessageTimestamp(message.time));
                uniSystemMessageInfoList.add(uniSystemMessageInfo);
            }
        }
        return uniSystemMessageInfoList;
    }

    /**
     * The entity's URL comes from contentH5Url and templateParam is copied as-is; time uses
     * toMessageTimestamp, as the system messages do.
     */
    public static List<UniUserPushMessageInfo> convertUserPushMessages(GetUserPushMessageList.Response
                                                                       msgModel) {
        List<UniUserPushMessageInfo> uniUserPushMessageInfoList = new ArrayList<>();
        List<GetUserPushMessageList.ResponseData.MessagesElement> messages = msgModel.data.messages;
        if (messages != null) {
            for (GetUserPushMessageList.ResponseData.MessagesElement message : messages) {
                UniUserPushMessageInfo uniUserPushMessageInfo = new UniUserPushMessageInfo();
                uniUserPushMessageInfo.setId(message.msgId);
                uniUserPushMessageInfo.setTitle(message.title);
                uniUserPushMessageInfo.setTime(TimeUtils.toMessageTimestamp(message.time));
                uniUserPushMessageInfo.setUrl(message.contentH5Url);
                uniUserPushMessageInfo.setTemplateParam(message.templateParam);
                uniUserPushMessageInfoList.add(uniUserPushMessageInfo);
            }
        }
        return uniUserPushMessageInfoList;
    }

    /**
     * Unlike the other converters, this returns early when the list is null; the caller still gets
     * an empty list.
     */
    public static List<VideoMessageInfo> convertVideoMessages(GetVideoMessageList.Response response) {
        List<VideoMessageInfo> items = new ArrayList<>();
        List<GetVideoMessageList.ResponseData.MessagesElement> elements = response.data.messages;
        if (elements == null) {
            return items;
        }
        for (GetVideoMessageList.ResponseData.MessagesElement element : elements) {
            VideoMessageInfo item = new VideoMessageInfo();
            // deviceId and channelId are stored through setDeviceSnCode and setChanneIndex, and
            // the name goes directly into the public mChannelName field rather than through a
            // setter.
            item.setDeviceSnCode(element.deviceId);
            item.setChanneIndex(element.channelId);
            item.setId(element.msgId);
            item.setPicUrl(element.picUrl);
            item.setTime(TimeUtils.toTimestamp(element.time));
            item.setTimeStr(TimeUtils.toTimeString(element.time));
            item.mChannelName = element.name;
            // The element's recordToken becomes the entity token, alongside recordId and region,
            // which are copied as-is.
            item.setToken(element.recordToken);
            item.setRecordId(element.recordId);
            item.setRegion(element.region);
            item.setTitle(element.title);
            items.add(item);
        }
        return items;
    }


}
