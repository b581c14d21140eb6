package com.mm.android.saasmodule;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.TelberenResponse;
import com.telberen.client.api.ag.operate.SetApEnable;
import com.telberen.client.api.client.config.IntroductionInfosCheck;
import com.telberen.client.api.device.info.SetEventRemindSwitch;
import com.telberen.client.api.device.info.SwitchGet;
import com.telberen.client.api.device.linkage.DeviceChnLinkNumGet;
import com.telberen.client.api.device.list.DeviceBasicListPageGet;
import com.telberen.client.api.device.manager.ChannelPicModify;
import com.telberen.client.api.device.manager.DeviceNameModify;
import com.telberen.client.api.device.manager.DeviceTagInfoGet;
import com.telberen.client.api.share.ag.ApSharedListGet;
import com.telberen.client.api.things.control.GetGear;
import com.telberen.client.api.transfer.alarm.MotionDetectParamGet;
import com.telberen.client.api.transfer.alarmdevice.TransferGetApEelectric;
import com.telberen.client.api.transfer.device.ChannelPlanConfig;
import com.telberen.client.api.transfer.device.DefenceSceneModeInfoSet;
import com.telberen.client.api.transfer.device.DeleteSound;
import com.telberen.client.api.transfer.device.ModeConfig;
import com.telberen.client.api.transfer.device.SIMContactGet;
import com.telberen.client.api.transfer.device.SirenTimeGet;
import com.telberen.client.api.transfer.media.CruiseQuery;
import com.telberen.client.api.transfer.wifi.WifiCurrentConnectionInfo;
import com.mm.android.mobilecommon.entity.AlarmLargeSwitchGetInfo;
import com.mm.android.mobilecommon.entity.DeviceLabelInfo;
import com.mm.android.mobilecommon.entity.GearInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.SirenDurationInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.api.CheckCategoryInfo;
import com.mm.android.mobilecommon.entity.api.DelGroupControl;
import com.mm.android.mobilecommon.entity.api.GetIotInfoByBind;
import com.mm.android.mobilecommon.entity.api.IotBatchTimezoneConfig;
import com.mm.android.mobilecommon.entity.api.IotTimezoneConfig;
import com.mm.android.mobilecommon.entity.api.SetService;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.mobilecommon.entity.deviceadd.NeedUpdateCategoryInfo;
import com.mm.android.mobilecommon.entity.deviceadd.TransforMode;
import com.mm.android.mobilecommon.entity.deviceadd.iot.IotBindModeInfo;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Each method fills one request object, sends it through the shared SaasClient instance with the
 * caller's useType, and reports an empty reply as BusinessException(9). Typed calls go through
 * sendRequest and are checked on their Response. Raw calls go through sendRawRequest, and their
 * JSON body is read with Gson as a TransforMode envelope.
 */
public class DeviceApiImpl implements DeviceApi {

    @Override
    public IotBindModeInfo bindIotDeviceMode(String deviceId, String productId, String currentBindFlow, int useType, String fileType) throws BusinessException {
        GetIotInfoByBind request = new GetIotInfoByBind();
        request.data.deviceId = deviceId;
        request.data.productId = productId;
        request.data.currentBindFlow = currentBindFlow;
        // Each raw request in this class is built only after all its data fields are set, and just
        // before it is sent.
        request.build();
        TelberenResponse originResponse = SaasClient.getInstance().sendRawRequest(request, useType);
        if (null == originResponse || null == originResponse.getBody()) {
            throw new BusinessException(9);
        }
        String originData = originResponse.getBody();
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the generic argument, so Gson fills the envelope's data as
        // IotBindModeInfo rather than as a generic map.
        TransforMode<IotBindModeInfo> deviceInfoResponseData = gson.fromJson(originData, new TypeToken<TransforMode<IotBindModeInfo>>() {
        }.getType());
        // A body that parses but has no data is reported the same way as a missing body.
        if (null == deviceInfoResponseData.getData()) {
            throw new BusinessException(9);
        }
        return (IotBindModeInfo) deviceInfoResponseData.getData();
    }

