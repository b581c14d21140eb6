/*
 * Declares one interface, extending BaseApi, through which callers read and write settings,
 * schedules, linkages, scenes, sharing, upgrades and IoT properties, each call keyed by String
 * identifiers and answered with entity types such as TimeSlice lists, LinkageInfo, UpgradeInfo,
 * DHDevice and DHIot. Many calls take a device id first and name channels, accessories or aps with
 * further Strings, while several IoT calls put a product id first instead. The setup methods
 * initClient, initServer, setServiceAddress, setEntryHost, setAuth, setLoginCredentials and
 * saveAccount take addresses and credential values and return void. The interface holds no state
 * and declares no order among these calls. Several operations appear twice under different names
 * with identical parameter and return types, so only the name chosen separates them.
 */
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
 * saveAccount, initClient, initServer, setLoginCredentials, setServiceAddress and setAuth
 * declare no exception.
 * Most methods end with an int timeout. The compiler
 * checks only its type, so follow each signature's own order rather than a neighbour's.
 */
public interface DeviceApi extends BaseApi {
    /**
     * setSearchLightWorkMode, setSirenTime, setLightTime, setDevStayTime, setMusicVolume and
     * setCallVolumeSize all take a String and then two ints. An index written where the timeout
     * belongs therefore compiles: setSirenTime(id, 30, 2) sends index 30 with a timeout of 2.
     */
    boolean setSearchLightWorkMode(String deviceId, int index, int timeout) throws BusinessException;

    /**
     * Has the same parameter and return types as getAlarmMessages. The product id comes before the
     * device id here. queryIotAlarmById takes a single String deviceType in place of this List of
     * message types.
     */
    GetIotAlarmMessageByRefIdList.Response queryIotAlarmMessages(String productId, String deviceId, List<String> messageTypes, String startTime, String endTime, int timeout)
            throws BusinessException;

    /**
     * Returns a long, as addAutomation does. This is the same type as the sceneId taken by
     * deleteSmartScene, renameSmartScene and setSmartSceneEnabled.
     */
    long addSmartScene(AddSmartSceneInfo addSmartSceneInfo, int timeout) throws BusinessException;

    /**
     * Takes no device id, only a String order and the timeout.
     */
    DevCategoryInfo getDevCategory(String order, int timeout) throws BusinessException;

    /**
     * setBellLinkage, deleteLinkage, addBellLinkage and setSimContacts share the shape (String,
     * List<String>, int) and all return boolean, so calling the wrong one of them still compiles.
     */
    boolean setBellLinkage(String deviceId, List<String> channelIds, int timeout) throws BusinessException;

    /**
     * Unlike its neighbours, the int channelId comes before deviceId. Copying the deviceId-first
     * order of configSleepPlan puts a String where an int is expected, which the compiler rejects.
     */
    List<TimeSlice> querySleepPlan(int channelId, String deviceId, int timeout) throws BusinessException;

    /**
     * getBatteryInfo and getPowerInfo have the same signature and both return DeviceEletricInfo.
     * getBatteryLevel adds an int channelId, and getRemoteDeviceElectric returns a list of the
     * same type.
     */
    DeviceEletricInfo getBatteryInfo(String deviceId, int timeout) throws BusinessException;

    /**
     * Has the same parameter and return types as saveHomeSort.
     */
    boolean sortHomes(List<HomeSortInfo> homeSortInfos, int timeout) throws BusinessException;

    /**
     * Has the same signature and return type as getModeAndAbility and takes only the timeout.
     */
    ModeAndAbilityInfo getModeAbility(int timeout) throws BusinessException;

    /**
     * getProbReqPairStatus takes the same (String, int) arguments but returns the different nested
     * type GetProbReqPairStatus.ResponseData, so a mix-up surfaces only at the assignment.
     */
    GetProbReqCloudStatus.ResponseData queryProbeCloudStatus(String deviceId, int timeout) throws BusinessException;

    /**
     * getWifiState and getWifiInfo share both signature and return type. getWifiCurrentInfo
     * returns the same WifiStateInfo but takes an int channel followed by a further int.
     * getWifiStates takes a List<Integer> of channels and returns a list.
     */
    WifiStateInfo getWifiState(String deviceId, int timeout) throws BusinessException;

    /**
     * apId and apType are adjacent Strings, so swapping them compiles. The same holds for
     * addApDevice, whose apId, apType, apModel and requestId are all Strings.
     */
    AddApResult getAddApResult(String deviceId, String apId, String apType, int timeout) throws BusinessException;

    /**
     * The direction is passed as a String, and getVideoDirection hands one back as a String. Its
     * last int is named cmdType rather than timeout.
     */
    boolean setVideoDirection(String deviceId, String channelId, String direction, int timeout) throws BusinessException;

    /**
     * wakeUpDevice, stopSiren and restartDevice all take (String, int) and return boolean, so the
     * compiler cannot tell one from another when a call is edited.
     */
    boolean wakeUpDevice(String deviceId, int timeout) throws BusinessException;

    /**
     * apId and apName are adjacent Strings. Passing them in reverse order compiles without
     * error.
     */
    boolean modifyApDeviceWithId(String deviceId, String apId, String apName, boolean toDevice, String requestId, int timeout)
            throws BusinessException;

    /**
     * Returns one DHDevice. getAllDevices, getDevicesPage, getDeviceList, getDevicesByGroup and
     * getGroupDeviceList return lists of the same type.
     */
    DHDevice getDeviceFromServer(String deviceId, int timeout) throws BusinessException;

    /**
     * queryPlan, queryChannelPlan and getChannelAlarmPlan all take (String, String, int) and
     * return List<TimeSlice>. configPlan takes the same two Strings plus the list to write.
     */
    List<TimeSlice> queryPlan(String deviceId, String timePlanType, int timeout) throws BusinessException;

    /**
     * stayTime and timeout are adjacent ints. setDevStayTime(id, 30, 10) sends a stay time of 30
     * with a timeout of 10, and the reversed call compiles too.
     */
    boolean setDevStayTime(String deviceId, int stayTime, int timeout) throws BusinessException;

    /**
     * Adds an int channelId to the getBatteryInfo shape, so channelId and timeout are adjacent
     * ints.
     */
    DeviceEletricInfo getBatteryLevel(String deviceId, int channelId, int timeout) throws BusinessException;

    /**
     * The first argument is the ClientLogFileInfo.FunctionId enum, not the device id, which comes
     * second.
     */
    boolean uploadClientLog(ClientLogFileInfo.FunctionId id, String deviceId, String fileIndex, String region, int timeout) throws BusinessException;

    /**
     * Has the same signature as configTimeZoneByDay. Five Strings follow deviceId (areaIndex,
     * timeZone, beginSunTime, endSunTime, offset), so only their order keeps begin and end apart.
     * auto is the sole boolean.
     */
    boolean configTimeZoneByWeek(String deviceId, String areaIndex, String timeZone, String beginSunTime, String endSunTime, String offset, boolean auto, int timeout)
            throws BusinessException;

    /**
     * offset, limit and timeout are three adjacent ints. getProductInfo(s, i, 0, 20, 30) asks from
     * offset 0 with limit 20, and any permutation of the three numbers compiles.
     */
    DevProductInfo getProductInfo(String sectionId, String identifier, int offset, int limit, int timeout) throws BusinessException;

    /**
     * Takes no device id. The model name, image type and language are all Strings, and the result
     * is a String.
     */
    String getDeviceImageUrl(String deviceModelName, String imageType, String language, int timeout) throws BusinessException;

