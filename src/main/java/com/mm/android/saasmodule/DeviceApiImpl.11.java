package com.mm.android.saasmodule;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.TelberenResponse;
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
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.SummerTimeInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.api.AddAutomation;
import com.mm.android.mobilecommon.entity.api.CreateDebugDevice;
import com.mm.android.mobilecommon.entity.api.GetIotPageList;
import com.mm.android.mobilecommon.entity.api.GetIotTimeZoneInfo;
import com.mm.android.mobilecommon.entity.api.GetMapFile;
import com.mm.android.mobilecommon.entity.api.GetProperties;
import com.mm.android.mobilecommon.entity.api.UpdateAutomation;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.entity.device.DeviceLog;
import com.mm.android.mobilecommon.entity.deviceadd.IotDeviceInfo;
import com.mm.android.mobilecommon.entity.deviceadd.TransforMode;
import com.mm.android.mobilecommon.entity.deviceadd.iot.IotCreateDebugDevice;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.AddAutomationRequestInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.PreconditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.UpdateAutomationEmptyRequestInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.UpdateAutomationRequestInfo;
import com.mm.android.mobilecommon.entity.things.HoverAlarmInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.MapTypeAdapter;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.unifiedapimodule.device2.DeviceApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each method builds one request, sends it through the SaasClient singleton, and turns a missing
 * response or data block into BusinessException(9). The raw-request methods parse the body with
 * their own Gson instance.
 */
public class DeviceApiImpl implements DeviceApi {

    @Override
    public DeviceLog getDeviceLog(String sn, int requestId) throws BusinessException {
        RemoteDebugGet request = new RemoteDebugGet();
        request.data.deviceId = sn;

        RemoteDebugGet.Response response = (RemoteDebugGet.Response)
                SaasClient.getInstance().sendRequest(request, requestId);
        if (response != null && response.data != null) {
            return (DeviceLog) SaasDataConverter.convertByJson(response.data, new TypeToken<DeviceLog>() {
            }.getType());
        }
        throw new BusinessException(9);
    }


    @Override
    public H5URLInfo getH5Url(int requestId) throws BusinessException {
        GetH5Url request = new GetH5Url();
        // The version field is set only for V2. Otherwise the request keeps whatever default
        // GetH5Url carries.
        if (OemAppInitializer.getInstance().useProtocolV2()) {
            request.data.protocolVersion = "V2";
        }

        GetH5Url.Response response = (GetH5Url.Response)
                SaasClient.getInstance().sendRequest(request, requestId);
        if (response != null && response.data != null) {
            return (H5URLInfo) SaasDataConverter.convertByJson(response.data, new TypeToken<H5URLInfo>() {
            }.getType());
        }
        throw new BusinessException(9);
    }


    @Override
    public boolean setDeviceBind(String pubnetDeviceId, String deviceId, int requestId) throws
            BusinessException {
        ApBeSharedDel request = new ApBeSharedDel();
        request.data.apId = deviceId;
        request.data.deviceId = pubnetDeviceId;

        ApBeSharedDel.Response response = (ApBeSharedDel.Response)
                SaasClient.getInstance().sendRequest(request, requestId);
        // Only a missing response counts as failure here. A response without data still returns
        // true, unlike the other setters.
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }


