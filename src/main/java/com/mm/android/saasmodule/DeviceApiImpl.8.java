package com.mm.android.saasmodule;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.TelberenResponse;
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
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.DeviceShareCodeInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.api.GetCategoryInfo;
import com.mm.android.mobilecommon.entity.api.GetCollectMapList;
import com.mm.android.mobilecommon.entity.api.GetIotAlarmMessageByRefIdList;
import com.mm.android.mobilecommon.entity.api.SetGroupProperties;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceCategoryInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeSortInfo;
import com.mm.android.mobilecommon.entity.deviceadd.TransforMode;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.share.ShareFriendInfo;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method builds one request, sends it through the shared SaasClient instance and maps the
 * reply. Most of them throw BusinessException(9) when the response or its data is missing.
 */
public class DeviceApiImpl implements DeviceApi{
	@Override
	public boolean sendDeviceRequest(String deviceId,
			String productId, String groupControlFlg, String[] synchro,
			HashMap properties, int timeout)throws BusinessException {
		SetGroupProperties req = new SetGroupProperties();
		req.data.deviceId = deviceId;
		req.data.productId = productId;
		req.data.groupControlFlg = groupControlFlg;
		req.data.properties = properties;
		SetGroupProperties.RequestData.Requirements requirements = new SetGroupProperties.RequestData.Requirements();
		requirements.synchro = synchro;
		Gson gson = new Gson();
		// Requirements travel as a JSON string rather than a nested object. For example, synchro
		// {"a"} gives {"synchro":["a"]}, and a null synchro gives "{}" because Gson omits null
		// fields.
		String requirString = gson.toJson(requirements);
		req.data.requirements = requirString;
		req.build();
		// The raw response is used because only a non-null body is checked, and the body is never
		// parsed.
		TelberenResponse resp = SaasClient.getInstance().sendRawRequest(req, timeout);
		if( null != resp && resp.getBody() != null){
			return true ;
		} else {
			throw new BusinessException(9);
		}
	}

	@Override
	public ShareFriendInfo getShareFriend(String deviceId,int timeout) throws BusinessException {
		BeSharedDeviceGet req = new BeSharedDeviceGet();
		req.data.deviceId = deviceId;
		// A null response or missing data throws instead of returning an empty result.
		BeSharedDeviceGet.Response resp = (BeSharedDeviceGet.Response)SaasClient.getInstance().sendRequest(req, timeout);
		if( null != resp  && resp.data != null){
			return SaasDataConverter.toShareFriendInfo(resp.data);
		}else {
			throw new BusinessException(9);
		}
	}

	@Override
	public void sendDeviceMessage(String deviceId, String callerId, String push, String host, String port, String sipCode, int defaultSipWmpPort,
								  String networkMode) {
		SaasClient.getInstance().initClient(deviceId, callerId, push, host, port, sipCode, defaultSipWmpPort, networkMode);
	}

