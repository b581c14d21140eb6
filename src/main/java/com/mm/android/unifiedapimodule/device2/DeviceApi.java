package com.mm.android.unifiedapimodule.device2;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.telberen.client.api.transfer.doorbell.ThirdRingTypeQuery;
import com.mm.android.mobilecommon.base.BaseApi;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.AlarmLargeSwitchGetInfo;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.ClientLogFileInfo;
import com.mm.android.mobilecommon.entity.CloudSignUrlInfo;
import com.mm.android.mobilecommon.entity.CloudStorageInfo;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.DeviceLabelInfo;
import com.mm.android.mobilecommon.entity.DeviceShareCodeInfo;
import com.mm.android.mobilecommon.entity.DeviceSharedJSON;
import com.mm.android.mobilecommon.entity.GearInfo;
import com.mm.android.mobilecommon.entity.H5URLInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.NVMMode;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.SIMInfo;
import com.mm.android.mobilecommon.entity.SensitivityInfo;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.SignalStrengthInfo;
import com.mm.android.mobilecommon.entity.SirenDurationInfo;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.SummerTimeInfo;
import com.mm.android.mobilecommon.entity.TabListInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.UploadInfo;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.entity.WebUrlInfo;
import com.mm.android.mobilecommon.entity.advertise.AlertInfo;
import com.mm.android.mobilecommon.entity.advertise.StartUpAdvertiseInfo;
import com.mm.android.mobilecommon.entity.api.GetCollectMapList;
import com.mm.android.mobilecommon.entity.api.GetGoogleAuthCode;
import com.mm.android.mobilecommon.entity.api.GetIotAlarmMessageByRefIdList;
import com.mm.android.mobilecommon.entity.api.GetIotDeviceVersion;
import com.mm.android.mobilecommon.entity.api.GetMapFile;
import com.mm.android.mobilecommon.entity.api.GetModelInfo;
import com.mm.android.mobilecommon.entity.api.GetProbReqCloudStatus;
import com.mm.android.mobilecommon.entity.api.GetProbReqPairStatus;
import com.mm.android.mobilecommon.entity.api.OperateCurrentMap;
import com.mm.android.mobilecommon.entity.api.SetService;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHGroupDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.device.DeviceLog;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.mobilecommon.entity.deviceadd.DevCategoryInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DevProductInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceBindResult;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeSortInfo;
import com.mm.android.mobilecommon.entity.deviceadd.iot.IotBindModeInfo;
import com.mm.android.mobilecommon.entity.deviceadd.iot.IotCreateDebugDevice;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.AddAutomationRequestInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.AddSmartSceneInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.GetDeviceActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.GetDeviceTriggerInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.GetMixtureSenceInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.HomeSortInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.ModeAndAbilityInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SmartSceneGroupInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.UpdateSmartSceneInfo;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.entity.ring.UploadRingRequest;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.share.ShareFriendInfo;
import com.mm.android.mobilecommon.entity.share.ShareInfo;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.entity.things.DevHumanSensitivityInfo;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.DevWorkModeInfo;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.HoverAlarmInfo;
import com.mm.android.mobilecommon.entity.things.ModeQueryInfo;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.unifiedapimodule.entity.message.HumanAlarmStrategyInfo;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.os.Handler;

/**
 * Every method hands back its result as a return value, not through a callback, so the calling
 * thread waits until the call finishes. Failures reach the caller as BusinessException. Only
 * saveAccount, sendDeviceMessage, initServer, setLoginCredentials, setServiceAddress and setAuth
 * declare no exception.
 * Most methods end with an int parameter whose name differs from method to method. The compiler
 * checks only its type, so follow each signature's own order rather than a neighbour's.
 */
public interface DeviceApi extends BaseApi {
    boolean setSearchLightWorkMode(String deviceId, int channelId, int sessionId) throws BusinessException;

    /**
     * Shares its return type with queryIotAlarmById, but the two take different argument lists.
     * Switching between them means rebuilding the arguments, not only renaming the call.
     */
    GetIotAlarmMessageByRefIdList.Response queryIotAlarmMessages(String productId, String deviceId, List<String> messageTypes, String startTime, String endTime, int sessionId)
            throws BusinessException;

    /**
     * Returns a long rather than the boolean that most methods here return. addAutomation has the
     * same shape.
     */
    long addSmartScene(AddSmartSceneInfo addSmartSceneInfo, int sessionId) throws BusinessException;

    DevCategoryInfo getDevCategory(String order, int sessionId) throws BusinessException;

    boolean updateDeviceGroup(String deviceId, List<String> channelIds, int sessionId) throws BusinessException;

    List<TimeSlice> getTimeSlices(int type, String entityId, int sessionId) throws BusinessException;

    /**
     * getBatteryInfo and getPowerInfo have identical parameter lists and the same return type.
     * Calling one in place of the other compiles without warning. getBatteryLevel adds an int
     * before the last argument.
     */
    DeviceEletricInfo getBatteryInfo(String deviceId, int sessionId) throws BusinessException;

    boolean sortHomes(List<HomeSortInfo> homeSortInfos, int sessionId) throws BusinessException;

    ModeAndAbilityInfo getModeAbility(int sessionId) throws BusinessException;

    GetProbReqCloudStatus.ResponseData queryProbeCloudStatus(String deviceId, int sessionId) throws BusinessException;

    /**
     * getWifiState, getWifiStatus and getWifiInfo each return a single WifiStateInfo, while
     * getWifiStates returns a list. Choose by signature, since the return type alone does not tell
     * them apart.
     */
    WifiStateInfo getWifiState(String deviceId, int sessionId) throws BusinessException;

    AddApResult addAccessPoint(String deviceId, String apId, String apType, int sessionId) throws BusinessException;

