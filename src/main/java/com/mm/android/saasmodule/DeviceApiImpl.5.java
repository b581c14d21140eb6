package com.mm.android.saasmodule;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.TelberenResponse;
import com.telberen.client.api.advertisement.message.GetSwitch;
import com.telberen.client.api.advertisement.message.SetSwitch;
import com.telberen.client.api.advertisement.message.StartUpAdvertGet;
import com.telberen.client.api.client.config.GetRecommendDeviceNames;
import com.telberen.client.api.common.service.GetServerConfig;
import com.telberen.client.api.device.doorbell.LinkageByDoorIdGet;
import com.telberen.client.api.device.group.GetGroupDeviceDetailList;
import com.telberen.client.api.device.info.GetEventRemindSwitch;
import com.telberen.client.api.device.info.SetPushRemindSwitch;
import com.telberen.client.api.device.password.PasswordModify;
import com.telberen.client.api.things.control.StartSiren;
import com.telberen.client.api.transfer.alarm.AlarmSoundSet;
import com.telberen.client.api.transfer.alarm.ChannelPirIntervalGet;
import com.telberen.client.api.transfer.alarm.ChnAlarmPlanGet;
import com.telberen.client.api.transfer.device.AddSound;
import com.telberen.client.api.transfer.device.DefenceDelayTimeGet;
import com.telberen.client.api.transfer.device.DefenceSceneModeSet;
import com.telberen.client.api.transfer.device.MediaClolorModeSet;
import com.telberen.client.api.transfer.device.SmdDetectionGet;
import com.telberen.client.api.transfer.device.TimeFormatSet;
import com.telberen.client.api.transfer.device.VideoResolutionConfig;
import com.telberen.client.api.transfer.doorbell.BellMusicConfig;
import com.telberen.client.api.transfer.wifi.WifiInfos;
import com.telberen.client.api.transfer.wifi.WifiOperate;
import com.telberen.client.api.user.push.GetUserExperienceSwitch;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.advertise.StartUpAdvertiseInfo;
import com.mm.android.mobilecommon.entity.api.BindIot;
import com.mm.android.mobilecommon.entity.api.GetDeviceAction;
import com.mm.android.mobilecommon.entity.api.GetLinkageDevLimit;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.deviceadd.TransforMode;
import com.mm.android.mobilecommon.entity.deviceadd.iot.IotBindModeInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.GetDeviceActionInfo;
import com.mm.android.mobilecommon.entity.ring.UploadRingRequest;
import com.mm.android.mobilecommon.entity.things.DevHumanSensitivityInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements DeviceApi by building one telberen request per call and sending it through the
 * SaasClient singleton with the caller's timeout. A failed call is reported as
 * BusinessException(9); which parts of the response must be non-null differs per method.
 */
public class DeviceApiImpl implements DeviceApi {

    // getHumanDetectSensitive

