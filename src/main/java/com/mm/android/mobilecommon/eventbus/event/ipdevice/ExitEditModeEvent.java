package com.mm.android.mobilecommon.eventbus.event.ipdevice;

import android.os.Bundle;

/** Posted from other modules; a message ExitEditModeEvent, so subscribers checking that type receive it. */
public class ExitEditModeEvent extends com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent {
    private Object data;

    /** A code with the object it is about (the LAN device a page hands back). */
    public ExitEditModeEvent(String code, java.io.Serializable data) {
        super(code);
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public ExitEditModeEvent(String code) {
        super(code);
    }

    public ExitEditModeEvent(String code, Bundle bundle) {
        super(code, bundle);
    }

    public ExitEditModeEvent(String code, String extra) {
        super(code, extra);
    }

    public ExitEditModeEvent(String code, long id) {
        super(code, id);
    }

    public ExitEditModeEvent(String code, int selectedCount, int totalCount) {
        super(code, selectedCount, totalCount);
    }
}
