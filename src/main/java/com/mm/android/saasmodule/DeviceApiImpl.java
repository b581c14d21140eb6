/*
 * Turns each device, account, scene and configuration call of the DeviceApi interface into one
 * request object, sends it through the SaasClient singleton with the caller's timeout, and
 * converts the reply into the app's entity types. Typed requests go through sendRequest or
 * sendRequestWithId and are cast back to their own Response class, whose data is read directly or
 * handed to SaasDataConverter; raw requests are built first, go through sendRawRequest, and have
 * their JSON body parsed with Gson or fastjson as a TransforMode envelope whose data is the
 * result. The class keeps no fields; the shared state is the singleton's host and credentials, set
 * through setAuth, setLoginCredentials, saveAccount, initClient, initServer and setServiceAddress.
 * A missing reply is usually reported as BusinessException(9), though some methods return false or
 * null instead and two map parsing gaps to -1. The methods near the end are aliases that forward
 * to the primary methods with the same or reordered arguments.
 */
package com.mm.android.saasmodule;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.TelberenResponse;
import com.telberen.client.api.ag.operate.GetAddApResult;
import com.telberen.client.api.ag.operate.GetApEnable;
import com.telberen.client.api.ag.operate.ModifyAPDevice;
import com.telberen.client.api.client.config.ClientModelImageInfoGetByDeviceModelName;
import com.telberen.client.api.device.doorbell.LinkageSet;
import com.telberen.client.api.device.list.DeviceDetailsInfoGetByDeviceId;
import com.telberen.client.api.device.manager.RemoteDeviceVersionGet;
import com.telberen.client.api.device.time.TimeZoneConfigByWeek;
import com.telberen.client.api.log.event.ClientLogFileInfoReport;
import com.telberen.client.api.share.device.GetQRCodeShareInfo;
import com.telberen.client.api.things.control.GetDeviceElectricFromServer;
import com.telberen.client.api.things.control.GetRemoteDeviceElectric;
import com.telberen.client.api.things.control.SetDevStayTime;
import com.telberen.client.api.things.wifi.GetDeviceWifiStateFromServer;
import com.telberen.client.api.transfer.device.DeviceInit;
import com.telberen.client.api.transfer.device.PlanQuery;
import com.telberen.client.api.transfer.device.SearchLightWorkModeSet;
import com.telberen.client.api.transfer.device.SleepPlanQuery;
import com.telberen.client.api.transfer.device.Wakeup;
import com.telberen.client.api.transfer.device.WorkModeGet;
import com.telberen.client.api.transfer.media.VideoDirectionSet;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.ClientLogFileInfo;
import com.mm.android.mobilecommon.entity.DeviceShareCodeInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.api.AddSmartScene;
import com.mm.android.mobilecommon.entity.api.CategoryQuery;
import com.mm.android.mobilecommon.entity.api.GetIotAlarmMessageByRefIdList;
import com.mm.android.mobilecommon.entity.api.GetProbReqCloudStatus;
import com.mm.android.mobilecommon.entity.api.ModeAndAbility;
import com.mm.android.mobilecommon.entity.api.QueryProductInfo;
import com.mm.android.mobilecommon.entity.api.SortMixtureHome;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.deviceadd.DevCategoryInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DevProductInfo;
import com.mm.android.mobilecommon.entity.deviceadd.TransforMode;
import com.mm.android.mobilecommon.entity.inteligentscene.AddSmartSceneInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.HomeSortInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.ModeAndAbilityInfo;
import com.mm.android.mobilecommon.entity.things.DevWorkModeInfo;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import java.util.ArrayList;
import java.util.List;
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
import com.mm.android.mobilecommon.entity.api.ModifySmartSceneName;
import com.telberen.client.api.user.account.Register;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import android.os.Handler;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.unifiedapimodule.entity.message.HumanAlarmStrategyInfo;
import java.lang.reflect.Type;
import java.util.HashMap;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.telberen.client.api.client.config.IntroductionInfosGetByLanguageModel;
import com.telberen.client.api.client.promotion.AlertSet;
import com.telberen.client.api.cloud.file.GetFileToken;
import com.telberen.client.api.common.service.GetH5Pages;
import com.telberen.client.api.device.doorbell.LinkedBellTestRing;
import com.telberen.client.api.device.group.GetGroupDeviceList;
import com.telberen.client.api.device.linkage.DeviceLinkagesGet;
import com.telberen.client.api.device.list.HomeGetImouProtectInfoByDids;
import com.telberen.client.api.things.control.SetGear;
import com.telberen.client.api.transfer.ability.AlarmInAbilitySet;
import com.telberen.client.api.transfer.alarm.AlarmSoundGet;
import com.telberen.client.api.transfer.alarm.DistanceGet;
import com.telberen.client.api.transfer.alarm.DistanceSet;
import com.telberen.client.api.transfer.alarmdevice.DepartDefenceStateGet;
import com.telberen.client.api.transfer.device.CommonSensitivityConfig;
import com.telberen.client.api.transfer.device.RemoteDebugSet;
import com.telberen.client.api.transfer.device.SleepPlanConfig;
import com.telberen.client.api.transfer.doorbell.MusicVolumeSizeConfig;
import com.telberen.client.api.transfer.doorbell.ThirdRingTypeQuery;
import com.telberen.client.api.transfer.media.PtzStepMove;
import com.telberen.client.api.transfer.record.LocalRecordParamSet;
import com.telberen.client.api.transfer.upgrade.UpgradePercentGet;
import com.telberen.client.api.transfer.wifi.WifiCurrentConnectionInfo;
import com.mm.android.mobilecommon.entity.UploadInfo;
import com.mm.android.mobilecommon.entity.WebUrlInfo;
import com.mm.android.mobilecommon.entity.api.GetIotInfoByIdSync;
import com.mm.android.mobilecommon.entity.api.QueryGroupControl;
import com.mm.android.mobilecommon.entity.device.DHGroupDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SmartSceneGroupInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import android.util.SparseArray;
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
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.TabListInfo;
import com.mm.android.mobilecommon.entity.api.GetLinkageDev;
import com.mm.android.mobilecommon.entity.api.ModifyCollectMapName;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.entity.share.ShareInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;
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
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.advertise.StartUpAdvertiseInfo;
import com.mm.android.mobilecommon.entity.api.BindIot;
import com.mm.android.mobilecommon.entity.api.GetDeviceAction;
import com.mm.android.mobilecommon.entity.api.GetLinkageDevLimit;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.deviceadd.iot.IotBindModeInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.GetDeviceActionInfo;
import com.mm.android.mobilecommon.entity.ring.UploadRingRequest;
import com.mm.android.mobilecommon.entity.things.DevHumanSensitivityInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.utils.StringUtils2;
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
import com.telberen.client.api.things.control.GetSecretKeyDetail;
import com.telberen.client.api.things.media.SecretKeyVerify;
import com.telberen.client.api.transfer.device.ChannelPlanQuery;
import com.telberen.client.api.transfer.device.LightTimeSet;
import com.telberen.client.api.transfer.device.ModeQuery;
import com.telberen.client.api.transfer.doorbell.CallVolumeSizeQuery;
import com.telberen.client.api.transfer.media.VideoDirectionGet;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.CloudStorageInfo;
import com.mm.android.mobilecommon.entity.DeviceSharedJSON;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.entity.api.DelAutomation;
import com.mm.android.mobilecommon.entity.api.GetGoogleAuthCode;
import com.mm.android.mobilecommon.entity.api.GetProbReqPairStatus;
import com.mm.android.mobilecommon.entity.api.UpdateSmartScene;
import com.mm.android.mobilecommon.entity.inteligentscene.UpdateSmartSceneInfo;
import com.mm.android.mobilecommon.entity.things.ModeQueryInfo;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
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
import com.mm.android.mobilecommon.entity.SIMInfo;
import com.mm.android.mobilecommon.entity.api.AddLinkageDev;
import com.mm.android.mobilecommon.entity.api.GetDeviceTrigger;
import com.mm.android.mobilecommon.entity.api.GetIotDeviceVersion;
import com.mm.android.mobilecommon.entity.api.OperateCurrentMap;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.inteligentscene.GetDeviceTriggerInfo;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.utils.CityHelper;
import java.util.Map;
import com.telberen.client.api.ag.operate.GetDeviceChnLinkNum;
import com.telberen.client.api.ag.operate.SetApPlan;
import com.telberen.client.api.cloud.message.GetCallRecordList;
import com.telberen.client.api.common.validcode.CheckValidCode;
import com.telberen.client.api.device.ability.AbilityEnableQuery;
import com.telberen.client.api.device.doorbell.LinkageAdd;
import com.telberen.client.api.share.bluetooth.GetQRSharedInfo;
import com.telberen.client.api.share.device.BeSharedDeviceGet;
import com.telberen.client.api.share.device.DeviceShareGetPlus;
import com.telberen.client.api.things.ap.ExecuteApUpgrade;
import com.telberen.client.api.things.collection.GetCollection;
import com.telberen.client.api.things.control.EnableStart;
import com.telberen.client.api.things.control.GetDevKeys;
import com.telberen.client.api.transfer.alarm.MotionDetectSensitiveSet;
import com.telberen.client.api.transfer.alarm.PirRadiusGet;
import com.telberen.client.api.transfer.device.QueryConnectNumber;
import com.telberen.client.api.transfer.device.SmdDetectionSet;
import com.telberen.client.api.transfer.doorbell.BellMusicQuery;
import com.telberen.client.api.transfer.doorbell.CallVolumeSizeConfig;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.api.GetCategoryInfo;
import com.mm.android.mobilecommon.entity.api.GetCollectMapList;
import com.mm.android.mobilecommon.entity.api.SetGroupProperties;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceCategoryInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeSortInfo;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.share.ShareFriendInfo;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.telberen.client.api.ag.operate.SetApEnable;
import com.telberen.client.api.client.config.IntroductionInfosCheck;
import com.telberen.client.api.device.info.SetEventRemindSwitch;
import com.telberen.client.api.device.info.SwitchGet;
import com.telberen.client.api.device.linkage.DeviceChnLinkNumGet;
import com.telberen.client.api.device.list.DeviceBasicListPageGet;
import com.telberen.client.api.device.manager.ChannelPicModify;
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
import com.mm.android.mobilecommon.entity.AlarmLargeSwitchGetInfo;
import com.mm.android.mobilecommon.entity.DeviceLabelInfo;
import com.mm.android.mobilecommon.entity.GearInfo;
import com.mm.android.mobilecommon.entity.SirenDurationInfo;
import com.mm.android.mobilecommon.entity.api.CheckCategoryInfo;
import com.mm.android.mobilecommon.entity.api.DelGroupControl;
import com.mm.android.mobilecommon.entity.api.GetIotInfoByBind;
import com.mm.android.mobilecommon.entity.api.IotBatchTimezoneConfig;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.deviceadd.NeedUpdateCategoryInfo;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import android.util.SparseBooleanArray;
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
import com.mm.android.mobilecommon.entity.SummerTimeInfo;
import com.mm.android.mobilecommon.entity.api.CancelIot;
import com.mm.android.mobilecommon.entity.api.DelLinkageDev;
import com.mm.android.mobilecommon.entity.api.DeleteCollectMap;
import com.mm.android.mobilecommon.entity.api.GetMixtureSenceList;
import com.mm.android.mobilecommon.entity.api.GetModelInfo;
import com.mm.android.mobilecommon.entity.api.SetProperties;
import com.mm.android.mobilecommon.entity.api.SwitchAutomationInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceBindResult;
import com.mm.android.mobilecommon.entity.inteligentscene.GetMixtureSenceInfo;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.entity.things.EffectPeriod;
import android.content.Context;
import com.telberen.client.api.common.service.GetH5Url;
import com.telberen.client.api.device.info.GetAvailableAreas;
import com.telberen.client.api.share.ag.ApBeSharedDel;
import com.telberen.client.api.things.collection.DeleteCollection;
import com.telberen.client.api.things.collection.RenameCollection;
import com.telberen.client.api.things.control.GetDevStayTime;
import com.telberen.client.api.transfer.ability.AlarmInAbilityGet;
import com.telberen.client.api.transfer.alarm.AlarmPlanSet;
import com.telberen.client.api.transfer.device.LightTimeGet;
import com.telberen.client.api.transfer.device.RemoteDebugGet;
import com.telberen.client.api.transfer.device.SIMContactSet;
import com.telberen.client.api.transfer.device.StorageCapacityGet;
import com.telberen.client.api.transfer.device.StorageFormat;
import com.telberen.client.api.transfer.doorbell.SoundVolumeSizeConfig;
import com.telberen.client.api.transfer.doorbell.SoundVolumeSizeQuery;
import com.telberen.client.api.transfer.doorbell.ThirldRingTypeNotify;
import com.telberen.client.api.transfer.upgrade.RemoteUpgradePercentGet;
import com.mm.android.mobilecommon.entity.H5URLInfo;
import com.mm.android.mobilecommon.entity.api.AddAutomation;
import com.mm.android.mobilecommon.entity.api.CreateDebugDevice;
import com.mm.android.mobilecommon.entity.api.GetIotPageList;
import com.mm.android.mobilecommon.entity.api.GetIotTimeZoneInfo;
import com.mm.android.mobilecommon.entity.api.GetMapFile;
import com.mm.android.mobilecommon.entity.api.GetProperties;
import com.mm.android.mobilecommon.entity.api.UpdateAutomation;
import com.mm.android.mobilecommon.entity.device.DeviceLog;
import com.mm.android.mobilecommon.entity.deviceadd.IotDeviceInfo;
import com.mm.android.mobilecommon.entity.deviceadd.iot.IotCreateDebugDevice;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.AddAutomationRequestInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.PreconditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.UpdateAutomationEmptyRequestInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.UpdateAutomationRequestInfo;
import com.mm.android.mobilecommon.entity.things.HoverAlarmInfo;
import com.mm.android.mobilecommon.utils.MapTypeAdapter;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;

/**
 * Implements DeviceApi by building one SaasClient request per call, sending it with the caller's
 * timeout and mapping the reply to a common entity. Every method throws BusinessException(9)
 * when the expected reply or its data is missing; modifyApDeviceWithId and the two time-slice queries
 * do not throw on a missing reply.
 */
public class DeviceApiImpl implements DeviceApi {

