package com.mm.android.playmodule.controller;

import com.lorreno.videoview.BaseVideoController;
import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.entity.RecordInfo;

/** Puts a record into the video view's window so that the playback screen can play it. */
public interface PlaybackController extends BaseVideoController {
    void playRecord(LCVideoView videoView, RecordInfo record);

    void playRecordAtTime(LCVideoView videoView, long timeInMs, String shareStatus, RecordInfo record);
}