    DevWorkModeInfo getWorkMode(String deviceId, String channelId, int timeout) throws BusinessException;

    boolean initDevice(String deviceId, String channelId, int timeout) throws BusinessException;

    /**
     * Has the same signature and return type as getBleDeviceShareCode. sharedId precedes deviceId,
     * so the device id is the second argument here, not the first.
     */
    DeviceShareCodeInfo getDeviceShareCode(String sharedId, String deviceId, String productId, String functions, int timeout) throws BusinessException;

    /**
     * Returns a boolean, while setApEnable takes its enable value as a String.
     */
    boolean getApEnable(String deviceId, String apId, String type, int timeout) throws BusinessException;

    /**
     * Has the same signature and return type as getLatestUpgrade. queryApUpgradeInfo returns the
     * same UpgradeInfo for an apId.
     */
    UpgradeInfo getRemoteDeviceVersion(String deviceId, int timeout) throws BusinessException;

    /**
     * Has the same parameter types as addLinkage, with apId where addLinkage takes channelId.
     */
    boolean setApLinkage(String deviceId, String apId, LinkageInfo linkageInfo, int timeout) throws BusinessException;

    DeviceEletricInfo getPowerInfo(String deviceId, int timeout) throws BusinessException;

    /**
     * removeCloudStorage and removeFreeCloudStorage are booleans separated only by the String
     * cloudStorageKey. Passing (id, 0, true, key, false, 30) sets the first true and the second
     * false, and swapping the two compiles.
     */
    boolean unbindRemoteDevice(String deviceId, int channelId, boolean removeCloudStorage, String cloudStorageKey, boolean removeFreeCloudStorage, int timeout) throws BusinessException;

    /**
     * startTime, endTime and recordId are three adjacent longs, so swapping startTime and endTime
     * compiles. count is an int before the String recordType.
     */
    List<RecordInfo> queryRecordList(String deviceId, String channel, long startTime, long endTime, long recordId, int count, String recordType, int timeout)
            throws BusinessException;

    /**
     * HashMap is used here without type arguments, so the compiler checks neither key nor value
     * types of what is passed. The same holds for updateDeviceExtra, setGroupProperties and
     * sendDeviceConfig.
     */
    SetService.Response callSetService(String deviceId, String productId, String service, HashMap inputData, int timeout) throws BusinessException;

    /**
     * The bell ids are Strings, as in addBellLinkage and testLinkedBellRing.
     */
    boolean deleteLinkage(String deviceId, List<String> bellIds, int timeout) throws BusinessException;

    /**
     * getWifiStates, getAlarmInAbility and getRemoteDeviceElectric all take a device id and a
     * List<Integer> of channels. They return a List<WifiStateInfo>, a SparseBooleanArray and a
     * List<DeviceEletricInfo> respectively.
     */
    List<WifiStateInfo> getWifiStates(String deviceId, List<Integer> channels, int timeout) throws BusinessException;

    /**
     * The mode goes in as a String, while getNvmMode returns an NVMMode object.
     */
    boolean setNvmMode(String deviceId, String mode, int timeout) throws BusinessException;

    boolean turnToCollection(String deviceId, String channelId, String name, int timeout) throws BusinessException;

    /**
     * getApUpgradeProgress, getUpgradeProgress and getRemoteUpgradePercent all return UpgradeStatusInfo
     * with different parameter lists.
     */
    UpgradeStatusInfo getApUpgradeProgress(String deviceId, String apId, int timeout) throws BusinessException;

    /**
     * chan is a String here, while the boolean form of controlPtz takes an int chan.
     * setCommonSensitivity takes the same three Strings plus a String gear.
     */
    SensitivityInfo getCommonSensitivity(String deviceId, String type, String chan, int timeout) throws BusinessException;

    /**
     * Has the same signature and String return as getDepartDefenceState. Both take an accessoryId
     * after the device id.
     */
    String getDoorSensorState(String deviceId, String accessoryId, int timeout) throws BusinessException;

    NVMMode getNvmMode(String deviceId, int timeout) throws BusinessException;

    /**
     * Has the same signature and return type as queryHumanAlarmStrategy.
     */
    HumanAlarmStrategyInfo getHumanAlarmStrategy(String deviceId, String channelId, int timeout) throws BusinessException;

    /**
     * Takes no client local time, whereas startSiren and querySiren both take one and return
     * SoundCameraStatusInfo.
     */
    boolean stopSiren(String deviceId, int timeout) throws BusinessException;

    /**
     * Eight Strings precede the timeout, with productId first and deviceId second.
     * configIotTimeZoneByWeek has the same eight String slots, so the compiler cannot separate a
     * call to one from a call to the other.
     */
    boolean configIotTimeZone(String productId, String deviceId, String chn, String areaIndex, String timeZone, String beginSunTime, String endSunTime, String version,
            int timeout) throws BusinessException;

    /**
     * deviceId comes before productId here, the reverse of configIotTimeZone and getIotVersion.
     * Both are Strings, so a swap compiles.
     */
    boolean modifyIotDeviceName(String deviceId, String productId, String name, int timeout) throws BusinessException;

    /**
     * The two deletion choices are Strings rather than booleans as in unbindRemoteDevice. They are
     * adjacent, so swapping them compiles.
     */
    boolean unbindUserDevice(String deviceId, String deleteCloudRecords, String deleteAutoRenewal, int timeout) throws BusinessException;

    /**
     * Has the same signature as configPairAbility. Both return void, so a call that completes
     * yields no value to check.
     */
    void executeProbeRequestPair(String deviceId, String type, String enable, List<String> sn, int timeout) throws BusinessException;

    /**
     * Returns an int, and setMusicVolume takes an int percent. By contrast, getSoundVolume returns
     * an int but setSoundVolume takes a String value.
     */
    int getMusicVolume(String deviceId, int timeout) throws BusinessException;

    boolean configIotTimeZoneByWeek(String productId, String deviceId, String wifiName, String areaIndex, String timeZone, String beginSunTime, String endSunTime, String edition,
            int timeout) throws BusinessException;

    /**
     * Both getAlertInfo and setAlert take the type and then the account. setAlert follows them
     * with alertId and state, all four being Strings.
     */
    AlertInfo getAlertInfo(String alertType, String account, int timeout) throws BusinessException;

    String getLocalRecordParam(String deviceId, String channelId, int timeout) throws BusinessException;

    /**
     * setDefenceDelayTime and setAlarmContinueTime both take (String, String, int) and return
     * boolean, and their getters both return String.
     */
    boolean setDefenceDelayTime(String deviceId, String time, int timeout) throws BusinessException;

    /**
     * deleteRecordsByIds takes the same List<RecordInfo> without the device and channel ids.
     */
    boolean deleteRecords(String deviceId, String channelId, List<RecordInfo> recordInfos, int timeout) throws BusinessException;

    List<SignalStrengthInfo> getSignalStrengths(String deviceId, List<String> accessoryIds, int timeout) throws BusinessException;

    /**
     * The long id is followed by a String homeType, as in updateAutomation and saveSceneRule.
     */
    boolean deleteSmartSceneOfHome(long id, String homeType, int timeout) throws BusinessException;

    boolean setLocalRecordParam(String deviceId, String channelId, String streamType, int timeout) throws BusinessException;

    /**
     * configSleepPlan and configChannelPlan both take an int second. configChannelPlan also
     * inserts a String before the list, so the two argument lists are not interchangeable.
     */
    boolean configSleepPlan(String deviceId, int channelId, List<TimeSlice> timeSlices, int timeout) throws BusinessException;

