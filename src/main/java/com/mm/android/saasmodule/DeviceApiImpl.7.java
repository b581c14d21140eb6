package com.mm.android.saasmodule;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.TelberenResponse;
import com.telberen.client.api.ag.operate.AddAPDevice;
import com.telberen.client.api.ag.operate.GetApLinkages;
import com.telberen.client.api.cloud.message.GetOpenDoorRecord;
import com.telberen.client.api.common.service.GetClientCloudSignUrl;
import com.telberen.client.api.device.ability.PairAbilityConfig;
import com.telberen.client.api.device.list.BindDeviceBasicListGet;
import com.telberen.client.api.device.list.DeviceDetailsInfoPageGet;
import com.telberen.client.api.device.manager.UserDeviceCancel;
import com.telberen.client.api.device.password.VerifyPassword;
import com.telberen.client.api.device.time.TimeZoneConfigByDay;
import com.telberen.client.api.things.control.EnableQuery;
import com.telberen.client.api.things.control.EnableStop;
import com.telberen.client.api.things.media.SecretKeyAdd;
import com.telberen.client.api.transfer.device.AlarmContinueTimeSet;
import com.telberen.client.api.transfer.device.DefenceSceneModeInfoGet;
import com.telberen.client.api.transfer.device.PlanConfig;
import com.telberen.client.api.transfer.device.SIMInfoGet;
import com.telberen.client.api.transfer.device.SIMInfoSet;
import com.telberen.client.api.transfer.device.SIMSignalInfoGet;
import com.telberen.client.api.transfer.record.LocalRecordPlanSet;
import com.mm.android.mobilecommon.entity.CloudSignUrlInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.SIMInfo;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.api.AddLinkageDev;
import com.mm.android.mobilecommon.entity.api.GetDeviceTrigger;
import com.mm.android.mobilecommon.entity.api.GetIotDeviceVersion;
import com.mm.android.mobilecommon.entity.api.OperateCurrentMap;
import com.mm.android.mobilecommon.entity.api.SetService;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.deviceadd.TransforMode;
import com.mm.android.mobilecommon.entity.inteligentscene.GetDeviceTriggerInfo;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each method fills one request object, sends it through the SaasClient singleton with the
 * caller's timeout, and turns a missing response into BusinessException(9). Methods that return
 * boolean never return false; failure is reported only by throwing.
 */
public class DeviceApiImpl implements DeviceApi {