    @Override
    public List<String> getDeviceNames(String deviceId, int useType) throws BusinessException {
        SIMContactGet request = new SIMContactGet();
        request.data.deviceId = deviceId;
        SIMContactGet.Response response = (SIMContactGet.Response) SaasClient.getInstance().sendRequest(request, useType);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        List<String> contactList = new ArrayList<>();
        List<SIMContactGet.ResponseData.DetailsElement> details = response.data.details;
        // Phones are collected in the order the server returns them, one entry per contact.
        for (SIMContactGet.ResponseData.DetailsElement detail : details) {
            contactList.add(detail.phone);
        }
        // No contacts stored: fill with eight empty slots
        if (0 == contactList.size()) {
            // Only an empty result is padded. A non-empty list keeps its own length and is never
            // padded to eight.
            for (int i = 0; i < 8; i++) {
                contactList.add("");
            }
        }
        return contactList;
    }

    @Override
    public int getDeviceState(String deviceId, String accessoryId, int useType) throws BusinessException {
        TransferGetApEelectric request = new TransferGetApEelectric();
        request.data.deviceId = deviceId;
        request.data.accessoryId = accessoryId;
        TransferGetApEelectric.Response response = (TransferGetApEelectric.Response) SaasClient.getInstance().sendRequest(request, useType);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        // The electric value is returned as received, with no scaling or range check.
        return response.data.electric;
    }

    @Override
    public List<CruiseConfig> getCruiseConfigs(String deviceId, String chanGuid, int useType) throws BusinessException {
        CruiseQuery request = new CruiseQuery();
        request.data.deviceId = deviceId;
        // Integer.valueOf throws NumberFormatException for a null or non-numeric chanGuid. That is
        // unchecked, so it escapes as that exception, not as BusinessException.
        request.data.content.channels.add(Integer.valueOf(chanGuid));
        CruiseQuery.Response response = (CruiseQuery.Response) SaasClient.getInstance().sendRequest(request, useType);
        // Here a missing channel list is also rejected, not just missing data. The converter
        // therefore always receives a non-null list.
        if (null == response || null == response.data || null == response.data.channels) {
            throw new BusinessException(9);
        }
        List<CruiseQuery.ResponseData.ChannelsElement> channelsElements = response.data.channels;
        return SaasDataConverter.toCruiseConfigs(channelsElements);
    }

    @Override
    public AlarmLargeSwitchGetInfo getAlarmSwitch(String deviceId, String channelId, String type, int useType) throws BusinessException {
        SwitchGet request = new SwitchGet();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.type = type;
        SwitchGet.Response rsp = (SwitchGet.Response) SaasClient.getInstance().sendRequest(request, useType);
        if (null == rsp || null == rsp.data) {
            throw new BusinessException(9);
        }
        Type outputType = new TypeToken<AlarmLargeSwitchGetInfo>() {
        }.getType();
        return (AlarmLargeSwitchGetInfo) SaasDataConverter.convertByJson(rsp.data, outputType);
    }

    @Override
    public List<LinkageInfo> getChannelLinkageList(List<DHChannel> chanList, int useType) throws BusinessException {
        List<DeviceChnLinkNumGet.RequestData.DevicesElement> deviceList = new ArrayList<>();
        // A null chanList is not an error. The request is still sent, with an empty device list.
        if (null != chanList) {
            for (DHChannel channel : chanList) {
                DeviceChnLinkNumGet.RequestData.DevicesElement devicesElement = new DeviceChnLinkNumGet.RequestData.DevicesElement();
                devicesElement.deviceId = channel.getDeviceId();
                devicesElement.channelId = channel.getChannelId();
                deviceList.add(devicesElement);
            }
        }
        DeviceChnLinkNumGet request = new DeviceChnLinkNumGet();
        request.data.devices = deviceList;
        DeviceChnLinkNumGet.Response response = (DeviceChnLinkNumGet.Response) SaasClient.getInstance().sendRequest(request, useType);
        List<DeviceChnLinkNumGet.ResponseData.LinkagesElement> linkages = response.data.linkages;
        List<LinkageInfo> linkageInfos = new ArrayList<>();
        for (DeviceChnLinkNumGet.ResponseData.LinkagesElement linkage : linkages) {
            LinkageInfo linkageInfo = new LinkageInfo();
            linkageInfo.setLinkDeviceId(linkage.deviceId);
            linkageInfo.setLinkChannelId(linkage.channelId);
            boolean isExceed;
            // isExceed is true only when num equals maxNum exactly. For example, num 5 with maxNum
            // 5 gives true, while num 6 with maxNum 5 gives false.
            if (linkage.num == linkage.maxNum) {
                isExceed = true;
            } else {
                isExceed = false;
            }
            linkageInfo.setIsExceed(isExceed);
            linkageInfo.setNum(linkage.num);
            linkageInfos.add(linkageInfo);
        }
        return linkageInfos;
    }

