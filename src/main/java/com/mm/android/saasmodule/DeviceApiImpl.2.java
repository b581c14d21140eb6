package com.mm.android.saasmodule;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.TelberenResponse;
import com.telberen.client.api.ag.operate.SetApLinkage;
import com.telberen.client.api.client.promotion.AlertGet;
import com.telberen.client.api.cloud.record.DeleteCondensedRecords;
import com.telberen.client.api.cloud.record.QueryCondensedRecordList;
import com.telberen.client.api.device.doorbell.LinkageDelete;
import com.telberen.client.api.device.manager.RemoteDeviceUnbind;
import com.telberen.client.api.device.manager.UserDeviceUnbind;
import com.telberen.client.api.strategy.humanAlarm.HumanAlarmStrategyDetailGet;
import com.telberen.client.api.things.ap.GetApUpgradeProgress;
import com.telberen.client.api.things.collection.TurnCollection;
import com.telberen.client.api.things.control.GetDeviceElectric;
import com.telberen.client.api.things.control.StopSiren;
import com.telberen.client.api.transfer.alarmdevice.AccessorySignalGet;
import com.telberen.client.api.transfer.alarmdevice.DoorsensorStateGet;
import com.telberen.client.api.transfer.device.CommonSensitivityQuery;
import com.telberen.client.api.transfer.device.DefenceDelayTimeSet;
import com.telberen.client.api.transfer.device.NVMModeConfig;
import com.telberen.client.api.transfer.device.NVMModeQuery;
import com.telberen.client.api.transfer.doorbell.MusicVolumeSizeQuery;
import com.telberen.client.api.transfer.record.LocalRecordParamGet;
import com.telberen.client.api.transfer.wifi.WifiCurrentInfoForRemoteDevice;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.NVMMode;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.SensitivityInfo;
import com.mm.android.mobilecommon.entity.SignalStrengthInfo;
import com.mm.android.mobilecommon.entity.advertise.AlertInfo;
import com.mm.android.mobilecommon.entity.api.DelSmartScene;
import com.mm.android.mobilecommon.entity.api.IotTimezoneConfig;
import com.mm.android.mobilecommon.entity.api.ModifyIotDeviceName;
import com.mm.android.mobilecommon.entity.api.SetProbReqPairExecute;
import com.mm.android.mobilecommon.entity.api.SetService;
import com.mm.android.mobilecommon.entity.deviceadd.TransforMode;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.mm.android.unifiedapimodule.entity.message.HumanAlarmStrategyInfo;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapts each DeviceApi call onto one SaaS request sent through the SaasClient singleton with the
 * caller's timeout. A null response, and in most methods a null data or body, becomes
 * BusinessException(9). The boolean methods return true once past that check, except updateLinkage
 * and deleteRoom.
 */
public class DeviceApiImpl implements DeviceApi {
    @Override
    public boolean updateLinkage(String deviceId, String apId, LinkageInfo linkageInfo, int timeout) throws BusinessException {
        SetApLinkage setApLinkage = new SetApLinkage();
        setApLinkage.data.deviceId = deviceId;
        setApLinkage.data.apId = apId;
        setApLinkage.data.linkDeviceId = linkageInfo.getLinkDeviceId();
        setApLinkage.data.linkChannelId = linkageInfo.getLinkChannelId();
        // The boolean preset flag is sent as 1 for true and 0 for false.
        setApLinkage.data.hasPreset = linkageInfo.isHasPreset()?1:0 ;

        // A null response gives false instead of throwing, unlike every other method in this
        // class.
        SetApLinkage.Response response = (SetApLinkage.Response) SaasClient.getInstance().sendRequest(setApLinkage, timeout);
        if(response == null )
        {
            return  false;

        }
        return true;
    }

    @Override
    public DeviceEletricInfo getPowerInfo(String deviceId, int timeout) throws BusinessException {
        GetDeviceElectric getDeviceElectric = new GetDeviceElectric();
        getDeviceElectric.data.deviceId = deviceId;
        GetDeviceElectric.Response response = (GetDeviceElectric.Response) SaasClient.getInstance().sendRequest(getDeviceElectric, timeout);
        if(response == null || response.data== null)
        {
            throw new BusinessException(9);

        }
        return SaasDataConverter.toDeviceElectricInfo(response);
    }

