/*
 * Holds one timeline record together with a selection flag that can be read and changed, and a
 * flagged mark that markFlagged can switch on but nothing here clears.
 */
package com.velvara.timeline.entity;

import com.mm.android.mobilecommon.entity.RecordInfo;

public class PlaybackState {
    private RecordInfo record;
    private boolean flagged = false;
    private long anchorId = -1;
    private boolean selected = false;

    public RecordInfo getRecord() {
        return record;
    }

    public boolean isSelected() {
        return selected;
    }

    public void markFlagged() {
        flagged = true;
    }

    public void setRecord(RecordInfo record) {
        this.record = record;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
