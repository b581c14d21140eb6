/*
 * Carries one public repeater flag and does not extend BaseEvent2.
 */
package com.mm.android.mobilecommon.eventbus.event;

public class WifiChangeEvent {
    public boolean isRepeater;

    public WifiChangeEvent(boolean isRepeater) {
        this.isRepeater = isRepeater;
    }
}
