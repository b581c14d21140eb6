package com.mm.android.messagemodule;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

/** Asks the main screen for an action between modules; the code names it (AppFlags.EVENT_SWITCH_TO_HOME ...). */
public class ModuleActionEvent extends BaseEvent2 {

    public ModuleActionEvent(String code) {
        super(code);
    }
}
