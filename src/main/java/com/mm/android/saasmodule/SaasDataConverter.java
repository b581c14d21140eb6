/*
 * Converts response objects of the client API into the app's entity classes, and in one case (the
 * cruise plan) turns app entities back into a request payload. Nearly every method is a static
 * copy from one object graph into a freshly built one, with small rules applied on the way: string
 * flags become booleans or enums, some lists keep only their first element, some entries are put
 * in a fixed order, and missing values get defaults. The three device-detail converters apply the
 * same access-type, ability and cover-picture rules, and they share the private helpers
 * splitToStringList and addDefaultResolutions. toHomepageAlarmMap is the exception: it writes
 * alarms through the message provider from ProviderLocator and reads them back to filter unread
 * ones, so its result depends on stored state. One shared Gson instance backs the generic
 * convertByJson.
 */
package com.mm.android.saasmodule;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.google.gson.Gson;
import com.telberen.client.api.advertisement.message.StartUpAdvertGet;
import com.telberen.client.api.client.config.IntroductionInfosGetByLanguageModel;
import com.telberen.client.api.cloud.message.GetBluetoothDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.GetBluetoothDeviceLatestAlarmMessage;
import com.telberen.client.api.cloud.message.GetCallRecordList;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessageByAlarmId;
import com.telberen.client.api.cloud.message.GetHomepageAlarmMessage;
import com.telberen.client.api.cloud.message.GetOpenDoorRecord;
import com.telberen.client.api.cloud.record.GetCondensedRecordByToken;
import com.telberen.client.api.cloud.record.QueryCondensedRecordList;
import com.telberen.client.api.common.service.GetH5Pages;
import com.telberen.client.api.common.service.GetServerConfig;
import com.telberen.client.api.device.ability.AbilityEnableQuery;
import com.telberen.client.api.device.group.GetGroupDeviceDetailList;
import com.telberen.client.api.device.group.GetGroupDeviceList;
import com.telberen.client.api.device.group.GroupChannelListPageGet;
import com.telberen.client.api.device.list.BindDeviceBasicListGet;
import com.telberen.client.api.device.list.DeviceBasicListPageGet;
import com.telberen.client.api.device.list.DeviceDetailsInfoGetByDeviceId;
import com.telberen.client.api.device.list.DeviceDetailsInfoPageGet;
import com.telberen.client.api.device.manager.UserDeviceInfoToBindGet;
import com.telberen.client.api.device.time.TimeZoneQueryByDay;
import com.telberen.client.api.share.ag.ApSharedListGet;
import com.telberen.client.api.share.device.BeSharedDeviceGet;
import com.telberen.client.api.share.device.DeviceShareGetPlus;
import com.telberen.client.api.strategy.storage.DeviceCloudCurrentStorageStrategyBatchGet;
import com.telberen.client.api.things.control.GetDevKeys;
import com.telberen.client.api.things.control.GetDevStayTime;
import com.telberen.client.api.things.control.GetDeviceElectric;
import com.telberen.client.api.things.control.GetGear;
import com.telberen.client.api.things.control.GetRemoteDeviceElectric;
import com.telberen.client.api.things.control.GetSecretKeyDetail;
import com.telberen.client.api.transfer.ability.AlarmInAbilityGet;
import com.telberen.client.api.transfer.alarm.ChnAlarmPlanGet;
import com.telberen.client.api.transfer.alarm.DistanceGet;
import com.telberen.client.api.transfer.alarm.PirRadiusGet;
import com.telberen.client.api.transfer.device.ChannelPlanQuery;
import com.telberen.client.api.transfer.device.LightTimeGet;
import com.telberen.client.api.transfer.device.NVMModeQuery;
import com.telberen.client.api.transfer.device.PlanQuery;
import com.telberen.client.api.transfer.device.SearchLightWorkModeGet;
import com.telberen.client.api.transfer.device.SirenTimeGet;
import com.telberen.client.api.transfer.device.SleepPlanQuery;
import com.telberen.client.api.transfer.device.WorkModeGet;
import com.telberen.client.api.transfer.doorbell.BellMusicQuery;
import com.telberen.client.api.transfer.media.CruiseQuery;
import com.telberen.client.api.transfer.record.LocalRecordPlanGet;
import com.telberen.client.api.transfer.wifi.WifiCurrentConnectionInfo;
import com.telberen.client.api.transfer.wifi.WifiCurrentInfoForRemoteDevice;
import com.telberen.client.api.transfer.wifi.WifiInfos;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.CloudStorageInfo;
import com.mm.android.mobilecommon.entity.GearInfo;
import com.mm.android.mobilecommon.entity.GroupChannelInfo;
import com.mm.android.mobilecommon.entity.NVMMode;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.ShareFunctionUtils;
import com.mm.android.mobilecommon.entity.SirenDurationInfo;
import com.mm.android.mobilecommon.entity.SummerTimeInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.WebUrlInfo;
import com.mm.android.mobilecommon.entity.advertise.StartUpAdvertiseInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHApLite;
import com.mm.android.mobilecommon.entity.device.DHApState;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannelLite;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDoorLockState;
import com.mm.android.mobilecommon.entity.device.DHGroupDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.device.DHResolutionsElement;
import com.mm.android.mobilecommon.entity.device.UpgradePopInfo;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceCategoryInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceCategoryInfo.CameraItemBean;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceCategoryInfo.IotItemBean;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeSortInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeSortInfo.DeviceType;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.share.ShareFriendInfo;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.DevWorkModeInfo;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.EffectPeriod;
import com.mm.android.mobilecommon.entity.things.HoverAlarmInfo;
import com.mm.android.mobilecommon.entity.things.Period;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.Detect;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.dbEntity.ApAlarmMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Static mappers from the telberen client response classes to the app's entity classes; apart from
 * the shared Gson it holds no state.
 */
public class SaasDataConverter {

    /**
     * One Gson instance, reused by convertByJson so that each call does not build a new
     * serializer; it holds no per-call data.
     */
    private static final Gson gson = new Gson();

    /**
     * Copies any object into another type by writing it to JSON and parsing that JSON as
     * targetType, so fields are matched by their serialized names. Source fields that the target
     * does not know are dropped, and target fields with no source counterpart keep whatever Gson
     * leaves them at. The result is cast to the caller's T without a check.
     */
    public static <T> T convertByJson(Object src, Type targetType) {
        String  json = gson.toJson(src);
        return gson.fromJson(json, targetType);
    }

    /**
     * Builds a siren-duration setting: the selected index plus a map from each option's index to
     * its time value. A TreeMap keeps the options sorted by index whatever order the response
     * lists them in, and if two options share an index the later one replaces the earlier.
     * src.values must be non-null.
     */
    public static SirenDurationInfo toSirenDurationInfo(SirenTimeGet.ResponseData src) {
        SirenDurationInfo target = new SirenDurationInfo();
        target.setIndex(Integer.valueOf(src.index));
        TreeMap<Integer, Integer> sirenDurationMap = new TreeMap<>();
        // For example, values [(2,30),(1,10)] give the map {1=10, 2=30}, with keys ascending.
        for (int i = 0; i < src.values.size(); i++) {
            sirenDurationMap.put(Integer.valueOf(src.values.get(i).index), Integer.valueOf(src.values.get(i).time));
        }
        target.setSirenDurationMap(sirenDurationMap);
        return target;
    }

    /**
     * Turns a sleep plan into TimeSlice rules (period, begin, end) in response order. A missing
     * data block or an empty rule list both give an empty list, never null.
     */
    public static List<TimeSlice> toSleepTimeSlices(SleepPlanQuery.Response src) {
        List<TimeSlice> list = new ArrayList<>();
        SleepPlanQuery.ResponseData srcData = src.data;
        if (srcData != null && srcData.rules.size() > 0) {
            for (SleepPlanQuery.ResponseData.RulesElement srcElement : src.data.rules) {
                list.add(new TimeSlice(srcElement.period, srcElement.beginTime, srcElement.endTime));
            }
        }
        return list;
    }



    /**
     * Copies the daylight-saving fields one for one. The response fields spelled "Sun" feed the
     * setters spelled "Sum", so a text search for either spelling finds only one side.
     */
    public static SummerTimeInfo toSummerTimeInfo(TimeZoneQueryByDay.ResponseData src) {
        SummerTimeInfo target = new SummerTimeInfo();
        target.setAreaIndex(src.areaIndex);
        target.setTimeZoneIndex(src.timeZone);
        target.setMode(src.mode);
        target.setBeginSumTime(src.beginSunTime);
        target.setEndSumTime(src.endSunTime);
        target.setBeginWeekSumTime(src.beginWeekSunTime);
        target.setEndWeekSumTime(src.endWeekSunTime);
        target.setAreaID(src.areaID);
        return target;
    }

    /**
     * Creates one WebUrlInfo per page entry, keeping its type, url and update time, in response
     * order; src.pages must be present.
     */
    public static List<WebUrlInfo> toWebUrlInfos(GetH5Pages.ResponseData src) {
        List<WebUrlInfo> target = new ArrayList<>();
        for (GetH5Pages.ResponseData.PagesElement page : src.pages) {
            target.add(new WebUrlInfo(page.type, page.url, page.updateTime));
        }
        return target;
    }



    /**
     * Builds a WifiConfig holding the enable flag and the scanned networks. A null response or
     * data block returns a WifiConfig on which nothing has been set.
     */
    public static WifiConfig toWifiConfig(WifiInfos.Response src) {
        WifiConfig target = new WifiConfig();
        if (src != null && src.data != null) {
            target.setEnable(Boolean.valueOf(src.data.enable));
            List<WifiInfo> targetWifiInfos = new ArrayList<>();
            // Each scan entry is copied field for field into a new WifiInfo, in response order;
            // data.infos must be non-null whenever data is.
            for (WifiInfos.ResponseData.InfosElement infosElement : src.data.infos) {
                WifiInfo targetWifiInfo = new WifiInfo();
                targetWifiInfo.setSSID(infosElement.SSID);
                targetWifiInfo.setBSSID(infosElement.BSSID);
                targetWifiInfo.setIntensity(infosElement.intensity);
                targetWifiInfo.setAuth(infosElement.auth);
                targetWifiInfo.setStatus(infosElement.status);
                targetWifiInfos.add(targetWifiInfo);
            }
            target.setWifiInfos(targetWifiInfos);
        }
        return target;
    }

    /**
     * Reports only the first channel's link state and ignores any further channels. A null or
     * empty channel list returns a WifiStateInfo with nothing set. toWifiStateInfoList is the
     * variant that keeps every channel.
     */
    public static WifiStateInfo toWifiStateInfo(WifiCurrentInfoForRemoteDevice.ResponseData src) {
        WifiStateInfo target = new WifiStateInfo();
        if (src.channels != null && !src.channels.isEmpty()) {
            WifiCurrentInfoForRemoteDevice.ResponseData.ChannelsElement channel = src.channels.get(0);
            target.setChannelId(channel.channelId);
            target.setLinkEnable(channel.linkEnable);
            target.setSSID(channel.SSID);
            target.setIntensity(channel.intensity);
            target.setSigStrength(channel.sigStrength);
        }
        return target;
    }

    /**
     * Uses the same field mapping as toWifiStateInfo, but makes one entry per channel, in response
     * order. A null or empty channel list gives an empty list.
     */
    public static List<WifiStateInfo> toWifiStateInfoList(WifiCurrentInfoForRemoteDevice.ResponseData src) {
        List<WifiStateInfo> target = new ArrayList<>();
        if (src.channels != null && !src.channels.isEmpty()) {
            for (WifiCurrentInfoForRemoteDevice.ResponseData.ChannelsElement element : src.channels) {
                WifiStateInfo info = new WifiStateInfo();
                info.setChannelId(element.channelId);
                info.setLinkEnable(element.linkEnable);
                info.setSSID(element.SSID);
                info.setIntensity(element.intensity);
                info.setSigStrength(element.sigStrength);
                target.add(info);
            }
        }
        return target;
    }

    /**
     * Builds the work-mode state: the current mode with its detail, the raw modes and details, the
     * preset detail of each known mode as an ordered list, and the allowed ranges from detailSet.
     */
    public static DevWorkModeInfo toDevWorkModeInfo(WorkModeGet.ResponseData src) {
        List<DevWorkModeInfo.ModeDetail> modesList = new ArrayList<>();
        HashMap<Integer, DevWorkModeInfo.Detail> detailMap = new HashMap<>();
        // Each preset is keyed by its mode parsed as an int. A non-numeric mode throws
        // NumberFormatException, and a repeated mode keeps the last preset read.
        if (src.defModesDetails != null) {
            for (WorkModeGet.ResponseData.DefModesDetailsElement element : src.defModesDetails) {
                detailMap.put(Integer.parseInt(element.mode),
                        new DevWorkModeInfo.Detail(element.detail.linkWhiteLight,
                                element.detail.pirInerval,
                                element.detail.pirRecord,
                                element.detail.resolution,
                                element.detail.stayTime,
                                element.detail.wakeUpSens));
            }
        }
        // Presets are emitted in the fixed order 1, 5, 0, 4, 2, 3, and any mode missing from the
        // response is skipped, so presets for modes 0 and 5 come out as [5, 0]. A preset whose
        // mode is outside these six is parsed into the map but never reaches the list.
        DevWorkModeInfo.Detail detail;
        detail = detailMap.get(1);
        if (detail != null) {
            DevWorkModeInfo.ModeDetail mode = new DevWorkModeInfo.ModeDetail(String.valueOf(1), detail);
            modesList.add(mode);
        }
        detail = detailMap.get(5);
        if (detail != null) {
            DevWorkModeInfo.ModeDetail mode = new DevWorkModeInfo.ModeDetail(String.valueOf(5), detail);
            modesList.add(mode);
        }
        detail = detailMap.get(0);
        if (detail != null) {
            DevWorkModeInfo.ModeDetail mode = new DevWorkModeInfo.ModeDetail(String.valueOf(0), detail);
            modesList.add(mode);
        }
        detail = detailMap.get(4);
        if (detail != null) {
            DevWorkModeInfo.ModeDetail mode = new DevWorkModeInfo.ModeDetail(String.valueOf(4), detail);
            modesList.add(mode);
        }
        detail = detailMap.get(2);
        if (detail != null) {
            DevWorkModeInfo.ModeDetail mode = new DevWorkModeInfo.ModeDetail(String.valueOf(2), detail);
            modesList.add(mode);
        }
        detail = detailMap.get(3);
        if (detail != null) {
            DevWorkModeInfo.ModeDetail mode = new DevWorkModeInfo.ModeDetail(String.valueOf(3), detail);
            modesList.add(mode);
        }
        // src.detail, src.detailSet and detailSet.pirInerval are read without a null check, so the
        // response must carry all three. The DetailSet constructor takes resolution, pirRecord,
        // stayTime, the PIR interval range and wakeUpSens in that order. That order differs from
        // the Detail constructor's order, so the arguments of the two can't be swapped by
        // position.
        return new DevWorkModeInfo(src.mode,
                new DevWorkModeInfo.Detail(src.detail.linkWhiteLight,
                        src.detail.pirInerval,
                        src.detail.pirRecord,
                        src.detail.resolution,
                        src.detail.stayTime,
                        src.detail.wakeUpSens),
                src.modes,
                src.details,
                modesList,
                new DevWorkModeInfo.DetailSet(src.detailSet.resolution,
                        src.detailSet.pirRecord,
                        src.detailSet.stayTime,
                        new DevWorkModeInfo.PirIntervalRange(src.detailSet.pirInerval.range,
                                src.detailSet.pirInerval.rangePoint),
                        src.detailSet.wakeUpSens)
        );
    }

