package com.mm.android.blelockmodule.impl;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of a lock read (from the cloud or the lock) at a refresh, handed out a page at a time
 * (page 1 first), as the record presenters show them.
 */
public class LockRecordPages<T> {
    static final int PAGE_SIZE = 20;

    private final Class<T> type;
    private final List<T> records = new ArrayList<>();
    public int pageIndex = 1;
    private int shown;

    public LockRecordPages(Class<T> type) {
        this.type = type;
    }

    /** Keeps the records of type a reply carries; false when the read failed. */
    public boolean read(Message msg) {
        records.clear();
        shown = 0;
        if (msg.what != 1 || !(msg.obj instanceof List)) {
            return false;
        }
        for (Object item : (List<?>) msg.obj) {
            if (type.isInstance(item)) {
                records.add(type.cast(item));
            }
        }
        return true;
    }

    /** Every record up to the current page. */
    public List<T> upToPage() {
        shown = Math.min(records.size(), pageIndex * PAGE_SIZE);
        return new ArrayList<>(records.subList(0, shown));
    }

    /** The records of the current page. */
    public List<T> page() {
        int from = Math.min(records.size(), (pageIndex - 1) * PAGE_SIZE);
        shown = Math.min(records.size(), pageIndex * PAGE_SIZE);
        return new ArrayList<>(records.subList(from, shown));
    }

    public boolean hasMore() {
        return shown < records.size();
    }
}
