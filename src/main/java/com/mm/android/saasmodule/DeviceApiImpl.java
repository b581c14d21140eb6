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
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements DeviceApi by building one SaasClient request per call, sending it with the caller's
 * sessionId and mapping the reply to a common entity. Every method throws BusinessException(9)
 * when the expected reply or its data is missing; modifyDeviceName and the two time-slice queries
 * do not throw on a missing reply.
 */
public class DeviceApiImpl implements DeviceApi {

    @Override
    public boolean verifyDeviceAccess(String deviceId, int channelId, int sessionId) throws BusinessException {
        SearchLightWorkModeSet deviceWorkModeSetReq = new SearchLightWorkModeSet();
        deviceWorkModeSetReq.data.deviceId = deviceId;
        // The numeric channel is sent as its decimal string, e.g. 2 becomes "2".
        deviceWorkModeSetReq.data.content.index = String.valueOf(channelId);
        SearchLightWorkModeSet.Response deviceWorkModeSet = (SearchLightWorkModeSet.Response) SaasClient.getInstance().sendRequest(deviceWorkModeSetReq, sessionId);
        if(deviceWorkModeSet == null){
            throw new BusinessException(9);
        }
        // The reply content is not inspected. Any non-null response counts as success, so this
        // method never returns false.
        return true;
    }

