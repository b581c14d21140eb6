package com.mm.android.saasmodule;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.TelberenResponse;
import com.telberen.client.api.ag.operate.ModifyAPDevice;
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
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.UploadInfo;
import com.mm.android.mobilecommon.entity.WebUrlInfo;
import com.mm.android.mobilecommon.entity.api.GetIotInfoByIdSync;
import com.mm.android.mobilecommon.entity.api.QueryGroupControl;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHGroupDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.mobilecommon.entity.deviceadd.TransforMode;
import com.mm.android.mobilecommon.entity.inteligentscene.SmartSceneGroupInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.device2.DeviceApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Each method builds one Telberen request, sends it through the TelberenApi singleton and maps the
 * reply. A missing response becomes BusinessException(9), and so does missing data for most
 * methods. The boolean setters return true on success and throw otherwise.
 */
public class DeviceApiImpl implements DeviceApi {

	@Override
	public boolean setDeviceVisible(String deviceId, String apId, String apName, boolean toDevice, int timeout) throws BusinessException {
		ModifyAPDevice req = new ModifyAPDevice();
		req.data.deviceId = deviceId;
		req.data.apId = apId;
		req.data.apName = apName;
		// The device expects "yes"/"no" text, not a boolean.
		req.data.toDevice = (toDevice == true ? "yes" : "no");
		ModifyAPDevice.Response resp = (ModifyAPDevice.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null) {
			return false;
		}
		return true;
	}

