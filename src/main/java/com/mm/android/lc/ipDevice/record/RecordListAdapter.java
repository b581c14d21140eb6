/*
 * Adapts the alarm-record adapter to the calls the LAN record screen makes. Each method forwards
 * to exactly one parent method and keeps no state of its own, so the record list, the selection
 * and the download state all live in AlarmRecordAdapter. Callers can use either these names or the
 * parent's, and both reach the same data.
 */
package com.mm.android.lc.ipDevice.record;

import android.content.Context;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.alarmrecord.adapter.AlarmRecordAdapter;

import java.util.List;

/**
 * The day's records of a LAN device in the record grid (the device's own records, all
 * downloadable), under the names the LAN record screen calls.
 */
public class RecordListAdapter extends AlarmRecordAdapter {

    /**
     * The device serial code goes straight to the parent, which is built with the same context.
     */
    public RecordListAdapter(Context context, String deviceSnCode) {
        super(context, deviceSnCode);
    }

    public void setEditModeListener(EditModeListener listener) {
        setCallback(listener);
    }

    public boolean isEditMode() {
        return isSelectMode();
    }

    public void setEditMode(boolean editMode) {
        setLoading(editMode);
    }

    public void toggleSelected(int position) {
        toggleSelect(position);
    }

    public void selectAll(boolean selected) {
        setAllSelected(selected);
    }

    public java.util.ArrayList<RecordInfo> getRecords() {
        return getRecordList();
    }

    public int getRecordCount() {
        return getCount();
    }

    /**
     * clearData and clearRecords make the same call, so either one empties the parent's list.
     */
    public void clearData() {
        clearAll();
    }

    public void clearRecords() {
        clearAll();
    }

    public void notifyEmpty() {
        showEmptyState();
    }

    /**
     * hasSelected and hasDownloadable both ask hasSelectedLocalRecords, and getSelectedRecords and
     * getDownloadableRecords both return getSelectedLocalRecords, so each pair always gives the
     * same answer.
     */
    public boolean hasSelected() {
        return hasSelectedLocalRecords();
    }

    public List<RecordInfo> getSelectedRecords() {
        return getSelectedLocalRecords();
    }

    public boolean hasDownloadable() {
        return hasSelectedLocalRecords();
    }

    public List<RecordInfo> getDownloadableRecords() {
        return getSelectedLocalRecords();
    }

    public void updateDownloadState(String recordId) {
        refreshDownloadState(recordId);
    }
}