    @Override
    public boolean setDeviceSwitch(String deviceId, int channalId, boolean removeCloudStorage, String cloudStorageKey, boolean removeFreeCloudStorage, int timeout) throws BusinessException {
        RemoteDeviceUnbind remoteDeviceUnbind = new RemoteDeviceUnbind();
        remoteDeviceUnbind.data.deviceId = deviceId;
        // The channel goes as a decimal string, so 3 becomes "3".
        remoteDeviceUnbind.data.channelId = ""+ channalId;
        // true maps to "delete" and false to "retain" for both storage flags.
        remoteDeviceUnbind.data.deleteCloudRecords = removeCloudStorage?"delete":"retain";
        remoteDeviceUnbind.data.deleteAutoRenewal = removeFreeCloudStorage?"delete":"retain";
        // Cloud alarms are always retained, whatever the caller passes.
        remoteDeviceUnbind.data.deleteCloudAlarms = "retain";
        RemoteDeviceUnbind.Response response = (RemoteDeviceUnbind.Response) SaasClient.getInstance().sendRequest(remoteDeviceUnbind, timeout);
        if(response == null )
        {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<RecordInfo> queryRecords(String deviceId, String channel, long startTime, long endTime, long recordId, int count, String recordType, int timeout) throws BusinessException {
        QueryCondensedRecordList queryCondensedRecordList = new QueryCondensedRecordList();
        queryCondensedRecordList.data.deviceId = deviceId;
        queryCondensedRecordList.data.channelId = channel;
        queryCondensedRecordList.data.beginTime = DateUtils.formatTime(startTime);
        queryCondensedRecordList.data.endTime = DateUtils.formatTime(endTime);
        queryCondensedRecordList.data.recordId = recordId;
        queryCondensedRecordList.data.count = count;
        queryCondensedRecordList.data.type = recordType;
        QueryCondensedRecordList.Response response = (QueryCondensedRecordList.Response) SaasClient.getInstance().sendRequest(queryCondensedRecordList, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);
        }
        // Only records under response.data are converted, and the conversion is left to
        // SaasDataConverter.
        return SaasDataConverter.toRecordInfos(response.data.records);
    }

    @Override
    public SetService.Response callSetService(String deviceId, String deviceType, String service, HashMap inputData, int timeout) throws BusinessException {
        SetService setService = new SetService();
        setService.data.deviceId = deviceId;
        setService.data.productId = deviceType;
        setService.data.service = service;
        setService.data.inputData = inputData;
        setService.build();
        SetService.Response response = (SetService.Response) SaasClient.getInstance().sendRequest(setService, timeout);
        // The whole response is returned unconverted once it and its body are non-null.
        if(response == null || response.getBody() == null)
        {
            throw new BusinessException(9);

        }
        return response;
    }

    @Override
    public boolean removeDeviceGroup(String deviceId, List<String> devices, int timeout) throws BusinessException {
        LinkageDelete linkageDelete = new LinkageDelete();
        linkageDelete.data.doorId = deviceId;
        // The device list is sent as the bell ids linked to deviceId as the door.
        linkageDelete.data.bellIds = devices;
        LinkageDelete.Response response = (LinkageDelete.Response) SaasClient.getInstance().sendRequest(linkageDelete, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<WifiStateInfo> getWifiStates(String deviceId, List<Integer> channels, int timeout) throws BusinessException {
        WifiCurrentInfoForRemoteDevice wifiCurrentInfoForRemoteDevice = new WifiCurrentInfoForRemoteDevice();
        wifiCurrentInfoForRemoteDevice.data.deviceId = deviceId;
        wifiCurrentInfoForRemoteDevice.data.content.channels = channels;
        WifiCurrentInfoForRemoteDevice.Response response = (WifiCurrentInfoForRemoteDevice.Response) SaasClient.getInstance().sendRequest(wifiCurrentInfoForRemoteDevice, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);
        }
        return SaasDataConverter.toWifiStateInfoList(response.data);

    }

    @Override
    public boolean renameDevice(String deviceId, String name, int timeout) throws BusinessException {

        // The name argument is sent as the NVM mode.
        NVMModeConfig nvmModeConfig = new NVMModeConfig();
        nvmModeConfig.data.deviceId = deviceId;
        nvmModeConfig.data.content.mode = name;
        NVMModeConfig.Response response = (NVMModeConfig.Response) SaasClient.getInstance().sendRequest(nvmModeConfig, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setDeviceAlias(String deviceId, String chanelId, String name, int timeout) throws BusinessException {
        // The request is a TurnCollection carrying the channel name.
        TurnCollection setChannelName = new TurnCollection();
        setChannelName.data.deviceId = deviceId;
        setChannelName.data.channelId = chanelId;
        setChannelName.data.name = name;
        TurnCollection.Response response = (TurnCollection.Response) SaasClient.getInstance().sendRequest(setChannelName, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public UpgradeStatusInfo getUpgradeStatus(String deviceId, String deviceName, int timeout) throws BusinessException {
        GetApUpgradeProgress getApUpgradeProgress = new GetApUpgradeProgress();
        getApUpgradeProgress.data.deviceId = deviceId;
        // deviceName is sent as the AP id.
        getApUpgradeProgress.data.apId = deviceName;
        GetApUpgradeProgress.Response response = (GetApUpgradeProgress.Response) SaasClient.getInstance().sendRequest(getApUpgradeProgress, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);
        }
        // Only version, percent and status are copied from the response.
        UpgradeStatusInfo info = new UpgradeStatusInfo();
        info.setVersion(response.data.version);
        info.setPercent(response.data.percent);
        info.setStatus(response.data.status);
        return info;
    }

    @Override
    public SensitivityInfo getMotionSensitivity(String deviceId, String channelId, String id, int timeout) throws BusinessException {
        CommonSensitivityQuery commonSensitivityQuery = new CommonSensitivityQuery();
        commonSensitivityQuery.data.deviceId = deviceId;
        // The device id is sent twice, as deviceId and as content.sn. channelId fills type and id
        // fills chan.
        commonSensitivityQuery.data.content.sn =deviceId;
        commonSensitivityQuery.data.content.chan = id;
        commonSensitivityQuery.data.content.type = channelId;
        CommonSensitivityQuery.Response response = (CommonSensitivityQuery.Response) SaasClient.getInstance().sendRequest(commonSensitivityQuery, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);

        }
        // The TypeToken fixes the target type for convertByJson, and the cast matches it.
        return (SensitivityInfo) SaasDataConverter.convertByJson(response.data, new TypeToken<SensitivityInfo>(){}.getType());
    }

    @Override
    public String getDeviceNote(String deviceId, String channelId, int timeout) throws BusinessException {
        DoorsensorStateGet doorsensorStateGet = new DoorsensorStateGet();
        doorsensorStateGet.data.accessoryId = channelId;
        doorsensorStateGet.data.deviceId = deviceId;
        DoorsensorStateGet.Response response = (DoorsensorStateGet.Response) SaasClient.getInstance().sendRequest(doorsensorStateGet, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);

        }
        // Returns the type string of the door sensor state, with channelId used as the accessory
        // id.
        return response.data.type;
    }

    @Override
    public NVMMode getNvmMode(String deviceId, int timeout) throws BusinessException {
        NVMModeQuery nvmModeConfig = new NVMModeQuery();
        nvmModeConfig.data.deviceId = deviceId;
        NVMModeQuery.Response response = (NVMModeQuery.Response) SaasClient.getInstance().sendRequest(nvmModeConfig, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);

        }
        // Conversion to NVMMode is left to SaasDataConverter.
        return SaasDataConverter.toNvmMode(response.data);
    }

    @Override
    public HumanAlarmStrategyInfo getHumanAlarmStrategy(String applicationId, String channelId, int timeout) throws BusinessException {
        HumanAlarmStrategyDetailGet humanAlarmStrategyDetail = new HumanAlarmStrategyDetailGet();
        // applicationId is sent as the device id.
        humanAlarmStrategyDetail.data.deviceId = applicationId;
        humanAlarmStrategyDetail.data.channelId = channelId;
        HumanAlarmStrategyDetailGet.Response response = (HumanAlarmStrategyDetailGet.Response) SaasClient.getInstance().sendRequest(humanAlarmStrategyDetail, timeout);
        if(response == null || response.data == null)
        {
            throw  new BusinessException(9);
        }
        // Converted through JSON into HumanAlarmStrategyInfo, with the type fixed by the
        // TypeToken.
        return (HumanAlarmStrategyInfo) SaasDataConverter.convertByJson(response.data, new TypeToken<HumanAlarmStrategyInfo>(){}.getType());
    }

    @Override
    public boolean isDeviceActive(String applicationId, int timeout) throws BusinessException {
        // Sends StopSiren and returns true for any non-null response. Data is not checked.
        StopSiren stopSiren = new StopSiren();
        stopSiren.data.deviceId = applicationId;
        StopSiren.Response response = (StopSiren.Response) SaasClient.getInstance().sendRequest(stopSiren, timeout);
        if(response == null )
        {
            throw new BusinessException(9);
        }
        return  true;
    }

    @Override
    public boolean saveDeviceConfig(String deviceType, String applicationId, String chn, String timeZone, String timuZoneCode, String compressedByte, String index, String version, int timeout) throws BusinessException {
        IotTimezoneConfig timezoneConfig = new IotTimezoneConfig();
        timezoneConfig.data.productId = deviceType;
        timezoneConfig.data.deviceId = applicationId;
        timezoneConfig.data.url = "timezone/set";

        IotTimezoneConfig.RequestData.Content content = new IotTimezoneConfig.RequestData.Content();
        // parseInt throws an unchecked NumberFormatException for null, empty or non-numeric input,
        // not BusinessException. For example, "8" gives area index 8.
        content.areaIndex = Integer.parseInt(timeZone);
        content.timeZone = timuZoneCode;
        // Empty daylight-time values are skipped, so the field keeps whatever default Content
        // holds. Gson leaves out fields that are null when it serializes.
        if (!TextUtils.isEmpty(compressedByte)) {
            content.beginSunTime = compressedByte;
        }
        if (!TextUtils.isEmpty(index)) {
            content.endSunTime = index;
        }
        // The content goes out as a JSON string inside data.content, not as a nested object.
        Gson gson = new Gson();
        String contentJsonStr = gson.toJson(content);
        timezoneConfig.data.content = contentJsonStr;
        // build() runs only after every data field, including the serialized content, is set, and
        // before the request is sent.
        timezoneConfig.build();

        // The raw response is only checked for null and a null body. Its body is never parsed, so
        // any non-null body counts as success.
        TelberenResponse response = SaasClient.getInstance().sendRawRequest(timezoneConfig, timeout);
        if(response == null || response.getBody() == null)
        {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean deleteDeviceShare(String deviceName, String shareArea, String shareRight, int timeout) throws BusinessException {
        // The three arguments fill deviceId, productId and name in that order, whatever their
        // parameter names.
        ModifyIotDeviceName modifyIotDeviceName = new ModifyIotDeviceName();
        modifyIotDeviceName.data.deviceId = deviceName;
        modifyIotDeviceName.data.productId = shareArea;
        modifyIotDeviceName.data.name = shareRight;
        modifyIotDeviceName.build();
        TelberenResponse response = SaasClient.getInstance().sendRawRequest(modifyIotDeviceName, timeout);
        if(response == null || response.getBody() == null)
        {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean resetDeviceSetting(String deviceId, String deleteCloudRecords, String deleteAutoRenewal, int timeout) throws BusinessException {
        UserDeviceUnbind userDeviceUnbind = new UserDeviceUnbind();
        userDeviceUnbind.data.deviceId = deviceId;
        userDeviceUnbind.data.deleteCloudRecords = deleteCloudRecords;
        // Cloud alarms are always retained. The other two flags are passed through unchecked, so
        // callers supply the exact strings.
        userDeviceUnbind.data.deleteCloudAlarms = "retain";
        userDeviceUnbind.data.deleteAutoRenewal = deleteAutoRenewal;
        UserDeviceUnbind.Response response = (UserDeviceUnbind.Response) SaasClient.getInstance().sendRequest(userDeviceUnbind, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public void pushDeviceCommand(String deviceId, String type, String enable, List<String> sn, int timeout) throws BusinessException {
        SetProbReqPairExecute setProbReqPairExecute = new SetProbReqPairExecute();
        // One device element is built with its link list and added to data.device before build().
        SetProbReqPairExecute.RequestData.DeviceElement.linkInfoList linkInfo = new SetProbReqPairExecute.RequestData.DeviceElement.linkInfoList();
        linkInfo.sn  = sn;
        SetProbReqPairExecute.RequestData.DeviceElement deviceElement = new SetProbReqPairExecute.RequestData.DeviceElement();
        deviceElement.linkInfo = linkInfo;
        deviceElement.enable = enable;
        deviceElement.type = type;
        setProbReqPairExecute.data.deviceId = deviceId;
        setProbReqPairExecute.data.device.add(deviceElement);
        setProbReqPairExecute.build();
        // The response is discarded. Only exceptions thrown by sendRawRequest reach the caller,
        // and a null response passes silently.
        SaasClient.getInstance().sendRawRequest(setProbReqPairExecute, timeout);
    }

    @Override
    public int getDeviceCount(String applianceId, int timeout) throws BusinessException {
        MusicVolumeSizeQuery musicVolumeSizeQuery = new MusicVolumeSizeQuery();
        musicVolumeSizeQuery.data.deviceId = applianceId;
        MusicVolumeSizeQuery.Response response = (MusicVolumeSizeQuery.Response) SaasClient.getInstance().sendRequest(musicVolumeSizeQuery, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);
        }
        // Returns the percent field of the volume query response.
        return response.data.percent;
    }

    @Override
    public boolean updateDeviceInfo(String productId, String applionceId, String wifiName, String wifiPassword, String parameter, String beginColors, String endColors, String edition, int timeout) throws BusinessException {
        IotTimezoneConfig timezoneConfig = new IotTimezoneConfig();
        timezoneConfig.data.productId = productId;
        timezoneConfig.data.deviceId = applionceId;
        timezoneConfig.data.url = "timezone/week/set";
        IotTimezoneConfig.RequestData.Content content = new IotTimezoneConfig.RequestData.Content();
        // This uses the same request type as saveDeviceConfig but targets "timezone/week/set".
        // wifiPassword is parsed as the area index, so a non-numeric value throws
        // NumberFormatException.
        content.areaIndex = Integer.parseInt(wifiPassword);
        content.timeZone = parameter;
        // Empty values are skipped here as in saveDeviceConfig, leaving the Content default in
        // place.
        if (!TextUtils.isEmpty(beginColors)) {
            content.beginSunTime = beginColors;
        }
        if (!TextUtils.isEmpty(endColors)) {
            content.endSunTime = endColors;
        }
        Gson gson = new Gson();
        String contentJsonStr = gson.toJson(content);
        timezoneConfig.data.content = contentJsonStr;
        timezoneConfig.build();
        TelberenResponse response = SaasClient.getInstance().sendRawRequest(timezoneConfig, timeout);
        if(response == null || response.getBody() == null)
        {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public AlertInfo getAlertInfo(String methodType, String data, int timeout) throws BusinessException {
        AlertGet alertGet = new AlertGet();
        // account and type are set only when data is non-empty. Otherwise both keep their request
        // defaults and methodType is ignored.
        if(data != null && !TextUtils.isEmpty(data) ){
            alertGet.data.account = data;
            alertGet.data.type = methodType;
        }
        TelberenResponse response = (AlertGet.Response) SaasClient.getInstance().sendRequest(alertGet, timeout);
        if(response == null )
        {
            throw new BusinessException(9);
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds AlertInfo
        // for the data field instead of a map.
        Type type = new TypeToken<TransforMode<AlertInfo>>() {
        }.getType();
        return gson.<TransforMode<AlertInfo>>fromJson(response.getBody(), type).getData();
    }

    @Override
    public String getDeviceCover(String deviceId, String channelId, int timeout) throws BusinessException {
        LocalRecordParamGet localRecordParamGet = new LocalRecordParamGet();
        localRecordParamGet.data.deviceId = deviceId;
        // channelId must parse as an int, or Integer.valueOf throws NumberFormatException before
        // anything is sent.
        localRecordParamGet.data.content.channels.add(Integer.valueOf(channelId));
        LocalRecordParamGet.Response response = (LocalRecordParamGet.Response) SaasClient.getInstance().sendRequest(localRecordParamGet, timeout);
        // These four checks guarantee that get(0) below has an element. Only the first returned
        // channel's stream type is used.
        if(response == null || response.data == null || response.data.channels== null || response.data.channels.isEmpty())
        {
            throw new BusinessException(9);
        }
        return response.data.channels.get(0).streamType;
    }

    @Override
    public boolean setDeviceLock(String id, String value, int timeout) throws BusinessException {
        DefenceDelayTimeSet defenceDelayTimeSet = new DefenceDelayTimeSet();
        defenceDelayTimeSet.data.deviceId = id;
        // The value string is sent unchanged as the defence delay time.
        defenceDelayTimeSet.data.content.time = value;
        DefenceDelayTimeSet.Response response = (DefenceDelayTimeSet.Response) SaasClient.getInstance().sendRequest(defenceDelayTimeSet, timeout);
        if(response == null ||response.data==null)
        {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean uploadRecords(String deviceId, String channelId, List<RecordInfo> recordInfos, int timeout) throws BusinessException {
        DeleteCondensedRecords deleteCondensedRecords = new DeleteCondensedRecords();
        List<Long> ids = new ArrayList<>();
        // A null list sends an empty recordIds list, and the request still goes out.
        if(recordInfos != null)
        for(RecordInfo info:recordInfos)
        {
            // Each record id becomes one Long, kept in the list's order.
            ids.add(Long.valueOf(info.getId()));
        }
        deleteCondensedRecords.data.recordIds = ids;
        deleteCondensedRecords.data.deviceId = deviceId;
        deleteCondensedRecords.data.channelId= channelId;
        DeleteCondensedRecords.Response response = (DeleteCondensedRecords.Response) SaasClient.getInstance().sendRequest(deleteCondensedRecords,timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<SignalStrengthInfo> getSignalStrengths(String applianceId, List<String> sn, int timeout) throws BusinessException {
        AccessorySignalGet accessorySignalGet = new AccessorySignalGet();
        accessorySignalGet.data.deviceId = applianceId;
        // The sn list is sent as the accessory ids to query.
        accessorySignalGet.data.content.accessoryId =sn;
        AccessorySignalGet.Response response = (AccessorySignalGet.Response) SaasClient.getInstance().sendRequest(accessorySignalGet, timeout);
        if(response == null || response.data== null)
        {
            throw new BusinessException(9);
        }
        List<SignalStrengthInfo> strengthList = new ArrayList<>();
        // Each returned signal element yields one SignalStrengthInfo, in response order.
        for(AccessorySignalGet.ResponseData.SignalElement signalElement : response.data.signal)
        {
            SignalStrengthInfo info = new SignalStrengthInfo();
            info.setAccessoryId(signalElement.accessoryId);
            info.setIntensity(signalElement.intensity);
            strengthList.add(info);
        }
        return strengthList;
    }

    @Override
    public boolean deleteRoom(long id, String productId, int timeout) throws BusinessException {
        DelSmartScene delSmartScene = new DelSmartScene();
        delSmartScene.data.sceneId =id;
        // productId is sent as the home type.
        delSmartScene.data.homeType = productId;
        delSmartScene.build();
        DelSmartScene.Response response = (DelSmartScene.Response) SaasClient.getInstance().sendRequest(delSmartScene, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);
        }
        // Unlike most methods here, this returns the server's result flag instead of a fixed true.
        return response.data.result;
    }
}