    boolean setVideoDirection(String deviceId, String channelId, String volume, int sessionId) throws BusinessException;

    boolean removeDevice(String deviceId, int sessionId) throws BusinessException;

    /**
     * name and apType are adjacent Strings. Passing them in reverse order compiles without
     * error.
     */
    boolean modifyDeviceName(String deviceId, String name, String apType, boolean isEdit, String apId, int sessionId)
            throws BusinessException;

    DHDevice getDeviceFromServer(String deviceId, int sessionId) throws BusinessException;

    List<TimeSlice> getDeviceTimeSlices(String deviceId, String timePlanType, int sessionId) throws BusinessException;

    boolean setDevStayTime(String deviceId, int featureId, int sessionId) throws BusinessException;

    DeviceEletricInfo getBatteryLevel(String deviceId, int channelId, int sessionId) throws BusinessException;

    boolean uploadClientLog(ClientLogFileInfo.FunctionId id, String deviceId, String filePath, String beginTime, int sessionId) throws BusinessException;

    /**
     * Six Strings in a row, then a boolean and an int. Swapping two of the Strings compiles
     * without warning.
     */
    boolean configTimeZoneByWeek(String deviceId, String channelId, String areaId, String begin, String end, String localId, boolean auto, int sessionId)
            throws BusinessException;

    DevProductInfo getProductInfo(String deviceStorageVersion, String deviceStorageOS, int financeType, int catId, int sessionId) throws BusinessException;

    String fetchDeviceToken(String deviceId, String productId, String webVersion, int sessionId) throws BusinessException;

    DevWorkModeInfo getWorkMode(String deviceId, String channelId, int sessionId) throws BusinessException;

    boolean initDevice(String deviceId, String channelId, int sessionId) throws BusinessException;

    DeviceShareCodeInfo getDeviceShareCode(String sharedId, String deviceId, String productId, String functions, int sessionId) throws BusinessException;

    boolean getApEnable(String deviceId, String channelId, String userName, int sessionId) throws BusinessException;

    UpgradeInfo getRemoteDeviceVersion(String deviceId, int sessionId) throws BusinessException;

    boolean updateLinkage(String deviceId, String apId, LinkageInfo linkageInfo, int timeout) throws BusinessException;

    DeviceEletricInfo getPowerInfo(String deviceId, int timeout) throws BusinessException;

    boolean setDeviceSwitch(String deviceId, int channalId, boolean removeCloudStorage, String cloudStorageKey, boolean removeFreeCloudStorage, int timeout) throws BusinessException;

    /**
     * Three adjacent long parameters. Any order of the three compiles, so keep the positions
     * exact.
     */
    List<RecordInfo> queryRecordList(String deviceId, String channel, long startTime, long endTime, long recordId, int count, String recordType, int timeout)
            throws BusinessException;

    /**
     * HashMap is used here without type arguments, so the compiler checks neither key nor value
     * types of what is passed. The same holds for updateDeviceExtra, sendDeviceRequest and
     * sendDeviceConfig.
     */
    SetService.Response callSetService(String deviceId, String deviceType, String service, HashMap inputData, int timeout) throws BusinessException;

    boolean deleteLinkage(String deviceId, List<String> devices, int timeout) throws BusinessException;

    List<WifiStateInfo> getWifiStates(String deviceId, List<Integer> channels, int timeout) throws BusinessException;

    boolean renameDevice(String deviceId, String name, int timeout) throws BusinessException;

    boolean setDeviceAlias(String deviceId, String chanelId, String name, int timeout) throws BusinessException;

    /**
     * getUpgradeStatus, getUpgradeProgress and getUpgradeStatusByName all return UpgradeStatusInfo
     * with different parameter lists.
     */
    UpgradeStatusInfo getUpgradeStatus(String deviceId, String deviceName, int timeout) throws BusinessException;

    SensitivityInfo getMotionSensitivity(String deviceId, String channelId, String id, int timeout) throws BusinessException;

    String getDoorSensorState(String deviceId, String channelId, int timeout) throws BusinessException;

    NVMMode getNvmMode(String deviceId, int timeout) throws BusinessException;

    HumanAlarmStrategyInfo getHumanAlarmStrategy(String applicationId, String channelId, int timeout) throws BusinessException;

    boolean stopSiren(String applicationId, int timeout) throws BusinessException;

    /**
     * Eight adjacent String parameters. Argument order is checked only by position, not by type.
     */
    boolean saveDeviceConfig(String deviceType, String applicationId, String chn, String timeZone, String timuZoneCode, String compressedByte, String index, String version,
            int timeout) throws BusinessException;

    boolean modifyIotDeviceName(String deviceName, String shareArea, String shareRight, int timeout) throws BusinessException;

    boolean unbindUserDevice(String deviceId, String deleteCloudRecords, String deleteAutoRenewal, int timeout) throws BusinessException;

    /**
     * Returns void but can throw. A normal return is the only sign the call went through.
     */
    void executeProbeRequestPair(String deviceId, String type, String enable, List<String> sn, int timeout) throws BusinessException;

    int getDeviceCount(String applianceId, int timeout) throws BusinessException;

    boolean updateDeviceInfo(String productId, String applionceId, String wifiName, String wifiPassword, String parameter, String beginColors, String endColors, String edition,
            int timeout) throws BusinessException;

    AlertInfo getAlertInfo(String methodType, String data, int timeout) throws BusinessException;

    String getLocalRecordParam(String deviceId, String channelId, int timeout) throws BusinessException;

    boolean setDefenceDelayTime(String id, String value, int timeout) throws BusinessException;

    boolean deleteRecords(String deviceId, String channelId, List<RecordInfo> recordInfos, int timeout) throws BusinessException;

