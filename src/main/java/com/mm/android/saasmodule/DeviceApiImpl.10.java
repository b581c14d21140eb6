package com.mm.android.saasmodule;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.TelberenResponse;
import com.telberen.client.api.ag.operate.DeleteAPDevice;
import com.telberen.client.api.device.info.DeviceScene;
import com.telberen.client.api.device.info.SwitchSet;
import com.telberen.client.api.device.manager.DevicePasswordUpdate;
import com.telberen.client.api.device.manager.UserDeviceBind;
import com.telberen.client.api.device.time.TimeZoneQueryByDay;
import com.telberen.client.api.share.device.WrapDeviceSharedJSON;
import com.telberen.client.api.things.collection.SetCollection;
import com.telberen.client.api.things.control.SetDevKeys;
import com.telberen.client.api.things.media.SecretKeyDelete;
import com.telberen.client.api.transfer.alarm.ChannelPirIntervalSet;
import com.telberen.client.api.transfer.alarm.MotionDetectStallSet;
import com.telberen.client.api.transfer.alarm.PirRadiusSet;
import com.telberen.client.api.transfer.alarmdevice.TransferGetApKeys;
import com.telberen.client.api.transfer.record.LocalRecordPlanGet;
import com.telberen.client.api.transfer.upgrade.UpgradeExcute;
import com.telberen.client.api.transfer.wifi.WifiCheckAddrGet;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.DeviceSharedJSON;
import com.mm.android.mobilecommon.entity.SummerTimeInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.api.CancelIot;
import com.mm.android.mobilecommon.entity.api.DelLinkageDev;
import com.mm.android.mobilecommon.entity.api.DeleteCollectMap;
import com.mm.android.mobilecommon.entity.api.GetMixtureSenceList;
import com.mm.android.mobilecommon.entity.api.GetModelInfo;
import com.mm.android.mobilecommon.entity.api.IotBatchTimezoneConfig;
import com.mm.android.mobilecommon.entity.api.IotTimezoneConfig;
import com.mm.android.mobilecommon.entity.api.SetProperties;
import com.mm.android.mobilecommon.entity.api.SwitchAutomationInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceBindResult;
import com.mm.android.mobilecommon.entity.deviceadd.TransforMode;
import com.mm.android.mobilecommon.entity.inteligentscene.GetMixtureSenceInfo;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.entity.things.EffectPeriod;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设备功能实现
 */
public class DeviceApiImpl implements DeviceApi {

