package com.mm.android.mobilecommon.eventbus.event.message;

import android.os.Bundle;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

/** A message-page event: a code plus, by constructor, a bundle, a text, an id or the selection counts. */
public class ExitEditModeEvent extends BaseEvent2 {
    private Bundle bundle;
    private String extra;
    private long id;
    private int selectedCount;
    private int totalCount;

    public ExitEditModeEvent(String code) {
        super(code);
    }

    public ExitEditModeEvent(String code, Bundle bundle) {
        super(code);
        this.bundle = bundle;
    }

    public ExitEditModeEvent(String code, String extra) {
        super(code);
        this.extra = extra;
    }

    public ExitEditModeEvent(String code, long id) {
        super(code);
        this.id = id;
    }

    public ExitEditModeEvent(String code, int selectedCount, int totalCount) {
        super(code);
        this.selectedCount = selectedCount;
        this.totalCount = totalCount;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getExtra() {
        return extra;
    }

    /** The bundle given with the code. */
    public Bundle getExtras() {
        return bundle;
    }

    /** The text given with the code (a pushed message's payload). */
    public Object getPayload() {
        return extra;
    }

    /** The text given with the code. */
    public Object getData() {
        return extra;
    }

    public long getId() {
        return id;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