    List<SignalStrengthInfo> getSignalStrengths(String applianceId, List<String> sn, int timeout) throws BusinessException;

    boolean deleteRoom(long id, String productId, int timeout) throws BusinessException;

    boolean bindDeviceAccount(String deviceId, String channelId, String streamType, int timeout) throws BusinessException;

    /**
     * setTimeSlices and setDeviceTimeSlices both take an int second. setDeviceTimeSlices also
     * inserts a String before the list, so the two argument lists are not interchangeable.
     */
    boolean setTimeSlices(String deviceId, int channelId, List<TimeSlice> timeSlices, int timeout) throws BusinessException;

    boolean isDeviceShared(String deviceId, String logCloud, int timeout) throws BusinessException;

    String getDeviceSecret(String deviceId, int timeout) throws BusinessException;

    List<WebUrlInfo> getWebUrlInfos(int timeout) throws BusinessException;

    boolean controlPtz(String deviceId, int chan, String position, String zoom, int timeout) throws BusinessException;

    boolean setDeviceDistance(String deviceId, DHDevice.Distance distance, int timeout) throws BusinessException;

    CurWifiInfo getCurrentWifi(String deviceId, int timeout) throws BusinessException;

    /**
     * getDevicesByGroup takes the same (long, long, int, int) parameters and returns a different
     * list type. The two long arguments can be swapped without a compile error.
     */
    List<DHGroupDeviceLite> getGroupDevices(long groupId, long bindId, int limit, int timeout) throws BusinessException;

    DeviceIntroductionInfo getDeviceIntroduction(String language, String deviceModelName, String sn, int timeout) throws BusinessException;

    DHIot getIotFromServer(String deviceId, String productId, String groupControlFlg, int timeout) throws BusinessException;

    UploadInfo getUploadInfo(UploadInfo.UploadType uploadType, int number, int timeout) throws BusinessException;

    /**
     * Takes a boxed Long, so the signature admits null, unlike the primitive long taken by
     * setGroupName and deleteGroup.
     */
    SmartSceneGroupInfo getSceneGroup(Long groupControlId, int timeout) throws BusinessException;

    DHDevice.Distance getDeviceDistance(String deviceId, int timeout) throws BusinessException;

    boolean setDeviceRingVolume(String deviceId, int percent, int timeout) throws BusinessException;

    String getDeviceLocation(String deviceId, String accessoryId, int timeout) throws BusinessException;

    /**
     * Both list parameters are List<String>, so passing them in the wrong order compiles.
     */
    List<VasRight> getVasRights(List<String> sn, List<String> devName, int timeout) throws BusinessException;

    boolean setDeviceEnabled(String deviceId, String type, int value, int timeout) throws BusinessException;

    List<LinkageInfo> getLinkages(String deviceId, String channelId, int timeout) throws BusinessException;

    boolean setGroupOrder(int index, List<String> bellIds, int timeout) throws BusinessException;

    UpgradeStatusInfo getUpgradeProgress(String deviceId, int timeout) throws BusinessException;

    ThirdRingTypeQuery.ResponseData queryThirdRingType(String deviceId, String channelId, int timeout) throws BusinessException;

    boolean unbindDevice(String deviceId, String type, String chan, String gear, int timeout) throws BusinessException;

    boolean unshareDevice(String type, String account, String alertId, String state, int timeout) throws BusinessException;

    boolean setDeviceMute(String deviceId, int channelId, boolean alarmVoiceState, int timeout) throws BusinessException;

    boolean setDeviceVisible(String deviceId, String apId, String apName, boolean toDevice, int timeout) throws BusinessException;

    boolean setAbilityStatus(String deviceId, String channelId, AbilityStatusInfo statusInfo, int requestCode) throws BusinessException;

    boolean executeRemoteUpgrade(String deviceId, String sn, String packageUrl, int requestCode) throws BusinessException;

    SoundCameraStatusInfo getSoundCameraStatus(String deviceId, String clientLocalTime, int requestCode) throws BusinessException;

    List<LinkageInfo> getLinkageList(String productId, String deviceId, int requestCode) throws BusinessException;

    boolean setAccountStatus(boolean enable, int requestCode) throws BusinessException;

    String getAlarmContinueTime(String deviceId, int requestCode) throws BusinessException;

    boolean setDeviceOwnerFlag(String deviceId, String channelId, String ownerFlag, String requestId, int requestCode) throws BusinessException;

    AppVersionInfo getAppVersionInfo(int requestCode) throws BusinessException;

    boolean deleteRecordsByIds(List<RecordInfo> infos, int requestCode) throws BusinessException;

    boolean setDevicePower(String deviceId, int count, int requestCode) throws BusinessException;

    /**
     * The array is passed by reference. If the method keeps it, later changes made by the caller
     * are visible to it.
     */
    TabListInfo getTabListInfo(String[] languageExtList, int requestCode) throws BusinessException;

    boolean deleteDeviceLinkages(String deviceId, String channelId, List<LinkageInfo> linkageInfos, int requestCode) throws BusinessException;

    boolean deleteShareDevice(String deviceId, String channelId, List<ShareInfo> shareInfos, int requestCode) throws BusinessException;

    boolean addLinkage(String deviceId, String channelId, LinkageInfo linkageInfo, int requestCode) throws BusinessException;

    UpgradeInfo getLatestUpgrade(String deviceId, int requestCode) throws BusinessException;

    boolean renameCollectMap(String deviceId, String productId, int mapId, String mapName, int requestCode) throws BusinessException;

    String getDeviceIcon(String deviceId, String channelId, int requestCode) throws BusinessException;

    boolean clearDeviceCache(String deviceId, int requestCode) throws BusinessException;

