package com.mm.android.saasmodule;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.TelberenResponse;
import com.telberen.client.api.advertisement.message.StartUpAdvertOperate;
import com.telberen.client.api.cloud.record.DeleteCondensedRecordsByRecordIds;
import com.telberen.client.api.cloud.record.GetCondensedRecordByToken;
import com.telberen.client.api.common.service.QueryClientUpgradeInfo;
import com.telberen.client.api.common.service.TabListGet;
import com.telberen.client.api.device.ability.AbilityEnableConfig;
import com.telberen.client.api.device.linkage.DeviceLinkageSet;
import com.telberen.client.api.device.linkage.DeviceLinkagesDel;
import com.telberen.client.api.device.manager.DeviceNameModify;
import com.telberen.client.api.device.manager.DeviceVersionGet;
import com.telberen.client.api.device.manager.UserDeviceInfoToBindGet;
import com.telberen.client.api.share.device.ShareDeviceDelete;
import com.telberen.client.api.things.control.QuerySiren;
import com.telberen.client.api.transfer.device.AlarmContinueTimeGet;
import com.telberen.client.api.transfer.device.BellSoundQuery;
import com.telberen.client.api.transfer.device.MediaClolorModeGet;
import com.telberen.client.api.transfer.device.RestartDevice;
import com.telberen.client.api.transfer.device.SearchLightWorkModeGet;
import com.telberen.client.api.transfer.device.SirenTimeSet;
import com.telberen.client.api.transfer.device.TimeFormatGet;
import com.telberen.client.api.transfer.device.WorkModeSet;
import com.telberen.client.api.transfer.upgrade.RemoteUpgradeExcute;
import com.telberen.client.api.user.push.SetUserExperienceSwitch;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.TabListInfo;
import com.mm.android.mobilecommon.entity.api.GetLinkageDev;
import com.mm.android.mobilecommon.entity.api.ModifyCollectMapName;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.TransforMode;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.entity.share.ShareInfo;
import com.mm.android.mobilecommon.entity.things.DevWorkModeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 设备操作实现类
 */

public class DeviceApiImpl implements DeviceApi {

