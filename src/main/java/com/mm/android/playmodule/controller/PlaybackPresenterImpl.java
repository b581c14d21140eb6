package com.mm.android.playmodule.controller;

import android.text.TextUtils;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.DevRecordCamera;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.listener.PlaybackRecordView;

/**
 * Cloud record playback: the record becomes a CloudRecordCamera (its URL, time range and the
 * offset to start at) in the selected window, and the view is told the source is there.
 */
public class PlaybackPresenterImpl implements PlaybackController {
    private PlaybackRecordView view;
    private final String tag;

    public PlaybackPresenterImpl(PlaybackRecordView view, String tag) {
        this.view = view;
        this.tag = tag;
    }

    @Override
    public void playRecord(LCVideoView videoView, RecordInfo record) {
        playRecordAtTime(videoView, 0, null, record);
    }

    /** timeInMs 0 plays from the record's start; a time inside the record plays from there. */
    @Override
    public void playRecordAtTime(LCVideoView videoView, long timeInMs, String shareStatus, RecordInfo record) {
        if (videoView == null || record == null || view == null) {
            return;
        }
        int channelId = TextUtils.isEmpty(record.getChannelIndex()) ? 0 : Integer.parseInt(record.getChannelIndex());
        CloudRecordCamera camera = new CloudRecordCamera(record.getDeviceSnCode(), channelId);
        camera.setRecordId(record.getStringId());
        camera.setUrl(record.getCloudUrl());
        camera.setRecordTime(record.getStartTime(), record.getEndTime());
        if (timeInMs > record.getStartTime() && timeInMs < record.getEndTime()) {
            camera.setStartTime((int) ((timeInMs - record.getStartTime()) / 1000));
        }
        LogUtils.debug(tag, "play record " + record.getStringId() + " from " + camera.getStartTime() + " s");
        int windowId = videoView.getSelectedWinID();
        videoView.addCamera(windowId, camera);
        view.onAddCameraSuccess(windowId);
    }

    /**
     * Puts the record's source into the selected window without playing it: a device record plays
     * by its time range, a cloud record by its URL.
     */
    public void bindRecord(LCVideoView videoView, RecordInfo record) {
        if (videoView == null || record == null) {
            return;
        }
        if (record.getType() == RecordInfo.RecordType.DeviceLocal) {
            DevRecordCamera camera = new DevRecordCamera();
            camera.setRecordStartTime(record.getStartTime());
            camera.setRecordEndTime(record.getEndTime());
            camera.setStartTime(record.getStartTime());
            camera.setFileName(record.getFileName());
            videoView.addCamera(videoView.getSelectedWinID(), camera);
        } else {
            playRecordAtTime(videoView, 0, null, record);
        }
    }

    @Override
    public void release() {
        view = null;
    }
}