    RecordInfo queryRecord(String deviceId, String channelId, String progressiveVideoToken, int requestCode) throws BusinessException;

    boolean setWorkModeDetail(String deviceId, String chan, String mode, DevWorkModeInfo.Detail detail, int requestCode) throws BusinessException;

    String getDeviceModelName(String deviceId, int requestCode) throws BusinessException;

    boolean setGroupName(long advertisementId, String operation, int requestCode) throws BusinessException;

    ResponseMapInfo getResponseMap(String deviceId, int requestCode) throws BusinessException;

    DeviceAddInfo queryDeviceInfo(String deviceId, String deviceCodeModel, String deviceModelName, String imeiCode, String ncCode, String deviceInitPassword, int requestCode)
            throws BusinessException;

    RingstoneConfig getRingstoneConfig(String deviceId, String channelId, String mode, int requestCode) throws BusinessException;

    DevHumanSensitivityInfo getHumanDetectSensitive(String deviceId, String channelId, int timeout) throws BusinessException;

    List<RelateChimeInfo> getRelatedChimes(String doorId, int timeout) throws BusinessException;

    List<String> getRecommendDeviceNames(String deviceModelName, String catalog, String language, int timeout) throws BusinessException;

    List<DHDevice> getDevicesByGroup(long groupId, long bindId, int limit, int timeout) throws BusinessException;

    int getChannelPirInterval(String deviceId, String channelId, int timeout) throws BusinessException;

    boolean setTimeFormat(String deviceId, String format, int timeout) throws BusinessException;

    String getServerAddress(int timeout) throws BusinessException;

    boolean setMediaColorMode(String deviceId, String channelId, String status, int timeout) throws BusinessException;

    WifiConfig getWifiConfig(String deviceId, int timeout) throws BusinessException;

    boolean uploadRingtone(String deviceId, String chan, UploadRingRequest data, int timeout) throws BusinessException;

    /**
     * Returns void and can throw, so failure is reported only by the exception.
     */
    void setDebugMode(boolean shouldBeOpen, int timeout) throws BusinessException;

    List<TimeSlice> getTimeSlicesByDevice(String deviceId, String channlId, int timeout) throws BusinessException;

    boolean getEventRemindSwitch(String deviceId, String type, int timeout) throws BusinessException;

    List<StartUpAdvertiseInfo> getStartupAds(int timeout) throws BusinessException;

    boolean setDeviceSecret(String deviceId, String userName, String oldPwd, String newPwd, int timeout) throws BusinessException;

    String getDefenceDelayTime(String deviceId, int timeout) throws BusinessException;

    SoundCameraStatusInfo startSiren(String deviceId, String clientLocalTime, int timeout) throws BusinessException;

    boolean setPushRemindSwitch(String deviceId, String channelId, boolean enable, int timeout) throws BusinessException;

    List<LinkageInfo> getChannelLinkages(List<DHChannel> channels, int timeout) throws BusinessException;

    boolean setAlarmSound(String deviceId, String sound, int timeout) throws BusinessException;

    boolean setDevicePassword(String deviceId, String channelId, String streamType, String resolution, int timeout) throws BusinessException;

    boolean getAccountStatus(int timeout) throws BusinessException;

    String setDefenceSceneMode(String deviceId, String mode, int timeout) throws BusinessException;

    boolean operateWifi(String deviceId, String ssid, String bssid, String link, String password, int timeout)
            throws BusinessException;

    /**
     * Two adjacent double parameters can be swapped without a compile error. This method ends with
     * a String after the int, unlike most here.
     */
    IotBindModeInfo bindIotDevice(String deviceId, String productId, double lat, double lon, String salt, String password, String randomCode, int timeout, String reserved)
            throws BusinessException;

    GetDeviceActionInfo getDeviceActions(String productId, String deviceId, String apId, int timeout) throws BusinessException;

    boolean setDeviceStreamOption(String deviceId, String chan, int index, String relatedTo, int timeout) throws BusinessException;

    List<ServerInfo> fetchServerList(int timeout) throws BusinessException;

    String getVideoDirection(String deviceId, String channelId, int cmdType) throws BusinessException;

    WifiStateInfo getWifiCurrentInfo(String deviceId, int channel, int cmdType) throws BusinessException;

    boolean getPushRemindSwitch(String deviceId, String channelId, int cmdType) throws BusinessException;

    boolean setDeviceData(String deviceId, String productId, String service, HashMap inputData, int requestType) throws BusinessException;

    boolean deleteDeviceKeys(String deviceId, String type, String keyId, int cmdType) throws BusinessException;

    boolean sendValidCode(UniAccountUniversalInfo directOrPeople, int cmdType) throws BusinessException;

    List<String> getLinkageDoorNamesByBellId(String bellId, int cmdType) throws BusinessException;

    SecretKeyInfo querySecretKey(String deviceId, String type, String keyId, int cmdType) throws BusinessException;

    /**
     * Same parameter types as startSiren but a different return type. A wrong call is
     * caught only where the result is assigned.
     */
    ApGuardPlanInfo getApPlan(String deviceId, String apId, int type) throws BusinessException;

    String getApAlarmSound(String deviceId, int cmdType) throws BusinessException;

    UpgradeInfo queryApUpgradeInfo(String deviceId, String apId, int type) throws BusinessException;

    boolean setApAlarmSound(String deviceId, String sound, int cmdType) throws BusinessException;

    boolean setLightTime(String deviceId, int index, int cmdType) throws BusinessException;

    GetGoogleAuthCode.ResponseData getGoogleAuthCode(String clientId, String redirectUrl, int cmdtype) throws BusinessException;

    boolean setBellMusic(String deviceId, int index, String relateType, int cmdType) throws BusinessException;

    boolean deleteApLinkages(String deviceId, String apId, List<LinkageInfo> list, int type) throws BusinessException;

