/*
 * Keeps download tasks in the database by converting each DownloadTask to a DownloadRecord for
 * writes and each row back to a task on reads. Every operation opens a new DownloadDao on the
 * application context. Passwords are encrypted and decrypted with a key hashed from the device SN,
 * and record types are stored by enum name with a fallback when a row holds another string.
 * Listeners hear only about batches written through onTasksUpdated, and only when that write
 * succeeds.
 */
package com.mm.android.playmodule.download;

import android.content.Context;
import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.global.core.env.AppContextProvider;

public class DownloadStoreImpl implements DownloadStore {
    /**
     * Synchronized list so the copy taken in onTasksUpdated is consistent; add and remove also
     * lock on this object so the contains check and the change happen together.
     */
    private volatile List<DownloadListener<DownloadTask>> listeners = Collections.synchronizedList(new LinkedList<DownloadListener<DownloadTask>>());

    /**
     * Builds a task from a stored row; handle becomes the task's login-success handle, 0 when
     * called from loadAll.
     */
    private DownloadTask toTask(DownloadRecord record,long handle){
        // the stored password is decoded with a key derived from the device SN
        String dSn = HashUtils.hash(record.getDeviceSn());
        String password = ProviderLocator.getAppProvider().decryptPassword(dSn,record.getPasswod());
        RecordInfo.RecordType type;
        try {
            // valueOf throws for a name that is not a constant and for null, so both land in the
            // catch; a null type matches no description and becomes PublicCloud.
            type= RecordInfo.RecordType.valueOf(record.getRecordType());
        }catch (Exception e){
            // not a record type name: map device event descriptions to a local record, anything else to cloud
            if(RecordInfo.RecordEventType.DeviceAll.getDescription().equalsIgnoreCase(record.getRecordType())
                    || RecordInfo.RecordEventType.DeviceDetect.getDescription().equalsIgnoreCase(record.getRecordType())
                    || RecordInfo.RecordEventType.DeviceEvent.getDescription().equalsIgnoreCase(record.getRecordType())
                    || RecordInfo.RecordEventType.DeviceHeaderDetect.getDescription().equalsIgnoreCase(record.getRecordType())
                    || RecordInfo.RecordEventType.DeviceHuman.getDescription().equalsIgnoreCase(record.getRecordType())
                    || RecordInfo.RecordEventType.DeviceManual.getDescription().equalsIgnoreCase(record.getRecordType())
                    || RecordInfo.RecordEventType.DeviceNormal.getDescription().equalsIgnoreCase(record.getRecordType())
                    || RecordInfo.RecordEventType.SaasDeviceAll.getDescription().equalsIgnoreCase(record.getRecordType())){
                type = RecordInfo.RecordType.DeviceLocal;
            }else {
                type = RecordInfo.RecordType.PublicCloud;
            }
        }
        // Float sizes and duration are truncated to long here, so a stored finish size of 12.7
        // becomes 12.
        DownloadTask task = new DownloadTask(record.getFileName(),record.getDeviceSn(),record.getChannelIndex(),record.getFilePath(),record.getId(),
                record.getRegion(), record.getRecordPath(), (long)record.getTotalSize(), (long)record.getFinishSize(), record.getPercent(),
                record.getDownLoadTime(), record.getState(), (long)record.getTotalTime(),record.getThumburl(),record.getThumbPath(),password, record.getErrorCode(), type,
                record.getDownloadIndex());
        // Every "/video/" segment becomes "/videoDownloadTmp/": "/data/video/a.mp4" gives
        // "/data/videoDownloadTmp/a.mp4", and a path without that segment is reused unchanged.
        task.setmTmpFilePath(task.getmFilePath().replace("/video/","/videoDownloadTmp/"));
        task.setRemoteFileName(record.getRemoteFileName());
        task.setIpRecord(record.isIpDeviceRecord());
        task.setLoginSuccessHandle(handle);
        task.setStartTime(record.getStartTime());
        task.setEndTime(record.getEndTime());
        // A null or empty decrypted password falls back to the device SN.
        if (TextUtils.isEmpty(task.getPassword())) {
            task.setPassword(task.getmDeviceSN());
        }
        return task;
    }