    /**
     * Builds, for each device child, the list of unread alarms for the homepage, keyed
     * "deviceId_childId". Channel alarms and AP alarms that arrive with the response are first
     * saved through the message provider and then read back one by one, so the read state comes
     * from the store and not from the response. AP entries whose messageFlag is "false" skip the
     * response alarms and use the alarms already stored for that AP. Response.data must be
     * non-null; a null alarmList returns an empty map.
     */
    public static Map<String, List<UniAlarmMessageInfo>> toHomepageAlarmMap(GetHomepageAlarmMessage.Response Response) {
        Map<String, List<UniAlarmMessageInfo>> result = new HashMap<String, List<UniAlarmMessageInfo>>();
        List<GetHomepageAlarmMessage.ResponseData.AlarmListElement> list = Response.data.alarmList;
        if (list != null) {
            for (GetHomepageAlarmMessage.ResponseData.AlarmListElement alarmListDto : list) {
                List<GetHomepageAlarmMessage.ResponseData.AlarmListElement.ChnAlarmsElement> chnAlarmDtos = alarmListDto.chnAlarms;
                // A null or empty chnAlarms list adds no channel keys for this device. A listed
                // channel with an empty alarms list still gets a key, with an empty list.
                if (chnAlarmDtos != null && chnAlarmDtos.size() > 0) {
                    for (GetHomepageAlarmMessage.ResponseData.AlarmListElement.ChnAlarmsElement chnAlarmDto : alarmListDto.chnAlarms) {
                        // Collects every alarm of this channel, read or not, so the whole batch
                        // can be saved before the unread filter runs.
                        List<UniAlarmMessageInfo> resultVec = new ArrayList<UniAlarmMessageInfo>();
                        for (GetHomepageAlarmMessage.ResponseData.AlarmListElement.ChnAlarmsElement.AlarmsElement alarmsDto : chnAlarmDto.alarms) {
                            UniAlarmMessageInfo messageInfo = new UniAlarmMessageInfo();
                            messageInfo.setDeviceId(alarmListDto.deviceId);
                            messageInfo.setChildId(chnAlarmDto.channelId);
                            messageInfo.setName(chnAlarmDto.channelName);
                            messageInfo.setId(alarmsDto.alarmId);
                            messageInfo.setAlarmMessageType(alarmsDto.type);
                            messageInfo.setSmartDetectList(alarmsDto.smartDetectList);
                            messageInfo.setToken(alarmsDto.token);
                            // DateUtils turns the same response time into epoch milliseconds and
                            // into a display string.
                            messageInfo.setTime(DateUtils.toMillis(alarmsDto.time));
                            messageInfo.setTimeStr(DateUtils.toTimeStr(alarmsDto.time));
                            messageInfo.setThumbUrl(alarmsDto.thumbUrl);
                            messageInfo.setPicurlArray(alarmsDto.picUrl);
                            // The entity stores the child type by enum name, while
                            // saveAlarmMessages below is given the enum ordinal; both refer to
                            // ChildType.Channel.
                            messageInfo.setChildType(UniChannelLatestMessageInfo.ChildType.Channel.name());

                            messageInfo.setRemark(alarmsDto.remark);
                            messageInfo.setTitle(alarmsDto.title);
                            messageInfo.setLrecordStopTime(alarmsDto.lrecordStopTime);
                            messageInfo.setHasLinkage(alarmsDto.hasLinkage);

                            messageInfo.setSubType(alarmsDto.subType);
                            messageInfo.setLabelType(alarmsDto.labelType);
                            resultVec.add(messageInfo);
                        }
                        // Saving must come before the unread check, because getChannelAlarmMessage
                        // looks each alarm up in the store by id. Reversing the order would query
                        // alarms that may not be stored yet.
                        ProviderLocator.getMessageProvider().saveAlarmMessages(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), resultVec);

                        // Keeps only alarms whose stored record has checked == 0; any other
                        // checked value counts as read.
                        List<UniAlarmMessageInfo> unreadVec = new ArrayList<UniAlarmMessageInfo>();
                        for (UniAlarmMessageInfo info : resultVec) {
                            if (ProviderLocator.getMessageProvider().getChannelAlarmMessage(info.getId()).getChecked() == 0) {
                                unreadVec.add(info);
                            }
                        }
                        // For example, device "D1" with channel "0" gives the key "D1_0". A key
                        // written earlier for the same device and child is replaced.
                        result.put(alarmListDto.deviceId + "_" + chnAlarmDto.channelId, unreadVec);
                    }
                }

                // AP alarms follow the same save-then-filter flow, except when messageFlag is
                // "false".
                List<GetHomepageAlarmMessage.ResponseData.AlarmListElement.ApAlarmsElement> apAlarmDtos = alarmListDto.apAlarms;
                if (apAlarmDtos != null && apAlarmDtos.size() > 0) {
                    for (GetHomepageAlarmMessage.ResponseData.AlarmListElement.ApAlarmsElement apAlarmDto : alarmListDto.apAlarms) {
                        List<UniAlarmMessageInfo> resultVec = new ArrayList<UniAlarmMessageInfo>();
                        // equalsIgnoreCase sends both "false" and "FALSE" down this branch; any
                        // other value, including "true", uses the alarms in the response.
                        // messageFlag must be non-null.
                        if (apAlarmDto.messageFlag.equalsIgnoreCase("false")) {
                            List<UniAlarmMessageInfo> unreadVec = new ArrayList<UniAlarmMessageInfo>();
                            // In this branch the unread list is rebuilt only from alarms stored
                            // earlier for this device and AP, each converted by
                            // fromApAlarmMessage.
                            List<ApAlarmMessage> apAlarmMessages = ProviderLocator.getMessageProvider().getApAlarmMessageList(alarmListDto.deviceId, apAlarmDto.apId);
                            for (ApAlarmMessage apAlarmMessage : apAlarmMessages) {
                                if (ProviderLocator.getMessageProvider().getApAlarmMessage(apAlarmMessage.getAlarmMessageId()).getChecked() == 0) {
                                    unreadVec.add(fromApAlarmMessage(apAlarmMessage));
                                }
                            }
                            // Both branches write the AP key, so every listed AP gets an entry
                            // even when its unread list is empty.
                            result.put(alarmListDto.deviceId + "_" + apAlarmDto.apId, unreadVec);
                        } else {
                            // AP alarms set fewer fields than channel alarms. No thumbnail,
                            // picture, token, remark, smart-detect list or label type is set here,
                            // and the SOS-stop flag is set only for APs.
                            for (GetHomepageAlarmMessage.ResponseData.AlarmListElement.ApAlarmsElement.AlarmsElement alarmsDto : apAlarmDto.alarms) {
                                UniAlarmMessageInfo messageInfo = new UniAlarmMessageInfo();
                                messageInfo.setDeviceId(alarmListDto.deviceId);
                                messageInfo.setChildId(apAlarmDto.apId);
                                messageInfo.setName(apAlarmDto.apName);
                                messageInfo.setId(alarmsDto.alarmId);
                                messageInfo.setAlarmMessageType(alarmsDto.type);
                                messageInfo.setTime(DateUtils.toMillis(alarmsDto.time));
                                messageInfo.setTimeStr(DateUtils.toTimeStr(alarmsDto.time));
                                messageInfo.setHasLinkage(alarmsDto.hasLinkage);
                                messageInfo.setSubType(alarmsDto.subType);
                                messageInfo.setChildType(UniChannelLatestMessageInfo.ChildType.Ap.name());
                                messageInfo.setTitle(alarmsDto.title);
                                messageInfo.setStopSosAlarm(alarmsDto.isStopSosAlarm);
                                resultVec.add(messageInfo);
                            }
                            // The batch is saved under ChildType.Ap's ordinal. The filter below
                            // reads each alarm back from the store, so this save must come first.
                            ProviderLocator.getMessageProvider().saveAlarmMessages(UniChannelLatestMessageInfo.ChildType.Ap.ordinal(), resultVec);

                            // As for channels, an alarm counts as unread when its stored record
                            // has checked == 0.
                            List<UniAlarmMessageInfo> unreadVec = new ArrayList<UniAlarmMessageInfo>();
                            for (UniAlarmMessageInfo info : resultVec) {
                                if (ProviderLocator.getMessageProvider().getApAlarmMessage(info.getId()).getChecked() == 0) {
                                    unreadVec.add(info);
                                }
                            }
                            result.put(alarmListDto.deviceId + "_" + apAlarmDto.apId, unreadVec);
                        }
                    }
                }
            }
        }