    List<ModeQueryInfo> queryModes(String deviceId, String channel, List<String> modeList, int cmdType) throws BusinessException;

    List<DeviceEletricInfo> getRemoteDeviceElectric(String deviceId, List<Integer> integerList, int cmdType) throws BusinessException;

    boolean updateSmartScene(UpdateSmartSceneInfo updateSmartSceneInfo, int cmdType) throws BusinessException;

    List<CloudStorageInfo> getCloudCurrentStorageStrategies(ChannelRequest mChannelRequest, int cmdType) throws BusinessException;

    boolean deleteAutomation(long automationId, int type) throws BusinessException;

    VerifyEncryptInfo verifyEncrypt(String deviceId, String secretKey, int cmdType) throws BusinessException;

    GetProbReqPairStatus.ResponseData getProbReqPairStatus(String deviceId, int type) throws BusinessException;

    DeviceSharedJSON generateQrSharedInfo(String deviceId, String productId, String functions, int type) throws BusinessException;

    int getCallVolumeSize(String deviceId, int i) throws BusinessException;

    void saveAccount(String secret, String account);

    List<TimeSlice> queryChannelPlan(String deviceId, String type, int cmdType) throws BusinessException;

    void configPairAbility(String deviceId, String type, String enable, List<String> sn, int timeout) throws BusinessException;

    boolean operateCurrentMap(String deviceId, String productId, int collectMapId, int currentMapId, String mapName, List<OperateCurrentMap.RequestElement> currentFileList, int timeout)
            throws BusinessException;

    boolean setAlarmContinueTime(String deviceId, String time, int timeout) throws BusinessException;

    DHNetworkSignal getNetworkSignal(String deviceId, int timeout) throws BusinessException;

    boolean setTimeSliceList(String deviceId, String type, List<TimeSlice> list, int timeout) throws BusinessException;

    /**
     * getSoundCameraStatusList and getSoundCameraStatuses have identical parameter types and the
     * same return type, so the compiler cannot catch a mix-up between them.
     */
    SoundCameraStatusInfo getSoundCameraStatusList(String deviceId, String clientLocalTime, List<Integer> channels, String type, int timeout) throws BusinessException;

    GetIotDeviceVersion.Response getIotVersion(String productId, String deviceId, int timeout) throws BusinessException;

    boolean configureDevice(String deviceId, String apId, String apType, String apModel, String requestId, int timeout) throws BusinessException;

    /**
     * Both the argument map and the result hold Object values. Each value must be cast where it is
     * read, and a wrong cast fails only at run time with ClassCastException.
     */
    Map<String, Object> invokeDeviceService(String deviceId, String productId, String service, Map<String, Object> inputData, int timeout) throws BusinessException;

    boolean verifyApKeyPassword(String deviceId, String username, String password, int timeout) throws BusinessException;

    CloudSignUrlInfo getCloudSignUrl(String fileName, CloudSignUrlInfo.Method method, int timeout) throws BusinessException;

    GetDeviceTriggerInfo getDeviceTriggers(String productId, String deviceId, String apId, int timeout) throws BusinessException;

    /**
     * Six adjacent Strings before the final int.
     */
    boolean cancelUserDevice(String type, String account, String validCode, String deviceId, String firstOption, String secondOption, int timeout) throws BusinessException;

    List<DHDevice> getAllDevices(int timeout) throws BusinessException;

    List<String> getDeviceList(String deviceId, String type, int timeout) throws BusinessException;

    List<UnlockRecordInfo> queryUnlockRecords(String deviceId, long recordId, int count, int timezoneOffset, int timeout) throws BusinessException;

    List<DHDevice> getDevicesPage(long bindId, int limit, String type, String needApInfo, int timeout) throws BusinessException;

    boolean setTimeSliceByDevice(String deviceId, String channelId, List<TimeSlice> list, int timeout) throws BusinessException;

    boolean setDeviceEnabledFlag(String productId, String deviceId, String actionDeviceId, String actionChannelId, boolean enable, int timeout) throws BusinessException;

    SIMInfo getSimInfo(String deviceId, int timeout) throws BusinessException;

    /**
     * Six Strings, then a boolean and an int. Positions must match the signature because the types
     * do not.
     */
    boolean configTimeZoneByDay(String deviceId, String areaIndex, String timeZone, String beginSunTime, String endSunTime, String offset, boolean auto, int timeout)
            throws BusinessException;

    boolean setDeviceIntegration(String deviceId, String clientLocalTime, List<Integer> channels, String type, int timeout) throws BusinessException;

    boolean setSimInfo(String deviceId, SIMInfo sIMInfo, int timeout) throws BusinessException;

    boolean addSecretKey(String deviceId, String secretKey, String accessToken, int timeout) throws BusinessException;

    List<LinkageInfo> getLinkageItems(String deviceId, String apId, int timeout) throws BusinessException;

    ShareFriendInfo getShareFriend(String deviceId, int timeout) throws BusinessException;

    /**
     * Takes seven Strings and one int, returns void and declares no exception. Adjacent String
     * arguments can be swapped without a compile error, and the caller gets no signal of the
     * outcome.
     */
    void sendDeviceMessage(String deviceId, String callerId, String push, String host, String port, String sipCode, int defaultSipWmpPort, String networkMode);

    List<LinkageInfo> getAllLinkages(int timeout) throws BusinessException;

    boolean checkDeviceKey(String SN, String uuid, String digest, int timeout) throws BusinessException;

    DeviceShareCodeInfo getBleDeviceShareCode(String shareId, String SN, String deviceUuid, String type, int timeout) throws BusinessException;

    boolean setDeviceLimit(String SN, int value, int timeout) throws BusinessException;