    /**
     * Sends the search-light work mode as an index, so the caller must already know which index
     * stands for which mode. The request is sent as filled, with no build() call, and the reply's
     * data is never read. A non-null reply therefore counts as success even if its data is empty,
     * while a null reply becomes BusinessException(9).
     */
    @Override
    public boolean setSearchLightWorkMode(String deviceId, int index, int timeout) throws BusinessException {
        SearchLightWorkModeSet deviceWorkModeSetReq = new SearchLightWorkModeSet();
        deviceWorkModeSetReq.data.deviceId = deviceId;
        // The request field is a string, so the int is converted here; for example, index 2 goes
        // out as "2".
        deviceWorkModeSetReq.data.content.index = String.valueOf(index);
        SearchLightWorkModeSet.Response deviceWorkModeSet = (SearchLightWorkModeSet.Response) SaasClient.getInstance().sendRequest(deviceWorkModeSetReq, timeout);
        if(deviceWorkModeSet == null){
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Queries alarm messages for one IoT device between two time strings, filtered by reference
     * ids that the caller passes as strings. The start and end strings are copied unchanged, so
     * their format must be what the server expects. getAlarmMessages forwards here with the same
     * arguments.
     */
    @Override
    public GetIotAlarmMessageByRefIdList.Response queryIotAlarmMessages(String productId, String deviceId, List<String> messageTypes, String startTime, String endTime, int timeout) throws BusinessException {
        GetIotAlarmMessageByRefIdList indexAlarmMessage = new GetIotAlarmMessageByRefIdList();
        indexAlarmMessage.data.deviceId = deviceId;
        indexAlarmMessage.data.productId = productId;
        List<Integer> messageTypesHttpReq = new ArrayList<Integer>();
        // Each id string is parsed with Integer.parseInt before sending; ["3","12"] becomes [3,
        // 12]. A non-numeric or null entry throws NumberFormatException before any request exists
        // on the wire.
        for (String str :
                messageTypes) {
            messageTypesHttpReq.add(Integer.parseInt(str));
        }
        indexAlarmMessage.data.refId = messageTypesHttpReq;
        indexAlarmMessage.data.beginTime = startTime;
        indexAlarmMessage.data.endTime = endTime;
        // build() runs after every data field is set, so it sees the final device, product, id
        // list and time range.
        indexAlarmMessage.build();
        GetIotAlarmMessageByRefIdList.Response response = (GetIotAlarmMessageByRefIdList.Response) SaasClient.getInstance().sendRequest(indexAlarmMessage, timeout);
        // A reply counts as valid only when it has a body string; the typed data field is not
        // consulted here.
        if (response == null || response.getBody() == null) {
            throw new BusinessException(9);
        }
        String json = response.getBody();
        GetIotAlarmMessageByRefIdList.Response indexAlarmMessageHttpResponse;
        // When the body is non-empty, a fresh Gson instance reparses the whole body into a new
        // Response object, and that object is returned instead of the one the client produced. An
        // empty body string falls back to the typed response exactly as received.
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            indexAlarmMessageHttpResponse = gson.fromJson(json, GetIotAlarmMessageByRefIdList.Response.class);
        } else {
            indexAlarmMessageHttpResponse = response;
        }
        return indexAlarmMessageHttpResponse;
    }

    /**
     * Creates a smart scene from the caller's info and returns the numeric id the server assigned
     * to it. The request's action list is filled with addAll, so it keeps whatever entries the
     * request already held and then appends the caller's actions in order. A null reply or null
     * data fails with BusinessException(9).
     */
    @Override
    public long addSmartScene(AddSmartSceneInfo addSmartSceneInfo, int timeout) throws BusinessException {
        AddSmartScene addSmartSceneReq= new AddSmartScene();
        addSmartSceneReq.data.name = addSmartSceneInfo.getName();
        addSmartSceneReq.data.picture = addSmartSceneInfo.getPicture();
        addSmartSceneReq.data.actionList.addAll(addSmartSceneInfo.getActionList());
        addSmartSceneReq.build();
        AddSmartScene.Response addSmartSceneHttpResponse = (AddSmartScene.Response) SaasClient.getInstance().sendRequest(addSmartSceneReq, timeout);
        if (addSmartSceneHttpResponse == null || addSmartSceneHttpResponse.data == null) {
            throw new BusinessException(9);
        }
        return addSmartSceneHttpResponse.data.id;
    }

    @Override
    public DevCategoryInfo getDevCategory(String order, int timeout) throws BusinessException {
        // The sort order defaults to "desc" when the caller passes null or an empty string; "asc"
        // is sent unchanged.
        CategoryQuery categoryQueryReq = new CategoryQuery();
        categoryQueryReq.data.order = TextUtils.isEmpty(order) ? "desc" : order;
        categoryQueryReq.build();
        // The raw path is used so the body can be parsed here into the generic envelope rather
        // than into a typed response.
        TelberenResponse categoryQueryHttpResponse = SaasClient.getInstance().sendRawRequest(categoryQueryReq, timeout);
        if(categoryQueryHttpResponse == null || categoryQueryHttpResponse.getBody() == null){
            throw new BusinessException(9);
        }
        String json = categoryQueryHttpResponse.getBody();
        // fastjson parses the body, using the Type taken from a Gson TypeToken to describe
        // TransforMode<DevCategoryInfo>. The envelope's data is returned unchecked, so a reply
        // without data yields null rather than an exception.
        TransforMode<DevCategoryInfo> devCategoryInfoTransforMode = com.alibaba.fastjson.JSON.parseObject(json, new TypeToken<TransforMode<DevCategoryInfo>>(){}.getType());
        return devCategoryInfoTransforMode.getData();
    }

    /**
     * Links door-bell channels to a device. The same deviceId fills both doorId and deviceId, and
     * the channel ids are appended to the request's bellIds list. The method returns true once the
     * reply and its data are present; otherwise it throws BusinessException(9).
     */
    @Override
    public boolean setBellLinkage(String deviceId, List<String> channelIds, int timeout) throws BusinessException {
        LinkageSet linkageSetReq = new LinkageSet();
        linkageSetReq.data.doorId = deviceId;
        linkageSetReq.data.deviceId = deviceId;
        linkageSetReq.data.bellIds.addAll(channelIds);
        LinkageSet.Response linkageSetHttpResponse = (LinkageSet.Response) SaasClient.getInstance().sendRequest(linkageSetReq, timeout);
        if (linkageSetHttpResponse == null || linkageSetHttpResponse.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Reads the sleep plan of one channel. The reply, null or not, is handed directly to
     * SaasDataConverter.toSleepTimeSlices, which builds the returned slices; this method adds no
     * null check of its own. configSleepPlan writes the same plan.
     */
    @Override
    public List<TimeSlice> querySleepPlan(int channelId, String deviceId, int timeout) throws BusinessException {
        SleepPlanQuery sleepPlanQueryReq = new SleepPlanQuery();
        sleepPlanQueryReq.data.content.channelId = channelId;
        sleepPlanQueryReq.data.deviceId = deviceId;
        SleepPlanQuery.Response sleepPlanQueryHttpResponse = (SleepPlanQuery.Response) SaasClient.getInstance().sendRequest(sleepPlanQueryReq, timeout);
        return SaasDataConverter.toSleepTimeSlices(sleepPlanQueryHttpResponse);
    }

    /**
     * Reads battery information from the server for one device. Only a null reply fails here; the
     * data object, even if null, goes to SaasDataConverter.convertByJson, which maps it onto
     * DeviceEletricInfo through the TypeToken type.
     */
    @Override
    public DeviceEletricInfo getBatteryInfo(String deviceId, int timeout) throws BusinessException {
        GetDeviceElectricFromServer getDeviceElectricFromServerReq = new GetDeviceElectricFromServer();
        getDeviceElectricFromServerReq.data.deviceId = deviceId;
        GetDeviceElectricFromServer.Response getDeviceElectricFromServerHttpResponse = (GetDeviceElectricFromServer.Response) SaasClient.getInstance().sendRequest(getDeviceElectricFromServerReq, timeout);
        if(getDeviceElectricFromServerHttpResponse == null){
            throw new BusinessException(9);
        }
        return (DeviceEletricInfo)SaasDataConverter.convertByJson(getDeviceElectricFromServerHttpResponse.data, new TypeToken<DeviceEletricInfo>(){}.getType());
    }

    /**
     * Saves the order of the user's homes and returns the server's result flag, not a fixed true.
     * The list is copied with addAll into the request's homeSort list. saveHomeSort forwards here.
     */
    @Override
    public boolean sortHomes(List<HomeSortInfo> homeSortInfos, int timeout) throws BusinessException {
        SortMixtureHome sortMixtureHomeReq = new SortMixtureHome();
        sortMixtureHomeReq.data.homeSort.addAll(homeSortInfos);
        sortMixtureHomeReq.build();
        SortMixtureHome.Response sortMixtureHomeHttpResponse = (SortMixtureHome.Response) SaasClient.getInstance().sendRequest(sortMixtureHomeReq, timeout);
        if (sortMixtureHomeHttpResponse == null || sortMixtureHomeHttpResponse.data == null) {
            throw new BusinessException(9);
        }
        return sortMixtureHomeHttpResponse.data.result;
    }

    @Override
    public ModeAndAbilityInfo getModeAbility(int timeout) throws BusinessException {
        ModeAndAbility modeAndAbilityReq = new ModeAndAbility();
        // The request's data is replaced with a fresh, empty RequestData, so the request carries
        // no parameters at all.
        modeAndAbilityReq.data = new ModeAndAbility.RequestData();
        modeAndAbilityReq.build();
        ModeAndAbility.Response modeAndAbilityHttpResponse = (ModeAndAbility.Response) SaasClient.getInstance().sendRequest(modeAndAbilityReq, timeout);
        // The typed data is checked first; the value actually returned comes from reparsing the
        // body below.
        if (modeAndAbilityHttpResponse == null ||modeAndAbilityHttpResponse.data == null) {
            throw new BusinessException(9);
        }
        Gson gson = new Gson();
        // The body is reparsed with Gson as TransforMode<ModeAndAbilityInfo>. A null envelope data
        // fails with BusinessException(9), so the caller never receives null. getModeAndAbility
        // forwards here.
        TransforMode<ModeAndAbilityInfo> modeAndAbilityInfoTransforMode = gson.fromJson(modeAndAbilityHttpResponse.getBody(), new TypeToken<TransforMode<ModeAndAbilityInfo>>(){}.getType());
        if(modeAndAbilityInfoTransforMode.getData() == null){
            throw new BusinessException(9);
        }
        return modeAndAbilityInfoTransforMode.getData();
    }

    /**
     * Reads the probe-request cloud status of one device through the raw path and returns the
     * envelope's data. Both a missing reply or body and a missing data field throw
     * BusinessException(9), so null is never returned.
     */
    @Override
    public GetProbReqCloudStatus.ResponseData queryProbeCloudStatus(String deviceId, int timeout) throws BusinessException {
        GetProbReqCloudStatus getProbReqCloudStatusReq = new GetProbReqCloudStatus();
        getProbReqCloudStatusReq.data.deviceId = deviceId;
        getProbReqCloudStatusReq.build();
        TelberenResponse getProbReqCloudStatusHttpResponse = SaasClient.getInstance().sendRawRequest(getProbReqCloudStatusReq, timeout);
        if (getProbReqCloudStatusHttpResponse == null || getProbReqCloudStatusHttpResponse.getBody() == null) {
            throw new BusinessException(9);
        }
        Gson gson = new Gson();
        TransforMode<GetProbReqCloudStatus.ResponseData> probReqCloudStatusTransforMode = gson.fromJson(getProbReqCloudStatusHttpResponse.getBody(), new TypeToken<TransforMode<GetProbReqCloudStatus.ResponseData>>(){}.getType());
        if(probReqCloudStatusTransforMode.getData() == null){
            throw new BusinessException(9);
        }
        return probReqCloudStatusTransforMode.getData();
    }

    /**
     * Reads the Wi-Fi state of one device. Only a null reply is rejected; the data object goes to
     * convertByJson, which maps it onto WifiStateInfo.
     */
    @Override
    public WifiStateInfo getWifiState(String deviceId, int timeout) throws BusinessException {
        GetDeviceWifiStateFromServer getDeviceWifiStateFromServerReq = new GetDeviceWifiStateFromServer();
        getDeviceWifiStateFromServerReq.data.deviceId = deviceId;
        GetDeviceWifiStateFromServer.Response getDeviceWifiStateFromServerHttpResponse = (GetDeviceWifiStateFromServer.Response) SaasClient.getInstance().sendRequest(getDeviceWifiStateFromServerReq, timeout);
        if(getDeviceWifiStateFromServerHttpResponse == null){
            throw new BusinessException(9);
        }
        return (WifiStateInfo)SaasDataConverter.convertByJson(getDeviceWifiStateFromServerHttpResponse.data, new TypeToken<WifiStateInfo>(){}.getType());
    }

    /**
     * Polls the result of adding an accessory to a hub device. The apType argument is not placed
     * in the request body; it is passed as the extra id argument of sendRequestWithId. The reply's
     * fields are copied one by one into a new AddApResult.
     */
    @Override
    public AddApResult getAddApResult(String deviceId, String apId, String apType, int timeout) throws BusinessException {
        GetAddApResult addAPResultReq = new GetAddApResult();
        addAPResultReq.data.deviceId = deviceId;
        addAPResultReq.data.apId = apId;
        GetAddApResult.Response addAPResultHttpResponse = (GetAddApResult.Response)SaasClient.getInstance().sendRequestWithId(addAPResultReq, apType, timeout);
        if (addAPResultHttpResponse == null || addAPResultHttpResponse.data == null){
            throw new BusinessException(9);
        }
        AddApResult addApResultObj = new AddApResult();
        addApResultObj.setExist(addAPResultHttpResponse.data.isExist);
        addApResultObj.setApStatus(addAPResultHttpResponse.data.apStatus);
        addApResultObj.setApName(addAPResultHttpResponse.data.apName);
        addApResultObj.setApType(addAPResultHttpResponse.data.apType);
        // The model shown is the model name when the server sends one, otherwise the plain model;
        // for example, apModelName "" with apModel "X1" yields "X1".
        addApResultObj.setApModel(TextUtils.isEmpty(addAPResultHttpResponse.data.apModelName) ? addAPResultHttpResponse.data.apModel : addAPResultHttpResponse.data.apModelName);
        addApResultObj.setApVersion(addAPResultHttpResponse.data.apVersion);
        addApResultObj.setApEnable(addAPResultHttpResponse.data.apEnable);
        addApResultObj.setIoType(addAPResultHttpResponse.data.ioType);
        return addApResultObj;
    }

    /**
     * Sets the video direction of one channel. The direction string is forwarded unchanged, and
     * getVideoDirection reads it back. A null reply or null data throws BusinessException(9);
     * otherwise the method returns true.
     */
    @Override
    public boolean setVideoDirection(String deviceId, String channelId, String direction, int timeout) throws BusinessException {
        VideoDirectionSet saveDirectionSetReq = new VideoDirectionSet();
        saveDirectionSetReq.data.deviceId = deviceId;
        saveDirectionSetReq.data.channelId = channelId;
        saveDirectionSetReq.data.content.direction = direction;
        VideoDirectionSet.Response saveDirectionSetHttpResponse = (VideoDirectionSet.Response)SaasClient.getInstance().sendRequest(saveDirectionSetReq, timeout);
        if ((saveDirectionSetHttpResponse == null) || (saveDirectionSetHttpResponse.data == null)) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Asks the server to wake the device. Only a null reply fails; the reply's data is never
     * inspected.
     */
    @Override
    public boolean wakeUpDevice(String deviceId, int timeout) throws BusinessException {
        Wakeup wakeUpReq = new Wakeup();
        wakeUpReq.data.deviceId = deviceId;
        Wakeup.Response wakeUpHttpResponse = (Wakeup.Response)SaasClient.getInstance().sendRequest(wakeUpReq, timeout);
        if ((wakeUpHttpResponse == null)) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Renames or updates an accessory of a hub device. It differs from modifyApDevice only in
     * sending through sendRequestWithId with the caller's requestId.
     */
    @Override
    public boolean modifyApDeviceWithId(String deviceId, String apId, String apName, boolean toDevice, String requestId, int timeout) throws BusinessException {
        ModifyAPDevice modifyAPDeviceReq = new ModifyAPDevice();
        modifyAPDeviceReq.data.deviceId = deviceId;
        modifyAPDeviceReq.data.apId = apId;
        modifyAPDeviceReq.data.apName = apName;
        // toDevice is encoded as the string "yes" or "no".
        modifyAPDeviceReq.data.toDevice = toDevice ? "yes" : "no";
        ModifyAPDevice.Response modifyAPDeviceHttpResponse = (ModifyAPDevice.Response)SaasClient.getInstance().sendRequestWithId(modifyAPDeviceReq, requestId, timeout);
        // This method never throws for a missing reply; a null response is reported as false.
        // requestId goes to sendRequestWithId as the extra id.
        return modifyAPDeviceHttpResponse != null;
    }

    /**
     * Loads the full details of one device. Only a null reply throws; the data object, even if
     * null, is converted by SaasDataConverter.toDhDevice. getSdcardStatus calls this and reads one
     * field of the result.
     */
    @Override
    public DHDevice getDeviceFromServer(String deviceId, int timeout) throws BusinessException {
        DeviceDetailsInfoGetByDeviceId deviceDetailsInfoGetByDeviceIdReq = new DeviceDetailsInfoGetByDeviceId();
        deviceDetailsInfoGetByDeviceIdReq.data.deviceId = deviceId;
        DeviceDetailsInfoGetByDeviceId.Response deviceDetailsInfoGetByDeviceIdHttpResponse = (DeviceDetailsInfoGetByDeviceId.Response)SaasClient.getInstance().sendRequest(deviceDetailsInfoGetByDeviceIdReq, timeout);
        if ((deviceDetailsInfoGetByDeviceIdHttpResponse == null)) {
            throw new BusinessException(9);
        }
        return SaasDataConverter.toDhDevice(deviceDetailsInfoGetByDeviceIdHttpResponse.data);
    }

    @Override
    public List<TimeSlice> queryPlan(String deviceId, String timePlanType, int timeout) throws BusinessException {
        PlanQuery planQueryReq = new PlanQuery();
        planQueryReq.data.deviceId = deviceId;
        // The content holds a single plans element whose type is the caller's timePlanType; for
        // example, type "T" produces plans [{type: "T"}].
        PlanQuery.RequestData.Content content = new PlanQuery.RequestData.Content();
        List<PlanQuery.RequestData.Content.PlansElement> plans = new ArrayList<>();
        PlanQuery.RequestData.Content.PlansElement plansElement = new PlanQuery.RequestData.Content.PlansElement();
        plansElement.type = timePlanType;
        plans.add(plansElement);
        content.plans = plans;
        planQueryReq.data.content = content;
        PlanQuery.Response planQueryHttpResponse = (PlanQuery.Response) SaasClient.getInstance().sendRequest(planQueryReq, timeout);
        // As with querySleepPlan, a null reply goes to the converter without throwing here.
        return SaasDataConverter.toPlanTimeSlices(planQueryHttpResponse);
    }

    /**
     * Sends the hover or stay time of the device as an int, unchanged. getHoverAlarm reads the
     * same setting through GetDevStayTime.
     */
    @Override
    public boolean setDevStayTime(String deviceId, int stayTime, int timeout) throws BusinessException {
        SetDevStayTime setDevStayTimeReq = new SetDevStayTime();
        setDevStayTimeReq.data.deviceId = deviceId;
        setDevStayTimeReq.data.stayTime = stayTime;
        SetDevStayTime.Response setDevStayTimeHttpResponse = (SetDevStayTime.Response)SaasClient.getInstance().sendRequest(setDevStayTimeReq, timeout);
        if ((setDevStayTimeHttpResponse == null)) {
            throw new BusinessException(9);
        }
        // Success means only that a response arrived.
        return true;
    }

    @Override
    public DeviceEletricInfo getBatteryLevel(String deviceId, int channelId, int timeout) throws BusinessException {
        // The single channel is wrapped in a one-element list because the request takes a channel
        // list; channelId 1 sends [1]. getRemoteDeviceElectric sends a caller-supplied list and
        // returns one entry per channel.
        List<Integer> channels = new ArrayList<Integer>();
        channels.add(channelId);
        GetRemoteDeviceElectric getRemoteDeviceElectricReq = new GetRemoteDeviceElectric();
        getRemoteDeviceElectricReq.data.deviceId = deviceId;
        getRemoteDeviceElectricReq.data.channels = channels;
        GetRemoteDeviceElectric.Response getRemoteDeviceElectricHttpResponse = (GetRemoteDeviceElectric.Response) SaasClient.getInstance().sendRequest(getRemoteDeviceElectricReq, timeout);
        if ((getRemoteDeviceElectricHttpResponse == null || getRemoteDeviceElectricHttpResponse.data == null)) {
            throw new BusinessException(9);
        }
        // The response data goes to toRemoteElectricInfo, which produces the single
        // DeviceEletricInfo returned.
        return SaasDataConverter.toRemoteElectricInfo(getRemoteDeviceElectricHttpResponse.data);
    }

    /**
     * Reports one client log file to the server. One log element carries the file index, the
     * function id, the device id and the region, and is wrapped in a single-entry list. A null
     * reply or null data throws BusinessException(9).
     */
    @Override
    public boolean uploadClientLog(ClientLogFileInfo.FunctionId id, String deviceId, String fileIndex, String region, int timeout) throws BusinessException {
        ClientLogFileInfoReport clientLogFileInfoReportReq = new ClientLogFileInfoReport();
        ClientLogFileInfoReport.RequestData.LogsElement logsElement = new ClientLogFileInfoReport.RequestData.LogsElement();
        logsElement.fileIndex = fileIndex;
        // id is sent as its enum constant name.
        logsElement.id = id.name();
        logsElement.did = deviceId;
        logsElement.region = region;
        ArrayList<ClientLogFileInfoReport.RequestData.LogsElement> logs = new ArrayList<>();
        logs.add(logsElement);
        clientLogFileInfoReportReq.data.logs = logs;
        ClientLogFileInfoReport.Response clientLogFileInfoReportHttpResponse = (ClientLogFileInfoReport.Response) SaasClient.getInstance().sendRequest(clientLogFileInfoReportReq, timeout);
        if ((clientLogFileInfoReportHttpResponse == null) || (clientLogFileInfoReportHttpResponse.data == null)) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Sets the device's time zone with weekly daylight-saving rules. Unlike configTimeZoneByDay,
     * both sun times are copied even when empty, and no areaID is added. A null reply throws
     * BusinessException(9); the reply's data is not read.
     */
    @Override
    public boolean configTimeZoneByWeek(String deviceId, String areaIndex, String timeZone, String beginSunTime, String endSunTime, String offset, boolean auto, int timeout) throws BusinessException {
        TimeZoneConfigByWeek timeZoneConfigByWeekReq = new TimeZoneConfigByWeek();
        timeZoneConfigByWeekReq.data.deviceId = deviceId;
        timeZoneConfigByWeekReq.data.areaIndex = areaIndex;
        timeZoneConfigByWeekReq.data.timeZone = timeZone;
        timeZoneConfigByWeekReq.data.beginSunTime = beginSunTime;
        // The auto flag goes out as the string "true" or "false".
        timeZoneConfigByWeekReq.data.isAuto = auto ? "true" : "false";
        timeZoneConfigByWeekReq.data.endSunTime = endSunTime;
        // offset is set only when non-empty. Otherwise the request keeps whatever offset
        // it was constructed with.
        if (!TextUtils.isEmpty(offset)) {
            timeZoneConfigByWeekReq.data.offset = offset;
        }
        TimeZoneConfigByWeek.Response timeZoneConfigByWeekHttpResponse = (TimeZoneConfigByWeek.Response)SaasClient.getInstance().sendRequest(timeZoneConfigByWeekReq, timeout);
        if (timeZoneConfigByWeekHttpResponse == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Pages through product information for a section and identifier, using offset and limit. The
     * raw body is parsed with fastjson, and the envelope's data is returned without a null check,
     * so a reply without data yields null.
     */
    @Override
    public DevProductInfo getProductInfo(String sectionId, String identifier, int offset, int limit, int timeout) throws BusinessException {
        QueryProductInfo productInfoReq = new QueryProductInfo();
        productInfoReq.data.sectionId = sectionId;
        productInfoReq.data.identifier = identifier;
        productInfoReq.data.offset = offset;
        productInfoReq.data.limit = limit;
        productInfoReq.build();
        TelberenResponse productInfoHttpResponse = SaasClient.getInstance().sendRawRequest(productInfoReq, timeout);
        if ((productInfoHttpResponse == null) || (productInfoHttpResponse.getBody() == null)) {
            throw new BusinessException(9);
        }
        String json = productInfoHttpResponse.getBody();
        DevProductInfo devProductInfo = ((TransforMode<DevProductInfo>) com.alibaba.fastjson.JSON.parseObject(json,
                new TypeToken<TransforMode<DevProductInfo>>() {}.getType())).getData();
        return devProductInfo;
    }

    /**
     * Looks up the image URI for a device model in the given image type and language. A null reply
     * or null data throws BusinessException(9).
     */
    @Override
    public String getDeviceImageUrl(String deviceModelName, String imageType, String language, int timeout) throws BusinessException {
        ClientModelImageInfoGetByDeviceModelName clientModelImageInfoGetByDeviceModelNameReq = new ClientModelImageInfoGetByDeviceModelName();
        // The returned string is the reply's deviceImageURI.
        clientModelImageInfoGetByDeviceModelNameReq.data.deviceModelName = deviceModelName;
        clientModelImageInfoGetByDeviceModelNameReq.data.imageType = imageType;
        clientModelImageInfoGetByDeviceModelNameReq.data.language = language;
        ClientModelImageInfoGetByDeviceModelName.Response clientModelImageInfoGetByDeviceModelNameHttpResponse = (ClientModelImageInfoGetByDeviceModelName.Response) SaasClient.getInstance().sendRequest(clientModelImageInfoGetByDeviceModelNameReq, timeout);
        if ((clientModelImageInfoGetByDeviceModelNameHttpResponse == null || clientModelImageInfoGetByDeviceModelNameHttpResponse.data == null)) {
            throw new BusinessException(9);
        }
        return clientModelImageInfoGetByDeviceModelNameHttpResponse.data.deviceImageURI;
    }

    /**
     * Reads the work mode of one channel. The channel id goes in content.chan and the device id is
     * repeated in content.sn. Before returning, the raw body and the converted DevWorkModeInfo are
     * both written to the log.
     */
    @Override
    public DevWorkModeInfo getWorkMode(String deviceId, String channelId, int timeout) throws BusinessException {
        WorkModeGet deviceWorkModeQueryReq = new WorkModeGet();
        deviceWorkModeQueryReq.data.deviceId = deviceId;
        deviceWorkModeQueryReq.data.content.chan = channelId;
        deviceWorkModeQueryReq.data.content.sn = deviceId;
        WorkModeGet.Response deviceWorkModeQueryHttpResponse = (WorkModeGet.Response) SaasClient.getInstance().sendRequest(deviceWorkModeQueryReq, timeout);
        if ((deviceWorkModeQueryHttpResponse == null) ||(deviceWorkModeQueryHttpResponse.data == null)) {
            throw new BusinessException(9);
        }
        LogUtils.log("getDevWorkMode-data: " + deviceWorkModeQueryHttpResponse.getBody());
        // SaasDataConverter.toDevWorkModeInfo turns the response data into the returned entity.
        DevWorkModeInfo devWorkModeInfo = SaasDataConverter.toDevWorkModeInfo(deviceWorkModeQueryHttpResponse.data);
        LogUtils.log("getDevWorkMode-devWorkModeInfo: " + devWorkModeInfo.toString());
        return devWorkModeInfo;
    }

    /**
     * Initialises a device. channelId is not a request field here; it is passed as the extra id
     * argument of sendRequestWithId. A null reply or null data throws BusinessException(9).
     */
    @Override
    public boolean initDevice(String deviceId, String channelId, int timeout) throws BusinessException {
        DeviceInit deviceInitReq = new DeviceInit();
        deviceInitReq.data.deviceId = deviceId;
        DeviceInit.Response deviceInitHttpResponse = (DeviceInit.Response)SaasClient.getInstance().sendRequestWithId(deviceInitReq, channelId, timeout);
        if ((deviceInitHttpResponse == null) || (deviceInitHttpResponse.data == null)) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Fetches the code used to share a device by QR code. The raw body is logged before the data
     * is converted with convertByJson. getBleDeviceShareCode does the same with another request
     * type and returns null instead of throwing when the conversion fails.
     */
    @Override
    public DeviceShareCodeInfo getDeviceShareCode(String sharedId, String deviceId, String productId, String functions, int timeout) throws BusinessException {
        GetQRCodeShareInfo getQRCodeShareInfoReq = new GetQRCodeShareInfo();
        getQRCodeShareInfoReq.data.sharedId = sharedId;
        getQRCodeShareInfoReq.data.deviceId = deviceId;
        getQRCodeShareInfoReq.data.productId = productId;
        getQRCodeShareInfoReq.data.functions = functions;
        GetQRCodeShareInfo.Response getQRCodeShareInfoHttpResponse = (GetQRCodeShareInfo.Response) SaasClient.getInstance().sendRequest(getQRCodeShareInfoReq, timeout);
        if ((getQRCodeShareInfoHttpResponse == null || getQRCodeShareInfoHttpResponse.data == null)) {
            throw new BusinessException(9);
        }
        LogUtils.log("getDeviceShareCode - response: " + getQRCodeShareInfoHttpResponse.getBody());
        return (DeviceShareCodeInfo)SaasDataConverter.convertByJson(getQRCodeShareInfoHttpResponse.data, new TypeToken<DeviceShareCodeInfo>(){}.getType());
    }

    /**
     * Reads whether an accessory of a hub is enabled. The result is true only for the exact string
     * "on": "ON", "off" or null all yield false. A null reply or null data throws
     * BusinessException(9).
     */
    @Override
    public boolean getApEnable(String deviceId, String apId, String type, int timeout) throws BusinessException {
        GetApEnable transferOwnerReq = new GetApEnable();
        transferOwnerReq.data.deviceId = deviceId;
        transferOwnerReq.data.apId = apId;
        transferOwnerReq.data.type = type;
        GetApEnable.Response transferOwnerHttpResponse = (GetApEnable.Response) SaasClient.getInstance().sendRequest(transferOwnerReq, timeout);
        if ((transferOwnerHttpResponse == null || transferOwnerHttpResponse.data == null)) {
            throw new BusinessException(9);
        }
        return "on".equals(transferOwnerHttpResponse.data.enable);
    }

    /**
     * Asks whether a device reached through another device has a firmware upgrade. The device id
     * is sent as accessDeviceId. The current version and the upgrade flag are always copied into
     * the result.
     */
    @Override
    public UpgradeInfo getRemoteDeviceVersion(String deviceId, int timeout) throws BusinessException {
        RemoteDeviceVersionGet remoteDeviceVersionGetReq = new RemoteDeviceVersionGet();
        remoteDeviceVersionGetReq.data.accessDeviceId = deviceId;
        RemoteDeviceVersionGet.Response remoteDeviceVersionGetHttpResponse = (RemoteDeviceVersionGet.Response) SaasClient.getInstance().sendRequest(remoteDeviceVersionGetReq, timeout);
        if ((remoteDeviceVersionGetHttpResponse == null || remoteDeviceVersionGetHttpResponse.data == null)) {
            throw new BusinessException(9);
        }
        UpgradeInfo upgradeInfo = new UpgradeInfo();
        upgradeInfo.setCurrentVersion(remoteDeviceVersionGetHttpResponse.data.version);
        upgradeInfo.setCanBeUpgrade(remoteDeviceVersionGetHttpResponse.data.canBeUpgrade);
        // The description, package URL and target version are read only when an upgrade is
        // offered, so for canBeUpgrade false they stay at UpgradeInfo's defaults.
        if (remoteDeviceVersionGetHttpResponse.data.canBeUpgrade) {
            upgradeInfo.setUpgradeDescription(remoteDeviceVersionGetHttpResponse.data.upgradeInfo.description);
            upgradeInfo.setUpgradeUrl(remoteDeviceVersionGetHttpResponse.data.upgradeInfo.packageUrl);
            upgradeInfo.setUpgradeVersion(remoteDeviceVersionGetHttpResponse.data.upgradeInfo.version);
        }
        return upgradeInfo;
    }


    /**
     * Adapts each DeviceApi call onto one SaaS request sent through the SaasClient singleton with the
     * caller's timeout. A null response, and in most methods a null data or body, becomes
     * BusinessException(9). The boolean methods return true once past that check, except setApLinkage
     * and deleteSmartSceneOfHome.
     */
    @Override
    public boolean setApLinkage(String deviceId, String apId, LinkageInfo linkageInfo, int timeout) throws BusinessException {
        // Links a camera channel to an accessory of a hub.
        SetApLinkage setApLinkage = new SetApLinkage();
        setApLinkage.data.deviceId = deviceId;
        setApLinkage.data.apId = apId;
        setApLinkage.data.linkDeviceId = linkageInfo.getLinkDeviceId();
        setApLinkage.data.linkChannelId = linkageInfo.getLinkChannelId();
        // The preset flag is sent as an int: true becomes 1 and false becomes 0.
        setApLinkage.data.hasPreset = linkageInfo.isHasPreset()?1:0 ;

        SetApLinkage.Response response = (SetApLinkage.Response) SaasClient.getInstance().sendRequest(setApLinkage, timeout);
        // A null reply returns false instead of throwing, and the reply's data is not inspected.
        if(response == null )
        {
            return  false;

        }
        return true;
    }

    /**
     * Reads the power and battery state of one device. The whole response, not only its data, goes
     * to SaasDataConverter.toDeviceElectricInfo.
     */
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

    /**
     * Unbinds a device reached through another device, one channel at a time.
     */
    @Override
    public boolean unbindRemoteDevice(String deviceId, int channelId, boolean removeCloudStorage, String cloudStorageKey, boolean removeFreeCloudStorage, int timeout) throws BusinessException {
        RemoteDeviceUnbind remoteDeviceUnbind = new RemoteDeviceUnbind();
        remoteDeviceUnbind.data.deviceId = deviceId;
        // The channel id is sent as a string; channel 3 goes out as "3".
        remoteDeviceUnbind.data.channelId = ""+ channelId;
        // The two boolean choices become the words "delete" or "retain", while cloud alarms are
        // kept with "retain" in every call.
        remoteDeviceUnbind.data.deleteCloudRecords = removeCloudStorage?"delete":"retain";
        remoteDeviceUnbind.data.deleteAutoRenewal = removeFreeCloudStorage?"delete":"retain";
        remoteDeviceUnbind.data.deleteCloudAlarms = "retain";
        RemoteDeviceUnbind.Response response = (RemoteDeviceUnbind.Response) SaasClient.getInstance().sendRequest(remoteDeviceUnbind, timeout);
        if(response == null )
        {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Lists condensed cloud recordings of one channel between two times. Paging uses recordId and
     * count. The long times are formatted by DateUtils.formatTime, and the records list from the
     * reply goes to toRecordInfos.
     */
    @Override
    public List<RecordInfo> queryRecordList(String deviceId, String channel, long startTime, long endTime, long recordId, int count, String recordType, int timeout) throws BusinessException {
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
        return SaasDataConverter.toRecordInfos(response.data.records);
    }

    /**
     * Invokes a named service of an IoT product with the given input map and returns the whole
     * typed response. Success requires a body string; the data field is not checked here.
     * setService forwards here.
     */
    @Override
    public SetService.Response callSetService(String deviceId, String productId, String service, HashMap inputData, int timeout) throws BusinessException {
        SetService setService = new SetService();
        setService.data.deviceId = deviceId;
        setService.data.productId = productId;
        setService.data.service = service;
        setService.data.inputData = inputData;
        setService.build();
        SetService.Response response = (SetService.Response) SaasClient.getInstance().sendRequest(setService, timeout);
        if(response == null || response.getBody() == null)
        {
            throw new BusinessException(9);

        }
        return response;
    }

    /**
     * Removes bell links from a door device. The device id is sent as doorId, and the caller's
     * bellIds list object becomes the request's list. A null reply or null data throws
     * BusinessException(9).
     */
    @Override
    public boolean deleteLinkage(String deviceId, List<String> bellIds, int timeout) throws BusinessException {
        LinkageDelete linkageDelete = new LinkageDelete();
        linkageDelete.data.doorId = deviceId;
        linkageDelete.data.bellIds = bellIds;
        LinkageDelete.Response response = (LinkageDelete.Response) SaasClient.getInstance().sendRequest(linkageDelete, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Reads the Wi-Fi state of several channels of one device and converts the data to a list with
     * toWifiStateInfoList. getWifiCurrentInfo sends the same request for one channel and converts
     * it to a single state.
     */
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

    /**
     * Sets the NVM mode string of the device. getNvmMode reads it back. A null reply or null data
     * throws BusinessException(9).
     */
    @Override
    public boolean setNvmMode(String deviceId, String mode, int timeout) throws BusinessException {

        NVMModeConfig nvmModeConfig = new NVMModeConfig();
        nvmModeConfig.data.deviceId = deviceId;
        nvmModeConfig.data.content.mode = mode;
        NVMModeConfig.Response response = (NVMModeConfig.Response) SaasClient.getInstance().sendRequest(nvmModeConfig, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Saves the current view of one channel as a named collection point. getCollectionPoints lists
     * the saved points, and renameCollection and deleteCollections edit them.
     */
    @Override
    public boolean turnToCollection(String deviceId, String channelId, String name, int timeout) throws BusinessException {
        TurnCollection setChannelName = new TurnCollection();
        setChannelName.data.deviceId = deviceId;
        setChannelName.data.channelId = channelId;
        setChannelName.data.name = name;
        TurnCollection.Response response = (TurnCollection.Response) SaasClient.getInstance().sendRequest(setChannelName, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Reads the firmware upgrade progress of a hub accessory. The version, percent and status from
     * the reply are copied into a new UpgradeStatusInfo.
     */
    @Override
    public UpgradeStatusInfo getApUpgradeProgress(String deviceId, String apId, int timeout) throws BusinessException {
        GetApUpgradeProgress getApUpgradeProgress = new GetApUpgradeProgress();
        getApUpgradeProgress.data.deviceId = deviceId;
        getApUpgradeProgress.data.apId = apId;
        GetApUpgradeProgress.Response response = (GetApUpgradeProgress.Response) SaasClient.getInstance().sendRequest(getApUpgradeProgress, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);
        }
        UpgradeStatusInfo info = new UpgradeStatusInfo();
        info.setVersion(response.data.version);
        info.setPercent(response.data.percent);
        info.setStatus(response.data.status);
        return info;
    }

    /**
     * Reads one sensitivity setting of a channel by type; setCommonSensitivity writes it back. The
     * reply data is converted to SensitivityInfo with convertByJson.
     */
    @Override
    public SensitivityInfo getCommonSensitivity(String deviceId, String type, String chan, int timeout) throws BusinessException {
        CommonSensitivityQuery commonSensitivityQuery = new CommonSensitivityQuery();
        commonSensitivityQuery.data.deviceId = deviceId;
        // The device id is sent twice, as deviceId and as content.sn.
        commonSensitivityQuery.data.content.sn =deviceId;
        commonSensitivityQuery.data.content.chan = chan;
        commonSensitivityQuery.data.content.type = type;
        CommonSensitivityQuery.Response response = (CommonSensitivityQuery.Response) SaasClient.getInstance().sendRequest(commonSensitivityQuery, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);

        }
        return (SensitivityInfo) SaasDataConverter.convertByJson(response.data, new TypeToken<SensitivityInfo>(){}.getType());
    }

    /**
     * Reads the state of one door-sensor accessory of a hub device, identified by accessoryId. A
     * null reply or null data throws BusinessException(9).
     */
    @Override
    public String getDoorSensorState(String deviceId, String accessoryId, int timeout) throws BusinessException {
        DoorsensorStateGet doorsensorStateGet = new DoorsensorStateGet();
        doorsensorStateGet.data.accessoryId = accessoryId;
        doorsensorStateGet.data.deviceId = deviceId;
        DoorsensorStateGet.Response response = (DoorsensorStateGet.Response) SaasClient.getInstance().sendRequest(doorsensorStateGet, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);

        }
        // Returns the type string of the door sensor state.
        return response.data.type;
    }

    /**
     * Reads the NVM mode of the device and converts the data with toNvmMode.
     */
    @Override
    public NVMMode getNvmMode(String deviceId, int timeout) throws BusinessException {
        NVMModeQuery nvmModeConfig = new NVMModeQuery();
        nvmModeConfig.data.deviceId = deviceId;
        NVMModeQuery.Response response = (NVMModeQuery.Response) SaasClient.getInstance().sendRequest(nvmModeConfig, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);

        }
        return SaasDataConverter.toNvmMode(response.data);
    }

    /**
     * Reads the human-alarm strategy of one channel and converts the data to
     * HumanAlarmStrategyInfo. queryHumanAlarmStrategy forwards here.
     */
    @Override
    public HumanAlarmStrategyInfo getHumanAlarmStrategy(String deviceId, String channelId, int timeout) throws BusinessException {
        HumanAlarmStrategyDetailGet humanAlarmStrategyDetail = new HumanAlarmStrategyDetailGet();
        humanAlarmStrategyDetail.data.deviceId = deviceId;
        humanAlarmStrategyDetail.data.channelId = channelId;
        HumanAlarmStrategyDetailGet.Response response = (HumanAlarmStrategyDetailGet.Response) SaasClient.getInstance().sendRequest(humanAlarmStrategyDetail, timeout);
        if(response == null || response.data == null)
        {
            throw  new BusinessException(9);
        }
        return (HumanAlarmStrategyInfo) SaasDataConverter.convertByJson(response.data, new TypeToken<HumanAlarmStrategyInfo>(){}.getType());
    }

    /**
     * Stops the siren of the device. Only a null reply fails; the data is not read.
     */
    @Override
    public boolean stopSiren(String deviceId, int timeout) throws BusinessException {
        StopSiren stopSiren = new StopSiren();
        stopSiren.data.deviceId = deviceId;
        StopSiren.Response response = (StopSiren.Response) SaasClient.getInstance().sendRequest(stopSiren, timeout);
        if(response == null )
        {
            throw new BusinessException(9);
        }
        return  true;
    }

    /**
     * Sets the time zone of an IoT device through the timezone/set path carried in the request's
     * url field.
     */
    @Override
    public boolean configIotTimeZone(String productId, String deviceId, String chn, String areaIndex, String timeZone, String beginSunTime, String endSunTime, String version, int timeout) throws BusinessException {
        IotTimezoneConfig timezoneConfig = new IotTimezoneConfig();
        timezoneConfig.data.productId = productId;
        timezoneConfig.data.deviceId = deviceId;
        timezoneConfig.data.url = "timezone/set";

        IotTimezoneConfig.RequestData.Content content = new IotTimezoneConfig.RequestData.Content();
        // areaIndex is parsed with Integer.parseInt, so "5" becomes 5, and a null or non-numeric
        // value throws NumberFormatException before the request is sent.
        content.areaIndex = Integer.parseInt(areaIndex);
        content.timeZone = timeZone;
        // The sun times are copied only when non-empty, so an empty value leaves the Content
        // default in place.
        if (!TextUtils.isEmpty(beginSunTime)) {
            content.beginSunTime = beginSunTime;
        }
        if (!TextUtils.isEmpty(endSunTime)) {
            content.endSunTime = endSunTime;
        }
        // The content object is serialized to a JSON string and stored in a string field of data,
        // so it travels as nested JSON text rather than as an object.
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

    /**
     * Renames an IoT device through the raw path. Success requires only a reply with a body; the
     * body is not parsed.
     */
    @Override
    public boolean modifyIotDeviceName(String deviceId, String productId, String name, int timeout) throws BusinessException {
        ModifyIotDeviceName modifyIotDeviceName = new ModifyIotDeviceName();
        modifyIotDeviceName.data.deviceId = deviceId;
        modifyIotDeviceName.data.productId = productId;
        modifyIotDeviceName.data.name = name;
        modifyIotDeviceName.build();
        TelberenResponse response = SaasClient.getInstance().sendRawRequest(modifyIotDeviceName, timeout);
        if(response == null || response.getBody() == null)
        {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Unbinds a device from the user. The two delete choices are sent exactly as the caller passes
     * them, while cloud alarms are kept with "retain". A null reply or null data throws
     * BusinessException(9).
     */
    @Override
    public boolean unbindUserDevice(String deviceId, String deleteCloudRecords, String deleteAutoRenewal, int timeout) throws BusinessException {
        UserDeviceUnbind userDeviceUnbind = new UserDeviceUnbind();
        userDeviceUnbind.data.deviceId = deviceId;
        userDeviceUnbind.data.deleteCloudRecords = deleteCloudRecords;
        userDeviceUnbind.data.deleteCloudAlarms = "retain";
        userDeviceUnbind.data.deleteAutoRenewal = deleteAutoRenewal;
        UserDeviceUnbind.Response response = (UserDeviceUnbind.Response) SaasClient.getInstance().sendRequest(userDeviceUnbind, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Starts probe-request pairing for a device with one device element that carries the type, the
     * enable string and the serial numbers to link.
     */
    @Override
    public void executeProbeRequestPair(String deviceId, String type, String enable, List<String> sn, int timeout) throws BusinessException {
        SetProbReqPairExecute setProbReqPairExecute = new SetProbReqPairExecute();
        SetProbReqPairExecute.RequestData.DeviceElement.linkInfoList linkInfo = new SetProbReqPairExecute.RequestData.DeviceElement.linkInfoList();
        linkInfo.sn  = sn;
        SetProbReqPairExecute.RequestData.DeviceElement deviceElement = new SetProbReqPairExecute.RequestData.DeviceElement();
        deviceElement.linkInfo = linkInfo;
        deviceElement.enable = enable;
        deviceElement.type = type;
        setProbReqPairExecute.data.deviceId = deviceId;
        setProbReqPairExecute.data.device.add(deviceElement);
        setProbReqPairExecute.build();
        // The result of sendRawRequest is discarded, so this method reports nothing about the
        // reply and throws nothing for a missing one.
        SaasClient.getInstance().sendRawRequest(setProbReqPairExecute, timeout);
    }

    /**
     * Returns the music volume percent of a door-bell device; setMusicVolume writes it.
     */
    @Override
    public int getMusicVolume(String deviceId, int timeout) throws BusinessException {
        MusicVolumeSizeQuery musicVolumeSizeQuery = new MusicVolumeSizeQuery();
        musicVolumeSizeQuery.data.deviceId = deviceId;
        MusicVolumeSizeQuery.Response response = (MusicVolumeSizeQuery.Response) SaasClient.getInstance().sendRequest(musicVolumeSizeQuery, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);
        }
        return response.data.percent;
    }

    @Override
    public boolean configIotTimeZoneByWeek(String productId, String deviceId, String wifiName, String areaIndex, String timeZone, String beginSunTime, String endSunTime, String edition, int timeout) throws BusinessException {
        // The weekly variant of configIotTimeZone: it fills the same IotTimezoneConfig request,
        // but its url is timezone/week/set.
        IotTimezoneConfig timezoneConfig = new IotTimezoneConfig();
        timezoneConfig.data.productId = productId;
        timezoneConfig.data.deviceId = deviceId;
        timezoneConfig.data.url = "timezone/week/set";
        IotTimezoneConfig.RequestData.Content content = new IotTimezoneConfig.RequestData.Content();
        // This uses the same request type as configIotTimeZone but targets "timezone/week/set".
        // areaIndex is parsed as an int, so a non-numeric value throws
        // NumberFormatException.
        content.areaIndex = Integer.parseInt(areaIndex);
        content.timeZone = timeZone;
        // Empty values are skipped here as in configIotTimeZone, leaving the Content default in
        // place.
        if (!TextUtils.isEmpty(beginSunTime)) {
            content.beginSunTime = beginSunTime;
        }
        if (!TextUtils.isEmpty(endSunTime)) {
            content.endSunTime = endSunTime;
        }
        // As in configIotTimeZone, the content is sent as a JSON string inside data.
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

    /**
     * Reads a promotional alert for the account. A null reply throws BusinessException(9).
     */
    @Override
    public AlertInfo getAlertInfo(String alertType, String account, int timeout) throws BusinessException {
        AlertGet alertGet = new AlertGet();
        // account and type are set only when account is non-empty. Otherwise both keep their request
        // defaults and alertType is ignored.
        if(account != null && !TextUtils.isEmpty(account) ){
            alertGet.data.account = account;
            alertGet.data.type = alertType;
        }
        TelberenResponse response = (AlertGet.Response) SaasClient.getInstance().sendRequest(alertGet, timeout);
        if(response == null )
        {
            throw new BusinessException(9);
        }
        // The body is parsed with Gson as TransforMode<AlertInfo> and the envelope's data is
        // returned without a null check.
        Gson gson = new Gson();
        Type type = new TypeToken<TransforMode<AlertInfo>>() {
        }.getType();
        return gson.<TransforMode<AlertInfo>>fromJson(response.getBody(), type).getData();
    }

    /**
     * Returns the recording stream type of one channel.
     */
    @Override
    public String getLocalRecordParam(String deviceId, String channelId, int timeout) throws BusinessException {
        LocalRecordParamGet localRecordParamGet = new LocalRecordParamGet();
        localRecordParamGet.data.deviceId = deviceId;
        // channelId is parsed with Integer.valueOf, so a non-numeric id throws
        // NumberFormatException before sending.
        localRecordParamGet.data.content.channels.add(Integer.valueOf(channelId));
        LocalRecordParamGet.Response response = (LocalRecordParamGet.Response) SaasClient.getInstance().sendRequest(localRecordParamGet, timeout);
        // An empty channel list counts as failure as well as a missing reply or data, which keeps
        // the get(0) below in range.
        if(response == null || response.data == null || response.data.channels== null || response.data.channels.isEmpty())
        {
            throw new BusinessException(9);
        }
        return response.data.channels.get(0).streamType;
    }

    /**
     * Sets the arming delay of the device. getDefenceDelayTime reads the same value back.
     */
    @Override
    public boolean setDefenceDelayTime(String deviceId, String time, int timeout) throws BusinessException {
        DefenceDelayTimeSet defenceDelayTimeSet = new DefenceDelayTimeSet();
        defenceDelayTimeSet.data.deviceId = deviceId;
        // The time string is sent unchanged as the defence delay time.
        defenceDelayTimeSet.data.content.time = time;
        DefenceDelayTimeSet.Response response = (DefenceDelayTimeSet.Response) SaasClient.getInstance().sendRequest(defenceDelayTimeSet, timeout);
        if(response == null ||response.data==null)
        {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Deletes condensed cloud recordings of one channel by their ids.
     */
    @Override
    public boolean deleteRecords(String deviceId, String channelId, List<RecordInfo> recordInfos, int timeout) throws BusinessException {
        DeleteCondensedRecords deleteCondensedRecords = new DeleteCondensedRecords();
        List<Long> ids = new ArrayList<>();
        // A null list sends an empty id list, and each record's id is converted with Long.valueOf
        // in list order.
        if(recordInfos != null)
        for(RecordInfo info:recordInfos)
        {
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

    /**
     * Reads the signal strength of several accessories of a hub device in one call.
     */
    @Override
    public List<SignalStrengthInfo> getSignalStrengths(String deviceId, List<String> accessoryIds, int timeout) throws BusinessException {
        AccessorySignalGet accessorySignalGet = new AccessorySignalGet();
        accessorySignalGet.data.deviceId = deviceId;
        accessorySignalGet.data.content.accessoryId =accessoryIds;
        AccessorySignalGet.Response response = (AccessorySignalGet.Response) SaasClient.getInstance().sendRequest(accessorySignalGet, timeout);
        if(response == null || response.data== null)
        {
            throw new BusinessException(9);
        }
        List<SignalStrengthInfo> strengthList = new ArrayList<>();
        // Each signal element becomes one SignalStrengthInfo with its accessory id and intensity,
        // in reply order.
        for(AccessorySignalGet.ResponseData.SignalElement signalElement : response.data.signal)
        {
            SignalStrengthInfo info = new SignalStrengthInfo();
            info.setAccessoryId(signalElement.accessoryId);
            info.setIntensity(signalElement.intensity);
            strengthList.add(info);
        }
        return strengthList;
    }

    /**
     * Deletes a smart scene and returns the server's result flag rather than a fixed true.
     * deleteSmartScene forwards here with a null homeType.
     */
    @Override
    public boolean deleteSmartSceneOfHome(long id, String homeType, int timeout) throws BusinessException {
        DelSmartScene delSmartScene = new DelSmartScene();
        delSmartScene.data.sceneId =id;
        delSmartScene.data.homeType = homeType;
        delSmartScene.build();
        DelSmartScene.Response response = (DelSmartScene.Response) SaasClient.getInstance().sendRequest(delSmartScene, timeout);
        if(response == null || response.data == null)
        {
            throw new BusinessException(9);
        }
        return response.data.result;
    }

    /**
     * Each method builds one Telberen request, sends it through the SaasClient singleton and maps the
     * reply. A missing response becomes BusinessException(9), and so does missing data for most
     * methods. The boolean setters return true on success and throw otherwise.
     */

	@Override
	public boolean modifyApDevice(String deviceId, String apId, String apName, boolean toDevice, int timeout) throws BusinessException {
		// Updates a hub accessory like modifyApDeviceWithId, but it goes through plain sendRequest
		// without a request id. A null reply returns false instead of throwing.
		ModifyAPDevice req = new ModifyAPDevice();
		req.data.deviceId = deviceId;
		req.data.apId = apId;
		req.data.apName = apName;
		// toDevice is encoded as the string "yes" or "no".
		req.data.toDevice = (toDevice == true ? "yes" : "no");
		ModifyAPDevice.Response resp = (ModifyAPDevice.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null) {
			return false;
		}
		return true;
	}

	/**
	 * Enables or disables the alarm input of one channel. getAlarmInAbility reads the state back
	 * for several channels.
	 */
	@Override
	public boolean setAlarmInAbility(String deviceId, int channelId, boolean enable, int timeout) throws BusinessException {
		AlarmInAbilitySet req = new AlarmInAbilitySet();
		req.data.deviceId = deviceId;
		List<AlarmInAbilitySet.RequestData.Content.ChannelsElement> objs = new ArrayList<AlarmInAbilitySet.RequestData.Content.ChannelsElement>();
		AlarmInAbilitySet.RequestData.Content.ChannelsElement element = new AlarmInAbilitySet.RequestData.Content.ChannelsElement();
		element.channelId = channelId;
		// The boolean is sent as "on" or "off" inside a one-element channel list.
		element.enable = (enable == true ? "on" : "off");
		objs.add(element);
		req.data.content.channels = objs;

		AlarmInAbilitySet.Response resp = (AlarmInAbilitySet.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return true;
	}

	/**
	 * Sets the state of a promotional alert. As in getAlertInfo, type and account are sent only
	 * when the account is non-empty; otherwise only alertId and state are filled. Only a null
	 * reply fails.
	 */
	@Override
	public boolean setAlert(String type, String account, String alertId, String state, int timeout) throws BusinessException {
		AlertSet req = new AlertSet();
		req.data.alertId = alertId;
		req.data.state = state;
		if (!TextUtils.isEmpty(account)) {
			req.data.type = type;
			req.data.account = account;
		}
		AlertSet.Response resp = (AlertSet.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null) {
			throw new BusinessException(9);
		}
		return true;
	}

	/**
	 * Writes one sensitivity gear of a channel. The device id is repeated as content.sn, and
	 * getCommonSensitivity reads the value back.
	 */
	@Override
	public boolean setCommonSensitivity(String deviceId, String type, String chan, String gear, int timeout) throws BusinessException {
		CommonSensitivityConfig req = new CommonSensitivityConfig();

		req.data.deviceId = deviceId;
		req.data.content.chan = chan;
		req.data.content.type = type;
		req.data.content.sn = deviceId;
		req.data.content.gear = gear;

		CommonSensitivityConfig.Response resp = (CommonSensitivityConfig.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return true;
	}

	/**
	 * Reads the third-party ring type of a channel and returns the response data object unchanged.
	 */
	@Override
	public ThirdRingTypeQuery.ResponseData queryThirdRingType(String deviceId, String channelId, int timeout) throws BusinessException {
		ThirdRingTypeQuery req = new ThirdRingTypeQuery();

		req.data.deviceId = deviceId;
		req.data.content.chan = channelId;
		req.data.content.sn = deviceId;

		ThirdRingTypeQuery.Response resp = (ThirdRingTypeQuery.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return resp.data;
	}

	/**
	 * Makes the linked bells ring for a test. The index is sent as its decimal string, and a log
	 * line is written before sending and after a successful reply.
	 */
	@Override
	public boolean testLinkedBellRing(int index, List<String> bellIds, int timeout) throws BusinessException {
		LinkedBellTestRing req = new LinkedBellTestRing();

		req.data.index = String.valueOf(index);
		req.data.bellIds = bellIds;
		LogUtils.log("33084", "  linkedBellTestRing start");
		LinkedBellTestRing.Response resp = (LinkedBellTestRing.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		LogUtils.log("33084", "  linkedBellTestRing success");
		return true;
	}

	/**
	 * Reads the firmware upgrade progress of the device itself. Only percent and status are
	 * copied; unlike getApUpgradeProgress, no version is set.
	 */
	@Override
	public UpgradeStatusInfo getUpgradeProgress(String deviceId, int timeout) throws BusinessException {
		UpgradePercentGet req = new UpgradePercentGet();
		req.data.deviceId = deviceId;

		UpgradePercentGet.Response resp = (UpgradePercentGet.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		UpgradeStatusInfo info = new UpgradeStatusInfo();
		info.setPercent(resp.data.percent);
		info.setStatus(resp.data.status);
		return info;
	}

	/**
	 * Sets a numbered gear value of the given type. Only a null reply fails. getGears reads
	 * several types back.
	 */
	@Override
	public boolean setGear(String deviceId, String type, int value, int timeout) throws BusinessException {
		SetGear req = new SetGear();
		req.data.deviceId = deviceId;
		req.data.type = type;
		req.data.value = value;

		SetGear.Response resp = (SetGear.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null)
			throw new BusinessException(9);
		return true;
	}

	/**
	 * Lists the devices linked to one channel. Only a null reply is checked before the linkages
	 * list of the data is read.
	 */
	@Override
	public List<LinkageInfo> getLinkages(String deviceId, String channelId, int timeout) throws BusinessException {
		DeviceLinkagesGet req = new DeviceLinkagesGet();
		req.data.deviceId = deviceId;
		req.data.channelId = channelId;

		DeviceLinkagesGet.Response resp = (DeviceLinkagesGet.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null) {
			throw new BusinessException(9);
		}
		List<LinkageInfo> tmps = new ArrayList<LinkageInfo>();
		for (DeviceLinkagesGet.ResponseData.LinkagesElement element : resp.data.linkages) {
			LinkageInfo tmp = new LinkageInfo();
			tmp.setLinkDeviceId(element.linkDeviceId);
			tmp.setLinkChannelId(element.linkChannelId);
			// hasPreset 1 becomes true; any other number becomes false.
			tmp.setHasPreset(element.hasPreset == 1 ? true : false);
			tmps.add(tmp);
		}
		return tmps;
	}

	/**
	 * Reads the value-added service rights of several devices. Each serial number in sn becomes
	 * one didList element with that value as its device code.
	 */
	@Override
	public List<VasRight> getVasRights(List<String> sn, List<String> devName, int timeout) throws BusinessException {
		HomeGetImouProtectInfoByDids req = new HomeGetImouProtectInfoByDids();
		for (String id : sn) {
			HomeGetImouProtectInfoByDids.RequestData.DidListElement element = new HomeGetImouProtectInfoByDids.RequestData.DidListElement();
			element.deviceCode = id;
			req.data.didList.add(element);
		}
		HomeGetImouProtectInfoByDids.Response resp = (HomeGetImouProtectInfoByDids.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}

		List<VasRight> vasRights = new ArrayList<>();

		Gson gson = new Gson();
		List<HomeGetImouProtectInfoByDids.ResponseData.DeviceVasInfoElement> deviceVasInfos = resp.data.deviceVasInfo;
		if (deviceVasInfos != null) {
			for (HomeGetImouProtectInfoByDids.ResponseData.DeviceVasInfoElement dev : deviceVasInfos) {
				// Each device's channelList is written to JSON and read back as List<VasRight>,
				// which reshapes the server's element type into the app's entity. A null channel
				// list serializes to null, parses back as null and is skipped.
				List<VasRight> tmp = gson.fromJson(gson.toJson(dev.channelList), new TypeToken<List<VasRight>>() {
				}.getType());
				if (tmp != null) {
					for (VasRight vas : tmp) {
						// The reply's device code is stamped on each right, so rights from several
						// devices stay distinguishable in the flattened list.
						vas.setDeviceId(dev.deviceCode);
					}
					vasRights.addAll(tmp);
				}
			}
		}
		return vasRights;
	}

	/**
	 * Reads the detection distance of the device as a DHDevice.Distance, converted by toDistance.
	 * setDeviceDistance writes it.
	 */
	@Override
	public DHDevice.Distance getDeviceDistance(String deviceId, int timeout) throws BusinessException {
		DistanceGet req = new DistanceGet();
		req.data.deviceId = deviceId;

		DistanceGet.Response resp = (DistanceGet.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return SaasDataConverter.toDistance(resp.data);
	}

	/**
	 * Reads one scene group by its group control id.
	 */
	@Override
	public SmartSceneGroupInfo getSceneGroup(Long groupControlId, int timeout) throws BusinessException {
		QueryGroupControl req = new QueryGroupControl();

		req.data.groupControlId = groupControlId;

		QueryGroupControl.Response resp = (QueryGroupControl.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		Gson gson = new Gson();
		// The body is parsed only to check that the envelope carries data; the value returned is
		// the typed response's data.
		TransforMode<SmartSceneGroupInfo> response = gson.fromJson(resp.getBody(), new TypeToken<TransforMode<SmartSceneGroupInfo>>() {
		}.getType());
		if (response.getData() == null) {
			throw new BusinessException(9);
		}
		return resp.data;
	}

	/**
	 * Requests upload tokens for a business type.
	 */
	@Override
	public UploadInfo getUploadInfo(UploadInfo.UploadType uploadType, int number, int timeout) throws BusinessException {
		GetFileToken req = new GetFileToken();
		// The business type goes out as the enum constant's name, and number is how many tokens to
		// request.
		req.data.businessType = uploadType.name();
		req.data.number = number;

		GetFileToken.Response resp = (GetFileToken.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		Type type = new TypeToken<UploadInfo>() {
		}.getType();
		return (UploadInfo) SaasDataConverter.convertByJson(resp.data, type);
	}

	/**
	 * Loads one IoT device through the raw path. groupControlFlg is forwarded unchanged. addIot
	 * forwards here.
	 */
	@Override
	public DHIot getIotFromServer(String deviceId, String productId, String groupControlFlg, int timeout) throws BusinessException {
		GetIotInfoByIdSync req = new GetIotInfoByIdSync();
		req.data.deviceId = deviceId;
		req.data.productId = productId;
		req.data.groupControlFlg = groupControlFlg;
		req.build();

		TelberenResponse resp = SaasClient.getInstance().sendRawRequest(req, timeout);
		if (resp == null || resp.getBody() == null) {
			throw new BusinessException(9);
		}
		// Tolerant parsing: booleans become 0/1 integers and non-string values fall back to their JSON text
		Gson gson = new GsonBuilder().registerTypeAdapter(Integer.class, new JsonDeserializer<Integer>() {
			@Override
			public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
				// A JSON true is not a number, so getAsInt throws NumberFormatException and the
				// fallback returns 1. A string such as "yes" parses as false and yields 0.
				try {
					return json.getAsInt();
				} catch (NumberFormatException e) {
					return json.getAsBoolean() ? 1 : 0;
				}
			}
		}).registerTypeAdapter(String.class, new JsonDeserializer<String>() {
			@Override
			public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
				// A JSON object cannot be read as a string, so its JSON text is kept; for example,
				// {"a":1} becomes the string {"a":1}.
				try {
					return json.getAsString();
				} catch (Exception e) {
					return json.toString();
				}
			}
		}).create();
		TransforMode<DHIot> response = gson.fromJson(resp.getBody(), new TypeToken<TransforMode<DHIot>>() {
		}.getType());
		// The envelope's data is returned without a null check, so a reply without data yields
		// null.
		return  response.getData();
	}

	/**
	 * Reads the introduction text of a device model in a language. The serial number is passed as
	 * the extra id argument of sendRequestWithId.
	 */
	@Override
	public DeviceIntroductionInfo getDeviceIntroduction(String language, String deviceModelName, String sn, int timeout) throws BusinessException {
		IntroductionInfosGetByLanguageModel req = new IntroductionInfosGetByLanguageModel();
		req.data.deviceModelName = deviceModelName;
		req.data.language = language;

		IntroductionInfosGetByLanguageModel.Response resp = (IntroductionInfosGetByLanguageModel.Response) SaasClient.getInstance().sendRequestWithId(req, sn, timeout);
		if (resp == null) {
			throw new BusinessException(9);
		}
		// The raw body is written to a cache file named model_language_ followed by
		// DeviceInfoLoader.introductionFileName before it is converted. getIntroduction later
		// reads through DeviceInfoLoader.loadIntroduction.
		DeviceInfoLoader.writeCache(resp.getBody(), deviceModelName + "_" + language + "_" + DeviceInfoLoader.introductionFileName);
		return SaasDataConverter.toDeviceIntroductionInfo(resp.data);
	}

	/**
	 * Pages through the lite devices of a group from bindId with limit. groupId is sent and also
	 * given to toGroupDeviceLites. Only a null reply is checked. getGroupDeviceLiteList forwards
	 * here.
	 */
	@Override
	public List<DHGroupDeviceLite> getGroupDevices(long groupId, long bindId, int limit, int timeout) throws BusinessException {
		GetGroupDeviceList req = new GetGroupDeviceList();
		req.data.bindId = bindId;
		req.data.limit = limit;
		req.data.groupId = groupId;

		GetGroupDeviceList.Response resp = (GetGroupDeviceList.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null) {
			throw new BusinessException(9);
		}
		return SaasDataConverter.toGroupDeviceLites(resp.data, groupId);
	}

	/**
	 * Reads the current Wi-Fi connection and gives the whole response to toCurWifiInfo.
	 * getWifiInfo sends the same request but converts only the data, to WifiStateInfo.
	 */
	@Override
	public CurWifiInfo getCurrentWifi(String deviceId, int timeout) throws BusinessException {
		WifiCurrentConnectionInfo req = new WifiCurrentConnectionInfo();
		req.data.deviceId = deviceId;

		WifiCurrentConnectionInfo.Response resp = (WifiCurrentConnectionInfo.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return SaasDataConverter.toCurWifiInfo(resp);
	}

	/**
	 * Sets the detection distance; the enum goes out as its constant name. A null distance throws
	 * before any request is built.
	 */
	@Override
	public boolean setDeviceDistance(String deviceId, DHDevice.Distance distance, int timeout) throws BusinessException {
		DistanceSet req = new DistanceSet();
		req.data.deviceId = deviceId;
		req.data.content.distance = distance.name();
		DistanceSet.Response resp = (DistanceSet.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return true;
	}

	/**
	 * Moves the PTZ of a channel by one step. position and zoom are forwarded unchanged. The
	 * String overload near the end parses its channel id and calls this.
	 */
	@Override
	public boolean controlPtz(String deviceId, int chan, String position, String zoom, int timeout) throws BusinessException {
		PtzStepMove req = new PtzStepMove();
		req.data.deviceId = deviceId;
		req.data.content.chan = chan;
		req.data.content.position = position;
		req.data.content.zoom = zoom;

		PtzStepMove.Response resp = (PtzStepMove.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return true;
	}

	/**
	 * Lists the web page addresses configured on the server, converted with toWebUrlInfos.
	 */
	@Override
	public List<WebUrlInfo> getWebUrlInfos(int timeout) throws BusinessException {
		GetH5Pages req = new GetH5Pages();

		GetH5Pages.Response resp = (GetH5Pages.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}

		return SaasDataConverter.toWebUrlInfos(resp.data);
	}

	/**
	 * Returns the alarm sound name of the device; setAlarmSound writes it.
	 */
	@Override
	public String getAlarmSound(String deviceId, int timeout) throws BusinessException {
		AlarmSoundGet req = new AlarmSoundGet();
		req.data.deviceId = deviceId;

		AlarmSoundGet.Response resp = (AlarmSoundGet.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return resp.data.sound;
	}

	/**
	 * Turns remote debug logging of the device on or off through the logCloud string. getDeviceLog
	 * reads the debug settings back.
	 */
	@Override
	public boolean setRemoteDebug(String deviceId, String logCloud, int timeout) throws BusinessException {
		RemoteDebugSet req = new RemoteDebugSet();

		req.data.deviceId = deviceId;
		req.data.content.logCloud = logCloud;
		RemoteDebugSet.Response resp = (RemoteDebugSet.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return true;
	}

	/**
	 * Writes the sleep plan of one channel. querySleepPlan reads it back.
	 */
	@Override
	public boolean configSleepPlan(String deviceId, int channelId, List<TimeSlice> timeSlices, int timeout) throws BusinessException {
		SleepPlanConfig req = new SleepPlanConfig();
		req.data.deviceId = deviceId;
		req.data.content.channelId = channelId;
		List<SleepPlanConfig.RequestData.Content.RulesElement> rules = new ArrayList<SleepPlanConfig.RequestData.Content.RulesElement>();
		// Each time slice becomes one rule with its begin time, end time and period, in list
		// order; an empty list sends no rules.
		for (TimeSlice timeSlice : timeSlices) {
			SleepPlanConfig.RequestData.Content.RulesElement element = new SleepPlanConfig.RequestData.Content.RulesElement();
			element.beginTime = timeSlice.getBeginTime();
			element.endTime = timeSlice.getEndTime();
			element.period = timeSlice.getPeriod();
			rules.add(element);
		}
		req.data.content.rules = rules;

		SleepPlanConfig.Response resp = (SleepPlanConfig.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return true;
	}

	/**
	 * Sets the recording stream type of one channel. channelId is parsed with Integer.valueOf, so
	 * a non-numeric id throws before sending. getLocalRecordParam reads the value back.
	 */
	@Override
	public boolean setLocalRecordParam(String deviceId, String channelId, String streamType, int timeout) throws BusinessException {
		LocalRecordParamSet req = new LocalRecordParamSet();
		req.data.deviceId = deviceId;
		LocalRecordParamSet.RequestData.Content.ChannelsElement element = new LocalRecordParamSet.RequestData.Content.ChannelsElement();
		element.channelId = Integer.valueOf(channelId);
		element.streamType = streamType;
		req.data.content.channels.add(element);

		LocalRecordParamSet.Response resp = (LocalRecordParamSet.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return true;
	}

	/**
	 * Reads the away-arming state of one hub accessory and returns its type string.
	 */
	@Override
	public String getDepartDefenceState(String deviceId, String accessoryId, int timeout) throws BusinessException {
		DepartDefenceStateGet req = new DepartDefenceStateGet();
		req.data.deviceId = deviceId;
		req.data.accessoryId = accessoryId;
		DepartDefenceStateGet.Response resp = (DepartDefenceStateGet.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}

		return resp.data.type;
	}

	/**
	 * Sets the music volume percent; getMusicVolume reads it back.
	 */
	@Override
	public boolean setMusicVolume(String deviceId, int percent, int timeout) throws BusinessException {
		MusicVolumeSizeConfig req = new MusicVolumeSizeConfig();
		req.data.deviceId = deviceId;
		req.data.content.percent = percent;

		MusicVolumeSizeConfig.Response resp = (MusicVolumeSizeConfig.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return true;
	}


    /**
     * @Description 设备操作实现类
     */

    // 设置智能设备属性数据
    @Override
    public boolean setAbilityStatus(String deviceId, String channelId, AbilityStatusInfo statusInfo, int timeout) throws BusinessException {
        // A null status info returns false at once, before any request is built.
        if (statusInfo == null) {
            return false;
        }

        AbilityEnableConfig mRequestParams = new AbilityEnableConfig();
        mRequestParams.data.deviceId = deviceId;
        // With no channel id the switches are device-level, taken from the device map: one element
        // per map key, with that key's enable value. A null map sends an empty list.
        if (TextUtils.isEmpty(channelId)) {
            List<AbilityEnableConfig.RequestData.DeviceElement> deviceElements = new ArrayList<>();
            HashMap<String, String> deviceMap = statusInfo.getDeviceMap();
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
            // With a channel id the switches come from the channel array instead, one element per
            // channel that lists every type and its enable value.
            List<AbilityEnableConfig.RequestData.ChannelsElement> channelsElements = new ArrayList<>();
            SparseArray<HashMap<String, String>> channelArray = statusInfo.getChannelArray();
            for (int i = 0; i < channelArray.size(); i++) {
                AbilityEnableConfig.RequestData.ChannelsElement channelsElement = new AbilityEnableConfig.RequestData.ChannelsElement();
                List<AbilityEnableConfig.RequestData.ChannelsElement.DetailElement> detailElementList = new ArrayList<>();
                HashMap<String, String> detailMap = channelArray.valueAt(i);
                for (String key : detailMap.keySet()) {
                    AbilityEnableConfig.RequestData.ChannelsElement.DetailElement detailElement = new AbilityEnableConfig.RequestData.ChannelsElement.DetailElement();
                    detailElement.type = key;
                    detailElement.enable = detailMap.get(key);
                    detailElementList.add(detailElement);
                }
                // The SparseArray key is the channel number; for example, an entry {2: {"t":
                // "on"}} sends channel 2 with one detail of type "t" enabled "on".
                channelsElement.channelId = channelArray.keyAt(i);
                channelsElement.detail = detailElementList;
                channelsElements.add(channelsElement);
            }
            mRequestParams.data.channels = channelsElements;
        }
        AbilityEnableConfig.Response mResponse = (AbilityEnableConfig.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        // A reply with data returns true; a missing reply or data throws BusinessException(9).
        if (mResponse != null && mResponse.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 远程升级设备
    @Override
    public boolean executeRemoteUpgrade(String deviceId, String sn, String packageUrl, int timeout) throws BusinessException {
        // Starts a firmware upgrade of a device reached by serial number from a package URL.
        // getRemoteUpgradePercent polls its progress with the same sn.
        RemoteUpgradeExcute mRequestParams = new RemoteUpgradeExcute();
        mRequestParams.data.deviceId = deviceId;
        mRequestParams.data.content.sn = sn;
        mRequestParams.data.content.packageUrl = packageUrl;
        RemoteUpgradeExcute.Response mResponse = (RemoteUpgradeExcute.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        if (mResponse != null && mResponse.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 声光配置查询
    @Override
    public SoundCameraStatusInfo querySiren(String deviceId, String clientLocalTime, int timeout) throws BusinessException {
        // Reads the siren state and its countdown. The reply's time becomes the countdown, and its
        // clientLocalTime is parsed with DateUtils.parseTime, whereas startSiren uses
        // DateUtils.toTimestamp.
        QuerySiren mRequestParams = new QuerySiren();
        mRequestParams.data.deviceId = deviceId;
        mRequestParams.data.clientLocalTime = clientLocalTime;
        QuerySiren.Response mResponse = (QuerySiren.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        if (mResponse != null && mResponse.data != null) {
            SoundCameraStatusInfo statusInfo = new SoundCameraStatusInfo();
            statusInfo.setDeviceId(deviceId);
            statusInfo.setCountDownTime(mResponse.data.time);
            statusInfo.setClientLocalTime(DateUtils.parseTime(mResponse.data.clientLocalTime));
            return statusInfo;
        }
        throw new BusinessException(9);
    }

    // 获取联动列表
    @Override
    public List<LinkageInfo> getLinkageList(String productId, String deviceId, int timeout) throws BusinessException {
        // Lists the linkage actions of an IoT device through the raw path.
        GetLinkageDev mRequestParams = new GetLinkageDev();
        mRequestParams.data.deviceId = deviceId;
        mRequestParams.data.productId = productId;
        // Requests sent through sendRawRequest call build() first and read the TelberenResponse body
        // themselves. The typed sendRequest calls elsewhere in this class do not call it.
        mRequestParams.build();
        TelberenResponse mResponse = SaasClient.getInstance().sendRawRequest(mRequestParams, timeout);
        if (mResponse != null && mResponse.getBody() != null) {
            TransforMode<GetLinkageDev.ResponseData> transforMode = new Gson().fromJson(mResponse.getBody(), new TypeToken<TransforMode<GetLinkageDev.ResponseData>>() {
            }.getType());
            if (transforMode.getData() != null) {
                List<LinkageInfo> linkageInfoList = new ArrayList<>();
                // Each action becomes a LinkageInfo with its device, channel, preset flag and
                // actionId; the actionId is what deleteLinkageDevices takes.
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
    public boolean setUserExperienceSwitch(boolean enable, int timeout) throws BusinessException {
        // Sets the user-experience switch; the boolean is sent as "on" or "off".
        // getUserExperienceSwitch reads it back. Only a null reply throws.
        SetUserExperienceSwitch mRequestParams = new SetUserExperienceSwitch();
        mRequestParams.data.enable = enable ? "on" : "off";
        SetUserExperienceSwitch.Response mResponse = (SetUserExperienceSwitch.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        if (mResponse != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 获取报警持续时间
    @Override
    public String getAlarmContinueTime(String deviceId, int timeout) throws BusinessException {
        // Returns the alarm duration string of the device; setAlarmContinueTime writes it.
        AlarmContinueTimeGet mRequestParams = new AlarmContinueTimeGet();
        mRequestParams.data.deviceId = deviceId;
        AlarmContinueTimeGet.Response mResponse = (AlarmContinueTimeGet.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        if (mResponse != null && mResponse.data != null) {
            return mResponse.data.time;
        }
        throw new BusinessException(9);
    }

    // 设置设备通道名称
    @Override
    public boolean modifyDeviceNameWithId(String deviceId, String channelId, String name, String requestId, int timeout) throws BusinessException {
        // Renames a device or one of its channels, sending the caller's requestId through
        // sendRequestWithId. modifyDeviceName is the same without the request id.
        DeviceNameModify mRequestParams = new DeviceNameModify();
        mRequestParams.data.deviceId = deviceId;
        // An empty or null channelId leaves the request's channelId at its default, so only the
        // device is named.
        if (!TextUtils.isEmpty(channelId)) {
            mRequestParams.data.channelId = channelId;
        }
        mRequestParams.data.name = name;
        DeviceNameModify.Response mResponse = (DeviceNameModify.Response) SaasClient.getInstance().sendRequestWithId(mRequestParams, requestId, timeout);
        if (mResponse != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 获取app版本升级信息
    @Override
    public AppVersionInfo getAppVersionInfo(int timeout) throws BusinessException {
        // Reads the app upgrade information and converts the data to AppVersionInfo.
        QueryClientUpgradeInfo mRequestParams = new QueryClientUpgradeInfo();
        QueryClientUpgradeInfo.Response mResponse = (QueryClientUpgradeInfo.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        if (mResponse != null && mResponse.data != null) {
            AppVersionInfo versionInfo = (AppVersionInfo) SaasDataConverter.convertByJson(mResponse.data, new TypeToken<AppVersionInfo>() {
            }.getType());
            return versionInfo;
        }
        throw new BusinessException(9);
    }

    // 删除录像
    @Override
    public boolean deleteRecordsByIds(List<RecordInfo> infos, int timeout) throws BusinessException {
        // Deletes condensed recordings by id alone; unlike deleteRecords, no device or channel is
        // sent. A null list sends an empty id list.
        DeleteCondensedRecordsByRecordIds mRequestParams = new DeleteCondensedRecordsByRecordIds();
        List<Long> recordIds = new ArrayList<>();
        if (infos != null) {
            for (RecordInfo info : infos) {
                recordIds.add(Long.valueOf(info.getId()));
            }
        }
        mRequestParams.data.recordIds = recordIds;
        DeleteCondensedRecordsByRecordIds.Response mResponse = (DeleteCondensedRecordsByRecordIds.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        if (mResponse != null && mResponse.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 设置警笛时长
    @Override
    public boolean setSirenTime(String deviceId, int index, int timeout) throws BusinessException {
        // Sets the siren duration by index; getSirenDuration reads it back. Only a null reply
        // fails.
        SirenTimeSet mRequestParams = new SirenTimeSet();
        mRequestParams.data.deviceId = deviceId;
        // index is sent as its decimal string; for example, 3 is sent as "3".
        mRequestParams.data.content.index = String.valueOf(index);
        SirenTimeSet.Response mResponse = (SirenTimeSet.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        if (mResponse != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 获取首页页签配置
    @Override
    public TabListInfo getTabListInfo(String[] iconNames, int timeout) throws BusinessException {
        // A null icon-name array throws before any request. An empty array still sends an empty
        // tabNameList.
        if (iconNames == null) {
            throw new BusinessException(9);
        }
        TabListGet mRequestParams = new TabListGet();
        List<TabListGet.RequestData.TabNameListElement> tabNameListElements = new ArrayList<>();
        for (String iconName : iconNames) {
            TabListGet.RequestData.TabNameListElement tabNameListElement = new TabListGet.RequestData.TabNameListElement();
            // Each icon name becomes one element's iconNameDefault, in array order.
            tabNameListElement.iconNameDefault = iconName;
            tabNameListElements.add(tabNameListElement);
        }
        mRequestParams.data.tabNameList = tabNameListElements;

        // The reply data is converted to TabListInfo with convertByJson.
        TabListGet.Response mResponse = (TabListGet.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        if (mResponse != null && mResponse.data != null) {
            TabListInfo tabListInfo = (TabListInfo) SaasDataConverter.convertByJson(mResponse.data, new TypeToken<TabListInfo>() {
            }.getType());
            return tabListInfo;
        }
        throw new BusinessException(9);
    }

    // 多选删除联动
    @Override
    public boolean deleteDeviceLinkages(String deviceId, String channelId, List<LinkageInfo> linkageInfos, int timeout) throws BusinessException {
        // Deletes several linkages of one channel. Only the linked device and channel of each
        // LinkageInfo are sent. The list itself must not be null, because isEmpty is called on it.
        List<DeviceLinkagesDel.RequestData.LinkagesElement> linkageList = new ArrayList<>();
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
        DeviceLinkagesDel.Response mResponse = (DeviceLinkagesDel.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        // A null reply returns false instead of throwing.
        if (mResponse != null) {
            return true;
        }
        return false;
    }

    // 取消分享
    @Override
    public boolean deleteShareDevice(String deviceId, String channelId, List<ShareInfo> shareInfos, int timeout) throws BusinessException {
        // Cancels sharing of a device or channel.
        ShareDeviceDelete mRequestParams = new ShareDeviceDelete();
        mRequestParams.data.deviceId = deviceId;
        if (!TextUtils.isEmpty(channelId)) {
            mRequestParams.data.channelId = channelId;
        }
        // With a null or empty list the request's shareInfos is left at its default; otherwise one
        // element per share carries the account, account type and functions.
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
        ShareDeviceDelete.Response mResponse = (ShareDeviceDelete.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        if (mResponse != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 添加联动
    @Override
    public boolean addLinkage(String deviceId, String channelId, LinkageInfo linkageInfo, int timeout) throws BusinessException {
        // Adds one linkage from a channel to another device's channel; the preset flag is sent as
        // 1 or 0. The result is false for a null reply and true otherwise, with no exception.
        DeviceLinkageSet mRequestParams = new DeviceLinkageSet();
        mRequestParams.data.deviceId = deviceId;
        mRequestParams.data.channelId = channelId;
        mRequestParams.data.linkDeviceId = linkageInfo.getLinkDeviceId();
        mRequestParams.data.linkChannelId = linkageInfo.getLinkChannelId();
        mRequestParams.data.hasPreset = linkageInfo.isHasPreset() ? 1 : 0;
        DeviceLinkageSet.Response mResponse = (DeviceLinkageSet.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        return mResponse != null;
    }

    // 获取最新升级信息
    @Override
    public UpgradeInfo getLatestUpgrade(String deviceId, int timeout) throws BusinessException {
        // Reads the firmware version of the device. It fills UpgradeInfo the same way
        // getRemoteDeviceVersion does: the upgrade fields are copied only when canBeUpgrade is
        // true.
        DeviceVersionGet mRequestParams = new DeviceVersionGet();
        mRequestParams.data.deviceId = deviceId;
        DeviceVersionGet.Response mResponse = (DeviceVersionGet.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        if (mResponse != null && mResponse.data != null) {
            UpgradeInfo mUpgradeInfo = new UpgradeInfo();
            mUpgradeInfo.setCurrentVersion(mResponse.data.version);
            mUpgradeInfo.setCanBeUpgrade(mResponse.data.canBeUpgrade);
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
    public boolean renameCollectMap(String deviceId, String productId, int mapId, String mapName, int timeout) throws BusinessException {
        // Renames a saved map of an IoT device through the raw path; only the presence of a body
        // is checked.
        ModifyCollectMapName mRequestParams = new ModifyCollectMapName();
        mRequestParams.data.deviceId = deviceId;
        mRequestParams.data.productId = productId;
        mRequestParams.data.mapId = mapId;
        mRequestParams.data.mapName = mapName;
        mRequestParams.build();
        TelberenResponse mResponse = SaasClient.getInstance().sendRawRequest(mRequestParams, timeout);
        if (mResponse != null && mResponse.getBody() != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 获取画面色彩模式
    @Override
    public String getMediaColorMode(String deviceId, String channelId, int timeout) throws BusinessException {
        // Returns the colour mode status of one channel; setMediaColorMode writes it.
        MediaClolorModeGet mRequestParams = new MediaClolorModeGet();
        mRequestParams.data.deviceId = deviceId;
        mRequestParams.data.content.channelId = channelId;

        MediaClolorModeGet.Response mResponse = (MediaClolorModeGet.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        if (mResponse != null && mResponse.data != null) {
            return mResponse.data.status;
        }
        throw new BusinessException(9);
    }

    // 重启设备
    @Override
    public boolean restartDevice(String deviceId, int timeout) throws BusinessException {
        // Restarts the device. A reply with data is required for true.
        RestartDevice mRequestParams = new RestartDevice();
        mRequestParams.data.deviceId = deviceId;
        RestartDevice.Response mResponse = (RestartDevice.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        if (mResponse != null && mResponse.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 精简录像单个查询
    @Override
    public RecordInfo queryRecord(String deviceId, String channelId, String progressiveVideoToken, int timeout) throws BusinessException {
        // Looks up one condensed recording. The caller's progressive video token goes out as the
        // alarmId field, and the data is converted with toCondensedRecordInfo.
        GetCondensedRecordByToken mRequestParams = new GetCondensedRecordByToken();
        mRequestParams.data.deviceId = deviceId;
        mRequestParams.data.channelId = channelId;
        mRequestParams.data.alarmId = progressiveVideoToken;
        GetCondensedRecordByToken.Response mResponse = (GetCondensedRecordByToken.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        if (mResponse != null && mResponse.data != null) {
            return SaasDataConverter.toCondensedRecordInfo(mResponse.data);
        }
        throw new BusinessException(9);
    }

    // 设置工作模式
    @Override
    public boolean setWorkModeDetail(String deviceId, String chan, String mode, DevWorkModeInfo.Detail detail, int timeout) throws BusinessException {
        // Sets the work mode of a channel and, optionally, its details.
        WorkModeSet mRequestParams = new WorkModeSet();
        mRequestParams.data.deviceId = deviceId;
        mRequestParams.data.content.chan = chan;
        mRequestParams.data.content.sn = deviceId;
        mRequestParams.data.content.mode = mode;
        // A null detail leaves the request's detail fields at their defaults. Note the field name
        // pirInerval on the request side, which receives detail.pirInterval.
        if (detail != null) {
            mRequestParams.data.content.detail.resolution = detail.resolution;
            mRequestParams.data.content.detail.pirRecord = detail.pirRecord;
            mRequestParams.data.content.detail.pirInerval = detail.pirInterval;
            mRequestParams.data.content.detail.stayTime = detail.stayTime;
            mRequestParams.data.content.detail.wakeUpSens = detail.wakeUpSens;
        }

        WorkModeSet.Response mResponse = (WorkModeSet.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        if (mResponse != null && mResponse.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 获取时间格式
    @Override
    public String getTimeFormat(String deviceId, int timeout) throws BusinessException {
        // Returns the time format string of the device; setTimeFormat writes it.
        TimeFormatGet mRequestParams = new TimeFormatGet();
        mRequestParams.data.deviceId = deviceId;
        TimeFormatGet.Response mResponse = (TimeFormatGet.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        if (mResponse != null && mResponse.data != null) {
            return mResponse.data.format;
        }
        throw new BusinessException(9);
    }

    // 启动页广告操作上报
    @Override
    public boolean operateStartUpAdvert(long advertisementId, String operation, int timeout) throws BusinessException {
        // Reports an operation on a start-up advertisement. Only a null reply throws.
        StartUpAdvertOperate mRequestParams = new StartUpAdvertOperate();
        mRequestParams.data.advertisementId = advertisementId;
        mRequestParams.data.operation = operation;

        StartUpAdvertOperate.Response mResponse = (StartUpAdvertOperate.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        if (mResponse != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    // 获取灯状态属性(返回功能点集合)
    @Override
    public ResponseMapInfo getSearchLightWorkMode(String deviceId, int timeout) throws BusinessException {
        // Reads the search-light settings as a map of function points, converted with
        // toSearchLightResponseMap; setSearchLightWorkMode writes the mode index.
        SearchLightWorkModeGet mRequestParams = new SearchLightWorkModeGet();
        mRequestParams.data.deviceId = deviceId;
        SearchLightWorkModeGet.Response mResponse = (SearchLightWorkModeGet.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        if (mResponse != null && mResponse.data != null) {
            return SaasDataConverter.toSearchLightResponseMap(mResponse.data);
        }
        throw new BusinessException(9);
    }

    // 获取待绑定设备信息
    @Override
    public DeviceAddInfo queryDeviceInfo(String deviceId,
                                   String deviceCodeModel,
                                   String deviceModelName,
                                   String imeiCode,
                                   String ncCode,
                                   String deviceInitPassword,
                                   int timeout) throws BusinessException {
        // Reads the information needed before binding a device. The initial device password is
        // passed as the extra id argument of sendRequestWithId, not as a request field.
        UserDeviceInfoToBindGet mRequestParams = new UserDeviceInfoToBindGet();
        mRequestParams.data.deviceId = deviceId;
        mRequestParams.data.deviceCodeModel = deviceCodeModel;
        mRequestParams.data.deviceModelName = deviceModelName;
        mRequestParams.data.imeiCode = imeiCode;
        mRequestParams.data.ncCode = ncCode;
        UserDeviceInfoToBindGet.Response mResponse = (UserDeviceInfoToBindGet.Response) SaasClient.getInstance().sendRequestWithId(mRequestParams, deviceInitPassword, timeout);

        if (mResponse != null && mResponse.data != null) {
            return SaasDataConverter.toDeviceAddInfo(mResponse.data);
        }
        throw new BusinessException(9);
    }

    // 获取门铃铃声配置
    @Override
    public RingstoneConfig getRingstoneConfig(String deviceId, String channelId, String relateType, int timeout) throws BusinessException {
        // Reads the ringtone configuration of a device or channel for a relate type.
        BellSoundQuery mRequestParams = new BellSoundQuery();
        mRequestParams.data.deviceId = deviceId;
        mRequestParams.data.content.relateType = relateType;
        // sn and chan are filled only when channelId is non-empty, so an empty id queries the
        // device itself.
        if (!TextUtils.isEmpty(channelId)) {
            mRequestParams.data.content.sn = deviceId;
            mRequestParams.data.content.chan = channelId;
        }

        final BellSoundQuery.Response response = (BellSoundQuery.Response) SaasClient.getInstance().sendRequest(mRequestParams, timeout);
        if (response != null && response.data != null) {
            return (RingstoneConfig) SaasDataConverter.convertByJson(response.data, new TypeToken<RingstoneConfig>() {
            }.getType());
        }
        throw new BusinessException(9);
    }


    /**
     * Implements DeviceApi by building one telberen request per call and sending it through the
     * SaasClient singleton with the caller's timeout. A failed call is reported as
     * BusinessException(9); which parts of the response must be non-null differs per method.
     */

    // getHumanDetectSensitive

    @Override
    public DevHumanSensitivityInfo getHumanDetectSensitive(String deviceId, String channelId, int timeout) throws BusinessException {
        // Reads the human-detection sensitivity of a channel; setHumanDetectSensitive writes it.
        SmdDetectionGet request = new SmdDetectionGet();
        SmdDetectionGet.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        // non-numeric channel ids fall back to channel 0
        requestData.content.chan = StringUtils2.isNumber(channelId) ? Integer.valueOf(channelId).intValue() : 0;
        // Only the "human" sensitivity is requested, and the result is built from the human
        // entries of both the sensitivity and the range.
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
        // Lists the chimes linked to a door-bell device.
        LinkageByDoorIdGet request = new LinkageByDoorIdGet();
        request.data.doorId = doorId;
        LinkageByDoorIdGet.Response response = (LinkageByDoorIdGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null) {
            LinkageByDoorIdGet.ResponseData responseData = response.data;
            if (responseData != null) {
                // The infos are converted to a list of RelateChimeInfo, and each entry is stamped
                // with the door id the caller asked for. A null list from the converter is
                // returned as null.
                List<RelateChimeInfo> result = (List<RelateChimeInfo>) SaasDataConverter.convertByJson(responseData.infos, new TypeToken<List<RelateChimeInfo>>() {}.getType());
                if (result != null) {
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
        // Returns the suggested names for a device model in a language and catalog, in reply
        // order. A missing names list throws BusinessException(9).
        GetRecommendDeviceNames request = new GetRecommendDeviceNames();
        GetRecommendDeviceNames.RequestData requestData = request.data;
        requestData.deviceModelName = deviceModelName;
        requestData.language = language;
        requestData.catalog = catalog;
        GetRecommendDeviceNames.Response response = (GetRecommendDeviceNames.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null || response.data.names == null) {
            throw new BusinessException(9);
        }
        List<String> result = new ArrayList<>();
        for (GetRecommendDeviceNames.ResponseData.NamesElement element : response.data.names) {
            result.add(element.name);
        }
        return result;
    }

    // getDevicesByGroup

    @Override
    public List<DHDevice> getDevicesByGroup(long groupId, long bindId, int limit, int timeout) throws BusinessException {
        // Pages through full device details of a group. Only a null reply is checked before the
        // data goes to toGroupDevices. getGroupDeviceList forwards here.
        GetGroupDeviceDetailList request = new GetGroupDeviceDetailList();
        GetGroupDeviceDetailList.RequestData requestData = request.data;
        requestData.bindId = bindId;
        requestData.groupId = groupId;
        requestData.limit = limit;
        GetGroupDeviceDetailList.Response response = (GetGroupDeviceDetailList.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }

        return SaasDataConverter.toGroupDevices(response.data);
    }

    // getChannelPirInterval

    @Override
    public int getChannelPirInterval(String deviceId, String channelId, int timeout) throws BusinessException {
        // Returns the PIR interval of one channel.
        ChannelPirIntervalGet request = new ChannelPirIntervalGet();
        request.data.deviceId = deviceId;
        ChannelPirIntervalGet.RequestData.Content content = new ChannelPirIntervalGet.RequestData.Content();
        List<Integer> channelList = new ArrayList<>();
        // channelId is parsed with Integer.valueOf, so a non-numeric id throws
        // NumberFormatException before sending.
        channelList.add(Integer.valueOf(channelId));
        content.channels = channelList;
        request.data.content = content;
        ChannelPirIntervalGet.Response response = (ChannelPirIntervalGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null) {
            ChannelPirIntervalGet.ResponseData responseData = response.data;
            if (responseData != null) {
                List<ChannelPirIntervalGet.ResponseData.ChannelsElement> channels = responseData.channels;
                // Only the first channel of the reply is read, and an empty or missing list throws
                // BusinessException(9).
                if (channels != null && !channels.isEmpty()) {
                    return response.data.channels.get(0).interval;
                }
            }
        }

        throw new BusinessException(9);
    }

    // setTimeFormat

    @Override
    public boolean setTimeFormat(String deviceId, String format, int timeout) throws BusinessException {
        // Sets the time format string; getTimeFormat reads it.
        TimeFormatSet request = new TimeFormatSet();
        TimeFormatSet.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        requestData.content.format = format;
        TimeFormatSet.Response response = (TimeFormatSet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    // getAdvertSwitch

    @Override
    public String getAdvertSwitch(int timeout) throws BusinessException {
        // Returns the advertisement switch string. setAdvertSwitch writes "1" or "0".
        GetSwitch request = new GetSwitch();
        GetSwitch.Response response = (GetSwitch.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null) {
            GetSwitch.ResponseData responseData = response.data;
            if (responseData != null) {
                return responseData.enable;
            }
        }

        throw new BusinessException(9);
    }

    // setMediaColorMode

    @Override
    public boolean setMediaColorMode(String deviceId, String channelId, String status, int timeout) throws BusinessException {
        // Sets the colour mode of a channel. Only a null reply throws.
        MediaClolorModeSet request = new MediaClolorModeSet();
        MediaClolorModeSet.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        MediaClolorModeSet.RequestData.Content content = requestData.content;
        content.status = status;
        content.channelId = channelId;
        if ((MediaClolorModeSet.Response) SaasClient.getInstance().sendRequest(request, timeout) == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    // getWifiConfig

    @Override
    public WifiConfig getWifiConfig(String deviceId, int timeout) throws BusinessException {
        // Reads the Wi-Fi configuration and gives the whole response to toWifiConfig.
        WifiInfos request = new WifiInfos();
        request.data.deviceId = deviceId;
        WifiInfos.Response response = (WifiInfos.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return SaasDataConverter.toWifiConfig(response);
    }

    // uploadRingtone

    @Override
    public boolean uploadRingtone(String deviceId, String chan, UploadRingRequest data, int timeout) throws BusinessException {
        // Adds a custom ringtone from an uploaded URL.
        AddSound request = new AddSound();
        AddSound.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        requestData.content.name = data.getName();
        request.data.content.type = data.getRingType();
        request.data.content.url = data.getUrl();
        // The relate type goes out as its enum constant name, and sn and chan are added only when
        // chan is non-empty.
        request.data.content.relateType = data.getRelateType().name();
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

    // setAdvertSwitch

    @Override
    public void setAdvertSwitch(boolean shouldBeOpen, int timeout) throws BusinessException {
        // Turns start-up advertisements on with "1" or off with "0". Nothing is returned; a
        // missing reply or data throws.
        SetSwitch request = new SetSwitch();
        request.data.enable = shouldBeOpen ? "1" : "0";
        SetSwitch.Response response = (SetSwitch.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
    }

    // getChannelAlarmPlan

    @Override
    public List<TimeSlice> getChannelAlarmPlan(String deviceId, String channlId, int timeout) throws BusinessException {
        // Reads the alarm plan of one channel; only a null reply is checked before the whole
        // response goes to toChnAlarmTimeSlices.
        ChnAlarmPlanGet request = new ChnAlarmPlanGet();
        ChnAlarmPlanGet.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        requestData.channelId = channlId;
        ChnAlarmPlanGet.Response response = (ChnAlarmPlanGet.Response) SaasClient.getInstance().sendRequest(request, timeout);

        if (response == null) {
            throw new BusinessException(9);
        }

        return SaasDataConverter.toChnAlarmTimeSlices(response);
    }

    // getEventRemindSwitch

    @Override
    public boolean getEventRemindSwitch(String deviceId, String type, int timeout) throws BusinessException {
        // Returns whether event reminders of a type are on; setEventRemindSwitch writes the flag.
        GetEventRemindSwitch request = new GetEventRemindSwitch();
        GetEventRemindSwitch.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        requestData.type = type;
        GetEventRemindSwitch.Response response = (GetEventRemindSwitch.Response) SaasClient.getInstance().sendRequest(request, timeout);

        if (response != null) {
            GetEventRemindSwitch.ResponseData responseData = response.data;
            if (responseData != null) {
                return responseData.enable;
            }
        }

        throw new BusinessException(9);
    }

    // getStartupAds

    @Override
    public List<StartUpAdvertiseInfo> getStartupAds(int timeout) throws BusinessException {
        // Lists the start-up advertisements, converted from the whole response by
        // toStartUpAdvertiseInfos.
        StartUpAdvertGet request = new StartUpAdvertGet();
        StartUpAdvertGet.Response response = (StartUpAdvertGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return SaasDataConverter.toStartUpAdvertiseInfos(response);
    }

    // modifyDevicePassword

    @Override
    public boolean modifyDevicePassword(String deviceId, String userName, String oldPwd, String newPwd, int timeout) throws BusinessException {
        // Changes the device login password from the old one to the new one for the given user
        // name. A null reply or null data throws.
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

    // getDefenceDelayTime

    @Override
    public String getDefenceDelayTime(String deviceId, int timeout) throws BusinessException {
        // Returns the arming delay string; setDefenceDelayTime writes it.
        DefenceDelayTimeGet request = new DefenceDelayTimeGet();
        request.data.deviceId = deviceId;
        DefenceDelayTimeGet.Response response = (DefenceDelayTimeGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null) {
            DefenceDelayTimeGet.ResponseData responseData = response.data;
            if (responseData != null) {
                return responseData.time;
            }
        }

        throw new BusinessException(9);
    }

    // startSiren

    @Override
    public SoundCameraStatusInfo startSiren(String deviceId, String clientLocalTime, int timeout) throws BusinessException {
        // Starts the siren and returns its countdown and the client time.
        StartSiren request = new StartSiren();
        StartSiren.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        requestData.clientLocalTime = clientLocalTime;
        StartSiren.Response response = (StartSiren.Response) SaasClient.getInstance().sendRequest(request, timeout);

        // Only a null reply is checked; the data fields are read directly afterwards.
        if (response == null) {
            throw new BusinessException(9);
        }

        SoundCameraStatusInfo result = new SoundCameraStatusInfo();
        result.setCountDownTime(response.data.time);
        // The reply's client time is converted with DateUtils.toTimestamp, while querySiren uses
        // DateUtils.parseTime.
        result.setClientLocalTime(DateUtils.toTimestamp(response.data.clientLocalTime));
        return result;
    }

    // setPushRemindSwitch

    @Override
    public boolean setPushRemindSwitch(String deviceId, String channelId, boolean enable, int timeout) throws BusinessException {
        // Sets the push reminder flag of a channel as a boolean. getPushRemindSwitch reads it.
        SetPushRemindSwitch request = new SetPushRemindSwitch();
        SetPushRemindSwitch.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        requestData.channelId = channelId;
        requestData.enable = enable;
        // As in setMediaColorMode, only a null response is rejected, and the data is not inspected.
        if ((SetPushRemindSwitch.Response) SaasClient.getInstance().sendRequest(request, timeout) == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    // getChannelLinkages

    @Override
    public List<LinkageInfo> getChannelLinkages(List<DHChannel> channels, int timeout) throws BusinessException {
        // Asks how many linkages each channel has and whether it is over its limit. A null channel
        // list sends an empty device list.
        List<GetLinkageDevLimit.RequestData.DeviceListElement> deviceList = new ArrayList<>();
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
        TransforMode<GetLinkageDevLimit.ResponseData> transforMode = gson.fromJson(response.getBody(), new TypeToken<TransforMode<GetLinkageDevLimit.ResponseData>>() {}.getType());
        if (transforMode.getData() == null) {
            throw new BusinessException(9);
        }

        List<LinkageInfo> result = new ArrayList<>();
        // Each limit entry becomes a LinkageInfo whose exceed flag is outLimit and whose num is
        // count.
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

    // setAlarmSound

    @Override
    public boolean setAlarmSound(String deviceId, String sound, int timeout) throws BusinessException {
        // Sets the alarm sound name; getAlarmSound reads it.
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

    // setVideoResolution

    @Override
    public boolean setVideoResolution(String deviceId, String channelId, String streamType, String resolution, int timeout) throws BusinessException {
        VideoResolutionConfig request = new VideoResolutionConfig();
        request.data.deviceId = deviceId;
        VideoResolutionConfig.RequestData.Content.ChannelsElement element = new VideoResolutionConfig.RequestData.Content.ChannelsElement();
        // Same precondition as getChannelPirInterval: channelId must parse as an int. The element is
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
    public boolean getUserExperienceSwitch(int timeout) throws BusinessException {
        // Returns whether the user-experience switch is on, compared without case; "ON" is true
        // and "off" is false. Only a null reply is checked before data is read.
        GetUserExperienceSwitch request = new GetUserExperienceSwitch();
        GetUserExperienceSwitch.Response response = (GetUserExperienceSwitch.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }

        return response.data.enable.equalsIgnoreCase("on");
    }

    // setDefenceSceneMode

    @Override
    public String setDefenceSceneMode(String deviceId, String mode, int timeout) throws BusinessException {
        // Switches the arming scene mode and returns the time string the reply carries.
        DefenceSceneModeSet request = new DefenceSceneModeSet();
        DefenceSceneModeSet.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        requestData.content.type = mode;
        DefenceSceneModeSet.Response response = (DefenceSceneModeSet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null) {
            DefenceSceneModeSet.ResponseData responseData = response.data;
            if (responseData != null) {
                return responseData.time;
            }
        }

        throw new BusinessException(9);
    }

    // operateWifi

    @Override
    public boolean operateWifi(String deviceId, String ssid, String bssid, String link, String password, int timeout) throws BusinessException {
        // Tells the device to connect to or operate on a Wi-Fi network, given its SSID, BSSID,
        // link value and password.
        WifiOperate request = new WifiOperate();
        WifiOperate.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        WifiOperate.RequestData.Content content = requestData.content;
        content.BSSID = bssid;
        content.SSID = ssid;
        content.link = link;
        content.password = password;
        // As in setMediaColorMode, only a null response is rejected. All four Wi-Fi fields are
        // forwarded unchanged.
        if ((WifiOperate.Response) SaasClient.getInstance().sendRequest(request, timeout) == null) {
            throw new BusinessException(9);
        }

        return true;
    }

    // bindIotDevice

    @Override
    public IotBindModeInfo bindIotDevice(String deviceId, String productId, double lat, double lon, String salt, String password, String randomCode, int timeout, String reserved) throws BusinessException {
        // Binds an IoT device through the raw path with its location and the salt, password and
        // random code the caller prepared.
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
        // The body is parsed as TransforMode<IotBindModeInfo>, and missing data throws
        // BusinessException(9), so null is never returned.
        TransforMode<IotBindModeInfo> transforMode = gson.fromJson(response.getBody(), new TypeToken<TransforMode<IotBindModeInfo>>() {}.getType());
        if (transforMode.getData() == null) {
            throw new BusinessException(9);
        }

        return transforMode.getData();
    }

    // getDeviceActions

    @Override
    public GetDeviceActionInfo getDeviceActions(String productId, String deviceId, String apId, int timeout) throws BusinessException {
        // Reads the actions an IoT device or its accessory offers for scenes.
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
        // The typed data only proves the reply exists; the returned value comes from reparsing the
        // body as an envelope.
        TransforMode<GetDeviceActionInfo> transforMode = gson.fromJson(response.getBody(), new TypeToken<TransforMode<GetDeviceActionInfo>>() {}.getType());
        if (transforMode.getData() == null) {
            throw new BusinessException(9);
        }

        return transforMode.getData();
    }

    // setChannelBellMusic

    @Override
    public boolean setChannelBellMusic(String deviceId, String chan, int index, String relateType, int timeout) throws BusinessException {
        // Sets the bell tune of a device or channel by index. setBellMusic sends the same request
        // without channel fields.
        BellMusicConfig request = new BellMusicConfig();
        BellMusicConfig.RequestData requestData = request.data;
        requestData.deviceId = deviceId;
        BellMusicConfig.RequestData.Content content = requestData.content;
        content.index = index;
        content.relateType = relateType;
        // sn and chan are filled only when chan is non-empty.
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
    public List<ServerInfo> fetchServerList(int timeout) throws BusinessException {
        // Reads the server list. The type field is sent as an empty string, and the data is
        // converted by toServerInfos.
        GetServerConfig request = new GetServerConfig();
        request.data.type = "";
        GetServerConfig.Response response = (GetServerConfig.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null) {
            GetServerConfig.ResponseData responseData = response.data;
            if (responseData != null) {
                return SaasDataConverter.toServerInfos(responseData);
            }
        }

        throw new BusinessException(9);
    }


    /**
     * Deletes one key (password, card or fingerprint) of a lock by type and id. Only a null reply
     * throws.
     */
    @Override
    public boolean deleteDeviceKeys(String deviceId, String type, String keyId, int timeout) throws BusinessException {
        DeleteDevKeys bean = new DeleteDevKeys();
        bean.data.deviceId = deviceId;
        bean.data.type = type;
        bean.data.keyId = keyId;
        DeleteDevKeys.Response response = (DeleteDevKeys.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Creates share information for a QR code and converts the data to DeviceSharedJSON.
     * wrapDeviceSharedJson does the same through another request type.
     */
    @Override
    public DeviceSharedJSON generateQrSharedInfo(String deviceId, String productId, String functions, int timeout) throws BusinessException {
        GenerateQRSharedInfo bean = new GenerateQRSharedInfo();
        bean.data.deviceId = deviceId;
        bean.data.productId = productId;
        bean.data.functions = functions;
        GenerateQRSharedInfo.Response objects = (GenerateQRSharedInfo.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        if (objects != null) {
            GenerateQRSharedInfo.ResponseData result = objects.data;
            if (result != null) {
                return (DeviceSharedJSON) SaasDataConverter.convertByJson(result, new TypeToken<DeviceSharedJSON>() {
                }.getType());
            }
        }
        throw new BusinessException(9);
    }

    /**
     * Deletes linkages of a hub accessory, like deleteDeviceLinkages. The list must not be null,
     * and a null reply returns false.
     */
    @Override
    public boolean deleteApLinkages(String deviceId, String apId, List<LinkageInfo> list, int timeout) throws BusinessException {
        List<DelApLinkages.RequestData.LinkagesElement> mlist = new ArrayList<>();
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
        DelApLinkages.Response response = (DelApLinkages.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        return response != null;
    }

    /**
     * Passes the access key and secret key straight to the client singleton, which signs later
     * requests.
     */
    @Override
    public void setAuth(String accessKey, String secretKey) {
        SaasClient.getInstance().setAuth(accessKey, secretKey);
    }


    /**
     * Checks a device secret key and returns whether it is valid.
     */
    @Override
    public VerifyEncryptInfo verifyEncrypt(String deviceId, String secretKey, int timeout) throws BusinessException {
        SecretKeyVerify bean = new SecretKeyVerify();
        bean.data.deviceId = deviceId;
        bean.data.secretKey = secretKey;
        SecretKeyVerify.Response objects = (SecretKeyVerify.Response) SaasClient.getInstance().sendRequest(bean, timeout);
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


    /**
     * Reads the plan of one type for the device.
     */
    @Override
    public List<TimeSlice> queryChannelPlan(String deviceId, String type, int timeout) throws BusinessException {
        ChannelPlanQuery bean = new ChannelPlanQuery();
        bean.data.deviceId = deviceId;
        bean.data.content.type = type;
        bean.data.content.sn = deviceId;
        ArrayList<Integer> mList = new ArrayList<>();
        // The channel list is fixed to channel 0, with the device id repeated as sn.
        mList.add(0);
        bean.data.content.chans = mList;
        ChannelPlanQuery.Response objects = (ChannelPlanQuery.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        // The reply goes to toChannelPlanTimeSlices without a null check here.
        return SaasDataConverter.toChannelPlanTimeSlices(objects);
    }

    /**
     * Creates or updates a smart scene and returns the server's result flag.
     */
    @Override
    public boolean updateSmartScene(UpdateSmartSceneInfo updateSmartSceneInfo, int timeout) throws BusinessException {
        UpdateSmartScene bean = new UpdateSmartScene();
        // an id of 0 means the scene is new and goes out as empty data
        if (updateSmartSceneInfo.getId() == 0) {
            // New scenes carry the home type and no id; existing scenes carry the id and no home
            // type.
            bean.emptydata.name = updateSmartSceneInfo.getName();
            bean.emptydata.picture = updateSmartSceneInfo.getPicture();
            bean.emptydata.actionList.addAll(updateSmartSceneInfo.getActionList());
            bean.emptydata.homeType = updateSmartSceneInfo.getHomeType();
        } else {
            bean.data.name = updateSmartSceneInfo.getName();
            bean.data.picture = updateSmartSceneInfo.getPicture();
            bean.data.actionList.addAll(updateSmartSceneInfo.getActionList());
            bean.data.id = updateSmartSceneInfo.getId();
        }
        bean.build();
        UpdateSmartScene.Response response = (UpdateSmartScene.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        if (response != null) {
            UpdateSmartScene.ResponseData result = response.data;
            if (result != null) {
                return result.result;
            }
        }
        throw new BusinessException(9);
    }

    /**
     * Deletes an automation and returns the server's result flag.
     */
    @Override
    public boolean deleteAutomation(long automationId, int timeout) throws BusinessException {
        DelAutomation bean = new DelAutomation();
        bean.data.automationId = automationId;
        bean.build();
        DelAutomation.Response response = (DelAutomation.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        if (response != null) {
            DelAutomation.ResponseData result = response.data;
            if (result != null) {
                return result.result;
            }
        }
        throw new BusinessException(9);
    }

    /**
     * Reads the battery state of several channels and converts the data to a list. getBatteryLevel
     * does the same for one channel.
     */
    @Override
    public List<DeviceEletricInfo> getRemoteDeviceElectric(String deviceId, List<Integer> integerList, int timeout) throws BusinessException {
        GetRemoteDeviceElectric bean = new GetRemoteDeviceElectric();
        bean.data.deviceId = deviceId;
        bean.data.channels = integerList;
        GetRemoteDeviceElectric.Response objects = (GetRemoteDeviceElectric.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        if (objects != null) {
            GetRemoteDeviceElectric.ResponseData result = objects.data;
            if (result != null) {
                return SaasDataConverter.toRemoteElectricInfoList(result);
            }
        }
        throw new BusinessException(9);
    }

    /**
     * Returns the alarm sound name of a hub; setApAlarmSound writes it.
     */
    @Override
    public String getApAlarmSound(String deviceId, int timeout) throws BusinessException {
        GetApAlarmSound bean = new GetApAlarmSound();
        bean.data.deviceId = deviceId;
        GetApAlarmSound.Response objects = (GetApAlarmSound.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        if (objects != null) {
            GetApAlarmSound.ResponseData result = objects.data;
            if (result != null) {
                return result.sound;
            }
        }
        throw new BusinessException(9);
    }

    /**
     * Returns the push reminder flag of a channel; setPushRemindSwitch writes it.
     */
    @Override
    public boolean getPushRemindSwitch(String deviceId, String channelId, int timeout) throws BusinessException {
        GetPushRemindSwitch bean = new GetPushRemindSwitch();
        bean.data.deviceId = deviceId;
        bean.data.channelId = channelId;
        GetPushRemindSwitch.Response objects = (GetPushRemindSwitch.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        if (objects != null) {
            GetPushRemindSwitch.ResponseData result = objects.data;
            if (result != null) {
                return result.enable;
            }
        }
        throw new BusinessException(9);
    }

    /**
     * Reads the current mode and the available modes for several mode types.
     */
    @Override
    public List<ModeQueryInfo> queryModes(String deviceId, String channel, List<String> modeList, int timeout) throws BusinessException {
        ModeQuery bean = new ModeQuery();
        bean.data.deviceId = deviceId;
        bean.data.content.types = modeList;
        // chan and sn are added only for a non-null channel; an empty string still counts as a
        // channel.
        if (channel != null) {
            bean.data.content.chan = channel;
            bean.data.content.sn = deviceId;
        }
        ModeQuery.Response objects = (ModeQuery.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        if (objects == null) {
            throw new BusinessException(9);

        }
        List<ModeQueryInfo> mList = new ArrayList<>();
        // Only a null reply is checked before data.types is read.
        List<ModeQuery.ResponseData.TypesElement> typesElementList = objects.data.types;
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
    public GetProbReqPairStatus.ResponseData getProbReqPairStatus(String deviceId, int timeout) throws BusinessException {
        GetProbReqPairStatus bean = new GetProbReqPairStatus();
        bean.data.deviceId = deviceId;
        bean.build();
        // sendRawRequest returns the unparsed TelberenResponse, so both a null response and a null
        // body count as failure before any parsing.
        TelberenResponse objects = SaasClient.getInstance().sendRawRequest(bean, timeout);
        if (objects == null || objects.getBody() == null) {
            throw new BusinessException(9);
        }
        // The body is parsed with a fresh Gson as TransforMode<GetProbReqPairStatus.ResponseData>.
        TransforMode<GetProbReqPairStatus.ResponseData> transforMode = new Gson().fromJson(objects.getBody(), new TypeToken<TransforMode<GetProbReqPairStatus.ResponseData>>() {
        }.getType());
        if (transforMode.getData() == null) {
            throw new BusinessException(9);
        }
        return transforMode.getData();
    }

    /**
     * Sets the alarm sound of a hub; getApAlarmSound reads it back.
     */
    @Override
    public boolean setApAlarmSound(String deviceId, String sound, int timeout) throws BusinessException {
        SetApAlarmSound bean = new SetApAlarmSound();
        bean.data.deviceId = deviceId;
        bean.data.sound = sound;
        SetApAlarmSound.Response objects = (SetApAlarmSound.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        if (objects == null || objects.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Reads the arming plan of a hub accessory.
     */
    @Override
    public ApGuardPlanInfo getApPlan(String deviceId, String apId, int timeout) throws BusinessException {
        GetApPlan bean = new GetApPlan();
        bean.data.deviceId = deviceId;
        bean.data.apId = apId;
        GetApPlan.Response objects = (GetApPlan.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        if (objects == null || objects.data == null) {
            throw new BusinessException(9);
        }
        ApGuardPlanInfo info = new ApGuardPlanInfo();
        List<TimeSlice> list = new ArrayList<>();
        // Each rule becomes one TimeSlice built from its period, begin and end, in reply order;
        // setApGuardPlan sends them back in the same shape.
        for (GetApPlan.ResponseData.RulesElement element : objects.data.rules) {
            list.add(new TimeSlice(element.period, element.beginTime, element.endTime));
        }
        info.setRules(list);
        info.setEnableDelay(objects.data.enableDelay);
        info.setDefenceAreaType(objects.data.defenceAreaType);
        return info;
    }

    /**
     * Reads the upgrade information of a hub accessory and works out locally whether an upgrade is
     * possible.
     */
    @Override
    public UpgradeInfo queryApUpgradeInfo(String deviceId, String apId, int timeout) throws BusinessException {
        QueryApUpgradeInfo bean = new QueryApUpgradeInfo();
        bean.data.deviceId = deviceId;
        bean.data.apId = apId;
        QueryApUpgradeInfo.Response objects = (QueryApUpgradeInfo.Response) SaasClient.getInstance().sendRequest(bean, timeout);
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
        // one, part by part; an equal, later or missing version yields false.
        if (info.getCurrentVersion() == null || info.getUpgradeVersion() == null
                || compareVersion(info.getCurrentVersion(), info.getUpgradeVersion()) >= 0) {
            info.setCanBeUpgrade(false);
        } else {
            info.setCanBeUpgrade(true);
        }
        return info;
    }


    /**
     * Compares two dotted versions part by part: negative when a comes first, zero when they are
     * equal, and positive otherwise.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.min(pa.length, pb.length); i++) {
            // When both parts are digits they are compared as whole numbers, so "1.10" is after
            // "1.9". Otherwise the parts are compared as text, so "2a" is after "10".
            int c = (pa[i].matches("\\d+") && pb[i].matches("\\d+"))
                    ? new java.math.BigInteger(pa[i]).compareTo(new java.math.BigInteger(pb[i]))
                    : pa[i].compareTo(pb[i]);
            if (c != 0) {
                return c;
            }
        }
        // When one version is a prefix of the other, the shorter one comes first; for example,
        // "1.2" is before "1.2.0".
        return pa.length - pb.length;
    }

    /**
     * Requests an authorisation code for the given client id and redirect address and returns the
     * data unchanged.
     */
    @Override
    public GetGoogleAuthCode.ResponseData getGoogleAuthCode(String clientId, String redirectUrl, int timeout) throws BusinessException {
        GetGoogleAuthCode bean = new GetGoogleAuthCode();
        bean.data.clientId = clientId;
        bean.data.redirectUrl = redirectUrl;
        GetGoogleAuthCode.Response objects = (GetGoogleAuthCode.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        if (objects == null || objects.data == null) {
            throw new BusinessException(9);
        }
        return objects.data;
    }


    /**
     * Returns the call volume percent; setCallVolumeSize writes it.
     */
    @Override
    public int getCallVolumeSize(String deviceId, int timeout) throws BusinessException {
        CallVolumeSizeQuery bean = new CallVolumeSizeQuery();
        bean.data.deviceId = deviceId;
        CallVolumeSizeQuery.Response objects = (CallVolumeSizeQuery.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        if (objects != null) {
            CallVolumeSizeQuery.ResponseData result = objects.data;
            if (result != null) {
                return result.percent;
            }
        }
        throw new BusinessException(9);
    }


    /**
     * Returns the names of the doors linked to a bell. A null infos list yields an empty list.
     */
    @Override
    public List<String> getLinkageDoorNamesByBellId(String bellId, int timeout) throws BusinessException {
        LinkageByBellIdGet bean = new LinkageByBellIdGet();
        bean.data.bellId = bellId;
        LinkageByBellIdGet.Response objects = (LinkageByBellIdGet.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        if (objects == null || objects.data == null) {
            throw new BusinessException(9);
        }
        List<String> mList = new ArrayList<>();
        List<LinkageByBellIdGet.ResponseData.InfosElement> result = objects.data.infos;
        if (result != null) {
            for (final LinkageByBellIdGet.ResponseData.InfosElement item : result) {
                mList.add(item.doorName);
            }
        }
        return mList;
    }

    /**
     * Reads the Wi-Fi state of one channel by wrapping it in a one-element list, and converts the
     * data with toWifiStateInfo.
     */
    @Override
    public WifiStateInfo getWifiCurrentInfo(String deviceId, int channel, int timeout) throws BusinessException {
        List<Integer> mList = new ArrayList<>();
        mList.add(channel);
        WifiCurrentInfoForRemoteDevice bean = new WifiCurrentInfoForRemoteDevice();
        bean.data.deviceId = deviceId;
        bean.data.content.channels = mList;
        WifiCurrentInfoForRemoteDevice.Response objects = (WifiCurrentInfoForRemoteDevice.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        if (objects != null) {
            WifiCurrentInfoForRemoteDevice.ResponseData result = objects.data;
            if (result != null) {
                return SaasDataConverter.toWifiStateInfo(result);
            }
        }
        throw new BusinessException(9);
    }

    /**
     * Reads the current cloud storage plan of several channels, one device-list element per
     * channel in the request.
     */
    @Override
    public List<CloudStorageInfo> getCloudCurrentStorageStrategies(ChannelRequest mChannelRequest, int timeout) throws BusinessException {
        DeviceCloudCurrentStorageStrategyBatchGet bean = new DeviceCloudCurrentStorageStrategyBatchGet();
        for (ChannelRequest.ChannelBean devTypeItem : mChannelRequest.getChannels()) {
            DeviceCloudCurrentStorageStrategyBatchGet.RequestData.DeviceListElement element = new DeviceCloudCurrentStorageStrategyBatchGet.RequestData.DeviceListElement();
            element.deviceId = devTypeItem.getDeviceId();
            element.channelId = devTypeItem.getChannelId();
            bean.data.deviceList.add(element);
        }
        DeviceCloudCurrentStorageStrategyBatchGet.Response objects = (DeviceCloudCurrentStorageStrategyBatchGet.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        if (objects != null) {
            DeviceCloudCurrentStorageStrategyBatchGet.ResponseData result = objects.data;
            if (result != null) {
                return SaasDataConverter.toCloudStorageInfos(result);
            }
        }
        throw new BusinessException(9);
    }

    /**
     * Reads one lock key in detail. Only a null reply is checked, and the type and key id are
     * given to toSecretKeyInfo along with the response.
     */
    @Override
    public SecretKeyInfo querySecretKey(String deviceId, String type, String keyId, int timeout) throws BusinessException {
        GetSecretKeyDetail bean = new GetSecretKeyDetail();
        bean.data.deviceId = deviceId;
        bean.data.type = type;
        bean.data.keyId = keyId;
        GetSecretKeyDetail.Response objects = (GetSecretKeyDetail.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        if (objects == null) {
            throw new BusinessException(9);
        }
        return SaasDataConverter.toSecretKeyInfo(type, keyId, objects);
    }

    /**
     * Sets the bell tune by index for the whole device, without the sn and chan fields.
     */
    @Override
    public boolean setBellMusic(String deviceId, int index, String relateType, int timeout) throws BusinessException {
        BellMusicConfig bean = new BellMusicConfig();
        bean.data.deviceId = deviceId;
        bean.data.content.index = index;
        bean.data.content.relateType = relateType;
        BellMusicConfig.Response objects = (BellMusicConfig.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        if (objects != null) {
            BellMusicConfig.ResponseData result = objects.data;
            if (result != null) {
                return true;
            }
        }
        throw new BusinessException(9);
    }

    /**
     * Sends a verification code to an account.
     */
    @Override
    public boolean sendValidCode(UniAccountUniversalInfo directOrPeople, int timeout) throws BusinessException {
        GetValidCode bean = new GetValidCode();
        // The account type's type field and the usage enum's name are sent.
        bean.data.type = directOrPeople.getAccountType().type;
        bean.data.account = directOrPeople.getAccount();
        bean.data.usage = directOrPeople.getUsage().name();
        bean.data.areaCode = directOrPeople.getAreaCode();
        GetValidCode.Response objects = (GetValidCode.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        if (objects == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Sets the light-on duration by index, sent as its decimal string. getLightTime reads it back.
     */
    @Override
    public boolean setLightTime(String deviceId, int index, int timeout) throws BusinessException {
        LightTimeSet bean = new LightTimeSet();
        bean.data.deviceId = deviceId;
        bean.data.content.index = String.valueOf(index);
        LightTimeSet.Response objects = (LightTimeSet.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        if (objects == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Returns the video direction of a channel; setVideoDirection writes it.
     */
    @Override
    public String getVideoDirection(String deviceId, String channelId, int timeout) throws BusinessException {
        VideoDirectionGet bean = new VideoDirectionGet();
        bean.data.deviceId = deviceId;
        bean.data.channelId = channelId;
        VideoDirectionGet.Response objects = (VideoDirectionGet.Response) SaasClient.getInstance().sendRequest(bean, timeout);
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
     * @param timeout     超时时间
     * @return 是否成功
     * @throws BusinessException 异常
     */
    @Override
    public boolean setDeviceData(String deviceId, String productId, String service, HashMap inputData, int timeout) throws BusinessException {
        // Sends the same SetService request as callSetService, but through the raw path, and
        // returns only true once a body arrives.
        SetService bean = new SetService();
        bean.data.deviceId = deviceId;
        bean.data.productId = productId;
        bean.data.service = service;
        bean.data.inputData = inputData;

        bean.build();
        TelberenResponse objects = SaasClient.getInstance().sendRawRequest(bean, timeout);
        if (objects == null || objects.getBody() == null) {
            throw new BusinessException(9);
        }
        return true;
    }


    /**
     * Writes the local recording plan of one channel.
     */
    @Override
    public boolean setLocalRecordPlan(String deviceId, String channelId, List<TimeSlice> list, int timeout) throws BusinessException {
        LocalRecordPlanSet localRecordPlanSet = new LocalRecordPlanSet();
        localRecordPlanSet.data.deviceId = deviceId;
        ArrayList channelList = new ArrayList();
        LocalRecordPlanSet.RequestData.Content.ChannelsElement channelsElement = new LocalRecordPlanSet.RequestData.Content.ChannelsElement();
        ArrayList ruleList = new ArrayList();
        // Each slice becomes one rule in list order, and all of them go to the single channel
        // parsed from channelId.
        for (TimeSlice next : list) {
            LocalRecordPlanSet.RequestData.Content.ChannelsElement.RulesElement rulesElement = new LocalRecordPlanSet.RequestData.Content.ChannelsElement.RulesElement();
            rulesElement.period = next.getPeriod();
            rulesElement.beginTime = next.getBeginTime();
            rulesElement.endTime = next.getEndTime();
            ruleList.add(rulesElement);
        }
        // A non-numeric channelId throws NumberFormatException before sending.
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

    /**
     * Lists all bound devices in basic form, converted by toBindDevices.
     */
    @Override
    public List<DHDevice> getAllDevices(int timeout) throws BusinessException {
        BindDeviceBasicListGet bindDeviceBasicListGet = new BindDeviceBasicListGet();
        BindDeviceBasicListGet.Response response = (BindDeviceBasicListGet.Response) SaasClient.getInstance().sendRequest(bindDeviceBasicListGet, timeout);
        if (response != null && response.data != null) {
            return SaasDataConverter.toBindDevices(response.data);
        }
        throw new BusinessException(9);
    }

    /**
     * Adds an accessory to a hub, sending the caller's requestId through sendRequestWithId.
     * getAddApResult then polls the result.
     */
    @Override
    public boolean addApDevice(String deviceId, String apId, String apType, String apModel, String requestId, int timeout) throws BusinessException {
        AddAPDevice addAPDevice = new AddAPDevice();
        addAPDevice.data.deviceId = deviceId;
        addAPDevice.data.apId = apId;
        addAPDevice.data.apType = apType;
        addAPDevice.data.apModel = apModel;
        AddAPDevice.Response response = (AddAPDevice.Response) SaasClient.getInstance().sendRequestWithId(addAPDevice, requestId, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Sets the device's time zone with daily daylight-saving rules.
     */
    @Override
    public boolean configTimeZoneByDay(String deviceId, String areaIndex, String timeZone, String beginSunTime, String endSunTime, String offset, boolean auto, int timeout) throws BusinessException {
        TimeZoneConfigByDay timeZoneConfigByDay = new TimeZoneConfigByDay();
        TimeZoneConfigByDay.RequestData requestData = timeZoneConfigByDay.data;
        requestData.deviceId = deviceId;
        requestData.areaIndex = areaIndex;
        requestData.isAuto = auto ? "true" : "false";
        requestData.timeZone = timeZone;
        // The sun times are copied only when both are non-empty.
        if (!TextUtils.isEmpty(beginSunTime) && !TextUtils.isEmpty(endSunTime)) {
            timeZoneConfigByDay.data.beginSunTime = beginSunTime;
            timeZoneConfigByDay.data.endSunTime = endSunTime;
        }
        if (!TextUtils.isEmpty(offset)) {
            timeZoneConfigByDay.data.offset = offset;
        }
        // The area index is repeated as areaID only when the city list came from the cloud.
        if (CityHelper.getHelper().sourceFromCloud) {
            timeZoneConfigByDay.data.areaID = areaIndex;
        }
        if (((TimeZoneConfigByDay.Response) SaasClient.getInstance().sendRequest(timeZoneConfigByDay, timeout)) != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Pages through device details from bindId with limit, converted by toPagedDevices.
     * getDeviceList forwards here.
     */
    @Override
    public List<DHDevice> getDevicesPage(long bindId, int limit, String type, String needApInfo, int timeout) throws BusinessException {
        DeviceDetailsInfoPageGet deviceDetailsInfoPageGet = new DeviceDetailsInfoPageGet();
        DeviceDetailsInfoPageGet.RequestData requestData = deviceDetailsInfoPageGet.data;
        requestData.bindId = bindId;
        requestData.limit = limit;
        requestData.needApInfo = needApInfo;
        requestData.type = type;
        DeviceDetailsInfoPageGet.Response response = (DeviceDetailsInfoPageGet.Response) SaasClient.getInstance().sendRequest(deviceDetailsInfoPageGet, timeout);
        if (response != null && response.data != null) {
            return SaasDataConverter.toPagedDevices(response.data);
        }
        throw new BusinessException(9);
    }

    /**
     * Verifies the user name and password of a device. A null reply or null data throws
     * BusinessException(9).
     */
    @Override
    public boolean verifyApKeyPassword(String deviceId, String username, String password, int timeout) throws BusinessException {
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

    /**
     * Reads the list of a scene-mode type and converts it to a list of strings.
     */
    @Override
    public List<String> getDefenceSceneModeInfo(String deviceId, String type, int timeout) throws BusinessException {
        DefenceSceneModeInfoGet defenceSceneModeInfoGet = new DefenceSceneModeInfoGet();
        DefenceSceneModeInfoGet.RequestData requestData = defenceSceneModeInfoGet.data;
        requestData.deviceId = deviceId;
        requestData.content.type = type;
        DefenceSceneModeInfoGet.Response response = (DefenceSceneModeInfoGet.Response) SaasClient.getInstance().sendRequest(defenceSceneModeInfoGet, timeout);
        if (response != null && response.data != null) {
            return (List) SaasDataConverter.convertByJson(response.data.list, new TypeToken<List<String>>() {
            }.getType());
        }
        throw new BusinessException(9);
    }

    /**
     * Reads the firmware version of an IoT device and returns the whole response. The fields go
     * into requestData, not data. getDeviceVersion forwards here.
     */
    @Override
    public GetIotDeviceVersion.Response getIotVersion(String productId, String deviceId, int timeout) throws BusinessException {
        GetIotDeviceVersion getIotDeviceVersion = new GetIotDeviceVersion();
        GetIotDeviceVersion.RequestData requestData = getIotDeviceVersion.requestData;
        requestData.productId = productId;
        requestData.deviceId = deviceId;
        GetIotDeviceVersion.Response response = (GetIotDeviceVersion.Response) SaasClient.getInstance().sendRequest(getIotDeviceVersion, timeout);
        if (response != null && response.data != null) {
            return response;
        }
        throw new BusinessException(9);
    }

    /**
     * Sets the alarm duration string; getAlarmContinueTime reads it.
     */
    @Override
    public boolean setAlarmContinueTime(String deviceId, String time, int timeout) throws BusinessException {
        AlarmContinueTimeSet alarmContinueTimeSet = new AlarmContinueTimeSet();
        alarmContinueTimeSet.data.deviceId = deviceId;
        alarmContinueTimeSet.data.content.time = time;
        AlarmContinueTimeSet.Response response = (AlarmContinueTimeSet.Response) SaasClient.getInstance().sendRequest(alarmContinueTimeSet, timeout);
        if (response != null && response.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Writes one plan of the given type for the device; queryPlan reads it back.
     */
    @Override
    public boolean configPlan(String deviceId, String type, List<TimeSlice> list, int timeout) throws BusinessException {
        PlanConfig planConfig = new PlanConfig();
        planConfig.data.deviceId = deviceId;
        PlanConfig.RequestData.Content content = new PlanConfig.RequestData.Content();
        ArrayList planList = new ArrayList();
        PlanConfig.RequestData.Content.PlansElement plansElement = new PlanConfig.RequestData.Content.PlansElement();
        ArrayList ruleList = new ArrayList();
        // All slices become rules of a single plan element, in list order.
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

    /**
     * Reads the on-state and countdown of a sound and light alarm.
     */
    @Override
    public SoundCameraStatusInfo getSoundCameraStatusList(String deviceId, String clientLocalTime, List<Integer> channels, String type, int timeout) throws BusinessException {
        EnableQuery enableQuery = new EnableQuery();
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
        if (!TextUtils.isEmpty(response.data.clientLocalTime)) {
            soundCameraStatusInfo.setClientLocalTime(DateUtils.parseTime(response.data.clientLocalTime));
        }
        // The countdown is parsed with Integer.parseInt only when non-empty, so a non-numeric
        // value throws NumberFormatException.
        if (!TextUtils.isEmpty(response.data.time)) {
            soundCameraStatusInfo.setCountDownTime(Integer.valueOf(Integer.parseInt(response.data.time)));
        }
        // The state is on only when enable equals "on" without regard to case.
        soundCameraStatusInfo.setEnable("on".equalsIgnoreCase(response.data.enable));
        return soundCameraStatusInfo;
    }

    /**
     * Stops the sound and light alarm on the given channels. startSoundCamera starts it.
     */
    @Override
    public boolean stopSoundCamera(String deviceId, String clientLocalTime, List<Integer> channels, String type, int timeout) throws BusinessException {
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

    /**
     * Cancels a device from the account with a verification code, and sends "delete" for both
     * cloud recordings and cloud alarms.
     */
    @Override
    public boolean cancelUserDevice(String type, String account, String validCode, String deviceId, String firstOption, String secondOption, int timeout) throws BusinessException {
        UserDeviceCancel userDeviceCancel = new UserDeviceCancel();
        userDeviceCancel.data.type = type;
        userDeviceCancel.data.account = account;
        userDeviceCancel.data.validCode = validCode;
        userDeviceCancel.data.deviceId = deviceId;
        userDeviceCancel.data.deleteCloudRecords = "delete";
        userDeviceCancel.data.deleteCloudAlarms = "delete";
        if (((UserDeviceCancel.Response) SaasClient.getInstance().sendRequest(userDeviceCancel, timeout)) != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Reads the mobile network signal of the device and converts it to DHNetworkSignal.
     */
    @Override
    public DHNetworkSignal getNetworkSignal(String deviceId, int timeout) throws BusinessException {
        SIMSignalInfoGet sIMSignalInfoGet = new SIMSignalInfoGet();
        sIMSignalInfoGet.data.deviceId = deviceId;
        SIMSignalInfoGet.Response response = (SIMSignalInfoGet.Response) SaasClient.getInstance().sendRequest(sIMSignalInfoGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return (DHNetworkSignal) SaasDataConverter.convertByJson(response.data, new TypeToken<DHNetworkSignal>() {
        }.getType());
    }

    /**
     * Reads the SIM settings and copies the APN, auth mode, user, password and number into a new
     * SIMInfo.
     */
    @Override
    public SIMInfo getSimInfo(String deviceId, int timeout) throws BusinessException {
        SIMInfoGet sIMInfoGet = new SIMInfoGet();
        sIMInfoGet.data.deviceId = deviceId;
        SIMInfoGet.Response response = (SIMInfoGet.Response) SaasClient.getInstance().sendRequest(sIMInfoGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        com.mm.android.mobilecommon.entity.SIMInfo sIMInfo = new com.mm.android.mobilecommon.entity.SIMInfo();
        sIMInfo.setApn(response.data.apn);
        sIMInfo.setAuthMode(response.data.authMode);
        sIMInfo.setUserName(response.data.userName);
        sIMInfo.setUserPW(response.data.userPW);
        sIMInfo.setNumber(response.data.number);
        return sIMInfo;
    }

    /**
     * Writes the same five SIM fields that getSimInfo reads.
     */
    @Override
    public boolean setSimInfo(String deviceId, SIMInfo sIMInfo, int timeout) throws BusinessException {
        SIMInfoSet sIMInfoSet = new SIMInfoSet();
        sIMInfoSet.data.deviceId = deviceId;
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

    /**
     * Configures pairing ability like executeProbeRequestPair, but this one checks the reply and
     * throws when it or its body is missing.
     */
    @Override
    public void configPairAbility(String deviceId, String type, String enable, List<String> sn, int timeout) throws BusinessException {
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
        pairAbilityConfig.build();
        TelberenResponse sendRawRequest = SaasClient.getInstance().sendRawRequest(pairAbilityConfig, timeout);
        if (sendRawRequest == null || sendRawRequest.getBody() == null) {
            throw new BusinessException(9);
        }
    }

    /**
     * Pages through unlock records from recordId with count, shifted by the time zone offset,
     * converted from the whole response.
     */
    @Override
    public List<UnlockRecordInfo> queryUnlockRecords(String deviceId, long recordId, int count, int timezoneOffset, int timeout) throws BusinessException {
        GetOpenDoorRecord getOpenDoorRecord = new GetOpenDoorRecord();
        getOpenDoorRecord.data.timezoneOffset = timezoneOffset;
        getOpenDoorRecord.data.deviceId = deviceId;
        getOpenDoorRecord.data.recordId = recordId;
        getOpenDoorRecord.data.count = count;
        GetOpenDoorRecord.Response response = (GetOpenDoorRecord.Response) SaasClient.getInstance().sendRequest(getOpenDoorRecord, timeout);
        if (response != null && response.data != null) {
            return SaasDataConverter.toUnlockRecordInfos(response);
        }
        throw new BusinessException(9);
    }

    /**
     * Adds a secret key with the access token from verifyEncrypt. setDeviceEncryptPassword
     * forwards here.
     */
    @Override
    public boolean addSecretKey(String deviceId, String secretKey, String accessToken, int timeout) throws BusinessException {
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

    /**
     * Requests a signed cloud URL for a file and method. The method goes out as its enum name, and
     * the file name is copied onto the result.
     */
    @Override
    public CloudSignUrlInfo getCloudSignUrl(String fileName, CloudSignUrlInfo.Method method, int timeout) throws BusinessException {
        GetClientCloudSignUrl getClientCloudSignUrl = new GetClientCloudSignUrl();
        getClientCloudSignUrl.data.fileName = fileName;
        getClientCloudSignUrl.data.method = method.name();
        GetClientCloudSignUrl.Response response = (GetClientCloudSignUrl.Response) SaasClient.getInstance().sendRequest(getClientCloudSignUrl, timeout);
        if (response != null && response.data != null) {
            CloudSignUrlInfo cloudSignUrlInfo = (CloudSignUrlInfo) SaasDataConverter.convertByJson(response.data, new TypeToken<CloudSignUrlInfo>() {
            }.getType());
            cloudSignUrlInfo.setFileName(fileName);
            return cloudSignUrlInfo;
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean operateCurrentMap(String deviceId, String productId, int collectMapId, int currentMapId, String mapName, List<OperateCurrentMap.RequestElement> currentFileList, int timeout) throws BusinessException {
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
        operateCurrentMap.build();
        TelberenResponse sendRawRequest = SaasClient.getInstance().sendRawRequest(operateCurrentMap, timeout);
        if (sendRawRequest != null && sendRawRequest.getBody() != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Reads the triggers an IoT device offers for automations.
     */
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
        // The typed data only proves a reply exists; the returned value comes from the parsed
        // body, and missing data throws.
        TransforMode transforMode = (TransforMode) new Gson().fromJson(response.getBody(), new TypeToken<TransforMode<GetDeviceTriggerInfo>>() {
        }.getType());
        if (transforMode.getData() != null) {
            return (GetDeviceTriggerInfo) transforMode.getData();
        }
        throw new BusinessException(9);
    }

    /**
     * Adds one linked action device and channel with its enable flag to an IoT device through the
     * raw path.
     */
    @Override
    public boolean addLinkageDevice(String productId, String deviceId, String actionDeviceId, String actionChannelId, boolean enable, int timeout) throws BusinessException {
        AddLinkageDev addLinkageDev = new AddLinkageDev();
        addLinkageDev.data.deviceId = deviceId;
        addLinkageDev.data.productId = productId;
        addLinkageDev.data.actionDev = new AddLinkageDev.RequestData.ActionListElement(actionDeviceId, actionChannelId, enable);
        addLinkageDev.build();
        TelberenResponse sendRawRequest = SaasClient.getInstance().sendRawRequest(addLinkageDev, timeout);
        if (sendRawRequest != null && sendRawRequest.getBody() != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Invokes a device service and returns the outputData map of the reply. A missing reply, body
     * or data throws BusinessException(9). callService forwards here.
     */
    @Override
    public Map<String, Object> invokeDeviceService(String deviceId, String productId, String service, Map<String, Object> inputData, int timeout) throws BusinessException {
        SetService setService = new SetService();
        setService.data.deviceId = deviceId;
        setService.data.productId = productId;
        setService.data.service = service;
        setService.data.inputData = inputData;
        setService.build();
        SetService.Response response = (SetService.Response) SaasClient.getInstance().sendRequest(setService, timeout);
        if (response != null && response.getBody() != null && response.data != null) {
            return response.data.outputData;
        }
        throw new BusinessException(9);
    }

    /**
     * Lists the linkages of a hub accessory; hasPreset 1 becomes true.
     */
    @Override
    public List<LinkageInfo> getApLinkages(String deviceId, String apId, int timeout) throws BusinessException {
        GetApLinkages getApLinkages = new GetApLinkages();
        getApLinkages.data.deviceId = deviceId;
        getApLinkages.data.apId = apId;
        GetApLinkages.Response response = (GetApLinkages.Response) SaasClient.getInstance().sendRequest(getApLinkages, timeout);
        if (response != null && response.data != null) {
            ArrayList linkageList = new ArrayList();
            for (GetApLinkages.ResponseData.LinkagesElement next : response.data.linkages) {
                LinkageInfo linkageInfo = new LinkageInfo();
                linkageInfo.setLinkDeviceId(next.linkDeviceId);
                linkageInfo.setLinkChannelId(next.linkChannelId);
                linkageInfo.setHasPreset(next.hasPreset == 1);
                linkageList.add(linkageInfo);
            }
            return linkageList;
        }
        throw new BusinessException(9);
    }

	@Override
	public boolean setGroupProperties(String deviceId,
			String productId, String groupControlFlg, String[] synchro,
			HashMap properties, int timeout)throws BusinessException {
		// Sets properties of a group of IoT devices through the raw path.
		SetGroupProperties req = new SetGroupProperties();
		req.data.deviceId = deviceId;
		req.data.productId = productId;
		req.data.groupControlFlg = groupControlFlg;
		req.data.properties = properties;
		SetGroupProperties.RequestData.Requirements requirements = new SetGroupProperties.RequestData.Requirements();
		requirements.synchro = synchro;
		Gson gson = new Gson();
		// The synchro list is serialized to a JSON string and stored as the requirements text.
		String requirString = gson.toJson(requirements);
		req.data.requirements = requirString;
		req.build();
		TelberenResponse resp = SaasClient.getInstance().sendRawRequest(req, timeout);
		if( null != resp && resp.getBody() != null){
			return true ;
		} else {
			throw new BusinessException(9);
		}
	}

	/**
	 * Reads the friends a device is shared with and converts the data with toShareFriendInfo.
	 */
	@Override
	public ShareFriendInfo getShareFriend(String deviceId,int timeout) throws BusinessException {
		BeSharedDeviceGet req = new BeSharedDeviceGet();
		req.data.deviceId = deviceId;
		BeSharedDeviceGet.Response resp = (BeSharedDeviceGet.Response)SaasClient.getInstance().sendRequest(req, timeout);
		if( null != resp  && resp.data != null){
			return SaasDataConverter.toShareFriendInfo(resp.data);
		}else {
			throw new BusinessException(9);
		}
	}

	/**
	 * Passes the client settings straight to the singleton.
	 */
	@Override
	public void initClient(String deviceId, String callerId, String push, String host, String port, String sipCode, int defaultSipWmpPort,
								  String networkMode) {
		SaasClient.getInstance().initClient(deviceId, callerId, push, host, port, sipCode, defaultSipWmpPort, networkMode);
	}

	/**
	 * Writes the arming plan of a hub accessory.
	 */
	@Override
	public boolean setApGuardPlan(String deviceId, String apId, ApGuardPlanInfo apGuardPlanInfo, int timeout) throws BusinessException {
		SetApPlan req = new SetApPlan();

		req.data.deviceId = deviceId;
		req.data.apId = apId;
		// A null area type is sent as "delay".
		req.data.defenceAreaType = apGuardPlanInfo.getDefenceAreaType() == null ? "delay" : apGuardPlanInfo.getDefenceAreaType();
		req.data.enableDelay = apGuardPlanInfo.getEnableDelay();

		final List<TimeSlice> rules = apGuardPlanInfo.getRules();
		List<SetApPlan.RequestData.RulesElement> listRule=new ArrayList<SetApPlan.RequestData.RulesElement>();
		// Each rule is copied in list order; a null rules list throws.
		for(TimeSlice r:rules){
			SetApPlan.RequestData.RulesElement rEl = new SetApPlan.RequestData.RulesElement();
			rEl.beginTime = r.getBeginTime();
			rEl.endTime = r.getEndTime();
			rEl.period = r.getPeriod();
			listRule.add(rEl);
		}
		req.data.rules = listRule;
		SetApPlan.Response response = (SetApPlan.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if(response != null && response.data != null){
			return true;
		}else {
			throw new BusinessException(9);
		}
	}

	/**
	 * Lists link counts for all channels of the account.
	 */
	@Override
	public List<LinkageInfo> getAllLinkages(int timeout) throws BusinessException {
		GetDeviceChnLinkNum req = new GetDeviceChnLinkNum();
		GetDeviceChnLinkNum.Response resp = (GetDeviceChnLinkNum.Response) SaasClient.getInstance().sendRequest(req, timeout);

		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		List<GetDeviceChnLinkNum.ResponseData.LinkagesElement> list = resp.data.linkages;
		List<LinkageInfo> linkageInfos = new ArrayList<LinkageInfo>();
		for (GetDeviceChnLinkNum.ResponseData.LinkagesElement linkages:list){
			LinkageInfo info = new LinkageInfo();
			info.setLinkDeviceId(linkages.deviceId);
			info.setLinkChannelId(linkages.channelId);
			// A channel is marked over its limit when num equals maxNum as strings; "5" and "5" is
			// true, "4" and "5" is false, and two nulls also count as equal.
			if (TextUtils.equals(linkages.num, linkages.maxNum)){
				info.setIsExceed(true);
			}else{
				info.setIsExceed(false);
			}
			info.setNum(linkages.num);

			linkageInfos.add(info);
		}
		return linkageInfos;
	}

	/**
	 * Starts an accessory firmware upgrade from a package URL. A null reply returns false;
	 * queryApUpgradeInfo and getApUpgradeProgress follow the upgrade.
	 */
	@Override
	public boolean executeApUpgrade(String deviceId, String apId, String packageUrl, int timeout) throws BusinessException {
		ExecuteApUpgrade req = new ExecuteApUpgrade();
		req.data.deviceId = deviceId;
		req.data.apId = apId;
		req.data.packageUrl = packageUrl;
		ExecuteApUpgrade.Response resp = (ExecuteApUpgrade.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if( null == resp ){
			return false;
		}
		return true;
	}

	/**
	 * Fetches the QR share code for a Bluetooth device.
	 */
	@Override
	public DeviceShareCodeInfo getBleDeviceShareCode(String sharedId, String deviceId, String productId, String functions, int timeout) throws BusinessException {
		LogUtils.log( "saas bleGetQRSharedInfo - enter sharedId: "+sharedId + " deviceId: "+deviceId + " productId: "+productId + " functions: "+functions);

		GetQRSharedInfo req = new GetQRSharedInfo();
		req.data.sharedId = sharedId;
		req.data.deviceId = deviceId;
		req.data.productId = productId;
		req.data.functions = functions;
		GetQRSharedInfo.Response resp = (GetQRSharedInfo.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if ( null!= resp && null != resp.data){
			// A conversion failure is logged and the method then returns null instead of throwing.
			try {
				Type objType = new TypeToken<DeviceShareCodeInfo>() {}.getType() ;
				Object object = SaasDataConverter.convertByJson(resp.data, objType);
				return (DeviceShareCodeInfo)object;
			} catch (Exception e){
				e.printStackTrace();
				LogUtils.log("bleGetQRSharedInfo - Exception: "+e.getMessage());
			}
		} else {
			LogUtils.log( "bleGetQRSharedInfo - response is null");
			throw new BusinessException(9);
		}
		return null;
	}

	/**
	 * Sets the call volume percent; getCallVolumeSize reads it.
	 */
	@Override
	public boolean setCallVolumeSize(String deviceId, int percent, int timeout) throws BusinessException {
		CallVolumeSizeConfig req = new CallVolumeSizeConfig();
		req.data.deviceId = deviceId;
		req.data.content.percent = percent;
		CallVolumeSizeConfig.Response response = (CallVolumeSizeConfig.Response)SaasClient.getInstance().sendRequest(req , timeout);
		if (response == null || response.data == null){
			throw new BusinessException(9);
		}
		return true;
	}

	/**
	 * Pages through call records from lastId with count, shifted by the time zone offset.
	 */
	@Override
	public List<CallRecordInfo> queryCallRecords(String deviceId, long lastId, int count, int timezoneOffset, int timeout) throws BusinessException {
		GetCallRecordList req = new GetCallRecordList();
		req.data.deviceId = deviceId;
		req.data.timezoneOffset = timezoneOffset;
		req.data.callRecordId = lastId;
		req.data.count = count;
		GetCallRecordList.Response response = (GetCallRecordList.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if ((response == null) || (response.data == null)) {
			throw new BusinessException(9);
		}
		return SaasDataConverter.toCallRecordInfos(response);
	}

	/**
	 * Writes the human-detection sensitivity of a channel; getHumanDetectSensitive reads it.
	 */
	@Override
	public boolean setHumanDetectSensitive(String deviceId, String channelId, int sensitivity, int timeout) throws BusinessException {
		LogUtils.log("setHumanDetectSensitive-channelId: " + channelId + " sensitivity: " + sensitivity);
		SmdDetectionSet req = new SmdDetectionSet();
		req.data.deviceId = deviceId;
		// A non-numeric channel id is sent as channel 0, and the sensitivity goes out as its
		// decimal string.
		req.data.content.chan = (StringUtils2.isNumeric(channelId)) ? Integer.valueOf(channelId).intValue() : 0;
		req.data.content.sensitivity.human = String.valueOf(sensitivity);
		SmdDetectionSet.Response response = (SmdDetectionSet.Response) SaasClient.getInstance().sendRequest(req, timeout);

		if ((response == null) || (response.data == null)) {
			LogUtils.log("setHumanDetectSensitive-channelId" + " response null");
			throw new BusinessException(9);
		}
		return true;
	}

	/**
	 * Returns how many clients are connected to the device.
	 */
	@Override
	public int queryConnectNumber(String deviceId, int timeout) throws BusinessException {
		QueryConnectNumber req = new QueryConnectNumber();
		req.data.deviceId = deviceId;
		QueryConnectNumber.Response response = (QueryConnectNumber.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if ((response == null) || (response.data == null)) {
			throw new BusinessException(9);
		}
		return response.data.num;
	}

	/**
	 * Sets the host and port of the client singleton directly.
	 */
	@Override
	public void initServer(String host, int port) {
		SaasClient.getInstance().setHost(host, port);
	}

	@Override
	public void setServiceAddress(String address, int https) {
		// The address comes as "host:port"; without a port the flag picks 443 or 80.
		int colon = address.lastIndexOf(':');
		// For example, "example.host:8443" sets port 8443. A colon at position 0 is treated as no
		// port, and a non-numeric port throws NumberFormatException.
		if (colon > 0) {
			SaasClient.getInstance().setHost(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
		} else {
			SaasClient.getInstance().setHost(address, https == 1 ? 443 : 80);
		}
	}

	@Override
	public void saveAccount(String secret, String account) {
		// The stored account signs the calls again with its saved secret (the password hash or token).
		SaasClient.getInstance().setAuthWithMd5(account, ProviderLocator.getUserProvider().getSavedPassword());
	}

	@Override
	public boolean checkAccount(UniAccountUniversalInfo info, int timeout) throws BusinessException {
		// The account is checked for its usage and a verification code is sent to it.
		return sendValidCode(info, timeout);
	}

	@Override
	public String fetchSecurityCode(UniAccountUniversalInfo info, int timeout) throws BusinessException {
		// Sends a verification code to the account; the answer names where it went.
		sendValidCode(info, timeout);
		return info.getAccount();
	}

	@Override
	public String getSdcardStatus(String deviceId, String channelId, int timeout) throws BusinessException {
		// The storage card state of the device ("normal" when the card can be read).
		return getDeviceFromServer(deviceId, timeout).getSdcardStatus();
	}

	/**
	 * Starts the sound and light alarm and returns its countdown and time.
	 */
	@Override
	public SoundCameraStatusInfo startSoundCamera(String deviceId, String clientLocalTime, List<Integer> channels, String type, int timeout) throws BusinessException {
		EnableStart req = new EnableStart();
		// A null or empty channel list leaves the request's channels at its default.
		if(channels != null && !channels.isEmpty()){
			req.data.channels = channels;
		}
		req.data.deviceId = deviceId;
		req.data.clientLocalTime = clientLocalTime;
		req.data.type = type;
		EnableStart.Response response = (EnableStart.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if ((response == null) || (response.data == null)) {
			throw new BusinessException(9);
		}

		SoundCameraStatusInfo soundCameraStatusInfo = new SoundCameraStatusInfo();
		soundCameraStatusInfo.setDeviceId(deviceId);
		if (!TextUtils.isEmpty(response.data.clientLocalTime)) {
			soundCameraStatusInfo.setClientLocalTime(DateUtils.parseTime(response.data.clientLocalTime));
		}
		if (!TextUtils.isEmpty(response.data.time)) {
			// The countdown is parsed only when non-empty; Integer.valueOf throws on a non-numeric
			// value.
			soundCameraStatusInfo.setCountDownTime(Integer.valueOf(response.data.time));
		}
		return soundCameraStatusInfo;
	}

	/**
	 * Lists collection points of a channel; each carries its name, picture URL and the device id
	 * asked for.
	 */
	@Override
	public List<CollectionPointInfo> getCollectionPoints(String deviceId, String channelId, int timeout) throws BusinessException {
		GetCollection req = new GetCollection();
		req.data.deviceId = deviceId;
		req.data.channelId = channelId;
		GetCollection.Response response = (GetCollection.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if ((response == null) || (response.data == null)) {
			throw new BusinessException(9);
		}

		List<CollectionPointInfo> collectionPoints = new ArrayList<>();
		List<GetCollection.ResponseData.CollectionsElement> elements = response.data.collections;
		for (GetCollection.ResponseData.CollectionsElement element : elements) {
			collectionPoints.add(new CollectionPointInfo(element.name, element.picUrl, deviceId));
		}

		return collectionPoints;
	}

	/**
	 * Reads the PIR area and converts the whole response with toPirAreaInfo. setPirRadius writes
	 * it.
	 */
	@Override
	public PIRAreaInfo getPirArea(String deviceId, int timeout) throws BusinessException {
		PirRadiusGet req = new PirRadiusGet();
		req.data.deviceId = deviceId;
		PirRadiusGet.Response response = (PirRadiusGet.Response) SaasClient.getInstance().sendRequest(req, timeout);

		if ((response == null) || (response.data == null)) {
			throw new BusinessException(9);
		}

		return SaasDataConverter.toPirAreaInfo(response);
	}

	@Override
	public boolean setMotionDetectSensitive(String deviceId, String channelId, int level, int timeout) throws BusinessException {
		// Maps the level (1 to 5) to a motion detection sensitivity and threshold
		int sensitivity;
		int threshold;
		// For example, level 3 sends sensitivity 60 with
		// threshold 8, and any value outside 1 to 5 sends 0 and 0.
		switch (level) {
			case 1:
				sensitivity = 40;
				threshold = 20;
				break;

			case 2:
				sensitivity = 40;
				threshold = 8;
				break;

			case 3:
				sensitivity = 60;
				threshold = 8;
				break;

			case 4:
				sensitivity = 70;
				threshold = 3;
				break;

			case 5:
				sensitivity = 80;
				threshold = 1;
				break;

			default:
				sensitivity =  threshold = 0;
		}
		// The channel id is sent as given, and only a null reply fails.
		MotionDetectSensitiveSet req = new MotionDetectSensitiveSet();
		req.data.deviceId = deviceId;
		req.data.channelId = channelId;
		req.data.content.sensitive = sensitivity;
		req.data.content.threshold = threshold;
		MotionDetectSensitiveSet.Response response = (MotionDetectSensitiveSet.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (response == null) {
			throw new BusinessException(9);
		}

		return true;
	}

	/**
	 * Lists the bell tunes for a relate type, converted from the whole response.
	 */
	@Override
	public List<RingsInfo> getRings(String deviceId, String relateType, int timeout) throws BusinessException {
		BellMusicQuery req = new BellMusicQuery();

		req.data.deviceId = deviceId;
		req.data.content.relateType = relateType;
		BellMusicQuery.Response response = (BellMusicQuery.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if ((response == null) || (response.data == null)) {
			throw new BusinessException(9);
		} else {
			return SaasDataConverter.toRingsInfos(response);
		}
	}

	/**
	 * Lists the keys of a lock, converted from the whole response.
	 */
	@Override
	public List<DevKeyInfo> queryDevKeys(String deviceId, int timeout) throws BusinessException {
		GetDevKeys req = new GetDevKeys();
		req.data.deviceId = deviceId;
		GetDevKeys.Response response = (GetDevKeys.Response)SaasClient.getInstance().sendRequest(req, timeout);
		if ((response == null) || (response.data == null)) {
			throw new BusinessException(9);
		} else {
			return SaasDataConverter.toDevKeyInfos(response);
		}
	}

	/**
	 * Checks a verification code and returns the access token from the reply.
	 */
	@Override
	public String verifyValidCode(UniAccountUniversalInfo info, int timeout) throws BusinessException {
		CheckValidCode req = new CheckValidCode();
		req.data.type = info.getAccountType().type;
		req.data.account = info.getAccount();
		req.data.validCode = info.getValideCode();
		req.data.usage = info.getUsage().name();
		CheckValidCode.Response checkResponse = (CheckValidCode.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if ((checkResponse != null) && (checkResponse.data != null)) {
			return checkResponse.data.accessToken;
		}

		throw new BusinessException(9);
	}

	/**
	 * Reads the share list of a device or channel. getShareInfo calls this on a background task.
	 */
	@Override
	public DeviceShareInfo getDeviceShareInfo(String deviceId, String channelId, int timeout) throws BusinessException {

		DeviceShareGetPlus req = new DeviceShareGetPlus();
		req.data.channelId = channelId;
		req.data.deviceId = deviceId;
		DeviceShareGetPlus.Response resp = (DeviceShareGetPlus.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if( null != resp && resp.data != null){
			return SaasDataConverter.toDeviceShareInfo(resp.data);
		} else {
			throw new BusinessException(9);
		}
	}

	/**
	 * Sends no request; the model information comes from DeviceInfoLoader.
	 */
	@Override
	public DeviceTypeSortInfo getDeviceTypeSort(String modelName) throws BusinessException {
		return DeviceInfoLoader.loadModelInfo(modelName);
	}

	/**
	 * Reads category information for a model name in a language through the raw path.
	 */
	@Override
	public DeviceTypeSortInfo getDeviceTypeSortByName(String modelName, String lang, int timeout) throws BusinessException {
		GetCategoryInfo req = new GetCategoryInfo();
		req.data.type = modelName;
		req.data.lan = lang;
		req.build();

		TelberenResponse response = SaasClient.getInstance().sendRawRequest(req, timeout);
		if (response == null || response.getBody() == null){
			throw new BusinessException(9);
		}
		// The raw body is cached under the language prefix before parsing; the parsed data goes to
		// toDeviceTypeSortInfo.
		DeviceInfoLoader.writeCache(response.getBody(), lang + "_" + DeviceInfoLoader.modelInfoFileName);
		TransforMode<DeviceCategoryInfo> t = new Gson().fromJson(response.getBody(), new TypeToken<TransforMode<DeviceCategoryInfo>>(){}.getType());
		DeviceCategoryInfo data = t.getData();
		return SaasDataConverter.toDeviceTypeSortInfo(data, lang);
	}

	/**
	 * Reads ability switches for device-level types and for the types of each channel.
	 */
	@Override
	public AbilityStatusInfo getAbilityStatus(String deviceId, List<String> devices, Map<String, List<String>> channels, int timeout) throws BusinessException {
		AbilityEnableQuery req = new AbilityEnableQuery();
		req.data.deviceId = deviceId;
		if((devices!=null && !devices.isEmpty())){
			for(String device:devices){
				AbilityEnableQuery.RequestData.DeviceElement deviceReq = new AbilityEnableQuery.RequestData.DeviceElement();
				deviceReq.type = device;
				req.data.device.add(deviceReq);
			}
		}
		if((channels!=null && !channels.keySet().isEmpty())){
			for(String channelId:channels.keySet()){
				AbilityEnableQuery.RequestData.ChannelsElement deviceReq = new AbilityEnableQuery.RequestData.ChannelsElement();
				List<String> types = channels.get(channelId);
				// Channel keys are parsed with Integer.valueOf, so a non-numeric key throws before
				// sending.
				deviceReq.channelId = Integer.valueOf(channelId);
				deviceReq.type = types;
				req.data.channels.add(deviceReq);
			}
		}
		AbilityEnableQuery.Response response = (AbilityEnableQuery.Response) SaasClient.getInstance().sendRequest(req , timeout);
		if(response == null || response.data == null){
			throw new BusinessException(9);
		}
		// The converter receives the request too, so it can match the reply to what was asked.
		return SaasDataConverter.toAbilityStatusInfo(req, response);
	}

	/**
	 * Links bells to a door device; the caller's list becomes the request's list.
	 */
	@Override
	public boolean addBellLinkage(String doorId, List<String> bellIds, int timeout) throws BusinessException {
		LinkageAdd req = new LinkageAdd();
		req.data.doorId = doorId;
		req.data.bellIds = bellIds;
		LinkageAdd.Response response = (LinkageAdd.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (response == null || response.data == null){
			throw new BusinessException(9);
		}
		return true;
	}

	/**
	 * Reads the saved maps of an IoT device. A body is required, and the typed data is returned
	 * without a null check.
	 */
	@Override
	public GetCollectMapList.ResponseData getCollectMapList(String deviceId, String productId, List<String> refIds, int timeout) throws BusinessException {
		GetCollectMapList req = new GetCollectMapList();
		req.data.deviceId = deviceId;
		req.data.productId = productId;
		req.data.refId = refIds;

		req.build();
		GetCollectMapList.Response response = (GetCollectMapList.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (response == null || response.getBody() == null){
			throw new BusinessException(9);
		}
		return response.data;
	}

	/**
	 * Like queryIotAlarmMessages, but with a single reference id parsed from deviceType.
	 */
	@Override
	public GetIotAlarmMessageByRefIdList.Response queryIotAlarmById(String productId, String deviceId, String deviceType, String start, String end, int timeout) throws BusinessException {
		GetIotAlarmMessageByRefIdList req = new GetIotAlarmMessageByRefIdList();
		req.data.deviceId = deviceId;
		req.data.productId = productId;
		ArrayList<Integer> refId = new ArrayList<>();
		refId.add(Integer.parseInt(deviceType));
		req.data.refId = refId;
		req.data.beginTime = start;
		req.data.endTime = end;
		req.build();

		GetIotAlarmMessageByRefIdList.Response response = (GetIotAlarmMessageByRefIdList.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if(response == null  || response.getBody() == null){
			throw new BusinessException(9);
		}
		String responseBody = response.getBody();
		GetIotAlarmMessageByRefIdList.Response result = response;
		if (!TextUtils.isEmpty(responseBody)) {
			result = new Gson().fromJson(responseBody, GetIotAlarmMessageByRefIdList.Response.class);
		}
		return result;
	}

	@Override
	public void setLoginCredentials(String uid, String sessionId) {
		// Converts the "token/" and "default/" prefixes to the backslash form expected by the client
		if (uid.startsWith("token/")) {
			uid = "uuid\\" + uid.replace("token/", "");
		} else if (uid.startsWith("default/")) {
			uid = "default\\" + uid.replace("default/", "");
		}
		SaasClient.getInstance().setAuth(uid, sessionId);
	}

    /**
     * Each method fills one request object, sends it through the shared SaasClient instance with the
     * caller's timeout, and reports an empty reply as BusinessException(9). Typed calls go through
     * sendRequest and are checked on their Response. Raw calls go through sendRawRequest, and their
     * JSON body is read with Gson as a TransforMode envelope.
     */

    @Override
    public IotBindModeInfo getIotInfoByBind(String deviceId, String productId, String currentBindFlow, int timeout, String fileType) throws BusinessException {
        // Reads the binding mode of an IoT device for the current bind flow through the raw path.
        // Missing data throws.
        GetIotInfoByBind request = new GetIotInfoByBind();
        request.data.deviceId = deviceId;
        request.data.productId = productId;
        request.data.currentBindFlow = currentBindFlow;
        request.build();
        TelberenResponse originResponse = SaasClient.getInstance().sendRawRequest(request, timeout);
        if (null == originResponse || null == originResponse.getBody()) {
            throw new BusinessException(9);
        }
        String originData = originResponse.getBody();
        Gson gson = new Gson();
        TransforMode<IotBindModeInfo> deviceInfoResponseData = gson.fromJson(originData, new TypeToken<TransforMode<IotBindModeInfo>>() {
        }.getType());
        if (null == deviceInfoResponseData.getData()) {
            throw new BusinessException(9);
        }
        return (IotBindModeInfo) deviceInfoResponseData.getData();
    }

    /**
     * Reads the phone numbers stored on the SIM in reply order.
     */
    @Override
    public List<String> getSimContacts(String deviceId, int timeout) throws BusinessException {
        SIMContactGet request = new SIMContactGet();
        request.data.deviceId = deviceId;
        SIMContactGet.Response response = (SIMContactGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        List<String> contactList = new ArrayList<>();
        List<SIMContactGet.ResponseData.DetailsElement> details = response.data.details;
        for (SIMContactGet.ResponseData.DetailsElement detail : details) {
            contactList.add(detail.phone);
        }
        // No contacts stored: fill with eight empty slots
        if (0 == contactList.size()) {
            for (int i = 0; i < 8; i++) {
                contactList.add("");
            }
        }
        return contactList;
    }

    @Override
    public int getApElectric(String deviceId, String accessoryId, int timeout) throws BusinessException {
        TransferGetApEelectric request = new TransferGetApEelectric();
        request.data.deviceId = deviceId;
        request.data.accessoryId = accessoryId;
        TransferGetApEelectric.Response response = (TransferGetApEelectric.Response) SaasClient.getInstance().sendRequest(request, timeout);
        // Returns the battery level of one accessory of a hub.
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return response.data.electric;
    }

    /**
     * Reads the cruise settings of a channel; chanGuid is parsed as an int. setCruiseConfig writes
     * them.
     */
    @Override
    public List<CruiseConfig> getCruiseConfigs(String deviceId, String chanGuid, int timeout) throws BusinessException {
        CruiseQuery request = new CruiseQuery();
        request.data.deviceId = deviceId;
        request.data.content.channels.add(Integer.valueOf(chanGuid));
        CruiseQuery.Response response = (CruiseQuery.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (null == response || null == response.data || null == response.data.channels) {
            throw new BusinessException(9);
        }
        List<CruiseQuery.ResponseData.ChannelsElement> channelsElements = response.data.channels;
        return SaasDataConverter.toCruiseConfigs(channelsElements);
    }

    /**
     * Reads one alarm switch of a channel and converts it to AlarmLargeSwitchGetInfo;
     * setAlarmSwitch writes it.
     */
    @Override
    public AlarmLargeSwitchGetInfo getAlarmSwitch(String deviceId, String channelId, String type, int timeout) throws BusinessException {
        SwitchGet request = new SwitchGet();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.type = type;
        SwitchGet.Response rsp = (SwitchGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (null == rsp || null == rsp.data) {
            throw new BusinessException(9);
        }
        Type outputType = new TypeToken<AlarmLargeSwitchGetInfo>() {
        }.getType();
        return (AlarmLargeSwitchGetInfo) SaasDataConverter.convertByJson(rsp.data, outputType);
    }

    /**
     * Reads link counts for the given channels. A null list sends no devices.
     */
    @Override
    public List<LinkageInfo> getChannelLinkageList(List<DHChannel> chanList, int timeout) throws BusinessException {
        List<DeviceChnLinkNumGet.RequestData.DevicesElement> deviceList = new ArrayList<>();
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
        DeviceChnLinkNumGet.Response response = (DeviceChnLinkNumGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        List<DeviceChnLinkNumGet.ResponseData.LinkagesElement> linkages = response.data.linkages;
        List<LinkageInfo> linkageInfos = new ArrayList<>();
        for (DeviceChnLinkNumGet.ResponseData.LinkagesElement linkage : linkages) {
            LinkageInfo linkageInfo = new LinkageInfo();
            linkageInfo.setLinkDeviceId(linkage.deviceId);
            linkageInfo.setLinkChannelId(linkage.channelId);
            boolean isExceed;
            // The same equality rule as getAllLinkages decides the exceed flag.
            if (TextUtils.equals(linkage.num, linkage.maxNum)) {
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

    /**
     * Sends no request; it loads the introduction through DeviceInfoLoader.
     */
    @Override
    public DeviceIntroductionInfo getIntroduction(String deviceModel, String introductionVersion) throws BusinessException {
        return DeviceInfoLoader.loadIntroduction(deviceModel, introductionVersion);
    }

    /**
     * Reads the siren duration. Only a null reply is checked before the data is converted.
     */
    @Override
    public SirenDurationInfo getSirenDuration(String deviceId, int timeout) throws BusinessException {
        SirenTimeGet request = new SirenTimeGet();
        request.data.deviceId = deviceId;
        SirenTimeGet.Response response = (SirenTimeGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (null == response) {
            throw new BusinessException(9);
        }
        return SaasDataConverter.toSirenDurationInfo(response.data);
    }

    /**
     * Sets the time zone on several IoT devices at once. The url is fixed to timezone/set, and the
     * content travels as a JSON string as in configIotTimeZone.
     */
    @Override
    public boolean batchConfigIotTimeZone(String productId, List<String> deviceIds, String url, String areaIndex, String timeZone,
                                      String beginSunTime, String endSunTime, String scheduleType, int timeout) throws BusinessException {
        IotBatchTimezoneConfig request = new IotBatchTimezoneConfig();
        request.data.productId = productId;
        request.data.deviceIds = deviceIds;
        request.data.url = "timezone/set";
        IotTimezoneConfig.RequestData.Content content = new IotTimezoneConfig.RequestData.Content();
        content.areaIndex = Integer.parseInt(areaIndex);
        content.timeZone = timeZone;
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
        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, timeout);
        if (null == response || null == response.getBody()) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Uploads a channel picture and returns its new URL.
     */
    @Override
    public String modifyChannelPicture(String deviceId, String channelId, String pictureData, String picType, int timeout) throws BusinessException {
        ChannelPicModify request = new ChannelPicModify();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.pictureData = pictureData;
        request.data.picType = picType;
        ChannelPicModify.Response response = (ChannelPicModify.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return response.data.picUrl;
    }

    /**
     * Reads the motion detection region of a channel and converts it to MotionRegionInfo.
     */
    @Override
    public MotionRegionInfo getMotionRegionInfo(String deviceId, String channelId, int timeout) throws BusinessException {
        MotionDetectParamGet request = new MotionDetectParamGet();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        MotionDetectParamGet.Response rsp = (MotionDetectParamGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (null == rsp || null == rsp.data) {
            throw new BusinessException(9);
        }
        Type outputType = new TypeToken<MotionRegionInfo>() {
        }.getType();
        return (MotionRegionInfo) SaasDataConverter.convertByJson(rsp.data, outputType);
    }

    /**
     * Sets the event reminder flag of a type; getEventRemindSwitch reads it.
     */
    @Override
    public boolean setEventRemindSwitch(String deviceId, boolean enable, String type, int timeout) throws BusinessException {
        SetEventRemindSwitch request = new SetEventRemindSwitch();
        request.data.deviceId = deviceId;
        request.data.enable = enable;
        request.data.type = type;
        SetEventRemindSwitch.Response response = (SetEventRemindSwitch.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Renames a device or channel without a request id; an empty channelId leaves the channel
     * unset.
     */
    @Override
    public boolean modifyDeviceName(String deviceId, String channelId, String name, int timeout) throws BusinessException {
        DeviceNameModify request = new DeviceNameModify();
        request.data.deviceId = deviceId;
        if (!TextUtils.isEmpty(channelId)) {
            request.data.channelId = channelId;
        }
        request.data.name = name;
        DeviceNameModify.Response response = (DeviceNameModify.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (null == response) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Deletes a custom ring by index; sn and chan are added only when chan is non-empty.
     */
    @Override
    public boolean deleteSound(DHDevice.RelateType relateType, String deviceId, String chan, int index, int timeout) throws BusinessException {
        DeleteSound request = new DeleteSound();
        request.data.deviceId = deviceId;
        request.data.content.index = index;
        request.data.content.relateType = relateType.name();
        if (!TextUtils.isEmpty(chan)) {
            request.data.content.sn = deviceId;
            request.data.content.chan = chan;
        }
        DeleteSound.Response response = (DeleteSound.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Asks whether the introduction of a model changed since updateTime. filePath goes as the
     * extra id argument, and only a null reply is checked before data is read.
     */
    @Override
    public String checkIntroductionInfos(String deviceModelName, String updateTime, String filePath, int timeout) throws BusinessException {
        IntroductionInfosCheck request = new IntroductionInfosCheck();
        request.data.deviceModelName = deviceModelName;
        request.data.updateTime = updateTime;
        IntroductionInfosCheck.Response response = (IntroductionInfosCheck.Response) SaasClient.getInstance().sendRequestWithId(request, filePath, timeout);
        if (null == response) {
            throw new BusinessException(9);
        }
        return response.data.isUpdated;
    }

    /**
     * Enables or disables an accessory of a hub. A null reply returns false without throwing.
     */
    @Override
    public boolean setApEnable(String deviceId, String apId, String type, String enable, int timeout) throws BusinessException {
        SetApEnable request = new SetApEnable();
        request.data.deviceId = deviceId;
        request.data.apId = apId;
        request.data.type = type;
        request.data.enable = enable;
        SetApEnable.Response response = (SetApEnable.Response) SaasClient.getInstance().sendRequest(request, timeout);
        return null != response;
    }

    /**
     * Invokes a service with no input map through the raw path.
     */
    @Override
    public boolean setServiceWithoutInput(String deviceId, String productId, String service, int timeout) throws BusinessException {
        SetService request = new SetService();
        request.data.deviceId = deviceId;
        request.data.productId = productId;
        request.data.service = service;
        request.build();
        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, timeout);
        if (null == response || null == response.getBody()) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Writes a plan of one type for a single channel, with the slices as rules in list order.
     */
    @Override
    public boolean configChannelPlan(String deviceId, int channelId, String type, List<TimeSlice> timeSlices, int timeout) throws BusinessException {
        ChannelPlanConfig request = new ChannelPlanConfig();
        request.data.deviceId = deviceId;
        request.data.content.type = type;
        List<ChannelPlanConfig.RequestData.Content.ChannelsElement> channelsElements = new ArrayList<>();
        List<ChannelPlanConfig.RequestData.Content.ChannelsElement.RulesElement> ruleList = new ArrayList<>();
        ChannelPlanConfig.RequestData.Content.ChannelsElement channelsElement = new ChannelPlanConfig.RequestData.Content.ChannelsElement();
        channelsElement.channelId = channelId;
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
        ChannelPlanConfig.Response response = (ChannelPlanConfig.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean configMode(String deviceId, String chan, String type, String mode, int timeout) throws BusinessException {
        ModeConfig request = new ModeConfig();
        request.data.deviceId = deviceId;
        request.data.content.type = type;
        request.data.content.mode = mode;
        // This checks only for null, unlike deleteSound. An empty chan string still sets both
        // chan and sn.
        if (null != chan) {
            request.data.content.chan = chan;
            request.data.content.sn = deviceId;
        }
        ModeConfig.Response response = (ModeConfig.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (null == response) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Reads the share list of a hub accessory and converts it with toApShareInfo.
     */
    @Override
    public DeviceShareInfo getApSharedList(String deviceId, String apId, int timeout) throws BusinessException {
        ApSharedListGet request = new ApSharedListGet();
        request.data.apId = apId;
        request.data.deviceId = deviceId;
        ApSharedListGet.Response response = (ApSharedListGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return SaasDataConverter.toApShareInfo(response.data);
    }

    /**
     * Writes the list of a scene-mode type; getDefenceSceneModeInfo reads it.
     */
    @Override
    public boolean setDefenceSceneModeInfo(String deviceId, String type, List<String> list, int timeout) throws BusinessException {
        DefenceSceneModeInfoSet request = new DefenceSceneModeInfoSet();
        request.data.deviceId = deviceId;
        request.data.content.type = type;
        request.data.content.list = list;
        DefenceSceneModeInfoSet.Response response = (DefenceSceneModeInfoSet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Reads the gears of several types and converts them with toGearInfos.
     */
    @Override
    public List<GearInfo> getGears(String deviceId, List<String> type, int timeout) throws BusinessException {
        GetGear request = new GetGear();
        request.data.deviceId = deviceId;
        request.data.type = type;
        GetGear.Response response = (GetGear.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return SaasDataConverter.toGearInfos(response.data);
    }

    /**
     * Sends the same request as getCurrentWifi but converts only the data, to WifiStateInfo.
     */
    @Override
    public WifiStateInfo getWifiInfo(String deviceId, int timeout) throws BusinessException {
        WifiCurrentConnectionInfo request = new WifiCurrentConnectionInfo();
        request.data.deviceId = deviceId;
        WifiCurrentConnectionInfo.Response rsp = (WifiCurrentConnectionInfo.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (null == rsp || null == rsp.data) {
            throw new BusinessException(9);
        }
        Type outputType = new TypeToken<WifiStateInfo>() {
        }.getType();
        return (WifiStateInfo) SaasDataConverter.convertByJson(rsp.data, outputType);
    }

    /**
     * Reads the tag information of a device. getDeviceLabelInfo forwards here.
     */
    @Override
    public DeviceLabelInfo getDeviceLabel(String deviceId, int timeout) throws BusinessException {
        DeviceTagInfoGet request = new DeviceTagInfoGet();
        request.data.deviceId = deviceId;
        DeviceTagInfoGet.Response rsp = (DeviceTagInfoGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (null == rsp || null == rsp.data) {
            throw new BusinessException(9);
        }
        Type outputType = new TypeToken<DeviceLabelInfo>() {
        }.getType();
        return (DeviceLabelInfo) SaasDataConverter.convertByJson(rsp.data, outputType);
    }

    /**
     * Deletes a scene group by its id.
     */
    @Override
    public boolean deleteGroupControl(long groupControlId, int timeout) throws BusinessException {
        DelGroupControl request = new DelGroupControl();
        request.data.groupControlId = groupControlId;
        DelGroupControl.Response response = (DelGroupControl.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Pages through lite devices; only a null reply is checked. getDeviceLiteList forwards here.
     */
    @Override
    public List<DHDeviceLite> getDeviceLites(long bindId, int limit, String type, String needApInfo, int timeout) throws BusinessException {
        DeviceBasicListPageGet request = new DeviceBasicListPageGet();
        request.data.bindId = bindId;
        request.data.limit = limit;
        request.data.type = type;
        request.data.needApInfo = needApInfo;
        DeviceBasicListPageGet.Response response = (DeviceBasicListPageGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (null == response) {
            throw new BusinessException(9);
        }
        return SaasDataConverter.toDeviceLites(response.data);
    }

    /**
     * Asks whether the category data changed since updateTime.
     */
    @Override
    public boolean checkCategoryInfo(String updateTime, String type, int timeout) throws BusinessException {
        CheckCategoryInfo request = new CheckCategoryInfo();
        request.data.updateTime = updateTime;
        request.data.type = type;
        request.build();
        TelberenResponse originResponse = SaasClient.getInstance().sendRawRequest(request, timeout);
        if (null == originResponse || null == originResponse.getBody()) {
            throw new BusinessException(9);
        }
        String originData = originResponse.getBody();
        Gson gson = new Gson();
        TransforMode<NeedUpdateCategoryInfo> responseData = gson.fromJson(originData, new TypeToken<TransforMode<NeedUpdateCategoryInfo>>() {
        }.getType());
        // The envelope's data is read without a null check before its isUpdated flag is returned.
        NeedUpdateCategoryInfo categoryInfo = (NeedUpdateCategoryInfo) responseData.getData();
        return categoryInfo.isUpdated();
    }

    /**
     * 设备功能实现
     */

    @Override
    public boolean cancelIot(String validCode, String deviceId, String productId, String alarmType, String isEvent, int timeout) throws BusinessException {
        // Cancels an IoT device with a verification code through the raw path.
        CancelIot request = new CancelIot();
        request.data.deviceId = deviceId;
        request.data.productId = productId;
        request.data.validCode = validCode;
        request.build();

        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, timeout);
        if (response != null && response.getBody() != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Sets the PIR interval of one channel; channelId is parsed as an int. getChannelPirInterval
     * reads it.
     */
    @Override
    public boolean setChannelPirInterval(String deviceId, String channelId, int interval, int timeout) throws BusinessException {
        ChannelPirIntervalSet request = new ChannelPirIntervalSet();
        request.data.deviceId = deviceId;
        List<ChannelPirIntervalSet.RequestData.Content.ChannelsElement> channels = new ArrayList<>();
        ChannelPirIntervalSet.RequestData.Content.ChannelsElement channel = new ChannelPirIntervalSet.RequestData.Content.ChannelsElement();
        channel.channelId = Integer.valueOf(channelId);
        channel.interval = interval;
        channels.add(channel);
        request.data.content.channels = channels;

        ChannelPirIntervalSet.Response response = (ChannelPirIntervalSet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Binds a device to the account, sending the caller's requestId, and copies the reply into a
     * DeviceBindResult.
     */
    @Override
    public DeviceBindResult bindDevice(String deviceId, String code, String deviceKey, String imeiCode, String longitude, String latitude, String deviceUsername, String devicePassword, String requestId, int timeout) throws BusinessException {
        UserDeviceBind request = new UserDeviceBind();
        request.data.deviceId = deviceId;
        request.data.code = code;
        request.data.deviceKey = deviceKey;
        request.data.longitude = longitude;
        request.data.latitude = latitude;
        request.data.deviceUsername = deviceUsername;
        request.data.devicePassword = devicePassword;
        request.data.imeiCode = imeiCode;

        UserDeviceBind.Response response = (UserDeviceBind.Response) SaasClient.getInstance().sendRequestWithId(request, requestId, timeout);
        if (response != null && response.data != null) {
            DeviceBindResult data = new DeviceBindResult();
            data.setBindStatus(response.data.bindStatus);
            data.setDeviceName(response.data.deviceName);
            data.setUserAccount(response.data.userAccount);
            data.setRecordSaveDays(response.data.recordSaveDays);
            data.setStreamType(response.data.streamType);
            data.setLevel(response.data.level);
            data.setStrategyType(response.data.strategyType);
            String serviceTime = "";
            // "-1" is kept as is; any other non-empty value is treated as seconds and divided by
            // 86400 into whole days, so "172800" becomes "2". An empty value stays "".
            if ("-1".equals(response.data.seviceTime)) {
                serviceTime = response.data.seviceTime;
            } else if (!TextUtils.isEmpty(response.data.seviceTime)) {
                serviceTime = Integer.valueOf(response.data.seviceTime) / 86400 + "";
            }
            data.setServiceTime(serviceTime); // 天
            return data;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Deletes an accessory from a hub; a null reply returns false.
     */
    @Override
    public boolean deleteApDevice(String deviceId, String apId, int timeout) throws BusinessException {
        DeleteAPDevice request = new DeleteAPDevice();
        request.data.deviceId = deviceId;
        request.data.apId = apId;

        DeleteAPDevice.Response respons = (DeleteAPDevice.Response) SaasClient.getInstance().sendRequest(request, timeout);
        return respons != null;
    }

    /**
     * Sets one alarm switch of a channel. Only a null reply throws.
     */
    @Override
    public boolean setAlarmSwitch(String deviceId, String channelId, boolean enable, String type, int timeout) throws BusinessException {
        SwitchSet request = new SwitchSet();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.type = type;
        request.data.enable = enable;

        SwitchSet.Response response = (SwitchSet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Applies a scene to several devices and sends the result argument as the request id.
     */
    @Override
    public boolean setDeviceScene(String deviceId, List<String> deviceIds, String scene, String customize, String result, int timeout) throws BusinessException {
        DeviceScene request = new DeviceScene();
        request.data.deviceId = deviceId;
        request.data.deviceIds = deviceIds;
        request.data.scene = scene;
        request.data.customize = customize;

        // The result argument is passed as the request id.
        DeviceScene.Response response = (DeviceScene.Response) SaasClient.getInstance().sendRequestWithId(request, result, timeout);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Sets properties of one IoT device through the raw path. The synchro list is serialized to
     * JSON as the requirements text, as in setGroupProperties.
     */
    @Override
    public boolean setDeviceProperties(String deviceId, String productId, String groupControlFlg, String[] synchro, HashMap configMap, int timeout) throws BusinessException {
        SetProperties request = new SetProperties();
        request.data.deviceId = deviceId;
        request.data.productId = productId;
        request.data.groupControlFlg = groupControlFlg;
        request.data.properties = configMap;
        SetProperties.RequestData.Requirements requirements = new SetProperties.RequestData.Requirements();
        requirements.synchro = synchro;
        Gson gson = new Gson();
        request.data.requirements = gson.toJson(requirements);
        request.build();

        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, timeout);
        if (response != null && response.getBody() != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Saves a lock key with its type, name, effect time and periods.
     */
    @Override
    public boolean saveSecretKey(String deviceId, SecretKeyInfo secretKeyInfo, int timeout) throws BusinessException {
        SetDevKeys request = new SetDevKeys();
        request.data.deviceId = deviceId;
        request.data.type = secretKeyInfo.getType().name();
        request.data.keyId = secretKeyInfo.getKeyId();
        request.data.name = secretKeyInfo.getName();
        request.data.effectTime = secretKeyInfo.getEffectTime();
        List<SetDevKeys.RequestData.EffectPeriodElement> periods = new ArrayList<>();
        for (EffectPeriod period : secretKeyInfo.getPeriods()) {
            SetDevKeys.RequestData.EffectPeriodElement element = new SetDevKeys.RequestData.EffectPeriodElement();
            // Each period's kind goes out as its enum name.
            element.period = period.getPeriod().name();
            element.beginTime = period.getBeginTime();
            element.endTime = period.getEndTime();
            periods.add(element);
        }
        request.data.effectPeriod = periods;
        request.data.bHijackAlarm = secretKeyInfo.isbHijackAlarm();
        // Location and phone are sent only for keys that raise a hijack alarm.
        if (secretKeyInfo.isbHijackAlarm()) {
            request.data.location = secretKeyInfo.getLocation();
            request.data.phone = secretKeyInfo.getPhone();
        }

        Object response = SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Turns an automation on or off and returns the server's result flag. setSmartSceneEnabled
     * forwards here.
     */
    @Override
    public boolean switchAutomation(long automationId, boolean enable, int timeout) throws BusinessException {
        SwitchAutomationInfo request = new SwitchAutomationInfo();
        request.data.automationId = automationId;
        request.data.enable = enable;
        request.build();

        SwitchAutomationInfo.Response response = (SwitchAutomationInfo.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return response.data.result;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Reads the recording plan of one channel and converts it to a SparseArray keyed by channel; a
     * non-numeric channelId throws before sending.
     */
    @Override
    public SparseArray<List<TimeSlice>> getLocalRecordPlan(String deviceId, String channelId, int timeout) throws BusinessException {
        LocalRecordPlanGet request = new LocalRecordPlanGet();
        request.data.deviceId = deviceId;
        List<Integer> channels = new ArrayList<>();
        channels.add(Integer.valueOf(channelId));
        request.data.content.channels = channels;

        LocalRecordPlanGet.Response response = (LocalRecordPlanGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return SaasDataConverter.toLocalRecordPlanArray(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Reads the mixed scene list; the typed data proves a reply exists and the value comes from
     * the parsed body. getMixtureScenes forwards here.
     */
    @Override
    public GetMixtureSenceInfo getMixedScene(int timeout) throws BusinessException {
        GetMixtureSenceList request = new GetMixtureSenceList();
        request.build();

        GetMixtureSenceList.Response response = (GetMixtureSenceList.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) { // 响应内容单独解析
            Gson gson = new Gson();
            TransforMode<GetMixtureSenceInfo> transforMode = gson.fromJson(response.getBody(), new TypeToken<TransforMode<GetMixtureSenceInfo>>() {
            }.getType());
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
    public boolean setCruiseConfig(String deviceId, String channelId, List<CruiseConfig> cruises, int timeout) throws BusinessException {
        com.telberen.client.api.transfer.media.CruiseConfig request = new com.telberen.client.api.transfer.media.CruiseConfig();
        request.data.deviceId = deviceId;
        // The cruise list is turned into request channels by toCruiseConfigRequest.
        request.data.content.channels = SaasDataConverter.toCruiseConfigRequest(channelId, cruises);

        com.telberen.client.api.transfer.media.CruiseConfig.Response response = (com.telberen.client.api.transfer.media.CruiseConfig.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Lists the keys stored on one lock accessory.
     */
    @Override
    public List<ApKeyInfo> queryApKeyList(String deviceId, String accessoryId, int timeout) throws BusinessException {
        TransferGetApKeys request = new TransferGetApKeys();
        request.data.deviceId = deviceId;
        request.data.accessoryId = accessoryId;

        TransferGetApKeys.Response response = (TransferGetApKeys.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            List<TransferGetApKeys.ResponseData.KeysElement> keys = response.data.keys;
            List<ApKeyInfo> apKeyInfoList = new ArrayList<>();
            for (TransferGetApKeys.ResponseData.KeysElement key : keys) {
                ApKeyInfo apKeyInfo = new ApKeyInfo();
                apKeyInfo.setKeyId(key.keyId);
                apKeyInfo.setName(key.name);
                // The type string is matched without case to one of three key types; any other
                // type leaves the key type unset.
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

    /**
     * Sets the PIR radius and which zones are enabled.
     */
    @Override
    public boolean setPirRadius(String deviceId, int radius, SparseBooleanArray shapedEnables, int timeout) throws BusinessException {
        PirRadiusSet request = new PirRadiusSet();
        List<PirRadiusSet.RequestData.Content.ShapedEnableElement> shapeds = new ArrayList<>();
        // Each zone becomes an element with its index and "on" or "off", in ascending index order;
        // {0: true, 3: false} sends (0, "on") and (3, "off").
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

    /**
     * Returns the address used to check Wi-Fi connectivity.
     */
    @Override
    public String getWifiCheckAddress(int timeout) throws BusinessException {
        WifiCheckAddrGet request = new WifiCheckAddrGet();

        WifiCheckAddrGet.Response response = (WifiCheckAddrGet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return response.data.addr;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Reads the daily time zone and summer time settings and converts them with toSummerTimeInfo.
     */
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

    /**
     * Reads the model of an IoT product for an md5 and returns the whole response once it has a
     * body.
     */
    @Override
    public GetModelInfo.Response getModelInfo(String productId, String md5, int timeout) throws BusinessException {
        GetModelInfo request = new GetModelInfo();
        request.data.productId = productId;
        request.data.md5 = md5;
        request.build();

        GetModelInfo.Response response = (GetModelInfo.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.getBody() != null) {
            return response;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Deletes the linkage action whose id getLinkageList reports.
     */
    @Override
    public boolean deleteLinkageDevices(long actionId, int timeout) throws BusinessException {
        DelLinkageDev request = new DelLinkageDev();
        request.data.actionId = actionId;
        request.build();

        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, timeout);
        if (response != null && response.getBody() != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Starts a firmware upgrade of the device from a package URL; getUpgradeProgress follows it.
     */
    @Override
    public boolean executeUpgrade(String deviceId, String packageUrl, int timeout) throws BusinessException {
        UpgradeExcute request = new UpgradeExcute();
        request.data.deviceId = deviceId;
        request.data.content.packageUrl = packageUrl;

        UpgradeExcute.Response response = (UpgradeExcute.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Builds share JSON for a device with the given functions and converts the data.
     */
    @Override
    public DeviceSharedJSON wrapDeviceSharedJson(String deviceId, String productId, String auths, int timeout) throws BusinessException {
        WrapDeviceSharedJSON request = new WrapDeviceSharedJSON();
        request.data.deviceId = deviceId;
        request.data.productId = productId;
        request.data.functions = auths;

        WrapDeviceSharedJSON.Response response = (WrapDeviceSharedJSON.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return (DeviceSharedJSON) SaasDataConverter.convertByJson(response.data, new TypeToken<DeviceSharedJSON>() {
            }.getType());
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Sets the user name and password stored for the device.
     */
    @Override
    public boolean updateDevicePassword(String deviceId, String username, String password, int timeout) throws BusinessException {
        DevicePasswordUpdate request = new DevicePasswordUpdate();
        request.data.deviceId = deviceId;
        request.data.deviceUsername = username;
        request.data.devicePassword = password;

        DevicePasswordUpdate.Response response = (DevicePasswordUpdate.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Deletes one saved map by sending its index as a one-entry id list.
     */
    @Override
    public boolean deleteCollectMap(String deviceId, String productId, int index, int timeout) throws BusinessException {
        DeleteCollectMap request = new DeleteCollectMap();
        request.data.deviceId = deviceId;
        request.data.productId = productId;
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

    /**
     * Sets the motion detection stall of a channel. Only a null reply throws.
     */
    @Override
    public boolean setMotionDetectStall(String deviceId, String channelId, int stall, int timeout) throws BusinessException {
        MotionDetectStallSet request = new MotionDetectStallSet();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.content.stall = stall;

        MotionDetectStallSet.Response response = (MotionDetectStallSet.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * The weekly variant of batchConfigIotTimeZone, with url timezone/week/set.
     */
    @Override
    public boolean batchConfigIotTimeZoneByWeek(String productId, List<String> deviceIds, String name, String areaIndex, String timeZone, String beginSunTime, String endSunTime, String deviceKey, int timeout) throws BusinessException {
        IotBatchTimezoneConfig request = new IotBatchTimezoneConfig();
        request.data.productId = productId;
        request.data.deviceIds = deviceIds;
        request.data.url = "timezone/week/set";
        IotTimezoneConfig.RequestData.Content content = new IotTimezoneConfig.RequestData.Content();
        // areaIndex is parsed as an int, so a null or non-numeric string throws
        // NumberFormatException before any request is sent.
        content.areaIndex = Integer.parseInt(areaIndex);
        content.timeZone = timeZone;
        if (!TextUtils.isEmpty(beginSunTime))
            content.beginSunTime = beginSunTime;
        if (!TextUtils.isEmpty(endSunTime))
            content.endSunTime = endSunTime;
        Gson gson = new Gson();
        request.data.content = gson.toJson(content);
        request.build();

        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, timeout);
        if (response != null && response.getBody() != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Deletes a secret key using the access token.
     */
    @Override
    public boolean deleteSecretKey(String deviceId, String accessToken, int timeout) throws BusinessException {
        SecretKeyDelete request = new SecretKeyDelete();
        request.data.deviceId = deviceId;
        request.data.accessToken = accessToken;

        SecretKeyDelete.Response response = (SecretKeyDelete.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Saves a collection point and returns the picture URL from the reply. The picture is sent
     * only when its URL is non-empty.
     */
    @Override
    public String saveCollectionPoint(String deviceId, String channelId, CollectionPointInfo info, int currentCollectionPointPreset, boolean isStoreCruiseMap, String mapId, int timeout) throws BusinessException {
        SetCollection request = new SetCollection();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.name = info.getName();
        request.data.bCruise = isStoreCruiseMap;
        if (!TextUtils.isEmpty(info.getPicUrl()))
            request.data.pic = info.getPicUrl();

        SetCollection.Response response = (SetCollection.Response) SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return response.data.picUrl;
        } else {
            throw new BusinessException(9);
        }
    }



    /**
     * Reads the debug log settings for the given serial number, sent as deviceId, and converts
     * them to DeviceLog.
     */
    @Override
    public DeviceLog getDeviceLog(String sn, int timeout) throws BusinessException {
        RemoteDebugGet request = new RemoteDebugGet();
        request.data.deviceId = sn;

        RemoteDebugGet.Response response = (RemoteDebugGet.Response)
                SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return (DeviceLog) SaasDataConverter.convertByJson(response.data, new TypeToken<DeviceLog>() {
            }.getType());
        }
        throw new BusinessException(9);
    }


    @Override
    public H5URLInfo getH5UrlInfo(int timeout) throws BusinessException {
        GetH5Url request = new GetH5Url();
        // The protocol version "V2" is added only when the app initializer asks for it.
        if (OemAppInitializer.getInstance().useProtocolV2()) {
            request.data.protocolVersion = "V2";
        }

        GetH5Url.Response response = (GetH5Url.Response)
                SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return (H5URLInfo) SaasDataConverter.convertByJson(response.data, new TypeToken<H5URLInfo>() {
            }.getType());
        }
        throw new BusinessException(9);
    }


    /**
     * Removes an accessory shared to this user. Only a null reply throws.
     */
    @Override
    public boolean deleteApBeShared(String deviceId, String apId, int timeout) throws
            BusinessException {
        ApBeSharedDel request = new ApBeSharedDel();
        request.data.apId = apId;
        request.data.deviceId = deviceId;

        ApBeSharedDel.Response response = (ApBeSharedDel.Response)
                SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }


    /**
     * Deletes collection points of a channel by name.
     */
    @Override
    public boolean deleteCollections(String deviceId, String channelId, List<String> names,
                                      int timeout) throws BusinessException {
        DeleteCollection request = new DeleteCollection();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.names = names;

        DeleteCollection.Response response = (DeleteCollection.Response)
                SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }


    /**
     * Reads the stay time setting and converts the whole response with toHoverAlarmInfo.
     */
    @Override
    public HoverAlarmInfo getHoverAlarm(String deviceId, int timeout) throws BusinessException {
        GetDevStayTime request = new GetDevStayTime();
        request.data.deviceId = deviceId;

        GetDevStayTime.Response response = (GetDevStayTime.Response)
                SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return SaasDataConverter.toHoverAlarmInfo(response);
    }


    /**
     * Asks for the file URLs of maps by reference id through the raw path, with url
     * filemodels/preread.
     */
    @Override
    public List<GetMapFile.Response.FileUrlResponseData> getMapFileUrls(final String productId, final String sn,
                                                 List<String> refIds,
                                                 int timeout) throws BusinessException {
        GetMapFile request = new GetMapFile();
        request.data.productId = productId;
        request.data.deviceId = sn;
        request.data.url = "filemodels/preread";
        request.data.content.refId = refIds;
        request.build();

        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, timeout);
        if (response == null || response.getBody() == null) {
            throw new BusinessException(9);
        }
        Gson gson = new GsonBuilder().create();
        GetMapFile.Response data = gson.fromJson(response.getBody(), GetMapFile.Response.class);
        // A body that parses to null throws BusinessException(-1) rather than 9; the nested
        // data.data.data.fileList is returned.
        if (data == null) {
            throw new BusinessException(-1);
        }

        return data.data.data.fileList;
    }

    /**
     * Lists the areas and their time zones for a version.
     */
    @Override
    public List<CityHelper.City> getAvailableAreas(final String dir, final String fileName, final
    String version, int timeout) throws BusinessException {
        GetAvailableAreas request = new GetAvailableAreas();
        request.data.version = version;

        GetAvailableAreas.Response response = (GetAvailableAreas.Response)
                SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        List<CityHelper.City> cities = new ArrayList<CityHelper.City>();
        // Each area becomes a City with its id, name, zone and zone index, followed by the
        // daylight-saving start and end, offset and time format.
        for (int i = 0; i < response.data.areaList.size(); i++) {
            CityHelper.City city = new CityHelper.City(response.data.areaList.get(i)
                    .areaId, response.data.areaList.get(i).areaName, response
                    .data.areaList.get(i).timeZone, response.data
                    .areaList.get(i).timeZoneIndex);
            city.dstStart = response.data.areaList.get(i).dstStart;
            city.dstEnd = response.data.areaList.get(i).dstEnd;
            city.offset = response.data.areaList.get(i).offset;
            city.timeFormat = response.data.areaList.get(i).timeFormat;
            cities.add(city);
        }
        // The reply data is cached to dir and fileName only when at least one city came back.
        if (!cities.isEmpty()) {
            final String info = new Gson().toJson(response.data);
            DeviceInfoLoader.writeCacheToDir(info, dir, fileName);
        }
        return cities;
    }

    /**
     * Reads one volume type of the device as an int.
     */
    @Override
    public int getSoundVolume(String deviceId, DHDevice.SoundVolumeType type, int
            timeout) throws BusinessException {
        SoundVolumeSizeQuery request = new SoundVolumeSizeQuery();
        request.data.deviceId = deviceId;
        request.data.content.type = type.name();

        SoundVolumeSizeQuery.Response response = (SoundVolumeSizeQuery.Response)
                SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // A value that does not parse as an int becomes BusinessException(9).
        try {
            LogUtils.l("soundVolumeSizeQuery-value: " + response.data.value);
            return Integer.parseInt(response.data.value);
        } catch (Exception e) {
            e.printStackTrace();
            throw new BusinessException(9);
        }

    }

    /**
     * Reads the light-on settings as a map; setLightTime writes the index.
     */
    @Override
    public ResponseMapInfo getLightTime(String deviceId, int timeout) throws
            BusinessException {
        LightTimeGet request = new LightTimeGet();
        request.data.deviceId = deviceId;

        LightTimeGet.Response response = (LightTimeGet.Response)
                SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return SaasDataConverter.toLightTimeResponseMap(response.data);
        }
        throw new BusinessException(9);

    }

    /**
     * Creates an automation from a copy of the caller's actions, conditions, name and picture, and
     * returns the new id.
     */
    @Override
    public long addAutomation(AddAutomationRequestInfo requestInfo, int
            timeout) throws BusinessException {
        AddAutomationRequestInfo data = new AddAutomationRequestInfo();
        data.setActionList(requestInfo.getActionList());
        data.setConditionList(requestInfo.getConditionList());
        data.setName(requestInfo.getName());
        data.setPicture(requestInfo.getPicture());

        PreconditionInfo.Param param = new PreconditionInfo.Param();
        PreconditionInfo preCondition = new PreconditionInfo();
        preCondition.setParam(param);

        AddAutomation request = new AddAutomation();
        request.data = data;
        request.build();

        AddAutomation.Response response = (AddAutomation.Response)
                SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return response.data.id;
        }
        throw new BusinessException(9);
    }


    /**
     * Reads one property by wrapping it in a single-entry list and calling the list overload.
     */
    @Override
    public Map<String, Object> getDeviceProperties(String deviceId, String productId, String property, Map<String, Object> query, int timeout) throws BusinessException {
        return getDeviceProperties(deviceId, productId, java.util.Collections.singletonList(property), timeout);
    }

    /**
     * Sets one property with the group flag "0" and that property as the only synchro entry; the
     * values are copied into a new HashMap.
     */
    @Override
    public boolean setDeviceProperties(String deviceId, String productId, String property, Map<String, Object> values, int timeout) throws BusinessException {
        return setDeviceProperties(deviceId, productId, "0", new String[]{property}, new HashMap<>(values), timeout);
    }

    /**
     * Reads the named properties of an IoT device through the raw path.
     */
    @Override
    public Map<String, Object> getDeviceProperties(String deviceId, String productId, List<String>
            propertyKeys, int timeout) throws BusinessException {
        GetProperties request = new GetProperties();
        request.data.productId = productId;
        request.data.deviceId = deviceId;
        request.data.properties = propertyKeys;
        request.build();

        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, timeout);
        if (response == null || response.getBody() == null) {
            throw new BusinessException(9);
        }
        // The MapTypeAdapter is registered for Map<String, Object>, so the properties map is read
        // with that adapter.
        final Gson gson = new GsonBuilder().registerTypeAdapter(new TypeToken<Map<String, Object>>
                () {}.getType(), new MapTypeAdapter()).create();
        GetProperties.Response data = gson.fromJson(response.getBody(), GetProperties.Response
                .class);
        // Returns the "properties" entry of the data; a missing body parse throws
        // BusinessException(-1).
        if (data != null && data.data != null) {
            return data.data.get("properties");
        }
        throw new BusinessException(-1);
    }

    @Override
    public boolean setSimContacts(String deviceId, List<String> details, int timeout)
            throws BusinessException {
        SIMContactSet request = new SIMContactSet();

        request.data.deviceId = deviceId;
        final List<SIMContactSet.RequestData.Content.DetailsElement> detailsElements = new
                ArrayList<SIMContactSet.RequestData.Content.DetailsElement>();
        // Each number gets its list position as a string index, so ["a", "b"] sends index "0" and
        // "1".
        for (int i = 0; i < details.size(); i++) {
            SIMContactSet.RequestData.Content.DetailsElement element = new SIMContactSet
                    .RequestData.Content.DetailsElement();
            element.index = "" + i;
            element.phone = details.get(i);
            detailsElements.add(element);
        }
        request.data.content.details = detailsElements;

        SIMContactSet.Response response = (SIMContactSet.Response)
                SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Polls the remote upgrade started by executeRemoteUpgrade for the same sn, copying percent
     * and status.
     */
    @Override
    public UpgradeStatusInfo getRemoteUpgradePercent(String deviceId, String sn, int
            timeout) throws BusinessException {
        RemoteUpgradePercentGet request = new RemoteUpgradePercentGet();
        request.data.deviceId = deviceId;
        request.data.content.sn = sn;

        RemoteUpgradePercentGet.Response response = (RemoteUpgradePercentGet.Response)
                SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        UpgradeStatusInfo info = new UpgradeStatusInfo();
        info.setPercent(response.data.percent);
        info.setStatus(response.data.status);
        return info;
    }

    /**
     * Creates an automation when id is 0, with its home type; otherwise it updates the automation
     * with that id. Returns the server's result flag. saveSceneRule forwards here.
     */
    @Override
    public boolean updateAutomation(long id, String homeType, String szName, List<ConditionInfo> condition,
                                    List<ActionInfo> actionList, int timeout) throws
            BusinessException {

        UpdateAutomation request = new UpdateAutomation();

        if (id == 0) {
            UpdateAutomationEmptyRequestInfo data = request.emptydata;
            data.name = szName;
            data.actionList = actionList;
            data.homeType = homeType;
            data.conditionList = condition;
        } else {
            UpdateAutomationRequestInfo data = request.data;
            data.name = szName;
            data.actionList = actionList;
            data.id = id;
            data.conditionList = condition;
        }
        request.build();

        UpdateAutomation.Response response = (UpdateAutomation.Response)
                SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return response.data.result;
        }
        throw new BusinessException(9);
    }

    /**
     * Returns the storage capacity as a two-entry list: total bytes first, used bytes second.
     */
    @Override
    public List<Long> getStorageCapacity(String deviceId, int timeout) throws BusinessException {
        StorageCapacityGet request = new StorageCapacityGet();
        request.data.deviceId = deviceId;

        StorageCapacityGet.Response response = (StorageCapacityGet.Response)
                SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        List<Long> result = new ArrayList<Long>(2);
        result.add(Long.valueOf(response.data.totalBytes));
        result.add(Long.valueOf(response.data.usedBytes));
        return result;

    }

    /**
     * Sets one volume type of the device to a string value; getSoundVolume reads it back as an
     * int.
     */
    @Override
    public boolean setSoundVolume(String deviceId, DHDevice.SoundVolumeType type, String
            value, int timeout) throws BusinessException {
        LogUtils.l("soundVolumeSizeConfig-type: " + type + " value: " + value);
        SoundVolumeSizeConfig request = new SoundVolumeSizeConfig();
        request.data.deviceId = deviceId;
        request.data.content.type = type.name();
        request.data.content.value = value;

        SoundVolumeSizeConfig.Response response = (SoundVolumeSizeConfig.Response)
                SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Renames a collection point from oldName to newName.
     */
    @Override
    public boolean renameCollection(String deviceId, String channelId, String oldName, String
            newName, int timeout) throws BusinessException {
        RenameCollection request = new RenameCollection();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.oldName = oldName;
        request.data.newName = newName;

        RenameCollection.Response response = (RenameCollection.Response)
                SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Reads the time zone of an IoT device through timezone/query with empty JSON content, and
     * returns the envelope's data unchecked.
     */
    @Override
    public SummerTimeInfo getIotTimeZoneInfo(String productId, String deviceId, String
            lan, int timeout) throws BusinessException {
        GetIotTimeZoneInfo request = new GetIotTimeZoneInfo();
        request.data.productId = productId;
        request.data.deviceId = deviceId;
        request.data.lan = lan;
        request.data.url = "timezone/query";
        request.data.content = "{}";
        request.build();

        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, timeout);
        if (response == null || response.getBody() == null) {
            throw new BusinessException(9);
        }
        Gson gson = new GsonBuilder().create();
        TransforMode<SummerTimeInfo> transforMode = gson.fromJson(response.getBody(), new
                TypeToken<TransforMode<SummerTimeInfo>>() {}.getType());
        return transforMode.getData();
    }

    /**
     * Reads the alarm input state of several channels as a SparseBooleanArray built by
     * toAlarmInAbilityArray.
     */
    @Override
    public SparseBooleanArray getAlarmInAbility(String deviceId, List<Integer>
            channels, int timeout) throws BusinessException {
        AlarmInAbilityGet request = new AlarmInAbilityGet();
        request.data.deviceId = deviceId;
        request.data.content.channels = channels;

        AlarmInAbilityGet.Response response = (AlarmInAbilityGet.Response)
                SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return SaasDataConverter.toAlarmInAbilityArray(response.data);
        }
        throw new BusinessException(9);
    }

    /**
     * Tells the device about a third-party ring type and ring time.
     */
    @Override
    public boolean notifyThirdRingType(String deviceId, int type, String ringTime, int
            timeout) throws BusinessException {
        ThirldRingTypeNotify request = new ThirldRingTypeNotify();

        request.data.deviceId = deviceId;
        request.data.content.type = type;
        request.data.content.ringtime = ringTime;

        ThirldRingTypeNotify.Response response = (ThirldRingTypeNotify.Response)
                SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Formats the device storage and returns the status string from the reply.
     */
    @Override
    public String formatStorage(String deviceId, int timeout) throws BusinessException {
        StorageFormat request = new StorageFormat();
        request.data.deviceId = deviceId;

        StorageFormat.Response response = (StorageFormat.Response)
                SaasClient.getInstance().sendRequest(request, timeout);
        if (response != null && response.data != null) {
            return response.data.status;
        }
        throw new BusinessException(9);
    }

    /**
     * Writes the alarm plan of one channel.
     */
    @Override
    public boolean setAlarmPlan(String deviceId, String channelId, List<TimeSlice>
            slices, int timeout) throws BusinessException {
        AlarmPlanSet request = new AlarmPlanSet();
        request.data.deviceId = deviceId;

        final List<AlarmPlanSet.RequestData.Content.ChannelsElement> channelsElements = new
                ArrayList<AlarmPlanSet.RequestData.Content.ChannelsElement>();
        AlarmPlanSet.RequestData.Content.ChannelsElement channelsElement = new AlarmPlanSet
                .RequestData.Content.ChannelsElement();
        List<AlarmPlanSet.RequestData.Content.ChannelsElement.RulesElement> rulesElements = new
                ArrayList<AlarmPlanSet.RequestData.Content.ChannelsElement.RulesElement>();
        for (TimeSlice slice : slices) {
            AlarmPlanSet.RequestData.Content.ChannelsElement.RulesElement rulesElement = new
                    AlarmPlanSet.RequestData.Content.ChannelsElement.RulesElement();
            rulesElement.period = slice.getPeriod();
            rulesElement.beginTime = slice.getBeginTime();
            rulesElement.endTime = slice.getEndTime();
            rulesElements.add(rulesElement);
        }
        // All slices go into this single channel, and its id is parsed from channelId. A
        // non-numeric id throws NumberFormatException before any request is sent. An empty slice
        // list still sends that channel, with no rules.
        channelsElement.channelId = Integer.valueOf(channelId);
        channelsElement.rules = rulesElements;
        channelsElements.add(channelsElement);
        request.data.content.channels = channelsElements;

        AlarmPlanSet.Response response = (AlarmPlanSet.Response)
                SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Pages through IoT devices from pageId with limit through the raw path, using the same
     * lenient Integer and String parsing as getIotFromServer.
     */
    @Override
    public List<DHIot> getIotDevices(long pageId, int limit, String type, int timeout) throws
            BusinessException {
        final GetIotPageList request = new GetIotPageList();
        request.data.pageId = pageId;
        request.data.limit = limit;
        request.data.type = type;
        request.build();

        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, timeout);
        if (response == null || response.getBody() == null) {
            throw new BusinessException(9);
        }
        final Gson gson = new GsonBuilder().registerTypeAdapter(Integer.class, new
                JsonDeserializer<Integer>() {
                    @Override
                    public Integer deserialize(final JsonElement src, final Type srcType, final
                    JsonDeserializationContext context) throws JsonParseException {
                        try {
                            return src.getAsInt();
                        } catch (final NumberFormatException e) {
                            //true -> 1, false -> 0
                            return src.getAsBoolean() ? 1 : 0;
                        }
                    }
                }).registerTypeAdapter(String.class, new JsonDeserializer<String>() {
            @Override
            public String deserialize(final JsonElement src, final Type srcType, final
            JsonDeserializationContext context) throws JsonParseException {
                try {
                    return src.getAsString();
                } catch (final Exception e) {
                    return src.toString();
                }
            }
        }).create();
        TransforMode<IotDeviceInfo> transforMode = gson.fromJson(response
                .getBody(), new TypeToken<TransforMode<IotDeviceInfo>>() {}.getType());
        // A missing envelope, data or item returns null instead of throwing. getIotLiteList
        // forwards here.
        if (transforMode != null && transforMode.getData() != null && transforMode.getData()
                .getItem() != null) {
            return transforMode.getData().getItem();
        }
        return null;
    }

    /**
     * Creates a debug device for a product and user and returns the envelope's data unchecked.
     */
    @Override
    public IotCreateDebugDevice createDebugDevice(String productId, String userId, int
            timeout) throws BusinessException {
        final CreateDebugDevice request = new CreateDebugDevice();
        request.data.userId = userId;
        request.data.productId = productId;
        request.build();

        final TelberenResponse response = SaasClient.getInstance().sendRawRequest(request,
                timeout);
        if (response == null || response.getBody() == null) {
            throw new BusinessException(9);
        } else {
            Gson gson = new GsonBuilder().create();
            TransforMode<IotCreateDebugDevice> transforMode = gson.fromJson(response
                    .getBody(), new TypeToken<TransforMode<IotCreateDebugDevice>>() {}.getType());
            return transforMode.getData();
        }
    }

    /**
     * The body is empty, so no state is prepared from the context.
     */
    @Override
    public void init(Context context) {}

    /*
     * The names other modules call; each runs the request of the method it names.
     */

    @Override
    public DHIot addIot(String deviceId, String productId, String flg, int timeout) throws BusinessException {
        // Forwards the group control flag unchanged.
        return getIotFromServer(deviceId, productId, flg, timeout);
    }

    @Override
    public Map<String, Object> callService(String deviceId, String productId, String service, HashMap<String, Object> inputData, int timeout) throws BusinessException {
        return invokeDeviceService(deviceId, productId, service, inputData, timeout);
    }

    @Override
    public void controlIot(String deviceId, String productId, String flg, String[] synchro, HashMap<String, Integer> values, int timeout) throws BusinessException {
        setDeviceProperties(deviceId, productId, flg, synchro, values, timeout);
    }

    @Override
    public void controlIotGroup(String deviceId, String productId, String flg, String[] synchro, HashMap<String, Integer> values, int timeout) throws BusinessException {
        setGroupProperties(deviceId, productId, flg, synchro, values, timeout);
    }

    @Override
    public boolean deleteSmartScene(long sceneId, int timeout) throws BusinessException {
        // Passes a null home type.
        return deleteSmartSceneOfHome(sceneId, null, timeout);
    }

    @Override
    public GetIotAlarmMessageByRefIdList.Response getAlarmMessages(String productId, String deviceId, List<String> refIds, String startTime, String endTime, int timeout) throws BusinessException {
        return queryIotAlarmMessages(productId, deviceId, refIds, startTime, endTime, timeout);
    }

    @Override
    public DeviceLabelInfo getDeviceLabelInfo(String deviceId, int timeout) throws BusinessException {
        return getDeviceLabel(deviceId, timeout);
    }

    @Override
    public List<DHDeviceLite> getDeviceLiteList(long pageId, int limit, String type, String needApInfo, int timeout) throws BusinessException {
        return getDeviceLites(pageId, limit, type, needApInfo, timeout);
    }

    @Override
    public List<DHDevice> getGroupDeviceList(long groupId, long bindId, int limit, int timeout) throws BusinessException {
        return getDevicesByGroup(groupId, bindId, limit, timeout);
    }

    @Override
    public List<DHGroupDeviceLite> getGroupDeviceLiteList(long groupId, long bindId, int limit, int timeout) throws BusinessException {
        return getGroupDevices(groupId, bindId, limit, timeout);
    }

    @Override
    public List<DHIot> getIotLiteList(long pageId, int limit, String type, int timeout) throws BusinessException {
        return getIotDevices(pageId, limit, type, timeout);
    }

    @Override
    public GetMixtureSenceInfo getMixtureScenes(int timeout) throws BusinessException {
        return getMixedScene(timeout);
    }

    @Override
    public ModeAndAbilityInfo getModeAndAbility(int timeout) throws BusinessException {
        return getModeAbility(timeout);
    }

    @Override
    public Map<String, Object> getProperties(String deviceId, String productId, List<String> properties, int timeout) throws BusinessException {
        return getDeviceProperties(deviceId, productId, properties, timeout);
    }

    /**
     * Runs in the background; the handler gets what 1 with the DeviceShareInfo, or what 2 on failure.
     */
    @Override
    public void getShareInfo(final String deviceId, final String channelId, final Handler handler) {
        // The fetch runs on a BaseCallbackTask with a fixed 15000 timeout, and a null handler
        // receives nothing.
        new BaseCallbackTask(handler) {
            @Override
            public void doTask() throws BusinessException {
                DeviceShareInfo info = getDeviceShareInfo(deviceId, channelId, 15000);
                if (handler != null) {
                    handler.obtainMessage(1, info).sendToTarget();
                }
            }
        };
    }

    @Override
    public HumanAlarmStrategyInfo queryHumanAlarmStrategy(String deviceId, String channelId, int timeout) throws BusinessException {
        return getHumanAlarmStrategy(deviceId, channelId, timeout);
    }

    /**
     * Registers an account with a verification code; region is sent as areaCode. Only a null reply
     * throws.
     */
    @Override
    public boolean registerByCode(String type, String account, String password, String validCode, String country, String region, int timeout) throws BusinessException {
        Register req = new Register();
        req.data.type = type;
        req.data.account = account;
        req.data.password = password;
        req.data.validCode = validCode;
        req.data.country = country;
        req.data.areaCode = region;
        Register.Response resp = (Register.Response) SaasClient.getInstance().sendRequest(req, timeout);
        if (resp == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Renames a scene and returns the server's result flag.
     */
    @Override
    public boolean renameSmartScene(long sceneId, String sceneName, int timeout) throws BusinessException {
        ModifySmartSceneName req = new ModifySmartSceneName();
        req.data.sceneId = sceneId;
        req.data.name = sceneName;
        ModifySmartSceneName.Response resp = (ModifySmartSceneName.Response) SaasClient.getInstance().sendRequest(req, timeout);
        if (resp == null || resp.data == null) {
            throw new BusinessException(9);
        }
        return resp.data.result;
    }

    @Override
    public boolean saveHomeSort(List<HomeSortInfo> homeSortList, int timeout) throws BusinessException {
        return sortHomes(homeSortList, timeout);
    }

    /**
     * The product and device arguments are swapped into setGroupProperties' order.
     */
    @Override
    public boolean saveSceneAction(String productId, String deviceId, String flg, String[] synchro, HashMap properties, int timeout) throws BusinessException {
        return setGroupProperties(deviceId, productId, flg, synchro, properties, timeout);
    }

    @Override
    public boolean saveSceneRule(long id, String homeType, String name, List<ConditionInfo> conditionList, List<ActionInfo> actionList, int timeout) throws BusinessException {
        return updateAutomation(id, homeType, name, conditionList, actionList, timeout);
    }

    @Override
    public boolean setDeviceEncryptPassword(String deviceId, String authCode, String name, int timeout) throws BusinessException {
        // the encrypted key and the access token of its verification (things.media.SecretKeyAdd)
        return addSecretKey(deviceId, authCode, name, timeout);
    }

    @Override
    public void setEntryHost(String address, int https) {
        setServiceAddress(address, https);
    }

    @Override
    public boolean setProperties(String deviceId, String productId, String flg, String[] synchro, HashMap<String, Object> properties, int timeout) throws BusinessException {
        return setDeviceProperties(deviceId, productId, flg, synchro, properties, timeout);
    }

    @Override
    public SetService.Response setService(String deviceId, String productId, String service, HashMap<String, Object> inputData, int timeout) throws BusinessException {
        return callSetService(deviceId, productId, service, inputData, timeout);
    }

    /**
     * The scene id is used as the automation id.
     */
    @Override
    public boolean setSmartSceneEnabled(long sceneId, boolean enable, int timeout) throws BusinessException {
        return switchAutomation(sceneId, enable, timeout);
    }

    @Override
    public List<DHDevice> getDeviceList(long bindId, int limit, String type, String needApInfo, int timeout) throws BusinessException {
        return getDevicesPage(bindId, limit, type, needApInfo, timeout);
    }

    @Override
    public GetIotDeviceVersion.Response getDeviceVersion(String productId, String deviceId, int timeout) throws BusinessException {
        return getIotVersion(productId, deviceId, timeout);
    }

    /**
     * Like the single-argument sendValidCode, but with plain strings and an extra appId.
     */
    @Override
    public boolean sendValidCode(String usage, String account, String areaCode, String appId, String type, int timeout) throws BusinessException {
        GetValidCode bean = new GetValidCode();
        bean.data.type = type;
        bean.data.account = account;
        bean.data.usage = usage;
        bean.data.areaCode = areaCode;
        bean.data.appId = appId;
        GetValidCode.Response objects = (GetValidCode.Response) SaasClient.getInstance().sendRequest(bean, timeout);
        if (objects == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public void controlPtz(String deviceId, String channelId, String operation, String duration, int timeout) throws BusinessException {
        // The channel id is parsed as an int, so a non-numeric id throws NumberFormatException;
        // operation and duration fill position and zoom.
        controlPtz(deviceId, Integer.parseInt(channelId), operation, duration, timeout);
    }
}