        // Devices with no channel or AP alarms produce no keys, so to a caller a missing key and
        // an empty list both mean nothing unread.
        return result;
    }

    /**
     * Creates one GearInfo per gear entry with its type and value, in response order; src.gear
     * must be non-null.
     */
    public static List<GearInfo> toGearInfos(GetGear.ResponseData src) {
        List<GearInfo> target = new ArrayList<>();
        for (int i = 0; i < src.gear.size(); i++) {
            GearInfo info = new GearInfo();
            info.setType(src.gear.get(i).type);
            info.setValue(src.gear.get(i).value);
            target.add(info);
        }
        return target;
    }


    /**
     * Splits a comma-separated ability string into a mutable ArrayList, so callers can append and
     * remove entries. Null or empty input returns an empty list instead of [""].
     */
    private static List<String> splitToStringList(String str) {
        List<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(str)) {
            return list;
        }

        // String.split keeps empty parts in the middle, drops trailing ones and does not trim. For
        // example, "A,,B" gives [A, "", B], "A,B," gives [A, B], and "A, B" keeps the leading
        // space in " B", which then differs from "B" under equals or List.remove.
        String[] strs = str.split(",");
        for (String string : strs) {
            list.add(string);
        }

        return list;
    }

    /**
     * Rebuilds a homepage alarm entity from a stored AP alarm record; a null record gives a null
     * result.
     */
    private static UniAlarmMessageInfo fromApAlarmMessage(ApAlarmMessage src) {
        if (src == null) {
            return null;
        }
        UniAlarmMessageInfo target = new UniAlarmMessageInfo();
        // The record's gateway id becomes the device id and its alarm-device id the child id,
        // matching how toHomepageAlarmMap fills deviceId and childId from the response.
        target.setDeviceId(src.getAccessoryGatewayId());
        target.setChildType(UniChannelLatestMessageInfo.ChildType.Ap.name());
        // Stored integers become flags: hasLinkage 1 means true, and checked 1 means Readed. Every
        // other value, such as 2 or -1, maps to false and Unread.
        target.setHasLinkage(src.getHasLinkage() == 1);

        target.setChildId(src.getAlarmDeviceId());
        target.setId(src.getAlarmMessageId());
        target.setTime(src.getAlarmTime());
        target.setTimeStr(src.getAlarmTimeStr());
        target.setAlarmMessageType(src.getAlarmTypeStr());
        target.setReadType(src.getChecked() == 1 ? UniMessageInfo.ReadType.Readed : UniMessageInfo.ReadType.Unread);
        target.setQueryFlag(src.getQueryFlag());

        target.setTitle(src.getTitle());
        target.setLrecordStopTime(src.getLrecordStopTime());

        target.setSubType(src.getSubType());
        target.setLabelType(src.getLabelType());
        return target;
    }

    /**
     * Maps call records and turns the status text into CallStatus; data.callRecords must be
     * non-null.
     */
    public static List<CallRecordInfo> toCallRecordInfos(GetCallRecordList.Response src) {
        List<CallRecordInfo> target = new ArrayList<>();
        for (GetCallRecordList.ResponseData.CallRecordsElement record : src.data.callRecords) {
            CallRecordInfo callRecord = new CallRecordInfo();
            callRecord.setCallRecordId(record.callRecordId);
            // The status starts at answer, so any text other than the exact, case-sensitive "call"
            // is reported as answer.
            CallRecordInfo.CallStatus callStatus = CallRecordInfo.CallStatus.answer;
            switch (record.status) {
                case "answer":
                    callStatus = CallRecordInfo.CallStatus.answer;
                    break;
                case "call":
                    callStatus = CallRecordInfo.CallStatus.call;
                    break;
                default:
                    break;
            }
            callRecord.setStatus(callStatus);
            callRecord.setLocalTime(record.localTime);
            callRecord.setTitle(record.title);
            target.add(callRecord);
        }
        return target;
    }

    /**
     * Maps lock keys. The type string is matched against the enum names ignoring case, so
     * "FINGERPRINT" maps to fingerPrint.
     */
    public static List<DevKeyInfo> toDevKeyInfos(GetDevKeys.Response src) {
        List<DevKeyInfo> target = new ArrayList<>();
        for (GetDevKeys.ResponseData.KeysElement devKey : src.data.keys) {
            DevKeyInfo devKeyInfo = new DevKeyInfo();
            devKeyInfo.setHijackAlarm(devKey.bHijackAlarm);
            devKeyInfo.setManager(devKey.bManager);
            devKeyInfo.setKeyId(devKey.keyId);
            devKeyInfo.setName(devKey.name);
            // an unknown key type leaves the type unset
            if (DevKeyInfo.DevKeyType.password.name().equalsIgnoreCase(devKey.type)) {
                devKeyInfo.setType(DevKeyInfo.DevKeyType.password);
            } else if (DevKeyInfo.DevKeyType.card.name().equalsIgnoreCase(devKey.type)) {
                devKeyInfo.setType(DevKeyInfo.DevKeyType.card);
            } else if (DevKeyInfo.DevKeyType.fingerPrint.name().equalsIgnoreCase(devKey.type)) {
                devKeyInfo.setType(DevKeyInfo.DevKeyType.fingerPrint);
            } else if (DevKeyInfo.DevKeyType.face.name().equalsIgnoreCase(devKey.type)) {
                devKeyInfo.setType(DevKeyInfo.DevKeyType.face);
            }
            target.add(devKeyInfo);
        }

        return target;
    }

    /**
     * Copies the hovering stay time and turns the hoveringAlarm text into a flag.
     */
    public static HoverAlarmInfo toHoverAlarmInfo(GetDevStayTime.Response src) {
        HoverAlarmInfo target = new HoverAlarmInfo();
        target.setStayLong(src.data.stayTime);
        // TextUtils.equals is case-sensitive and accepts null: only the exact "on" enables, while
        // "ON" or null disables.
        target.setEnable(TextUtils.equals(src.data.hoveringAlarm, "on") ? true : false);
        return target;
    }

    /**
     * Builds minimal DHDevice entries for bound devices (name, id, catalog, channel count and
     * access type), in response order.
     */
    public static List<DHDevice> toBindDevices(BindDeviceBasicListGet.ResponseData src) {
        List<DHDevice> deviceList = new ArrayList<DHDevice>();
        for (BindDeviceBasicListGet.ResponseData.DeviceListElement deviceListDto : src.deviceList) {
            DHDevice dhDevice = new DHDevice();
            dhDevice.setName(deviceListDto.name);
            dhDevice.setDeviceId(deviceListDto.deviceId);

            // The "IP Camera" match is exact and case-sensitive. A device with any other model and
            // an empty catalog keeps the empty catalog.
            if (TextUtils.isEmpty(deviceListDto.catalog) &&
                    deviceListDto.deviceModel.equals("IP Camera")) {//catalog为空的IP Camera用deviceType作为catalog
                dhDevice.setCatalog(deviceListDto.deviceType);
            } else {
                dhDevice.setCatalog(deviceListDto.catalog);
            }
            // channelNum is parsed without a guard, so a null or non-numeric count throws
            // NumberFormatException and aborts the whole list.
            dhDevice.setChannelNum(Integer.parseInt(deviceListDto.channelNum));
            dhDevice.setAccessType(deviceListDto.accessType);
            deviceList.add(dhDevice);
        }
        return deviceList;
    }

    /**
     * Copies battery data and turns each level into text with String.valueOf. A null data block
     * returns an object with nothing set.
     */
    public static DeviceEletricInfo toDeviceElectricInfo(GetDeviceElectric.Response src) {
        DeviceEletricInfo target = new DeviceEletricInfo();
        if (src.data != null) {
            target.setType(src.data.type);
            target.setElectric(String.valueOf(src.data.electric));
            target.setAlkElec(String.valueOf(src.data.alkElec));
            target.setLitElec(String.valueOf(src.data.litElec));
        }
        return target;
    }

    /**
     * Maps door-unlock records and turns the key type text into KeyType.
     */
    public static List<UnlockRecordInfo> toUnlockRecordInfos(GetOpenDoorRecord.Response src) {
        List<UnlockRecordInfo> target = new ArrayList<>();
        for (GetOpenDoorRecord.ResponseData.RecordsElement record : src.data.records) {
            UnlockRecordInfo unlockRecord = new UnlockRecordInfo();
            unlockRecord.setRecordId(record.recordId);
            unlockRecord.setName(record.name);
            // The type starts at password, so "password" itself and any unrecognised type are both
            // reported as password. Matches are exact and case-sensitive, unlike in toDevKeyInfos.
            UnlockRecordInfo.KeyType keyType = UnlockRecordInfo.KeyType.password;
            switch (record.type) {
                case "card":
                    keyType = UnlockRecordInfo.KeyType.card;
                    break;
                case "fingerPrint":
                    keyType = UnlockRecordInfo.KeyType.fingerPrint;
                    break;
                case "snapkey":
                    keyType = UnlockRecordInfo.KeyType.snapkey;
                    break;
                case "face":
                    keyType = UnlockRecordInfo.KeyType.face;
                    break;
                default:
                    break;
            }
            unlockRecord.setType(keyType);
            unlockRecord.setLocalTime(record.localTime);
            unlockRecord.setTitle(record.title);
            target.add(unlockRecord);
        }
        return target;
    }

    /**
     * Builds a key's detail from the type and id passed by the caller plus the response data; the
     * type and id are not read from the response.
     */
    public static SecretKeyInfo toSecretKeyInfo(String type, String keyId, GetSecretKeyDetail.Response src) {
        SecretKeyInfo secretKeyInfo = new SecretKeyInfo();
        // Enum.valueOf needs the exact constant name. Any other string throws
        // IllegalArgumentException and null throws NullPointerException, so callers must pass a
        // KeyType name.
        secretKeyInfo.setType(SecretKeyInfo.KeyType.valueOf(type));
        secretKeyInfo.setKeyId(keyId);
        secretKeyInfo.setName(src.data.name);
        secretKeyInfo.setbManager(src.data.bManager);
        secretKeyInfo.setEffectTime(src.data.effectTime);
        secretKeyInfo.setbHijackAlarm(src.data.bHijackAlarm);
        secretKeyInfo.setLocation(src.data.location);
        secretKeyInfo.setPhone(src.data.phone);

        List<EffectPeriod> target = new ArrayList<>();
        // The period text of each effective period is resolved with Period.valueOf, under the same
        // exact-name rule; begin and end times are copied as they are.
        for (GetSecretKeyDetail.ResponseData.EffectPeriodElement effectPeriod : src.data.effectPeriod) {
            EffectPeriod period = new EffectPeriod();
            period.setPeriod(Period.valueOf(effectPeriod.period));
            period.setBeginTime(effectPeriod.beginTime);
            period.setEndTime(effectPeriod.endTime);
            target.add(period);
        }
        secretKeyInfo.setPeriods(target);
        return secretKeyInfo;
    }

    /**
     * Copies the current NVM mode and the list of modes unchanged.
     */
    public static NVMMode toNvmMode(NVMModeQuery.ResponseData src) {
        NVMMode target = new NVMMode();
        target.setMode(src.mode);
        target.setModes(src.modes);
        return target;
    }

    /**
     * Builds one fully populated DHDevice, with its channels and APs, from a single-device detail
     * query. Only the first element of deviceList is read, so the list must be non-empty. The
     * nested networkSignal, wifiState and electricState of the device and of each channel, and
     * apState of each AP, are read without null checks. Each channel and AP keeps a back reference
     * to the DHDevice being built.
     */
    public static DHDevice toDhDevice(DeviceDetailsInfoGetByDeviceId.ResponseData src) {
        DeviceDetailsInfoGetByDeviceId.ResponseData.DeviceListElement deviceDto = src.deviceList.get(0);
        DHDevice dhDevice = new DHDevice();
        dhDevice.setDeviceId(deviceDto.deviceId);
        dhDevice.setImei(deviceDto.imei);
        dhDevice.setStreamEntryAddr(deviceDto.streamEntryAddr);
        dhDevice.setPort(deviceDto.port);
        dhDevice.setHttpPort(deviceDto.httpPort);
        dhDevice.setRtsp_port(deviceDto.rtspPort);
        dhDevice.setTlsPrivatePort(deviceDto.tlsPrivatePort);
        dhDevice.setTlsEnable("true".equalsIgnoreCase(deviceDto.tlsEnable));   //是否启用TLS
        dhDevice.setPrivateMediaPort(deviceDto.privateMediaPort);
        dhDevice.setBrand(deviceDto.brand);
        dhDevice.setName(deviceDto.name);
        dhDevice.setDeviceModel(deviceDto.deviceModel);
        dhDevice.setDeviceModelName(deviceDto.deviceModelName);
        dhDevice.setDeviceModelNameAlias(deviceDto.deviceModelNameAlias);
        dhDevice.setWifiTransferMode(deviceDto.wifiTransferMode);
        // P2P devices are marked online whatever the server reports, and the access-type
        // comparison ignores case.
        if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceDto.accessType)) {
            //P2P接入，状态设为online
            dhDevice.setStatus("online");
        } else {
            dhDevice.setStatus(deviceDto.status);
        }
        dhDevice.setCatalog(deviceDto.catalog);
        // The list starts from the server's comma-separated abilities and is then adjusted by
        // access type. The stored list can therefore hold abilities the server did not send.
        List<String> abilityArray = splitToStringList(deviceDto.ability);
        // Easy4IP devices gain CloudStorage and CloudUpdate. The adds happen even if the server
        // already listed them, so an ability can appear twice.
        if (DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(deviceDto.accessType)) {
            abilityArray.add("CloudStorage");
            abilityArray.add("CloudUpdate");
        }
        // Both P2P and Easy4IP devices gain PTZ and AudioTalk.
        if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceDto.accessType) ||
                DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(deviceDto.accessType)) {
            abilityArray.add("PTZ");
            abilityArray.add("AudioTalk");
        }

        // Only the first cloud capacity value is kept, as a string. It must be set before the
        // hasCloudCapacity check that follows, because that check runs on the DHDevice and not on
        // the response.
        if (deviceDto.cloudCapacity != null && deviceDto.cloudCapacity.size() > 0) {
            dhDevice.setCloudCapacity(String.valueOf(deviceDto.cloudCapacity.get(0)));
        }
        //不支持云能力59时移除TSV1和TSV2
        if (!dhDevice.hasCloudCapacity(59)) {
            // List.remove(Object) deletes only the first match, so a TSV1 listed twice keeps one
            // copy.
            abilityArray.remove("TSV1");
            abilityArray.remove("TSV2");
        }

        dhDevice.setAbilityArray(abilityArray);
        dhDevice.setDeviceUsername(deviceDto.deviceUsername);
        dhDevice.setDevicePassword(deviceDto.devicePassword);
        // The upgrade and TLS flags are true only for "true" in any case; null or any other text
        // gives false.
        dhDevice.setCanBeUpgrade("true".equalsIgnoreCase(deviceDto.canBeUpgrade));
        // The pop-up info is optional; without it the device's UpgradePopInfo stays unset.
        if (deviceDto.upgradePopInfo != null) {
            UpgradePopInfo upgradePopInfo = new UpgradePopInfo();
            upgradePopInfo.setPopContent(deviceDto.upgradePopInfo.popContent);
            upgradePopInfo.setPopTitle(deviceDto.upgradePopInfo.popTitle);
            upgradePopInfo.setUpgradePopInterval(deviceDto.upgradePopInfo.upgradePopInterval);
            dhDevice.setUpgradePopInfo(upgradePopInfo);
        }
        dhDevice.setVersion(deviceDto.version);
        dhDevice.setEncryptMode(deviceDto.encryptMode);
        dhDevice.setAccessType(deviceDto.accessType);
        dhDevice.setSdcardStatus(deviceDto.sdcardStatus);

        // Each count is parsed only when present, so a null count keeps the DHDevice default; a
        // non-numeric value still throws NumberFormatException.
        if (deviceDto.channelNum != null) {
            dhDevice.setChannelNum(Integer.parseInt(deviceDto.channelNum));
        }
        if (deviceDto.alarmInChannels != null) {
            dhDevice.setAlarmInChannels(Integer.parseInt(deviceDto.alarmInChannels));
        }
        if (deviceDto.alarmOutChannels != null) {
            dhDevice.setAlarmOutChannels(Integer.parseInt(deviceDto.alarmOutChannels));
        }

        dhDevice.setLastOfflineTime(deviceDto.lastOffLineTime);

        dhDevice.setShareStatus(deviceDto.shareStatus);
        dhDevice.setShareFunctions(deviceDto.shareFunctions);
        dhDevice.setShareToOthers(deviceDto.shareToOthers);

        // networkSignal must be present; its three values are copied into a new DHNetworkSignal.
        DHNetworkSignal dhNetworkSignal = new DHNetworkSignal();
        dhNetworkSignal.setType(deviceDto.networkSignal.type);
        dhNetworkSignal.setSigStrength(deviceDto.networkSignal.sigStrength);
        dhNetworkSignal.setIntensity(deviceDto.networkSignal.intensity);
        dhDevice.setNetworkSignal(dhNetworkSignal);
        dhDevice.setNetworkAccessType(deviceDto.networkAccessType);

        dhDevice.setSceneMode(deviceDto.sceneMode);

        // wifiState and electricState are flattened into fields of the device itself, not kept as
        // objects.
        dhDevice.setWifiSsId(deviceDto.wifiState.ssId);
        dhDevice.setWifiIntensity(deviceDto.wifiState.intensity);
        dhDevice.setWifiLinkEnable(deviceDto.wifiState.linkEnable);
        dhDevice.setWifiSigStrength(deviceDto.wifiState.sigStrength);
        dhDevice.setIsRepeater(deviceDto.wifiState.isRepeater);

        dhDevice.setElectric(deviceDto.electricState.electric);
        dhDevice.setElectricType(deviceDto.electricState.type);
        dhDevice.setAlkElec(deviceDto.electricState.alkElec);
        dhDevice.setLitElec(deviceDto.electricState.litElec);

        // The lock state and its object type are copied into public fields of a new
        // DHDoorLockState.
        DHDoorLockState doorLockState = new DHDoorLockState();
        doorLockState.state = deviceDto.lockState;
        doorLockState.objectType = deviceDto.lockStateObject;
        dhDevice.setLockState(doorLockState);

        // grayFlag is a boolean in the response but is stored as the text "true" or "false".
        dhDevice.setGrayFlag(deviceDto.grayFlag ? "true" : "false");
        dhDevice.setProductId(deviceDto.productId);
        dhDevice.setSalt(deviceDto.salt);
        dhDevice.setHDImage(deviceDto.HDImage);
        dhDevice.setVendor(deviceDto.vendor);
        dhDevice.setMaxRecordNum(deviceDto.maxRecordNum);

        // A null or empty channel list leaves netChannels unset instead of setting an empty list.
        if (deviceDto.channels != null && deviceDto.channels.size() > 0) {
            List<DHChannel> netChannels = new ArrayList<DHChannel>();
            for (DeviceDetailsInfoGetByDeviceId.ResponseData.DeviceListElement.ChannelsElement channelDto : deviceDto.channels) {
                DHChannel dhChannel = new DHChannel();
                // Each channel points back to the device being built and also repeats its device
                // id.
                dhChannel.setDhDevice(dhDevice);
                dhChannel.setDeviceId(deviceDto.deviceId);
                dhChannel.setChannelId(channelDto.channelId);
                dhChannel.setChannelName(channelDto.channelName);
                dhChannel.setChannelCode(channelDto.channelCode);
                dhChannel.setCanBeUpgrade("true".equalsIgnoreCase(channelDto.canBeUpgrade));

                // Channel status follows the same rule as the device: forced to online for P2P,
                // copied otherwise.
                if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceDto.accessType)) {
                    //P2P接入，状态设为online
                    dhChannel.setStatus("online");
                } else {
                    dhChannel.setStatus(channelDto.status);
                }
                // Channel abilities get their own adjustments. UnsupportLiveShare is always added,
                // TimedCruise is removed once, and P2P and Easy4IP channels gain PTZ and
                // AudioTalk.
                List<String> channelAbilityArray = splitToStringList(channelDto.ability);
                channelAbilityArray.add("UnsupportLiveShare");
                channelAbilityArray.remove("TimedCruise");
                if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceDto.accessType) ||
                        DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(deviceDto.accessType)) {
                    channelAbilityArray.add("PTZ");
                    channelAbilityArray.add("AudioTalk");
                }
                dhChannel.setAbilityArray(channelAbilityArray);
                dhChannel.setPicUrl(channelDto.picUrl);
                if (!DHChannel.CoverMode.auto.name().equalsIgnoreCase(channelDto.picType) &&
                        !DHChannel.CoverMode.custom.name().equalsIgnoreCase(channelDto.picType)) {
                    //如果picType 不是auto也不是custom，判断picUrl是否为空，picUrl不为空为custom，picUrl为空为auto
                    if (TextUtils.isEmpty(channelDto.picUrl)) {
                        dhChannel.setPicType(DHChannel.CoverMode.auto.name());
                    } else {
                        dhChannel.setPicType(DHChannel.CoverMode.custom.name());
                    }
                } else {
                    // Accepted values keep their original case, so "AUTO" is stored as "AUTO",
                    // while a missing or unknown picType becomes lowercase auto or custom.
                    dhChannel.setPicType(channelDto.picType);
                }
                dhChannel.setShareStatus(channelDto.shareStatus);
                dhChannel.setShareFunctions(channelDto.shareFunctions);

                dhChannel.setHumanStrategyExpireTime(channelDto.humanStrategyExpireTime);
                dhChannel.setHumanStrategyStatus(channelDto.humanStrategyStatus);

                // Resolutions are copied in response order; channelDto.resolutions must be
                // non-null.
                ArrayList<DHResolutionsElement> resolutionsArray = new ArrayList<DHResolutionsElement>();
                for (DeviceDetailsInfoGetByDeviceId.ResponseData.DeviceListElement.ChannelsElement.ResolutionsElement resolutionsDto : channelDto.resolutions) {
                    DHResolutionsElement dhResolutionsElement = new DHResolutionsElement();
                    dhResolutionsElement.setStreamType(resolutionsDto.streamType);
                    dhResolutionsElement.setName(resolutionsDto.name);
                    dhResolutionsElement.setImageSize(resolutionsDto.imageSize);
                    resolutionsArray.add(dhResolutionsElement);
                }

                // Defaults are filled in only when the server sent no resolutions. The UHD check
                // runs after this channel's parent device and ability list are set; moving it
                // above those steps would query a channel on which they are still unset.
                addDefaultResolutions(resolutionsArray, dhChannel.hasAbilityInDevice("UHD"));
                dhChannel.setResolutionsElementList(resolutionsArray);

                dhChannel.setCameraStatus(channelDto.cameraStatus);
                dhChannel.setWifiSsId(channelDto.wifiState.ssId);
                dhChannel.setWifiIntensity(channelDto.wifiState.intensity);
                dhChannel.setWifiLinkEnable(channelDto.wifiState.linkEnable);
                dhChannel.setWifiSigStrength(channelDto.wifiState.sigStrength);


                dhChannel.setElectric(channelDto.electricState.electric);
                dhChannel.setElectricType(channelDto.electricState.type);
                dhChannel.setAlkElec(channelDto.electricState.alkElec);
                dhChannel.setLitElec(channelDto.electricState.litElec);
                dhChannel.setRemindStatus(channelDto.remindStatus);

                dhChannel.setLastOfflineTime(channelDto.lastOffLineTime);

                dhChannel.setShareToOthers(channelDto.shareToOthers);

                // Value-added rights are optional; without them the channel's VasRight stays
                // unset.
                if (channelDto.vasRights != null) {
                    VasRight vasRight = new VasRight();
                    vasRight.setAutoRenewalStatus(channelDto.vasRights.autoRenewalStatus);
                    vasRight.setCloudRecordSwitch(channelDto.vasRights.cloudRecordSwitch);
                    vasRight.setCurrentImouProtectGrade(channelDto.vasRights.currentImouProtectGrade);
                    vasRight.setEndTime(channelDto.vasRights.endTime);
                    vasRight.setStartTime(channelDto.vasRights.startTime);
                    vasRight.setSupportVasType(channelDto.vasRights.supportVasType);
                    vasRight.setChannelNameIcon(channelDto.vasRights.channelNameIcon);
                    vasRight.setImouProtectIcon(channelDto.vasRights.imouProtectIcon);
                    vasRight.setVasCurrentStatus(channelDto.vasRights.vasCurrentStatus);

                    List<VasRight.VasSupportRight> rightList = new ArrayList<VasRight.VasSupportRight>();
                    // A null or empty support-rights list still stores an empty list, so a
                    // VasRight built here always holds a list.
                    if (channelDto.vasRights.vasSupportRights != null
                            && !channelDto.vasRights.vasSupportRights.isEmpty()) {
                        for (DeviceDetailsInfoGetByDeviceId.ResponseData.DeviceListElement.ChannelsElement.VasRights.VasSupportRightsElement item : channelDto.vasRights.vasSupportRights) {

                            VasRight.VasSupportRight supportRight = new VasRight.VasSupportRight();
                            supportRight.setImouProtectGrade(item.imouProtectGrade);
                            supportRight.setCurrentSupport(item.isCurrentSupport);
                            supportRight.setRightName(item.rightName);
                            supportRight.setRightType(item.rightType);
                            supportRight.setRightPic(item.rightPic);
                            rightList.add(supportRight);
                        }
                    }
                    vasRight.setVarSupportRights(rightList);
                    vasRight.setIsBindByOthers(channelDto.vasRights.isBindByOthers);

                    dhChannel.setVasRights(vasRight);
                }
                netChannels.add(dhChannel);
            }
            dhDevice.setNetChannels(netChannels);
        }

        // APs are built like channels: one DHAp per entry, each with a back reference to the
        // device. A null or empty list leaves netAps unset.
        if (deviceDto.aplist != null && deviceDto.aplist.size() > 0) {
            List<DHAp> netAps = new ArrayList<DHAp>();
            for (DeviceDetailsInfoGetByDeviceId.ResponseData.DeviceListElement.AplistElement apDto : deviceDto.aplist) {

                DHAp ap = new DHAp();
                ap.setDeviceId(deviceDto.deviceId);
                ap.setApId(apDto.apId);
                ap.setApName(apDto.apName);
                ap.setApType(apDto.apType);

                // Uses apModelName and falls back to apModel when the name is null or empty.
                ap.setApModel(TextUtils.isEmpty(apDto.apModelName) ? apDto.apModel : apDto.apModelName);
                ap.setIoType(apDto.ioType);
                ap.setApVersion(apDto.apVersion);
                ap.setApStatus(apDto.apStatus);
                ap.setApEnable(apDto.apEnable);
                // As for the device, only the AP's first cloud capacity is kept, as a string.
                if (apDto.apCloudCapacity != null && apDto.apCloudCapacity.size() > 0) {
                    ap.setApCloudCapacity(String.valueOf(apDto.apCloudCapacity.get(0)));
                }
                ap.setCanBeUpgrade("true".equalsIgnoreCase(apDto.canBeUpgrade));

                ap.setApCapacity(apDto.apCapacity);
                ap.setShareStatus(apDto.shareStatus);
                ap.setShareFunctions(apDto.shareFunctions);
                ap.setShareToOthers(apDto.shareToOthers);


                DHApState state = new DHApState();
                // The response field doormagnetic is stored through setDoorlock.
                state.setDoorlock(apDto.apState.doormagnetic);
                state.setElectric(apDto.apState.electric);
                state.setSigIntensity(apDto.apState.sigIntensity);
                ap.setApState(state);

                ap.setApImageURI(apDto.apImageURI);
                ap.setDhDevice(dhDevice);
                netAps.add(ap);
            }
            dhDevice.setNetAps(netAps);
        }

        return dhDevice;
    }

    /**
     * Builds a DHDevice for every device in a group, using the same status, ability, cover-picture
     * and default-resolution rules as toDhDevice. Unlike toDhDevice it also sets bindId, and it
     * does not copy wifiTransferMode, HDImage, vendor or the APs' image URI. A null or empty
     * device list returns an empty list.
     */
    public static List<DHDevice> toGroupDevices(GetGroupDeviceDetailList.ResponseData src) {
        List<DHDevice> groupDeviceList = new ArrayList<DHDevice>();
        if (src.deviceList == null || src.deviceList.size() == 0) return groupDeviceList;

        for (GetGroupDeviceDetailList.ResponseData.DeviceListElement deviceDto : src.deviceList) {
            DHDevice dhDevice = new DHDevice();
            dhDevice.setBindId(deviceDto.bindId);
            dhDevice.setDeviceId(deviceDto.deviceId);
            dhDevice.setPort(deviceDto.port);
            dhDevice.setHttpPort(deviceDto.httpPort);
            dhDevice.setRtsp_port(deviceDto.rtspPort);
            dhDevice.setTlsPrivatePort(deviceDto.tlsPrivatePort);
            dhDevice.setTlsEnable("true".equalsIgnoreCase(deviceDto.tlsEnable));   //是否启用TLS
            dhDevice.setPrivateMediaPort(deviceDto.privateMediaPort);
            dhDevice.setBrand(deviceDto.brand);
            dhDevice.setName(deviceDto.name);
            dhDevice.setImei(deviceDto.imei);
            dhDevice.setStreamEntryAddr(deviceDto.streamEntryAddr);
            dhDevice.setDeviceModel(deviceDto.deviceModel);
            dhDevice.setDeviceModelName(deviceDto.deviceModelName);
            dhDevice.setDeviceModelNameAlias(deviceDto.deviceModelNameAlias);
            // P2P devices are reported online whatever status the server sent.
            if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceDto.accessType)) {
                //P2P接入，状态设为online
                dhDevice.setStatus("online");
            } else {
                dhDevice.setStatus(deviceDto.status);
            }

            dhDevice.setCatalog(deviceDto.catalog);
            // Ability adjustments match toDhDevice: Easy4IP adds CloudStorage and CloudUpdate, and
            // P2P and Easy4IP both add PTZ and AudioTalk.
            List<String> abilityArray = splitToStringList(deviceDto.ability);
            if (DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(deviceDto.accessType)) {
                abilityArray.add("CloudStorage");
                abilityArray.add("CloudUpdate");
            }
            if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceDto.accessType) ||
                    DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(deviceDto.accessType)) {
                abilityArray.add("PTZ");
                abilityArray.add("AudioTalk");
            }
            // Cloud capacity is set before the capacity-59 check below, which reads it from the
            // DHDevice.
            if (deviceDto.cloudCapacity != null && deviceDto.cloudCapacity.size() > 0) {
                dhDevice.setCloudCapacity(String.valueOf(deviceDto.cloudCapacity.get(0)));
            }
            //不支持云能力59时移除TSV1和TSV2
            if (!dhDevice.hasCloudCapacity(59)) {
                abilityArray.remove("TSV1");
                abilityArray.remove("TSV2");
            }

            dhDevice.setAbilityArray(abilityArray);
            dhDevice.setDeviceUsername(deviceDto.deviceUsername);
            dhDevice.setDevicePassword(deviceDto.devicePassword);
            // The upgrade flag is true only for "true" in any case.
            dhDevice.setCanBeUpgrade("true".equalsIgnoreCase(deviceDto.canBeUpgrade));
            if (deviceDto.upgradePopInfo != null) {
                UpgradePopInfo upgradePopInfo = new UpgradePopInfo();
                upgradePopInfo.setPopContent(deviceDto.upgradePopInfo.popContent);
                upgradePopInfo.setPopTitle(deviceDto.upgradePopInfo.popTitle);
                upgradePopInfo.setUpgradePopInterval(deviceDto.upgradePopInfo.upgradePopInterval);
                dhDevice.setUpgradePopInfo(upgradePopInfo);
            }
            dhDevice.setVersion(deviceDto.version);
            dhDevice.setEncryptMode(deviceDto.encryptMode);
            dhDevice.setAccessType(deviceDto.accessType);
            dhDevice.setSdcardStatus(deviceDto.sdcardStatus);

            // Counts are parsed only when non-null; a non-numeric string still throws
            // NumberFormatException.
            if (deviceDto.channelNum != null) {
                dhDevice.setChannelNum(Integer.parseInt(deviceDto.channelNum));
            }
            if (deviceDto.alarmInChannels != null) {
                dhDevice.setAlarmInChannels(Integer.parseInt(deviceDto.alarmInChannels));
            }
            if (deviceDto.alarmOutChannels != null) {
                dhDevice.setAlarmOutChannels(Integer.parseInt(deviceDto.alarmOutChannels));
            }

            dhDevice.setLastOfflineTime(deviceDto.lastOffLineTime);

            dhDevice.setShareStatus(deviceDto.shareStatus);
            dhDevice.setShareFunctions(deviceDto.shareFunctions);
            dhDevice.setShareToOthers(deviceDto.shareToOthers);

            // networkSignal, wifiState and electricState must be present for every device in the
            // group.
            DHNetworkSignal dhNetworkSignal = new DHNetworkSignal();
            dhNetworkSignal.setType(deviceDto.networkSignal.type);
            dhNetworkSignal.setSigStrength(deviceDto.networkSignal.sigStrength);
            dhNetworkSignal.setIntensity(deviceDto.networkSignal.intensity);
            dhDevice.setNetworkSignal(dhNetworkSignal);
            dhDevice.setNetworkAccessType(deviceDto.networkAccessType);

            dhDevice.setSceneMode(deviceDto.sceneMode);

            dhDevice.setWifiSsId(deviceDto.wifiState.ssId);
            dhDevice.setWifiIntensity(deviceDto.wifiState.intensity);
            dhDevice.setWifiLinkEnable(deviceDto.wifiState.linkEnable);
            dhDevice.setWifiSigStrength(deviceDto.wifiState.sigStrength);
            dhDevice.setIsRepeater(deviceDto.wifiState.isRepeater);

            dhDevice.setElectric(deviceDto.electricState.electric);
            dhDevice.setElectricType(deviceDto.electricState.type);
            dhDevice.setAlkElec(deviceDto.electricState.alkElec);
            dhDevice.setLitElec(deviceDto.electricState.litElec);

            DHDoorLockState doorLockState = new DHDoorLockState();
            doorLockState.state = deviceDto.lockState;
            doorLockState.objectType = deviceDto.lockStateObject;
            dhDevice.setLockState(doorLockState);

            dhDevice.setGrayFlag(deviceDto.grayFlag ? "true" : "false");
            dhDevice.setProductId(deviceDto.productId);
            dhDevice.setSalt(deviceDto.salt);
            dhDevice.setMaxRecordNum(deviceDto.maxRecordNum);

            // Each device's channels are built with a back reference to that device. A null or
            // empty list leaves netChannels unset.
            if (deviceDto.channels != null && deviceDto.channels.size() > 0) {
                List<DHChannel> netChannels = new ArrayList<DHChannel>();
                for (GetGroupDeviceDetailList.ResponseData.DeviceListElement.ChannelsElement channelDto : deviceDto.channels) {
                    DHChannel netChannel = new DHChannel();
                    netChannel.setDhDevice(dhDevice);
                    netChannel.setDeviceId(deviceDto.deviceId);

                    netChannel.setChannelId(channelDto.channelId);
                    netChannel.setChannelCode(channelDto.channelCode);
                    netChannel.setCanBeUpgrade("true".equalsIgnoreCase(channelDto.canBeUpgrade));
                    netChannel.setChannelName(channelDto.channelName);
                    if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceDto.accessType)) {
                        //P2P接入，状态设为online
                        netChannel.setStatus("online");
                    } else {
                        netChannel.setStatus(channelDto.status);
                    }
                    // Channel abilities: UnsupportLiveShare is always added, TimedCruise is
                    // removed once, and PTZ and AudioTalk are added for P2P and Easy4IP.
                    List<String> channelAbilityArray = splitToStringList(channelDto.ability);
                    channelAbilityArray.add("UnsupportLiveShare");
                    channelAbilityArray.remove("TimedCruise");
                    if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceDto.accessType) ||
                            DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(deviceDto.accessType)) {
                        channelAbilityArray.add("PTZ");
                        channelAbilityArray.add("AudioTalk");
                    }
                    netChannel.setAbilityArray(channelAbilityArray);

                    netChannel.setPicUrl(channelDto.picUrl);
                    // The cover type falls back to auto when there is no picture URL and to custom
                    // when there is one; recognised values keep their case.
                    if (!DHChannel.CoverMode.auto.name().equalsIgnoreCase(channelDto.picType) &&
                            !DHChannel.CoverMode.custom.name().equalsIgnoreCase(channelDto.picType)) {
                        //如果picType 不是auto也不是custom，判断picUrl是否为空，picUrl不为空为custom，picUrl为空为auto
                        if (TextUtils.isEmpty(channelDto.picUrl)) {
                            netChannel.setPicType(DHChannel.CoverMode.auto.name());
                        } else {
                            netChannel.setPicType(DHChannel.CoverMode.custom.name());
                        }
                    } else {
                        netChannel.setPicType(channelDto.picType);
                    }
                    netChannel.setShareStatus(channelDto.shareStatus);
                    netChannel.setShareFunctions(channelDto.shareFunctions);

                    netChannel.setHumanStrategyExpireTime(channelDto.humanStrategyExpireTime);
                    netChannel.setHumanStrategyStatus(channelDto.humanStrategyStatus);

                    // Resolutions are copied in order; the list must be non-null.
                    ArrayList<DHResolutionsElement> resolutionsArray = new ArrayList<DHResolutionsElement>();
                    for (GetGroupDeviceDetailList.ResponseData.DeviceListElement.ChannelsElement.ResolutionsElement resolutionsDto : channelDto.resolutions) {
                        DHResolutionsElement resolutionsElement = new DHResolutionsElement();
                        resolutionsElement.setImageSize(resolutionsDto.imageSize);
                        resolutionsElement.setName(resolutionsDto.name);
                        resolutionsElement.setStreamType(resolutionsDto.streamType);
                        resolutionsArray.add(resolutionsElement);
                    }

                    // Defaults are added only to an empty resolution list. This runs after the
                    // channel's device and abilities are set, the same order as in toDhDevice.
                    addDefaultResolutions(resolutionsArray, netChannel.hasAbilityInDevice("UHD"));
                    netChannel.setResolutionsElementList(resolutionsArray);

                    netChannel.setCameraStatus(channelDto.cameraStatus);

                    netChannel.setWifiSsId(channelDto.wifiState.ssId);
                    netChannel.setWifiIntensity(channelDto.wifiState.intensity);
                    netChannel.setWifiLinkEnable(channelDto.wifiState.linkEnable);
                    netChannel.setWifiSigStrength(channelDto.wifiState.sigStrength);

                    netChannel.setElectric(channelDto.electricState.electric);
                    netChannel.setElectricType(channelDto.electricState.type);
                    netChannel.setAlkElec(channelDto.electricState.alkElec);
                    netChannel.setLitElec(channelDto.electricState.litElec);
                    netChannel.setRemindStatus(channelDto.remindStatus);

                    netChannel.setLastOfflineTime(channelDto.lastOffLineTime);

                    netChannel.setShareToOthers(channelDto.shareToOthers);

                    // Value-added rights are optional. When present, the support-rights list is
                    // always set, empty if the response has none.
                    if (channelDto.vasRights != null) {
                        VasRight vasRight = new VasRight();
                        vasRight.setAutoRenewalStatus(channelDto.vasRights.autoRenewalStatus);
                        vasRight.setCloudRecordSwitch(channelDto.vasRights.cloudRecordSwitch);
                        vasRight.setCurrentImouProtectGrade(channelDto.vasRights.currentImouProtectGrade);
                        vasRight.setEndTime(channelDto.vasRights.endTime);
                        vasRight.setStartTime(channelDto.vasRights.startTime);
                        vasRight.setSupportVasType(channelDto.vasRights.supportVasType);
                        vasRight.setChannelNameIcon(channelDto.vasRights.channelNameIcon);
                        vasRight.setImouProtectIcon(channelDto.vasRights.imouProtectIcon);
                        vasRight.setVasCurrentStatus(channelDto.vasRights.vasCurrentStatus);

                        List<VasRight.VasSupportRight> rightList = new ArrayList<VasRight.VasSupportRight>();
                        if (channelDto.vasRights.vasSupportRights != null
                                && !channelDto.vasRights.vasSupportRights.isEmpty()) {
                            for (GetGroupDeviceDetailList.ResponseData.DeviceListElement.ChannelsElement.VasRights.VasSupportRightsElement item : channelDto.vasRights.vasSupportRights) {
                                VasRight.VasSupportRight supportRight = new VasRight.VasSupportRight();
                                supportRight.setImouProtectGrade(item.imouProtectGrade);
                                supportRight.setCurrentSupport(item.isCurrentSupport);
                                supportRight.setRightName(item.rightName);
                                supportRight.setRightType(item.rightType);
                                supportRight.setRightPic(item.rightPic);
                                rightList.add(supportRight);
                            }
                        }
                        vasRight.setVarSupportRights(rightList);
                        vasRight.setIsBindByOthers(channelDto.vasRights.isBindByOthers);
                        netChannel.setVasRights(vasRight);
                    }

                    netChannels.add(netChannel);
                }
                dhDevice.setNetChannels(netChannels);
            }

            // APs of a grouped device; apState must be present for each one.
            if (deviceDto.aplist != null && deviceDto.aplist.size() > 0) {
                List<DHAp> netAps = new ArrayList<DHAp>();
                for (GetGroupDeviceDetailList.ResponseData.DeviceListElement.AplistElement apDto : deviceDto.aplist) {
                    DHAp ap = new DHAp();
                    ap.setDeviceId(deviceDto.deviceId);

                    ap.setApId(apDto.apId);
                    ap.setApName(apDto.apName);
                    ap.setApType(apDto.apType);
                    // Uses apModelName unless it is null or empty, then falls back to apModel.
                    ap.setApModel(TextUtils.isEmpty(apDto.apModelName) ? apDto.apModel : apDto.apModelName);
                    ap.setIoType(apDto.ioType);
                    ap.setApVersion(apDto.apVersion);
                    ap.setApStatus(apDto.apStatus);
                    ap.setApEnable(apDto.apEnable);
                    if (apDto.apCloudCapacity != null && apDto.apCloudCapacity.size() > 0) {
                        ap.setApCloudCapacity(String.valueOf(apDto.apCloudCapacity.get(0)));
                    }
                    ap.setCanBeUpgrade("true".equalsIgnoreCase(apDto.canBeUpgrade));

                    ap.setApCapacity(apDto.apCapacity);
                    ap.setShareStatus(apDto.shareStatus);
                    ap.setShareFunctions(apDto.shareFunctions);
                    ap.setShareToOthers(apDto.shareToOthers);

                    DHApState state = new DHApState();
                    state.setDoorlock(apDto.apState.doormagnetic);
                    state.setElectric(apDto.apState.electric);
                    state.setSigIntensity(apDto.apState.sigIntensity);
                    ap.setApState(state);

                    ap.setDhDevice(dhDevice);
                    netAps.add(ap);
                }
                dhDevice.setNetAps(netAps);
            }

            groupDeviceList.add(dhDevice);
        }
        return groupDeviceList;
    }

    /**
     * Builds a DHDevice for each device on one page of device details, with the same rules as
     * toDhDevice and toGroupDevices. It also copies powerStatus and the electric report time, sets
     * bindId, and stores privateMediaPort through String.valueOf. A null or empty device list
     * returns an empty list.
     */
    public static List<DHDevice> toPagedDevices(DeviceDetailsInfoPageGet.ResponseData src) {
        List<DHDevice> mDeviceList = new ArrayList<DHDevice>();

        if (src.deviceList == null || src.deviceList.size() == 0) {
            return mDeviceList;
        }

        for (DeviceDetailsInfoPageGet.ResponseData.DeviceListElement deviceDto : src.deviceList) {
            DHDevice dhDevice = new DHDevice();
            dhDevice.setBindId(deviceDto.bindId);
            dhDevice.setDeviceId(deviceDto.deviceId);
            dhDevice.setPort(deviceDto.port);
            dhDevice.setHttpPort(deviceDto.httpPort);
            dhDevice.setRtsp_port(deviceDto.rtspPort);
            dhDevice.setPowerStatus(deviceDto.powerStatus);
            dhDevice.setTlsPrivatePort(deviceDto.tlsPrivatePort);
            dhDevice.setTlsEnable("true".equalsIgnoreCase(deviceDto.tlsEnable));   //是否启用TLS
            // privateMediaPort goes through String.valueOf here, whereas the other device
            // converters pass it on unchanged.
            dhDevice.setPrivateMediaPort(String.valueOf(deviceDto.privateMediaPort));
            dhDevice.setBrand(deviceDto.brand);
            dhDevice.setName(deviceDto.name);
            dhDevice.setImei(deviceDto.imei);
            dhDevice.setStreamEntryAddr(deviceDto.streamEntryAddr);
            dhDevice.setDeviceModel(deviceDto.deviceModel);
            dhDevice.setDeviceModelName(deviceDto.deviceModelName);
            dhDevice.setDeviceModelNameAlias(deviceDto.deviceModelNameAlias);
            dhDevice.setWifiTransferMode(deviceDto.wifiTransferMode);
            // P2P devices are forced to online.
            if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceDto.accessType)) {
                //P2P接入，状态设为online
                dhDevice.setStatus("online");
            } else {
                dhDevice.setStatus(deviceDto.status);
            }

            dhDevice.setCatalog(deviceDto.catalog);
            // Abilities are adjusted by access type, as in toDhDevice.
            List<String> abilityArray = splitToStringList(deviceDto.ability);
            if (DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(deviceDto.accessType)) {
                abilityArray.add("CloudStorage");
                abilityArray.add("CloudUpdate");
            }
            if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceDto.accessType) ||
                    DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(deviceDto.accessType)) {
                abilityArray.add("PTZ");
                abilityArray.add("AudioTalk");
            }

            // The first cloud capacity is kept, and it is set before the capacity-59 check.
            if (deviceDto.cloudCapacity != null && deviceDto.cloudCapacity.size() > 0) {
                dhDevice.setCloudCapacity(String.valueOf(deviceDto.cloudCapacity.get(0)));
            }
            //不支持云能力59时移除TSV1和TSV2
            if (!dhDevice.hasCloudCapacity(59)) {
                abilityArray.remove("TSV1");
                abilityArray.remove("TSV2");
            }

            dhDevice.setAbilityArray(abilityArray);
            dhDevice.setDeviceUsername(deviceDto.deviceUsername);
            dhDevice.setDevicePassword(deviceDto.devicePassword);
            dhDevice.setCanBeUpgrade("true".equalsIgnoreCase(deviceDto.canBeUpgrade));
            if (deviceDto.upgradePopInfo != null) {
                UpgradePopInfo upgradePopInfo = new UpgradePopInfo();
                upgradePopInfo.setPopContent(deviceDto.upgradePopInfo.popContent);
                upgradePopInfo.setPopTitle(deviceDto.upgradePopInfo.popTitle);
                upgradePopInfo.setUpgradePopInterval(deviceDto.upgradePopInfo.upgradePopInterval);
                dhDevice.setUpgradePopInfo(upgradePopInfo);
            }
            dhDevice.setVersion(deviceDto.version);
            dhDevice.setEncryptMode(deviceDto.encryptMode);
            dhDevice.setAccessType(deviceDto.accessType);
            dhDevice.setSdcardStatus(deviceDto.sdcardStatus);

            // Counts are parsed only when non-null.
            if (deviceDto.channelNum != null) {
                dhDevice.setChannelNum(Integer.parseInt(deviceDto.channelNum));
            }
            if (deviceDto.alarmInChannels != null) {
                dhDevice.setAlarmInChannels(Integer.parseInt(deviceDto.alarmInChannels));
            }
            if (deviceDto.alarmOutChannels != null) {
                dhDevice.setAlarmOutChannels(Integer.parseInt(deviceDto.alarmOutChannels));
            }

            dhDevice.setLastOfflineTime(deviceDto.lastOffLineTime);

            dhDevice.setShareStatus(deviceDto.shareStatus);
            dhDevice.setShareFunctions(deviceDto.shareFunctions);
            dhDevice.setShareToOthers(deviceDto.shareToOthers);

            DHNetworkSignal dhNetworkSignal = new DHNetworkSignal();
            dhNetworkSignal.setType(deviceDto.networkSignal.type);
            dhNetworkSignal.setSigStrength(deviceDto.networkSignal.sigStrength);
            dhNetworkSignal.setIntensity(deviceDto.networkSignal.intensity);
            dhDevice.setNetworkSignal(dhNetworkSignal);
            dhDevice.setNetworkAccessType(deviceDto.networkAccessType);

            dhDevice.setSceneMode(deviceDto.sceneMode);
            // wifiState and electricState must be present.
            dhDevice.setWifiSsId(deviceDto.wifiState.ssId);
            dhDevice.setWifiIntensity(deviceDto.wifiState.intensity);
            dhDevice.setWifiLinkEnable(deviceDto.wifiState.linkEnable);
            dhDevice.setWifiSigStrength(deviceDto.wifiState.sigStrength);
            dhDevice.setIsRepeater(deviceDto.wifiState.isRepeater);

            dhDevice.setElectric(deviceDto.electricState.electric);
            dhDevice.setElectricType(deviceDto.electricState.type);
            dhDevice.setAlkElec(deviceDto.electricState.alkElec);
            dhDevice.setLitElec(deviceDto.electricState.litElec);
            // Only this paged converter records the electric report time.
            dhDevice.setReportTime(deviceDto.electricState.reportTime);

            DHDoorLockState doorLockState = new DHDoorLockState();
            doorLockState.state = deviceDto.lockState;
            doorLockState.objectType = deviceDto.lockStateObject;
            dhDevice.setLockState(doorLockState);

            dhDevice.setGrayFlag(deviceDto.grayFlag ? "true" : "false");
            dhDevice.setProductId(deviceDto.productId);
            dhDevice.setSalt(deviceDto.salt);
            dhDevice.setHDImage(deviceDto.HDImage);
            dhDevice.setVendor(deviceDto.vendor);
            dhDevice.setMaxRecordNum(deviceDto.maxRecordNum);

            // A null or empty channel list leaves netChannels unset.
            if (deviceDto.channels != null && deviceDto.channels.size() > 0) {
                List<DHChannel> netChannels = new ArrayList<DHChannel>();
                for (DeviceDetailsInfoPageGet.ResponseData.DeviceListElement.ChannelsElement channelDto : deviceDto.channels) {
                    DHChannel netChannel = new DHChannel();
                    netChannel.setDhDevice(dhDevice);
                    netChannel.setDeviceId(deviceDto.deviceId);

                    netChannel.setChannelId(channelDto.channelId);
                    netChannel.setChannelCode(channelDto.channelCode);
                    netChannel.setCanBeUpgrade("true".equalsIgnoreCase(channelDto.canBeUpgrade));
                    netChannel.setChannelName(channelDto.channelName);
                    // Channel status is forced to online for P2P.
                    if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceDto.accessType)) {
                        //P2P接入，状态设为online
                        netChannel.setStatus("online");
                    } else {
                        netChannel.setStatus(channelDto.status);
                    }
                    // Applies the same channel ability adjustments as the other device converters.
                    List<String> channelAbilityArray = splitToStringList(channelDto.ability);
                    channelAbilityArray.add("UnsupportLiveShare");
                    channelAbilityArray.remove("TimedCruise");
                    if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceDto.accessType) ||
                            DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(deviceDto.accessType)) {
                        channelAbilityArray.add("PTZ");
                        channelAbilityArray.add("AudioTalk");
                    }
                    netChannel.setAbilityArray(channelAbilityArray);

                    netChannel.setPicUrl(channelDto.picUrl);
                    // Uses the same cover-type fallback: auto without a picture URL, custom with
                    // one.
                    if (!DHChannel.CoverMode.auto.name().equalsIgnoreCase(channelDto.picType) &&
                            !DHChannel.CoverMode.custom.name().equalsIgnoreCase(channelDto.picType)) {
                        //如果picType 不是auto也不是custom，判断picUrl是否为空，picUrl不为空为custom，picUrl为空为auto
                        if (TextUtils.isEmpty(channelDto.picUrl)) {
                            netChannel.setPicType(DHChannel.CoverMode.auto.name());
                        } else {
                            netChannel.setPicType(DHChannel.CoverMode.custom.name());
                        }
                    } else {
                        netChannel.setPicType(channelDto.picType);
                    }
                    netChannel.setShareStatus(channelDto.shareStatus);
                    netChannel.setShareFunctions(channelDto.shareFunctions);

                    netChannel.setHumanStrategyExpireTime(channelDto.humanStrategyExpireTime);
                    netChannel.setHumanStrategyStatus(channelDto.humanStrategyStatus);

                    // Resolutions are copied in response order.
                    ArrayList<DHResolutionsElement> resolutionsArray = new ArrayList<DHResolutionsElement>();
                    for (DeviceDetailsInfoPageGet.ResponseData.DeviceListElement.ChannelsElement.ResolutionsElement resolutionsDto : channelDto.resolutions) {
                        DHResolutionsElement resolutionsElement = new DHResolutionsElement();
                        resolutionsElement.setImageSize(resolutionsDto.imageSize);
                        resolutionsElement.setName(resolutionsDto.name);
                        resolutionsElement.setStreamType(resolutionsDto.streamType);
                        resolutionsArray.add(resolutionsElement);
                    }

                    // Defaults are added only when the server sent no resolutions.
                    addDefaultResolutions(resolutionsArray, netChannel.hasAbilityInDevice("UHD"));
                    netChannel.setResolutionsElementList(resolutionsArray);

                    netChannel.setCameraStatus(channelDto.cameraStatus);

                    netChannel.setWifiSsId(channelDto.wifiState.ssId);
                    netChannel.setWifiIntensity(channelDto.wifiState.intensity);
                    netChannel.setWifiLinkEnable(channelDto.wifiState.linkEnable);
                    netChannel.setWifiSigStrength(channelDto.wifiState.sigStrength);

                    netChannel.setElectric(channelDto.electricState.electric);
                    netChannel.setElectricType(channelDto.electricState.type);
                    netChannel.setAlkElec(channelDto.electricState.alkElec);
                    netChannel.setLitElec(channelDto.electricState.litElec);
                    netChannel.setRemindStatus(channelDto.remindStatus);

                    netChannel.setLastOfflineTime(channelDto.lastOffLineTime);

                    netChannel.setShareToOthers(channelDto.shareToOthers);

                    // Optional value-added rights, with an always-set support-rights list.
                    if (channelDto.vasRights != null) {
                        VasRight vasRight = new VasRight();
                        vasRight.setAutoRenewalStatus(channelDto.vasRights.autoRenewalStatus);
                        vasRight.setCloudRecordSwitch(channelDto.vasRights.cloudRecordSwitch);
                        vasRight.setCurrentImouProtectGrade(channelDto.vasRights.currentImouProtectGrade);
                        vasRight.setEndTime(channelDto.vasRights.endTime);
                        vasRight.setStartTime(channelDto.vasRights.startTime);
                        vasRight.setSupportVasType(channelDto.vasRights.supportVasType);
                        vasRight.setChannelNameIcon(channelDto.vasRights.channelNameIcon);
                        vasRight.setImouProtectIcon(channelDto.vasRights.imouProtectIcon);
                        vasRight.setVasCurrentStatus(channelDto.vasRights.vasCurrentStatus);

                        List<VasRight.VasSupportRight> rightList = new ArrayList<VasRight.VasSupportRight>();
                        if (channelDto.vasRights.vasSupportRights != null
                                && !channelDto.vasRights.vasSupportRights.isEmpty()) {
                            for (DeviceDetailsInfoPageGet.ResponseData.DeviceListElement.ChannelsElement.VasRights.VasSupportRightsElement item : channelDto.vasRights.vasSupportRights) {
                                VasRight.VasSupportRight supportRight = new VasRight.VasSupportRight();
                                supportRight.setImouProtectGrade(item.imouProtectGrade);
                                supportRight.setCurrentSupport(item.isCurrentSupport);
                                supportRight.setRightName(item.rightName);
                                supportRight.setRightType(item.rightType);
                                supportRight.setRightPic(item.rightPic);
                                rightList.add(supportRight);
                            }
                        }
                        vasRight.setVarSupportRights(rightList);
                        vasRight.setIsBindByOthers(channelDto.vasRights.isBindByOthers);
                        netChannel.setVasRights(vasRight);
                    }

                    netChannels.add(netChannel);
                }
                dhDevice.setNetChannels(netChannels);
            }

            // APs with a back reference to the device; each apState must be present.
            if (deviceDto.aplist != null && deviceDto.aplist.size() > 0) {
                List<DHAp> netAps = new ArrayList<DHAp>();
                for (DeviceDetailsInfoPageGet.ResponseData.DeviceListElement.AplistElement apDto : deviceDto.aplist) {
                    DHAp ap = new DHAp();
                    ap.setDeviceId(deviceDto.deviceId);

                    ap.setApId(apDto.apId);
                    ap.setApName(apDto.apName);
                    ap.setApType(apDto.apType);
                    // The model-name fallback is the same as in toDhDevice.
                    ap.setApModel(TextUtils.isEmpty(apDto.apModelName) ? apDto.apModel : apDto.apModelName);
                    ap.setIoType(apDto.ioType);
                    ap.setApVersion(apDto.apVersion);
                    ap.setApStatus(apDto.apStatus);
                    ap.setApEnable(apDto.apEnable);
                    if (apDto.apCloudCapacity != null && apDto.apCloudCapacity.size() > 0) {
                        ap.setApCloudCapacity(String.valueOf(apDto.apCloudCapacity.get(0)));
                    }
                    ap.setCanBeUpgrade("true".equalsIgnoreCase(apDto.canBeUpgrade));

                    ap.setApCapacity(apDto.apCapacity);
                    ap.setShareStatus(apDto.shareStatus);
                    ap.setShareFunctions(apDto.shareFunctions);
                    ap.setShareToOthers(apDto.shareToOthers);

                    DHApState state = new DHApState();
                    state.setDoorlock(apDto.apState.doormagnetic);
                    state.setElectric(apDto.apState.electric);
                    state.setSigIntensity(apDto.apState.sigIntensity);
                    ap.setApState(state);

                    // apImageURI is copied here, as in toDhDevice.
                    ap.setApImageURI(apDto.apImageURI);

                    ap.setDhDevice(dhDevice);
                    netAps.add(ap);
                }
                dhDevice.setNetAps(netAps);
            }

            mDeviceList.add(dhDevice);
        }
        return mDeviceList;
    }

    /**
     * Builds lightweight device entries holding only ids, names, group names, model and catalog,
     * plus lite channel and AP entries that point back to their device. A null response or an
     * empty device list returns an empty list.
     */
    public static List<DHDeviceLite> toDeviceLites(DeviceBasicListPageGet.ResponseData src) {
        List<DHDeviceLite> deviceLiteList = new ArrayList<DHDeviceLite>();

        if (src == null || src.deviceList == null || src.deviceList.size() == 0) return deviceLiteList;

        for (DeviceBasicListPageGet.ResponseData.DeviceListElement deviceDto : src.deviceList) {
            DHDeviceLite dhDeviceLite = new DHDeviceLite();
            dhDeviceLite.setBindId(deviceDto.bindId);
            dhDeviceLite.setDeviceId(deviceDto.deviceId);
            dhDeviceLite.setDeviceName(deviceDto.deviceName);
            dhDeviceLite.setGroupName(deviceDto.groupName);
            dhDeviceLite.setDeviceModel(deviceDto.deviceModel);
            dhDeviceLite.setDeviceModelName(deviceDto.deviceModelName);
            dhDeviceLite.setCatalog(deviceDto.catalog);

            // A null or empty channel count becomes 0; any other non-numeric text still throws
            // NumberFormatException.
            dhDeviceLite.setChannelNum(TextUtils.isEmpty(deviceDto.channelNum) ? 0 : Integer.parseInt(deviceDto.channelNum));

            // A null channel list leaves netChannelLites unset, while an empty one sets an empty
            // list; the AP list below follows the same rule.
            if (deviceDto.channels != null) {
                List<DHChannelLite> netChannelLites = new ArrayList<DHChannelLite>();
                for (DeviceBasicListPageGet.ResponseData.DeviceListElement.ChannelsElement channel : deviceDto.channels) {
                    DHChannelLite channelLite = new DHChannelLite();
                    channelLite.setChannelId(channel.channelId);
                    channelLite.setChannelName(channel.channelName);
                    channelLite.setGroupName(channel.groupName);

                    channelLite.setDeviceId(deviceDto.deviceId);
                    // Each lite channel keeps the device id and a reference to its DHDeviceLite,
                    // whose list in turn holds the channel, so the two refer to each other.
                    channelLite.setDhDeviceLite(dhDeviceLite);

                    netChannelLites.add(channelLite);
                }
                dhDeviceLite.setNetChannelLites(netChannelLites);
            }

            if (deviceDto.aplist != null) {
                List<DHApLite> netApLites = new ArrayList<DHApLite>();
                for (DeviceBasicListPageGet.ResponseData.DeviceListElement.AplistElement ap : deviceDto.aplist) {
                    DHApLite apLite = new DHApLite();
                    apLite.setApId(ap.apId);
                    apLite.setApName(ap.apName);
                    apLite.setGroupName(ap.groupName);

                    apLite.setDeviceId(deviceDto.deviceId);
                    apLite.setDhDeviceLite(dhDeviceLite);

                    netApLites.add(apLite);
                }
                dhDeviceLite.setNetApLites(netApLites);
            }

            deviceLiteList.add(dhDeviceLite);
        }
        return deviceLiteList;
    }

    /**
     * Builds group membership entries for the given groupId and stores each device's channel ids
     * and AP ids as comma-joined strings. A null response or an empty device list returns an empty
     * list.
     */
    public static List<DHGroupDeviceLite> toGroupDeviceLites(GetGroupDeviceList.ResponseData src, long groupId) {
        List<DHGroupDeviceLite> list = new ArrayList<>();

        if (src == null || src.deviceList == null || src.deviceList.size() == 0) return list;

        for (GetGroupDeviceList.ResponseData.DeviceListElement deviceDto : src.deviceList) {
            DHGroupDeviceLite groupDeviceLite = new DHGroupDeviceLite();
            groupDeviceLite.setGroupId(groupId);
            groupDeviceLite.setBindId(deviceDto.bindId);
            groupDeviceLite.setDeviceId(deviceDto.deviceId);

            // One builder serves the channel ids and is replaced by a fresh one for the AP ids, so
            // the two strings never mix.
            StringBuilder strBuilder = new StringBuilder();

            if (deviceDto.channelList != null) {
                int i = 0;
                // The counter adds a comma after every id except the last. For example, ["0","3"]
                // gives "0,3", ["5"] gives "5" and an empty list gives "". A null list leaves
                // channelIds unset.
                for (String channel : deviceDto.channelList) {
                    i++;
                    strBuilder.append(channel);
                    if (i < deviceDto.channelList.size()) {
                        strBuilder.append(",");
                    }
                }
                groupDeviceLite.setChannelIds(strBuilder.toString());
            }

            if (deviceDto.apList != null) {
                // A new builder is needed here because the previous one still holds the channel
                // ids.
                strBuilder = new StringBuilder();
                int i = 0;
                for (String ap : deviceDto.apList) {
                    i++;
                    strBuilder.append(ap);
                    if (i < deviceDto.apList.size()) {
                        strBuilder.append(",");
                    }
                }
                groupDeviceLite.setApIds(strBuilder.toString());
            }

            list.add(groupDeviceLite);
        }
        return list;
    }

    /**
     * Adds fallback resolutions to a channel that received none from the server: an optional 4K
     * entry, then HD and SD, all marked as not remote. The list is changed in place, and a
     * non-empty list is left untouched.
     */
    private static void addDefaultResolutions(List<DHResolutionsElement> dhResList, boolean has4k) {
        if (dhResList.size() > 0) {
            return;
        }

        // With has4k true the result is [4K, HD, SD] with stream types 0, 0, 1; otherwise it is
        // [HD, SD] with 0, 1. 4K and HD share stream type 0.
        if (has4k) {
            DHResolutionsElement resHigh4k = new DHResolutionsElement();
            resHigh4k.setName("4K");
            resHigh4k.setStreamType(0);
            resHigh4k.setRemote(false);
            dhResList.add(resHigh4k);
        }

        DHResolutionsElement resHighElement = new DHResolutionsElement();
        resHighElement.setName("HD");
        resHighElement.setStreamType(0);
        resHighElement.setRemote(false);
        dhResList.add(resHighElement);

        DHResolutionsElement resMidElement = new DHResolutionsElement();
        resMidElement.setName("SD");
        resMidElement.setStreamType(1);
        resMidElement.setRemote(false);
        dhResList.add(resMidElement);
    }

    /**
     * Builds the pre-bind information for a device being added, and normalises optional text
     * fields.
     */
    public static DeviceAddInfo toDeviceAddInfo(UserDeviceInfoToBindGet.ResponseData src) {
        DeviceAddInfo info = new DeviceAddInfo();
        info.setDeviceExist(src.deviceExist);
        info.setBindStatus(src.bindStatus);
        info.setBindAcount(src.userAccount);
        info.setAccessType(src.accessType);
        info.setStatus(src.status);
        // A null or empty config mode becomes "", so the stored value is never null.
        info.setConfigMode(TextUtils.isEmpty(src.wifiConfigMode) ? "" : src.wifiConfigMode);
        // True only when the optional flag is "true" in any case; null, empty or any other text
        // gives false.
        if (!TextUtils.isEmpty(src.wifiConfigModeOptional)
                && src.wifiConfigModeOptional.equalsIgnoreCase("true")) {
            info.setWifiConfigModeOptional(true);
        } else {
            info.setWifiConfigModeOptional(false);
        }
        info.setBrand(src.brand);
        info.setFamily(src.family);
        info.setDeviceModel(src.deviceModel);
        info.setModelName(src.modelName);
        info.setDeviceModelNameAlias(src.deviceModelNameAlias);
        info.setCatalog(src.catalog);
        //去掉ability中的方括号，如 [SpecialAbility,WifiInfo,GPS]
        String ability = TextUtils.isEmpty(src.ability) ? "" : src.ability.replaceAll("[\\[\\]]", "");
        info.setAbility(ability);
        info.setType(src.type);
        info.setWifiTransferMode(src.wifiTransferMode);
        // A missing channel count stays 0, and a malformed one is logged and also left at 0
        // instead of failing the whole conversion. For example, "2" gives 2 and "two" gives 0.
        int channelNum = 0;
        if (!TextUtils.isEmpty(src.channelNum)) {
            try {
                channelNum = Integer.parseInt(src.channelNum);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        info.setChannelNum(channelNum);
        info.setWatchSetupVideoUrl(src.watchSetupVideoUrl);
        info.setPort(src.port);
        info.setCanBeBind(src.canBeBind);
        return info;
    }

    /**
     * Turns the introduction images and texts into two name-to-value maps; a name repeated in the
     * response keeps its last value. images and introductions must be non-null.
     */
    public static DeviceIntroductionInfo toDeviceIntroductionInfo(IntroductionInfosGetByLanguageModel.ResponseData src) {
        DeviceIntroductionInfo info = new DeviceIntroductionInfo();
        HashMap<String, String> imageInfoDtos = new HashMap<String, String>();
        HashMap<String, String> strInfoDtos = new HashMap<String, String>();

        for (IntroductionInfosGetByLanguageModel.ResponseData.ImagesElement imageItem : src.images) {
            imageInfoDtos.put(imageItem.imageName, imageItem.imageURI);
        }
        for (IntroductionInfosGetByLanguageModel.ResponseData.IntroductionsElement infoItem : src.introductions) {
            strInfoDtos.put(infoItem.introductionName, infoItem.introductionContent);
        }
        info.setUpdateTime(src.updateTime);
        info.setImageInfos(imageInfoDtos);
        info.setStrInfos(strInfoDtos);
        return info;
    }

    /**
     * Maps start-up adverts in response order. A null advertisement list returns an empty list,
     * but src.data itself must be present.
     */
    public static List<StartUpAdvertiseInfo> toStartUpAdvertiseInfos(StartUpAdvertGet.Response src) {
        List<StartUpAdvertiseInfo> target = new ArrayList<>();
        if (src.data.advertisement == null) {
            return target;
        }
        for (StartUpAdvertGet.ResponseData.AdvertisementElement advertise : src.data.advertisement) {
            StartUpAdvertiseInfo element = new StartUpAdvertiseInfo();
            element.setAdvertId(advertise.advertId);
            element.setCountDown(advertise.countDown);
            element.setTitle(advertise.title);
            element.setAdvertUrl(advertise.advertUrl);
            element.setAdvertPicUrl(advertise.advertPicUrl);
            element.setLogoPicUrl(advertise.logoPicUrl);
            element.setStartTime(advertise.startTime);
            element.setEndTime(advertise.endTime);
            target.add(element);
        }
        return target;
    }

    /**
     * Merges IoT categories and camera categories into one list of DeviceType entries for the
     * given language, then sorts the list. Each entry's type field records which source it came
     * from, as the ordinal of Constants.DeviceType.
     */
    public static DeviceTypeSortInfo toDeviceTypeSortInfo(DeviceCategoryInfo iotItemInfo, String language) {
        DeviceTypeSortInfo deviceTypeInfo = new DeviceTypeSortInfo();
        deviceTypeInfo.setLanguage(language);
        deviceTypeInfo.setUpdateTime(iotItemInfo.getUpdateTime());
        List<DeviceType> typeList = new ArrayList<DeviceType>();
        // IoT items are added first. Their weight text is parsed with Integer.parseInt, so a
        // non-numeric weight throws and aborts the conversion. Each section item becomes a model
        // entry carrying its section id.
        for (IotItemBean itemBean : iotItemInfo.getIotItem()) {
            DeviceType deviceType = new DeviceType();
            deviceType.setDeviceType(itemBean.getName());
            deviceType.setWeight(Integer.parseInt(itemBean.getWeight()));
            deviceType.setType(Constants.DeviceType.IOT.ordinal());
            List<DeviceType.DeviceModelInfo> deviceModelInfos = new ArrayList<DeviceType.DeviceModelInfo>();
            for (IotItemBean.SectionItemBean deviceModelItem : itemBean.getSectionItem()) {
                DeviceType.DeviceModelInfo deviceModelInfo = new DeviceType.DeviceModelInfo();
                deviceModelInfo.setDeviceImageURI(deviceModelItem.getIcon());
                deviceModelInfo.setDeviceModelName(deviceModelItem.getName());
                deviceModelInfo.setDeviceTypeId(deviceModelItem.getSectionId());
                deviceModelInfos.add(deviceModelInfo);
            }
            deviceType.setModelInfoList(deviceModelInfos);
            typeList.add(deviceType);
        }

        // Camera items come next, with weights parsed the same way.
        for (CameraItemBean itemBean : iotItemInfo.getCameraItem()) {
            DeviceType deviceType = new DeviceType();
            deviceType.setDeviceType(itemBean.getDeviceType());
            deviceType.setWeight(Integer.parseInt(itemBean.getWeight()));
            deviceType.setType(Constants.DeviceType.CAMERA.ordinal());

            List<DeviceType.DeviceModelInfo> deviceModelInfos = new ArrayList<DeviceType.DeviceModelInfo>();
            for (CameraItemBean.DevicesBean deviceModelItem : itemBean.getDevices()) {
                DeviceType.DeviceModelInfo deviceModelInfo = new DeviceType.DeviceModelInfo();
                deviceModelInfo.setDeviceImageURI(deviceModelItem.getDeviceImageURI());
                deviceModelInfo.setDeviceModelName(deviceModelItem.getDeviceModelName());
                // Camera models have no section id, so the type id is set to an empty string
                // instead of being left null.
                deviceModelInfo.setDeviceTypeId("");
                deviceModelInfos.add(deviceModelInfo);
            }
            deviceType.setModelInfoList(deviceModelInfos);
            typeList.add(deviceType);
        }
        // Collections.sort uses DeviceType's own compareTo, so the final order comes from that
        // method and not from the insertion order above. The sort is stable, so entries that
        // compare equal keep IoT-before-camera order.
        Collections.sort(typeList);
        deviceTypeInfo.setTypeList(typeList);
        return deviceTypeInfo;
    }


    /**
     * Builds one alarm message from a lookup by alarm id; src.data.alarm must be present.
     */
    public static UniAlarmMessageInfo toUniAlarmMessageInfo(GetDeviceAlarmMessageByAlarmId.Response src) {
        UniAlarmMessageInfo info = new UniAlarmMessageInfo();
        GetDeviceAlarmMessageByAlarmId.ResponseData.Alarm source = src.data.alarm;
        info.setId(source.alarmId);

        List<Detect> mediaModes = new ArrayList<>();
        // A null detect list stores an empty list instead of null.
        if (source.detect != null) {
            for (GetDeviceAlarmMessageByAlarmId.ResponseData.Alarm.DetectElement detect : source.detect) {
                Detect mode = new Detect();
                mode.type = detect.type;
                mode.result = detect.result;
                mediaModes.add(mode);
            }
        }
        info.setDetects(mediaModes);

        info.setAlarmMessageType(source.type);
        info.setSmartDetectList(source.smartDetectList);
        info.setPicurlArray(source.picUrl);
        info.setThumbUrl(source.thumbUrl);
        info.setTime(DateUtils.toMillis(source.time));
        info.setTimeStr(DateUtils.toTimeStr(source.time));

        info.setRemark(source.remark);
        info.setTitle(source.title);
        info.setLrecordStopTime(source.lrecordStopTime);

        info.setSubType(source.subType);
        info.setLabelType(source.labelType);
        return info;
    }

    /**
     * Builds the light-duration options as a map from option index to minutes, kept sorted by
     * index in a TreeMap, plus the selected index.
     */
    public static ResponseMapInfo toLightTimeResponseMap(LightTimeGet.ResponseData src) {
        ResponseMapInfo target = new ResponseMapInfo();
        target.setIndex(Integer.valueOf(src.index));
        TreeMap<Integer, String> responseMap = new TreeMap<>();
        for (int i = 0; i < src.values.size(); i++) {
            // Integer division truncates, so 150 seconds becomes "2" and 59 becomes "0".
            int timeInSecond = Integer.valueOf(src.values.get(i).time);
            String timeInMin = String.valueOf(timeInSecond / 60);
            responseMap.put(Integer.valueOf(src.values.get(i).index), timeInMin);
        }

        target.setResponseMap(responseMap);
        return target;
    }

    /**
     * Maps Bluetooth device alarms. A null alarm list returns an empty list, but src.data must be
     * present.
     */
    public static List<UniAlarmMessageInfo> toBluetoothAlarmInfos(GetBluetoothDeviceAlarmMessage.Response src) {
        List<UniAlarmMessageInfo> target = new ArrayList<UniAlarmMessageInfo>();
        if (src.data.alarms != null) {
            for (GetBluetoothDeviceAlarmMessage.ResponseData.AlarmsElement alarmInfoDto : src.data.alarms) {
                UniAlarmMessageInfo messageInfo = new UniAlarmMessageInfo();
                messageInfo.setId(alarmInfoDto.alarmId);
                messageInfo.setAlarmMessageType(alarmInfoDto.type);
                messageInfo.setTime(DateUtils.toMillis(alarmInfoDto.time));
                messageInfo.setTimeStr(DateUtils.toTimeStr(alarmInfoDto.time));
                messageInfo.setRemark(alarmInfoDto.remark);
                messageInfo.setHasMoreInfo(alarmInfoDto.hasMoreInfo);
                // These alarms have no channel, so the child id is fixed to "0" and the message
                // type to BleAlarmMessage.
                messageInfo.setChildId("0");
                messageInfo.setTitle(alarmInfoDto.title);
                messageInfo.setMsgType(UniMessageInfo.MsgType.BleAlarmMessage);
                target.add(messageInfo);
            }
        }
        return target;
    }

    /**
     * Builds the searchlight mode options as an index-sorted map from option index to mode text,
     * plus the selected index; a repeated index keeps the last mode.
     */
    public static ResponseMapInfo toSearchLightResponseMap(SearchLightWorkModeGet.ResponseData src) {
        ResponseMapInfo target = new ResponseMapInfo();
        target.setIndex(Integer.valueOf(src.index));
        TreeMap<Integer, String> responseMap = new TreeMap<>();
        for (int i = 0; i < src.values.size(); i++) {
            responseMap.put(Integer.valueOf(src.values.get(i).index), src.values.get(i).mode);
        }
        target.setResponseMap(responseMap);
        return target;
    }

    /**
     * Turns condensed cloud records into RecordInfo objects of type PublicCloud with event type
     * CloudHeaderRecord. A null list returns null, not an empty list.
     */
    public static List<RecordInfo> toRecordInfos(List<QueryCondensedRecordList.ResponseData.RecordsElement> src) {
        if (src == null) {
            return null;
        }

        List<RecordInfo> resultVecRecordInfo = new ArrayList<RecordInfo>();

        for (QueryCondensedRecordList.ResponseData.RecordsElement item : src) {
            // The loop stops at the first null element, so only records before it are returned;
            // for example, [r1, null, r3] yields only r1.
            if (item == null) {
                break;
            }
            RecordInfo tempRecordInfo = new RecordInfo();
            tempRecordInfo.setDeviceSnCode(item.deviceId);
            tempRecordInfo.setChannelIndex(item.channelId);

            tempRecordInfo.setCloudUrl(item.recordPath);
            tempRecordInfo.setType(RecordInfo.RecordType.PublicCloud);
            tempRecordInfo.setSubType(item.type);
            tempRecordInfo.setBackgroudThumbUrl(item.thumbUrl);

            tempRecordInfo.setRegion(item.region);
            tempRecordInfo.setId(String.valueOf(item.recordId));
            // The encrypt mode is set to 0 for every record, whatever the record holds.
            tempRecordInfo.setEncryptMode(0);
            long startTime = DateUtils.toMillis(item.createTime);
            tempRecordInfo.setStartTime(startTime);
            tempRecordInfo.setEventType(RecordInfo.RecordEventType.CloudHeaderRecord);
            tempRecordInfo.setSize(item.size);

            // The length is treated as seconds and scaled to milliseconds: a start of 1,000,000 ms
            // and a length of 30 give an end of 1,030,000 ms.
            tempRecordInfo.setEndTime(startTime + item.length * 1000);
            tempRecordInfo.setChannelName(item.channelName);
            resultVecRecordInfo.add(tempRecordInfo);
        }
        return resultVecRecordInfo;
    }

    /**
     * Produces one ServerInfo per service, each with its type, host and port. The P2P keys, push
     * type and relay flag apply to the whole response and are copied into every entry.
     */
    public static List<ServerInfo> toServerInfos(GetServerConfig.ResponseData src) {
        List<ServerInfo> target = new ArrayList<>();
        for (int i = 0; i < src.services.size(); i++) {
            ServerInfo info = new ServerInfo();
            info.setType(src.services.get(i).type);
            info.setIp(src.services.get(i).host);
            info.setPort(src.services.get(i).port);
            // Null or empty P2P keys become "", so every entry holds a non-null string. isRelay is
            // true only for "true" in any case.
            info.setP2pSK(TextUtils.isEmpty(src.p2pSk) ? "" : src.p2pSk);
            info.setP2pAK(TextUtils.isEmpty(src.p2pAk) ? "" : src.p2pAk);
            info.setPushType(src.pushType);
            info.setRelay("true".equalsIgnoreCase(src.isRelay));
            target.add(info);
        }
        return target;
    }

    /**
     * Flattens the cruise plans of all given channels into one list, so the result no longer shows
     * which channel each plan came from. src, each channel's cruisePlan list and each plan's
     * cruises list must be non-null.
     */
    public static List<CruiseConfig> toCruiseConfigs(List<CruiseQuery.ResponseData.ChannelsElement> src) {
        List<CruiseConfig> target = new ArrayList<>();

        for (CruiseQuery.ResponseData.ChannelsElement planSrc : src) {
            for (CruiseQuery.ResponseData.ChannelsElement.CruisePlanElement plan : planSrc.cruisePlan) {
                CruiseConfig element = new CruiseConfig();
                element.setCruiseName(plan.cruiseName);
                // Only "default" (case-sensitive) maps to mode 0; any other mode, including null,
                // maps to 1. toCruiseConfigRequest maps 0 back to "default" and everything else to
                // "collection".
                element.setMode(TextUtils.equals(plan.mode, "default") ? 0 : 1);
                element.setCruisePath(plan.cruisePath);
                // Only the first collection's stay time is kept; a plan without collections leaves
                // the stay time at its default.
                if (plan.collection != null && plan.collection.size() > 0) {
                    element.setStayTime(plan.collection.get(0).stayTime);
                }
                List<TimeSlice> cruises = new ArrayList<>();
                for (CruiseQuery.ResponseData.ChannelsElement.CruisePlanElement.CruisesElement cruiseSrc : plan.cruises) {
                    TimeSlice cruise = new TimeSlice(cruiseSrc.period, cruiseSrc.beginTime, cruiseSrc.endTime);
                    cruises.add(cruise);
                }
                element.setCruises(cruises);
                target.add(element);
            }
        }
        return target;
    }

    /**
     * Does the reverse of toCruiseConfigs: wraps the given plans into a single channel element for
     * channelId, returned as a one-element list.
     */
    public static List<com.telberen.client.api.transfer.media.CruiseConfig.RequestData.Content.ChannelsElement> toCruiseConfigRequest(String channelId, List<CruiseConfig> src) {
        List<com.telberen.client.api.transfer.media.CruiseConfig.RequestData.Content.ChannelsElement> target = new ArrayList<>();
        com.telberen.client.api.transfer.media.CruiseConfig.RequestData.Content.ChannelsElement channel = new com.telberen.client.api.transfer.media.CruiseConfig.RequestData.Content.ChannelsElement();
        // Integer.valueOf parses the id, so a non-numeric channelId throws NumberFormatException
        // before any plan is converted.
        channel.channelId = Integer.valueOf(channelId);

        for (CruiseConfig config : src) {
            com.telberen.client.api.transfer.media.CruiseConfig.RequestData.Content.ChannelsElement.CruisePlanElement cruisePlan = new com.telberen.client.api.transfer.media.CruiseConfig.RequestData.Content.ChannelsElement.CruisePlanElement();
            cruisePlan.cruiseName = config.getCruiseName();
            // A null or empty path is sent as "default".
            cruisePlan.cruisePath = TextUtils.isEmpty(config.getCruisePath()) ? "default" : config.getCruisePath();
            // Mode 0 is sent as "default"; any other value, such as 1 or 2, is sent as
            // "collection".
            cruisePlan.mode = config.getMode() == 0 ? "default" : "collection";

            List<com.telberen.client.api.transfer.media.CruiseConfig.RequestData.Content.ChannelsElement.CruisePlanElement.CollectionElement> collections = new ArrayList<>();
            int stayTime = config.getStayTime();
            // Collections are sent only for mode 1 with a positive stay time, and each current
            // collection name gets the same stay time. For example, names [A, B] with 10 give two
            // entries with stayTime 10. In any other case cruisePlan.collection is not assigned at
            // all.
            if (config.getMode() == 1 && stayTime > 0) {
                for (String collectionName : config.getCurrentCollectionName()) {
                    com.telberen.client.api.transfer.media.CruiseConfig.RequestData.Content.ChannelsElement.CruisePlanElement.CollectionElement collection = new com.telberen.client.api.transfer.media.CruiseConfig.RequestData.Content.ChannelsElement.CruisePlanElement.CollectionElement();
                    collection.name = collectionName;
                    collection.stayTime = stayTime;
                    collections.add(collection);
                }
                cruisePlan.collection = collections;
            }

            List<com.telberen.client.api.transfer.media.CruiseConfig.RequestData.Content.ChannelsElement.CruisePlanElement.CruisesElement> cruises = new ArrayList<>();
            for (TimeSlice slice : config.getCruises()) {
                com.telberen.client.api.transfer.media.CruiseConfig.RequestData.Content.ChannelsElement.CruisePlanElement.CruisesElement cruise = new com.telberen.client.api.transfer.media.CruiseConfig.RequestData.Content.ChannelsElement.CruisePlanElement.CruisesElement();
                cruise.period = slice.getPeriod();
                cruise.beginTime = slice.getBeginTime();
                cruise.endTime = slice.getEndTime();
                cruises.add(cruise);
            }
            cruisePlan.cruises = cruises;
            // Plans are appended to the channel's cruisePlan list in the order given.
            channel.cruisePlan.add(cruisePlan);
        }

        target.add(channel);
        return target;
    }


    /**
     * Builds device and per-channel maps of ability enable values by pairing the response with the
     * request that produced it. The response carries only enable values, so the ability name for
     * each value comes from the request entry at the same position. A null response or data block
     * returns an AbilityStatusInfo with nothing set.
     */
    public static AbilityStatusInfo toAbilityStatusInfo(AbilityEnableQuery request, AbilityEnableQuery.Response src) {
        AbilityStatusInfo target = new AbilityStatusInfo();
        if (src == null || src.data == null) {
            return target;
        }
        // Positions are paired only when both lists have the same length; otherwise the device map
        // is left unset. For example, request types [A, B] and response enables ["on","off"] give
        // {A=on, B=off}.
        if (src.data.device != null && src.data.device.size() == request.data.device.size()) {
            HashMap<String, String> deviceMap = new HashMap<>();
            int index = 0;
            for (AbilityEnableQuery.ResponseData.DeviceElement abilityStatus : src.data.device) {
                // A type repeated in the request keeps the enable value of its last occurrence.
                deviceMap.put(request.data.device.get(index).type, abilityStatus.enable);
                index++;
            }
            target.setDeviceMap(deviceMap);
        }
        // Channel results are paired with request channels by position, under the same length
        // check, but are stored under the response's channelId.
        if (src.data.channels != null && src.data.channels.size() == request.data.channels.size()) {
            SparseArray<HashMap<String, String>> channelArray = new SparseArray<>();
            int channelIndex = 0;
            for (AbilityEnableQuery.ResponseData.ChannelsElement channelSrc : src.data.channels) {
                int channelId = channelSrc.channelId;
                HashMap<String, String> channelAbilityMap = new HashMap<>();

                int abilityIndex = 0;
                for (AbilityEnableQuery.ResponseData.ChannelsElement.DetailElement abilityItem : channelSrc.detail) {
                    // Ability names come from the request channel at the same index. A response
                    // channel must not list more details than the request has types for that
                    // channel, or get throws IndexOutOfBoundsException.
                    String channelAbilityKey = request.data.channels.get(channelIndex).type.get(abilityIndex);
                    channelAbilityMap.put(channelAbilityKey, abilityItem.enable);
                    abilityIndex++;
                }
                // A channel id returned twice keeps the map from its last occurrence.
                channelArray.put(channelId, channelAbilityMap);
                channelIndex++;
            }
            target.setChannelArray(channelArray);
        }
        return target;
    }

    /**
     * Turns a channel alarm plan into TimeSlice rules. A null data block gives an empty list, but
     * a data block that is present must have a non-null rules list.
     */
    public static List<TimeSlice> toChnAlarmTimeSlices(ChnAlarmPlanGet.Response src) {
        List<TimeSlice> list = new ArrayList<>();

        ChnAlarmPlanGet.ResponseData srcData = src.data;
        if (srcData != null) {
            for (ChnAlarmPlanGet.ResponseData.RulesElement srcElement : srcData.rules) {
                list.add(new TimeSlice(srcElement.period, srcElement.beginTime, srcElement.endTime));
            }
        }
        return list;
    }

    /**
     * Builds the latest-alarm summary for each Bluetooth device, including its unread count. A
     * null or empty alarm list returns an empty list.
     */
    public static List<UniChannelLatestMessageInfo> toLatestBluetoothAlarmInfos(GetBluetoothDeviceLatestAlarmMessage.ResponseData src) {
        List<GetBluetoothDeviceLatestAlarmMessage.ResponseData.AlarmListElement> alarmList = src.alarmList;
        List<UniChannelLatestMessageInfo> lastMessageInfoList = new ArrayList<UniChannelLatestMessageInfo>();
        if (alarmList == null || alarmList.isEmpty()) {
            return lastMessageInfoList;
        }
        for (GetBluetoothDeviceLatestAlarmMessage.ResponseData.AlarmListElement alarmInfoDto : alarmList) {
            UniChannelLatestMessageInfo uniAlarmMessageInfo = new UniChannelLatestMessageInfo();
            uniAlarmMessageInfo.setId(alarmInfoDto.alarmId);
            uniAlarmMessageInfo.setDeviceId(alarmInfoDto.deviceId);
            uniAlarmMessageInfo.setName(alarmInfoDto.name);
            uniAlarmMessageInfo.setTitle(alarmInfoDto.title);
            uniAlarmMessageInfo.setUnReadCount(alarmInfoDto.unread);
            uniAlarmMessageInfo.mMsgType = UniMessageInfo.MsgType.BleAlarmMessage;
            uniAlarmMessageInfo.setTime(DateUtils.toMillis(alarmInfoDto.time));
            uniAlarmMessageInfo.setTimeStr(DateUtils.toTimeStr(alarmInfoDto.time));
            uniAlarmMessageInfo.setAlarmMessageType(alarmInfoDto.type);
            // The Bluetooth child type is stored twice, by name as the AP type and by ordinal as
            // the child type; the child id is fixed to "0".
            uniAlarmMessageInfo.setApType(UniChannelLatestMessageInfo.ChildType.Bluetooth.name());
            uniAlarmMessageInfo.setRemark(alarmInfoDto.remark);
            uniAlarmMessageInfo.setChildId("0");
            uniAlarmMessageInfo.setChildType(UniChannelLatestMessageInfo.ChildType.Bluetooth.ordinal());
            lastMessageInfoList.add(uniAlarmMessageInfo);
        }
        return lastMessageInfoList;
    }

    /**
     * Reads the plan rules of the first channel only and ignores any other channels. A null data
     * block or an empty channel list gives an empty list.
     */
    public static List<TimeSlice> toChannelPlanTimeSlices(ChannelPlanQuery.Response src) {
        List<TimeSlice> list = new ArrayList<>();

        ChannelPlanQuery.ResponseData srcData = src.data;
        if (srcData != null && srcData.channels.size() > 0) {
            for (ChannelPlanQuery.ResponseData.ChannelsElement.RulesElement srcElement : src.data.channels.get(0).rules) {
                list.add(new TimeSlice(srcElement.period, srcElement.beginTime, srcElement.endTime));
            }
        }
        return list;
    }

    /**
     * Creates one CloudStorageInfo per device storage entry. Its expiry is parsed with the pattern
     * yyyyMMdd'T'HHmmss'Z' and its status code is derived from the strategy status.
     */
    public static List<CloudStorageInfo> toCloudStorageInfos(DeviceCloudCurrentStorageStrategyBatchGet.ResponseData src) {
        List<CloudStorageInfo> target = new ArrayList<>();
        for (DeviceCloudCurrentStorageStrategyBatchGet.ResponseData.DeviceStoragesElement item : src.deviceStorages) {
            CloudStorageInfo cloudStorage = new CloudStorageInfo();
            cloudStorage.setDeviceId(item.deviceId);
            cloudStorage.setChannelId(item.channelId);
            cloudStorage.setExpireTime(DateUtils.parseWithFormat(item.storageStrategyExpireTime, "yyyyMMdd'T'HHmmss'Z'"));
            // The codes are: "expired" gives 0, "notExist" gives -1, and "using" gives 1 when
            // recordSwitchStatus is exactly "on" and 2 otherwise. Any other status leaves the
            // status at CloudStorageInfo's default.
            switch (item.storageStrategyStatus) {
                case "expired":
                    cloudStorage.setStatus(0);
                    break;
                case "using":
                    if ("on".equals(item.recordSwitchStatus)) {
                        cloudStorage.setStatus(1);
                    } else {
                        cloudStorage.setStatus(2);
                    }
                    break;
                case "notExist":
                    cloudStorage.setStatus(-1);
                    break;
            }
            target.add(cloudStorage);
        }
        return target;
    }


    /**
     * Copies the current Wi-Fi connection. A null response or data block returns a CurWifiInfo
     * with nothing set.
     */
    public static CurWifiInfo toCurWifiInfo(WifiCurrentConnectionInfo.Response src) {
        CurWifiInfo target = new CurWifiInfo();
        if (src == null || src.data == null) {
            return target;
        }
        target.setIntensity(src.data.intensity);
        target.setLinkEnable(src.data.linkEnable);
        target.setSigStrength(src.data.sigStrength);
        target.setSSID(src.data.SSID);
        target.setIsRepeater(src.data.isRepeater);
        return target;
    }

    /**
     * Reads battery data from the first entry only. A null or empty list returns an object with
     * nothing set; toRemoteElectricInfoList keeps every entry.
     */
    public static DeviceEletricInfo toRemoteElectricInfo(GetRemoteDeviceElectric.ResponseData src) {
        DeviceEletricInfo target = new DeviceEletricInfo();
        if (src.electricitys != null && !src.electricitys.isEmpty()) {
            GetRemoteDeviceElectric.ResponseData.ElectricitysElement item = src.electricitys.get(0);
            target.setChannelId(item.channelId);
            target.setType(item.type);
            target.setElectric(String.valueOf(item.electric));
            target.setAlkElec(String.valueOf(item.alkElec));
            target.setLitElec(String.valueOf(item.litElec));
        }
        return target;
    }

    /**
     * Applies the same mapping as toRemoteElectricInfo to every entry, with the levels turned into
     * text by String.valueOf.
     */
    public static List<DeviceEletricInfo> toRemoteElectricInfoList(GetRemoteDeviceElectric.ResponseData src) {
        List<DeviceEletricInfo> target = new ArrayList<>();
        if (src.electricitys != null && !src.electricitys.isEmpty()) {
            for (GetRemoteDeviceElectric.ResponseData.ElectricitysElement item : src.electricitys) {

                DeviceEletricInfo deviceEletric = new DeviceEletricInfo();
                deviceEletric.setChannelId(item.channelId);
                deviceEletric.setType(item.type);
                deviceEletric.setElectric(String.valueOf(item.electric));
                deviceEletric.setAlkElec(String.valueOf(item.alkElec));
                deviceEletric.setLitElec(String.valueOf(item.litElec));
                target.add(deviceEletric);
            }
        }
        return target;
    }

    /**
     * Builds the sharing summary of an AP: the share limits and the list of people it is shared
     * with.
     */
    public static DeviceShareInfo toApShareInfo(ApSharedListGet.ResponseData src) {
        DeviceShareInfo target = new DeviceShareInfo();
        int allowCount = 0;
        // A missing or non-numeric allowed count is logged and stored as 0; the left count below
        // follows the same rule.
        try {
            allowCount = Integer.parseInt(src.allowShareCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        target.setAllowShareCount(allowCount);
        int leftSharedCount = 0;
        try {
            leftSharedCount = Integer.parseInt(src.leftShareCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        target.setLeftShareCount(leftSharedCount);
        target.setDefaultNum(src.defaultNum);
        target.setShareCount(src.shareCount);

        ArrayList<ShareFriendInfo> shareList = new ArrayList<ShareFriendInfo>();
        // Each share entry's function text is decoded by ShareFunctionUtils.parseFunctions;
        // src.shareList must be non-null.
        for (ApSharedListGet.ResponseData.ShareListElement item : src.shareList) {
            ShareFriendInfo info = new ShareFriendInfo();
            info.setUserId(item.userId);
            info.setAccount(item.account);
            info.setNickName(item.nickname);
            info.setUserIcon(item.userIcon);
            info.setShareTime(item.shareTime);
            info.setFunction(ShareFunctionUtils.parseFunctions(item.functions));
            info.setFriendAlias(item.friendAlias);

            shareList.add(info);
        }
        target.setShareFriendInfolist(shareList);
        return target;
    }

    /**
     * Works like toApShareInfo but for a device share: entries come from shareInfos and also carry
     * the account status and account hash.
     */
    public static DeviceShareInfo toDeviceShareInfo(DeviceShareGetPlus.ResponseData src) {
        DeviceShareInfo target = new DeviceShareInfo();
        int allowCount = 0;
        // If a count can't be parsed, it is logged and falls back to 0.
        try {
            allowCount = Integer.parseInt(src.allowShareCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        target.setAllowShareCount(allowCount);
        int leftSharedCount = 0;
        try {
            leftSharedCount = Integer.parseInt(src.leftShareCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        target.setLeftShareCount(leftSharedCount);
        target.setDefaultNum(src.defaultNum);
        target.setShareCount(src.shareCount);

        ArrayList<ShareFriendInfo> shareList = new ArrayList<ShareFriendInfo>();
        for (DeviceShareGetPlus.ResponseData.ShareInfosElement item : src.shareInfos) {
            ShareFriendInfo info = new ShareFriendInfo();
            info.setUserId(item.userId);
            info.setAccount(item.account);
            info.setAccountStatus(item.accountStatus);
            info.setNickName(item.nickname);
            info.setUserIcon(item.userIcon);
            info.setShareTime(item.shareTime);
            info.setAccountHash(item.accountHash);
            info.setFunction(ShareFunctionUtils.parseFunctions(item.functions));
            info.setFriendAlias(item.friendAlias);

            shareList.add(info);
        }
        target.setShareFriendInfolist(shareList);
        return target;
    }

    /**
     * Maps the distance text to the enum by exact, case-sensitive name. Anything other than
     * "near", including null, gives remote.
     */
    public static DHDevice.Distance toDistance(DistanceGet.ResponseData src) {
        DHDevice.Distance distance = DHDevice.Distance.remote;
        String distanceSrc = src.distance;
        if (TextUtils.equals(distanceSrc, DHDevice.Distance.remote.name())) {
            distance = DHDevice.Distance.remote;
        } else if (TextUtils.equals(distanceSrc, DHDevice.Distance.near.name())) {
            distance = DHDevice.Distance.near;
        }
        return distance;
    }

    /**
     * Creates one GroupChannelInfo per element, in response order; src.list must be non-null.
     */
    public static List<GroupChannelInfo> toGroupChannelInfos(GroupChannelListPageGet.ResponseData src) {
        List<GroupChannelInfo> target = new ArrayList<>();
        for (GroupChannelListPageGet.ResponseData.ListElement element : src.list) {
            GroupChannelInfo channelInfo = new GroupChannelInfo();
            channelInfo.setType(element.type);
            channelInfo.setTargetId(element.targetId);
            channelInfo.setGroupName(element.groupName);
            channelInfo.setDeviceId(element.deviceId);
            channelInfo.setBindId(element.bindId);
            channelInfo.setGroupId(element.groupId);
            target.add(channelInfo);
        }
        return target;
    }

    /**
     * Maps each channel id to whether its alarm input is on, matching "on" in any case; anything
     * else is false. A null or empty list gives an empty array, and a repeated channel id keeps
     * its last value.
     */
    public static SparseBooleanArray toAlarmInAbilityArray(AlarmInAbilityGet.ResponseData src) {
        SparseBooleanArray target = new SparseBooleanArray();
        if (src.channels != null && !src.channels.isEmpty()) {
            for (AlarmInAbilityGet.ResponseData.ChannelsElement channel : src.channels) {
                target.put(channel.channelId, "on".equalsIgnoreCase(channel.enable));
            }
        }
        return target;
    }

    /**
     * Builds one TimeSlice list per channel, keyed by channel id; a channel listed twice keeps its
     * last list. src.data.channels and every rules list must be non-null.
     */
    public static SparseArray<List<TimeSlice>> toLocalRecordPlanArray(LocalRecordPlanGet.Response src) {
        SparseArray<List<TimeSlice>> timesliceMap = new SparseArray<>();
        for (LocalRecordPlanGet.ResponseData.ChannelsElement planSrc : src.data.channels) {
            int channelId = planSrc.channelId;
            List<LocalRecordPlanGet.ResponseData.ChannelsElement.RulesElement> rules = planSrc.rules;
            List<TimeSlice> list = new ArrayList<>();

            for (LocalRecordPlanGet.ResponseData.ChannelsElement.RulesElement rule : rules) {
                list.add(new TimeSlice(rule.period, rule.beginTime, rule.endTime));
            }
            timesliceMap.put(channelId, list);
        }
        return timesliceMap;
    }

    /**
     * Copies the PIR radius and the enable flag of each zone. A null response or data block
     * returns an object with nothing set.
     */
    public static PIRAreaInfo toPirAreaInfo(PirRadiusGet.Response src) {
        PIRAreaInfo target = new PIRAreaInfo();

        if (src != null && src.data != null) {
            target.setRadius(src.data.radius);
            // Zone flags are keyed by zone index and are true only for "on" in any case. With a
            // null zone list the bool array is left unset.
            if (src.data.shapedEnable != null) {
                SparseBooleanArray boolArray = new SparseBooleanArray();

                for (PirRadiusGet.ResponseData.ShapedEnableElement element : src.data.shapedEnable) {
                    boolArray.put(element.index, "on".equalsIgnoreCase(element.enable));
                }
                target.setBoolArray(boolArray);
            }
        }
        return target;
    }

    /**
     * Reads the rules of the first plan only. A null data block or an empty plan list gives an
     * empty list.
     */
    public static List<TimeSlice> toPlanTimeSlices(PlanQuery.Response src) {
        List<TimeSlice> list = new ArrayList<>();
        PlanQuery.ResponseData srcData = src.data;
        if (srcData != null && srcData.plans.size() > 0) {
            for (PlanQuery.ResponseData.PlansElement.RulesElement element : src.data.plans.get(0).rules) {
                list.add(new TimeSlice(element.period, element.beginTime, element.endTime));
            }
        }
        return list;
    }

    /**
     * Single-record counterpart of toRecordInfos; it reads startTime and timeLength instead of
     * createTime and length, and it does not set subType.
     */
    public static RecordInfo toCondensedRecordInfo(GetCondensedRecordByToken.ResponseData src) {
        RecordInfo target = new RecordInfo();
        target.setDeviceSnCode(src.deviceId);
        target.setChannelIndex(src.channelId);

        target.setCloudUrl(src.recordPath);
        target.setType(RecordInfo.RecordType.PublicCloud);
        target.setBackgroudThumbUrl(src.thumbUrl);

        target.setRegion(src.region);
        target.setId(String.valueOf(src.recordId));
        target.setEncryptMode(0);

        long startTime = DateUtils.toMillis(src.startTime);
        target.setStartTime(startTime);
        target.setEventType(RecordInfo.RecordEventType.CloudHeaderRecord);
        target.setSize(src.size);

        // timeLength is scaled from seconds to milliseconds: a start of 5,000 ms and a length of
        // 12 give an end of 17,000 ms.
        target.setEndTime(startTime + src.timeLength * 1000);
        target.setChannelName(src.channelName);
        return target;
    }

    /**
     * Lists the doorbell rings and marks as checked the one whose index equals the response's
     * ringIndex. A null response or data block gives an empty list.
     */
    public static List<RingsInfo> toRingsInfos(BellMusicQuery.Response src) {
        List<RingsInfo> target = new ArrayList<>();
        if (src != null && src.data != null) {
            int index = src.data.ringIndex;
            for (BellMusicQuery.ResponseData.ListElement element : src.data.list) {
                RingsInfo ring = new RingsInfo();

                int ringIndex = element.index;
                ring.setIndex(ringIndex);
                ring.setRingsName(element.name);
                // For example, ringIndex 2 with rings 1, 2 and 3 checks only the second; if no
                // ring matches, none is checked.
                ring.setChecked(ringIndex == index);

                target.add(ring);
            }
        }
        return target;
    }

    /**
     * Turns the owner fields of the response (id, account, nickname and icon) into a
     * ShareFriendInfo, with the functions decoded by ShareFunctionUtils.
     */
    public static ShareFriendInfo toShareFriendInfo(BeSharedDeviceGet.ResponseData src) {
        ShareFriendInfo target = new ShareFriendInfo();
        target.setUserId(src.ownerId);
        target.setAccount(src.ownerAccount);
        target.setNickName(src.ownerNickname);
        target.setUserIcon(src.ownerUserIcon);
        target.setFunction(ShareFunctionUtils.parseFunctions(src.functions));
        return target;
    }
}
