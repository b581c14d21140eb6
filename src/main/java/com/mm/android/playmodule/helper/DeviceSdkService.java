package com.mm.android.playmodule.helper;

import android.graphics.PointF;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.android.mobilecommon.GetRecordResult;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.playmodule.entity.AiDetectionInfo;
import com.mm.android.playmodule.entity.AiDetectionReqParams;
import com.mm.android.playmodule.entity.DevCrossLineInfo;
import com.mm.android.playmodule.entity.DeviceDetail;
import com.mm.android.playmodule.entity.Region;
import com.mm.android.playmodule.entity.RegionInfo;
import com.mm.android.playmodule.entity.SaasCrossLineData;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.saasmodule.SaasClient;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.telberen.client.SaasApiRequestEx;
import com.telberen.client.api.cloud.record.GetRecordByAlarmId;
import com.telberen.client.api.cloud.record.QueryCloudRecords;
import com.telberen.client.api.things.control.GetZoomFocus;
import com.telberen.client.api.things.record.GetLocalRecords;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Device calls of the play module sent through the cloud: record lists (cloud records, and the
 * records on the device's SD card that the cloud fetches from the device), record days, PTZ,
 * channel details. Calls that only a LAN login can make fail with the device SDK's invalid-handle error.
 */
public class DeviceSdkService {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private static <T> T send(com.telberen.client.SaasApiRequest request, int timeout) throws BusinessException {
        @SuppressWarnings("unchecked")
        T response = (T) SaasClient.getInstance().sendRequest(request, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        return response;
    }

    /** The device SDK's error for a call without a valid login handle. */
    private static final int NET_INVALID_HANDLE = 0x80000004;

    /** A LAN device is reached only through a device SDK login, which this phone has not made. */
    private static BusinessException notLoggedIn() {
        return new BusinessException(NET_INVALID_HANDLE);
    }

    public Object controlPtz(String deviceSnCode, String channelId, double horizontal, double vertical, double zoom, long duration, int timeout) throws BusinessException {
        return ProviderLocator.getSaasProvider().controlPtz(deviceSnCode, Integer.parseInt(channelId), horizontal + "," + vertical, String.valueOf(zoom), timeout);
    }

    /** The cloud passes the move to the device's stream entry address. */
    public Object controlPtzByAddress(String deviceSnCode, String channelId, String address, double horizontal, double vertical, double zoom, long duration, int timeout) throws BusinessException {
        return controlPtz(deviceSnCode, channelId, horizontal, vertical, zoom, duration, timeout);
    }

    public boolean modifyDeviceInfo(long sdkHandle, String nickName, String ip, String port, String username, String password, String groupName, String deviceName, String deviceModel, int timeout) throws BusinessException {
        throw notLoggedIn();
    }

    public boolean initDeviceLogin(String token, String ip, String port, String phoneType, String imei, int timeout) throws BusinessException {
        throw notLoggedIn();
    }

    public boolean removeDevice(String ip, int port, int timeout) throws BusinessException {
        throw notLoggedIn();
    }

    public boolean openRecordChannel(String deviceSnCode, String password, int timeout) throws BusinessException {
        throw notLoggedIn();
    }

    public boolean saveRecordEvent(String deviceSnCode, long startTime, long endTime, String fileName, String eventType, int timeout) throws BusinessException {
        throw notLoggedIn();
    }

    public boolean saveRecordEvents(List clipInfos, String deviceSnCode, String fileName, String eventType, int timeout) throws BusinessException {
        throw notLoggedIn();
    }

    public String fetchDeviceToken(String deviceSnCode, int timeout) throws BusinessException {
        throw notLoggedIn();
    }

    /** Unbinds the device from the account, keeping its cloud records. */
    public boolean deleteDevice(String deviceSnCode, String password, int timeout) throws BusinessException {
        return ProviderLocator.getSaasProvider().unbindUserDevice(deviceSnCode, "retain", "retain", timeout);
    }

    /** Unbinds the device and deletes its cloud records. */
    public boolean clearDeviceData(String deviceSnCode, int timeout) throws BusinessException {
        return ProviderLocator.getSaasProvider().unbindUserDevice(deviceSnCode, "delete", "retain", timeout);
    }

    /** The record behind an alarm (its id), null when the alarm has none. */
    public RecordInfo queryRecordInfo(String deviceSnCode, Integer channelIndex, String recordId, String eventType, int timeout) throws BusinessException {
        GetRecordByAlarmId request = new GetRecordByAlarmId();
        request.data.deviceId = deviceSnCode;
        request.data.channelId = String.valueOf(channelIndex);
        request.data.alarmId = recordId;
        GetRecordByAlarmId.Response response = send(request, timeout);
        RecordInfo record = RecordInfoConverter.buildAlarmRecord(response, deviceSnCode, eventType);
        if (record != null) {
            record.setChannelIndex(String.valueOf(channelIndex));
        }
        return record;
    }

    /** Device-side event types (Device..., SaasDeviceAll) and local queries list the SD card, the others the cloud. */
    private static boolean isLocal(RecordQuery query) {
        return query.getQueryLocal() || query.getEventType() != null && query.getEventType().name().contains("Device")
                && !query.getEventType().name().startsWith("Cloud");
    }

    /** The records of the query's time range, oldest first. */
    public List<RecordInfo> queryRecords(RecordQuery query, int timeout) throws BusinessException {
        if (isLocal(query)) {
            return queryRecordResult(query, timeout).getRecordInfos();
        }
        QueryCloudRecords request = new QueryCloudRecords();
        request.data.deviceId = query.getDeviceSnCode();
        request.data.channelId = String.valueOf(query.getChannelIndex());
        request.data.localBeginTime = DateUtils.format(query.getStartTime(), TIME);
        request.data.localEndTime = DateUtils.format(query.getEndTime(), TIME);
        request.data.count = query.getCount();
        if (query.getEventType() != null && !query.getEventType().getDescription().isEmpty()
                && query.getEventType() != RecordInfo.RecordEventType.All) {
            request.data.type = query.getEventType().getDescription();
        }
        QueryCloudRecords.Response response = send(request, timeout);
        List<RecordInfo> records = response.data == null ? new ArrayList<RecordInfo>()
                : RecordInfoConverter.convertCloudRecords(response.data.records, query);
        sortByStart(records);
        return records;
    }

    /** The records kept on the device's SD card for the query's time range, which the cloud asks the device for. */
    public GetRecordResult queryRecordResult(RecordQuery query, int timeout) throws BusinessException {
        GetLocalRecords request = new GetLocalRecords();
        request.data.deviceId = query.getDeviceSnCode();
        request.data.channelId = String.valueOf(query.getChannelIndex());
        request.data.beginTime = DateUtils.format(query.getStartTime(), TIME);
        request.data.endTime = DateUtils.format(query.getEndTime(), TIME);
        RecordInfo.RecordEventType type = query.getEventType();
        if (type == RecordInfo.RecordEventType.DeviceNormal || type == RecordInfo.RecordEventType.DeviceManual) {
            request.data.type = "normal";
        } else if (type == RecordInfo.RecordEventType.DeviceDetect || type == RecordInfo.RecordEventType.DeviceEvent) {
            request.data.type = "videomotion";
        } else if (type == RecordInfo.RecordEventType.DeviceHuman) {
            request.data.type = "human";
        }
        GetLocalRecords.Response response = send(request, timeout);
        List<RecordInfo> records = RecordInfoConverter.convertLocalRecords(response.data, query);
        if (records == null) {
            records = new ArrayList<>();
        }
        sortByStart(records);
        GetRecordResult result = new GetRecordResult();
        result.setRecordInfos(records);
        return result;
    }

    private static void sortByStart(List<RecordInfo> records) {
        Collections.sort(records, (a, b) -> Long.compare(a.getStartTime(), b.getStartTime()));
    }

    /**
     * One flag per day of the month (index 0 is the 1st): true where the day holds a record of the type.
     * The device is named by its id or by a channel uuid (then that channel's records count).
     */
    public boolean[] queryRecordDays(String deviceId, String token, int year, int month, RecordInfo.RecordEventType eventType, int timeout) throws BusinessException {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        boolean[] days = new boolean[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
        RecordQuery query = new RecordQuery();
        query.setDeviceSnCode(PlayUtils.getDeviceSnCode(deviceId));
        query.setChannelIndex(PlayUtils.getChannelIndex(deviceId));
        query.setToken(token);
        query.setEventType(eventType);
        query.setStartTime(calendar.getTimeInMillis());
        calendar.add(Calendar.MONTH, 1);
        query.setEndTime(calendar.getTimeInMillis() - 1000);
        for (RecordInfo record : queryRecords(query, timeout)) {
            calendar.setTimeInMillis(record.getStartTime());
            days[calendar.get(Calendar.DAY_OF_MONTH) - 1] = true;
        }
        return days;
    }

    public boolean[] queryDeviceRecordDays(String deviceSnCode, String token, int year, int month, RecordInfo.RecordEventType eventType, int timeout) throws BusinessException {
        return queryRecordDays(deviceSnCode, token, year, month, eventType, timeout);
    }

    public int queryChannelCount(String deviceSnCode, int timeout) throws BusinessException {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceSnCode);
        if (device == null) {
            throw new BusinessException(9);
        }
        return device.getChannelNum();
    }

    /** A device is valid while the account's device list holds it. */
    public boolean checkDeviceValidity(String deviceId, int timeout) {
        return ProviderLocator.getDeviceCacheManager().getDevice(deviceId) != null;
    }

    public RingstoneConfig getRingtoneConfig(String ringtoneType, String deviceSnCode, String channelId, int timeout) throws BusinessException {
        return ProviderLocator.getSaasProvider().getRingstoneConfig(deviceSnCode, channelId, ringtoneType, timeout);
    }

    /** Sets the device's record plan of every day to the one range. */
    public boolean saveDeviceSchedule(String deviceSnCode, String startTime, String endTime, int timeout) throws BusinessException {
        List<TimeSlice> slices = new ArrayList<>();
        slices.add(new TimeSlice("everyday", startTime, endTime));
        return ProviderLocator.getSaasProvider().setLocalRecordPlan(deviceSnCode, "0", slices, timeout);
    }

    /** Zoom focus of each channel. */
    public List<DeviceDetail> updateChannelList(String deviceSnCode, List channelList, int timeout) throws BusinessException {
        GetZoomFocus request = new GetZoomFocus();
        request.data.deviceId = deviceSnCode;
        GetZoomFocus.Response response = send(request, timeout);
        if (response.data == null) {
            throw new BusinessException(9);
        }
        return RecordInfoConverter.buildChannelList(deviceSnCode, response.data);
    }

    /** The detail of one channel. */
    public DeviceDetail fetchDeviceDetail(String deviceSnCode, String channelId, String channelCount, double lightValue, int timeout) throws BusinessException {
        for (DeviceDetail detail : updateChannelList(deviceSnCode, null, timeout)) {
            if (channelId.equals(detail.getChannelId())) {
                return detail;
            }
        }
        throw new BusinessException(9);
    }

    // ---- detection regions and lines of a channel, kept by the cloud for the device (things.detect.*)

    /** Sends a things.detect method with the channel and the given fields; answers the reply's data. */
    private static JsonObject detect(String method, String deviceId, String channelId, Object fields, int timeout) throws BusinessException {
        JsonObject body = fields == null ? new JsonObject() : new Gson().toJsonTree(fields).getAsJsonObject();
        body.addProperty("deviceId", deviceId);
        body.addProperty("channelId", channelId);
        SaasApiRequestEx.Response response = SaasClient.getInstance().sendRawRequest(new SaasApiRequestEx("things.detect." + method, body.toString()), timeout);
        if (response == null || response.getBody() == null || response.getBody().isEmpty()) {
            throw new BusinessException(9);
        }
        JsonObject envelope = JsonParser.parseString(response.getBody()).getAsJsonObject();
        return envelope.has("data") && envelope.get("data").isJsonObject() ? envelope.getAsJsonObject("data") : new JsonObject();
    }

    /** The AI detection regions of the asked type ("human" or "car"), each type kept apart. */
    public AiDetectionInfo getAiDetection(String deviceId, String channelId, AiDetectionReqParams params, int timeout) throws BusinessException {
        JsonObject fields = new Gson().toJsonTree(params).getAsJsonObject();
        fields.addProperty("type", fields.getAsJsonArray("region").get(0).getAsString());
        fields.remove("region");
        return new Gson().fromJson(detect("GetAiDetection", deviceId, channelId, fields, timeout), AiDetectionInfo.class);
    }

    public boolean setAiDetection(String deviceId, String channelId, AiDetectionInfo info, int timeout) throws BusinessException {
        JsonObject fields = new Gson().toJsonTree(info).getAsJsonObject();
        fields.addProperty("type", info.getRegion().getCar() != null ? "car" : "human");
        detect("SetAiDetection", deviceId, channelId, fields, timeout);
        return true;
    }

    /** The named regions of a channel whose device keeps several ("CRMDR"). */
    public List<Region> getRegions(String deviceId, String channelId, int timeout) throws BusinessException {
        RegionInfo info = getRegionInfo(deviceId, channelId, timeout);
        return info.regions == null ? new ArrayList<Region>() : info.regions;
    }

    public RegionInfo getRegionInfo(String deviceId, String channelId, int timeout) throws BusinessException {
        return new Gson().fromJson(detect("GetRegions", deviceId, channelId, null, timeout), RegionInfo.class);
    }

    public boolean setRegions(String deviceId, String channelId, List<Region> regions, int timeout) throws BusinessException {
        RegionInfo info = new RegionInfo();
        info.regions = regions;
        detect("SetRegions", deviceId, channelId, info, timeout);
        return true;
    }

    /**
     * Sets the cells of the channel's motion detection grid that are on: one number per row, its
     * bits the row's cells, as transfer.alarm.MotionDetectParamGet reads them back.
     */
    public boolean setRuleEnabled(String deviceId, String channelId, String enable, int timeout) throws BusinessException {
        JsonObject body = new JsonObject();
        body.addProperty("deviceId", deviceId);
        body.addProperty("channelId", channelId);
        body.addProperty("region", enable);
        SaasApiRequestEx.Response response = SaasClient.getInstance().sendRawRequest(new SaasApiRequestEx("transfer.alarm.MotionDetectParamSet", body.toString()), timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    public boolean setDevCrossLine(String deviceId, String channelId, List<DevCrossLineInfo> lines, int timeout) throws BusinessException {
        JsonObject fields = new JsonObject();
        fields.add("lineInfos", new Gson().toJsonTree(lines));
        detect("SetCrossLine", deviceId, channelId, fields, timeout);
        return true;
    }

    /** The channel's tripwire lines, their points and rule read out of position and rule. */
    public SaasCrossLineData getDevCrossLine(String deviceId, String channelId, int timeout) throws BusinessException {
        SaasCrossLineData lines = new Gson().fromJson(detect("GetCrossLine", deviceId, channelId, null, timeout), SaasCrossLineData.class);
        if (lines.lineInfos == null) {
            lines.lineInfos = new ArrayList<>();
        }
        if (lines.regionBounds == null) {
            lines.regionBounds = new ArrayList<>();
        }
        for (DevCrossLineInfo line : lines.lineInfos) {
            JsonArray points = JsonParser.parseString(line.position).getAsJsonArray();
            line.lineStartP = new PointF(points.get(0).getAsJsonArray().get(0).getAsFloat(), points.get(0).getAsJsonArray().get(1).getAsFloat());
            line.lineEndP = new PointF(points.get(1).getAsJsonArray().get(0).getAsFloat(), points.get(1).getAsJsonArray().get(1).getAsFloat());
            line.lineTranRule = TextUtils.isEmpty(line.rule) ? line.ruleInt : Integer.parseInt(line.rule);
        }
        return lines;
    }
}