    /**
     * Sent as a raw request, which counts as a success whenever a non-null body comes back. The
     * body's content is not inspected. A missing response or body throws BusinessException(9), the
     * error every method here uses for no usable response.
     */
    @Override
    public boolean setDeviceQuality(String validCode, String deviceId, String deviceSN, String alarmType, String isEvent, int timeout) throws BusinessException {
        CancelIot request = new CancelIot();
        request.data.deviceId = deviceId;
        request.data.productId = deviceSN;
        request.data.validCode = validCode;
        request.build();

        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, timeout);
        if (response != null && response.getBody() != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDeviceLevel(String deviceId, String channelId, int time, int timeout) throws BusinessException {
        ChannelPirIntervalSet request = new ChannelPirIntervalSet();
        request.data.deviceId = deviceId;
        // Only one channel entry is ever sent, holding the given channel and interval.
        List<ChannelPirIntervalSet.RequestData.Content.ChannelsElement> channels = new ArrayList<>();
        ChannelPirIntervalSet.RequestData.Content.ChannelsElement channel = new ChannelPirIntervalSet.RequestData.Content.ChannelsElement();
        // channelId must be a decimal integer string. Otherwise Integer.valueOf throws
        // NumberFormatException before the request is sent.
        channel.channelId = Integer.valueOf(channelId);
        channel.interval = time;
        channels.add(channel);
        request.data.content.channels = channels;

        ChannelPirIntervalSet.Response response = (ChannelPirIntervalSet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public DeviceBindResult bindDevice(String ticket, String userToken, String deviceId, String deviceSerialNumber, String latitude, String longitude, String deviceName, String devicePassword, String deviceUser, int timeout) throws BusinessException {
        UserDeviceBind request = new UserDeviceBind();
        request.data.deviceId = ticket;
        request.data.code = userToken;
        request.data.deviceKey = deviceId;
        // The latitude parameter goes into the longitude field and the longitude parameter into
        // the latitude field.
        request.data.longitude = latitude;
        request.data.latitude = longitude;
        request.data.deviceUsername = deviceName;
        request.data.devicePassword = devicePassword;
        request.data.imeiCode = deviceSerialNumber;

        // The deviceUser argument is passed as the token for this request. Only a null response
        // throws, and response.data is read without a null check.
        UserDeviceBind.Response response = (UserDeviceBind.Response) SaasClient.getInstance().sendRequestWithToken(request, deviceUser, timeout);
        if (response != null) {
            DeviceBindResult data = new DeviceBindResult();
            data.setBindStatus(response.data.bindStatus);
            data.setDeviceName(response.data.deviceName);
            data.setUserAccount(response.data.userAccount);
            data.setRecordSaveDays(response.data.recordSaveDays);
            data.setStreamType(response.data.streamType);
            data.setLevel(response.data.level);
            data.setStrategyType(response.data.strategyType);
            String serviceTime = "";
            // A value of "-1" is passed through unchanged. Any other non-empty value is read as a
            // count of seconds and turned into whole days by integer division, so "172800" becomes
            // "2" and "100000" becomes "1". A null or empty value leaves the result as "". A
            // non-numeric value, or one outside the int range, makes Integer.valueOf throw
            // NumberFormatException.
            if ("-1".equals(response.data.seviceTime)) {
                serviceTime = response.data.seviceTime;
            } else if (!TextUtils.isEmpty(response.data.seviceTime)) {
                serviceTime = Integer.valueOf(response.data.seviceTime) / 86400 + "";
            }
            // The value stored here is either "-1", a day count, or "".
            data.setServiceTime(serviceTime); // 天
            return data;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDeviceAllow(String deviceId, String usage, int timeout) throws BusinessException {
        DeleteAPDevice request = new DeleteAPDevice();
        request.data.deviceId = deviceId;
        request.data.apId = usage;

        DeleteAPDevice.Response respons = (DeleteAPDevice.Response) SaasClient.getInstance().sendRequest(request, timeout);
        // Unlike the other methods, a null response returns false here instead of throwing.
        return respons != null;
    }

    @Override
    public boolean setDeviceRecord(String deviceId, String channelId, boolean enable, String type, int timeout) throws BusinessException {
        SwitchSet request = new SwitchSet();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.type = type;
        request.data.enable = enable;

        // Success needs only a non-null response. response.data is not checked.
        SwitchSet.Response response = (SwitchSet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDeviceScene(String deviceId, List<String> deviceIds, String sceneId, String params, String result, int timeout) throws BusinessException {
        DeviceScene request = new DeviceScene();
        request.data.deviceId = deviceId;
        request.data.deviceIds = deviceIds;
        request.data.scene = sceneId;
        request.data.customize = params;

        // The result argument is passed as the request token.
        DeviceScene.Response response = (DeviceScene.Response) SaasClient.getInstance().sendRequestWithToken(request, result, timeout);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean sendDeviceConfig(String ticket, String userToken, String deviceId, String[] synchro, HashMap configMap, int timeout) throws BusinessException {
        SetProperties request = new SetProperties();
        request.data.deviceId = ticket;
        request.data.productId = userToken;
        request.data.groupControlFlg = deviceId;
        request.data.properties = configMap;
        SetProperties.RequestData.Requirements requirements = new SetProperties.RequestData.Requirements();
        requirements.synchro = synchro;
        Gson gson = new Gson();
        // Requirements are serialized into a JSON string and sent in that form. The synchro array
        // is passed through unchanged.
        request.data.requirements = gson.toJson(requirements);
        request.build();

        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, timeout);
        if (response != null && response.getBody() != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setSecretKey(String ticket, SecretKeyInfo secretKeyInfo, int timeout) throws BusinessException {
        SetDevKeys request = new SetDevKeys();
        request.data.deviceId = ticket;
        // The key type and each period are sent as enum constant names. A null type or period
        // fails here with NullPointerException.
        request.data.type = secretKeyInfo.getType().name();
        request.data.keyId = secretKeyInfo.getKeyId();
        request.data.name = secretKeyInfo.getName();
        request.data.effectTime = secretKeyInfo.getEffectTime();
        List<SetDevKeys.RequestData.EffectPeriodElement> periods = new ArrayList<>();
        // An empty period list sends an empty effectPeriod list, never null.
        for (EffectPeriod period : secretKeyInfo.getPeriods()) {
            SetDevKeys.RequestData.EffectPeriodElement element = new SetDevKeys.RequestData.EffectPeriodElement();
            element.period = period.getPeriod().name();
            element.beginTime = period.getBeginTime();
            element.endTime = period.getEndTime();
            periods.add(element);
        }
        request.data.effectPeriod = periods;
        request.data.bHijackAlarm = secretKeyInfo.isbHijackAlarm();
        // Location and phone are filled in only when the hijack alarm is on. Otherwise they are
        // left unset.
        if (secretKeyInfo.isbHijackAlarm()) {
            request.data.location = secretKeyInfo.getLocation();
            request.data.phone = secretKeyInfo.getPhone();
        }

        // Any non-null response object counts as success.
        Object response = SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setGroupVisible(long ursl, boolean userToken, int timeout) throws BusinessException {
        SwitchAutomationInfo request = new SwitchAutomationInfo();
        // The ursl value is sent as the automation id and the userToken flag as its enable state.
        request.data.automationId = ursl;
        request.data.enable = userToken;
        request.build();

        SwitchAutomationInfo.Response response = (SwitchAutomationInfo.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            // The server's result flag is returned as-is, so this can return false without
            // throwing. Only a missing response or missing data throws.
            return response.data.result;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public SparseArray<List<TimeSlice>> getTimeSliceMap(String ticket, String channelId, int timeout) throws BusinessException {
        LocalRecordPlanGet request = new LocalRecordPlanGet();
        request.data.deviceId = ticket;
        List<Integer> channels = new ArrayList<>();
        // The plan is requested for exactly one channel, which must be a decimal integer string.
        channels.add(Integer.valueOf(channelId));
        request.data.content.channels = channels;

        LocalRecordPlanGet.Response response = (LocalRecordPlanGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return SaasDataConverter.toLocalRecordPlanArray(response);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public GetMixtureSenceInfo getMixedScene(int timeout) throws BusinessException {
        GetMixtureSenceList request = new GetMixtureSenceList();
        request.build();

        GetMixtureSenceList.Response response = (GetMixtureSenceList.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) { // 响应内容单独解析
            Gson gson = new Gson();
            // The typed response is only used to check for data. The result comes from parsing the
            // raw body again with Gson into a TransforMode wrapper.
            TransforMode<GetMixtureSenceInfo> transforMode = gson.fromJson(response.getBody(), new TypeToken<TransforMode<GetMixtureSenceInfo>>() {
            }.getType());
            // A body whose data part is missing throws the same BusinessException(9) as a missing
            // response.
            if (transforMode.getData() != null) {
                return transforMode.getData();
            } else {
                throw new BusinessException(9);
            }
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setCruiseConfig(String ticket, String channelId, List<CruiseConfig> cruises, int timeout) throws BusinessException {
        com.telberen.client.api.transfer.media.CruiseConfig request = new com.telberen.client.api.transfer.media.CruiseConfig();
        request.data.deviceId = ticket;
        // The channel list is built by SaasDataConverter from the given channel id and cruise
        // list.
        request.data.content.channels = SaasDataConverter.toCruiseConfigRequest(channelId, cruises);

        com.telberen.client.api.transfer.media.CruiseConfig.Response response = (com.telberen.client.api.transfer.media.CruiseConfig.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<ApKeyInfo> getApKeys(String ticket, String usage, int timeout) throws BusinessException {
        TransferGetApKeys request = new TransferGetApKeys();
        request.data.deviceId = ticket;
        request.data.accessoryId = usage;

        TransferGetApKeys.Response response = (TransferGetApKeys.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            List<TransferGetApKeys.ResponseData.KeysElement> keys = response.data.keys;
            List<ApKeyInfo> apKeyInfoList = new ArrayList<>();
            // An empty keys list returns an empty list.
            for (TransferGetApKeys.ResponseData.KeysElement key : keys) {
                ApKeyInfo apKeyInfo = new ApKeyInfo();
                apKeyInfo.setKeyId(key.keyId);
                apKeyInfo.setName(key.name);
                // Key types are matched by enum name, ignoring case. A type that matches none of
                // the three is left unset on the ApKeyInfo, and the key is still added to the
                // list.
                if (DHDevice.KeyType.password.name().equalsIgnoreCase(key.type)) {
                    apKeyInfo.setType(DHDevice.KeyType.password);
                } else if (DHDevice.KeyType.card.name().equalsIgnoreCase(key.type)) {
                    apKeyInfo.setType(DHDevice.KeyType.card);
                } else if (DHDevice.KeyType.fingerPrint.name().equalsIgnoreCase(key.type)) {
                    apKeyInfo.setType(DHDevice.KeyType.fingerPrint);
                }

                apKeyInfoList.add(apKeyInfo);
            }

            return apKeyInfoList;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDeviceChannelMask(String deviceId, int radius, SparseBooleanArray shapedEnables, int timeout) throws BusinessException {
        PirRadiusSet request = new PirRadiusSet();
        List<PirRadiusSet.RequestData.Content.ShapedEnableElement> shapeds = new ArrayList<>();
        // Entries are sent in the SparseBooleanArray's key order, each with its key as the index
        // and its value as "on" or "off". An empty array sends an empty list.
        for (int i = 0; i < shapedEnables.size(); i++) {
            PirRadiusSet.RequestData.Content.ShapedEnableElement element = new PirRadiusSet.RequestData.Content.ShapedEnableElement();
            element.index = shapedEnables.keyAt(i);
            element.enable = shapedEnables.valueAt(i) ? "on" : "off";
            shapeds.add(element);
        }
        request.data.deviceId = deviceId;
        request.data.content.radius = radius;
        request.data.content.shapedEnable = shapeds;

        PirRadiusSet.Response response = (PirRadiusSet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public String getDeviceVersion(int timeout) throws BusinessException {
        WifiCheckAddrGet request = new WifiCheckAddrGet();

        WifiCheckAddrGet.Response response = (WifiCheckAddrGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            // Returns the addr field of the response as the result string. No device id is sent.
            return response.data.addr;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public SummerTimeInfo getSummerTime(String deviceId, int timeout) throws BusinessException {
        TimeZoneQueryByDay request = new TimeZoneQueryByDay();
        request.data.deviceId = deviceId;

        TimeZoneQueryByDay.Response response = (TimeZoneQueryByDay.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return SaasDataConverter.toSummerTimeInfo(response.data);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public GetModelInfo.Response getModelInfo(String deviceId, String deviceSN, int timeout) throws BusinessException {
        GetModelInfo request = new GetModelInfo();
        request.data.productId = deviceId;
        request.data.md5 = deviceSN;
        request.build();

        GetModelInfo.Response response = (GetModelInfo.Response) SaasClient.getInstance().sendRequest(request, timeout);
        // The whole response is returned to the caller once it has a non-null body.
        if (response != null && response.getBody() != null) {
            return response;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean deleteGroupDevices(long ursl, int timeout) throws BusinessException {
        DelLinkageDev request = new DelLinkageDev();
        // The ursl value is sent as the action id.
        request.data.actionId = ursl;
        request.build();

        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, timeout);
        if (response != null && response.getBody() != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDeviceHidden(String deviceId, String usage, int timeout) throws BusinessException {
        UpgradeExcute request = new UpgradeExcute();
        request.data.deviceId = deviceId;
        // The usage string is sent as the package URL of the request.
        request.data.content.packageUrl = usage;

        UpgradeExcute.Response response = (UpgradeExcute.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public DeviceSharedJSON getSharedInfo(String deviceId, String productId, String auths, int timeout) throws BusinessException {
        WrapDeviceSharedJSON request = new WrapDeviceSharedJSON();
        request.data.deviceId = deviceId;
        request.data.productId = productId;
        request.data.functions = auths;

        WrapDeviceSharedJSON.Response response = (WrapDeviceSharedJSON.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            // The response data is converted through JSON into a DeviceSharedJSON.
            return (DeviceSharedJSON) SaasDataConverter.convertByJson(response.data, new TypeToken<DeviceSharedJSON>() {
            }.getType());
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDeviceOwnerOnly(String deviceId, String authCode, String name, int timeout) throws BusinessException {
        DevicePasswordUpdate request = new DevicePasswordUpdate();
        request.data.deviceId = deviceId;
        // authCode is sent as the device username and name as the device password.
        request.data.deviceUsername = authCode;
        request.data.devicePassword = name;

        DevicePasswordUpdate.Response response = (DevicePasswordUpdate.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDeviceWifi(String deviceId, String deviceSN, int index, int timeout) throws BusinessException {
        DeleteCollectMap request = new DeleteCollectMap();
        request.data.deviceId = deviceId;
        request.data.productId = deviceSN;
        // The single index is wrapped in a one-element map id list.
        List<Integer> mapIds = new ArrayList();
        mapIds.add(index);
        request.data.mapIdList = mapIds;
        request.build();

        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, timeout);
        if (response != null && response.getBody() != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDeviceBandwidth(String ticket, String channelId, int time, int timeout) throws BusinessException {
        MotionDetectStallSet request = new MotionDetectStallSet();
        request.data.deviceId = ticket;
        request.data.channelId = channelId;
        request.data.content.stall = time;

        MotionDetectStallSet.Response response = (MotionDetectStallSet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        // Only a null response throws. A response without data still counts as success.
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDeviceStorage(String productId, List<String> deviceIds, String name, String ownerOnly, String range, String startTime, String overTime, String deviceKey, int timeout) throws BusinessException {
        IotBatchTimezoneConfig request = new IotBatchTimezoneConfig();
        request.data.productId = productId;
        request.data.deviceIds = deviceIds;
        // The target path is fixed, so this always sends a weekly timezone set, whichever devices
        // are listed.
        request.data.url = "timezone/week/set";
        IotTimezoneConfig.RequestData.Content content = new IotTimezoneConfig.RequestData.Content();
        // ownerOnly is parsed as the area index, so a null or non-numeric string throws
        // NumberFormatException before any request is sent.
        content.areaIndex = Integer.parseInt(ownerOnly);
        content.timeZone = range;
        // Empty start or end times leave those fields unset rather than sending empty strings.
        if (!TextUtils.isEmpty(startTime))
            content.beginSunTime = startTime;
        if (!TextUtils.isEmpty(overTime))
            content.endSunTime = overTime;
        Gson gson = new Gson();
        // The content object goes into the request as a JSON string, not as a nested object.
        request.data.content = gson.toJson(content);
        request.build();

        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, timeout);
        if (response != null && response.getBody() != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDeviceCapability(String ticket, String userToken, int timeout) throws BusinessException {
        SecretKeyDelete request = new SecretKeyDelete();
        // userToken is sent as the access token on the delete request.
        request.data.deviceId = ticket;
        request.data.accessToken = userToken;

        SecretKeyDelete.Response response = (SecretKeyDelete.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public String saveCollectionPoint(String deviceId, String channelId, CollectionPointInfo info, int currentCollectionPointPreset, boolean isStoreCruiseMap, String mapId, int timeout) throws BusinessException {
        SetCollection request = new SetCollection();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.name = info.getName();
        request.data.bCruise = isStoreCruiseMap;
        // The picture URL is sent only when non-empty. The preset and mapId arguments are not put
        // into the request.
        if (!TextUtils.isEmpty(info.getPicUrl()))
            request.data.pic = info.getPicUrl();

        SetCollection.Response response = (SetCollection.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            // Returns the picture URL from the response, which may be null even on success.
            return response.data.picUrl;
        } else {
            throw new BusinessException(9);
        }
    }

}
