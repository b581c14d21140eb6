package com.mm.android.playmodule.alarmrecord.adapter;

import com.mm.android.mobilecommon.entity.RecordInfo;

/**
 * One grid cell of the record list: the record, where it is kept, and whether it is selected.
 */
public class AdapterRecordDataInfo {
    public enum AdapterRecordDataType {
        PublicCloudRecord, LocalRecord
    }

    private final RecordInfo record;
    private final AdapterRecordDataType type;
    private boolean selected;

    public AdapterRecordDataInfo(RecordInfo record, AdapterRecordDataType type) {
        this.record = record;
        this.type = type;
    }

    public RecordInfo getRecord() {
        return record;
    }

    public AdapterRecordDataType getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
