/*
 * Carries only a code, which goes to the base event.
 */
package com.mm.android.mobilecommon.eventbus.event;

public class GroupEditEvent extends BaseEvent2 {

    public GroupEditEvent(String code) {
        super(code);
    }
}
