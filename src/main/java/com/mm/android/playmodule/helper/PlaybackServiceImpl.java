/*
 * Answers the record-file service by delegating to the download managers, playback file helpers
 * and thumbnail decoders; it keeps no state of its own. Download work goes through the
 * ProcessDownloadManager singleton, obtained with the application context, while state lookups use
 * DownloadManager by id. The path methods stamp new paths with the current time. The decoder
 * factories wrap a file name in a ThumbnailLoadingListener.
 */
package com.mm.android.playmodule.helper;

import com.google.gson.Gson;
import com.mm.android.mobilecommon.base.BaseService;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.utils.PiPControler;
import com.mm.android.playmodule.download.DownloadManager;
import com.mm.android.playmodule.download.DownloadTask;
import com.mm.android.playmodule.download.worker.ProcessDownloadManager;
import com.mm.android.playmodule.utils.FileUtils;
import com.mm.android.playmodule.utils.PasswordUtils;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.playmodule.utils.ThumbnailLoadingListener;
import com.mm.android.unifiedapimodule.record.RecordFileService;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;
import common.global.core.env.AppContextProvider;

import java.util.ArrayList;
import java.util.List;

public class PlaybackServiceImpl extends BaseService implements RecordFileService {
    @Override
    public void clearRecordFiles() {
        // Only posts a close-preview event; no files are touched here.
        PiPControler.postClosePreviewEvent();
    }

    @Override
    public int getRecordCount(String snCode) {
        // The result is the state of the download task whose id equals snCode, not a count; -1
        // means no such task exists.
        DownloadTask downloadTask = DownloadManager.getInstance().findById(snCode);
        if (null != downloadTask) {
            return downloadTask.getState();
        }
        return -1;
    }

    @Override
    public FileImageDecoder getImageDecoder(String fileName) {
        return new ThumbnailLoadingListener(fileName);
    }

    @Override
    public void renameRecordFile(String src, String dest) {
        // Clears the source file first and then resets its stored state to 0.
        PlayUtils.clearFile(src);
        PlayUtils.updateFileState(src, 0);
    }

    @Override
    public FileImageDecoder createImageDecoder(String filePath, String key) {
        // The path goes through PasswordUtils.convert and is paired with the key, whereas
        // getImageDecoder passes the name unchanged.
        return new ThumbnailLoadingListener(PasswordUtils.convert(filePath), key);
    }

    @Override
    public boolean isStorageReady() {
        // Reports whether the process download manager currently has any tasks.
        return ProcessDownloadManager.getInstance(AppContextProvider.getAppContext()).hasTasks();
    }

    @Override
    public void releaseRecords() {
        ProcessDownloadManager.getInstance(AppContextProvider.getAppContext()).releaseAll();
    }

    @Override
    public String buildRecordName(List<RecordInfo> list) {
        // The records are copied into a new ArrayList before tasks are built, and the built tasks
        // are serialized by Gson into a JSON array string.
        List<DownloadTask> downloadTasks = ProcessDownloadManager.getInstance(AppContextProvider.getAppContext()).buildTasksFromRecords(new ArrayList<>(list));
        return new Gson().toJson(downloadTasks);
    }

    @Override
    public void saveRecordList(ArrayList<RecordInfo> recordInfos) {
        ProcessDownloadManager processDownloadManager = ProcessDownloadManager.getInstance(AppContextProvider.getAppContext());
        // Called for its effect on the manager; the returned task list is dropped.
        processDownloadManager.buildTasksFromRecords(recordInfos);
    }

    @Override
    public String[] getRecordPaths(String deviceId) {
        // The current time in milliseconds is passed, so each call produces paths for that moment.
        return FileUtils.getClipParams(deviceId, System.currentTimeMillis());
    }

    @Override
    public String getSnapshotPath(String deviceId) {
        return FileUtils.getSnapshotPath(deviceId, System.currentTimeMillis());
    }

    /**
     * A null path yields "" instead of reaching the helper.
     */
    @Override
    public String renameRecordFile(String path, int duration) {
        // Only the new name: the caller renames the clip and its thumbnail.
        return path == null ? "" : FileUtils.buildNameWithDuration(path, duration);
    }
}
