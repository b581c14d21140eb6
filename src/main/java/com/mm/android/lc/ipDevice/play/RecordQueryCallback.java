/*
 * Receives the pages of one day's record query for MediaIPDeviceRecordSeekBarFragment. Each page
 * is appended to the fragment's records and drawn. A full page asks for the next page right after
 * the last record. A short page, an empty result or an error caches the day, marks the list final
 * and lets applyRecordList choose what to play.
 */
package com.mm.android.lc.ipDevice.play;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.entity.device.DHChannel;

import java.util.List;

class RecordQueryCallback extends MediaIPDeviceRecordSeekBarFragment.RecordFetchCallback {
    final MediaIPDeviceRecordSeekBarFragment fragment;
    final DHChannel channel;
    final long seekTime;
    final String deviceId;
    final String channelId;
    final long endTime;
    final long startTime;

    RecordQueryCallback(MediaIPDeviceRecordSeekBarFragment fragment, DHChannel channel, long seekTime, String deviceId, String channelId, long endTime, long startTime) {
        fragment.super();
        this.fragment = fragment;
        this.channel = channel;
        this.seekTime = seekTime;
        this.deviceId = deviceId;
        this.channelId = channelId;
        this.endTime = endTime;
        this.startTime = startTime;
    }

    @Override
    void onLoadError(int errorCode) {
        // The accumulated list is cached and marked final before it is applied, so applyRecordList
        // can start playback or show "no record".
        this.fragment.cacheRecords(this.channel.getUuid(), this.fragment.formatDate(this.fragment.calendar), this.fragment.records);
        this.fragment.recordsFromCache = true;
        this.fragment.onRecordQueryEnd();
        this.fragment.applyRecordList(this.fragment.records, this.seekTime, false);
    }

    @Override
    void onPartialRecords(List<RecordInfo> records) {
        // Pages are kept only while the seek bar's range still brackets this query's day start, so
        // pages from a day that was left are dropped.
        if (this.fragment.dateSeekBar != null && this.fragment.dateSeekBar.getStartTime() <= this.startTime && this.fragment.dateSeekBar.getEndTime() >= this.startTime) {
            this.fragment.records.addAll(records);
            this.fragment.recordsFromCache = false;
            this.fragment.applyRecordList(this.fragment.records, this.seekTime, false);
        }

    }

    @Override
    void onRecordsLoaded(List<RecordInfo> list) {
        RecordQuery query = new RecordQuery();
        query.setDeviceSnCode(this.deviceId);
        query.setChannelIndex(Integer.valueOf(Integer.parseInt(this.channelId)));
        // The next page starts 1000 ms after the last record's end. It reuses the fragment's
        // queryTask, normally this callback, so cancelling that task stops the chain.
        query.setStartTime(list.get(list.size() - 1).getEndTime() + 1000L);
        query.setEndTime(this.endTime);
        query.setMaxCount(30);
        query.setPageSize(30);
        query.setAction("action_description_ip_record_data");
        query.setStreamType(this.fragment.streamType.equals("main") ? 1 : 2);
        query.setLoginHandle(this.fragment.loginHandle);
        query.username = this.fragment.username;
        query.password = this.fragment.password;
        query.setEventType(RecordInfo.RecordEventType.All);
        this.fragment.recordRequester.queryIpRecords(query, this.fragment.queryTask);
    }

    @Override
    int getExpectedCount() {
        return 30;
    }
}
