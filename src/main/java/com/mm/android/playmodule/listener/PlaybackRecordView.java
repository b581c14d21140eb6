package com.mm.android.playmodule.listener;

import com.mm.android.mobilecommon.entity.RecordInfo;

/** The record playback screen as the record presenter and the playback controller see it. */
public interface PlaybackRecordView {
    /** The record was chosen on the seek bar (or the day's search picked it); play it from timeInMs, 0 = its start. */
    void playRecordInfo(RecordInfo info, long timeInMs);

    /** The day's records are listed. */
    void searchRecordForOneDayEnd();

    void markFirstPlay();

    /** The record's source is in the window and can play. */
    void onAddCameraSuccess(int windowId);
}
