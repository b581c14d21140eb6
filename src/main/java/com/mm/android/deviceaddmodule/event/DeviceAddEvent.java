/*
 * Gives the add flow's event codes as string constants and builds an event from one, passing the
 * code unchanged to BaseEvent.
 */
package com.mm.android.deviceaddmodule.event;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/** A step of the add flow that the add host and its pages act on, named by its code. */
public class DeviceAddEvent extends BaseEvent {
    /**
     * Every code starts with device_add_, and each one is a distinct string except
     * ADD_DEVICE_FINISH.
     */
    public static final String ADD_COMPLETE = "device_add_complete";
    public static final String EVENT_DEVICE_ADDED = "device_add_device_added";
    public static final String EVENT_LOGIN_DONE = "device_add_login_done";
    public static final String EVENT_NEXT_STEP = "device_add_next_step";
    public static final String FINISH_ADD_ACTION = "device_add_finish";
    /**
     * ADD_DEVICE_FINISH is the same string as FINISH_ADD_ACTION, so a check for either code
     * matches an event made with the other.
     */
    public static final String ADD_DEVICE_FINISH = FINISH_ADD_ACTION;
    public static final String FORCE_REFREASH_DEVICE_MANAGER = "device_add_force_refresh_device_manager";
    public static final String OFFLINE_CONFIG_ACTION = "device_add_offline_config";
    public static final String POWER_OFF_CONFIRMED = "device_add_power_off_confirmed";
    public static final String POWER_ON_CONFIRMED = "device_add_power_on_confirmed";
    public static final String RETRY_ADD = "device_add_retry";
    public static final String WIFI_CONFIG_SUCCESS_ACTION = "device_add_wifi_config_success";
    public static final String WIFI_OFFLINE_FINISH_ACTION = "device_add_wifi_offline_finish";

    /**
     * Any string is taken; this constructor does no check of its own against the constants above.
     */
    public DeviceAddEvent(String code) {
        super(code);
    }
}