    @Override
    public boolean setTimeSliceByDevice(String deviceId, String channelId, List<TimeSlice> list, int timeout) throws BusinessException {
        LocalRecordPlanSet localRecordPlanSet = new LocalRecordPlanSet();
        localRecordPlanSet.data.deviceId = deviceId;
        // All slices go into a single channel element, so one call sets the plan for exactly one
        // channel.
        ArrayList channelList = new ArrayList();
        LocalRecordPlanSet.RequestData.Content.ChannelsElement channelsElement = new LocalRecordPlanSet.RequestData.Content.ChannelsElement();
        ArrayList ruleList = new ArrayList();
        // Each TimeSlice becomes one rule, keeping the list order. An empty list sends the channel
        // with no rules, and a null list throws NullPointerException before any request is sent.
        for (TimeSlice next : list) {
            LocalRecordPlanSet.RequestData.Content.ChannelsElement.RulesElement rulesElement = new LocalRecordPlanSet.RequestData.Content.ChannelsElement.RulesElement();
            rulesElement.period = next.getPeriod();
            rulesElement.beginTime = next.getBeginTime();
            rulesElement.endTime = next.getEndTime();
            ruleList.add(rulesElement);
        }
        // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric channelId
        // (for example "3" becomes 3, but "" throws). That exception is not a BusinessException,
        // and it is thrown after the rules are built but before anything is sent.
        channelsElement.channelId = Integer.valueOf(Integer.parseInt(channelId));
        channelsElement.rules = ruleList;
        channelList.add(channelsElement);
        localRecordPlanSet.data.content.channels = channelList;
        LocalRecordPlanSet.Response response = (LocalRecordPlanSet.Response) SaasClient.getInstance().sendRequest(localRecordPlanSet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<DHDevice> getAllDevices(int timeout) throws BusinessException {
        BindDeviceBasicListGet bindDeviceBasicListGet = new BindDeviceBasicListGet();
        BindDeviceBasicListGet.Response response = (BindDeviceBasicListGet.Response) SaasClient.getInstance().sendRequest(bindDeviceBasicListGet, timeout);
        // Only a null response is rejected here. Unlike most methods in this class, response.data
        // is passed to the converter without a null check.
        if (response != null) {
            return SaasDataConverter.toBindDevices(response.data);
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean configureDevice(String deviceId, String apId, String apType, String apModel, String requestId, int timeout) throws BusinessException {
        AddAPDevice addAPDevice = new AddAPDevice();
        addAPDevice.data.deviceId = deviceId;
        addAPDevice.data.apId = apId;
        addAPDevice.data.apType = apType;
        addAPDevice.data.apModel = apModel;
        // The caller's requestId is passed through to the client, unlike the other calls here,
        // which use sendRequest.
        AddAPDevice.Response response = (AddAPDevice.Response) SaasClient.getInstance().sendRequestWithId(addAPDevice, requestId, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean updateDeviceParams(String deviceId, String areaIndex, String timeZone, String beginSunTime, String endSunTime, String offset, boolean auto, int timeout) throws BusinessException {
        TimeZoneConfigByDay timeZoneConfigByDay = new TimeZoneConfigByDay();
        TimeZoneConfigByDay.RequestData requestData = timeZoneConfigByDay.data;
        requestData.deviceId = deviceId;
        requestData.areaIndex = areaIndex;
        // The device expects the auto flag as the text "true" or "false", not as a boolean.
        requestData.isAuto = auto ? "true" : "false";
        requestData.timeZone = timeZone;
        // The sun times are sent only as a pair. If either is empty, neither is set, so the
        // request never carries a begin time without an end time.
        if (!TextUtils.isEmpty(beginSunTime) && !TextUtils.isEmpty(endSunTime)) {
            timeZoneConfigByDay.data.beginSunTime = beginSunTime;
            timeZoneConfigByDay.data.endSunTime = endSunTime;
        }
        if (!TextUtils.isEmpty(offset)) {
            timeZoneConfigByDay.data.offset = offset;
        }
        // areaID is added only when the city data came from the cloud source. In that case it
        // repeats areaIndex; otherwise the field stays at the request's default.
        if (CityHelper.getHelper().sourceFromCloud) {
            timeZoneConfigByDay.data.areaID = areaIndex;
        }
        // Success here means only that some response arrived. The response's data is not
        // inspected.
        if (((TimeZoneConfigByDay.Response) SaasClient.getInstance().sendRequest(timeZoneConfigByDay, timeout)) != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    @Override
    public List<DHDevice> getDevicesPage(long bindId, int limit, String type, String needApInfo, int timeout) throws BusinessException {
        DeviceDetailsInfoPageGet deviceDetailsInfoPageGet = new DeviceDetailsInfoPageGet();
        DeviceDetailsInfoPageGet.RequestData requestData = deviceDetailsInfoPageGet.data;
        requestData.bindId = bindId;
        requestData.limit = limit;
        requestData.needApInfo = needApInfo;
        requestData.type = type;
        DeviceDetailsInfoPageGet.Response response = (DeviceDetailsInfoPageGet.Response) SaasClient.getInstance().sendRequest(deviceDetailsInfoPageGet, timeout);
        if (response != null) {
            return SaasDataConverter.toPagedDevices(response.data);
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean bindDeviceGroup(String deviceId, String username, String password, int timeout) throws BusinessException {
        VerifyPassword verifyPassword = new VerifyPassword();
        verifyPassword.data.deviceId = deviceId;
        verifyPassword.data.username = username;
        verifyPassword.data.password = password;
        VerifyPassword.Response response = (VerifyPassword.Response) SaasClient.getInstance().sendRequest(verifyPassword, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<String> getDeviceList(String deviceId, String type, int timeout) throws BusinessException {
        DefenceSceneModeInfoGet defenceSceneModeInfoGet = new DefenceSceneModeInfoGet();
        DefenceSceneModeInfoGet.RequestData requestData = defenceSceneModeInfoGet.data;
        requestData.deviceId = deviceId;
        requestData.content.type = type;
        DefenceSceneModeInfoGet.Response response = (DefenceSceneModeInfoGet.Response) SaasClient.getInstance().sendRequest(defenceSceneModeInfoGet, timeout);
        if (response != null && response.data != null) {
            // The list is copied through a JSON round trip into List<String>, so its elements must
            // serialize as strings.
            return (List) SaasDataConverter.convertByJson(response.data.list, new TypeToken<List<String>>() {
            }.getType());
        }
        throw new BusinessException(9);
    }

    @Override
    public GetIotDeviceVersion.Response getIotVersion(String productId, String deviceId, int timeout) throws BusinessException {
        GetIotDeviceVersion getIotDeviceVersion = new GetIotDeviceVersion();
        GetIotDeviceVersion.RequestData requestData = getIotDeviceVersion.requestData;
        requestData.productId = productId;
        requestData.deviceId = deviceId;
        // The whole response is returned, not just its data, so callers get the response envelope
        // as well.
        GetIotDeviceVersion.Response response = (GetIotDeviceVersion.Response) SaasClient.getInstance().sendRequest(getIotDeviceVersion, timeout);
        if (response != null && response.data != null) {
            return response;
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean checkDeviceSupport(String deviceId, String time, int timeout) throws BusinessException {
        AlarmContinueTimeSet alarmContinueTimeSet = new AlarmContinueTimeSet();
        alarmContinueTimeSet.data.deviceId = deviceId;
        alarmContinueTimeSet.data.content.time = time;
        AlarmContinueTimeSet.Response response = (AlarmContinueTimeSet.Response) SaasClient.getInstance().sendRequest(alarmContinueTimeSet, timeout);
        if (response != null && response.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean setTimeSliceList(String deviceId, String type, List<TimeSlice> list, int timeout) throws BusinessException {
        PlanConfig planConfig = new PlanConfig();
        planConfig.data.deviceId = deviceId;
        PlanConfig.RequestData.Content content = new PlanConfig.RequestData.Content();
        ArrayList planList = new ArrayList();
        // A single plan of the given type carries every slice. An empty list sends that plan with
        // no rules.
        PlanConfig.RequestData.Content.PlansElement plansElement = new PlanConfig.RequestData.Content.PlansElement();
        ArrayList ruleList = new ArrayList();
        for (TimeSlice next : list) {
            PlanConfig.RequestData.Content.PlansElement.RulesElement rulesElement = new PlanConfig.RequestData.Content.PlansElement.RulesElement();
            rulesElement.period = next.getPeriod();
            rulesElement.beginTime = next.getBeginTime();
            rulesElement.endTime = next.getEndTime();
            ruleList.add(rulesElement);
        }
        plansElement.type = type;
        plansElement.rules = ruleList;
        planList.add(plansElement);
        content.plans = planList;
        planConfig.data.content = content;
        PlanConfig.Response response = (PlanConfig.Response) SaasClient.getInstance().sendRequest(planConfig, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public SoundCameraStatusInfo getSoundCameraStatusList(String deviceId, String clientLocalTime, List<Integer> channels, String type, int timeout) throws BusinessException {
        EnableQuery enableQuery = new EnableQuery();
        // The channel list is passed by reference into the request.
        enableQuery.data.channels = channels;
        enableQuery.data.deviceId = deviceId;
        enableQuery.data.clientLocalTime = clientLocalTime;
        enableQuery.data.type = type;
        EnableQuery.Response response = (EnableQuery.Response) SaasClient.getInstance().sendRequest(enableQuery, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        SoundCameraStatusInfo soundCameraStatusInfo = new SoundCameraStatusInfo();
        soundCameraStatusInfo.setDeviceId(deviceId);
        // The device's local time is parsed only when it is non-empty; otherwise it is left unset
        // on the result.
        if (!TextUtils.isEmpty(response.data.clientLocalTime)) {
            soundCameraStatusInfo.setClientLocalTime(DateUtils.parseTime(response.data.clientLocalTime));
        }
        if (!TextUtils.isEmpty(response.data.time)) {
            // The countdown is sent back as text and parsed here. An empty or missing value leaves
            // the countdown unset, and non-numeric text throws NumberFormatException.
            soundCameraStatusInfo.setCountDownTime(Integer.valueOf(Integer.parseInt(response.data.time)));
        }
        // Only the text "on" enables, in any letter case. So "ON" gives true, while "off", any
        // other value or a null field gives false.
        soundCameraStatusInfo.setEnable("on".equalsIgnoreCase(response.data.enable));
        return soundCameraStatusInfo;
    }

    @Override
    public boolean setDeviceIntegration(String deviceId, String clientLocalTime, List<Integer> channels, String type, int timeout) throws BusinessException {
        EnableStop enableStop = new EnableStop();
        enableStop.data.channels = channels;
        enableStop.data.deviceId = deviceId;
        enableStop.data.clientLocalTime = clientLocalTime;
        enableStop.data.type = type;
        EnableStop.Response response = (EnableStop.Response) SaasClient.getInstance().sendRequest(enableStop, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean updateDeviceSchedule(String type, String account, String validCode, String deviceId, String firstOption, String secondOption, int timeout) throws BusinessException {
        UserDeviceCancel userDeviceCancel = new UserDeviceCancel();
        userDeviceCancel.data.type = type;
        userDeviceCancel.data.account = account;
        userDeviceCancel.data.validCode = validCode;
        userDeviceCancel.data.deviceId = deviceId;
        // Both cloud records and cloud alarms are always requested for deletion with the fixed
        // value "delete". No parameter changes this.
        userDeviceCancel.data.deleteCloudRecords = "delete";
        userDeviceCancel.data.deleteCloudAlarms = "delete";
        if (((UserDeviceCancel.Response) SaasClient.getInstance().sendRequest(userDeviceCancel, timeout)) != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    @Override
    public DHNetworkSignal getNetworkSignal(String deviceId, int timeout) throws BusinessException {
        SIMSignalInfoGet sIMSignalInfoGet = new SIMSignalInfoGet();
        sIMSignalInfoGet.data.deviceId = deviceId;
        SIMSignalInfoGet.Response response = (SIMSignalInfoGet.Response) SaasClient.getInstance().sendRequest(sIMSignalInfoGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // The response data is copied into DHNetworkSignal by a JSON round trip. Only fields whose
        // JSON names match are carried over, and the rest stay at their defaults.
        return (DHNetworkSignal) SaasDataConverter.convertByJson(response.data, new TypeToken<DHNetworkSignal>() {
        }.getType());
    }

    @Override
    public SIMInfo getSimInfo(String deviceId, int timeout) throws BusinessException {
        SIMInfoGet sIMInfoGet = new SIMInfoGet();
        sIMInfoGet.data.deviceId = deviceId;
        SIMInfoGet.Response response = (SIMInfoGet.Response) SaasClient.getInstance().sendRequest(sIMInfoGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // Each field is copied one by one. A field added to the response is not returned until it
        // is copied here.
        com.mm.android.mobilecommon.entity.SIMInfo sIMInfo = new com.mm.android.mobilecommon.entity.SIMInfo();
        sIMInfo.setApn(response.data.apn);
        sIMInfo.setAuthMode(response.data.authMode);
        sIMInfo.setUserName(response.data.userName);
        sIMInfo.setUserPW(response.data.userPW);
        sIMInfo.setNumber(response.data.number);
        return sIMInfo;
    }

    @Override
    public boolean setSimInfo(String deviceId, SIMInfo sIMInfo, int timeout) throws BusinessException {
        SIMInfoSet sIMInfoSet = new SIMInfoSet();
        sIMInfoSet.data.deviceId = deviceId;
        // sIMInfo must not be null; its getters are called before any request is built.
        sIMInfoSet.data.content.apn = sIMInfo.getApn();
        sIMInfoSet.data.content.authMode = sIMInfo.getAuthMode();
        sIMInfoSet.data.content.userName = sIMInfo.getUserName();
        sIMInfoSet.data.content.userPW = sIMInfo.getUserPW();
        sIMInfoSet.data.content.number = sIMInfo.getNumber();
        SIMInfoSet.Response response = (SIMInfoSet.Response) SaasClient.getInstance().sendRequest(sIMInfoSet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public void sendDeviceNotice(String deviceId, String type, String enable, List<String> sn, int timeout) throws BusinessException {
        PairAbilityConfig pairAbilityConfig = new PairAbilityConfig();
        PairAbilityConfig.RequestData.DeviceElement.LinkInfo linkInfo = new PairAbilityConfig.RequestData.DeviceElement.LinkInfo();
        linkInfo.sn = sn;
        ArrayList deviceList = new ArrayList();
        PairAbilityConfig.RequestData.DeviceElement deviceElement = new PairAbilityConfig.RequestData.DeviceElement();
        deviceElement.enable = enable;
        deviceElement.type = type;
        deviceElement.linkInfo = linkInfo;
        deviceList.add(deviceElement);
        pairAbilityConfig.data.device = deviceList;
        pairAbilityConfig.data.deviceId = deviceId;
        // This request is built explicitly and sent raw. Success is judged only by a non-null
        // body, not by parsing the response.
        pairAbilityConfig.build();
        // There is no return value. Reaching the end of the method without an exception is the
        // only sign of success.
        TelberenResponse sendRawRequest = SaasClient.getInstance().sendRawRequest(pairAbilityConfig, timeout);
        if (sendRawRequest == null || sendRawRequest.getBody() == null) {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<UnlockRecordInfo> getUnlockRecords(String deviceId, long recordId, int count, int timezoneOffset, int timeout) throws BusinessException {
        GetOpenDoorRecord getOpenDoorRecord = new GetOpenDoorRecord();
        getOpenDoorRecord.data.timezoneOffset = timezoneOffset;
        getOpenDoorRecord.data.deviceId = deviceId;
        getOpenDoorRecord.data.recordId = recordId;
        getOpenDoorRecord.data.count = count;
        GetOpenDoorRecord.Response response = (GetOpenDoorRecord.Response) SaasClient.getInstance().sendRequest(getOpenDoorRecord, timeout);
        if (response != null && response.data != null) {
            // The converter receives the whole response, not only its data.
            return SaasDataConverter.toUnlockRecordInfos(response);
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean setDeviceGroupItem(String deviceId, String secretKey, String accessToken, int timeout) throws BusinessException {
        SecretKeyAdd secretKeyAdd = new SecretKeyAdd();
        secretKeyAdd.data.deviceId = deviceId;
        secretKeyAdd.data.accessToken = accessToken;
        secretKeyAdd.data.secretKey = secretKey;
        SecretKeyAdd.Response response = (SecretKeyAdd.Response) SaasClient.getInstance().sendRequest(secretKeyAdd, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public CloudSignUrlInfo getCloudSignUrl(String fileName, CloudSignUrlInfo.Method method, int timeout) throws BusinessException {
        GetClientCloudSignUrl getClientCloudSignUrl = new GetClientCloudSignUrl();
        getClientCloudSignUrl.data.fileName = fileName;
        // The enum constant's name is what goes on the wire, so renaming a CloudSignUrlInfo.Method
        // constant changes the value the server receives.
        getClientCloudSignUrl.data.method = method.name();
        GetClientCloudSignUrl.Response response = (GetClientCloudSignUrl.Response) SaasClient.getInstance().sendRequest(getClientCloudSignUrl, timeout);
        if (response != null && response.data != null) {
            // The converted result is used without a null check before its file name is set.
            CloudSignUrlInfo cloudSignUrlInfo = (CloudSignUrlInfo) SaasDataConverter.convertByJson(response.data, new TypeToken<CloudSignUrlInfo>() {
            }.getType());
            // The file name comes from the caller's argument and is not read from the response.
            cloudSignUrlInfo.setFileName(fileName);
            return cloudSignUrlInfo;
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean setDeviceCommand(String deviceId, String productId, int collectMapId, int currentMapId, String mapName, List<OperateCurrentMap.RequestElement> currentFileList, int timeout) throws BusinessException {
        OperateCurrentMap operateCurrentMap = new OperateCurrentMap();
        operateCurrentMap.data.productId = productId;
        operateCurrentMap.data.deviceId = deviceId;
        // a collect map id of 0 is sent as absent
        if (collectMapId == 0) {
            operateCurrentMap.data.collectMapId = null;
        } else {
            operateCurrentMap.data.collectMapId = Integer.valueOf(collectMapId);
        }
        operateCurrentMap.data.currentMapId = currentMapId;
        operateCurrentMap.data.mapName = mapName;
        new ArrayList();
        operateCurrentMap.data.currentFileList = currentFileList;
        // As with the other raw-sent requests, build() is called after every field is set and
        // before sending.
        operateCurrentMap.build();
        TelberenResponse sendRawRequest = SaasClient.getInstance().sendRawRequest(operateCurrentMap, timeout);
        // Success here means only that a body came back. Its content is not parsed.
        if (sendRawRequest != null && sendRawRequest.getBody() != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    @Override
    public GetDeviceTriggerInfo getDeviceTriggers(String productId, String deviceId, String apId, int timeout) throws BusinessException {
        GetDeviceTrigger getDeviceTrigger = new GetDeviceTrigger();
        getDeviceTrigger.data.productId = productId;
        getDeviceTrigger.data.deviceId = deviceId;
        getDeviceTrigger.data.apId = apId;
        getDeviceTrigger.build();
        GetDeviceTrigger.Response response = (GetDeviceTrigger.Response) SaasClient.getInstance().sendRequest(getDeviceTrigger, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // The raw body is parsed a second time with Gson into a generic TransforMode wrapper,
        // because the typed response data is not what is returned. A parsed wrapper whose data is
        // null is treated the same as a missing response.
        TransforMode transforMode = (TransforMode) new Gson().fromJson(response.getBody(), new TypeToken<TransforMode<GetDeviceTriggerInfo>>() {
        }.getType());
        if (transforMode.getData() != null) {
            return (GetDeviceTriggerInfo) transforMode.getData();
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean setDeviceEnabledFlag(String productId, String deviceId, String actionDeviceId, String actionChannelId, boolean enable, int timeout) throws BusinessException {
        AddLinkageDev addLinkageDev = new AddLinkageDev();
        addLinkageDev.data.deviceId = deviceId;
        addLinkageDev.data.productId = productId;
        // The action is sent as one element holding the target device, its channel and the enable
        // flag.
        addLinkageDev.data.actionDev = new AddLinkageDev.RequestData.ActionListElement(actionDeviceId, actionChannelId, enable);
        addLinkageDev.build();
        TelberenResponse sendRawRequest = SaasClient.getInstance().sendRawRequest(addLinkageDev, timeout);
        if (sendRawRequest != null && sendRawRequest.getBody() != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    @Override
    public Map<String, Object> callDeviceService(String deviceId, String productId, String service, Map<String, Object> inputData, int timeout) throws BusinessException {
        SetService setService = new SetService();
        setService.data.deviceId = deviceId;
        setService.data.productId = productId;
        setService.data.service = service;
        setService.data.inputData = inputData;
        setService.build();
        SetService.Response response = (SetService.Response) SaasClient.getInstance().sendRequest(setService, timeout);
        // Both the body and the parsed data must be present. outputData itself is returned as is,
        // so it may still be null.
        if (response != null && response.getBody() != null && response.data != null) {
            return response.data.outputData;
        }
        throw new BusinessException(9);
    }

    @Override
    public List<LinkageInfo> getLinkageItems(String deviceId, String apId, int timeout) throws BusinessException {
        GetApLinkages getApLinkages = new GetApLinkages();
        getApLinkages.data.deviceId = deviceId;
        getApLinkages.data.apId = apId;
        GetApLinkages.Response response = (GetApLinkages.Response) SaasClient.getInstance().sendRequest(getApLinkages, timeout);
        // Only a null response is rejected. The loop reads response.data.linkages directly.
        if (response != null) {
            ArrayList linkageList = new ArrayList();
            for (GetApLinkages.ResponseData.LinkagesElement next : response.data.linkages) {
                LinkageInfo linkageInfo = new LinkageInfo();
                linkageInfo.setLinkDeviceId(next.linkDeviceId);
                linkageInfo.setLinkChannelId(next.linkChannelId);
                // hasPreset is a number on the wire. Only 1 means true, so 0 or 2 both map to
                // false.
                linkageInfo.setHasPreset(next.hasPreset == 1);
                linkageList.add(linkageInfo);
            }
            return linkageList;
        }
        throw new BusinessException(9);
    }
}