    List<CallRecordInfo> queryCallRecords(String SN, long lastId, int count, int timezoneOffset, int timeout) throws BusinessException;

    boolean setDeviceIdle(String SN, String channelId, int sensitive, int timeout) throws BusinessException;

    int getDeviceMode(String SN, int timeout) throws BusinessException;

    /**
     * Unlike getDeviceMode just above, this declares no exception and returns nothing.
     */
    void initServer(String host, int port);

    void setServiceAddress(String address, int https);

    void setAuth(String accessKey, String secretKey);

    boolean checkAccount(UniAccountUniversalInfo info, int timeout) throws BusinessException;

    String fetchSecurityCode(UniAccountUniversalInfo info, int timeout) throws BusinessException;

    String getDeviceStatus(String deviceId, String channelId, int timeout) throws BusinessException;

    SoundCameraStatusInfo getSoundCameraStatuses(String SN, String clientLocalTime, List<Integer> channelIdList, String type, int timeout) throws BusinessException;

    List<CollectionPointInfo> getCollectionPoints(String SN, String panId, int timeout) throws BusinessException;

    boolean setApGuardPlan(String deviceId, String uuid, ApGuardPlanInfo apGuardPlanInfo, int timeout) throws BusinessException;

    String verifyValidCode(UniAccountUniversalInfo info, int timeout) throws BusinessException;

    DeviceShareInfo getDeviceShareInfo(String deviceId, String arg2, int timeout) throws BusinessException;

    /**
     * One of the few methods without a trailing int. getDeviceTypeSortByName adds two more
     * arguments and returns the same type.
     */
    DeviceTypeSortInfo getDeviceTypeSort(String modelName) throws BusinessException;

    DeviceTypeSortInfo getDeviceTypeSortByName(String modelName, String lang, int timeout) throws BusinessException;

    PIRAreaInfo getPirArea(String deviceId, int timeout) throws BusinessException;

    List<RingsInfo> getRings(String deviceId, String arg2, int timeout) throws BusinessException;

    List<DevKeyInfo> queryDevKeys(String deviceId, int timeout) throws BusinessException;

    GetCollectMapList.ResponseData getCollectMapList(String SN, String deviceUUID, List<String> deviceTypes, int timeout) throws BusinessException;

    GetIotAlarmMessageByRefIdList.Response queryIotAlarmById(String productId, String deviceId, String deviceType, String start, String end, int timeout)
            throws BusinessException;

    /**
     * Declares no exception and returns nothing, so a failed clear is not reported to the caller.
     */
    void setLoginCredentials(String uid, String sessionId);

    boolean setDeviceRegion(String doorId, List<String> bellIds, int timeout) throws BusinessException;

    /**
     * Takes both a String[] and a raw HashMap. Neither is type-checked beyond its outer type, and
     * the array is shared with the caller.
     */
    boolean sendDeviceRequest(String deviceId, String productId, String groupControlFlg, String[] synchro, HashMap properties, int timeout) throws BusinessException;

    AbilityStatusInfo getAbilityStatus(String deviceId, List<String> devices, Map<String, List<String>> channels, int timeout) throws BusinessException;

    boolean setDeviceFlag(String deviceId, String level, int try_flag, int timeout) throws BusinessException;

    /**
     * The int sits before the final String, the reverse of the usual trailing-int shape.
     */
    IotBindModeInfo bindIotDeviceMode(String deviceId, String productId, String currentBindFlow, int useType, String fileType) throws BusinessException;

    List<String> getSimContacts(String deviceId, int useType) throws BusinessException;

    int getApElectric(String deviceId, String accessoryId, int useType) throws BusinessException;

    List<CruiseConfig> getCruiseConfigs(String deviceId, String chanGuid, int useType) throws BusinessException;

    AlarmLargeSwitchGetInfo getAlarmSwitch(String deviceId, String channelId, String type, int useType) throws BusinessException;

    List<LinkageInfo> getChannelLinkageList(List<DHChannel> chanList, int useType) throws BusinessException;

    DeviceIntroductionInfo getIntroduction(String deviceModel, String introductionVersion) throws BusinessException;

    SirenDurationInfo getSirenDuration(String deviceId, int useType) throws BusinessException;

    /**
     * Seven String parameters follow the list. Only the list and the final int are protected by
     * their types.
     */
    boolean setDeviceSchedules(String productId, List<String> deviceIds, String url, String timeZoneIndex, String timeZone, String beginSunTime, String endSunTime, String scheduleType, int useType) throws BusinessException;

    String modifyChannelPicture(String deviceId, String channelId, String pictureData, String picType, int useType) throws BusinessException;

    MotionRegionInfo getMotionRegionInfo(String deviceId, String channelId, int useType) throws BusinessException;

    boolean setEventRemindSwitch(String deviceId, boolean enable, String type, int useType) throws BusinessException;

    boolean setDeviceOwnerName(String deviceId, String channelId, String name, int useType) throws BusinessException;

    boolean setRelateType(DHDevice.RelateType relateType, String deviceId, String chan, int index, int useType) throws BusinessException;

    String checkIntroductionInfos(String deviceModelName, String updateTime, String filePath, int useType) throws BusinessException;

    boolean setApEnable(String deviceId, String apId, String type, String enable, int useType) throws BusinessException;

    boolean setDeviceTimeout(String deviceId, String productId, String service, int useType) throws BusinessException;

    boolean setDeviceTimeSlices(String deviceId, int channelId, String type, List<TimeSlice> timeSlices, int useType) throws BusinessException;

    boolean configMode(String deviceId, String chan, String type, String mode, int useType) throws BusinessException;

    DeviceShareInfo getApSharedList(String deviceId, String apId, int useType) throws BusinessException;