    /**
     * logCloud is passed as a String, not a boolean.
     */
    boolean setRemoteDebug(String deviceId, String logCloud, int timeout) throws BusinessException;

    /**
     * getAlarmSound and getApAlarmSound share (String, int) and both return String. setAlarmSound
     * and setApAlarmSound likewise share (String, String, int).
     */
    String getAlarmSound(String deviceId, int timeout) throws BusinessException;

    /**
     * Takes only the timeout, like getAppVersionInfo, getH5UrlInfo and fetchServerList.
     */
    List<WebUrlInfo> getWebUrlInfos(int timeout) throws BusinessException;

    /**
     * Overloaded by the void controlPtz near the end. An int second argument, as in controlPtz(id,
     * 1, pos, zoom, 30), picks this boolean form. A String second argument picks the void form,
     * whose third and fourth Strings are operation and duration.
     */
    boolean controlPtz(String deviceId, int chan, String position, String zoom, int timeout) throws BusinessException;

    /**
     * Takes and returns the nested DHDevice.Distance type, the same type getDeviceDistance yields.
     */
    boolean setDeviceDistance(String deviceId, DHDevice.Distance distance, int timeout) throws BusinessException;

    CurWifiInfo getCurrentWifi(String deviceId, int timeout) throws BusinessException;

    /**
     * groupId and bindId are adjacent longs, and limit and timeout are adjacent ints, so both
     * pairs swap without a compile error. getGroupDeviceLiteList has the same signature and return
     * type.
     */
    List<DHGroupDeviceLite> getGroupDevices(long groupId, long bindId, int limit, int timeout) throws BusinessException;

    /**
     * language comes first here, while getDeviceImageUrl and getRecommendDeviceNames take the
     * model name first and the language later.
     */
    DeviceIntroductionInfo getDeviceIntroduction(String language, String deviceModelName, String sn, int timeout) throws BusinessException;

    /**
     * addIot has the same parameter types and the same return type DHIot.
     */
    DHIot getIotFromServer(String deviceId, String productId, String groupControlFlg, int timeout) throws BusinessException;

    /**
     * The upload type is the UploadInfo.UploadType enum, followed by number and timeout as
     * adjacent ints.
     */
    UploadInfo getUploadInfo(UploadInfo.UploadType uploadType, int number, int timeout) throws BusinessException;

    /**
     * Takes a boxed Long, so the signature admits null, unlike the primitive long taken by
     * operateStartUpAdvert and deleteGroup.
     */
    SmartSceneGroupInfo getSceneGroup(Long groupControlId, int timeout) throws BusinessException;

    DHDevice.Distance getDeviceDistance(String deviceId, int timeout) throws BusinessException;

    /**
     * Has the same signature as setCallVolumeSize. getCallVolumeSize names its last int i rather
     * than timeout.
     */
    boolean setMusicVolume(String deviceId, int percent, int timeout) throws BusinessException;

    String getDepartDefenceState(String deviceId, String accessoryId, int timeout) throws BusinessException;

    /**
     * Both lists hold Strings, so passing the name list first compiles.
     */
    List<VasRight> getVasRights(List<String> sn, List<String> devName, int timeout) throws BusinessException;

    /**
     * type is a single String here. getGears takes a List<String> of types and returns a
     * List<GearInfo>.
     */
    boolean setGear(String deviceId, String type, int value, int timeout) throws BusinessException;

    /**
     * getLinkages, getLinkageList and getApLinkages all take (String, String, int) and return
     * List<LinkageInfo>. getLinkageList expects productId first, while the other two expect
     * deviceId first.
     */
    List<LinkageInfo> getLinkages(String deviceId, String channelId, int timeout) throws BusinessException;

    /**
     * Takes no device id. The int index comes first and the bell ids second.
     */
    boolean testLinkedBellRing(int index, List<String> bellIds, int timeout) throws BusinessException;

    UpgradeStatusInfo getUpgradeProgress(String deviceId, int timeout) throws BusinessException;

    /**
     * notifyThirdRingType writes the setting with an int type and a String ringTime.
     */
    ThirdRingTypeQuery.ResponseData queryThirdRingType(String deviceId, String channelId, int timeout) throws BusinessException;

    boolean setCommonSensitivity(String deviceId, String type, String chan, String gear, int timeout) throws BusinessException;

    boolean setAlert(String type, String account, String alertId, String state, int timeout) throws BusinessException;

    /**
     * Sets one int channel. getAlarmInAbility reads a List<Integer> of channels and returns a
     * SparseBooleanArray.
     */
    boolean setAlarmInAbility(String deviceId, int channelId, boolean enable, int timeout) throws BusinessException;

    /**
     * modifyApDeviceWithId takes the same arguments plus a String requestId before the timeout.
     */
    boolean modifyApDevice(String deviceId, String apId, String apName, boolean toDevice, int timeout) throws BusinessException;

    /**
     * getAbilityStatus returns the same AbilityStatusInfo type. Its arguments are a List of
     * devices and a Map from String to List<String> for channels.
     */
    boolean setAbilityStatus(String deviceId, String channelId, AbilityStatusInfo statusInfo, int timeout) throws BusinessException;

    /**
     * executeRemoteUpgrade and executeApUpgrade both take three Strings and a timeout, with sn or
     * apId in the middle. executeUpgrade takes only deviceId and packageUrl.
     */
    boolean executeRemoteUpgrade(String deviceId, String sn, String packageUrl, int timeout) throws BusinessException;

    /**
     * querySiren and startSiren have identical parameter and return types.
     */
    SoundCameraStatusInfo querySiren(String deviceId, String clientLocalTime, int timeout) throws BusinessException;

    List<LinkageInfo> getLinkageList(String productId, String deviceId, int timeout) throws BusinessException;

    /**
     * Takes no device id, and getUserExperienceSwitch reads the value back as a boolean from the
     * timeout alone.
     */
    boolean setUserExperienceSwitch(boolean enable, int timeout) throws BusinessException;

    String getAlarmContinueTime(String deviceId, int timeout) throws BusinessException;

    /**
     * modifyDeviceName takes the same arguments without requestId.
     */
    boolean modifyDeviceNameWithId(String deviceId, String channelId, String name, String requestId, int timeout) throws BusinessException;

    AppVersionInfo getAppVersionInfo(int timeout) throws BusinessException;

    boolean deleteRecordsByIds(List<RecordInfo> infos, int timeout) throws BusinessException;

    /**
     * getSirenDuration returns a SirenDurationInfo, not the int index set here.
     */
    boolean setSirenTime(String deviceId, int index, int timeout) throws BusinessException;

    /**
     * Takes a String array of icon names as its only input besides the timeout.
     */
    TabListInfo getTabListInfo(String[] iconNames, int timeout) throws BusinessException;

    /**
     * Has the same parameter types as deleteApLinkages, whose last int is named type.
     */
    boolean deleteDeviceLinkages(String deviceId, String channelId, List<LinkageInfo> linkageInfos, int timeout) throws BusinessException;

    boolean deleteShareDevice(String deviceId, String channelId, List<ShareInfo> shareInfos, int timeout) throws BusinessException;

    boolean addLinkage(String deviceId, String channelId, LinkageInfo linkageInfo, int timeout) throws BusinessException;

    UpgradeInfo getLatestUpgrade(String deviceId, int timeout) throws BusinessException;

