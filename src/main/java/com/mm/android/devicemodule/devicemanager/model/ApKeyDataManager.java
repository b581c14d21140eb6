/*
 * Sends paged cloud requests for the unlock records and the snap keys of one accessory of a
 * device, and turns each response element into an app entity (ApUnlockRecordInfo or
 * ApSnapKeyInfo). The single instance keeps a running count of each kind for each device and
 * accessory. The plain getters ask from offset 0 and the Paged getters ask from that count; both
 * then store the offset plus the number of items returned. Records and snap keys are counted in
 * separate maps, so paging one never moves the other.
 */
package com.mm.android.devicemodule.devicemanager.model;

import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.saasmodule.SaasClient;
import com.telberen.client.api.cloud.message.GetApOpenDoorRecord;
import com.telberen.client.api.transfer.alarmdevice.TransferGetApSnapKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The unlock records and snap keys of accessory locks, read from the cloud a page at a time. The
 * first read of an accessory starts from its newest entry; each paged read goes on after what was
 * read of it so far.
 */
public class ApKeyDataManager {
    /**
     * Each request asks for this many items, but the stored count grows by what actually comes
     * back, so a short page advances it by less.
     */
    private static final int PAGE = 20;
    private static final int TIMEOUT = 15000;
    /**
     * Created eagerly, so every caller of getInstance shares the same two count maps.
     */
    private static final ApKeyDataManager INSTANCE = new ApKeyDataManager();

    /** How many records and snap keys were read of each "deviceId/apId". */
    private final Map<String, Integer> recordsRead = new HashMap<>();
    private final Map<String, Integer> snapKeysRead = new HashMap<>();

    public static ApKeyDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Always asks from offset 0, and readRecords then overwrites the stored count with the size of
     * this page: if 20 items come back, the next paged read starts at 20.
     */
    public List<ApUnlockRecordInfo> getApUnlockRecords(String deviceId, String apId) throws BusinessException {
        return readRecords(deviceId, apId, 0);
    }

    /**
     * Picks up at the stored count, or 0 if this accessory was never read. After a first page of
     * 20 it asks for offset 20, and if 7 come back the count becomes 27 for the next call.
     */
    public List<ApUnlockRecordInfo> getApUnlockRecordsPaged(String deviceId, String apId) throws BusinessException {
        return readRecords(deviceId, apId, read(recordsRead, deviceId, apId));
    }

    /**
     * Same scheme as the records, but counted in snapKeysRead.
     */
    public List<ApSnapKeyInfo> getApSnapKeys(String deviceId, String apId) throws BusinessException {
        return readSnapKeys(deviceId, apId, 0);
    }

    public List<ApSnapKeyInfo> getApSnapKeysPaged(String deviceId, String apId) throws BusinessException {
        return readSnapKeys(deviceId, apId, read(snapKeysRead, deviceId, apId));
    }

    /**
     * Both maps use the key deviceId + "/" + apId. Reads and writes are synchronized on the
     * instance, so the HashMaps are not touched by two threads at once through these two methods.
     */
    private synchronized int read(Map<String, Integer> counts, String deviceId, String apId) {
        Integer count = counts.get(deviceId + "/" + apId);
        return count == null ? 0 : count;
    }

    private synchronized void setRead(Map<String, Integer> counts, String deviceId, String apId, int count) {
        counts.put(deviceId + "/" + apId, count);
    }

    private List<ApUnlockRecordInfo> readRecords(String deviceId, String apId, int offset) throws BusinessException {
        GetApOpenDoorRecord request = new GetApOpenDoorRecord();
        request.data.deviceId = deviceId;
        request.data.apId = apId;
        request.data.offset = offset;
        request.data.count = PAGE;
        // Only the record request carries the phone's time zone offset; the snap key request sets
        // no such field.
        request.data.timezoneOffset = DateUtils.getTimeZoneOffset();
        GetApOpenDoorRecord.Response response = SaasClient.getInstance().sendRequest(request, TIMEOUT);
        // Throwing here leaves the stored count untouched, so the next paged read asks for the
        // same offset again.
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        List<ApUnlockRecordInfo> records = new ArrayList<>();
        for (GetApOpenDoorRecord.ResponseData.RecordsElement element : response.data.records) {
            ApUnlockRecordInfo record = new ApUnlockRecordInfo();
            record.setRecordId(element.recordId);
            record.setName(element.name);
            record.setType(element.type);
            record.setLocalTime(element.localTime);
            records.add(record);
        }
        // The new offset is the requested offset plus the items received, so an empty page stores
        // the same offset and further paged reads keep asking from there.
        setRead(recordsRead, deviceId, apId, offset + records.size());
        return records;
    }

    private List<ApSnapKeyInfo> readSnapKeys(String deviceId, String apId, int offset) throws BusinessException {
        TransferGetApSnapKeys request = new TransferGetApSnapKeys();
        request.data.deviceId = deviceId;
        // The accessory id goes into the request's accessoryId field, not apId.
        request.data.accessoryId = apId;
        request.data.offset = offset;
        request.data.count = PAGE;
        TransferGetApSnapKeys.Response response = SaasClient.getInstance().sendRequest(request, TIMEOUT);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        List<ApSnapKeyInfo> snapKeys = new ArrayList<>();
        for (TransferGetApSnapKeys.ResponseData.SnapKeysElement element : response.data.snapKeys) {
            ApSnapKeyInfo snapKey = new ApSnapKeyInfo();
            snapKey.setSnapKeyId(element.snapKeyId);
            snapKey.setSnapKey(element.snapKey);
            snapKey.setCreateTime(element.createTime);
            snapKeys.add(snapKey);
        }
        setRead(snapKeysRead, deviceId, apId, offset + snapKeys.size());
        return snapKeys;
    }
}
