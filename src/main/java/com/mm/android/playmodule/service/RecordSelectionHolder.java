/*
 * A process-wide singleton that stores a copy of the given list and hands out copies.
 */
package com.mm.android.playmodule.service;

import com.mm.android.mobilecommon.entity.RecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the record list a list screen hands to playback, which pages through it.
 */
public class RecordSelectionHolder {
    private static final RecordSelectionHolder INSTANCE = new RecordSelectionHolder();
    private final List<RecordInfo> records = new ArrayList<>();

    public static RecordSelectionHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Both methods lock the holder, so a read never sees a half-replaced list. A null list clears
     * the holder.
     */
    public synchronized void setRecords(List<RecordInfo> list) {
        records.clear();
        if (list != null) {
            records.addAll(list);
        }
    }

    public synchronized List<RecordInfo> getRecordList() {
        return new ArrayList<>(records);
    }
}