    /**
     * deviceId precedes productId here and in deleteCollectMap. mapId is an int placed before the
     * String mapName.
     */
    boolean renameCollectMap(String deviceId, String productId, int mapId, String mapName, int timeout) throws BusinessException;

    String getMediaColorMode(String deviceId, String channelId, int timeout) throws BusinessException;

    boolean restartDevice(String deviceId, int timeout) throws BusinessException;

    /**
     * Returns a single RecordInfo found by a String token, rather than by the long recordId that
     * queryRecordList takes.
     */
    RecordInfo queryRecord(String deviceId, String channelId, String progressiveVideoToken, int timeout) throws BusinessException;

    boolean setWorkModeDetail(String deviceId, String chan, String mode, DevWorkModeInfo.Detail detail, int timeout) throws BusinessException;

    String getTimeFormat(String deviceId, int timeout) throws BusinessException;

    /**
     * advertisementId is a primitive long, so null cannot be passed.
     */
    boolean operateStartUpAdvert(long advertisementId, String operation, int timeout) throws BusinessException;

    ResponseMapInfo getSearchLightWorkMode(String deviceId, int timeout) throws BusinessException;

    /**
     * Six Strings follow one another, so imeiCode, ncCode and deviceInitPassword are told apart
     * only by position.
     */
    DeviceAddInfo queryDeviceInfo(String deviceId, String deviceCodeModel, String deviceModelName, String imeiCode, String ncCode, String deviceInitPassword, int timeout)
            throws BusinessException;

    /**
     * relateType is a String here and in setBellMusic and setChannelBellMusic, while deleteSound
     * takes the DHDevice.RelateType enum.
     */
    RingstoneConfig getRingstoneConfig(String deviceId, String channelId, String relateType, int timeout) throws BusinessException;

    /**
     * setHumanDetectSensitive writes an int sensitivity, while this returns a
     * DevHumanSensitivityInfo object.
     */
    DevHumanSensitivityInfo getHumanDetectSensitive(String deviceId, String channelId, int timeout) throws BusinessException;

    List<RelateChimeInfo> getRelatedChimes(String doorId, int timeout) throws BusinessException;

    /**
     * catalog and language are adjacent Strings after the model name.
     */
    List<String> getRecommendDeviceNames(String deviceModelName, String catalog, String language, int timeout) throws BusinessException;

    /**
     * Has the same signature and return type as getGroupDeviceList.
     */
    List<DHDevice> getDevicesByGroup(long groupId, long bindId, int limit, int timeout) throws BusinessException;

    /**
     * Returns the interval as an int. setChannelPirInterval takes it as an int placed just before
     * the timeout.
     */
    int getChannelPirInterval(String deviceId, String channelId, int timeout) throws BusinessException;

    boolean setTimeFormat(String deviceId, String format, int timeout) throws BusinessException;

    /**
     * Returns a String, while setAdvertSwitch takes a boolean and returns void.
     */
    String getAdvertSwitch(int timeout) throws BusinessException;

    boolean setMediaColorMode(String deviceId, String channelId, String status, int timeout) throws BusinessException;

    WifiConfig getWifiConfig(String deviceId, int timeout) throws BusinessException;

    boolean uploadRingtone(String deviceId, String chan, UploadRingRequest data, int timeout) throws BusinessException;

    void setAdvertSwitch(boolean shouldBeOpen, int timeout) throws BusinessException;

    /**
     * The second parameter is spelled channlId. setAlarmPlan writes a List<TimeSlice> with the
     * same device and channel shape.
     */
    List<TimeSlice> getChannelAlarmPlan(String deviceId, String channlId, int timeout) throws BusinessException;

    /**
     * setEventRemindSwitch takes the boolean before the String type, in the order (deviceId,
     * enable, type).
     */
    boolean getEventRemindSwitch(String deviceId, String type, int timeout) throws BusinessException;

    List<StartUpAdvertiseInfo> getStartupAds(int timeout) throws BusinessException;

    /**
     * oldPwd and newPwd are adjacent Strings after userName, so reversing them compiles.
     */
    boolean modifyDevicePassword(String deviceId, String userName, String oldPwd, String newPwd, int timeout) throws BusinessException;

    String getDefenceDelayTime(String deviceId, int timeout) throws BusinessException;

    SoundCameraStatusInfo startSiren(String deviceId, String clientLocalTime, int timeout) throws BusinessException;

    /**
     * getPushRemindSwitch reads the boolean back, and its last int is named cmdType.
     */
    boolean setPushRemindSwitch(String deviceId, String channelId, boolean enable, int timeout) throws BusinessException;

    /**
     * Has the same signature and return type as getChannelLinkageList.
     */
    List<LinkageInfo> getChannelLinkages(List<DHChannel> channels, int timeout) throws BusinessException;

    boolean setAlarmSound(String deviceId, String sound, int timeout) throws BusinessException;

    /**
     * streamType and resolution are adjacent Strings after the channel id.
     */
    boolean setVideoResolution(String deviceId, String channelId, String streamType, String resolution, int timeout) throws BusinessException;

    boolean getUserExperienceSwitch(int timeout) throws BusinessException;

    /**
     * Returns a String rather than a boolean.
     */
    String setDefenceSceneMode(String deviceId, String mode, int timeout) throws BusinessException;

    /**
     * ssid, bssid, link and password are four adjacent Strings, so only their position keeps them
     * apart.
     */
    boolean operateWifi(String deviceId, String ssid, String bssid, String link, String password, int timeout)
            throws BusinessException;

    /**
     * lat and lon are adjacent doubles, so reversing them compiles. The timeout is not last,
     * because a String reserved follows it. bindDevice takes its coordinates as Strings and in
     * longitude, latitude order.
     */
    IotBindModeInfo bindIotDevice(String deviceId, String productId, double lat, double lon, String salt, String password, String randomCode, int timeout, String reserved)
            throws BusinessException;

    /**
     * Has the same parameter types as getDeviceTriggers, with productId first; only the return
     * types differ.
     */
    GetDeviceActionInfo getDeviceActions(String productId, String deviceId, String apId, int timeout) throws BusinessException;

    /**
     * setBellMusic takes the same index and relateType without chan. Here index sits between chan
     * and relateType.
     */
    boolean setChannelBellMusic(String deviceId, String chan, int index, String relateType, int timeout) throws BusinessException;

    List<ServerInfo> fetchServerList(int timeout) throws BusinessException;

    /**
     * Its last int is named cmdType where most earlier methods name it timeout; several methods
     * after it use the same naming.
     */
    String getVideoDirection(String deviceId, String channelId, int cmdType) throws BusinessException;

    /**
     * channel and cmdType are adjacent ints.
     */
    WifiStateInfo getWifiCurrentInfo(String deviceId, int channel, int cmdType) throws BusinessException;

    boolean getPushRemindSwitch(String deviceId, String channelId, int cmdType) throws BusinessException;

    /**
     * Has the same parameter types as callSetService but returns boolean, and its last int is
     * named requestType.
     */
    boolean setDeviceData(String deviceId, String productId, String service, HashMap inputData, int requestType) throws BusinessException;

    /**
     * Has the same parameter types as querySecretKey. This one returns boolean, and querySecretKey
     * returns a SecretKeyInfo.
     */
    boolean deleteDeviceKeys(String deviceId, String type, String keyId, int cmdType) throws BusinessException;

    /**
     * Overloaded by sendValidCode with five Strings and an int. Passing a UniAccountUniversalInfo
     * picks this form.
     */
    boolean sendValidCode(UniAccountUniversalInfo directOrPeople, int cmdType) throws BusinessException;