    // 设置智能设备属性数据
    @Override
    public boolean setAbilityStatus(String deviceId, String channelId, AbilityStatusInfo statusInfo, int requestCode) throws BusinessException {
        // A null status info returns false before any request is built. It is the only false
        // result this method gives.
        if (statusInfo == null) {
            return false;
        }

        AbilityEnableConfig mRequestParams = new AbilityEnableConfig();
        mRequestParams.data.deviceId = deviceId;
        // An empty or null channelId sends the device-level map under device. Any other value
        // sends the channel array under channels. This method never fills both fields.
        if (TextUtils.isEmpty(channelId)) {
            List<AbilityEnableConfig.RequestData.DeviceElement> deviceElements = new ArrayList<>();
            HashMap<String, String> deviceMap = statusInfo.getDeviceMap();
            // A null device map still sends the request, with an empty device list.
            if (deviceMap != null) {
                for (String key : deviceMap.keySet()) {
                    AbilityEnableConfig.RequestData.DeviceElement deviceElement = new AbilityEnableConfig.RequestData.DeviceElement();
                    deviceElement.type = key;
                    deviceElement.enable = deviceMap.get(key);
                    deviceElements.add(deviceElement);
                }
            }
            mRequestParams.data.device = deviceElements;

        } else {
            List<AbilityEnableConfig.RequestData.ChannelsElement> channelsElements = new ArrayList<>();
            AbilityEnableConfig.RequestData.ChannelsElement channelsElement = new AbilityEnableConfig.RequestData.ChannelsElement();
            SparseArray<HashMap<String, String>> channelArray = statusInfo.getChannelArray();
            for (int i = 0; i < channelArray.size(); i++) {
                List<AbilityEnableConfig.RequestData.ChannelsElement.DetailElement> detailElementList = new ArrayList<>();
                HashMap<String, String> detailMap = channelArray.valueAt(i);
                for (String key : detailMap.keySet()) {
                    AbilityEnableConfig.RequestData.ChannelsElement.DetailElement detailElement = new AbilityEnableConfig.RequestData.ChannelsElement.DetailElement();
                    detailElement.type = key;
                    detailElement.enable = detailMap.get(key);
                    detailElementList.add(detailElement);
                }
                // keyAt gives the channel id as the SparseArray int key, and valueAt gives that
                // channel's type-to-enable map. For example, key 2 with {"a":"on"} becomes
                // channelId 2 with one detail of type "a" and enable "on".
                channelsElement.channelId = channelArray.keyAt(i);
                channelsElement.detail = detailElementList;
            }
            channelsElements.add(channelsElement);
            mRequestParams.data.channels = channelsElements;
        }
        // A null response or null data falls through to BusinessException(9). This method returns
        // false only for a null statusInfo and true otherwise.
        AbilityEnableConfig.Response mResponse = (AbilityEnableConfig.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        if (mResponse != null && mResponse.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 远程升级设备
    @Override
    public boolean activateDevice(String deviceId, String sn, String packageUrl, int requestCode) throws BusinessException {
        RemoteUpgradeExcute mRequestParams = new RemoteUpgradeExcute();
        mRequestParams.data.deviceId = deviceId;
        mRequestParams.data.content.sn = sn;
        mRequestParams.data.content.packageUrl = packageUrl;
        RemoteUpgradeExcute.Response mResponse = (RemoteUpgradeExcute.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        if (mResponse != null && mResponse.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 声光配置查询
    @Override
    public SoundCameraStatusInfo getSoundCameraStatus(String deviceId, String clientLocalTime, int requestCode) throws BusinessException {
        QuerySiren mRequestParams = new QuerySiren();
        mRequestParams.data.deviceId = deviceId;
        mRequestParams.data.clientLocalTime = clientLocalTime;
        QuerySiren.Response mResponse = (QuerySiren.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        if (mResponse != null) {
            SoundCameraStatusInfo statusInfo = new SoundCameraStatusInfo();
            // The device id comes from the argument, not from the response.
            statusInfo.setDeviceId(deviceId);
            statusInfo.setCountDownTime(mResponse.data.time);
            // The clientLocalTime from the response is parsed by DateUtils.parseTime, and the
            // countdown comes from data.time.
            statusInfo.setClientLocalTime(DateUtils.parseTime(mResponse.data.clientLocalTime));
            return statusInfo;
        }
        throw new BusinessException(9);
    }

    // 获取联动列表
    @Override
    public List<LinkageInfo> getLinkageList(String productId, String deviceId, int requestCode) throws BusinessException {
        GetLinkageDev mRequestParams = new GetLinkageDev();
        mRequestParams.data.deviceId = deviceId;
        mRequestParams.data.productId = productId;
        // Requests sent through sendRawRequest call build() first and read the TelberenResponse body
        // themselves. The typed sendRequest calls elsewhere in this class do not call it.
        mRequestParams.build();
        TelberenResponse mResponse = SaasClient.getInstance().sendRawRequest(mRequestParams, requestCode);
        if (mResponse != null && mResponse.getBody() != null) {
            // The anonymous TypeToken subclass keeps the generic ResponseData type at runtime, so
            // Gson can build the nested wrapper. With a plain class literal the generic data type
            // would be lost.
            TransforMode<GetLinkageDev.ResponseData> transforMode = new Gson().fromJson(mResponse.getBody(), new TypeToken<TransforMode<GetLinkageDev.ResponseData>>() {
            }.getType());
            // Null data falls through to the exception. An empty actionList returns an empty list
            // rather than throwing.
            if (transforMode.getData() != null) {
                List<LinkageInfo> linkageInfoList = new ArrayList<>();
                for (GetLinkageDev.ResponseData.ActionListElement actionListElement : transforMode.getData().actionList) {
                    LinkageInfo linkageInfo = new LinkageInfo();
                    linkageInfo.setLinkDeviceId(actionListElement.deviceId);
                    linkageInfo.setLinkChannelId(actionListElement.channelId);
                    linkageInfo.setHasPreset(actionListElement.hasPreset);
                    linkageInfo.setActionId(actionListElement.actionId);
                    linkageInfoList.add(linkageInfo);
                }
                return linkageInfoList;
            }
        }
        throw new BusinessException(9);
    }

    // 设置用户体验开关
    @Override
    public boolean setAutoUpdate(boolean enable, int requestCode) throws BusinessException {
        SetUserExperienceSwitch mRequestParams = new SetUserExperienceSwitch();
        // The flag is sent as the strings "on" and "off", not as a JSON boolean.
        mRequestParams.data.enable = enable ? "on" : "off";
        SetUserExperienceSwitch.Response mResponse = (SetUserExperienceSwitch.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        // Only a non-null response is needed for success here; data is not checked.
        if (mResponse != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 获取报警持续时间
    @Override
    public String getDeviceRegion(String deviceId, int requestCode) throws BusinessException {
        AlarmContinueTimeGet mRequestParams = new AlarmContinueTimeGet();
        mRequestParams.data.deviceId = deviceId;
        AlarmContinueTimeGet.Response mResponse = (AlarmContinueTimeGet.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        if (mResponse != null && mResponse.data != null) {
            // Returns the time field of AlarmContinueTimeGet as the raw string from the server.
            return mResponse.data.time;
        }
        throw new BusinessException(9);
    }

    // 设置设备通道名称
    @Override
    public boolean setDeviceOwnerFlag(String deviceId, String channelId, String ownerFlag, String requestId, int requestCode) throws BusinessException {
        DeviceNameModify mRequestParams = new DeviceNameModify();
        mRequestParams.data.deviceId = deviceId;
        // channelId is set only when non-empty. Otherwise the request carries the device id alone.
        if (!TextUtils.isEmpty(channelId)) {
            mRequestParams.data.channelId = channelId;
        }
        mRequestParams.data.name = ownerFlag;
        // requestId is passed through sendRequestWithId together with the request.
        DeviceNameModify.Response mResponse = (DeviceNameModify.Response) SaasClient.getInstance().sendRequestWithId(mRequestParams, requestId, requestCode);
        if (mResponse != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 获取app版本升级信息
    @Override
    public AppVersionInfo getAppVersion(int requestCode) throws BusinessException {
        QueryClientUpgradeInfo mRequestParams = new QueryClientUpgradeInfo();
        QueryClientUpgradeInfo.Response mResponse = (QueryClientUpgradeInfo.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        if (mResponse != null && mResponse.data != null) {
            // The response data is converted into AppVersionInfo by convertByJson, with the
            // TypeToken giving the target type.
            AppVersionInfo versionInfo = (AppVersionInfo) SaasDataConverter.convertByJson(mResponse.data, new TypeToken<AppVersionInfo>() {
            }.getType());
            return versionInfo;
        }
        throw new BusinessException(9);
    }

    // 删除录像
    @Override
    public boolean deleteRecords(List<RecordInfo> infos, int requestCode) throws BusinessException {
        DeleteCondensedRecordsByRecordIds mRequestParams = new DeleteCondensedRecordsByRecordIds();
        List<Long> recordIds = new ArrayList<>();
        // A null list sends an empty recordIds list rather than skipping the request.
        if (infos != null) {
            for (RecordInfo info : infos) {
                // Each id is turned into a Long in list order, one id per RecordInfo.
                recordIds.add(Long.valueOf(info.getId()));
            }
        }
        mRequestParams.data.recordIds = recordIds;
        DeleteCondensedRecordsByRecordIds.Response mResponse = (DeleteCondensedRecordsByRecordIds.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        if (mResponse != null && mResponse.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 设置警笛时长
    @Override
    public boolean setDevicePower(String deviceId, int count, int requestCode) throws BusinessException {
        SirenTimeSet mRequestParams = new SirenTimeSet();
        mRequestParams.data.deviceId = deviceId;
        // count is sent as its decimal string in the index field; for example, 3 is sent as "3".
        mRequestParams.data.content.index = String.valueOf(count);
        SirenTimeSet.Response mResponse = (SirenTimeSet.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        if (mResponse != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 获取首页页签配置
    @Override
    public TabListInfo getTabList(String[] languageExtList, int requestCode) throws BusinessException {
        // A null language list throws before any request. An empty array still sends an empty
        // tabNameList.
        if (languageExtList == null) {
            throw new BusinessException(9);
        }
        TabListGet mRequestParams = new TabListGet();
        List<TabListGet.RequestData.TabNameListElement> tabNameListElements = new ArrayList<>();
        for (String languageExt : languageExtList) {
            TabListGet.RequestData.TabNameListElement tabNameListElement = new TabListGet.RequestData.TabNameListElement();
            // Each language entry becomes one element's iconNameDefault, in array order.
            tabNameListElement.iconNameDefault = languageExt;
            tabNameListElements.add(tabNameListElement);
        }
        mRequestParams.data.tabNameList = tabNameListElements;

        TabListGet.Response mResponse = (TabListGet.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        if (mResponse != null && mResponse.data != null) {
            TabListInfo tabListInfo = (TabListInfo) SaasDataConverter.convertByJson(mResponse.data, new TypeToken<TabListInfo>() {
            }.getType());
            return tabListInfo;
        }
        throw new BusinessException(9);
    }

    // 多选删除联动
    @Override
    public boolean setLinkageList(String deviceId, String channelId, List<LinkageInfo> linkageInfos, int requestCode) throws BusinessException {
        List<DeviceLinkagesDel.RequestData.LinkagesElement> linkageList = new ArrayList<>();
        // The isEmpty check only skips the loop, so an empty list still sends a request with no
        // linkages. Only the link device and link channel ids are copied; actionId and hasPreset
        // are not sent.
        if (!linkageInfos.isEmpty()) {
            for (LinkageInfo linkageInfo : linkageInfos) {
                DeviceLinkagesDel.RequestData.LinkagesElement linkagesElement = new DeviceLinkagesDel.RequestData.LinkagesElement();
                linkagesElement.linkDeviceId = linkageInfo.getLinkDeviceId();
                linkagesElement.linkChannelId = linkageInfo.getLinkChannelId();
                linkageList.add(linkagesElement);
            }
        }
        DeviceLinkagesDel mRequestParams = new DeviceLinkagesDel();
        mRequestParams.data.deviceId = deviceId;
        mRequestParams.data.channelId = channelId;
        mRequestParams.data.linkages = linkageList;
        DeviceLinkagesDel.Response mResponse = (DeviceLinkagesDel.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        if (mResponse != null) {
            return true;
        }
        // Here a null response returns false instead of throwing. Callers must handle both false
        // and BusinessException.
        return false;
    }

    // 取消分享
    @Override
    public boolean shareDeviceList(String deviceId, String channelId, List<ShareInfo> shareInfos, int requestCode) throws BusinessException {
        ShareDeviceDelete mRequestParams = new ShareDeviceDelete();
        mRequestParams.data.deviceId = deviceId;
        if (!TextUtils.isEmpty(channelId)) {
            mRequestParams.data.channelId = channelId;
        }
        // For a null or empty list the shareInfos field is left unset rather than set to an empty
        // list.
        if (shareInfos != null && !shareInfos.isEmpty()) {
            List<ShareDeviceDelete.RequestData.ShareInfosElement> shareInfoList = new ArrayList<>();

            for (ShareInfo shareInfo : shareInfos) {
                ShareDeviceDelete.RequestData.ShareInfosElement shareInfosElement = new ShareDeviceDelete.RequestData.ShareInfosElement();
                shareInfosElement.account = shareInfo.getAccount();
                shareInfosElement.accountType = shareInfo.getAccountType();
                shareInfosElement.functions = shareInfo.getFunctions();
                shareInfoList.add(shareInfosElement);
            }
            mRequestParams.data.shareInfos = shareInfoList;
        }
        ShareDeviceDelete.Response mResponse = (ShareDeviceDelete.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        if (mResponse != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 添加联动
    @Override
    public boolean addLinkage(String deviceId, String channelId, LinkageInfo linkageInfo, int requestCode) throws BusinessException {
        DeviceLinkageSet mRequestParams = new DeviceLinkageSet();
        mRequestParams.data.deviceId = deviceId;
        mRequestParams.data.channelId = channelId;
        mRequestParams.data.linkDeviceId = linkageInfo.getLinkDeviceId();
        mRequestParams.data.linkChannelId = linkageInfo.getLinkChannelId();
        // hasPreset is sent as 1 for true and 0 for false.
        mRequestParams.data.hasPreset = linkageInfo.isHasPreset() ? 1 : 0;
        DeviceLinkageSet.Response mResponse = (DeviceLinkageSet.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        // A null response gives false, not an exception, and the response data is not checked.
        return mResponse != null;
    }

    // 获取最新升级信息
    @Override
    public UpgradeInfo getLatestUpgrade(String deviceId, int requestCode) throws BusinessException {
        DeviceVersionGet mRequestParams = new DeviceVersionGet();
        mRequestParams.data.deviceId = deviceId;
        DeviceVersionGet.Response mResponse = (DeviceVersionGet.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        if (mResponse != null && mResponse.data != null) {
            UpgradeInfo mUpgradeInfo = new UpgradeInfo();
            mUpgradeInfo.setCurrentVersion(mResponse.data.version);
            mUpgradeInfo.setCanBeUpgrade(mResponse.data.canBeUpgrade);
            // upgradeInfo is read only when canBeUpgrade is true. Otherwise the description, URL
            // and upgrade version are left unset on UpgradeInfo.
            if (mResponse.data.canBeUpgrade) {
                mUpgradeInfo.setUpgradeDescription(mResponse.data.upgradeInfo.description);
                mUpgradeInfo.setUpgradeUrl(mResponse.data.upgradeInfo.packageUrl);
                mUpgradeInfo.setUpgradeVersion(mResponse.data.upgradeInfo.version);
            }
            return mUpgradeInfo;
        }
        throw new BusinessException(9);
    }

    // 修改收藏地图名称
    @Override
    public boolean setDeviceSchedule(String deviceId, String productId, int mapId, String mapName, int requestCode) throws BusinessException {
        ModifyCollectMapName mRequestParams = new ModifyCollectMapName();
        mRequestParams.data.deviceId = deviceId;
        mRequestParams.data.productId = productId;
        mRequestParams.data.mapId = mapId;
        mRequestParams.data.mapName = mapName;
        mRequestParams.build();
        // Success only needs a non-null body. The body is not parsed.
        TelberenResponse mResponse = SaasClient.getInstance().sendRawRequest(mRequestParams, requestCode);
        if (mResponse != null && mResponse.getBody() != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 获取画面色彩模式
    @Override
    public String getDeviceIcon(String deviceId, String channelId, int requestCode) throws BusinessException {
        MediaClolorModeGet mRequestParams = new MediaClolorModeGet();
        mRequestParams.data.deviceId = deviceId;
        // channelId is placed inside content, while deviceId stays at the top of data.
        mRequestParams.data.content.channelId = channelId;

        MediaClolorModeGet.Response mResponse = (MediaClolorModeGet.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        if (mResponse != null && mResponse.data != null) {
            // Returns the status string from MediaClolorModeGet unchanged.
            return mResponse.data.status;
        }
        throw new BusinessException(9);
    }

    // 重启设备
    @Override
    public boolean clearDeviceCache(String deviceId, int requestCode) throws BusinessException {
        RestartDevice mRequestParams = new RestartDevice();
        mRequestParams.data.deviceId = deviceId;
        RestartDevice.Response mResponse = (RestartDevice.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        if (mResponse != null && mResponse.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 精简录像单个查询
    @Override
    public RecordInfo getRecord(String deviceId, String channelId, String progressiveVideoToken, int requestCode) throws BusinessException {
        GetCondensedRecordByToken mRequestParams = new GetCondensedRecordByToken();
        mRequestParams.data.deviceId = deviceId;
        mRequestParams.data.channelId = channelId;
        // The token passed in is sent in the alarmId field.
        mRequestParams.data.alarmId = progressiveVideoToken;
        GetCondensedRecordByToken.Response mResponse = (GetCondensedRecordByToken.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        if (mResponse != null && mResponse.data != null) {
            return SaasDataConverter.toCondensedRecordInfo(mResponse.data);
        }
        throw new BusinessException(9);
    }

    // 设置工作模式
    @Override
    public boolean setWorkModeDetail(String deviceId, String chan, String mode, DevWorkModeInfo.Detail detail, int requestCode) throws BusinessException {
        WorkModeSet mRequestParams = new WorkModeSet();
        mRequestParams.data.deviceId = deviceId;
        mRequestParams.data.content.chan = chan;
        // sn is given the device id, the same value as data.deviceId.
        mRequestParams.data.content.sn = deviceId;
        mRequestParams.data.content.mode = mode;
        // A null detail leaves content.detail as WorkModeSet creates it. The pirInterval value
        // goes into the field named pirInerval.
        if (detail != null) {
            mRequestParams.data.content.detail.resolution = detail.resolution;
            mRequestParams.data.content.detail.pirRecord = detail.pirRecord;
            mRequestParams.data.content.detail.pirInerval = detail.pirInterval;
            mRequestParams.data.content.detail.stayTime = detail.stayTime;
            mRequestParams.data.content.detail.wakeUpSens = detail.wakeUpSens;
        }

        WorkModeSet.Response mResponse = (WorkModeSet.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        if (mResponse != null && mResponse.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 获取时间格式
    @Override
    public String getDeviceModelName(String deviceId, int requestCode) throws BusinessException {
        TimeFormatGet mRequestParams = new TimeFormatGet();
        mRequestParams.data.deviceId = deviceId;
        TimeFormatGet.Response mResponse = (TimeFormatGet.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        if (mResponse != null && mResponse.data != null) {
            // Returns the format string from TimeFormatGet unchanged.
            return mResponse.data.format;
        }
        throw new BusinessException(9);
    }

    // 启动页广告操作上报
    @Override
    public boolean setGroupName(long advertisementId, String operation, int requestCode) throws BusinessException {
        StartUpAdvertOperate mRequestParams = new StartUpAdvertOperate();
        mRequestParams.data.advertisementId = advertisementId;
        mRequestParams.data.operation = operation;

        StartUpAdvertOperate.Response mResponse = (StartUpAdvertOperate.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        // Success only needs a non-null response; data is not checked.
        if (mResponse != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 获取灯状态属性(返回功能点集合)
    @Override
    public ResponseMapInfo getResponseMap(String deviceId, int requestCode) throws BusinessException {
        SearchLightWorkModeGet mRequestParams = new SearchLightWorkModeGet();
        mRequestParams.data.deviceId = deviceId;
        SearchLightWorkModeGet.Response mResponse = (SearchLightWorkModeGet.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        if (mResponse != null && mResponse.data != null) {
            // A non-null response with data is turned into a ResponseMapInfo by
            // toSearchLightResponseMap.
            return SaasDataConverter.toSearchLightResponseMap(mResponse.data);
        }
        throw new BusinessException(9);
    }

    // 获取待绑定设备信息
    @Override
    public DeviceAddInfo addDevice(String deviceId,
                                   String deviceCodeModel,
                                   String deviceModelName,
                                   String imeiCode,
                                   String ncCode,
                                   String deviceInitPassword,
                                   int requestCode) throws BusinessException {
        UserDeviceInfoToBindGet mRequestParams = new UserDeviceInfoToBindGet();
        mRequestParams.data.deviceId = deviceId;
        mRequestParams.data.deviceCodeModel = deviceCodeModel;
        mRequestParams.data.deviceModelName = deviceModelName;
        mRequestParams.data.imeiCode = imeiCode;
        mRequestParams.data.ncCode = ncCode;
        // deviceInitPassword goes in as the id argument of sendRequestWithId and is never placed
        // in the request data.
        UserDeviceInfoToBindGet.Response mResponse = (UserDeviceInfoToBindGet.Response) SaasClient.getInstance().sendRequestWithId(mRequestParams, deviceInitPassword, requestCode);

        // Only the response is checked for null. Its data is handed to toDeviceAddInfo as it is,
        // even when null.
        if (mResponse != null) {
            return SaasDataConverter.toDeviceAddInfo(mResponse.data);
        }
        throw new BusinessException(9);
    }

    // 获取门铃铃声配置
    @Override
    public RingstoneConfig getRingstoneConfig(String deviceId, String channelId, String mode, int requestCode) throws BusinessException {
        BellSoundQuery mRequestParams = new BellSoundQuery();
        mRequestParams.data.deviceId = deviceId;
        mRequestParams.data.content.relateType = mode;
        // sn and chan are set only for a non-empty channelId, and sn then takes the device id. The
        // relate type is sent in every case.
        if (!TextUtils.isEmpty(channelId)) {
            mRequestParams.data.content.sn = deviceId;
            mRequestParams.data.content.chan = channelId;
        }

        final BellSoundQuery.Response response = (BellSoundQuery.Response) SaasClient.getInstance().sendRequest(mRequestParams, requestCode);
        if (response != null && response.data != null) {
            // The data is converted into RingstoneConfig through convertByJson, with the TypeToken
            // naming the target type.
            return (RingstoneConfig) SaasDataConverter.convertByJson(response.data, new TypeToken<RingstoneConfig>() {
            }.getType());
        }
        throw new BusinessException(9);
    }

}