    /**
     * Inverse of toTask for writing; the type is stored by name() so valueOf can read it back, and
     * the password is encrypted with the same hashed SN key that toTask decrypts with.
     */
    private DownloadRecord toRecord(DownloadTask task){
        DownloadRecord record = new DownloadRecord();
        record.setId(task.getStringRecordId());
        record.setDeviceSn(task.getmDeviceSN());
        record.setChannelIndex(task.getChannelIndex());
        record.setDownLoadTime(task.getmDownloadTime());
        record.setFilePath(task.getmFilePath());
        record.setFinishSize(task.getFinishSize());
        record.setPercent(task.getPercent());
        record.setTotalSize(task.getTotalSize());
        record.setState(task.getState());
        record.setRecordType(task.getRecordType().name());
        record.setThumburl(task.getThumbUrl());
        record.setThumbPath(task.getThumbPath());
        record.setFileName(task.getmFileName());
        record.setRemoteFileName(task.getRemoteFileName());
        record.setTotalTime(task.getmRecordTime());
        record.setRegion(task.getRegion());
        record.setRecordPath(task.getRecordPath());
        String dSn = HashUtils.hash(task.getmDeviceSN());
        record.setPasswod(ProviderLocator.getAppProvider().encryptPassword(dSn,task.getPassword()));
        record.setErrorCode(task.getErrorCode());
        record.setDownloadIndex(task.getDownloadIndex());
        record.setIpDeviceRecord(task.isIpRecord());
        record.setStartTime(task.getStartTime());
        record.setEndTime(task.getEndTime());
        return record;
    }

    @Override
    public void onTasksUpdated(List<DownloadTask> entities) {
        List<DownloadRecord> list = new ArrayList<>();
        for (DownloadTask task : entities){
            DownloadRecord record = toRecord(task);
            list.add(record);
        }
        Context context = app.global.core.env.AppContextProvider.getContext();
        DownloadDao dao = new DownloadDao(context);
        boolean result = dao.createOrUpdateAll(list);
        if (result){
            // Iterates over a copy so a listener that adds or removes itself during the callback
            // does not disturb the loop.
            for (DownloadListener<DownloadTask> listenerName: new ArrayList<>(listeners)){
                listenerName.onTasksUpdated(entities);
            }
        }
    }

    @Override
    public void clearAll() {
        Context context = app.global.core.env.AppContextProvider.getContext();
        DownloadDao dao = new DownloadDao(context);
        dao.deleteAll();
    }

    @Override
    public List<DownloadTask> loadAll() {
        Context context = app.global.core.env.AppContextProvider.getContext();
        DownloadDao dao = new DownloadDao(context);
        List<DownloadRecord> list = dao.queryAll();
        List<DownloadTask> result = new ArrayList<>();
        for (DownloadRecord record : list){
            DownloadTask task = toTask(record,0);
            result.add(task);
        }
        return result;
    }

    @Override
    public void delete(DownloadTask task) {
        Context context = AppContextProvider.getContext();
        DownloadDao dao = new DownloadDao(context);
        dao.deleteById(task.getStringRecordId());
    }

    @Override
    public void addListener(DownloadListener<DownloadTask> listener) {
        // Locking makes the contains check and the add one step, so each listener is held once.
        synchronized (this){
            if (!listeners.contains(listener)){
                listeners.add(listener);
            }
        }
    }

    @Override
    public void updateAll(List<DownloadTask> tasks) {
        List<DownloadRecord> list = new ArrayList<>();
        for (DownloadTask task : tasks){
            DownloadRecord record = toRecord(task);
            list.add(record);
        }
        Context context = app.global.core.env.AppContextProvider.getContext();
        DownloadDao dao = new DownloadDao(context);
        dao.updateAll(list);
    }

    @Override
    public DownloadTask findByIdWithHandle(String id,long handle) {
        Context context = app.global.core.env.AppContextProvider.getContext();
        DownloadDao dao = new DownloadDao(context);
        // Only the first matching row is used; with "_id" as the primary key there is at most one,
        // and null is returned when there is none.
        List<DownloadRecord> list = dao.queryWhere("_id",id);
        DownloadTask task = null;
        if (list != null && list.size() > 0){
            task = toTask(list.get(0),handle);
        }
        return task;
    }

    @Override
    public void removeListener(DownloadListener<DownloadTask> listener) {
        synchronized (this){
            if (listeners != null){
                if (listeners.contains(listener)){
                    listeners.remove(listener);
                }
            }
        }
    }

    @Override
    public void save(DownloadTask task) {
        DownloadRecord record = toRecord(task);
        Context context = AppContextProvider.getContext();
        DownloadDao dao = new DownloadDao(context);
        dao.save(record);
    }
}