    /**
     * Takes a bell id instead of a device id.
     */
    List<String> getLinkageDoorNamesByBellId(String bellId, int cmdType) throws BusinessException;

    SecretKeyInfo querySecretKey(String deviceId, String type, String keyId, int cmdType) throws BusinessException;

    /**
     * Same parameter types as startSiren but a different return type. A wrong call is
     * caught only where the result is assigned.
     */
    ApGuardPlanInfo getApPlan(String deviceId, String apId, int type) throws BusinessException;

    String getApAlarmSound(String deviceId, int cmdType) throws BusinessException;

    /**
     * getApPlan and queryApUpgradeInfo both take (String, String, int), with the last parameter
     * named type.
     */
    UpgradeInfo queryApUpgradeInfo(String deviceId, String apId, int type) throws BusinessException;

    boolean setApAlarmSound(String deviceId, String sound, int cmdType) throws BusinessException;

    boolean setLightTime(String deviceId, int index, int cmdType) throws BusinessException;

    /**
     * Takes no device id. clientId and redirectUrl are adjacent Strings.
     */
    GetGoogleAuthCode.ResponseData getGoogleAuthCode(String clientId, String redirectUrl, int cmdtype) throws BusinessException;

    boolean setBellMusic(String deviceId, int index, String relateType, int cmdType) throws BusinessException;

    boolean deleteApLinkages(String deviceId, String apId, List<LinkageInfo> list, int type) throws BusinessException;

    /**
     * Takes a list of modes and returns a List<ModeQueryInfo>. configMode, by contrast, writes a
     * single String mode with chan and type.
     */
    List<ModeQueryInfo> queryModes(String deviceId, String channel, List<String> modeList, int cmdType) throws BusinessException;

    List<DeviceEletricInfo> getRemoteDeviceElectric(String deviceId, List<Integer> integerList, int cmdType) throws BusinessException;

    /**
     * Takes the whole UpdateSmartSceneInfo, while renameSmartScene and setSmartSceneEnabled
     * address a scene by its long id.
     */
    boolean updateSmartScene(UpdateSmartSceneInfo updateSmartSceneInfo, int cmdType) throws BusinessException;

    List<CloudStorageInfo> getCloudCurrentStorageStrategies(ChannelRequest mChannelRequest, int cmdType) throws BusinessException;

    /**
     * deleteAutomation, deleteGroupControl, deleteSmartScene and deleteLinkageDevices all take
     * (long, int) and return boolean, so passing an id to the wrong one compiles.
     */
    boolean deleteAutomation(long automationId, int type) throws BusinessException;

    VerifyEncryptInfo verifyEncrypt(String deviceId, String secretKey, int cmdType) throws BusinessException;

    GetProbReqPairStatus.ResponseData getProbReqPairStatus(String deviceId, int type) throws BusinessException;

    /**
     * Has the same parameter and return types as wrapDeviceSharedJson.
     */
    DeviceSharedJSON generateQrSharedInfo(String deviceId, String productId, String functions, int type) throws BusinessException;

    int getCallVolumeSize(String deviceId, int i) throws BusinessException;

    /**
     * secret comes before account. Both are Strings, so reversing them compiles.
     */
    void saveAccount(String secret, String account);

    List<TimeSlice> queryChannelPlan(String deviceId, String type, int cmdType) throws BusinessException;

    void configPairAbility(String deviceId, String type, String enable, List<String> sn, int timeout) throws BusinessException;

    /**
     * collectMapId and currentMapId are adjacent ints, so reversing them compiles. The list
     * elements are OperateCurrentMap.RequestElement.
     */
    boolean operateCurrentMap(String deviceId, String productId, int collectMapId, int currentMapId, String mapName, List<OperateCurrentMap.RequestElement> currentFileList, int timeout)
            throws BusinessException;

    boolean setAlarmContinueTime(String deviceId, String time, int timeout) throws BusinessException;

    DHNetworkSignal getNetworkSignal(String deviceId, int timeout) throws BusinessException;

    boolean configPlan(String deviceId, String type, List<TimeSlice> list, int timeout) throws BusinessException;

    /**
     * getSoundCameraStatusList and startSoundCamera have identical parameter types and the
     * same return type, so the compiler cannot catch a mix-up between them.
     */
    SoundCameraStatusInfo getSoundCameraStatusList(String deviceId, String clientLocalTime, List<Integer> channels, String type, int timeout) throws BusinessException;

    /**
     * Has the same signature and return type as getDeviceVersion, with productId first.
     */
    GetIotDeviceVersion.Response getIotVersion(String productId, String deviceId, int timeout) throws BusinessException;

    boolean addApDevice(String deviceId, String apId, String apType, String apModel, String requestId, int timeout) throws BusinessException;

    /**
     * Takes and returns Map<String, Object>. callService returns the same type but declares its
     * input as HashMap<String, Object>.
     */
    Map<String, Object> invokeDeviceService(String deviceId, String productId, String service, Map<String, Object> inputData, int timeout) throws BusinessException;

    /**
     * Has the same parameter and return types as updateDevicePassword, so the compiler cannot tell
     * a call to one from a call to the other.
     */
    boolean verifyApKeyPassword(String deviceId, String username, String password, int timeout) throws BusinessException;

    CloudSignUrlInfo getCloudSignUrl(String fileName, CloudSignUrlInfo.Method method, int timeout) throws BusinessException;

    GetDeviceTriggerInfo getDeviceTriggers(String productId, String deviceId, String apId, int timeout) throws BusinessException;

    /**
     * deviceId is the fourth of six Strings, after type, account and validCode.
     */
    boolean cancelUserDevice(String type, String account, String validCode, String deviceId, String firstOption, String secondOption, int timeout) throws BusinessException;

    List<DHDevice> getAllDevices(int timeout) throws BusinessException;

    List<String> getDefenceSceneModeInfo(String deviceId, String type, int timeout) throws BusinessException;

    /**
     * count, timezoneOffset and timeout are three adjacent ints after the long recordId.
     * queryCallRecords has the same signature.
     */
    List<UnlockRecordInfo> queryUnlockRecords(String deviceId, long recordId, int count, int timezoneOffset, int timeout) throws BusinessException;

    /**
     * needApInfo is a String, not a boolean. The signature and return type match getDeviceList.
     * getDeviceLites takes the same arguments but returns DHDeviceLite entries.
     */
    List<DHDevice> getDevicesPage(long bindId, int limit, String type, String needApInfo, int timeout) throws BusinessException;

    boolean setLocalRecordPlan(String deviceId, String channelId, List<TimeSlice> list, int timeout) throws BusinessException;

    /**
     * productId leads, then deviceId, actionDeviceId and actionChannelId, four adjacent Strings
     * before the boolean.
     */
    boolean addLinkageDevice(String productId, String deviceId, String actionDeviceId, String actionChannelId, boolean enable, int timeout) throws BusinessException;

    SIMInfo getSimInfo(String deviceId, int timeout) throws BusinessException;

    boolean configTimeZoneByDay(String deviceId, String areaIndex, String timeZone, String beginSunTime, String endSunTime, String offset, boolean auto, int timeout)
            throws BusinessException;

    /**
     * Takes the same parameters as startSoundCamera but returns boolean instead of
     * SoundCameraStatusInfo.
     */
    boolean stopSoundCamera(String deviceId, String clientLocalTime, List<Integer> channels, String type, int timeout) throws BusinessException;

    boolean setSimInfo(String deviceId, SIMInfo sIMInfo, int timeout) throws BusinessException;