    @Override
    public DeviceIntroductionInfo getIntroduction(String deviceModel, String introductionVersion) throws BusinessException {
        // The loader takes the version first and the model second, which is the reverse of this
        // method's parameter order.
        return DeviceInfoLoader.loadIntroduction(introductionVersion, deviceModel);
    }

    @Override
    public SirenDurationInfo getSirenDuration(String deviceId, int useType) throws BusinessException {
        SirenTimeGet request = new SirenTimeGet();
        request.data.deviceId = deviceId;
        SirenTimeGet.Response response = (SirenTimeGet.Response) SaasClient.getInstance().sendRequest(request, useType);
        // Only a missing response is rejected here. response.data goes to the converter as
        // received, even when it is null.
        if (null == response) {
            throw new BusinessException(9);
        }
        return SaasDataConverter.toSirenDurationInfo(response.data);
    }

    @Override
    public boolean setDeviceSchedules(String productId, List<String> deviceIds, String url, String timeZoneIndex, String timeZone,
                                      String beginSunTime, String endSunTime, String scheduleType, int useType) throws BusinessException {
        IotBatchTimezoneConfig request = new IotBatchTimezoneConfig();
        request.data.productId = productId;
        request.data.deviceIds = deviceIds;
        request.data.url = "timezone/set";
        // The batch request carries the single-device content type, serialized to JSON text. The
        // content field therefore holds a string, not a nested object.
        IotTimezoneConfig.RequestData.Content content = new IotTimezoneConfig.RequestData.Content();
        // Integer.parseInt throws NumberFormatException for a null or non-numeric index, and this
        // happens before anything is sent.
        content.areaIndex = Integer.parseInt(timeZoneIndex);
        content.timeZone = timeZone;
        // Empty or null sun times leave these fields unset. Gson skips null fields by default, so
        // an unset field that is still null does not appear in the JSON text.
        if (!TextUtils.isEmpty(beginSunTime)) {
            content.beginSunTime = beginSunTime;
        }
        if (!TextUtils.isEmpty(endSunTime)) {
            content.endSunTime = endSunTime;
        }
        Gson gson = new Gson();
        String originJson = gson.toJson(content);
        request.data.content = originJson;
        request.build();
        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, useType);
        if (null == response || null == response.getBody()) {
            throw new BusinessException(9);
        }
        // A result of true only means that a body arrived. The body itself is not inspected.
        return true;
    }

    @Override
    public String getDeviceUrl(String deviceId, String channelId, String pictureData, String picType, int useType) throws BusinessException {
        ChannelPicModify request = new ChannelPicModify();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.pictureData = pictureData;
        request.data.picType = picType;
        ChannelPicModify.Response response = (ChannelPicModify.Response) SaasClient.getInstance().sendRequest(request, useType);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return response.data.picUrl;
    }

    @Override
    public MotionRegionInfo getMotionRegion(String deviceId, String channelId, int useType) throws BusinessException {
        MotionDetectParamGet request = new MotionDetectParamGet();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        MotionDetectParamGet.Response rsp = (MotionDetectParamGet.Response) SaasClient.getInstance().sendRequest(request, useType);
        if (null == rsp || null == rsp.data) {
            throw new BusinessException(9);
        }
        Type outputType = new TypeToken<MotionRegionInfo>() {
        }.getType();
        return (MotionRegionInfo) SaasDataConverter.convertByJson(rsp.data, outputType);
    }

    @Override
    public boolean setDeviceAutoMode(String deviceId, boolean enable, String type, int useType) throws BusinessException {
        SetEventRemindSwitch request = new SetEventRemindSwitch();
        request.data.deviceId = deviceId;
        request.data.enable = enable;
        request.data.type = type;
        SetEventRemindSwitch.Response response = (SetEventRemindSwitch.Response) SaasClient.getInstance().sendRequest(request, useType);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setDeviceOwnerName(String deviceId, String channelId, String name, int useType) throws BusinessException {
        DeviceNameModify request = new DeviceNameModify();
        request.data.deviceId = deviceId;
        // Without a channel id, the request carries only the device id and the name.
        if (!TextUtils.isEmpty(channelId)) {
            request.data.channelId = channelId;
        }
        request.data.name = name;
        DeviceNameModify.Response response = (DeviceNameModify.Response) SaasClient.getInstance().sendRequest(request, useType);
        // Only a null response counts as failure. A response without data still returns true.
        if (null == response) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setRelateType(DHDevice.RelateType relateType, String deviceId, String chan, int index, int useType) throws BusinessException {
        DeleteSound request = new DeleteSound();
        request.data.deviceId = deviceId;
        request.data.content.index = index;
        // The enum constant's name is sent as the string, so renaming a RelateType constant
        // changes the value sent to the server.
        request.data.content.relateType = relateType.name();
        // sn is set to the device id only together with chan. An empty or null chan leaves both
        // unset.
        if (!TextUtils.isEmpty(chan)) {
            request.data.content.sn = deviceId;
            request.data.content.chan = chan;
        }
        DeleteSound.Response response = (DeleteSound.Response) SaasClient.getInstance().sendRequest(request, useType);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public String getDeviceSecretKey(String deviceModelName, String updateTime, String filePath, int useType) throws BusinessException {
        IntroductionInfosCheck request = new IntroductionInfosCheck();
        request.data.deviceModelName = deviceModelName;
        request.data.updateTime = updateTime;
        // This call goes through sendRequestWithId with filePath, unlike the other typed calls.
        IntroductionInfosCheck.Response response = (IntroductionInfosCheck.Response) SaasClient.getInstance().sendRequestWithId(request, filePath, useType);
        if (null == response) {
            throw new BusinessException(9);
        }
        return response.data.isUpdated;
    }

    @Override
    public boolean setDeviceAuthorization(String deviceId, String apId, String type, String enable, int useType) throws BusinessException {
        SetApEnable request = new SetApEnable();
        request.data.deviceId = deviceId;
        request.data.apId = apId;
        request.data.type = type;
        request.data.enable = enable;
        SetApEnable.Response response = (SetApEnable.Response) SaasClient.getInstance().sendRequest(request, useType);
        // A null response returns false instead of throwing. This is the only method here that
        // reports failure through its return value.
        return null != response;
    }

    @Override
    public boolean setDeviceTimeout(String deviceId, String productId, String service, int useType) throws BusinessException {
        SetService request = new SetService();
        request.data.deviceId = deviceId;
        request.data.productId = productId;
        request.data.service = service;
        request.build();
        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, useType);
        if (null == response || null == response.getBody()) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setDeviceTimeSlices(String deviceId, int channelId, String type, List<TimeSlice> timeSlices, int useType) throws BusinessException {
        ChannelPlanConfig request = new ChannelPlanConfig();
        request.data.deviceId = deviceId;
        request.data.content.type = type;
        List<ChannelPlanConfig.RequestData.Content.ChannelsElement> channelsElements = new ArrayList<>();
        List<ChannelPlanConfig.RequestData.Content.ChannelsElement.RulesElement> ruleList = new ArrayList<>();
        ChannelPlanConfig.RequestData.Content.ChannelsElement channelsElement = new ChannelPlanConfig.RequestData.Content.ChannelsElement();
        channelsElement.channelId = channelId;
        // All slices go into one channel element in the order given. An empty list sends that
        // channel with no rules.
        for (TimeSlice timeSlice : timeSlices) {
            ChannelPlanConfig.RequestData.Content.ChannelsElement.RulesElement rulesElement = new ChannelPlanConfig.RequestData.Content.ChannelsElement.RulesElement();
            rulesElement.period = timeSlice.getPeriod();
            rulesElement.beginTime = timeSlice.getBeginTime();
            rulesElement.endTime = timeSlice.getEndTime();
            ruleList.add(rulesElement);
        }
        channelsElement.rules = ruleList;
        channelsElements.add(channelsElement);
        request.data.content.channels = channelsElements;
        ChannelPlanConfig.Response response = (ChannelPlanConfig.Response) SaasClient.getInstance().sendRequest(request, useType);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setDeviceRecordMode(String deviceId, String chan, String type, String mode, int useType) throws BusinessException {
        ModeConfig request = new ModeConfig();
        request.data.deviceId = deviceId;
        request.data.content.type = type;
        request.data.content.mode = mode;
        // This checks only for null, unlike setRelateType. An empty chan string still sets both
        // chan and sn.
        if (null != chan) {
            request.data.content.chan = chan;
            request.data.content.sn = deviceId;
        }
        ModeConfig.Response response = (ModeConfig.Response) SaasClient.getInstance().sendRequest(request, useType);
        if (null == response) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public DeviceShareInfo getDeviceShare(String deviceId, String apId, int useType) throws BusinessException {
        ApSharedListGet request = new ApSharedListGet();
        request.data.apId = apId;
        request.data.deviceId = deviceId;
        ApSharedListGet.Response response = (ApSharedListGet.Response) SaasClient.getInstance().sendRequest(request, useType);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return SaasDataConverter.toApShareInfo(response.data);
    }

    @Override
    public boolean setDeviceFriends(String deviceId, String type, List<String> list, int useType) throws BusinessException {
        DefenceSceneModeInfoSet request = new DefenceSceneModeInfoSet();
        request.data.deviceId = deviceId;
        request.data.content.type = type;
        // The list is attached as given, with no copy and no filtering.
        request.data.content.list = list;
        DefenceSceneModeInfoSet.Response response = (DefenceSceneModeInfoSet.Response) SaasClient.getInstance().sendRequest(request, useType);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<GearInfo> getGears(String deviceId, List<String> type, int useType) throws BusinessException {
        GetGear request = new GetGear();
        request.data.deviceId = deviceId;
        request.data.type = type;
        GetGear.Response response = (GetGear.Response) SaasClient.getInstance().sendRequest(request, useType);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return SaasDataConverter.toGearInfos(response.data);
    }

    @Override
    public WifiStateInfo getWifiInfo(String deviceId, int useType) throws BusinessException {
        WifiCurrentConnectionInfo request = new WifiCurrentConnectionInfo();
        request.data.deviceId = deviceId;
        WifiCurrentConnectionInfo.Response rsp = (WifiCurrentConnectionInfo.Response) SaasClient.getInstance().sendRequest(request, useType);
        if (null == rsp || null == rsp.data) {
            throw new BusinessException(9);
        }
        Type outputType = new TypeToken<WifiStateInfo>() {
        }.getType();
        return (WifiStateInfo) SaasDataConverter.convertByJson(rsp.data, outputType);
    }

    @Override
    public DeviceLabelInfo getDeviceLabel(String deviceId, int useType) throws BusinessException {
        DeviceTagInfoGet request = new DeviceTagInfoGet();
        request.data.deviceId = deviceId;
        DeviceTagInfoGet.Response rsp = (DeviceTagInfoGet.Response) SaasClient.getInstance().sendRequest(request, useType);
        if (null == rsp || null == rsp.data) {
            throw new BusinessException(9);
        }
        Type outputType = new TypeToken<DeviceLabelInfo>() {
        }.getType();
        return (DeviceLabelInfo) SaasDataConverter.convertByJson(rsp.data, outputType);
    }

    @Override
    public boolean setGroupEnabled(long groupControlId, int useType) throws BusinessException {
        DelGroupControl request = new DelGroupControl();
        request.data.groupControlId = groupControlId;
        DelGroupControl.Response response = (DelGroupControl.Response) SaasClient.getInstance().sendRequest(request, useType);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<DHDeviceLite> getDeviceLites(long bindId, int limit, String type, String needApInfo, int useType) throws BusinessException {
        DeviceBasicListPageGet request = new DeviceBasicListPageGet();
        request.data.bindId = bindId;
        request.data.limit = limit;
        request.data.type = type;
        request.data.needApInfo = needApInfo;
        DeviceBasicListPageGet.Response response = (DeviceBasicListPageGet.Response) SaasClient.getInstance().sendRequest(request, useType);
        // Only a missing response is rejected. response.data goes to the converter even when it is
        // null.
        if (null == response) {
            throw new BusinessException(9);
        }
        return SaasDataConverter.toDeviceLites(response.data);
    }

    @Override
    public boolean setDeviceFocus(String updateTime, String type, int useType) throws BusinessException {
        CheckCategoryInfo request = new CheckCategoryInfo();
        request.data.updateTime = updateTime;
        request.data.type = type;
        request.build();
        TelberenResponse originResponse = SaasClient.getInstance().sendRawRequest(request, useType);
        if (null == originResponse || null == originResponse.getBody()) {
            throw new BusinessException(9);
        }
        String originData = originResponse.getBody();
        Gson gson = new Gson();
        TransforMode<NeedUpdateCategoryInfo> responseData = gson.fromJson(originData, new TypeToken<TransforMode<NeedUpdateCategoryInfo>>() {
        }.getType());
        // The result is the update flag taken from the envelope's data, not from the HTTP outcome.
        NeedUpdateCategoryInfo categoryInfo = (NeedUpdateCategoryInfo) responseData.getData();
        return categoryInfo.isUpdated();
    }
}
