package com.mm.android.saasmodule;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.TelberenResponse;
import com.telberen.client.api.ag.operate.DelApLinkages;
import com.telberen.client.api.ag.operate.GetApPlan;
import com.telberen.client.api.common.validcode.GetValidCode;
import com.telberen.client.api.device.doorbell.LinkageByBellIdGet;
import com.telberen.client.api.device.info.GetPushRemindSwitch;
import com.telberen.client.api.share.bluetooth.GenerateQRSharedInfo;
import com.telberen.client.api.strategy.storage.DeviceCloudCurrentStorageStrategyBatchGet;
import com.telberen.client.api.things.ap.GetApAlarmSound;
import com.telberen.client.api.things.ap.QueryApUpgradeInfo;
import com.telberen.client.api.things.ap.SetApAlarmSound;
import com.telberen.client.api.things.control.DeleteDevKeys;
import com.telberen.client.api.things.control.GetRemoteDeviceElectric;
import com.telberen.client.api.things.control.GetSecretKeyDetail;
import com.telberen.client.api.things.media.SecretKeyVerify;
import com.telberen.client.api.transfer.device.ChannelPlanQuery;
import com.telberen.client.api.transfer.device.LightTimeSet;
import com.telberen.client.api.transfer.device.ModeQuery;
import com.telberen.client.api.transfer.doorbell.BellMusicConfig;
import com.telberen.client.api.transfer.doorbell.CallVolumeSizeQuery;
import com.telberen.client.api.transfer.media.VideoDirectionGet;
import com.telberen.client.api.transfer.wifi.WifiCurrentInfoForRemoteDevice;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.CloudStorageInfo;
import com.mm.android.mobilecommon.entity.DeviceSharedJSON;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.entity.api.DelAutomation;
import com.mm.android.mobilecommon.entity.api.GetGoogleAuthCode;
import com.mm.android.mobilecommon.entity.api.GetProbReqPairStatus;
import com.mm.android.mobilecommon.entity.api.SetService;
import com.mm.android.mobilecommon.entity.api.UpdateSmartScene;
import com.mm.android.mobilecommon.entity.deviceadd.TransforMode;
import com.mm.android.mobilecommon.entity.inteligentscene.UpdateSmartSceneInfo;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.ModeQueryInfo;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each method fills a request bean, sends it through the shared SaasClient with the caller's
 * command type, and mostly turns a null response or null data into BusinessException(9).
 */
public class DeviceApiImpl implements DeviceApi {

    @Override
    public boolean deleteDeviceKeys(String deviceId, String type, String keyId, int cmdType) throws BusinessException {
        DeleteDevKeys bean = new DeleteDevKeys();
        bean.data.deviceId = deviceId;
        bean.data.type = type;
        bean.data.keyId = keyId;
        DeleteDevKeys.Response response = (DeleteDevKeys.Response) SaasClient.getInstance().sendRequest(bean, cmdType);
        if (response == null) {
            throw new BusinessException(9);
        }
        // Only a null response fails; the response data is not inspected.
        return true;
    }