    /**
     * secretKey and accessToken are adjacent Strings. deleteSecretKey takes only the accessToken.
     */
    boolean addSecretKey(String deviceId, String secretKey, String accessToken, int timeout) throws BusinessException;

    List<LinkageInfo> getApLinkages(String deviceId, String apId, int timeout) throws BusinessException;

    ShareFriendInfo getShareFriend(String deviceId, int timeout) throws BusinessException;

    /**
     * port is a String here while defaultSipWmpPort is an int, and initServer takes its port as an
     * int. The six leading Strings are told apart only by position.
     */
    void initClient(String deviceId, String callerId, String push, String host, String port, String sipCode, int defaultSipWmpPort, String networkMode);

    List<LinkageInfo> getAllLinkages(int timeout) throws BusinessException;

    boolean executeApUpgrade(String deviceId, String apId, String packageUrl, int timeout) throws BusinessException;

    DeviceShareCodeInfo getBleDeviceShareCode(String sharedId, String deviceId, String productId, String functions, int timeout) throws BusinessException;

    boolean setCallVolumeSize(String deviceId, int percent, int timeout) throws BusinessException;

    /**
     * The id is named lastId here, but the method shares the long, int, int, int layout of
     * queryUnlockRecords.
     */
    List<CallRecordInfo> queryCallRecords(String deviceId, long lastId, int count, int timezoneOffset, int timeout) throws BusinessException;

    boolean setHumanDetectSensitive(String deviceId, String channelId, int sensitivity, int timeout) throws BusinessException;

    int queryConnectNumber(String deviceId, int timeout) throws BusinessException;

    /**
     * Unlike queryConnectNumber just above, this declares no exception and returns nothing.
     */
    void initServer(String host, int port);

    /**
     * Has the same signature as setEntryHost. The https flag is an int, not a boolean.
     */
    void setServiceAddress(String address, int https);

    /**
     * accessKey comes before secretKey, and both are Strings.
     */
    void setAuth(String accessKey, String secretKey);

    /**
     * checkAccount, fetchSecurityCode and verifyValidCode all take (UniAccountUniversalInfo, int).
     * The last two both return String.
     */
    boolean checkAccount(UniAccountUniversalInfo info, int timeout) throws BusinessException;

    String fetchSecurityCode(UniAccountUniversalInfo info, int timeout) throws BusinessException;

    /**
     * Returns the state as a String.
     */
    String getSdcardStatus(String deviceId, String channelId, int timeout) throws BusinessException;

    SoundCameraStatusInfo startSoundCamera(String deviceId, String clientLocalTime, List<Integer> channels, String type, int timeout) throws BusinessException;

    List<CollectionPointInfo> getCollectionPoints(String deviceId, String channelId, int timeout) throws BusinessException;

    /**
     * Takes the ApGuardPlanInfo type that getApPlan returns.
     */
    boolean setApGuardPlan(String deviceId, String apId, ApGuardPlanInfo apGuardPlanInfo, int timeout) throws BusinessException;

    String verifyValidCode(UniAccountUniversalInfo info, int timeout) throws BusinessException;

    /**
     * Has the same signature and return type as getApSharedList. Its second String is named arg2.
     */
    DeviceShareInfo getDeviceShareInfo(String deviceId, String arg2, int timeout) throws BusinessException;

    /**
     * Takes no timeout. getDeviceTypeSortByName returns the same type and adds a lang String and a
     * timeout.
     */
    DeviceTypeSortInfo getDeviceTypeSort(String modelName) throws BusinessException;

    DeviceTypeSortInfo getDeviceTypeSortByName(String modelName, String lang, int timeout) throws BusinessException;

    PIRAreaInfo getPirArea(String deviceId, int timeout) throws BusinessException;

    /**
     * Its second String is named arg2.
     */
    List<RingsInfo> getRings(String deviceId, String arg2, int timeout) throws BusinessException;

    List<DevKeyInfo> queryDevKeys(String deviceId, int timeout) throws BusinessException;

    /**
     * deviceId comes first here, while getMapFileUrls puts productId first. Both are followed by a
     * List<String> of refIds.
     */
    GetCollectMapList.ResponseData getCollectMapList(String deviceId, String productId, List<String> refIds, int timeout) throws BusinessException;

    GetIotAlarmMessageByRefIdList.Response queryIotAlarmById(String productId, String deviceId, String deviceType, String start, String end, int timeout)
            throws BusinessException;

    void setLoginCredentials(String uid, String sessionId);

    boolean addBellLinkage(String doorId, List<String> bellIds, int timeout) throws BusinessException;

    /**
     * setGroupProperties, the six-argument setDeviceProperties and saveSceneAction take the same
     * types, ending in a String[] synchro and an untyped HashMap. saveSceneAction lists productId
     * before deviceId.
     */
    boolean setGroupProperties(String deviceId, String productId, String groupControlFlg, String[] synchro, HashMap properties, int timeout) throws BusinessException;

    AbilityStatusInfo getAbilityStatus(String deviceId, List<String> devices, Map<String, List<String>> channels, int timeout) throws BusinessException;

    /**
     * setMotionDetectSensitive, setMotionDetectStall, setHumanDetectSensitive and
     * setChannelPirInterval share (String, String, int, int) and return boolean. The level and the
     * timeout can therefore be swapped without a compile error.
     */
    boolean setMotionDetectSensitive(String deviceId, String channelId, int level, int timeout) throws BusinessException;

    /**
     * The timeout is not last, because a String fileType follows it, as reserved does in
     * bindIotDevice.
     */
    IotBindModeInfo getIotInfoByBind(String deviceId, String productId, String currentBindFlow, int timeout, String fileType) throws BusinessException;

    List<String> getSimContacts(String deviceId, int timeout) throws BusinessException;

    int getApElectric(String deviceId, String accessoryId, int timeout) throws BusinessException;

    /**
     * The channel argument is named chanGuid here, while setCruiseConfig names it channelId.
     */
    List<CruiseConfig> getCruiseConfigs(String deviceId, String chanGuid, int timeout) throws BusinessException;

    /**
     * setAlarmSwitch takes the boolean enable between channelId and type.
     */
    AlarmLargeSwitchGetInfo getAlarmSwitch(String deviceId, String channelId, String type, int timeout) throws BusinessException;

    List<LinkageInfo> getChannelLinkageList(List<DHChannel> chanList, int timeout) throws BusinessException;

    /**
     * Has no timeout parameter, unlike getDeviceIntroduction, which returns the same type.
     */
    DeviceIntroductionInfo getIntroduction(String deviceModel, String introductionVersion) throws BusinessException;

    SirenDurationInfo getSirenDuration(String deviceId, int timeout) throws BusinessException;

    /**
     * Has the same signature as batchConfigIotTimeZoneByWeek: productId, a List<String> of device
     * ids, then six Strings.
     */
    boolean batchConfigIotTimeZone(String productId, List<String> deviceIds, String url, String areaIndex, String timeZone, String beginSunTime, String endSunTime, String scheduleType, int timeout) throws BusinessException;

    /**
     * Returns a String. pictureData and picType are adjacent Strings.
     */
    String modifyChannelPicture(String deviceId, String channelId, String pictureData, String picType, int timeout) throws BusinessException;

    MotionRegionInfo getMotionRegionInfo(String deviceId, String channelId, int timeout) throws BusinessException;

    boolean setEventRemindSwitch(String deviceId, boolean enable, String type, int timeout) throws BusinessException;