    @Override
    public boolean setDeviceGroupList(String deviceId, String channelId, List<String> groups,
                                      int requestId) throws BusinessException {
        DeleteCollection request = new DeleteCollection();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.names = groups;

        DeleteCollection.Response response = (DeleteCollection.Response)
                SaasClient.getInstance().sendRequest(request, requestId);
        // This call succeeds only when the response carries data. A null response or null data
        // becomes BusinessException(9).
        if (response != null && response.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }


    @Override
    public HoverAlarmInfo getHoverAlarm(String deviceId, int requestId) throws BusinessException {
        GetDevStayTime request = new GetDevStayTime();
        request.data.deviceId = deviceId;

        GetDevStayTime.Response response = (GetDevStayTime.Response)
                SaasClient.getInstance().sendRequest(request, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return SaasDataConverter.toHoverAlarmInfo(response);
    }


    @Override
    public List<GetMapFile.Response.FileUrlResponseData> getFileUrls(final String productId, final String sn,
                                                 List<String> refIds,
                                                 int requestId) throws BusinessException {
        GetMapFile request = new GetMapFile();
        request.data.productId = productId;
        request.data.deviceId = sn;
        request.data.url = "filemodels/preread";
        request.data.content.refId = refIds;
        request.build();

        // The raw request returns the unparsed body, so the response envelope is decoded here
        // rather than by SaasClient.
        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, requestId);
        if (response == null || response.getBody() == null) {
            throw new BusinessException(9);
        }
        Gson gson = new GsonBuilder().create();
        // Code -1 marks a body that arrived but parsed to nothing. Code 9 above marks no response
        // or no body at all.
        GetMapFile.Response data = gson.fromJson(response.getBody(), GetMapFile.Response.class);
        if (data == null) {
            throw new BusinessException(-1);
        }

        return data.data.data.fileList;
    }

    @Override
    public List<CityHelper.City> getCities(final String dir, final String fileName, final
    String version, int requestId) throws BusinessException {
        GetAvailableAreas request = new GetAvailableAreas();
        request.data.version = version;

        GetAvailableAreas.Response response = (GetAvailableAreas.Response)
                SaasClient.getInstance().sendRequest(request, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        List<CityHelper.City> cities = new ArrayList<CityHelper.City>();
        // Each area keeps its server order. The time-zone and DST fields are copied over
        // unchanged.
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
        // The cache is written only when at least one area came back, so an empty answer never
        // overwrites an earlier cache file. What gets written is the whole response.data as JSON,
        // not the converted city list.
        if (!cities.isEmpty()) {
            final String info = new Gson().toJson(response.data);
            DeviceInfoLoader.writeCacheToDir(info, dir, fileName);
        }
        return cities;
    }

    @Override
    public int getSoundVolume(String pubnetId, DHDevice.SoundVolumeType channelId, int
            requestId) throws BusinessException {
        SoundVolumeSizeQuery request = new SoundVolumeSizeQuery();
        request.data.deviceId = pubnetId;
        // The enum constant's name is sent as the type string, so renaming a SoundVolumeType
        // constant changes what the device receives.
        request.data.content.type = channelId.name();

        SoundVolumeSizeQuery.Response response = (SoundVolumeSizeQuery.Response)
                SaasClient.getInstance().sendRequest(request, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // A value that is not an integer, or is null, is reported as BusinessException(9), the
        // same as a missing response.
        try {
            LogUtils.l("soundVolumeSizeQuery-value: " + response.data.value);
            return Integer.parseInt(response.data.value);
        } catch (Exception e) {
            e.printStackTrace();
            throw new BusinessException(9);
        }

    }

    @Override
    public ResponseMapInfo getResponseMapByName(String pubnetId, int requestId) throws
            BusinessException {
        LightTimeGet request = new LightTimeGet();
        request.data.deviceId = pubnetId;

        LightTimeGet.Response response = (LightTimeGet.Response)
                SaasClient.getInstance().sendRequest(request, requestId);
        if (response != null && response.data != null) {
            return SaasDataConverter.toLightTimeResponseMap(response.data);
        }
        throw new BusinessException(9);

    }

    @Override
    public long addAutomation(AddAutomationRequestInfo requestInfo, int
            requestId) throws BusinessException {
        // Only the action list, condition list, name and picture are copied into the sent request.
        // Any other field set on requestInfo never reaches the server.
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
                SaasClient.getInstance().sendRequest(request, requestId);
        if (response != null && response.data != null) {
            return response.data.id;
        }
        throw new BusinessException(9);
    }


    @Override
    public Map<String, Object> queryDeviceMap(String pubnetId, String proId, List<String>
            propertyKeys, int requestId) throws BusinessException {
        GetProperties request = new GetProperties();
        request.data.productId = proId;
        request.data.deviceId = pubnetId;
        request.data.properties = propertyKeys;
        request.build();

        TelberenResponse response = SaasClient.getInstance().sendRawRequest(request, requestId);
        if (response == null || response.getBody() == null) {
            throw new BusinessException(9);
        }
        // The adapter is registered for the exact type Map<String, Object>, so only fields
        // declared with that type are read through MapTypeAdapter.
        final Gson gson = new GsonBuilder().registerTypeAdapter(new TypeToken<Map<String, Object>>
                () {}.getType(), new MapTypeAdapter()).create();
        GetProperties.Response data = gson.fromJson(response.getBody(), GetProperties.Response
                .class);
        if (data != null && data.data != null) {
            // Only the "properties" entry is returned. If that key is absent, null comes back
            // rather than an exception.
            return data.data.get("properties");
        }
        throw new BusinessException(-1);
    }

    @Override
    public boolean setDeviceEnabledList(String pubnetId, List<String> details, int requestId)
            throws BusinessException {
        SIMContactSet request = new SIMContactSet();

        request.data.deviceId = pubnetId;
        final List<SIMContactSet.RequestData.Content.DetailsElement> detailsElements = new
                ArrayList<SIMContactSet.RequestData.Content.DetailsElement>();
        for (int i = 0; i < details.size(); i++) {
            SIMContactSet.RequestData.Content.DetailsElement element = new SIMContactSet
                    .RequestData.Content.DetailsElement();
            // The index is each number's zero-based position as a string, so the second number in
            // details gets "1". Reordering the list changes which slot each number is written to.
            element.index = "" + i;
            element.phone = details.get(i);
            detailsElements.add(element);
        }
        request.data.content.details = detailsElements;

        SIMContactSet.Response response = (SIMContactSet.Response)
                SaasClient.getInstance().sendRequest(request, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public UpgradeStatusInfo getUpgradeStatusByName(String pubnetId, String pubnetVerifyId, int
            requestId) throws BusinessException {
        RemoteUpgradePercentGet request = new RemoteUpgradePercentGet();
        request.data.deviceId = pubnetId;
        // pubnetVerifyId is sent as content.sn alongside the device id.
        request.data.content.sn = pubnetVerifyId;

        RemoteUpgradePercentGet.Response response = (RemoteUpgradePercentGet.Response)
                SaasClient.getInstance().sendRequest(request, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        UpgradeStatusInfo info = new UpgradeStatusInfo();
        info.setPercent(response.data.percent);
        info.setStatus(response.data.status);
        return info;
    }

    @Override
    public boolean updateAutomation(long id, String homeType, String szName, List<ConditionInfo> condition,
                                    List<ActionInfo> actionList, int requestId) throws
            BusinessException {

        UpdateAutomation request = new UpdateAutomation();

        // An id of 0 fills emptydata, which carries homeType but no id. Any other id fills data,
        // which carries the id but drops homeType. Only one of the two payloads is filled per
        // call.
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
                SaasClient.getInstance().sendRequest(request, requestId);
        if (response != null && response.data != null) {
            return response.data.result;
        }
        throw new BusinessException(9);
    }

    @Override
    public List<Long> getDeviceIdList(String pubnetId, int requestId) throws BusinessException {
        StorageCapacityGet request = new StorageCapacityGet();
        request.data.deviceId = pubnetId;

        StorageCapacityGet.Response response = (StorageCapacityGet.Response)
                SaasClient.getInstance().sendRequest(request, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // The order is fixed: index 0 is totalBytes and index 1 is usedBytes. Callers read the
        // values by position.
        List<Long> result = new ArrayList<Long>(2);
        result.add(Long.valueOf(response.data.totalBytes));
        result.add(Long.valueOf(response.data.usedBytes));
        return result;

    }

    @Override
    public boolean setSoundVolume(String pubnetId, DHDevice.SoundVolumeType type, String
            value, int requestId) throws BusinessException {
        LogUtils.l("soundVolumeSizeConfig-type: " + type + " value: " + value);
        SoundVolumeSizeConfig request = new SoundVolumeSizeConfig();
        request.data.deviceId = pubnetId;
        // The type is sent by enum name, as in getSoundVolume.
        request.data.content.type = type.name();
        request.data.content.value = value;

        SoundVolumeSizeConfig.Response response = (SoundVolumeSizeConfig.Response)
                SaasClient.getInstance().sendRequest(request, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setDeviceCode(String deviceId, String channelId, String oldName, String
            newName, int requestId) throws BusinessException {
        RenameCollection request = new RenameCollection();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.oldName = oldName;
        request.data.newName = newName;

        RenameCollection.Response response = (RenameCollection.Response)
                SaasClient.getInstance().sendRequest(request, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public SummerTimeInfo getSummerTimeByName(String productId, String deviceId, String
            lan, int timeout) throws BusinessException {
        GetIotTimeZoneInfo request = new GetIotTimeZoneInfo();
        request.data.productId = productId;
        request.data.deviceId = deviceId;
        request.data.lan = lan;
        request.data.url = "timezone/query";
        // The content is an empty JSON object, so the query carries no filter beyond the product,
        // device and language.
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

    @Override
    public SparseBooleanArray getDeviceBoolMap(String pubnetId, List<Integer>
            pubnetIds, int requestId) throws BusinessException {
        AlarmInAbilityGet request = new AlarmInAbilityGet();
        request.data.deviceId = pubnetId;
        request.data.content.channels = pubnetIds;

        AlarmInAbilityGet.Response response = (AlarmInAbilityGet.Response)
                SaasClient.getInstance().sendRequest(request, requestId);
        if (response != null && response.data != null) {
            return SaasDataConverter.toAlarmInAbilityArray(response.data);
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean setDeviceSwitchState(String pubnetId, int switchId, String state, int
            requestId) throws BusinessException {
        ThirldRingTypeNotify request = new ThirldRingTypeNotify();

        request.data.deviceId = pubnetId;
        // switchId is sent as content.type and state as content.ringtime.
        request.data.content.type = switchId;
        request.data.content.ringtime = state;

        ThirldRingTypeNotify.Response response = (ThirldRingTypeNotify.Response)
                SaasClient.getInstance().sendRequest(request, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public String getDeviceStatusText(String pubnetId, int requestId) throws BusinessException {
        StorageFormat request = new StorageFormat();
        request.data.deviceId = pubnetId;

        StorageFormat.Response response = (StorageFormat.Response)
                SaasClient.getInstance().sendRequest(request, requestId);
        if (response != null && response.data != null) {
            return response.data.status;
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean setTimeSliceFor(String pubnetId, String pubnetVerifyId, List<TimeSlice>
            slices, int requestId) throws BusinessException {
        AlarmPlanSet request = new AlarmPlanSet();
        request.data.deviceId = pubnetId;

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
        // All slices go into this single channel, and its id is parsed from pubnetVerifyId. A
        // non-numeric id throws NumberFormatException before any request is sent. An empty slice
        // list still sends that channel, with no rules.
        channelsElement.channelId = Integer.valueOf(pubnetVerifyId);
        channelsElement.rules = rulesElements;
        channelsElements.add(channelsElement);
        request.data.content.channels = channelsElements;

        AlarmPlanSet.Response response = (AlarmPlanSet.Response)
                SaasClient.getInstance().sendRequest(request, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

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
        // This parser is lenient on purpose: numeric fields accept JSON booleans, and string
        // fields accept nested JSON. A device item with one odd field still parses rather than
        // failing the whole page.
        final Gson gson = new GsonBuilder().registerTypeAdapter(Integer.class, new
                JsonDeserializer<Integer>() {
                    @Override
                    public Integer deserialize(final JsonElement src, final Type srcType, final
                    JsonDeserializationContext context) throws JsonParseException {
                        try {
                            // Only a NumberFormatException falls back to the boolean path. A
                            // string such as "abc" therefore becomes 0 instead of failing the
                            // parse, and only "true" (in any letter case) becomes 1.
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
                    // Objects and arrays have no single string value, so getAsString throws for
                    // them. They are kept as their JSON text instead; for example, {"a":1} arrives
                    // as the string "{\"a\":1}".
                    return src.getAsString();
                } catch (final Exception e) {
                    return src.toString();
                }
            }
        }).create();
        TransforMode<IotDeviceInfo> transforMode = gson.fromJson(response
                .getBody(), new TypeToken<TransforMode<IotDeviceInfo>>() {}.getType());
        // A missing envelope, data block or item list returns null, not an empty list. Callers
        // must tell null apart from an empty page.
        if (transforMode != null && transforMode.getData() != null && transforMode.getData()
                .getItem() != null) {
            return transforMode.getData().getItem();
        }
        return null;
    }

    @Override
    public IotCreateDebugDevice createDebugDevice(String productId, String userId, int
            requestId) throws BusinessException {
        final CreateDebugDevice request = new CreateDebugDevice();
        request.data.userId = userId;
        request.data.productId = productId;
        request.build();

        final TelberenResponse response = SaasClient.getInstance().sendRawRequest(request,
                requestId);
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
     * There is no setup to do; every call obtains SaasClient when it runs.
     */
    @Override
    public void init(Context context) {}
}
