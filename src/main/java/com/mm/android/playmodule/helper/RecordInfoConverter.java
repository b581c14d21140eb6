/*
 * Turns cloud and device API responses into the app's RecordInfo and DeviceDetail entities. The
 * list converters pass each response element to a per-element builder. Each builder copies the
 * fields, parses the begin and end times into milliseconds and maps a type string onto a
 * RecordEventType. The cloud and alarm builders share mapCloudEventType, and the per-element
 * builders take device and channel from the RecordQuery. A shared Gson instance also backs a
 * generic convert that round-trips any object through JSON.
 */
package com.mm.android.playmodule.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.telberen.client.api.cloud.record.GetRecordByAlarmId;
import com.telberen.client.api.cloud.record.QueryCloudRecords;
import com.telberen.client.api.things.control.GetZoomFocus;
import com.telberen.client.api.things.record.GetLocalRecords;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.playmodule.entity.DeviceDetail;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecordInfoConverter {
    /**
     * One Gson instance serves every static call; Gson instances can be shared across threads.
     */
    private static Gson gson = new Gson();

    /**
     * A null list gives null, but an empty list gives an empty result. The loop stops at the first
     * null element, so [a, null, b] yields a single record.
     */
    public static List<RecordInfo> convertCloudRecords(List<QueryCloudRecords.ResponseData.RecordsElement> recordedFileElements, RecordQuery recordQuery) {
        if (recordedFileElements == null) {
            return null;
        }
        List<RecordInfo> ret = new ArrayList<RecordInfo>();
        for (QueryCloudRecords.ResponseData.RecordsElement rec : recordedFileElements) {
            if (rec == null) {
                break;
            }
            RecordInfo record = buildCloudRecord(rec, recordQuery);
            ret.add(record);
        }
        return ret;
    }

    /**
     * Returns null when either the response or its records list is null. As in the cloud variant,
     * conversion ends at the first null element.
     */
    public static List<RecordInfo> convertLocalRecords(GetLocalRecords.ResponseData responseData, RecordQuery recordQuery) {
        if (responseData == null) {
            return null;
        }
        List<GetLocalRecords.ResponseData.RecordsElement> recordsElementList = responseData.records;
        if (recordsElementList == null) {
            return null;
        }
        List<RecordInfo> ret = new ArrayList<RecordInfo>();
        for (GetLocalRecords.ResponseData.RecordsElement rec : recordsElementList) {
            if (rec == null) {
                break;
            }
            RecordInfo record = buildLocalRecord(rec, recordQuery);
            ret.add(record);
        }
        return ret;
    }

    /**
     * Each character becomes one flag: '1' gives true and anything else gives false, so "1010"
     * gives [true, false, true, false]. Null or empty input gives null rather than an empty array.
     */
    public static boolean[] parseBitString(String data) {
        if (data == null || "".equals(data)) {
            return null;
        }
        boolean[] bitPattern = new boolean[data.length()];

        for (int i = 0; i < data.length(); ++i)
            if (data.charAt(i) == '1')
                bitPattern[i] = true;
        return bitPattern;
    }

    /**
     * The object is serialized to JSON and parsed back as the target type, so only fields Gson can
     * write and read carry over.
     */
    public static <T> T convert(Object object, Type type) {
        String json = gson.toJson(object);
        return gson.fromJson(json, type);
    }

    /**
     * type must be non-null because equals is called on it. A code not listed keeps defaultType:
     * "1003" gives CloudFace, while "999" returns defaultType unchanged.
     */
    public static RecordInfo.RecordEventType mapCloudEventType(RecordInfo.RecordEventType defaultType, String type) {
        RecordInfo.RecordEventType result = defaultType;
        if (type.equals("1")) {
            result = RecordInfo.RecordEventType.CloudManual;
        } else if (type.equals("2")) {
            result = RecordInfo.RecordEventType.CloudVideoMsg;
        } else if (type.equals("1000")) {
            result = RecordInfo.RecordEventType.CloudAlarmMsg;
        } else if (type.equals("1001")) {
            result = RecordInfo.RecordEventType.CloudHeaderDetect;
        } else if (type.equals("1002")) {
            result = RecordInfo.RecordEventType.CloudVehicle;
        } else if (type.equals("1003")) {
            result = RecordInfo.RecordEventType.CloudFace;
        } else if (type.equals("1004")) {
            result = RecordInfo.RecordEventType.CloudAbnormalSound;
        } else if (type.equals("2000")) {
            result = RecordInfo.RecordEventType.CloudTimeRecord;
        } else if (type.equals("6001")) {
            result = RecordInfo.RecordEventType.CloudHeaderRecord;
        }
        return result;
    }

    /**
     * response must be non-null. Missing data or a recordId of 0 returns null, meaning no record
     * for this alarm. The cloud record path doubles as the file name.
     */
    public static RecordInfo buildAlarmRecord(GetRecordByAlarmId.Response response, String deviceId, String alarmType) {
        if (response.data == null) {
            return null;
        }
        if (response.data.recordId == 0) {
            return null;
        }
        RecordInfo record = new RecordInfo();
        record.setDeviceSnCode(deviceId);
        record.setCloudUrl(response.data.recordPath);
        record.setType(RecordInfo.RecordType.PublicCloud);
        record.setBackgroudThumbUrl(response.data.thumbUrl);
        record.setRegion(response.data.region);
        record.setId(String.valueOf(response.data.recordId));
        record.setEncryptMode(response.data.encryptMode);

        long beginTime, endTime;
        beginTime = DateUtils.parseTimeMillis(response.data.localBeginTime);
        endTime = DateUtils.parseTimeMillis(response.data.localEndTime);
        // end time earlier than begin time: push the end forward
        if (endTime < beginTime) {
            // For example, a begin of 5000 and an end of 2000 give an end of 8000.
            endTime += 6000L;
        }
        record.setStartTime(beginTime);
        record.setEndTime(endTime);

        RecordInfo.RecordEventType type = mapCloudEventType(RecordInfo.RecordEventType.CloudAlarmMsg, alarmType);
        record.setEventType(type);
        record.setSize(response.data.size);
        record.setFileName(response.data.recordPath);

        return record;
    }

    /**
     * Channel index is stored as a string, and platform comes from the query; unlike
     * buildAlarmRecord, no file name is set.
     */
    public static RecordInfo buildCloudRecord(QueryCloudRecords.ResponseData.RecordsElement rec, RecordQuery recordQuery) {
        RecordInfo record = new RecordInfo();
        record.setDeviceSnCode(recordQuery.getDeviceSnCode());
        record.setChannelIndex(recordQuery.getChannelIndex() + "");
        record.setCloudUrl(rec.recordPath);
        record.setType(RecordInfo.RecordType.PublicCloud);
        record.setBackgroudThumbUrl(rec.thumbUrl);
        record.setRegion(rec.region);
        record.setId(String.valueOf(rec.recordId));
        record.setEncryptMode(rec.encryptMode);

        long beginTime, endTime;
        beginTime = DateUtils.parseTimeMillis(rec.localBeginTime);
        endTime = DateUtils.parseTimeMillis(rec.localEndTime);
        // end time earlier than begin time: push the end forward
        if (endTime < beginTime) {
            endTime += 6000L;
        }
        record.setStartTime(beginTime);
        record.setEndTime(endTime);

        // An empty rec.type is replaced by CloudAlarmMsg's description before mapping. Strings
        // that match no code also fall back to CloudAlarmMsg.
        RecordInfo.RecordEventType type = mapCloudEventType(RecordInfo.RecordEventType.CloudAlarmMsg, TextUtils.isEmpty(rec.type) ? RecordInfo.RecordEventType.CloudAlarmMsg.getDescription() : rec.type);
        record.setEventType(type);
        record.setSize(rec.size);
        record.setDevPlatform(recordQuery.getDevPlatform());
        return record;
    }

    /**
     * Builds a device-local record; elem.type must be non-null for the event-type checks below.
     */
    public static RecordInfo buildLocalRecord(GetLocalRecords.ResponseData.RecordsElement elem, RecordQuery recordQuery) {
        RecordInfo record = new RecordInfo();

        record.setDeviceSnCode(recordQuery.getDeviceSnCode());
        record.setChannelIndex(recordQuery.getChannelIndex() + "");
        record.setStreamType(elem.streamType);
        record.setType(RecordInfo.RecordType.DeviceLocal);

        long beginTime, endTime;
        beginTime = DateUtils.parseTimeMillis(elem.beginTime);
        endTime = DateUtils.parseTimeMillis(elem.endTime);
        // end time earlier than begin time: push the end forward
        if (endTime < beginTime) {
            endTime += 6000L;
        }
        record.setStartTime(beginTime);
        record.setEndTime(endTime);
        record.setFileName(elem.fileName);
        record.setSize(elem.fileLength);

        // Types other than "normal", "videomotion" and "human" stay SaasDeviceAll.
        RecordInfo.RecordEventType eventType = RecordInfo.RecordEventType.SaasDeviceAll;

        if (elem.type.equals("normal")) {
            eventType = RecordInfo.RecordEventType.DeviceNormal;
        } else if (elem.type.equals("videomotion")) {
            eventType = RecordInfo.RecordEventType.DeviceDetect;
        } else if (elem.type.equals("human")) {
            eventType = RecordInfo.RecordEventType.DeviceHuman;
        }
        record.setEventType(eventType);
        record.setDevPlatform(recordQuery.getDevPlatform());
        // The id joins serial, channel, record key, event type and begin time in whole seconds
        // with underscores. A begin of 1700000123456 ms contributes 1700000123, so records that
        // differ only below one second share an id.
        record.setId(new StringBuilder().append(recordQuery.getDeviceSnCode()).append("_").append(recordQuery.getChannelIndex()).append("_").append(recordQuery.getRecordKey()).append("_").append(eventType).append("_").append(beginTime / 1000).toString());

        return record;
    }

    /**
     * Makes one DeviceDetail per channel, in response order, each tagged with the given serial;
     * responseData.channels must be non-null.
     */
    public static List<DeviceDetail> buildChannelList(String deviceSnCode, GetZoomFocus.ResponseData responseData) {
        List<DeviceDetail> channelInfoBeans = new ArrayList<>();
        for (int i = 0; i < responseData.channels.size(); i++) {
            DeviceDetail channelInfoBean = new DeviceDetail();
            channelInfoBean.setDeviceSnCode(deviceSnCode);
            channelInfoBean.setChannelId(responseData.channels.get(i).channelId);
            channelInfoBean.setZoomFocus(responseData.channels.get(i).zoomFocus);
            channelInfoBeans.add(channelInfoBean);
        }
        return channelInfoBeans;
    }
}