	@Override
	public boolean setDeviceMute(String deviceId, int channelId, boolean alarmVoiceState, int timeout) throws BusinessException {
		AlarmInAbilitySet req = new AlarmInAbilitySet();
		req.data.deviceId = deviceId;
		List<AlarmInAbilitySet.RequestData.Content.ChannelsElement> objs = new ArrayList<AlarmInAbilitySet.RequestData.Content.ChannelsElement>();
		AlarmInAbilitySet.RequestData.Content.ChannelsElement element = new AlarmInAbilitySet.RequestData.Content.ChannelsElement();
		element.channelId = channelId;
		// Sends a single-channel list, and the state travels as "on"/"off".
		element.enable = (alarmVoiceState == true ? "on" : "off");
		objs.add(element);
		req.data.content.channels = objs;

		AlarmInAbilitySet.Response resp = (AlarmInAbilitySet.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return true;
	}

	@Override
	public boolean unshareDevice(String type, String account, String alertId, String state, int timeout) throws BusinessException {
		AlertSet req = new AlertSet();
		req.data.alertId = alertId;
		req.data.state = state;
		// type and account are sent only as a pair. When account is null or empty, type is dropped
		// as well.
		if (!TextUtils.isEmpty(account)) {
			req.data.type = type;
			req.data.account = account;
		}
		AlertSet.Response resp = (AlertSet.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null) {
			throw new BusinessException(9);
		}
		return true;
	}

	@Override
	public boolean unbindDevice(String deviceId, String type, String chan, String gear, int timeout) throws BusinessException {
		CommonSensitivityConfig req = new CommonSensitivityConfig();

		req.data.deviceId = deviceId;
		req.data.content.chan = chan;
		req.data.content.type = type;
		// The device id doubles as the serial number in the content block.
		req.data.content.sn = deviceId;
		req.data.content.gear = gear;

		CommonSensitivityConfig.Response resp = (CommonSensitivityConfig.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return true;
	}

	@Override
	public ThirdRingTypeQuery.ResponseData queryThirdRingType(String deviceId, String channelId, int timeout) throws BusinessException {
		ThirdRingTypeQuery req = new ThirdRingTypeQuery();

		req.data.deviceId = deviceId;
		req.data.content.chan = channelId;
		// As above, sn is the device id.
		req.data.content.sn = deviceId;

		ThirdRingTypeQuery.Response resp = (ThirdRingTypeQuery.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return resp.data;
	}

	@Override
	public boolean setGroupOrder(int index, List<String> bellIds, int timeout) throws BusinessException {
		LinkedBellTestRing req = new LinkedBellTestRing();

		// The index is sent as its decimal string, e.g. 3 becomes "3".
		req.data.index = String.valueOf(index);
		req.data.bellIds = bellIds;
		LogUtils.log("33084", "  linkedBellTestRing start");
		LinkedBellTestRing.Response resp = (LinkedBellTestRing.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		LogUtils.log("33084", "  linkedBellTestRing success");
		return true;
	}

	@Override
	public UpgradeStatusInfo getUpgradeProgress(String deviceId, int timeout) throws BusinessException {
		UpgradePercentGet req = new UpgradePercentGet();
		req.data.deviceId = deviceId;

		UpgradePercentGet.Response resp = (UpgradePercentGet.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		UpgradeStatusInfo info = new UpgradeStatusInfo();
		info.setPercent(resp.data.percent);
		info.setStatus(resp.data.status);
		return info;
	}

	@Override
	public boolean setDeviceEnabled(String deviceId, String type, int value, int timeout) throws BusinessException {
		SetGear req = new SetGear();
		req.data.deviceId = deviceId;
		req.data.type = type;
		req.data.value = value;

		SetGear.Response resp = (SetGear.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		// Only the response itself is checked here, not resp.data.
		if (resp == null)
			throw new BusinessException(9);
		return true;
	}

	@Override
	public List<LinkageInfo> getLinkages(String deviceId, String channelId, int timeout) throws BusinessException {
		DeviceLinkagesGet req = new DeviceLinkagesGet();
		req.data.deviceId = deviceId;
		req.data.channelId = channelId;

		DeviceLinkagesGet.Response resp = (DeviceLinkagesGet.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null) {
			throw new BusinessException(9);
		}
		List<LinkageInfo> tmps = new ArrayList<LinkageInfo>();
		for (DeviceLinkagesGet.ResponseData.LinkagesElement element : resp.data.linkages) {
			LinkageInfo tmp = new LinkageInfo();
			tmp.setLinkDeviceId(element.linkDeviceId);
			tmp.setLinkChannelId(element.linkChannelId);
			// Only the value 1 means a preset exists. Any other value reads as false.
			tmp.setHasPreset(element.hasPreset == 1 ? true : false);
			tmps.add(tmp);
		}
		return tmps;
	}

	@Override
	public List<VasRight> getVasRights(List<String> sn, List<String> devName, int timeout) throws BusinessException {
		HomeGetImouProtectInfoByDids req = new HomeGetImouProtectInfoByDids();
		for (String id : sn) {
			HomeGetImouProtectInfoByDids.RequestData.DidListElement element = new HomeGetImouProtectInfoByDids.RequestData.DidListElement();
			element.deviceCode = id;
			req.data.didList.add(element);
		}
		HomeGetImouProtectInfoByDids.Response resp = (HomeGetImouProtectInfoByDids.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}

		List<VasRight> vasRights = new ArrayList<>();

		Gson gson = new Gson();
		List<HomeGetImouProtectInfoByDids.ResponseData.DeviceVasInfoElement> deviceVasInfos = resp.data.deviceVasInfo;
		if (deviceVasInfos != null) {
			for (HomeGetImouProtectInfoByDids.ResponseData.DeviceVasInfoElement dev : deviceVasInfos) {
				// channelList is turned into VasRight objects by writing it to JSON and reading it
				// back. A device with a null channelList becomes the JSON null, which reads back
				// as null and is skipped. Each right is tagged with its owning deviceCode, so
				// rights from several devices can share one flat list.
				List<VasRight> tmp = gson.fromJson(gson.toJson(dev.channelList), new TypeToken<List<VasRight>>() {
				}.getType());
				if (tmp != null) {
					for (VasRight vas : tmp) {
						vas.setDeviceId(dev.deviceCode);
					}
					vasRights.addAll(tmp);
				}
			}
		}
		return vasRights;
	}

	@Override
	public DHDevice.Distance getDeviceDistance(String deviceId, int timeout) throws BusinessException {
		DistanceGet req = new DistanceGet();
		req.data.deviceId = deviceId;

		DistanceGet.Response resp = (DistanceGet.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		// Enum mapping of the reply is left to SaasDataConverter.
		return SaasDataConverter.toDistance(resp.data);
	}

	@Override
	public SmartSceneGroupInfo getSceneGroup(Long groupControlId, int timeout) throws BusinessException {
		QueryGroupControl req = new QueryGroupControl();

		// groupControlId is a boxed Long and is passed through as given, including null.
		req.data.groupControlId = groupControlId;

		QueryGroupControl.Response resp = (QueryGroupControl.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		Gson gson = new Gson();
		// The body is parsed a second time only to check that its data member is non-null. The
		// value returned is still the typed resp.data.
		TransforMode<SmartSceneGroupInfo> response = gson.fromJson(resp.getBody(), new TypeToken<TransforMode<SmartSceneGroupInfo>>() {
		}.getType());
		if (response.getData() == null) {
			throw new BusinessException(9);
		}
		return resp.data;
	}

	@Override
	public UploadInfo getUploadInfo(UploadInfo.UploadType uploadType, int number, int timeout) throws BusinessException {
		GetFileToken req = new GetFileToken();
		// The enum constant's name is the business type string the server receives.
		req.data.businessType = uploadType.name();
		req.data.number = number;

		GetFileToken.Response resp = (GetFileToken.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		Type type = new TypeToken<UploadInfo>() {
		}.getType();
		// Converted through a JSON round trip rather than field by field.
		UploadInfo uploadInfo = (UploadInfo) SaasDataConverter.convertByJson(resp.data, type);
		return uploadInfo;
	}

	@Override
	public DHIot getIotDevice(String deviceId, String productId, String groupControlFlg, int timeout) throws BusinessException {
		GetIotInfoByIdSync req = new GetIotInfoByIdSync();
		req.data.deviceId = deviceId;
		req.data.productId = productId;
		req.data.groupControlFlg = groupControlFlg;
		// build() runs before sendRawRequest because this request bypasses the typed path. The
		// body is parsed here instead.
		req.build();

		TelberenResponse resp = TelberenApi.getInstance().sendRawRequest(req, timeout);
		if (resp == null || resp.getBody() == null) {
			throw new BusinessException(9);
		}
		// Tolerant parsing: booleans become 0/1 integers and non-string values fall back to their JSON text
		Gson gson = new GsonBuilder().registerTypeAdapter(Integer.class, new JsonDeserializer<Integer>() {
			@Override
			public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
				try {
					return json.getAsInt();
				} catch (NumberFormatException e) {
					return json.getAsBoolean() ? 1 : 0;
				}
			}
		}).registerTypeAdapter(String.class, new JsonDeserializer<String>() {
			@Override
			public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
				try {
					return json.getAsString();
				} catch (Exception e) {
					return json.toString();
				}
			}
		}).create();
		TransforMode<DHIot> response = gson.fromJson(resp.getBody(), new TypeToken<TransforMode<DHIot>>() {
		}.getType());
		// May return null when the envelope holds no data.
		return  response.getData();
	}

	@Override
	public DeviceIntroductionInfo getDeviceIntroduction(String language, String deviceModelName, String sn, int timeout) throws BusinessException {
		IntroductionInfosGetByLanguageModel req = new IntroductionInfosGetByLanguageModel();
		req.data.deviceModelName = deviceModelName;
		req.data.language = language;

		// sn goes along as the request id, not as a data field.
		IntroductionInfosGetByLanguageModel.Response resp = (IntroductionInfosGetByLanguageModel.Response) TelberenApi.getInstance().sendRequestWithId(req, sn, timeout);
		if (resp == null) {
			throw new BusinessException(9);
		}
		// The raw body is cached under model_language_fileName, e.g. "X1_en_" +
		// introductionFileName. The cache is written before conversion, so it is kept even if
		// conversion fails.
		DeviceInfoLoader.writeCache(resp.getBody(), deviceModelName + "_" + language + "_" + DeviceInfoLoader.introductionFileName);
		return SaasDataConverter.toDeviceIntroductionInfo(resp.data);
	}

	@Override
	public List<DHGroupDeviceLite> getGroupDevices(long groupId, long bindId, int limit, int timeout) throws BusinessException {
		GetGroupDeviceList req = new GetGroupDeviceList();
		req.data.bindId = bindId;
		req.data.limit = limit;
		req.data.groupId = groupId;

		GetGroupDeviceList.Response resp = (GetGroupDeviceList.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null) {
			throw new BusinessException(9);
		}
		// groupId is handed on so the converter can tag each device with its group.
		return SaasDataConverter.toGroupDeviceLites(resp.data, groupId);
	}

	@Override
	public CurWifiInfo getCurrentWifi(String deviceId, int timeout) throws BusinessException {
		WifiCurrentConnectionInfo req = new WifiCurrentConnectionInfo();
		req.data.deviceId = deviceId;

		WifiCurrentConnectionInfo.Response resp = (WifiCurrentConnectionInfo.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		// The converter receives the whole response, not just resp.data.
		CurWifiInfo wifiInfo = SaasDataConverter.toCurWifiInfo(resp);
		return wifiInfo;
	}

	@Override
	public boolean setDeviceDistance(String deviceId, DHDevice.Distance distance, int timeout) throws BusinessException {
		DistanceSet req = new DistanceSet();
		req.data.deviceId = deviceId;
		// distance must be non-null. Its enum name is what gets sent.
		req.data.content.distance = distance.name();
		DistanceSet.Response resp = (DistanceSet.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return true;
	}

	@Override
	public boolean setDeviceParam(String deviceId, int chan, String position, String zoom, int timeout) throws BusinessException {
		// A PTZ step move. position and zoom are passed through as strings without checks.
		PtzStepMove req = new PtzStepMove();
		req.data.deviceId = deviceId;
		req.data.content.chan = chan;
		req.data.content.position = position;
		req.data.content.zoom = zoom;

		PtzStepMove.Response resp = (PtzStepMove.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return true;
	}

	@Override
	public List<WebUrlInfo> getWebUrls(int timeout) throws BusinessException {
		GetH5Pages req = new GetH5Pages();

		GetH5Pages.Response resp = (GetH5Pages.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}

		List<WebUrlInfo> webUrlInfos = SaasDataConverter.toWebUrlInfos(resp.data);
		return webUrlInfos;
	}

	@Override
	public String getDeviceSecret(String deviceId, int timeout) throws BusinessException {
		AlarmSoundGet req = new AlarmSoundGet();
		req.data.deviceId = deviceId;

		AlarmSoundGet.Response resp = (AlarmSoundGet.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		// Returns the sound field of the AlarmSoundGet reply, which may itself be null.
		return resp.data.sound;
	}

	@Override
	public boolean isDeviceShared(String deviceId, String logCloud, int timeout) throws BusinessException {
		RemoteDebugSet req = new RemoteDebugSet();

		req.data.deviceId = deviceId;
		// Sends a RemoteDebugSet with the given logCloud value. This method never returns false.
		req.data.content.logCloud = logCloud;
		RemoteDebugSet.Response resp = (RemoteDebugSet.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return true;
	}

	@Override
	public boolean setTimeSlices(String deviceId, int channelId, List<TimeSlice> timeSlices, int timeout) throws BusinessException {
		SleepPlanConfig req = new SleepPlanConfig();
		req.data.deviceId = deviceId;
		req.data.content.channelId = channelId;
		List<SleepPlanConfig.RequestData.Content.RulesElement> rules = new ArrayList<SleepPlanConfig.RequestData.Content.RulesElement>();
		// One rule per slice, in list order. An empty list sends an empty rules array.
		for (TimeSlice timeSlice : timeSlices) {
			SleepPlanConfig.RequestData.Content.RulesElement element = new SleepPlanConfig.RequestData.Content.RulesElement();
			element.beginTime = timeSlice.getBeginTime();
			element.endTime = timeSlice.getEndTime();
			element.period = timeSlice.getPeriod();
			rules.add(element);
		}
		req.data.content.rules = rules;

		SleepPlanConfig.Response resp = (SleepPlanConfig.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return true;
	}

	@Override
	public boolean bindDeviceAccount(String deviceId, String channelId, String streamType, int timeout) throws BusinessException {
		LocalRecordParamSet req = new LocalRecordParamSet();
		req.data.deviceId = deviceId;
		LocalRecordParamSet.RequestData.Content.ChannelsElement element = new LocalRecordParamSet.RequestData.Content.ChannelsElement();
		// channelId must be a decimal integer string. Otherwise Integer.valueOf throws
		// NumberFormatException before anything is sent.
		element.channelId = Integer.valueOf(channelId);
		element.streamType = streamType;
		req.data.content.channels.add(element);

		LocalRecordParamSet.Response resp = (LocalRecordParamSet.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return true;
	}

	@Override
	public String getDeviceLocation(String deviceId, String accessoryId, int timeout) throws BusinessException {
		DepartDefenceStateGet req = new DepartDefenceStateGet();
		req.data.deviceId = deviceId;
		req.data.accessoryId = accessoryId;
		DepartDefenceStateGet.Response resp = (DepartDefenceStateGet.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}

		// Returns the type field of the DepartDefenceStateGet reply.
		return resp.data.type;
	}

	@Override
	public boolean setDeviceRingVolume(String deviceId, int percent, int timeout) throws BusinessException {
		MusicVolumeSizeConfig req = new MusicVolumeSizeConfig();
		req.data.deviceId = deviceId;
		// percent is sent unchanged, with no clamping to a range.
		req.data.content.percent = percent;

		MusicVolumeSizeConfig.Response resp = (MusicVolumeSizeConfig.Response) TelberenApi.getInstance().sendRequest(req, timeout);
		if (resp == null || resp.data == null) {
			throw new BusinessException(9);
		}
		return true;
	}

}