	@Override
	public boolean setApGuardPlan(String deviceId, String uuid, ApGuardPlanInfo apGuardPlanInfo, int timeout) throws BusinessException {
		SetApPlan req = new SetApPlan();

		req.data.deviceId = deviceId;
		req.data.apId = uuid;
		// When no defence area type is set, "delay" is sent.
		req.data.defenceAreaType = apGuardPlanInfo.getDefenceAreaType() == null ? "delay" : apGuardPlanInfo.getDefenceAreaType();
		req.data.enableDelay = apGuardPlanInfo.getEnableDelay();

		final List<TimeSlice> rules = apGuardPlanInfo.getRules();
		List<SetApPlan.RequestData.RulesElement> listRule=new ArrayList<SetApPlan.RequestData.RulesElement>();
		// rules must not be null. An empty list sends an empty rule list.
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

	@Override
	public List<LinkageInfo> getAllLinkages(int timeout) throws BusinessException {
		GetDeviceChnLinkNum req = new GetDeviceChnLinkNum();
		GetDeviceChnLinkNum.Response resp = (GetDeviceChnLinkNum.Response) SaasClient.getInstance().sendRequest(req, timeout);

		// Unlike the other calls, this response is read without a null check. A missing response
		// or data surfaces as a NullPointerException, not as a BusinessException.
		List<GetDeviceChnLinkNum.ResponseData.LinkagesElement> list = resp.data.linkages;
		List<LinkageInfo> linkageInfos = new ArrayList<LinkageInfo>();
		for (GetDeviceChnLinkNum.ResponseData.LinkagesElement linkages:list){
			LinkageInfo info = new LinkageInfo();
			info.setLinkDeviceId(linkages.deviceId);
			info.setLinkChannelId(linkages.channelId);
			// The linkage is marked as exceeded only when num equals maxNum exactly.
			if (linkages.num == linkages.maxNum){
				info.setIsExceed(true);
			}else{
				info.setIsExceed(false);
			}
			info.setNum(linkages.num);

			linkageInfos.add(info);
		}
		return linkageInfos;
	}

	@Override
	public boolean checkDeviceKey(String SN, String uuid, String digest, int timeout) throws BusinessException {
		ExecuteApUpgrade req = new ExecuteApUpgrade();
		req.data.deviceId = SN;
		req.data.apId = uuid;
		// The digest argument is sent in the packageUrl field.
		req.data.packageUrl = digest;
		ExecuteApUpgrade.Response resp = (ExecuteApUpgrade.Response) SaasClient.getInstance().sendRequest(req, timeout);
		// Only a null response gives false. Any non-null response returns true, whatever its data
		// holds.
		if( null == resp ){
			return false;
		}
		return true;
	}

	@Override
	public DeviceShareCodeInfo getShareCode(String shareId, String SN, String deviceUuid, String type, int timeout) throws BusinessException {
		LogUtils.log( "saas bleGetQRSharedInfo - enter sharedId: "+shareId + " deviceId: "+SN + " productId: "+deviceUuid + " functions: "+type);

		GetQRSharedInfo req = new GetQRSharedInfo();
		req.data.sharedId = shareId;
		req.data.deviceId = SN;
		req.data.productId = deviceUuid;
		req.data.functions = type;
		GetQRSharedInfo.Response resp = (GetQRSharedInfo.Response) SaasClient.getInstance().sendRequest(req, timeout);
		// A null response throws, but a conversion failure is only logged and the method returns
		// null. Callers must handle both outcomes.
		if ( null!= resp && null != resp.data){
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

	@Override
	public boolean setDeviceLimit(String SN, int value, int timeout) throws BusinessException {
		CallVolumeSizeConfig req = new CallVolumeSizeConfig();
		req.data.deviceId = SN;
		req.data.content.percent = value;
		// The value is sent as the call volume percent.
		CallVolumeSizeConfig.Response response = (CallVolumeSizeConfig.Response)SaasClient.getInstance().sendRequest(req , timeout);
		if (response == null || response.data == null){
			throw new BusinessException(9);
		}
		return true;
	}

	@Override
	public List<CallRecordInfo> getCallRecords(String SN, long lastId, int count, int timezoneOffset, int timeout) throws BusinessException {
		GetCallRecordList req = new GetCallRecordList();
		req.data.deviceId = SN;
		req.data.timezoneOffset = timezoneOffset;
		// lastId is sent as the record id used for paging, together with count.
		req.data.callRecordId = lastId;
		req.data.count = count;
		GetCallRecordList.Response response = (GetCallRecordList.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if ((response == null) || (response.data == null)) {
			throw new BusinessException(9);
		}
		return SaasDataConverter.toCallRecordInfos(response);
	}

	@Override
	public boolean setDeviceIdle(String SN, String channelId, int sensitive, int timeout) throws BusinessException {
		LogUtils.log("setHumanDetectSensitive-channelId: " + channelId + " sensitive: " + sensitive);
		SmdDetectionSet req = new SmdDetectionSet();
		req.data.deviceId = SN;
		// A non-numeric channelId falls back to channel 0, and "2" is sent as 2.
		req.data.content.chan = (StringUtils2.isNumeric(channelId)) ? Integer.valueOf(channelId).intValue() : 0;
		// The human sensitivity is sent as text, so 5 becomes "5".
		req.data.content.sensitivity.human = String.valueOf(sensitive);
		SmdDetectionSet.Response response = (SmdDetectionSet.Response) SaasClient.getInstance().sendRequest(req, timeout);

		if ((response == null) || (response.data == null)) {
			LogUtils.log("setHumanDetectSensitive-channelId" + " response null");
			throw new BusinessException(9);
		}
		return true;
	}

	@Override
	public int getDeviceMode(String SN, int timeout) throws BusinessException {
		QueryConnectNumber req = new QueryConnectNumber();
		req.data.deviceId = SN;
		QueryConnectNumber.Response response = (QueryConnectNumber.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if ((response == null) || (response.data == null)) {
			throw new BusinessException(9);
		}
		// The connection count from the reply is returned as the mode.
		return response.data.num;
	}

	@Override
	public void resetDeviceMode(String host, int port) {
		SaasClient.getInstance().setHost(host, port);
	}

	@Override
	public SoundCameraStatusInfo getSoundCameraStatuses(String SN, String clientLocalTime, List<Integer> channelIdList, String type, int timeout) throws BusinessException {
		EnableStart req = new EnableStart();
		// A null or empty list leaves the request's channels field untouched.
		if(channelIdList != null && !channelIdList.isEmpty()){
			req.data.channels = channelIdList;
		}
		req.data.deviceId = SN;
		req.data.clientLocalTime = clientLocalTime;
		req.data.type = type;
		EnableStart.Response response = (EnableStart.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if ((response == null) || (response.data == null)) {
			throw new BusinessException(9);
		}

		SoundCameraStatusInfo soundCameraStatusInfo = new SoundCameraStatusInfo();
		soundCameraStatusInfo.setDeviceId(SN);
		// Empty time fields in the reply leave the matching status fields unset.
		if (!TextUtils.isEmpty(response.data.clientLocalTime)) {
			soundCameraStatusInfo.setClientLocalTime(DateUtils.parseTime(response.data.clientLocalTime));
		}
		if (!TextUtils.isEmpty(response.data.time)) {
			// A non-numeric countdown value throws NumberFormatException.
			soundCameraStatusInfo.setCountDownTime(Integer.valueOf(response.data.time));
		}
		return soundCameraStatusInfo;
	}

	@Override
	public List<CollectionPointInfo> getCollectionPoints(String SN, String panId, int timeout) throws BusinessException {
		GetCollection req = new GetCollection();
		req.data.deviceId = SN;
		req.data.channelId = panId;
		GetCollection.Response response = (GetCollection.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if ((response == null) || (response.data == null)) {
			throw new BusinessException(9);
		}

		List<CollectionPointInfo> collectionPoints = new ArrayList<>();
		List<GetCollection.ResponseData.CollectionsElement> elements = response.data.collections;
		// A null collections list in the reply throws NullPointerException. An empty one yields an
		// empty result.
		for (GetCollection.ResponseData.CollectionsElement element : elements) {
			collectionPoints.add(new CollectionPointInfo(element.name, element.picUrl, SN));
		}

		return collectionPoints;
	}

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
	public boolean setDeviceFlag(String deviceId, String level, int try_flag, int timeout) throws BusinessException {
		// Maps the level (1 to 5) to a motion detection sensitivity and threshold
		int sensitivity;
		int threshold;
		// The pair comes from try_flag, not from level. For example, 3 sends sensitivity 60 with
		// threshold 8, and any value outside 1 to 5 sends 0 and 0.
		switch (try_flag) {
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
		MotionDetectSensitiveSet req = new MotionDetectSensitiveSet();
		req.data.deviceId = deviceId;
		// The level argument is what goes out as the channel id.
		req.data.channelId = level;
		req.data.content.sensitive = sensitivity;
		req.data.content.threshold = threshold;
		MotionDetectSensitiveSet.Response response = (MotionDetectSensitiveSet.Response) SaasClient.getInstance().sendRequest(req, timeout);
		// Only a null response fails here, and response.data is never checked.
		if (response == null) {
			throw new BusinessException(9);
		}

		return true;
	}

	@Override
	public List<RingsInfo> getRings(String deviceId, String arg2, int timeout) throws BusinessException {
		BellMusicQuery req = new BellMusicQuery();

		req.data.deviceId = deviceId;
		req.data.content.relateType = arg2;
		BellMusicQuery.Response response = (BellMusicQuery.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if ((response == null) || (response.data == null)) {
			throw new BusinessException(9);
		} else {
			return SaasDataConverter.toRingsInfos(response);
		}
	}

	@Override
	public List<DevKeyInfo> getDeviceKeys(String deviceId, int timeout) throws BusinessException {
		GetDevKeys req = new GetDevKeys();
		req.data.deviceId = deviceId;
		GetDevKeys.Response response = (GetDevKeys.Response)SaasClient.getInstance().sendRequest(req, timeout);
		if ((response == null) || (response.data == null)) {
			throw new BusinessException(9);
		} else {
			return SaasDataConverter.toDevKeyInfos(response);
		}
	}

	@Override
	public String getAccountToken(UniAccountUniversalInfo info, int timeout) throws BusinessException {
		CheckValidCode req = new CheckValidCode();
		req.data.type = info.getAccountType().type;
		req.data.account = info.getAccount();
		req.data.validCode = info.getValideCode();
		req.data.usage = info.getUsage().name();
		CheckValidCode.Response checkResponse = (CheckValidCode.Response) SaasClient.getInstance().sendRequest(req, timeout);
		// The token is returned as received, so a reply whose data has no accessToken gives null.
		if ((checkResponse != null) && (checkResponse.data != null)) {
			return checkResponse.data.accessToken;
		}

		throw new BusinessException(9);
	}

	@Override
	public DeviceShareInfo getDeviceShareInfo(String deviceId, String arg2, int timeout) throws BusinessException {

		DeviceShareGetPlus req = new DeviceShareGetPlus();
		req.data.channelId = arg2;
		req.data.deviceId = deviceId;
		DeviceShareGetPlus.Response resp = (DeviceShareGetPlus.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if( null != resp && resp.data != null){
			return SaasDataConverter.toDeviceShareInfo(resp.data);
		} else {
			throw new BusinessException(9);
		}
	}

	@Override
	public DeviceTypeSortInfo getDeviceTypeSort(String modelName) throws BusinessException {
		// This reads from the local model loader only and makes no network call.
		DeviceTypeSortInfo deviceTypeSortInfo = DeviceInfoLoader.loadModelInfo(modelName);
		return deviceTypeSortInfo;
	}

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
		// The raw body is cached before it is parsed, so a body that later fails to parse is still
		// written. The cache file name is prefixed by the language, for example "en_" followed by
		// modelInfoFileName.
		DeviceInfoLoader.writeCache(response.getBody(), lang + "_" + DeviceInfoLoader.modelInfoFileName);
		TransforMode<DeviceCategoryInfo> t = new Gson().fromJson(response.getBody(), new TypeToken<TransforMode<DeviceCategoryInfo>>(){}.getType());
		DeviceCategoryInfo data = t.getData();
		return SaasDataConverter.toDeviceTypeSortInfo(data, lang);
	}

	@Override
	public AbilityStatusInfo getAbilityStatus(String deviceId, List<String> devices, Map<String, List<String>> channels, int timeout) throws BusinessException {
		AbilityEnableQuery req = new AbilityEnableQuery();
		req.data.deviceId = deviceId;
		// A null or empty devices list adds no device elements to the request.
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
				// Map keys must be numeric strings, otherwise Integer.valueOf throws
				// NumberFormatException before anything is sent. Channels are added in the map's
				// own iteration order.
				deviceReq.channelId = Integer.valueOf(channelId);
				deviceReq.type = types;
				req.data.channels.add(deviceReq);
			}
		}
		AbilityEnableQuery.Response response = (AbilityEnableQuery.Response) SaasClient.getInstance().sendRequest(req , timeout);
		if(response == null || response.data == null){
			throw new BusinessException(9);
		}
		// The request is passed along with the response so the converter can see what was asked
		// for.
		return SaasDataConverter.toAbilityStatusInfo(req, response);
	}

	@Override
	public boolean setDeviceRegion(String doorId, List<String> bellIds, int timeout) throws BusinessException {
		LinkageAdd req = new LinkageAdd();
		req.data.doorId = doorId;
		// The bell id list is sent as given.
		req.data.bellIds = bellIds;
		LinkageAdd.Response response = (LinkageAdd.Response) SaasClient.getInstance().sendRequest(req, timeout);
		if (response == null || response.data == null){
			throw new BusinessException(9);
		}
		return true;
	}

	@Override
	public GetCollectMapList.ResponseData queryCollectMap(String SN, String deviceUUID, List<String> deviceTypes, int timeout) throws BusinessException {
		GetCollectMapList req = new GetCollectMapList();
		req.data.deviceId = SN;
		req.data.productId = deviceUUID;
		req.data.refId = deviceTypes;

		req.build();
		GetCollectMapList.Response response = (GetCollectMapList.Response) SaasClient.getInstance().sendRequest(req, timeout);
		// Only the raw body is checked here, so the returned data may still be null.
		if (response == null || response.getBody() == null){
			throw new BusinessException(9);
		}
		return response.data;
	}

	@Override
	public GetIotAlarmMessageByRefIdList.Response queryIotAlarmById(String productId, String deviceId, String deviceType, String start, String end, int timeout) throws BusinessException {
		GetIotAlarmMessageByRefIdList req = new GetIotAlarmMessageByRefIdList();
		req.data.deviceId = deviceId;
		req.data.productId = productId;
		ArrayList<Integer> refId = new ArrayList<>();
		// deviceType must parse as an int. It is sent as the only element of refId.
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
		// A non-empty body is parsed again into a fresh Response, and that copy is what is
		// returned. An empty body returns the response as it came from the client.
		if (!TextUtils.isEmpty(responseBody)) {
			result = new Gson().fromJson(responseBody, GetIotAlarmMessageByRefIdList.Response.class);
		}
		return result;
	}

	@Override
	public void clearDeviceNotice(String uid, String sessionId) {
		// Converts the "token/" and "default/" prefixes to the backslash form expected by the client
		if (uid.startsWith("token/")) {
			// Only the first matching prefix is rewritten: "token/abc" becomes "uuid\abc" and
			// "default/abc" becomes "default\abc", while any other uid is passed on unchanged.
			// replace() removes every occurrence of the prefix text, not just the leading one, and
			// a null uid throws NullPointerException.
			uid = "uuid\\" + uid.replace("token/", "");
		} else if (uid.startsWith("default/")) {
			uid = "default\\" + uid.replace("default/", "");
		}
		SaasClient.getInstance().setAuth(uid, sessionId);
	}
}