    boolean setDefenceSceneModeInfo(String deviceId, String type, List<String> list, int useType) throws BusinessException;

    List<GearInfo> getGears(String deviceId, List<String> type, int useType) throws BusinessException;

    WifiStateInfo getWifiInfo(String deviceId, int useType) throws BusinessException;

    DeviceLabelInfo getDeviceLabel(String deviceId, int useType) throws BusinessException;

    boolean setGroupEnabled(long groupControlId, int useType) throws BusinessException;

    List<DHDeviceLite> getDeviceLites(long bindId, int limit, String type, String needApInfo, int useType) throws BusinessException;

    boolean checkCategoryInfo(String updateTime, String type, int useType) throws BusinessException;

    boolean cancelIot(String validCode, String deviceId, String deviceSN, String alarmType, String isEvent, int timeout) throws BusinessException;

    boolean setDeviceLevel(String deviceId, String channelId, int time, int timeout) throws BusinessException;

    /**
     * Nine String parameters in a row precede the final int. Any two can be swapped and the call
     * still compiles, so match the order exactly.
     */
    DeviceBindResult bindDevice(String ticket, String userToken, String deviceId, String deviceSerialNumber, String latitude, String longitude, String deviceName, String devicePassword, String deviceUser, int timeout)
            throws BusinessException;

    boolean deleteApDevice(String deviceId, String usage, int timeout) throws BusinessException;

    boolean setDeviceRecord(String deviceId, String channelId, boolean enable, String type, int timeout) throws BusinessException;

    boolean setDeviceScene(String deviceId, List<String> deviceIds, String sceneId, String params, String result, int timeout) throws BusinessException;

    boolean setDeviceProperties(String ticket, String userToken, String deviceId, String[] synchro, HashMap configMap, int timeout) throws BusinessException;

    boolean saveSecretKey(String ticket, SecretKeyInfo secretKeyInfo, int timeout) throws BusinessException;

    boolean switchAutomation(long ursl, boolean userToken, int timeout) throws BusinessException;

    /**
     * The result is keyed by int. SparseArray.get returns null for a missing key, so check the
     * list for null before iterating it.
     */
    SparseArray<List<TimeSlice>> getTimeSliceMap(String ticket, String channelId, int timeout) throws BusinessException;

    GetMixtureSenceInfo getMixedScene(int timeout) throws BusinessException;

    boolean setCruiseConfig(String ticket, String channelId, List<CruiseConfig> cruises, int timeout) throws BusinessException;

    List<ApKeyInfo> queryApKeyList(String ticket, String usage, int timeout) throws BusinessException;

    /**
     * A key left out of this SparseBooleanArray reads as false through get, just like a key stored
     * as false.
     */
    boolean setPirRadius(String deviceId, int radius, SparseBooleanArray shapedEnables, int timeout) throws BusinessException;

    String getDeviceVersion(int timeout) throws BusinessException;

    SummerTimeInfo getSummerTime(String deviceId, int timeout) throws BusinessException;

    GetModelInfo.Response getModelInfo(String deviceId, String deviceSN, int timeout) throws BusinessException;

    boolean deleteLinkageDevices(long ursl, int timeout) throws BusinessException;

    boolean executeUpgrade(String deviceId, String usage, int timeout) throws BusinessException;

    DeviceSharedJSON wrapDeviceSharedJson(String deviceId, String productId, String auths, int timeout) throws BusinessException;

    boolean updateDevicePassword(String deviceId, String authCode, String name, int timeout) throws BusinessException;

    boolean deleteCollectMap(String deviceId, String deviceSN, int index, int timeout) throws BusinessException;

    boolean setMotionDetectStall(String ticket, String channelId, int time, int timeout) throws BusinessException;

    /**
     * Eight adjacent String parameters after the list, then an int. A swapped argument compiles
     * silently.
     */
    boolean setDeviceStorage(String productId, List<String> deviceIds, String name, String ownerOnly, String range, String startTime, String overTime, String deviceKey, int timeout) throws BusinessException;

    boolean deleteSecretKey(String ticket, String userToken, int timeout) throws BusinessException;

    String saveCollectionPoint(String deviceId, String channelId, CollectionPointInfo info, int currentCollectionPointPreset, boolean isStoreCruiseMap, String mapId, int timeout) throws BusinessException;

    DeviceLog getDeviceLog(String sn, int requestId) throws BusinessException;

    H5URLInfo getH5UrlInfo(int requestId) throws BusinessException;

    boolean setDeviceBind(String pubnetDeviceId, String deviceId, int requestId) throws BusinessException;

    boolean setDeviceGroupList(String deviceId, String channelId, List<String> groups, int requestId) throws BusinessException;

    HoverAlarmInfo getHoverAlarm(String deviceId, int requestId) throws BusinessException;

    List<GetMapFile.Response.FileUrlResponseData> getMapFileUrls(String productId, String sn, List<String> refIds, int requestId) throws BusinessException;

    List<CityHelper.City> getAvailableAreas(String dir, String fileName, String version, int requestId) throws BusinessException;

    int getSoundVolume(String pubnetId, DHDevice.SoundVolumeType channelId, int requestId) throws BusinessException;

    ResponseMapInfo getResponseMapByName(String pubnetId, int requestId) throws BusinessException;

    long addAutomation(AddAutomationRequestInfo requestInfo, int requestId) throws BusinessException;

    /**
     * Returns untyped values like queryDeviceAttributes, so reads need casts that are checked only
     * at run time.
     */
    /** One property of a device (its ref), answered as {ref: value}; query is what the device is asked with. */
    Map<String, Object> getDeviceProperties(String deviceId, String productId, String property, Map<String, Object> query, int timeout) throws BusinessException;