    boolean modifyDeviceName(String deviceId, String channelId, String name, int timeout) throws BusinessException;

    /**
     * The RelateType enum comes first, before deviceId, and index is an int between chan and
     * timeout.
     */
    boolean deleteSound(DHDevice.RelateType relateType, String deviceId, String chan, int index, int timeout) throws BusinessException;

    /**
     * Returns a String, while checkCategoryInfo, which also takes an updateTime, returns boolean.
     */
    String checkIntroductionInfos(String deviceModelName, String updateTime, String filePath, int timeout) throws BusinessException;

    boolean setApEnable(String deviceId, String apId, String type, String enable, int timeout) throws BusinessException;

    /**
     * Has the argument shape of callSetService without the input map.
     */
    boolean setServiceWithoutInput(String deviceId, String productId, String service, int timeout) throws BusinessException;

    boolean configChannelPlan(String deviceId, int channelId, String type, List<TimeSlice> timeSlices, int timeout) throws BusinessException;

    /**
     * type and mode are adjacent Strings after chan.
     */
    boolean configMode(String deviceId, String chan, String type, String mode, int timeout) throws BusinessException;

    DeviceShareInfo getApSharedList(String deviceId, String apId, int timeout) throws BusinessException;

    boolean setDefenceSceneModeInfo(String deviceId, String type, List<String> list, int timeout) throws BusinessException;

    List<GearInfo> getGears(String deviceId, List<String> type, int timeout) throws BusinessException;

    WifiStateInfo getWifiInfo(String deviceId, int timeout) throws BusinessException;

    /**
     * Has the same signature and return type as getDeviceLabelInfo.
     */
    DeviceLabelInfo getDeviceLabel(String deviceId, int timeout) throws BusinessException;

    boolean deleteGroupControl(long groupControlId, int timeout) throws BusinessException;

    List<DHDeviceLite> getDeviceLites(long bindId, int limit, String type, String needApInfo, int timeout) throws BusinessException;

    boolean checkCategoryInfo(String updateTime, String type, int timeout) throws BusinessException;

    /**
     * validCode comes first and deviceId second. alarmType and isEvent are both Strings.
     */
    boolean cancelIot(String validCode, String deviceId, String productId, String alarmType, String isEvent, int timeout) throws BusinessException;

    boolean setChannelPirInterval(String deviceId, String channelId, int interval, int timeout) throws BusinessException;

    /**
     * Nine Strings precede the timeout. longitude comes before latitude, the reverse of the lat,
     * lon order of bindIotDevice, and both are Strings rather than doubles.
     */
    DeviceBindResult bindDevice(String deviceId, String code, String deviceKey, String imeiCode, String longitude, String latitude, String deviceUsername, String devicePassword, String requestId, int timeout)
            throws BusinessException;

    /**
     * Has the same signature as deleteApBeShared.
     */
    boolean deleteApDevice(String deviceId, String apId, int timeout) throws BusinessException;

    boolean setAlarmSwitch(String deviceId, String channelId, boolean enable, String type, int timeout) throws BusinessException;

    /**
     * deviceIds is a List<String> beside the single deviceId. scene, customize and result are
     * three adjacent Strings.
     */
    boolean setDeviceScene(String deviceId, List<String> deviceIds, String scene, String customize, String result, int timeout) throws BusinessException;

    boolean setDeviceProperties(String deviceId, String productId, String groupControlFlg, String[] synchro, HashMap configMap, int timeout) throws BusinessException;

    boolean saveSecretKey(String deviceId, SecretKeyInfo secretKeyInfo, int timeout) throws BusinessException;

    /**
     * Has the same parameter types as setSmartSceneEnabled.
     */
    boolean switchAutomation(long automationId, boolean enable, int timeout) throws BusinessException;

    /**
     * Returns a SparseArray of TimeSlice lists, while setLocalRecordPlan takes a single
     * List<TimeSlice>.
     */
    SparseArray<List<TimeSlice>> getLocalRecordPlan(String deviceId, String channelId, int timeout) throws BusinessException;

    /**
     * Has the same signature and return type as getMixtureScenes.
     */
    GetMixtureSenceInfo getMixedScene(int timeout) throws BusinessException;

    boolean setCruiseConfig(String deviceId, String channelId, List<CruiseConfig> cruises, int timeout) throws BusinessException;

    List<ApKeyInfo> queryApKeyList(String deviceId, String accessoryId, int timeout) throws BusinessException;

    /**
     * radius is an int and shapedEnables is a SparseBooleanArray. getPirArea returns a
     * PIRAreaInfo.
     */
    boolean setPirRadius(String deviceId, int radius, SparseBooleanArray shapedEnables, int timeout) throws BusinessException;

    String getWifiCheckAddress(int timeout) throws BusinessException;

    /**
     * getIotTimeZoneInfo also returns SummerTimeInfo, but takes productId, deviceId and a String
     * lan.
     */
    SummerTimeInfo getSummerTime(String deviceId, int timeout) throws BusinessException;

    GetModelInfo.Response getModelInfo(String productId, String md5, int timeout) throws BusinessException;

    boolean deleteLinkageDevices(long actionId, int timeout) throws BusinessException;

    boolean executeUpgrade(String deviceId, String packageUrl, int timeout) throws BusinessException;

    DeviceSharedJSON wrapDeviceSharedJson(String deviceId, String productId, String auths, int timeout) throws BusinessException;

    boolean updateDevicePassword(String deviceId, String username, String password, int timeout) throws BusinessException;

    /**
     * index is an int in the position where renameCollectMap takes its int mapId.
     */
    boolean deleteCollectMap(String deviceId, String productId, int index, int timeout) throws BusinessException;

    boolean setMotionDetectStall(String deviceId, String channelId, int stall, int timeout) throws BusinessException;

    boolean batchConfigIotTimeZoneByWeek(String productId, List<String> deviceIds, String name, String areaIndex, String timeZone, String beginSunTime, String endSunTime, String deviceKey, int timeout) throws BusinessException;

    boolean deleteSecretKey(String deviceId, String accessToken, int timeout) throws BusinessException;

    /**
     * Returns a String. The int preset, the boolean isStoreCruiseMap and the String mapId follow
     * the CollectionPointInfo.
     */
    String saveCollectionPoint(String deviceId, String channelId, CollectionPointInfo info, int currentCollectionPointPreset, boolean isStoreCruiseMap, String mapId, int timeout) throws BusinessException;

    /**
     * Takes an sn rather than a device id.
     */
    DeviceLog getDeviceLog(String sn, int timeout) throws BusinessException;

    H5URLInfo getH5UrlInfo(int timeout) throws BusinessException;

    boolean deleteApBeShared(String deviceId, String apId, int timeout) throws BusinessException;

    /**
     * names is a List<String>. renameCollection takes oldName then newName as two adjacent
     * Strings.
     */
    boolean deleteCollections(String deviceId, String channelId, List<String> names, int timeout) throws BusinessException;

    HoverAlarmInfo getHoverAlarm(String deviceId, int timeout) throws BusinessException;

    List<GetMapFile.Response.FileUrlResponseData> getMapFileUrls(String productId, String sn, List<String> refIds, int timeout) throws BusinessException;

    /**
     * dir, fileName and version are three adjacent Strings.
     */
    List<CityHelper.City> getAvailableAreas(String dir, String fileName, String version, int timeout) throws BusinessException;

    /**
     * Returns an int, while setSoundVolume takes the value as a String.
     */
    int getSoundVolume(String deviceId, DHDevice.SoundVolumeType type, int timeout) throws BusinessException;

