package com.mm.android.blelockmodule.impl;

import android.os.Message;

import com.mm.android.blelockmodule.entity.bleEntity.AlarmDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of a lock read from the cloud at a refresh, handed out a page at a time (page 1
 * first), as the record presenters show them.
 */
class LockRecordPages {
    static final int PAGE_SIZE = 20;

    private final List<AlarmDetailInfo> records = new ArrayList<>();
    int pageIndex = 1;
    private int shown;

    /** Keeps the list a cloud reply carries; false when the read failed. */
    boolean read(Message msg) {
        records.clear();
        shown = 0;
        if (msg.what != 1 || !(msg.obj instanceof List)) {
            return false;
        }
        for (Object item : (List<?>) msg.obj) {
            if (item instanceof AlarmDetailInfo) {
                records.add((AlarmDetailInfo) item);
            }
        }
        return true;
    }

    /** Every record up to the current page. */
    List<AlarmDetailInfo> upToPage() {
        shown = Math.min(records.size(), pageIndex * PAGE_SIZE);
        return new ArrayList<>(records.subList(0, shown));
    }

    /** The records of the current page. */
    List<AlarmDetailInfo> page() {
        int from = Math.min(records.size(), (pageIndex - 1) * PAGE_SIZE);
        shown = Math.min(records.size(), pageIndex * PAGE_SIZE);
        return new ArrayList<>(records.subList(from, shown));
    }

    boolean hasMore() {
        return shown < records.size();
    }
}