    /** Writes the values (property ref to value) of a device, the named property among them. */
    boolean setDeviceProperties(String deviceId, String productId, String property, Map<String, Object> values, int timeout) throws BusinessException;

    Map<String, Object> getDeviceProperties(String pubnetId, String proId, List<String> propertyKeys, int requestId) throws BusinessException;

    boolean setDeviceEnabledList(String pubnetId, List<String> details, int requestId) throws BusinessException;

    UpgradeStatusInfo getUpgradeStatusByName(String pubnetId, String pubnetVerifyId, int requestId) throws BusinessException;

    /**
     * The first parameter is a long, the same type addAutomation returns. The condition and action
     * lists have distinct element types, so swapping them does not compile.
     */
    boolean updateAutomation(long id, String homeType, String szName, List<ConditionInfo> condition, List<ActionInfo> actionList, int requestId) throws BusinessException;

    /**
     * The elements are boxed Long. Unboxing a null element into a long throws
     * NullPointerException.
     */
    List<Long> getDeviceIdList(String pubnetId, int requestId) throws BusinessException;

    boolean setSoundVolume(String pubnetId, DHDevice.SoundVolumeType type, String value, int requestId) throws BusinessException;

    boolean setDeviceCode(String deviceId, String channelId, String oldName, String newName, int requestId) throws BusinessException;

    SummerTimeInfo getSummerTimeByName(String productId, String deviceId, String lan, int timeout) throws BusinessException;

    /**
     * SparseBooleanArray.get returns false for a key that was never put, so a missing entry and a
     * stored false read the same. Use indexOfKey when the difference matters.
     */
    SparseBooleanArray getDeviceBoolMap(String pubnetId, List<Integer> pubnetIds, int requestId) throws BusinessException;

    boolean setDeviceSwitchState(String pubnetId, int switchId, String state, int requestId) throws BusinessException;

    String getDeviceStatusText(String pubnetId, int requestId) throws BusinessException;

    boolean setTimeSliceFor(String pubnetId, String pubnetVerifyId, List<TimeSlice> slices, int requestId) throws BusinessException;

    List<DHIot> getIotDevices(long pageId, int limit, String type, int timeout) throws BusinessException;

    IotCreateDebugDevice createDebugDevice(String productId, String userId, int requestId) throws BusinessException;

    // Called by other modules.
    DHIot addIot(String deviceId, String productId, String flg, int timeout) throws BusinessException;
    Map<String, Object> callService(String deviceId, String productId, String service, HashMap<String, Object> inputData, int timeout) throws BusinessException;
    void controlIot(String deviceId, String productId, String flg, String[] synchro, HashMap<String, Integer> values, int timeout) throws BusinessException;
    void controlIotGroup(String deviceId, String productId, String flg, String[] synchro, HashMap<String, Integer> values, int timeout) throws BusinessException;
    boolean deleteSmartScene(long sceneId, int timeout) throws BusinessException;
    GetIotAlarmMessageByRefIdList.Response getAlarmMessages(String productId, String deviceId, List<String> refIds, String startTime, String endTime, int timeout) throws BusinessException;
    DeviceLabelInfo getDeviceLabelInfo(String deviceId, int timeout) throws BusinessException;
    List<DHDeviceLite> getDeviceLiteList(long pageId, int limit, String type, String needApInfo, int timeout) throws BusinessException;
    List<DHDevice> getGroupDeviceList(long groupId, long bindId, int limit, int timeout) throws BusinessException;
    List<DHGroupDeviceLite> getGroupDeviceLiteList(long groupId, long bindId, int limit, int timeout) throws BusinessException;
    List<DHIot> getIotLiteList(long pageId, int limit, String type, int timeout) throws BusinessException;
    GetMixtureSenceInfo getMixtureScenes(int timeout) throws BusinessException;
    ModeAndAbilityInfo getModeAndAbility(int timeout) throws BusinessException;
    Map<String, Object> getProperties(String deviceId, String productId, List<String> properties, int timeout) throws BusinessException;
    void getShareInfo(String deviceId, String channelId, Handler handler);
    HumanAlarmStrategyInfo queryHumanAlarmStrategy(String deviceId, String channelId, int timeout) throws BusinessException;
    boolean registerByCode(String type, String account, String password, String validCode, String country, String region, int timeout) throws BusinessException;
    boolean renameSmartScene(long sceneId, String sceneName, int timeout) throws BusinessException;
    boolean saveHomeSort(List<HomeSortInfo> homeSortList, int timeout) throws BusinessException;
    boolean saveSceneAction(String productId, String deviceId, String flg, String[] synchro, HashMap properties, int timeout) throws BusinessException;
    boolean saveSceneRule(long id, String homeType, String name, List<ConditionInfo> conditionList, List<ActionInfo> actionList, int timeout) throws BusinessException;
    boolean setDeviceEncryptPassword(String deviceId, String authCode, String name, int timeout) throws BusinessException;
    void setEntryHost(String address, int https);
    boolean setProperties(String deviceId, String productId, String flg, String[] synchro, HashMap<String, Object> properties, int timeout) throws BusinessException;
    SetService.Response setService(String deviceId, String productId, String service, HashMap<String, Object> inputData, int timeout) throws BusinessException;
    boolean setSmartSceneEnabled(long sceneId, boolean enable, int timeout) throws BusinessException;
    List<DHDevice> getDeviceList(long bindId, int limit, String type, String needApInfo, int timeout) throws BusinessException;
    GetIotDeviceVersion.Response getDeviceVersion(String productId, String deviceId, int timeout) throws BusinessException;
    boolean sendValidCode(String usage, String account, String areaCode, String appId, String type, int timeout) throws BusinessException;
    void controlPtz(String deviceId, String channelId, String operation, String duration, int timeout) throws BusinessException;
}