    ResponseMapInfo getLightTime(String deviceId, int timeout) throws BusinessException;

    long addAutomation(AddAutomationRequestInfo requestInfo, int timeout) throws BusinessException;

    /** One property of a device (its ref), answered as {ref: value}; query is what the device is asked with. */
    Map<String, Object> getDeviceProperties(String deviceId, String productId, String property, Map<String, Object> query, int timeout) throws BusinessException;

    /** Writes the values (property ref to value) of a device, the named property among them. */
    boolean setDeviceProperties(String deviceId, String productId, String property, Map<String, Object> values, int timeout) throws BusinessException;

    /**
     * Has the same signature and return type as getProperties. It takes a List of keys and no
     * query map, and its four parameters against five keep it apart from the other
     * getDeviceProperties overload.
     */
    Map<String, Object> getDeviceProperties(String deviceId, String productId, List<String> propertyKeys, int timeout) throws BusinessException;

    boolean setSimContacts(String deviceId, List<String> details, int timeout) throws BusinessException;

    UpgradeStatusInfo getRemoteUpgradePercent(String deviceId, String sn, int timeout) throws BusinessException;

    /**
     * Has the same parameter types as saveSceneRule: a long id, two Strings, a List<ConditionInfo>
     * and a List<ActionInfo>.
     */
    boolean updateAutomation(long id, String homeType, String szName, List<ConditionInfo> condition, List<ActionInfo> actionList, int timeout) throws BusinessException;

    /**
     * Returns a List<Long> rather than a single value.
     */
    List<Long> getStorageCapacity(String deviceId, int timeout) throws BusinessException;

    boolean setSoundVolume(String deviceId, DHDevice.SoundVolumeType type, String value, int timeout) throws BusinessException;

    boolean renameCollection(String deviceId, String channelId, String oldName, String newName, int timeout) throws BusinessException;

    SummerTimeInfo getIotTimeZoneInfo(String productId, String deviceId, String lan, int timeout) throws BusinessException;

    SparseBooleanArray getAlarmInAbility(String deviceId, List<Integer> channels, int timeout) throws BusinessException;

    boolean notifyThirdRingType(String deviceId, int type, String ringTime, int timeout) throws BusinessException;

    /**
     * Returns a String rather than a boolean.
     */
    String formatStorage(String deviceId, int timeout) throws BusinessException;

    boolean setAlarmPlan(String deviceId, String channelId, List<TimeSlice> slices, int timeout) throws BusinessException;

    /**
     * Has the same signature and return type as getIotLiteList.
     */
    List<DHIot> getIotDevices(long pageId, int limit, String type, int timeout) throws BusinessException;

    IotCreateDebugDevice createDebugDevice(String productId, String userId, int timeout) throws BusinessException;

    // Called by other modules.
    DHIot addIot(String deviceId, String productId, String flg, int timeout) throws BusinessException;
    /**
     * Returns Map<String, Object>, while setService, with the same parameter types, returns
     * SetService.Response.
     */
    Map<String, Object> callService(String deviceId, String productId, String service, HashMap<String, Object> inputData, int timeout) throws BusinessException;
    /**
     * controlIot and controlIotGroup share one signature whose values are a HashMap<String,
     * Integer>, narrower than the HashMap<String, Object> of setProperties. Both return void.
     */
    void controlIot(String deviceId, String productId, String flg, String[] synchro, HashMap<String, Integer> values, int timeout) throws BusinessException;
    void controlIotGroup(String deviceId, String productId, String flg, String[] synchro, HashMap<String, Integer> values, int timeout) throws BusinessException;
    boolean deleteSmartScene(long sceneId, int timeout) throws BusinessException;
    /**
     * Has the same types as queryIotAlarmMessages; the list is named refIds here.
     */
    GetIotAlarmMessageByRefIdList.Response getAlarmMessages(String productId, String deviceId, List<String> refIds, String startTime, String endTime, int timeout) throws BusinessException;
    DeviceLabelInfo getDeviceLabelInfo(String deviceId, int timeout) throws BusinessException;
    /**
     * The first long is named pageId here and bindId in getDeviceLites.
     */
    List<DHDeviceLite> getDeviceLiteList(long pageId, int limit, String type, String needApInfo, int timeout) throws BusinessException;
    List<DHDevice> getGroupDeviceList(long groupId, long bindId, int limit, int timeout) throws BusinessException;
    List<DHGroupDeviceLite> getGroupDeviceLiteList(long groupId, long bindId, int limit, int timeout) throws BusinessException;
    List<DHIot> getIotLiteList(long pageId, int limit, String type, int timeout) throws BusinessException;
    GetMixtureSenceInfo getMixtureScenes(int timeout) throws BusinessException;
    ModeAndAbilityInfo getModeAndAbility(int timeout) throws BusinessException;
    Map<String, Object> getProperties(String deviceId, String productId, List<String> properties, int timeout) throws BusinessException;
    /**
     * The only method here taking an android.os.Handler. It has no timeout, returns void and
     * declares no exception.
     */
    void getShareInfo(String deviceId, String channelId, Handler handler);
    HumanAlarmStrategyInfo queryHumanAlarmStrategy(String deviceId, String channelId, int timeout) throws BusinessException;
    /**
     * Six adjacent Strings. password and validCode sit next to each other, so reversing them
     * compiles.
     */
    boolean registerByCode(String type, String account, String password, String validCode, String country, String region, int timeout) throws BusinessException;
    boolean renameSmartScene(long sceneId, String sceneName, int timeout) throws BusinessException;
    boolean saveHomeSort(List<HomeSortInfo> homeSortList, int timeout) throws BusinessException;
    boolean saveSceneAction(String productId, String deviceId, String flg, String[] synchro, HashMap properties, int timeout) throws BusinessException;
    boolean saveSceneRule(long id, String homeType, String name, List<ConditionInfo> conditionList, List<ActionInfo> actionList, int timeout) throws BusinessException;
    /**
     * authCode and name are adjacent Strings after deviceId.
     */
    boolean setDeviceEncryptPassword(String deviceId, String authCode, String name, int timeout) throws BusinessException;
    /**
     * Declares no exception and returns void.
     */
    void setEntryHost(String address, int https);
    /**
     * Takes its values as HashMap<String, Object>, unlike the untyped HashMap of
     * setGroupProperties.
     */
    boolean setProperties(String deviceId, String productId, String flg, String[] synchro, HashMap<String, Object> properties, int timeout) throws BusinessException;
    /**
     * Returns the same type as callSetService but takes a typed HashMap<String, Object>, which
     * also fits callSetService's untyped parameter.
     */
    SetService.Response setService(String deviceId, String productId, String service, HashMap<String, Object> inputData, int timeout) throws BusinessException;
    boolean setSmartSceneEnabled(long sceneId, boolean enable, int timeout) throws BusinessException;
    List<DHDevice> getDeviceList(long bindId, int limit, String type, String needApInfo, int timeout) throws BusinessException;
    GetIotDeviceVersion.Response getDeviceVersion(String productId, String deviceId, int timeout) throws BusinessException;
    /**
     * Five adjacent Strings (usage, account, areaCode, appId, type), so only their order keeps
     * them apart.
     */
    boolean sendValidCode(String usage, String account, String areaCode, String appId, String type, int timeout) throws BusinessException;
    /**
     * Void overload of controlPtz. operation and duration are adjacent Strings.
     */
    void controlPtz(String deviceId, String channelId, String operation, String duration, int timeout) throws BusinessException;
}