    @Override
    public DeviceSharedJSON generateQrSharedInfo(String deviceId, String productId, String functions, int type) throws BusinessException {
        GenerateQRSharedInfo bean = new GenerateQRSharedInfo();
        bean.data.deviceId = deviceId;
        bean.data.productId = productId;
        bean.data.functions = functions;
        GenerateQRSharedInfo.Response objects = (GenerateQRSharedInfo.Response) SaasClient.getInstance().sendRequest(bean, type);
        if (objects != null) {
            GenerateQRSharedInfo.ResponseData result = objects.data;
            if (result != null) {
                // The anonymous TypeToken carries the target type DeviceSharedJSON into the
                // converter.
                return (DeviceSharedJSON) SaasDataConverter.convert(result, new TypeToken<DeviceSharedJSON>() {
                }.getType());
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean deleteApLinkages(String deviceId, String apId, List<LinkageInfo> list, int type) throws BusinessException {
        List<DelApLinkages.RequestData.LinkagesElement> mlist = new ArrayList<>();
        // list must be non-null; an empty list still sends a request, with no linkage elements.
        if (!list.isEmpty()) {
            for (LinkageInfo mLinkageInfo : list) {
                DelApLinkages.RequestData.LinkagesElement linkages = new DelApLinkages.RequestData.LinkagesElement();
                linkages.linkDeviceId = mLinkageInfo.getLinkDeviceId();
                linkages.linkChannelId = mLinkageInfo.getLinkChannelId();
                mlist.add(linkages);
            }
        }
        DelApLinkages bean = new DelApLinkages();
        bean.data.deviceId = deviceId;
        bean.data.apId = apId;
        bean.data.linkages = mlist;
        DelApLinkages.Response response = (DelApLinkages.Response) SaasClient.getInstance().sendRequest(bean, type);
        // Unlike most methods here, a null response yields false instead of throwing.
        return response != null;
    }

    @Override
    public void setAuth(String accessKey, String secretKey) {
        SaasClient.getInstance().setAuth(accessKey, secretKey);
    }


    @Override
    public VerifyEncryptInfo verifySecretKey(String deviceId, String secretKey, int cmdType) throws BusinessException {
        SecretKeyVerify bean = new SecretKeyVerify();
        bean.data.deviceId = deviceId;
        bean.data.secretKey = secretKey;
        SecretKeyVerify.Response objects = (SecretKeyVerify.Response) SaasClient.getInstance().sendRequest(bean, cmdType);
        // valid is read only after data is known to be non-null.
        if (objects == null || objects.data == null) {
            throw new BusinessException(9);
        }
        VerifyEncryptInfo info = new VerifyEncryptInfo();
        info.setValid(objects.data.valid);
        SecretKeyVerify.ResponseData result = objects.data;
        // the access token is only taken over for a valid key
        if (result.valid) {
            info.setAccessToken(result.accessToken);
        }
        return info;
    }


    @Override
    public List<TimeSlice> queryChannelPlan(String deviceId, String type, int cmdType) throws BusinessException {
        ChannelPlanQuery bean = new ChannelPlanQuery();
        bean.data.deviceId = deviceId;
        bean.data.content.type = type;
        // The serial number is the device id itself, and the channel list is fixed to the single
        // channel 0.
        bean.data.content.sn = deviceId;
        ArrayList<Integer> mList = new ArrayList<>();
        mList.add(0);
        bean.data.content.chans = mList;
        ChannelPlanQuery.Response objects = (ChannelPlanQuery.Response) SaasClient.getInstance().sendRequest(bean, cmdType);
        return SaasDataConverter.toChannelPlanTimeSlices(objects);
    }

    @Override
    public boolean updateSmartScene(UpdateSmartSceneInfo updateSmartSceneInfo, int cmdType) throws BusinessException {
        UpdateSmartScene bean = new UpdateSmartScene();
        // an id of 0 means the scene is new and goes out as empty data
        if (updateSmartSceneInfo.id == 0) {
            bean.emptydata.name = updateSmartSceneInfo.getName();
            bean.emptydata.picture = updateSmartSceneInfo.getPicture();
            // getActionList() must be non-null, because its entries are appended to the bean's own
            // list.
            bean.emptydata.actionList.addAll(updateSmartSceneInfo.getActionList());
            bean.emptydata.homeType = updateSmartSceneInfo.homeType;
        } else {
            bean.data.name = updateSmartSceneInfo.getName();
            bean.data.picture = updateSmartSceneInfo.getPicture();
            bean.data.actionList.addAll(updateSmartSceneInfo.getActionList());
            bean.data.id = updateSmartSceneInfo.getId();
        }
        // Both branches must finish filling their data before build(); the send follows it
        // directly.
        bean.build();
        UpdateSmartScene.Response response = (UpdateSmartScene.Response) SaasClient.getInstance().sendRequest(bean, cmdType);
        if (response != null) {
            UpdateSmartScene.ResponseData result = response.data;
            if (result != null) {
                return result.result;
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean deleteAutomation(long automationId, int type) throws BusinessException {
        DelAutomation bean = new DelAutomation();
        bean.data.automationId = automationId;
        bean.build();
        DelAutomation.Response response = (DelAutomation.Response) SaasClient.getInstance().sendRequest(bean, type);
        if (response != null) {
            DelAutomation.ResponseData result = response.data;
            if (result != null) {
                return result.result;
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public List<DeviceEletricInfo> getRemoteDeviceElectric(String deviceId, List<Integer> integerList, int cmdType) throws BusinessException {
        GetRemoteDeviceElectric bean = new GetRemoteDeviceElectric();
        bean.data.deviceId = deviceId;
        bean.data.channels = integerList;
        GetRemoteDeviceElectric.Response objects = (GetRemoteDeviceElectric.Response) SaasClient.getInstance().sendRequest(bean, cmdType);
        if (objects != null) {
            GetRemoteDeviceElectric.ResponseData result = objects.data;
            if (result != null) {
                return SaasDataConverter.toRemoteElectricInfoList(result);
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public String getApAlarmSound(String deviceId, int cmdType) throws BusinessException {
        GetApAlarmSound bean = new GetApAlarmSound();
        bean.data.deviceId = deviceId;
        GetApAlarmSound.Response objects = (GetApAlarmSound.Response) SaasClient.getInstance().sendRequest(bean, cmdType);
        if (objects != null) {
            GetApAlarmSound.ResponseData result = objects.data;
            if (result != null) {
                return result.sound;
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean getPushRemindSwitch(String deviceId, String channelId, int cmdType) throws BusinessException {
        GetPushRemindSwitch bean = new GetPushRemindSwitch();
        bean.data.deviceId = deviceId;
        bean.data.channelId = channelId;
        GetPushRemindSwitch.Response objects = (GetPushRemindSwitch.Response) SaasClient.getInstance().sendRequest(bean, cmdType);
        if (objects != null) {
            GetPushRemindSwitch.ResponseData result = objects.data;
            if (result != null) {
                return result.enable;
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public List<ModeQueryInfo> queryModes(String deviceId, String channel, List<String> modeList, int cmdType) throws BusinessException {
        ModeQuery bean = new ModeQuery();
        bean.data.deviceId = deviceId;
        bean.data.content.types = modeList;
        // With a null channel neither chan nor sn is set, so the request carries only deviceId and
        // the mode types.
        if (channel != null) {
            bean.data.content.chan = channel;
            bean.data.content.sn = deviceId;
        }
        ModeQuery.Response objects = (ModeQuery.Response) SaasClient.getInstance().sendRequest(bean, cmdType);
        if (objects == null) {
            throw new BusinessException(9);

        }
        List<ModeQueryInfo> mList = new ArrayList<>();
        List<ModeQuery.ResponseData.TypesElement> typesElementList = objects.data.types;
        // Each returned type element becomes one ModeQueryInfo, kept in the order the server sent
        // them.
        for (ModeQuery.ResponseData.TypesElement typesElement : typesElementList) {
            ModeQueryInfo info = new ModeQueryInfo();
            info.setType(typesElement.type);
            info.setMode(typesElement.mode);
            info.setModes(typesElement.modes);
            mList.add(info);
        }
        return mList;
    }

    @Override
    public GetProbReqPairStatus.ResponseData getProbReqPairStatus(String deviceId, int type) throws BusinessException {
        GetProbReqPairStatus bean = new GetProbReqPairStatus();
        bean.data.deviceId = deviceId;
        bean.build();
        // sendRawRequest returns the unparsed TelberenResponse, so both a null response and a null
        // body count as failure before any parsing.
        TelberenResponse objects = SaasClient.getInstance().sendRawRequest(bean, type);
        if (objects == null || objects.getBody() == null) {
            throw new BusinessException(9);
        }
        // The raw body is parsed here rather than by the client, and the anonymous TypeToken
        // subclass keeps the generic ResponseData type at run time so Gson can fill the
        // TransforMode wrapper.
        TransforMode<GetProbReqPairStatus.ResponseData> transforMode = new Gson().fromJson(objects.getBody(), new TypeToken<TransforMode<GetProbReqPairStatus.ResponseData>>() {
        }.getType());
        if (transforMode.getData() == null) {
            throw new BusinessException(9);
        }
        return transforMode.getData();
    }

    @Override
    public boolean setApAlarmSound(String deviceId, String sound, int cmdType) throws BusinessException {
        SetApAlarmSound bean = new SetApAlarmSound();
        bean.data.deviceId = deviceId;
        bean.data.sound = sound;
        SetApAlarmSound.Response objects = (SetApAlarmSound.Response) SaasClient.getInstance().sendRequest(bean, cmdType);
        // Data must be present for success, even though nothing in it is read.
        if (objects == null || objects.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public ApGuardPlanInfo getApPlan(String deviceId, String apId, int type) throws BusinessException {
        GetApPlan bean = new GetApPlan();
        bean.data.deviceId = deviceId;
        bean.data.apId = apId;
        GetApPlan.Response objects = (GetApPlan.Response) SaasClient.getInstance().sendRequest(bean, type);
        if (objects == null || objects.data == null) {
            throw new BusinessException(9);
        }
        ApGuardPlanInfo info = new ApGuardPlanInfo();
        List<TimeSlice> list = new ArrayList<>();
        // rules must be non-null; each rule becomes a TimeSlice of period, begin time and end
        // time.
        for (GetApPlan.ResponseData.RulesElement element : objects.data.rules) {
            list.add(new TimeSlice(element.period, element.beginTime, element.endTime));
        }
        info.setRules(list);
        info.setEnableDelay(objects.data.enableDelay);
        info.setDefenceAreaType(objects.data.defenceAreaType);
        return info;
    }

    @Override
    public UpgradeInfo queryApUpgradeInfo(String deviceId, String apId, int type) throws BusinessException {
        QueryApUpgradeInfo bean = new QueryApUpgradeInfo();
        bean.data.deviceId = deviceId;
        bean.data.apId = apId;
        QueryApUpgradeInfo.Response objects = (QueryApUpgradeInfo.Response) SaasClient.getInstance().sendRequest(bean, type);
        if (objects == null || objects.data == null) {
            throw new BusinessException(9);
        }
        UpgradeInfo info = new UpgradeInfo();
        info.setStatus(objects.data.apStatus);
        info.setCurrentVersion(objects.data.apVersion);
        info.setUpgradeVersion(objects.data.upgradeVersion);
        info.setUpgradeDescription(objects.data.upgradeDescription);
        info.setUpgradeUrl(objects.data.upgradeUrl);
        // The upgrade flag is set only when the current version orders strictly before the offered
        // one; an equal or later current version yields false.
        if (info.getCurrentVersion().compareTo(info.getUpgradeVersion()) >= 0) {
            info.setCanBeUpgrade(false);
        } else {
            info.setCanBeUpgrade(true);
        }
        return info;
    }


    @Override
    public GetGoogleAuthCode.ResponseData getGoogleAuthCode(String clientId, String redirectUrl, int cmdtype) throws BusinessException {
        GetGoogleAuthCode bean = new GetGoogleAuthCode();
        bean.data.clientId = clientId;
        bean.data.redirectUrl = redirectUrl;
        GetGoogleAuthCode.Response objects = (GetGoogleAuthCode.Response) SaasClient.getInstance().sendRequest(bean, cmdtype);
        if (objects == null || objects.data == null) {
            throw new BusinessException(9);
        }
        return objects.data;
    }


    /**
     * i is the command type and is passed straight to sendRequest.
     */
    @Override
    public int getCallVolumeSize(String deviceId, int i) throws BusinessException {
        CallVolumeSizeQuery bean = new CallVolumeSizeQuery();
        bean.data.deviceId = deviceId;
        CallVolumeSizeQuery.Response objects = (CallVolumeSizeQuery.Response) SaasClient.getInstance().sendRequest(bean, i);
        if (objects != null) {
            CallVolumeSizeQuery.ResponseData result = objects.data;
            if (result != null) {
                return result.percent;
            }
        }
        throw new BusinessException(9);
    }


    @Override
    public List<String> getLinkageDoorNamesByBellId(String bellId, int cmdType) throws BusinessException {
        LinkageByBellIdGet bean = new LinkageByBellIdGet();
        bean.data.bellId = bellId;
        LinkageByBellIdGet.Response objects = (LinkageByBellIdGet.Response) SaasClient.getInstance().sendRequest(bean, cmdType);
        if (objects == null || objects.data == null) {
            throw new BusinessException(9);
        }
        List<String> mList = new ArrayList<>();
        List<LinkageByBellIdGet.ResponseData.InfosElement> result = objects.data.infos;
        // A missing infos list gives an empty result rather than an exception.
        if (result != null) {
            for (final LinkageByBellIdGet.ResponseData.InfosElement item : result) {
                mList.add(item.doorName);
            }
        }
        return mList;
    }

    @Override
    public WifiStateInfo getWifiCurrentInfo(String deviceId, int channel, int cmdType) throws BusinessException {
        // The WiFi query always names exactly one channel, the one passed in.
        List<Integer> mList = new ArrayList<>();
        mList.add(channel);
        WifiCurrentInfoForRemoteDevice bean = new WifiCurrentInfoForRemoteDevice();
        bean.data.deviceId = deviceId;
        bean.data.content.channels = mList;
        WifiCurrentInfoForRemoteDevice.Response objects = (WifiCurrentInfoForRemoteDevice.Response) SaasClient.getInstance().sendRequest(bean, cmdType);
        if (objects != null) {
            WifiCurrentInfoForRemoteDevice.ResponseData result = objects.data;
            if (result != null) {
                return SaasDataConverter.toWifiStateInfo(result);
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public List<CloudStorageInfo> getCloudCurrentStorageStrategies(ChannelRequest mChannelRequest, int cmdType) throws BusinessException {
        DeviceCloudCurrentStorageStrategyBatchGet bean = new DeviceCloudCurrentStorageStrategyBatchGet();
        // One device-list element is added per channel, so an empty channel list sends a request
        // with an empty device list.
        for (ChannelRequest.ChannelBean devTypeItem : mChannelRequest.getChannels()) {
            DeviceCloudCurrentStorageStrategyBatchGet.RequestData.DeviceListElement element = new DeviceCloudCurrentStorageStrategyBatchGet.RequestData.DeviceListElement();
            element.deviceId = devTypeItem.getDeviceId();
            element.channelId = devTypeItem.getChannelId();
            bean.data.deviceList.add(element);
        }
        DeviceCloudCurrentStorageStrategyBatchGet.Response objects = (DeviceCloudCurrentStorageStrategyBatchGet.Response) SaasClient.getInstance().sendRequest(bean, cmdType);
        if (objects != null) {
            DeviceCloudCurrentStorageStrategyBatchGet.ResponseData result = objects.data;
            if (result != null) {
                return SaasDataConverter.toCloudStorageInfos(result);
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public SecretKeyInfo getSecretKeyDetail(String deviceId, String type, String keyId, int cmdType) throws BusinessException {
        GetSecretKeyDetail bean = new GetSecretKeyDetail();
        bean.data.deviceId = deviceId;
        bean.data.type = type;
        bean.data.keyId = keyId;
        GetSecretKeyDetail.Response objects = (GetSecretKeyDetail.Response) SaasClient.getInstance().sendRequest(bean, cmdType);
        if (objects == null) {
            throw new BusinessException(9);
        }
        // Only a null response fails here; the converter gets the whole response together with the
        // requested type and key id.
        return SaasDataConverter.toSecretKeyInfo(type, keyId, objects);
    }

    @Override
    public boolean setBellMusic(String deviceId, int index, String relateType, int cmdType) throws BusinessException {
        BellMusicConfig bean = new BellMusicConfig();
        bean.data.deviceId = deviceId;
        bean.data.content.index = index;
        bean.data.content.relateType = relateType;
        BellMusicConfig.Response objects = (BellMusicConfig.Response) SaasClient.getInstance().sendRequest(bean, cmdType);
        if (objects != null) {
            BellMusicConfig.ResponseData result = objects.data;
            if (result != null) {
                // Success only needs a data object; none of its fields are read.
                return true;
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean getValidCode(UniAccountUniversalInfo directOrPeople, int cmdType) throws BusinessException {
        GetValidCode bean = new GetValidCode();
        // The usage goes out as the enum constant's declared name via name().
        bean.data.type = directOrPeople.getAccountType().type;
        bean.data.account = directOrPeople.getAccount();
        bean.data.usage = directOrPeople.getUsage().name();
        bean.data.areaCode = directOrPeople.getAreaCode();
        GetValidCode.Response objects = (GetValidCode.Response) SaasClient.getInstance().sendRequest(bean, cmdType);
        // Success means only that a response arrived; its data is not read.
        if (objects == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setLightTime(String deviceId, int index, int cmdType) throws BusinessException {
        LightTimeSet bean = new LightTimeSet();
        bean.data.deviceId = deviceId;
        // The index is sent as its decimal text, so 3 becomes "3".
        bean.data.content.index = String.valueOf(index);
        LightTimeSet.Response objects = (LightTimeSet.Response) SaasClient.getInstance().sendRequest(bean, cmdType);
        // Success means only that a response arrived; its data is not read.
        if (objects == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public String getVideoDirection(String deviceId, String channelId, int cmdType) throws BusinessException {
        VideoDirectionGet bean = new VideoDirectionGet();
        bean.data.deviceId = deviceId;
        bean.data.channelId = channelId;
        VideoDirectionGet.Response objects = (VideoDirectionGet.Response) SaasClient.getInstance().sendRequest(bean, cmdType);
        if (objects != null) {
            VideoDirectionGet.ResponseData result = objects.data;
            if (result != null) {
                return result.direction;
            }
        }
        throw new BusinessException(9);
    }


    /**
     * 远程配置
     *
     * @param deviceId    设备id
     * @param productId   产品功能标识
     * @param service     产品服务
     * @param inputData   产品属性
     * @param requestType 请求类型
     * @return 是否成功
     * @throws BusinessException 异常
     */
    @Override
    public boolean setService(String deviceId, String productId, String service, HashMap inputData, int requestType) throws BusinessException {
        SetService bean = new SetService();
        bean.data.deviceId = deviceId;
        bean.data.productId = productId;
        bean.data.service = service;
        bean.data.inputData = inputData;

        // All data fields must be assigned before build(), which here runs right before the send.
        bean.build();
        // Only the presence of a raw body is checked; its content is not parsed, so any non-null
        // body returns true.
        TelberenResponse objects = SaasClient.getInstance().sendRawRequest(bean, requestType);
        if (objects == null || objects.getBody() == null) {
            throw new BusinessException(9);
        }
        return true;
    }
}
