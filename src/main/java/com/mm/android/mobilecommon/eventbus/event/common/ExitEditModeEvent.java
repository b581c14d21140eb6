/*
 * Adds nothing of its own: each of the five constructors forwards its arguments unchanged to the
 * message-package ExitEditModeEvent, which stores the bundle, text, id or selection counts, so
 * every getter comes from that superclass.
 */
package com.mm.android.mobilecommon.eventbus.event.common;

import android.os.Bundle;

/** Posted from other modules; a message ExitEditModeEvent, so subscribers checking that type receive it. */
public class ExitEditModeEvent extends com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent {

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