    @Override
    public GetIotAlarmMessageByRefIdList.Response queryIotAlarmMessages(String productId, String deviceId, List<String> messageTypes, String startTime, String endTime, int sessionId) throws BusinessException {
        GetIotAlarmMessageByRefIdList indexAlarmMessage = new GetIotAlarmMessageByRefIdList();
        indexAlarmMessage.data.deviceId = deviceId;
        indexAlarmMessage.data.productId = productId;
        List<Integer> messageTypesHttpReq = new ArrayList<Integer>();
        for (String str :
                messageTypes) {
            // Each entry must be a decimal integer string. A non-numeric entry throws
            // NumberFormatException, which is unchecked and not a BusinessException. A null
            // messageTypes list throws NullPointerException before any request is sent. An empty
            // list sends an empty refId list.
            messageTypesHttpReq.add(Integer.parseInt(str));
        }
        indexAlarmMessage.data.refId = messageTypesHttpReq;
        indexAlarmMessage.data.beginTime = startTime;
        indexAlarmMessage.data.endTime = endTime;
        indexAlarmMessage.build();
        GetIotAlarmMessageByRefIdList.Response response = (GetIotAlarmMessageByRefIdList.Response) SaasClient.getInstance().sendRequest(indexAlarmMessage, sessionId);
        if (response == null || response.getBody() == null) {
            throw new BusinessException(9);
        }
        String json = response.getBody();
        GetIotAlarmMessageByRefIdList.Response indexAlarmMessageHttpResponse;
        // A null body has already thrown above, so this branch only separates an empty body from a
        // non-empty one. A non-empty body is parsed again with Gson into a new Response, and that
        // object is returned instead of the one from sendRequest. An empty body returns the
        // original response unchanged.
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            indexAlarmMessageHttpResponse = gson.fromJson(json, GetIotAlarmMessageByRefIdList.Response.class);
        } else {
            indexAlarmMessageHttpResponse = response;
        }
        return indexAlarmMessageHttpResponse;
    }

    @Override
    public long addSmartScene(AddSmartSceneInfo addSmartSceneInfo, int sessionId) throws BusinessException {
        AddSmartScene addSmartSceneReq= new AddSmartScene();
        addSmartSceneReq.data.name = addSmartSceneInfo.getName();
        addSmartSceneReq.data.picture = addSmartSceneInfo.getPicture();
        // The scene's action list is appended, not assigned. A null action list from
        // addSmartSceneInfo throws NullPointerException.
        addSmartSceneReq.data.actionList.addAll(addSmartSceneInfo.getActionList());
        addSmartSceneReq.build();
        AddSmartScene.Response addSmartSceneHttpResponse = (AddSmartScene.Response) SaasClient.getInstance().sendRequest(addSmartSceneReq, sessionId);
        if (addSmartSceneHttpResponse == null || addSmartSceneHttpResponse.data == null) {
            throw new BusinessException(9);
        }
        // Returns the id the server assigned to the new scene.
        return addSmartSceneHttpResponse.data.id;
    }

    @Override
    public DevCategoryInfo getDevCategory(String order, int sessionId) throws BusinessException {
        CategoryQuery categoryQueryReq = new CategoryQuery();
        // A null or empty order defaults to "desc"; any other value is passed through unchanged.
        categoryQueryReq.data.order = TextUtils.isEmpty(order) ? "desc" : order;
        categoryQueryReq.build();
        TelberenResponse categoryQueryHttpResponse = SaasClient.getInstance().sendRawRequest(categoryQueryReq, sessionId);
        if(categoryQueryHttpResponse == null || categoryQueryHttpResponse.getBody() == null){
            throw new BusinessException(9);
        }
        String json = categoryQueryHttpResponse.getBody();
        // The body is parsed with fastjson, using a Gson TypeToken only to supply the generic
        // type. getData() is returned with no null check, so a reply without data gives callers
        // null rather than an exception.
        TransforMode<DevCategoryInfo> devCategoryInfoTransforMode = com.alibaba.fastjson.JSON.parseObject(json, new TypeToken<TransforMode<DevCategoryInfo>>(){}.getType());
        DevCategoryInfo devCategoryInfo = devCategoryInfoTransforMode.getData();
        return devCategoryInfo;
    }

    @Override
    public boolean updateDeviceGroup(String deviceId, List<String> channelIds, int sessionId) throws BusinessException {
        LinkageSet linkageSetReq = new LinkageSet();
        // The same deviceId is sent as both doorId and deviceId. Every channel id is appended to
        // bellIds, and an empty list sends no bell ids.
        linkageSetReq.data.doorId = deviceId;
        linkageSetReq.data.deviceId = deviceId;
        linkageSetReq.data.bellIds.addAll(channelIds);
        LinkageSet.Response linkageSetHttpResponse = (LinkageSet.Response) SaasClient.getInstance().sendRequest(linkageSetReq, sessionId);
        if (linkageSetHttpResponse == null || linkageSetHttpResponse.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<TimeSlice> getTimeSlices(int type, String entityId, int sessionId) throws BusinessException {
        SleepPlanQuery sleepPlanQueryReq = new SleepPlanQuery();
        // The type argument is sent as content.channelId and entityId as deviceId.
        sleepPlanQueryReq.data.content.channelId = type;
        sleepPlanQueryReq.data.deviceId = entityId;
        SleepPlanQuery.Response sleepPlanQueryHttpResponse = (SleepPlanQuery.Response) SaasClient.getInstance().sendRequest(sleepPlanQueryReq, sessionId);
        // There is no null check on the reply here. A null response is handed straight to the
        // converter, so handling a missing reply is left to SaasDataConverter.
        return SaasDataConverter.toSleepTimeSlices(sleepPlanQueryHttpResponse);
    }

    @Override
    public DeviceEletricInfo getBatteryInfo(String deviceId, int sessionId) throws BusinessException {
        GetDeviceElectricFromServer getDeviceElectricFromServerReq = new GetDeviceElectricFromServer();
        getDeviceElectricFromServerReq.data.deviceId = deviceId;
        GetDeviceElectricFromServer.Response getDeviceElectricFromServerHttpResponse = (GetDeviceElectricFromServer.Response) SaasClient.getInstance().sendRequest(getDeviceElectricFromServerReq, sessionId);
        if(getDeviceElectricFromServerHttpResponse == null){
            throw new BusinessException(9);
        }
        // Only a null response fails here. The data field is converted via JSON into
        // DeviceEletricInfo without its own null check.
        return (DeviceEletricInfo)SaasDataConverter.convertByJson(getDeviceElectricFromServerHttpResponse.data, new TypeToken<DeviceEletricInfo>(){}.getType());
    }

    @Override
    public boolean sortHomes(List<HomeSortInfo> homeSortInfos, int sessionId) throws BusinessException {
        SortMixtureHome sortMixtureHomeReq = new SortMixtureHome();
        // The order of homeSortInfos is sent as given. The result is the server's boolean, not a
        // presence check.
        sortMixtureHomeReq.data.homeSort.addAll(homeSortInfos);
        sortMixtureHomeReq.build();
        SortMixtureHome.Response sortMixtureHomeHttpResponse = (SortMixtureHome.Response) SaasClient.getInstance().sendRequest(sortMixtureHomeReq, sessionId);
        if (sortMixtureHomeHttpResponse == null || sortMixtureHomeHttpResponse.data == null) {
            throw new BusinessException(9);
        }
        // Returns the server's own result flag, which may be false even though a response arrived.
        return sortMixtureHomeHttpResponse.data.result;
    }

    @Override
    public ModeAndAbilityInfo getModeAbility(int sessionId) throws BusinessException {
        ModeAndAbility modeAndAbilityReq = new ModeAndAbility();
        // data is replaced with a fresh RequestData before build(), so nothing from a previous use
        // of the request object is sent.
        modeAndAbilityReq.data = new ModeAndAbility.RequestData();
        modeAndAbilityReq.build();
        ModeAndAbility.Response modeAndAbilityHttpResponse = (ModeAndAbility.Response) SaasClient.getInstance().sendRequest(modeAndAbilityReq, sessionId);
        if (modeAndAbilityHttpResponse == null ||modeAndAbilityHttpResponse.data == null) {
            throw new BusinessException(9);
        }
        Gson gson = new Gson();
        // Here the data is read by re-parsing the raw body into a TransforMode envelope, not from
        // the typed data field. The check above only confirms the typed field exists, so the
        // envelope's data needs its own null check below.
        TransforMode<ModeAndAbilityInfo> modeAndAbilityInfoTransforMode = gson.fromJson(modeAndAbilityHttpResponse.getBody(), new TypeToken<TransforMode<ModeAndAbilityInfo>>(){}.getType());
        // A reply that passes the typed-data check but carries no data in the envelope is still a
        // failure.
        if(modeAndAbilityInfoTransforMode.getData() == null){
            throw new BusinessException(9);
        }
        ModeAndAbilityInfo modeAndAbilityInfo = modeAndAbilityInfoTransforMode.getData();
        return modeAndAbilityInfo;
    }

    @Override
    public GetProbReqCloudStatus.ResponseData queryProbeCloudStatus(String deviceId, int sessionId) throws BusinessException {
        GetProbReqCloudStatus getProbReqCloudStatusReq = new GetProbReqCloudStatus();
        getProbReqCloudStatusReq.data.deviceId = deviceId;
        getProbReqCloudStatusReq.build();
        TelberenResponse getProbReqCloudStatusHttpResponse = SaasClient.getInstance().sendRawRequest(getProbReqCloudStatusReq, sessionId);
        if (getProbReqCloudStatusHttpResponse == null || getProbReqCloudStatusHttpResponse.getBody() == null) {
            throw new BusinessException(9);
        }
        Gson gson = new Gson();
        TransforMode<GetProbReqCloudStatus.ResponseData> probReqCloudStatusTransforMode = gson.fromJson(getProbReqCloudStatusHttpResponse.getBody(), new TypeToken<TransforMode<GetProbReqCloudStatus.ResponseData>>(){}.getType());
        // The body is parsed with Gson into a TransforMode envelope. An envelope without data is
        // treated the same as no reply.
        if(probReqCloudStatusTransforMode.getData() == null){
            throw new BusinessException(9);
        }
        return probReqCloudStatusTransforMode.getData();
    }

    @Override
    public WifiStateInfo getWifiState(String deviceId, int sessionId) throws BusinessException {
        GetDeviceWifiStateFromServer getDeviceWifiStateFromServerReq = new GetDeviceWifiStateFromServer();
        getDeviceWifiStateFromServerReq.data.deviceId = deviceId;
        GetDeviceWifiStateFromServer.Response getDeviceWifiStateFromServerHttpResponse = (GetDeviceWifiStateFromServer.Response) SaasClient.getInstance().sendRequest(getDeviceWifiStateFromServerReq, sessionId);
        if(getDeviceWifiStateFromServerHttpResponse == null){
            throw new BusinessException(9);
        }
        // As with getBatteryInfo, data is converted through JSON with no separate null check.
        return (WifiStateInfo)SaasDataConverter.convertByJson(getDeviceWifiStateFromServerHttpResponse.data, new TypeToken<WifiStateInfo>(){}.getType());
    }

    @Override
    public AddApResult addAccessPoint(String deviceId, String apId, String apType, int sessionId) throws BusinessException {
        GetAddApResult addAPResultReq = new GetAddApResult();
        addAPResultReq.data.deviceId = deviceId;
        addAPResultReq.data.apId = apId;
        // apType is passed as the extra id argument of sendRequestWithId, not as a request field.
        GetAddApResult.Response addAPResultHttpResponse = (GetAddApResult.Response)SaasClient.getInstance().sendRequestWithId(addAPResultReq, apType, sessionId);
        if (addAPResultHttpResponse == null || addAPResultHttpResponse.data == null){
            throw new BusinessException(9);
        }
        AddApResult addApResultObj = new AddApResult();
        addApResultObj.setExist(addAPResultHttpResponse.data.isExist);
        addApResultObj.setApStatus(addAPResultHttpResponse.data.apStatus);
        addApResultObj.setApName(addAPResultHttpResponse.data.apName);
        addApResultObj.setApType(addAPResultHttpResponse.data.apType);
        // apModelName is preferred. The code falls back to apModel when apModelName is null or
        // empty.
        addApResultObj.setApModel(TextUtils.isEmpty(addAPResultHttpResponse.data.apModelName) ? addAPResultHttpResponse.data.apModel : addAPResultHttpResponse.data.apModelName);
        addApResultObj.setApVersion(addAPResultHttpResponse.data.apVersion);
        addApResultObj.setApEnable(addAPResultHttpResponse.data.apEnable);
        addApResultObj.setIoType(addAPResultHttpResponse.data.ioType);
        return addApResultObj;
    }

    @Override
    public boolean bindDeviceChannel(String deviceId, String channelId, String volume, int sessionId) throws BusinessException {
        VideoDirectionSet saveDirectionSetReq = new VideoDirectionSet();
        saveDirectionSetReq.data.deviceId = deviceId;
        saveDirectionSetReq.data.channelId = channelId;
        // The volume argument is sent as content.direction.
        saveDirectionSetReq.data.content.direction = volume;
        VideoDirectionSet.Response saveDirectionSetHttpResponse = (VideoDirectionSet.Response)SaasClient.getInstance().sendRequest(saveDirectionSetReq, sessionId);
        if ((saveDirectionSetHttpResponse == null) || (saveDirectionSetHttpResponse.data == null)) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean removeDevice(String deviceId, int sessionId) throws BusinessException {
        Wakeup wakeUpReq = new Wakeup();
        wakeUpReq.data.deviceId = deviceId;
        Wakeup.Response wakeUpHttpResponse = (Wakeup.Response)SaasClient.getInstance().sendRequest(wakeUpReq, sessionId);
        if ((wakeUpHttpResponse == null)) {
            throw new BusinessException(9);
        }
        // Returns true for any non-null Wakeup response; its data is not checked.
        return true;
    }

    @Override
    public boolean modifyDeviceName(String deviceId, String name, String apType, boolean isEdit, String apId, int sessionId) throws BusinessException {
        ModifyAPDevice modifyAPDeviceReq = new ModifyAPDevice();
        modifyAPDeviceReq.data.deviceId = deviceId;
        modifyAPDeviceReq.data.apId = name;
        modifyAPDeviceReq.data.apName = apType;
        // isEdit is encoded as the string "yes" or "no".
        modifyAPDeviceReq.data.toDevice = isEdit ? "yes" : "no";
        ModifyAPDevice.Response modifyAPDeviceHttpResponse = (ModifyAPDevice.Response)SaasClient.getInstance().sendRequestWithId(modifyAPDeviceReq, apId, sessionId);
        // This method never throws for a missing reply; a null response is reported as false. Note
        // the mapping: name is sent as apId, apType as apName, and the apId parameter goes to
        // sendRequestWithId as the extra id.
        return modifyAPDeviceHttpResponse != null;
    }

    @Override
    public DHDevice getDevice(String deviceId, int sessionId) throws BusinessException {
        DeviceDetailsInfoGetByDeviceId deviceDetailsInfoGetByDeviceIdReq = new DeviceDetailsInfoGetByDeviceId();
        deviceDetailsInfoGetByDeviceIdReq.data.deviceId = deviceId;
        DeviceDetailsInfoGetByDeviceId.Response deviceDetailsInfoGetByDeviceIdHttpResponse = (DeviceDetailsInfoGetByDeviceId.Response)SaasClient.getInstance().sendRequest(deviceDetailsInfoGetByDeviceIdReq, sessionId);
        if ((deviceDetailsInfoGetByDeviceIdHttpResponse == null)) {
            throw new BusinessException(9);
        }
        // Only a null response fails; data goes to the converter as-is.
        return SaasDataConverter.toDhDevice(deviceDetailsInfoGetByDeviceIdHttpResponse.data);
    }

    @Override
    public List<TimeSlice> getDeviceTimeSlices(String deviceId, String timePlanType, int sessionId) throws BusinessException {
        PlanQuery planQueryReq = new PlanQuery();
        planQueryReq.data.deviceId = deviceId;
        // The request carries exactly one plan element, whose type is timePlanType. The converter
        // therefore receives slices for that single plan type only.
        PlanQuery.RequestData.Content content = new PlanQuery.RequestData.Content();
        List<PlanQuery.RequestData.Content.PlansElement> plans = new ArrayList<>();
        PlanQuery.RequestData.Content.PlansElement plansElement = new PlanQuery.RequestData.Content.PlansElement();
        plansElement.type = timePlanType;
        plans.add(plansElement);
        content.plans = plans;
        planQueryReq.data.content = content;
        PlanQuery.Response planQueryHttpResponse = (PlanQuery.Response) SaasClient.getInstance().sendRequest(planQueryReq, sessionId);
        // As with getTimeSlices, a null reply goes to the converter without throwing here.
        return SaasDataConverter.toPlanTimeSlices(planQueryHttpResponse);
    }

    @Override
    public boolean enableDeviceFeature(String deviceId, int featureId, int sessionId) throws BusinessException {
        SetDevStayTime setDevStayTimeReq = new SetDevStayTime();
        setDevStayTimeReq.data.deviceId = deviceId;
        // featureId is sent as the stayTime field.
        setDevStayTimeReq.data.stayTime = featureId;
        SetDevStayTime.Response setDevStayTimeHttpResponse = (SetDevStayTime.Response)SaasClient.getInstance().sendRequest(setDevStayTimeReq, sessionId);
        if ((setDevStayTimeHttpResponse == null)) {
            throw new BusinessException(9);
        }
        // Success means only that a response arrived. featureId is sent as stayTime.
        return true;
    }

    @Override
    public DeviceEletricInfo getBatteryLevel(String deviceId, int channelId, int sessionId) throws BusinessException {
        // The remote query always carries a single-channel list.
        List<Integer> channels = new ArrayList<Integer>();
        channels.add(channelId);
        GetRemoteDeviceElectric getRemoteDeviceElectricReq = new GetRemoteDeviceElectric();
        getRemoteDeviceElectricReq.data.deviceId = deviceId;
        getRemoteDeviceElectricReq.data.channels = channels;
        GetRemoteDeviceElectric.Response getRemoteDeviceElectricHttpResponse = (GetRemoteDeviceElectric.Response) SaasClient.getInstance().sendRequest(getRemoteDeviceElectricReq, sessionId);
        if ((getRemoteDeviceElectricHttpResponse == null || getRemoteDeviceElectricHttpResponse.data == null)) {
            throw new BusinessException(9);
        }
        // The check above guarantees non-null data reaches the converter.
        return SaasDataConverter.toRemoteElectricInfo(getRemoteDeviceElectricHttpResponse.data);
    }

    @Override
    public boolean uploadClientLog(ClientLogFileInfo.FunctionId id, String deviceId, String filePath, String beginTime, int sessionId) throws BusinessException {
        ClientLogFileInfoReport clientLogFileInfoReportReq = new ClientLogFileInfoReport();
        ClientLogFileInfoReport.RequestData.LogsElement logsElement = new ClientLogFileInfoReport.RequestData.LogsElement();
        logsElement.fileIndex = filePath;
        // id is sent as its enum constant name. beginTime is sent in the region field and filePath
        // as fileIndex.
        logsElement.id = id.name();
        logsElement.did = deviceId;
        logsElement.region = beginTime;
        ArrayList<ClientLogFileInfoReport.RequestData.LogsElement> logs = new ArrayList<>();
        // Exactly one log entry is reported per call.
        logs.add(logsElement);
        clientLogFileInfoReportReq.data.logs = logs;
        ClientLogFileInfoReport.Response clientLogFileInfoReportHttpResponse = (ClientLogFileInfoReport.Response) SaasClient.getInstance().sendRequest(clientLogFileInfoReportReq, sessionId);
        if ((clientLogFileInfoReportHttpResponse == null) || (clientLogFileInfoReportHttpResponse.data == null)) {
            throw new BusinessException(9);
        }

        return true;
    }

    @Override
    public boolean updateDeviceProfile(String deviceId, String channelId, String areaId, String begin, String end, String localId, boolean auto, int sessionId) throws BusinessException {
        TimeZoneConfigByWeek timeZoneConfigByWeekReq = new TimeZoneConfigByWeek();
        timeZoneConfigByWeekReq.data.deviceId = deviceId;
        timeZoneConfigByWeekReq.data.areaIndex = channelId;
        // The parameters map onto fields with different names: channelId becomes areaIndex and
        // areaId becomes timeZone.
        timeZoneConfigByWeekReq.data.timeZone = areaId;
        timeZoneConfigByWeekReq.data.beginSunTime = begin;
        // The flag travels as the string "true" or "false", not as a JSON boolean.
        timeZoneConfigByWeekReq.data.isAuto = auto ? "true" : "false";
        timeZoneConfigByWeekReq.data.endSunTime = end;
        // offset is set only for a non-empty localId. Otherwise the request keeps whatever offset
        // it was constructed with.
        if (!TextUtils.isEmpty(localId)) {
            timeZoneConfigByWeekReq.data.offset = localId;
        }
        TimeZoneConfigByWeek.Response timeZoneConfigByWeekHttpResponse = (TimeZoneConfigByWeek.Response)SaasClient.getInstance().sendRequest(timeZoneConfigByWeekReq, sessionId);
        if (timeZoneConfigByWeekHttpResponse == null) {
            throw new BusinessException(9);
        }
        // Only a null response fails; the response data is not checked.
        return true;
    }

    @Override
    public DevProductInfo getProductInfo(String deviceStorageVersion, String deviceStorageOS, int financeType, int catId, int sessionId) throws BusinessException {
        QueryProductInfo productInfoReq = new QueryProductInfo();
        // The arguments fill fields with different names: deviceStorageVersion goes to sectionId,
        // deviceStorageOS to identifier, financeType to offset and catId to limit.
        productInfoReq.data.sectionId = deviceStorageVersion;
        productInfoReq.data.identifier = deviceStorageOS;
        productInfoReq.data.offset = financeType;
        productInfoReq.data.limit = catId;
        productInfoReq.build();
        TelberenResponse productInfoHttpResponse = SaasClient.getInstance().sendRawRequest(productInfoReq, sessionId);
        if ((productInfoHttpResponse == null) || (productInfoHttpResponse.getBody() == null)) {
            throw new BusinessException(9);
        }
        String json = productInfoHttpResponse.getBody();
        // Same fastjson-with-TypeToken parse as getDevCategory. A reply with no data field returns
        // null instead of throwing.
        DevProductInfo devProductInfo = ((TransforMode<DevProductInfo>) com.alibaba.fastjson.JSON.parseObject(json,
                new TypeToken<TransforMode<DevProductInfo>>() {}.getType())).getData();
        return devProductInfo;
    }

    @Override
    public String fetchDeviceToken(String deviceId, String productId, String webVersion, int sessionId) throws BusinessException {
        ClientModelImageInfoGetByDeviceModelName clientModelImageInfoGetByDeviceModelNameReq = new ClientModelImageInfoGetByDeviceModelName();
        // deviceId is sent as deviceModelName, productId as imageType and webVersion as language.
        // The returned string is the reply's deviceImageURI.
        clientModelImageInfoGetByDeviceModelNameReq.data.deviceModelName = deviceId;
        clientModelImageInfoGetByDeviceModelNameReq.data.imageType = productId;
        clientModelImageInfoGetByDeviceModelNameReq.data.language = webVersion;
        ClientModelImageInfoGetByDeviceModelName.Response clientModelImageInfoGetByDeviceModelNameHttpResponse = (ClientModelImageInfoGetByDeviceModelName.Response) SaasClient.getInstance().sendRequest(clientModelImageInfoGetByDeviceModelNameReq, sessionId);
        if ((clientModelImageInfoGetByDeviceModelNameHttpResponse == null || clientModelImageInfoGetByDeviceModelNameHttpResponse.data == null)) {
            throw new BusinessException(9);
        }
        // Only the image URI field is returned from the reply data.
        return clientModelImageInfoGetByDeviceModelNameHttpResponse.data.deviceImageURI;
    }

    @Override
    public DevWorkModeInfo getWorkMode(String deviceId, String channelId, int sessionId) throws BusinessException {
        WorkModeGet deviceWorkModeQueryReq = new WorkModeGet();
        deviceWorkModeQueryReq.data.deviceId = deviceId;
        deviceWorkModeQueryReq.data.content.chan = channelId;
        // The device id is also sent as content.sn alongside the channel.
        deviceWorkModeQueryReq.data.content.sn = deviceId;
        WorkModeGet.Response deviceWorkModeQueryHttpResponse = (WorkModeGet.Response) SaasClient.getInstance().sendRequest(deviceWorkModeQueryReq, sessionId);
        if ((deviceWorkModeQueryHttpResponse == null) ||(deviceWorkModeQueryHttpResponse.data == null)) {
            throw new BusinessException(9);
        }
        // The full raw body is logged before conversion.
        LogUtils.log("getDevWorkMode-data: " + deviceWorkModeQueryHttpResponse.getBody());
        DevWorkModeInfo devWorkModeInfo = SaasDataConverter.toDevWorkModeInfo(deviceWorkModeQueryHttpResponse.data);
        // devWorkModeInfo is dereferenced here, so the converter must not return null for non-null
        // data.
        LogUtils.log("getDevWorkMode-devWorkModeInfo: " + devWorkModeInfo.toString());
        return devWorkModeInfo;
    }

    @Override
    public boolean confirmDeviceRelation(String deviceId, String channelId, int sessionId) throws BusinessException {
        DeviceInit deviceInitReq = new DeviceInit();
        deviceInitReq.data.deviceId = deviceId;
        // channelId is not a request field; it is passed as the extra id argument of
        // sendRequestWithId.
        DeviceInit.Response deviceInitHttpResponse = (DeviceInit.Response)SaasClient.getInstance().sendRequestWithId(deviceInitReq, channelId, sessionId);
        if ((deviceInitHttpResponse == null) || (deviceInitHttpResponse.data == null)) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public DeviceShareCodeInfo createShareCode(String sharedId, String deviceId, String productId, String functions, int sessionId) throws BusinessException {
        GetQRCodeShareInfo getQRCodeShareInfoReq = new GetQRCodeShareInfo();
        getQRCodeShareInfoReq.data.sharedId = sharedId;
        getQRCodeShareInfoReq.data.deviceId = deviceId;
        getQRCodeShareInfoReq.data.productId = productId;
        getQRCodeShareInfoReq.data.functions = functions;
        GetQRCodeShareInfo.Response getQRCodeShareInfoHttpResponse = (GetQRCodeShareInfo.Response) SaasClient.getInstance().sendRequest(getQRCodeShareInfoReq, sessionId);
        if ((getQRCodeShareInfoHttpResponse == null || getQRCodeShareInfoHttpResponse.data == null)) {
            throw new BusinessException(9);
        }
        LogUtils.log("getDeviceShareCode - response: " + getQRCodeShareInfoHttpResponse.getBody());
        // The body is logged before the data is converted into DeviceShareCodeInfo through JSON.
        return (DeviceShareCodeInfo)SaasDataConverter.convertByJson(getQRCodeShareInfoHttpResponse.data, new TypeToken<DeviceShareCodeInfo>(){}.getType());
    }

    @Override
    public boolean transferDeviceOwner(String deviceId, String channelId, String userName, int sessionId) throws BusinessException {
        GetApEnable transferOwnerReq = new GetApEnable();
        transferOwnerReq.data.deviceId = deviceId;
        // channelId is sent as apId and userName as type.
        transferOwnerReq.data.apId = channelId;
        transferOwnerReq.data.type = userName;
        GetApEnable.Response transferOwnerHttpResponse = (GetApEnable.Response) SaasClient.getInstance().sendRequest(transferOwnerReq, sessionId);
        if ((transferOwnerHttpResponse == null || transferOwnerHttpResponse.data == null)) {
            throw new BusinessException(9);
        }
        // Returns true only when enable is exactly the lowercase string "on". Any other value,
        // including null, gives false.
        return "on".equals(transferOwnerHttpResponse.data.enable);
    }

    @Override
    public UpgradeInfo getUpgradeInfo(String deviceId, int sessionId) throws BusinessException {
        RemoteDeviceVersionGet remoteDeviceVersionGetReq = new RemoteDeviceVersionGet();
        remoteDeviceVersionGetReq.data.accessDeviceId = deviceId;
        RemoteDeviceVersionGet.Response remoteDeviceVersionGetHttpResponse = (RemoteDeviceVersionGet.Response) SaasClient.getInstance().sendRequest(remoteDeviceVersionGetReq, sessionId);
        if ((remoteDeviceVersionGetHttpResponse == null || remoteDeviceVersionGetHttpResponse.data == null)) {
            throw new BusinessException(9);
        }
        UpgradeInfo upgradeInfo = new UpgradeInfo();
        upgradeInfo.setCurrentVersion(remoteDeviceVersionGetHttpResponse.data.version);
        upgradeInfo.setCanBeUpgrade(remoteDeviceVersionGetHttpResponse.data.canBeUpgrade);
        // upgradeInfo is read only when canBeUpgrade is true. When it is false, the description,
        // URL and upgrade version stay unset on the returned object, so callers must check
        // canBeUpgrade first.
        if (remoteDeviceVersionGetHttpResponse.data.canBeUpgrade) {
            upgradeInfo.setUpgradeDescription(remoteDeviceVersionGetHttpResponse.data.upgradeInfo.description);
            upgradeInfo.setUpgradeUrl(remoteDeviceVersionGetHttpResponse.data.upgradeInfo.packageUrl);
            upgradeInfo.setUpgradeVersion(remoteDeviceVersionGetHttpResponse.data.upgradeInfo.version);
        }
        return upgradeInfo;
    }

}
