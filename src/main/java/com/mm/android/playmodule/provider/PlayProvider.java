/*
 * Implements the play service mostly by delegation. Every stop, clear, reset, prepare and
 * before/open call releases all video views through LCVideoView. The image calls build the
 * decryption Bundle or a thumbnail listener, and the download calls go to the download managers.
 * The only state kept here is the device token map, which saveDeviceToken fills and clearCache
 * empties. Device lookups go to the shared device cache.
 */
package com.mm.android.playmodule.provider;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.base.BaseService;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.playmodule.download.DownloadManager;
import com.mm.android.playmodule.download.DownloadTask;
import com.mm.android.playmodule.download.worker.ProcessDownloadManager;
import com.mm.android.playmodule.utils.ThumbnailLoadingListener;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.play.PlayService;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.global.core.env.AppContextProvider;

/**
 * The play module's service (route /playModule/provider/PlayProvider). One screen plays at a time:
 * before another screen plays, records or edits a preview, every video view is stopped.
 */
public class PlayProvider extends BaseService implements PlayService {
    private final Map<String, String> deviceTokens = new HashMap<>();

    @Override
    public void stopPlay() {
        // Every stop, reset and prepare method here makes this same single call, so they all have
        // the same effect.
        LCVideoView.releaseAll();
    }

    @Override
    public void stopAll() {
        LCVideoView.releaseAll();
    }

    @Override
    public void stopAllPlay() {
        LCVideoView.releaseAll();
    }

    @Override
    public void stopPlayback() {
        LCVideoView.releaseAll();
    }

    @Override
    public void releaseAll() {
        LCVideoView.releaseAll();
    }

    /** Logged out: the players stop and the device tokens are forgotten. */
    @Override
    public void clearCache() {
        LCVideoView.releaseAll();
        deviceTokens.clear();
    }

    @Override
    public void clearPlayState() {
        LCVideoView.releaseAll();
    }

    @Override
    public void resetPlayState() {
        LCVideoView.releaseAll();
    }

    @Override
    public void preparePlayback() {
        LCVideoView.releaseAll();
    }

    @Override
    public void prepareMessagePlay() {
        LCVideoView.releaseAll();
    }

    @Override
    public void prepareLocalFilePlay() {
        LCVideoView.releaseAll();
    }

    @Override
    public void preparePreviewSetting() {
        LCVideoView.releaseAll();
    }

    @Override
    public void prepareForPreviewSetting() {
        LCVideoView.releaseAll();
    }

    @Override
    public void beforeEnterRecordManager() {
        LCVideoView.releaseAll();
    }

    @Override
    public void beforeLocalFilePlay() {
        LCVideoView.releaseAll();
    }

    @Override
    public void onOpenRecordManager() {
        LCVideoView.releaseAll();
    }

    /** The extra SecureImageDownloader reads: the device serial, and the cloud password that decrypts its pictures. */
    @Override
    public Bundle getDecryptExtra(String password, String deviceId) {
        Bundle bundle = new Bundle();
        // The key names must match what the reading side looks up.
        bundle.putString("devSN", deviceId);
        bundle.putString("cloudPwd", password);
        return bundle;
    }

    @Override
    public Bundle getMessageImageHandler(String password, String deviceId) {
        // Message images get the same Bundle as getDecryptExtra.
        return getDecryptExtra(password, deviceId);
    }

    /** Covers are encrypted with the device serial by default. */
    @Override
    public ImageLoadingListener getCoverImageHandler(String deviceId) {
        return new ThumbnailLoadingListener(deviceId, deviceId);
    }

    @Override
    public ImageLoadingListener getCoverLoadingListener(String deviceId) {
        return getCoverImageHandler(deviceId);
    }

    @Override
    public DHDevice getDevice(String deviceSnCode) {
        // The serial code is looked up in the device cache manager from ProviderLocator.
        return ProviderLocator.getDeviceCacheManager().getDevice(deviceSnCode);
    }

    @Override
    public void saveDeviceToken(String deviceSnCode, String token) {
        // A second token for the same serial replaces the earlier one.
        deviceTokens.put(deviceSnCode, token);
    }

    @Override
    public void addDownloadTasks(ArrayList<RecordInfo> records) {
        // Hands the records to the app-wide process download manager, which is obtained with the
        // application context.
        ProcessDownloadManager.getInstance(AppContextProvider.getAppContext()).buildTasksFromRecords(records);
    }

    @Override
    public String getDownloadingTasks(ArrayList<RecordInfo> records) {
        List<DownloadTask> tasks = ProcessDownloadManager.getInstance(AppContextProvider.getAppContext()).findTasksByRecords(records);
        // Returns an empty string rather than a JSON array when no task matches, so callers can
        // test for no tasks with isEmpty.
        return tasks.isEmpty() ? "" : new Gson().toJson(tasks);
    }

    /** The saved state of the record's download task; -1 without a task. */
    @Override
    public int getDownloadState(String recordId) {
        // A null or empty record id skips the lookup and yields -1. This method reads
        // DownloadManager, while the other download calls here use ProcessDownloadManager.
        DownloadTask task = TextUtils.isEmpty(recordId) ? null : DownloadManager.getInstance().findById(recordId);
        return task == null ? -1 : task.getState();
    }

    @Override
    public boolean hasRunningTask() {
        // Returns whatever the process download manager reports about having tasks.
        return ProcessDownloadManager.getInstance(AppContextProvider.getAppContext()).hasTasks();
    }
}
