/*
 * Event carrying ChangeElement data, named device when constructed.
 */
package com.lc.device.detail.event;

public class StateEvent extends BaseEvent<ChangeElement> {


    public StateEvent() {
        setName("device");
    }
}
