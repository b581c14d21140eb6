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
    boolean verifyDeviceAccess(String name, int type, int i) throws BusinessException;

    /**
     * Shares its return type with queryIotAlarmById, but the two take different argument lists.
     * Switching between them means rebuilding the arguments, not only renaming the call.
     */
    GetIotAlarmMessageByRefIdList.Response queryIotAlarmMessages(String deviceId, String channelId, List<String> types, String token, String details, int enabled)
            throws BusinessException;

    /**
     * Returns a long rather than the boolean that most methods here return. addAutomation has the
     * same shape.
     */
    long addSmartScene(AddSmartSceneInfo scene, int tokenId) throws BusinessException;

    DevCategoryInfo getDevCategory(String deviceId, int tokenId) throws BusinessException;

    boolean updateDeviceGroup(String deviceId, List<String> types, int tokenId) throws BusinessException;

    List<TimeSlice> getTimeSlices(int type, String deviceId, int tokenId) throws BusinessException;

    /**
     * getBatteryInfo and getPowerInfo have identical parameter lists and the same return type.
     * Calling one in place of the other compiles without warning. getBatteryLevel adds an int
     * before the last argument.
     */
    DeviceEletricInfo getBatteryInfo(String deviceId, int tokenId) throws BusinessException;

    boolean sortHomes(List<HomeSortInfo> homes, int tokenId) throws BusinessException;

    ModeAndAbilityInfo getModeAbility(int tokenId) throws BusinessException;

    GetProbReqCloudStatus.ResponseData queryProbeCloudStatus(String deviceId, int tokenId) throws BusinessException;

    /**
     * getWifiState, getWifiStatus and getWifiInfo each return a single WifiStateInfo, while
     * getWifiStates returns a list. Choose by signature, since the return type alone does not tell
     * them apart.
     */
    WifiStateInfo getWifiState(String deviceId, int channelId) throws BusinessException;

    AddApResult addAccessPoint(String deviceId, String type, String data, int tokenId) throws BusinessException;

    boolean bindDeviceChannel(String deviceId, String name, String sceneType, int channelId) throws BusinessException;

    boolean removeDevice(String deviceId, int tokenId) throws BusinessException;

    /**
     * oldName and newName are adjacent Strings. Passing them in reverse order compiles without
     * error.
     */
    boolean modifyDeviceName(String deviceId, String oldName, String newName, boolean sharable, String oldType, int tokenId)
            throws BusinessException;

    DHDevice getDeviceFromServer(String deviceId, int tokenId) throws BusinessException;

    List<TimeSlice> getDeviceTimeSlices(String deviceId, String dateStamp, int showType) throws BusinessException;

    boolean enableDeviceFeature(String deviceId, int type, int enable) throws BusinessException;

    DeviceEletricInfo getBatteryLevel(String deviceId, int type, int tokenId) throws BusinessException;

    boolean uploadClientLog(ClientLogFileInfo.FunctionId functionId, String deviceId, String channelId, String logText, int tokenId) throws BusinessException;

    /**
     * Six Strings in a row, then a boolean and an int. Swapping two of the Strings compiles
     * without warning.
     */
    boolean updateDeviceProfile(String deviceId, String name, String region, String channelId, String version, String extra, boolean enabled, int tokenId)
            throws BusinessException;

    DevProductInfo getProductInfo(String deviceId, String mac, int type, int tokenId, int locked) throws BusinessException;

    String fetchDeviceToken(String deviceId, String channelId, String type, int tokenId) throws BusinessException;

    DevWorkModeInfo getWorkMode(String productId, String connectId, int tokenId) throws BusinessException;

    boolean confirmDeviceRelation(String deviceId, String mac, int tokenId) throws BusinessException;

    DeviceShareCodeInfo getDeviceShareCode(String deviceId, String channelId, String qrCode, String mac, int tokenId) throws BusinessException;

    boolean transferDeviceOwner(String deviceId, String channelId, String oldMac, int tokenId) throws BusinessException;

    UpgradeInfo getUpgradeInfo(String deviceId, int memoryId) throws BusinessException;

    boolean updateLinkage(String id, String others, LinkageInfo linkage, int tokenId) throws BusinessException;

    DeviceEletricInfo getPowerInfo(String deviceId, int tokenId) throws BusinessException;

    boolean setDeviceSwitch(String deviceId, int init, boolean comments, String shareId, boolean tags, int tokenId) throws BusinessException;

    /**
     * Three adjacent long parameters. Any order of the three compiles, so keep the positions
     * exact.
     */
    List<RecordInfo> queryRecordList(String deviceId, String connectId, long value, long streamId, long strategy, int remainInChineseVillageInChina, String apiKey, int tokenId)
            throws BusinessException;

    /**
     * HashMap is used here without type arguments, so the compiler checks neither key nor value
     * types of what is passed. The same holds for updateDeviceExtra, sendDeviceRequest and
     * sendDeviceConfig.
     */
    SetService.Response callSetService(String deviceId, String mac, String model, HashMap region, int time) throws BusinessException;

    boolean removeDeviceGroup(String deviceId, List<String> username, int tokenId) throws BusinessException;

    List<WifiStateInfo> getWifiStates(String deviceId, List<Integer> username, int tokenId) throws BusinessException;

    boolean renameDevice(String deviceId, String channelId, int tokenId) throws BusinessException;

    boolean setDeviceAlias(String deviceId, String mac, String channelId, int tokenId) throws BusinessException;

    /**
     * getUpgradeStatus, getUpgradeProgress and getUpgradeStatusByName all return UpgradeStatusInfo
     * with different parameter lists.
     */
    UpgradeStatusInfo getUpgradeStatus(String deviceId, String newPassword, int oldPassword) throws BusinessException;

    SensitivityInfo getMotionSensitivity(String deviceId, String step, String path, int tokenId) throws BusinessException;

    String getDeviceNote(String deviceId, String name, int tokenId) throws BusinessException;

    NVMMode getNvmMode(String deviceId, int tokenId) throws BusinessException;

    HumanAlarmStrategyInfo getHumanAlarmStrategy(String deviceId, String channelId, int rawPassword) throws BusinessException;

    boolean isDeviceActive(String deviceId, int tokenId) throws BusinessException;

    /**
     * Eight adjacent String parameters. Argument order is checked only by position, not by type.
     */
    boolean saveDeviceConfig(String deviceId, String code, String connectId, String channelId, String name, String mac, String connectType, String shareType,
            int tokenId) throws BusinessException;

    boolean deleteDeviceShare(String deviceId, String name, String shareId, int time) throws BusinessException;

    boolean resetDeviceSetting(String deviceId, String channelId, String type, int time) throws BusinessException;

    /**
     * Returns void but can throw. A normal return is the only sign the call went through.
     */
    void pushDeviceCommand(String type, String shareId, String name, List<String> entryData, int num) throws BusinessException;

    int getDeviceCount(String deviceId, int tokenId) throws BusinessException;

    boolean updateDeviceInfo(String deviceId, String type, String mobile, String shareId, String password, String channelId, String version, String position,
            int tokenId) throws BusinessException;

    AlertInfo getAlertInfo(String deviceId, String deviceType, int tokenId) throws BusinessException;

    String getDeviceCover(String deviceId, String channelId, int loadType) throws BusinessException;

    boolean setDeviceLock(String deviceId, String deviceType, int memoryId) throws BusinessException;

    boolean deleteRecords(String deviceId, String channelId, List<RecordInfo> username, int tokenId) throws BusinessException;

    List<SignalStrengthInfo> getSignalStrengths(String deviceId, List<String> username, int tokenId) throws BusinessException;

    boolean deleteRoom(long pwd, String devId, int version) throws BusinessException;

    boolean bindDeviceAccount(String deviceId, String clonePath, String site, int tokenId) throws BusinessException;

    /**
     * setTimeSlices and setDeviceTimeSlices both take an int second. setDeviceTimeSlices also
     * inserts a String before the list, so the two argument lists are not interchangeable.
     */
    boolean setTimeSlices(String deviceId, int day, List<TimeSlice> data, int tokenId) throws BusinessException;

    boolean isDeviceShared(String deviceId, String name, int tokenId) throws BusinessException;

    String getDeviceSecret(String deviceId, int tokenId) throws BusinessException;

    List<WebUrlInfo> getWebUrlInfos(int tokenId) throws BusinessException;

    boolean controlPtz(String deviceId, int channelId, String something, String configStringId, int destType) throws BusinessException;

    boolean setDeviceDistance(String deviceId, DHDevice.Distance distance, int tokenId) throws BusinessException;

    CurWifiInfo getCurrentWifi(String deviceId, int tokenId) throws BusinessException;

    /**
     * getDevicesByGroup takes the same (long, long, int, int) parameters and returns a different
     * list type. The two long arguments can be swapped without a compile error.
     */
    List<DHGroupDeviceLite> getGroupDevices(long channelId, long deviceId, int mac, int subscribe) throws BusinessException;

    DeviceIntroductionInfo getDeviceIntroduction(String deviceId, String channelId, String subscribe, int mac) throws BusinessException;

    DHIot getIotFromServer(String deviceId, String igkName, String insName, int openDialog) throws BusinessException;

    UploadInfo getUploadInfo(UploadInfo.UploadType channelId, int deviceId, int fileName) throws BusinessException;

    /**
     * Takes a boxed Long, so the signature admits null, unlike the primitive long taken by
     * setGroupName and deleteGroup.
     */
    SmartSceneGroupInfo getSceneGroup(Long deviceId, int tokenId) throws BusinessException;

    DHDevice.Distance getDeviceDistance(String deviceId, int tokenId) throws BusinessException;

    boolean setDeviceRingVolume(String deviceId, int oldPassword, int oldToken) throws BusinessException;

    String getDeviceLocation(String deviceId, String mac, int tokenId) throws BusinessException;

    /**
     * Both list parameters are List<String>, so passing them in the wrong order compiles.
     */
    List<VasRight> getVasRights(List<String> machine, List<String> subscribe, int tokenId) throws BusinessException;

    boolean setDeviceEnabled(String deviceId, String connectId, int isLatest, int tokenId) throws BusinessException;

    List<LinkageInfo> getLinkages(String deviceId, String name, int tokenId) throws BusinessException;

    boolean setGroupOrder(int deviceId, List<String> groupTypeIds, int fileName) throws BusinessException;

    UpgradeStatusInfo getUpgradeProgress(String type, int dartMagic) throws BusinessException;

    ThirdRingTypeQuery.ResponseData queryThirdRingType(String genericType, String subType, int subscribe) throws BusinessException;

    boolean unbindDevice(String version, String devId, String deviceId, String mac, int tokenId) throws BusinessException;

    boolean unshareDevice(String deviceId, String readOnly, String name, String shareId, int tokenId) throws BusinessException;

    boolean setDeviceMute(String deviceId, int channelId, boolean insName, int analysis) throws BusinessException;

    boolean setDeviceVisible(String deviceId, String subscribe, String accessToken, boolean mqttConfig, int bicubic) throws BusinessException;

    boolean setAbilityStatus(String secret, String deviceId, AbilityStatusInfo secretType, int key) throws BusinessException;

    boolean activateDevice(String ftlObject, String mac, String something, int key) throws BusinessException;

    SoundCameraStatusInfo getSoundCameraStatus(String password, String channelId, int subscribeType) throws BusinessException;

    List<LinkageInfo> getLinkageList(String deviceId, String pWifi, int intermediate) throws BusinessException;

    boolean setAccountStatus(boolean version, int loadType) throws BusinessException;

    String getDeviceRegion(String deviceId, int channelId) throws BusinessException;

    boolean setDeviceOwnerFlag(String deviceId, String channelId, String password, String mac, int tokenId) throws BusinessException;

    AppVersionInfo getAppVersionInfo(int tag) throws BusinessException;

    boolean processRecords(List<RecordInfo> pWifi, int tag) throws BusinessException;

    boolean setDevicePower(String deviceId, int count, int tag) throws BusinessException;

    /**
     * The array is passed by reference. If the method keeps it, later changes made by the caller
     * are visible to it.
     */
    TabListInfo getTabListInfo(String[] deviceId, int user) throws BusinessException;

    boolean setLinkageList(String deviceId, String connectId, List<LinkageInfo> type, int user) throws BusinessException;

    boolean shareDeviceList(String deviceId, String shareId, List<ShareInfo> list, int tag) throws BusinessException;

    boolean addLinkage(String directoryId, String deviceId, LinkageInfo type, int tag) throws BusinessException;

    UpgradeInfo getLatestUpgrade(String type, int tag) throws BusinessException;

    boolean renameCollectMap(String deviceId, String machine, int type, String map, int tag) throws BusinessException;

    String getDeviceIcon(String connectId, String path, int tag) throws BusinessException;

    boolean clearDeviceCache(String deviceId, int tag) throws BusinessException;

    RecordInfo queryRecord(String deviceId, String connectId, String dateStamp, int tag) throws BusinessException;

    boolean setWorkModeDetail(String deviceId, String tag, String connectId, DevWorkModeInfo.Detail detail, int direction) throws BusinessException;

    String getDeviceModelName(String deviceId, int tag) throws BusinessException;

    boolean setGroupName(long iotData, String targetId, int tag) throws BusinessException;

    ResponseMapInfo getResponseMap(String tag, int suffix) throws BusinessException;

    DeviceAddInfo queryDeviceInfo(String devcode, String codeAsc, String username, String smartHome, String language, String mobileNetworkId, int phone)
            throws BusinessException;

    RingstoneConfig getRingstoneConfig(String deviceId, String connectId, String startNew, int tag) throws BusinessException;

    DevHumanSensitivityInfo getHumanDetectSensitive(String deviceId, String shareId, int tag) throws BusinessException;

    List<RelateChimeInfo> getRelatedChimes(String phone, int tag) throws BusinessException;

    List<String> getRecommendDeviceNames(String deviceId, String giSafeCoors, String region, int tag) throws BusinessException;

    List<DHDevice> getDevicesByGroup(long id, long deviceId, int smartHome, int timestampType) throws BusinessException;

    int getDeviceStatusCode(String novel, String name, int startNew) throws BusinessException;

    boolean checkDeviceReady(String deviceId, String channelId, int tag) throws BusinessException;

    String getServerAddress(int channelId) throws BusinessException;

    boolean setDeviceTitle(String deviceId, String mobilePathWithSlash, String title, int key) throws BusinessException;

    WifiConfig getWifiConfig(String region, int channel) throws BusinessException;

    boolean uploadRingtone(String device, String channelId, UploadRingRequest tag, int language) throws BusinessException;

    /**
     * Returns void and can throw, so failure is reported only by the exception.
     */
    void setDebugMode(boolean map, int city) throws BusinessException;

    List<TimeSlice> getTimeSlicesByDevice(String deviceId, String version, int timestamp) throws BusinessException;

    boolean deleteDeviceFile(String deviceId, String iconName, int tag) throws BusinessException;

    List<StartUpAdvertiseInfo> getStartupAds(int map) throws BusinessException;

    boolean setDeviceSecret(String deviceId, String father, String registerName, String lang, int none) throws BusinessException;

    String getDeviceAddress(String deviceName, int deviceMemory) throws BusinessException;

    SoundCameraStatusInfo getSoundCameraConfig(String driverCode, String accessToken, int phone) throws BusinessException;

    boolean setRingEnabled(String deviceId, String region, boolean startNew, int tag) throws BusinessException;

    List<LinkageInfo> getChannelLinkages(List<DHChannel> shortName, int tag) throws BusinessException;

    boolean checkDeviceOwner(String devcode, String codeAsc, int phone) throws BusinessException;

    boolean setDevicePassword(String phone, String prevToken, String token, String callback, int discovery) throws BusinessException;

    boolean getAccountStatus(int discovery) throws BusinessException;

    String getDeviceSnapshot(String reservedLangs, String value, int discovery) throws BusinessException;

    boolean setDeviceTimezone(String devcode, String timeZoneInfo, String timeZoneIdString, String timeZone, String optLanguageTag, int escapeString)
            throws BusinessException;

    /**
     * Two adjacent double parameters can be swapped without a compile error. This method ends with
     * a String after the int, unlike most here.
     */
    IotBindModeInfo bindIotDevice(String phone, String connectId, double regionId, double macAddress, String dpn, String pn, String shareId, int mac, String rssi)
            throws BusinessException;

    GetDeviceActionInfo getDeviceActions(String deviceId, String channelId, String connectId, int category) throws BusinessException;

    boolean setDeviceStreamOption(String deviceId, String connectId, int streamType, String connectType, int quality) throws BusinessException;

    List<ServerInfo> fetchServerList(int subState) throws BusinessException;

    String getVideoDirection(String deviceId, String channelId, int type) throws BusinessException;

    WifiStateInfo getWifiCurrentInfo(String deviceId, int channel, int isLatest) throws BusinessException;

    boolean getPushRemindSwitch(String groupTypeId, String deviceId, int phone) throws BusinessException;

    boolean setDeviceData(String deviceId, String address, String remark, HashMap port, int width) throws BusinessException;

    boolean deleteDeviceKeys(String name, String deviceId, String channelId, int tag) throws BusinessException;

    boolean sendValidCode(UniAccountUniversalInfo param, int type) throws BusinessException;

    List<String> getLinkageDoorNamesByBellId(String key, int pos) throws BusinessException;

    SecretKeyInfo querySecretKey(String camera, String channelSelection, String pos, int num) throws BusinessException;

    /**
     * Same parameter types as getSoundCameraConfig but a different return type. A wrong call is
     * caught only where the result is assigned.
     */
    ApGuardPlanInfo getApPlan(String driverCode, String accessToken, int phone) throws BusinessException;

    String getApAlarmSound(String groupTypeId, int phone) throws BusinessException;

    UpgradeInfo queryApUpgradeInfo(String deviceId, String connectId, int connectType) throws BusinessException;

    boolean setApAlarmSound(String startNew, String lastLogDate, int lastLog) throws BusinessException;

    boolean setLightTime(String deviceId, int streamType, int quality) throws BusinessException;

    GetGoogleAuthCode.ResponseData getGoogleAuthCode(String clientId, String dpn, int phone) throws BusinessException;

    boolean setBellMusic(String type, int tag, String param1, int param2) throws BusinessException;

    boolean deleteApLinkages(String deviceId, String deviceUrl, List<LinkageInfo> str, int str1) throws BusinessException;

    List<ModeQueryInfo> queryModes(String deviceId, String connectId, List<String> remarkName, int str) throws BusinessException;

    List<DeviceEletricInfo> getRemoteDeviceElectric(String deviceId, List<Integer> failStatus, int eleWebApiVersion) throws BusinessException;

    boolean updateSmartScene(UpdateSmartSceneInfo scene, int deviceId) throws BusinessException;

    List<CloudStorageInfo> getCloudCurrentStorageStrategies(ChannelRequest deviceId, int freeSpace) throws BusinessException;

    boolean deleteAutomation(long shortName, int phone) throws BusinessException;

    VerifyEncryptInfo verifyEncrypt(String connectId, String channelId, int defValue) throws BusinessException;

    GetProbReqPairStatus.ResponseData getProbReqPairStatus(String deviceId, int defValue) throws BusinessException;

    DeviceSharedJSON generateQrSharedInfo(String deviceId, String key, String name, int startNew) throws BusinessException;

    int getCallVolumeSize(String deviceId, int tag) throws BusinessException;

    void saveAccount(String secret, String account);

    List<TimeSlice> queryChannelPlan(String deviceId, String channelId, int tag) throws BusinessException;

    void sendDeviceNotice(String type, String deviceId, String machine, List<String> shareId, int tag) throws BusinessException;

    boolean operateCurrentMap(String information, String deviceId, int channelId, int accessToken, String key, List<OperateCurrentMap.RequestElement> sessionId, int value)
            throws BusinessException;

    boolean checkDeviceSupport(String deviceId, String name, int user) throws BusinessException;

    DHNetworkSignal getNetworkSignal(String deviceId, int tag) throws BusinessException;

    boolean setTimeSliceList(String deviceId, String channelId, List<TimeSlice> accessToken, int key) throws BusinessException;

    /**
     * getSoundCameraStatusList and getSoundCameraStatuses have identical parameter types and the
     * same return type, so the compiler cannot catch a mix-up between them.
     */
    SoundCameraStatusInfo getSoundCameraStatusList(String deviceId, String channelId, List<Integer> shortName, String accessToken, int phone) throws BusinessException;

    GetIotDeviceVersion.Response getIotVersion(String deviceId, String type, int smartHome) throws BusinessException;

    boolean configureDevice(String deviceId, String deviceName, String model, String sn, String customId, int type) throws BusinessException;

    /**
     * Both the argument map and the result hold Object values. Each value must be cast where it is
     * read, and a wrong cast fails only at run time with ClassCastException.
     */
    Map<String, Object> invokeDeviceService(String deviceId, String devSn, String systemId, Map<String, Object> userId, int key) throws BusinessException;

    boolean verifyApKeyPassword(String deviceId, String channelId, String szIP, int port) throws BusinessException;

    CloudSignUrlInfo getCloudSignUrl(String accessToken, CloudSignUrlInfo.Method modeName, int accessToken2) throws BusinessException;

    GetDeviceTriggerInfo getDeviceTriggers(String deviceId, String name, String channelId, int tag) throws BusinessException;

    /**
     * Six adjacent Strings before the final int.
     */
    boolean updateDeviceSchedule(String buildVersion, String momentList, String startPointAddr, String value, String extra, String type, int tokenId) throws BusinessException;

    List<DHDevice> getAllDevices(int year) throws BusinessException;

    List<String> getDeviceList(String deviceId, String authCode, int userId) throws BusinessException;

    List<UnlockRecordInfo> queryUnlockRecords(String deviceId, long amqpPort, int amqpChannel, int timestamp, int mode) throws BusinessException;

    List<DHDevice> getDevicesPage(long id, int smartHome, String chineseCharacter, String insName, int pageSize) throws BusinessException;

    boolean setTimeSliceByDevice(String deviceId, String ability, List<TimeSlice> accessToken, int key) throws BusinessException;

    boolean setDeviceEnabledFlag(String name, String deviceId, String type, String mac, boolean startNew, int userID) throws BusinessException;

    SIMInfo getSimInfo(String card, int year) throws BusinessException;

    /**
     * Six Strings, then a boolean and an int. Positions must match the signature because the types
     * do not.
     */
    boolean updateDeviceParams(String name, String shareId, String extraParams, String shareType, String accessToken, String encoding, boolean desPassword, int tag)
            throws BusinessException;

    boolean setDeviceIntegration(String deviceId, String authCode, List<Integer> authType, String quality, int userId) throws BusinessException;

    boolean setSimInfo(String devcode, SIMInfo type, int tag) throws BusinessException;

    boolean setDeviceGroupItem(String deviceId, String mac, String username, int randomRate) throws BusinessException;

    List<LinkageInfo> getLinkageItems(String deviceId, String devId, int tag) throws BusinessException;

    ShareFriendInfo getShareFriend(String deviceId, int memoryId) throws BusinessException;

    /**
     * Takes seven Strings and one int, returns void and declares no exception. Adjacent String
     * arguments can be swapped without a compile error, and the caller gets no signal of the
     * outcome.
     */
    void sendDeviceMessage(String content, String deviceId, String pWifi, String mac, String shareId, String deviceId1, int startPointAddr, String reservedLangs);

    List<LinkageInfo> getAllLinkages(int memoryId) throws BusinessException;

    boolean checkDeviceKey(String phoneNumber, String orderDate, String orderKey, int str) throws BusinessException;

    DeviceShareCodeInfo getBleDeviceShareCode(String countryId, String gsId, String uuid, String superType, int size) throws BusinessException;

    boolean setDeviceLimit(String content, int type, int type1) throws BusinessException;

    List<CallRecordInfo> queryCallRecords(String filePath, long shortName, int ext, int str, int str1) throws BusinessException;

    boolean setDeviceIdle(String devcode, String codeAsc, int phone, int discovery) throws BusinessException;

    int getDeviceMode(String deviceId, int ifNone) throws BusinessException;

    /**
     * Unlike getDeviceMode just above, this declares no exception and returns nothing.
     */
    void initServer(String deviceId, int ifNone);

    void setServiceAddress(String address, int https);

    void setAuth(String user, String secret);

    boolean checkAccount(UniAccountUniversalInfo info, int timeout) throws BusinessException;

    String fetchSecurityCode(UniAccountUniversalInfo info, int timeout) throws BusinessException;

    String getDeviceStatus(String deviceId, String channelId, int timeout) throws BusinessException;

    SoundCameraStatusInfo getSoundCameraStatuses(String password, String channelId, List<Integer> driverCode, String accessToken, int phone) throws BusinessException;

    List<CollectionPointInfo> getCollectionPoints(String deviceId, String mac, int tokenId) throws BusinessException;

    boolean setApGuardPlan(String deviceId, String channelId, ApGuardPlanInfo accessToken, int key) throws BusinessException;

    String verifyValidCode(UniAccountUniversalInfo accessToken, int key) throws BusinessException;

    DeviceShareInfo getDeviceShareInfo(String deviceId, String shareCode, int type) throws BusinessException;

    /**
     * One of the few methods without a trailing int. getDeviceTypeSortByName adds two more
     * arguments and returns the same type.
     */
    DeviceTypeSortInfo getDeviceTypeSort(String deviceId) throws BusinessException;

    DeviceTypeSortInfo getDeviceTypeSortByName(String deviceId, String name, int type) throws BusinessException;

    PIRAreaInfo getPirArea(String devId, int subscribeType) throws BusinessException;

    List<RingsInfo> getRings(String deviceId, String period, int memoryId) throws BusinessException;

    List<DevKeyInfo> queryDevKeys(String deviceId, int size) throws BusinessException;

    GetCollectMapList.ResponseData getCollectMapList(String deviceId, String callback, List<String> tokenId, int remainInChineseVillageInChina) throws BusinessException;

    GetIotAlarmMessageByRefIdList.Response queryIotAlarmById(String username, String mac, String deviceId, String channelId, String token, int remainInChineseVillageInChina)
            throws BusinessException;

    /**
     * Declares no exception and returns nothing, so a failed clear is not reported to the caller.
     */
    void setLoginCredentials(String cacheDir, String deviceId);

    boolean setDeviceRegion(String deviceId, List<String> key, int tokenId) throws BusinessException;

    /**
     * Takes both a String[] and a raw HashMap. Neither is type-checked beyond its outer type, and
     * the array is shared with the caller.
     */
    boolean sendDeviceRequest(String msg, String shareId, String token, String[] key, HashMap expiredSeconds, int shareTimesToday) throws BusinessException;

    AbilityStatusInfo getAbilityStatus(String deviceId, List<String> type, Map<String, List<String>> cameraStatus, int type1) throws BusinessException;

    boolean setDeviceFlag(String name, String name1, int deviceId, int type) throws BusinessException;

    /**
     * The int sits before the final String, the reverse of the usual trailing-int shape.
     */
    IotBindModeInfo bindIotDeviceMode(String devCode, String address, String devId, int tag, String extra) throws BusinessException;

    List<String> getDeviceNames(String channelSelection, int endIndexAdjust) throws BusinessException;

    int getDeviceState(String deviceId, String pwdOld, int phone) throws BusinessException;

    List<CruiseConfig> getCruiseConfigs(String devcode, String codeAsc, int phone) throws BusinessException;

    AlarmLargeSwitchGetInfo getAlarmSwitch(String devcode, String codeAsc, String deviceUuid, int phone) throws BusinessException;

    List<LinkageInfo> getChannelLinkageList(List<DHChannel> id, int intermediate) throws BusinessException;

    DeviceIntroductionInfo getIntroduction(String firstName, String ab) throws BusinessException;

    SirenDurationInfo getSirenDuration(String key, int archiveId) throws BusinessException;

    /**
     * Seven String parameters follow the list. Only the list and the final int are protected by
     * their types.
     */
    boolean setDeviceSchedules(String deviceId, List<String> types, String startPointAddr, String shortName, String channelId, String accessToken, String timestamp, String extra, int type) throws BusinessException;

    String getDeviceUrl(String shareId, String accessToken, String thumbnailPath, String midPath, int key) throws BusinessException;

    MotionRegionInfo getMotionRegionInfo(String deviceId, String channelId, int tag) throws BusinessException;

    boolean setDeviceAutoMode(String deviceId, boolean frigList, String excludeList, int isLast) throws BusinessException;

    boolean setDeviceOwnerName(String deviceId, String mId, String value, int streamNo) throws BusinessException;

    boolean setRelateType(DHDevice.RelateType type, String role, String shareId, int startNew, int tag) throws BusinessException;

    String getDeviceSecretKey(String other, String username, String name, int platform) throws BusinessException;

    boolean setDeviceAuthorization(String deviceId, String mac, String type, String extra, int category) throws BusinessException;

    boolean setDeviceTimeout(String devcode, String codeAsc, String ext, int phone) throws BusinessException;

    boolean setDeviceTimeSlices(String devcode, int pEnterView, String codeAsc, List<TimeSlice> slices, int tokenId) throws BusinessException;

    boolean setDeviceRecordMode(String devcode, String codeAsc, String interval, String ext, int phone) throws BusinessException;

    DeviceShareInfo getDeviceShare(String deviceId, String token, int keepAuth) throws BusinessException;

    boolean setDeviceFriends(String devcode, String codeAsc, List<String> ids, int phone) throws BusinessException;

    List<GearInfo> getGears(String id, List<String> open, int pClose) throws BusinessException;

    WifiStateInfo getWifiInfo(String channel, int macMask) throws BusinessException;

    DeviceLabelInfo getDeviceLabel(String uuid, int level) throws BusinessException;

    boolean setGroupEnabled(long id, int channel) throws BusinessException;

    List<DHDeviceLite> getDeviceLites(long id, int closeAck, String newName, String shareId, int tag) throws BusinessException;

    boolean setDeviceFocus(String deviceId, String channelId, int memoryId) throws BusinessException;

    boolean setDeviceQuality(String id, String day, String shareId, String token, String key, int firstDay) throws BusinessException;

    boolean setDeviceLevel(String deviceId, String channelId, int level, int tag) throws BusinessException;

    /**
     * Nine String parameters in a row precede the final int. Any two can be swapped and the call
     * still compiles, so match the order exactly.
     */
    DeviceBindResult bindDevice(String orderKey, String orderIndex, String infoText, String shareId, String password, String targetId, String content, String message, String devcode, int phone)
            throws BusinessException;

    boolean setDeviceAllow(String deviceId, String channelId, int tag) throws BusinessException;

    boolean setDeviceRecord(String devcode, String codeAsc, boolean enabled, String reservedLangs, int phone) throws BusinessException;

    boolean setDeviceScene(String deviceId, List<String> channelId, String something, String accessToken, String startPointAddr, int type) throws BusinessException;

    boolean setDeviceProperties(String devcode, String codeAsc, String info, String[] msg, HashMap boolean1, int phone) throws BusinessException;

    boolean saveSecretKey(String dna, SecretKeyInfo secretKey, int tag) throws BusinessException;

    boolean setGroupVisible(long iotStatus, boolean iotDpn, int iotPort) throws BusinessException;

    /**
     * The result is keyed by int. SparseArray.get returns null for a missing key, so check the
     * list for null before iterating it.
     */
    SparseArray<List<TimeSlice>> getTimeSliceMap(String id, String channel, int tag) throws BusinessException;

    GetMixtureSenceInfo getMixedScene(int tag) throws BusinessException;

    boolean setCruiseConfig(String devcode, String codeAsc, List<CruiseConfig> iotinfo, int iotPort) throws BusinessException;

    List<ApKeyInfo> queryApKeyList(String channelId, String deviceId, int tag) throws BusinessException;

    /**
     * A key left out of this SparseBooleanArray reads as false through get, just like a key stored
     * as false.
     */
    boolean setDeviceChannelMask(String devcode, int channelId, SparseBooleanArray map, int deviceId) throws BusinessException;

    String getDeviceVersion(int ifNone) throws BusinessException;

    SummerTimeInfo getSummerTime(String pair, int subState) throws BusinessException;

    GetModelInfo.Response getModelInfo(String deviceId, String channelId, int tokenId) throws BusinessException;

    boolean deleteGroupDevices(long info, int packetLen) throws BusinessException;

    boolean setDeviceHidden(String channelId, String channelKey, int tokenId) throws BusinessException;

    DeviceSharedJSON getSharedInfo(String imageName, String platformName, String platformId, int subState) throws BusinessException;

    boolean setDeviceOwnerOnly(String deviceId, String name, String isExpired, int tokenId) throws BusinessException;

    boolean deleteCollectMap(String uuid, String day, int examDay, int time) throws BusinessException;

    boolean setDeviceBandwidth(String devcode, String codeAsc, int streamNo, int eventId) throws BusinessException;

    /**
     * Eight adjacent String parameters after the list, then an int. A swapped argument compiles
     * silently.
     */
    boolean setDeviceStorage(String key, List<String> moreConfig, String googleToken, String extra, String appId, String DEVCODE, String typeWithId, String devId, int remainInChineseVillageInChina) throws BusinessException;

    boolean setDeviceCapability(String devcode, String codeAsc, int errCode) throws BusinessException;

    String saveCollectionPoint(String devcode, String codeAsc, CollectionPointInfo key, int isHttps, boolean result, String number, int remainInChineseVillageInChina) throws BusinessException;

    DeviceLog getDeviceLog(String key, int resid) throws BusinessException;

    H5URLInfo getH5UrlInfo(int resid) throws BusinessException;

    boolean setDeviceBind(String devcode, String codeAsc, int errCode) throws BusinessException;

    boolean setDeviceGroupList(String devcode, String codeAsc, List<String> key, int errCode) throws BusinessException;

    HoverAlarmInfo getHoverAlarm(String ext, int type) throws BusinessException;

    List<GetMapFile.Response.FileUrlResponseData> getMapFileUrls(String devcode, String codeAsc, List<String> key, int errCode) throws BusinessException;

    List<CityHelper.City> getAvailableAreas(String devcode, String codeAsc, String info, int errCode) throws BusinessException;

    int getSoundVolume(String devcode, DHDevice.SoundVolumeType key, int errCode) throws BusinessException;

    ResponseMapInfo getResponseMapByName(String devcode, int errCode) throws BusinessException;

    long addAutomation(AddAutomationRequestInfo playerGroup, int id) throws BusinessException;

    /**
     * Returns untyped values like queryDeviceAttributes, so reads need casts that are checked only
     * at run time.
     */
    /** One property of a device (its ref), answered as {ref: value}; query is what the device is asked with. */
    Map<String, Object> getDeviceProperties(String deviceId, String productId, String property, Map<String, Object> query, int timeout) throws BusinessException;

    /** Writes the values (property ref to value) of a device, the named property among them. */
    boolean setDeviceProperties(String deviceId, String productId, String property, Map<String, Object> values, int timeout) throws BusinessException;

    Map<String, Object> getDeviceProperties(String deviceUuid, String deviceType, List<String> streamNames, int continuation) throws BusinessException;

    boolean setDeviceEnabledList(String id, List<String> key, int memoryId) throws BusinessException;

    UpgradeStatusInfo getUpgradeStatusByName(String id, String functionApiVersion, int functionId) throws BusinessException;

    /**
     * The first parameter is a long, the same type addAutomation returns. The condition and action
     * lists have distinct element types, so swapping them does not compile.
     */
    boolean updateAutomation(long id, String base64Cookie, String reservedLangs, List<ConditionInfo> buildVersion, List<ActionInfo> actions, int tokenId) throws BusinessException;

    /**
     * The elements are boxed Long. Unboxing a null element into a long throws
     * NullPointerException.
     */
    List<Long> getDeviceIdList(String key, int subState) throws BusinessException;

    boolean setSoundVolume(String id, DHDevice.SoundVolumeType key, String startPointAddr, int packetLen) throws BusinessException;

    boolean setDeviceCode(String id, String ipAddress, String mac, String macAddress, int port) throws BusinessException;

    SummerTimeInfo getSummerTimeByName(String devcode, String codeAsc, String key, int errCode) throws BusinessException;

    /**
     * SparseBooleanArray.get returns false for a key that was never put, so a missing entry and a
     * stored false read the same. Use indexOfKey when the difference matters.
     */
    SparseBooleanArray getDeviceBoolMap(String key, List<Integer> id, int errCode) throws BusinessException;

    boolean setDeviceSwitchState(String password, int type, String value, int port) throws BusinessException;

    String getDeviceStatusText(String key, int tokenId) throws BusinessException;

    boolean setTimeSliceFor(String devcode, String codeAsc, List<TimeSlice> data, int errCode) throws BusinessException;

    List<DHIot> getIotDevices(long aServiceId, int page, String subscribeType, int tokenId) throws BusinessException;

    IotCreateDebugDevice createDebugDevice(String operationName, String auth, int tokenId) throws BusinessException;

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
    boolean saveSceneRule(long sceneId, String homeType, String name, List<ConditionInfo> conditionList, List<ActionInfo> actionList, int timeout) throws BusinessException;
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