    @Override
    public DevHumanSensitivityInfo getHumanDetectSensitive(String deviceId, String channelId, int timeout) throws BusinessException {
        SmdDetectionGet request = new SmdDetectionGet();
        SmdDetectionGet.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        // non-numeric channel ids fall back to channel 0
        requestData.content.chan = StringUtils2.isNumber(channelId) ? Integer.valueOf(channelId).intValue() : 0;
        // Only the "human" sensitivity is requested, and only the human fields of sensitivity and
        // senRange are read back.
        request.data.content.sensitivity.add("human");
        SmdDetectionGet.Response response = (SmdDetectionGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        LogUtils.debug("getHumanDetectSensitive-data: " + response.getBody());
        SmdDetectionGet.ResponseData responseData = response.data;
        return new DevHumanSensitivityInfo(responseData.sensitivity.human, responseData.senRange.human);
    }

    // getRelatedChimes

    @Override
    public List<RelateChimeInfo> getRelatedChimes(String doorId, int timeout) throws BusinessException {
        LinkageByDoorIdGet request = new LinkageByDoorIdGet();
        request.data.doorId = doorId;
        LinkageByDoorIdGet.Response response = (LinkageByDoorIdGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null) {
            LinkageByDoorIdGet.ResponseData responseData = response.data;
            if (responseData != null) {
                List<RelateChimeInfo> result = (List<RelateChimeInfo>) SaasDataConverter.fromJson(responseData.infos, new TypeToken<List<RelateChimeInfo>>() {}.getType());
                if (result != null) {
                    // Every chime is stamped with the queried doorId. If the converter yields
                    // null, null is returned as is rather than raising an exception.
                    for (RelateChimeInfo info : result) {
                        info.setDoorbellId(doorId);
                    }
                }
                return result;
            }
        }
        throw new BusinessException(9);
    }

    // getRecommendDeviceNames

    @Override
    public List<String> getRecommendDeviceNames(String deviceModelName, String catalog, String language, int timeout) throws BusinessException {
        GetRecommendDeviceNames request = new GetRecommendDeviceNames();
        GetRecommendDeviceNames.RequestData requestData = request.data;
        requestData.deviceModelName = deviceModelName;
        requestData.language = language;
        requestData.catalog = catalog;
        GetRecommendDeviceNames.Response response = (GetRecommendDeviceNames.Response) SaasClient.getInstance().sendRequest(request, timeout);
        List<String> result = new ArrayList<>();
        // Names keep the order in which the server returned them. An empty names list gives an
        // empty result.
        for (GetRecommendDeviceNames.ResponseData.NamesElement element : response.data.names) {
            result.add(element.name);
        }
        return result;
    }

    // getDevicesByGroup

    @Override
    public List<DHDevice> getDevicesByGroup(long groupId, long bindId, int limit, int timeout) throws BusinessException {
        GetGroupDeviceDetailList request = new GetGroupDeviceDetailList();
        GetGroupDeviceDetailList.RequestData requestData = request.data;
        requestData.bindId = bindId;
        requestData.groupId = groupId;
        requestData.limit = limit;
        GetGroupDeviceDetailList.Response response = (GetGroupDeviceDetailList.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }

        // Only a null response is rejected here; response.data is handed to the converter without
        // a check.
        return SaasDataConverter.toGroupDevices(response.data);
    }

    // getDeviceStatusCode

    @Override
    public int getDeviceStatusCode(String deviceId, String channelId, int timeout) throws BusinessException {
        ChannelPirIntervalGet request = new ChannelPirIntervalGet();
        request.data.deviceId = deviceId;
        ChannelPirIntervalGet.RequestData.Content content = new ChannelPirIntervalGet.RequestData.Content();
        List<Integer> channelList = new ArrayList<>();
        // channelId must be a decimal integer string. Integer.valueOf throws NumberFormatException
        // for anything else, including null, and that escapes as an unchecked exception rather
        // than a BusinessException.
        channelList.add(Integer.valueOf(channelId));
        content.channels = channelList;
        request.data.content = content;
        ChannelPirIntervalGet.Response response = (ChannelPirIntervalGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null) {
            ChannelPirIntervalGet.ResponseData responseData = response.data;
            if (responseData != null) {
                List<ChannelPirIntervalGet.ResponseData.ChannelsElement> channels = responseData.channels;
                // Exactly one channel is requested, so only the first element is read. A null or
                // empty channel list is treated like a failed call. For example, channelId "2"
                // sends channels [2] and returns channels[0].interval.
                if (channels != null && !channels.isEmpty()) {
                    return response.data.channels.get(0).interval;
                }
            }
        }

        throw new BusinessException(9);
    }

    // checkDeviceReady

    @Override
    public boolean checkDeviceReady(String deviceId, String format, int timeout) throws BusinessException {
        TimeFormatSet request = new TimeFormatSet();
        TimeFormatSet.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        requestData.content.format = format;
        TimeFormatSet.Response response = (TimeFormatSet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        // Success means a non-null response with non-null data. This method returns true or
        // throws, never false. The other setters that end in return true follow the same rule.
        return true;
    }

    // getServerAddress

    @Override
    public String getServerAddress(int timeout) throws BusinessException {
        GetSwitch request = new GetSwitch();
        GetSwitch.Response response = (GetSwitch.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null) {
            GetSwitch.ResponseData responseData = response.data;
            if (responseData != null) {
                // Returns the enable field of the GetSwitch response as it is. A null response or
                // null data raises BusinessException(9).
                return responseData.enable;
            }
        }

        throw new BusinessException(9);
    }

    // setDeviceTitle

    @Override
    public boolean setDeviceTitle(String deviceId, String channelId, String status, int timeout) throws BusinessException {
        MediaClolorModeSet request = new MediaClolorModeSet();
        MediaClolorModeSet.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        MediaClolorModeSet.RequestData.Content content = requestData.content;
        content.status = status;
        content.channelId = channelId;
        // Here only a null response counts as failure; response.data is not inspected.
        if ((MediaClolorModeSet.Response) SaasClient.getInstance().sendRequest(request, timeout) == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    // getWifiConfig

    @Override
    public WifiConfig getWifiConfig(String deviceId, int timeout) throws BusinessException {
        WifiInfos request = new WifiInfos();
        request.data.deviceId = deviceId;
        WifiInfos.Response response = (WifiInfos.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        // The converter receives the whole response, and only after both the response and its data
        // are known to be non-null.
        return SaasDataConverter.toWifiConfig(response);
    }

    // uploadRingtone

    @Override
    public boolean uploadRingtone(String deviceId, String chan, UploadRingRequest data, int timeout) throws BusinessException {
        AddSound request = new AddSound();
        AddSound.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        requestData.content.name = data.getName();
        request.data.content.type = data.getRingType();
        request.data.content.url = data.getUrl();
        // relateType is sent as the enum constant's name(), so renaming a constant changes the
        // value sent. getRelateType() must not return null.
        request.data.content.relateType = data.getRelateType().name();
        // TextUtils.isEmpty treats null and "" alike. sn, set to deviceId, and chan are added only
        // when a channel is given; otherwise both stay unset.
        if (!TextUtils.isEmpty(chan)) {
            AddSound.RequestData.Content content = request.data.content;
            content.sn = deviceId;
            content.chan = chan;
        }
        AddSound.Response response = (AddSound.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    // setDebugMode

    @Override
    public void setDebugMode(boolean shouldBeOpen, int timeout) throws BusinessException {
        SetSwitch request = new SetSwitch();
        // The flag is sent as a string: true sends "1" and false sends "0".
        request.data.enable = shouldBeOpen ? "1" : "0";
        SetSwitch.Response response = (SetSwitch.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
    }

    // getTimeSlicesByDevice

    @Override
    public List<TimeSlice> getTimeSlicesByDevice(String deviceId, String channlId, int timeout) throws BusinessException {
        ChnAlarmPlanGet request = new ChnAlarmPlanGet();
        ChnAlarmPlanGet.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        requestData.channelId = channlId;
        ChnAlarmPlanGet.Response response = (ChnAlarmPlanGet.Response) SaasClient.getInstance().sendRequest(request, timeout);

        if (response == null) {
            throw new BusinessException(9);
        }

        // As in getDevicesByGroup, only a null response is rejected before the converter runs.
        return SaasDataConverter.toChnAlarmTimeSlices(response);
    }

    // deleteDeviceFile

    @Override
    public boolean deleteDeviceFile(String deviceId, String type, int timeout) throws BusinessException {
        GetEventRemindSwitch request = new GetEventRemindSwitch();
        GetEventRemindSwitch.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        requestData.type = type;
        GetEventRemindSwitch.Response response = (GetEventRemindSwitch.Response) SaasClient.getInstance().sendRequest(request, timeout);

        if (response != null) {
            GetEventRemindSwitch.ResponseData responseData = response.data;
            if (responseData != null) {
                // Returns the enable flag of the GetEventRemindSwitch response. type is forwarded
                // unchanged.
                return responseData.enable;
            }
        }

        throw new BusinessException(9);
    }

    // getStartupAds

    @Override
    public List<StartUpAdvertiseInfo> getStartupAds(int timeout) throws BusinessException {
        StartUpAdvertGet request = new StartUpAdvertGet();
        StartUpAdvertGet.Response response = (StartUpAdvertGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        // As in getWifiConfig, the whole response is converted only after the response and its
        // data pass the null checks.
        return SaasDataConverter.toStartUpAdvertiseInfos(response);
    }

    // setDeviceSecret

    @Override
    public boolean setDeviceSecret(String deviceId, String userName, String oldPwd, String newPwd, int timeout) throws BusinessException {
        PasswordModify request = new PasswordModify();
        PasswordModify.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        requestData.username = userName;
        requestData.oldPassword = oldPwd;
        requestData.newPassword = newPwd;
        PasswordModify.Response response = (PasswordModify.Response) SaasClient.getInstance().sendRequest(request, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    // getDeviceAddress

    @Override
    public String getDeviceAddress(String deviceId, int timeout) throws BusinessException {
        DefenceDelayTimeGet request = new DefenceDelayTimeGet();
        request.data.deviceId = deviceId;
        DefenceDelayTimeGet.Response response = (DefenceDelayTimeGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null) {
            DefenceDelayTimeGet.ResponseData responseData = response.data;
            if (responseData != null) {
                // Returns the time field of the DefenceDelayTimeGet response.
                return responseData.time;
            }
        }

        throw new BusinessException(9);
    }

    // getSoundCameraConfig

    @Override
    public SoundCameraStatusInfo getSoundCameraConfig(String deviceId, String clientLocalTime, int timeout) throws BusinessException {
        StartSiren request = new StartSiren();
        StartSiren.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        requestData.clientLocalTime = clientLocalTime;
        StartSiren.Response response = (StartSiren.Response) SaasClient.getInstance().sendRequest(request, timeout);

        if (response == null) {
            throw new BusinessException(9);
        }

        SoundCameraStatusInfo result = new SoundCameraStatusInfo();
        result.setCountDownTime(response.data.time);
        // The server's time becomes the countdown. The clientLocalTime it returns is converted to
        // a timestamp with DateUtils.toTimestamp.
        result.setClientLocalTime(DateUtils.toTimestamp(response.data.clientLocalTime));
        return result;
    }

    // setRingEnabled

    @Override
    public boolean setRingEnabled(String deviceId, String channelId, boolean enable, int timeout) throws BusinessException {
        SetPushRemindSwitch request = new SetPushRemindSwitch();
        SetPushRemindSwitch.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        requestData.channelId = channelId;
        requestData.enable = enable;
        // As in setDeviceTitle, only a null response is rejected, and the data is not inspected.
        if ((SetPushRemindSwitch.Response) SaasClient.getInstance().sendRequest(request, timeout) == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    // getChannelLinkages

    @Override
    public List<LinkageInfo> getChannelLinkages(List<DHChannel> channels, int timeout) throws BusinessException {
        List<GetLinkageDevLimit.RequestData.DeviceListElement> deviceList = new ArrayList<>();
        // A null channel list is not an error. The request still goes out, with an empty
        // deviceList.
        if (channels != null) {
            for (DHChannel channel : channels) {
                GetLinkageDevLimit.RequestData.DeviceListElement deviceListElement = new GetLinkageDevLimit.RequestData.DeviceListElement();
                deviceListElement.deviceId = channel.getDeviceId();
                deviceListElement.channelId = channel.getChannelId();
                deviceList.add(deviceListElement);
            }
        }

        GetLinkageDevLimit request = new GetLinkageDevLimit();
        request.data.deviceList = deviceList;
        request.build();

        // sendRawRequest yields a plain TelberenResponse, so the body is parsed with Gson below
        // instead of being read from a typed Response.
        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, timeout);
        if (response == null || response.getBody() == null) {
            throw new BusinessException(9);
        }

        Gson gson = new Gson();
        // The body is decoded here rather than by SaasClient. It arrives wrapped in TransforMode,
        // and a missing data object is reported as BusinessException(9), not as an empty list.
        TransforMode<GetLinkageDevLimit.ResponseData> transforMode = gson.fromJson(response.getBody(), new TypeToken<TransforMode<GetLinkageDevLimit.ResponseData>>() {}.getType());
        if (transforMode.getData() == null) {
            throw new BusinessException(9);
        }

        List<LinkageInfo> result = new ArrayList<>();
        // Builds one LinkageInfo per limitList entry, in the order the server sent them. outLimit
        // becomes isExceed and count becomes num.
        for (GetLinkageDevLimit.ResponseData.LimitListElement element : transforMode.getData().limitList) {
            LinkageInfo info = new LinkageInfo();
            info.setLinkDeviceId(element.deviceId);
            info.setLinkChannelId(element.channelId);
            info.setIsExceed(element.outLimit);
            info.setNum(element.count);
            result.add(info);
        }
        return result;
    }

    // checkDeviceOwner

    @Override
    public boolean checkDeviceOwner(String deviceId, String sound, int timeout) throws BusinessException {
        AlarmSoundSet request = new AlarmSoundSet();
        AlarmSoundSet.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        requestData.content.sound = sound;
        AlarmSoundSet.Response response = (AlarmSoundSet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    // setDevicePassword

    @Override
    public boolean setDevicePassword(String deviceId, String channelId, String streamType, String resolution, int timeout) throws BusinessException {
        VideoResolutionConfig request = new VideoResolutionConfig();
        request.data.deviceId = deviceId;
        VideoResolutionConfig.RequestData.Content.ChannelsElement element = new VideoResolutionConfig.RequestData.Content.ChannelsElement();
        // Same precondition as getDeviceStatusCode: channelId must parse as an int. The element is
        // appended to the channels list already on the request, so the request carries this single
        // channel.
        element.channelId = Integer.valueOf(channelId);
        element.resolution = resolution;
        element.streamType = streamType;
        request.data.content.channels.add(element);
        VideoResolutionConfig.Response response = (VideoResolutionConfig.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    // isLoginValid

    @Override
    public boolean isLoginValid(int timeout) throws BusinessException {
        GetUserExperienceSwitch request = new GetUserExperienceSwitch();
        GetUserExperienceSwitch.Response response = (GetUserExperienceSwitch.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }

        // The match ignores case, so "on", "ON" and "On" all give true. Any other value, such as
        // "off", gives false.
        return response.data.enable.equalsIgnoreCase("on");
    }

    // getDeviceSnapshot

    @Override
    public String getDeviceSnapshot(String deviceId, String mode, int timeout) throws BusinessException {
        DefenceSceneModeSet request = new DefenceSceneModeSet();
        DefenceSceneModeSet.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        requestData.content.type = mode;
        DefenceSceneModeSet.Response response = (DefenceSceneModeSet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null) {
            DefenceSceneModeSet.ResponseData responseData = response.data;
            if (responseData != null) {
                // Returns the time field of the DefenceSceneModeSet response. mode is sent as
                // content.type.
                return responseData.time;
            }
        }

        throw new BusinessException(9);
    }

    // setDeviceTimezone

    @Override
    public boolean setDeviceTimezone(String deviceId, String ssid, String bssid, String link, String password, int timeout) throws BusinessException {
        WifiOperate request = new WifiOperate();
        WifiOperate.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        WifiOperate.RequestData.Content content = requestData.content;
        content.BSSID = bssid;
        content.SSID = ssid;
        content.link = link;
        content.password = password;
        // As in setDeviceTitle, only a null response is rejected. All four Wi-Fi fields are
        // forwarded unchanged.
        if ((WifiOperate.Response) SaasClient.getInstance().sendRequest(request, timeout) == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    // bindIotDevice

    @Override
    public IotBindModeInfo bindIotDevice(String deviceId, String productId, double lat, double lon, String salt, String password, String randomCode, int timeout, String reserved) throws BusinessException {
        BindIot request = new BindIot();
        BindIot.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        requestData.productId = productId;
        requestData.latitude = lat;
        requestData.longitude = lon;
        requestData.salt = salt;
        requestData.password = password;
        requestData.randomCode = randomCode;
        request.build();

        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, timeout);
        if (response == null || response.getBody() == null) {
            throw new BusinessException(9);
        }

        Gson gson = new Gson();
        // Uses the same envelope as getChannelLinkages: the body is a
        // TransforMode<IotBindModeInfo>, and its data object is returned directly.
        TransforMode<IotBindModeInfo> transforMode = gson.fromJson(response.getBody(), new TypeToken<TransforMode<IotBindModeInfo>>() {}.getType());
        if (transforMode.getData() == null) {
            throw new BusinessException(9);
        }

        return transforMode.getData();
    }

    // getDeviceActions

    @Override
    public GetDeviceActionInfo getDeviceActions(String productId, String deviceId, String apId, int timeout) throws BusinessException {
        GetDeviceAction request = new GetDeviceAction();
        GetDeviceAction.RequestData requestData = request.data;
        requestData.productId = productId;
        requestData.deviceId = deviceId;
        requestData.apId = apId;
        request.build();

        GetDeviceAction.Response response = (GetDeviceAction.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        Gson gson = new Gson();
        // The typed response.data is only checked for null. The returned object comes from parsing
        // the whole body again as TransforMode<GetDeviceActionInfo>.
        TransforMode<GetDeviceActionInfo> transforMode = gson.fromJson(response.getBody(), new TypeToken<TransforMode<GetDeviceActionInfo>>() {}.getType());
        if (transforMode.getData() == null) {
            throw new BusinessException(9);
        }

        return transforMode.getData();
    }

    // setDeviceStreamOption

    @Override
    public boolean setDeviceStreamOption(String deviceId, String chan, int index, String relatedTo, int timeout) throws BusinessException {
        BellMusicConfig request = new BellMusicConfig();
        BellMusicConfig.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        BellMusicConfig.RequestData.Content content = requestData.content;
        content.index = index;
        content.relateType = relatedTo;
        // Same rule as uploadRingtone: sn and chan are set only for a non-empty chan, and sn
        // repeats deviceId.
        if (!TextUtils.isEmpty(chan)) {
            BellMusicConfig.RequestData.Content channelContent = request.data.content;
            channelContent.sn = deviceId;
            channelContent.chan = chan;
        }
        BellMusicConfig.Response response = (BellMusicConfig.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    // getServerList

    @Override
    public List<ServerInfo> getServerList(int timeout) throws BusinessException {
        GetServerConfig request = new GetServerConfig();
        request.data.type = "";
        GetServerConfig.Response response = (GetServerConfig.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null) {
            GetServerConfig.ResponseData responseData = response.data;
            if (responseData != null) {
                // The converter runs only when both the response and its data are non-null; any
                // other case falls through to the exception.
                return SaasDataConverter.toServerInfos(responseData);
            }
        }

        throw new BusinessException(9);
    }
}
