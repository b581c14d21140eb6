/*
 * Event bus message named by a code, with an optional Bundle of extras. Subscribers compare
 * getCode against these constants, so matching is by exact string value: two constants holding the
 * same text cannot be told apart, and constants with similar names but different text do not match
 * each other.
 */
package com.mm.android.mobilecommon.eventbus.event;

import android.os.Bundle;

public class BundleEvent extends BaseEvent2 {
    /**
     * ACTION_DEVICE_BundleEvent_CHANGED holds this same string, so both names produce events that
     * subscribers see as one.
     */
    public static final String ACTION_DEVICE_NAME_CHANGED = "action_device_name_changed";
    public static final String MODIFY_DEVICE_NAME = "modify_device_name";
    /**
     * DEVICE_REFRESH_ACTION, ACTION_REFRESH_DEVICE and REFRESH_DEVICE_LIST_ACTION hold different
     * strings, so a subscriber matching one does not see the others.
     */
    public static final String REFRESH_DEVICE_ACTION = "refresh_device_action";
    public static final String ADD_IOT_ACTION = "add_iot_action";
    public static final String DEVICE_INFO_CHANGED = "device_info_changed";
    public static final String TLS_CHANGED = "tls_changed";
    /**
     * Distinct from DEVICE_DELETED and GRAY_DEVICE_DELETED; each is its own code.
     */
    public static final String DEVICE_REMOVED_ACTION = "device_removed_action";
    public static final String ADD_DEVICE_SUCCESS = "add_device_success";
    /**
     * Same text as MODIFY_DEVICE_NAME, so an equals check cannot tell which constant was posted.
     */
    public static final String MODIFY_DEVICE_BundleEvent = "modify_device_name";
    public static final String GRAY_DEVICE_DELETED = "gray_device_deleted";
    public static final String DEVICE_DELETED = "device_deleted";
    public static final String DEVICE_EVENT = "device_event";
    public static final String CLOSE_WEBVIEW = "close_webview";
    public static final String MORE_SETTING_CLOSED = "more_setting_closed";
    public static final String DEVICE_CHANGE = "device_change";
    public static final String SEARCH_LIGHT_MODE_CHANGED = "search_light_mode_changed";
    public static final String SPOT_LIGHT_LEVEL_CHANGED = "spot_light_level_changed";
    public static final String DEVICE_REFRESH_ACTION = "device_refresh_action";
    public static final String EVENT_BIND_SUCCESS = "event_bind_success";
    public static final String EVENT_BIND_SUCCESS_HOME = "event_bind_success_home";
    public static final String EVENT_PROTECT_DATA_SETTING = "event_protect_data_setting";
    public static final String USER_INFO_CHANGED = "user_info_changed";
    public static final String DEVICE_LIST_CHANGED = "device_list_changed";
    public static final String DEVICE_LIST_REFRESH = "device_list_refresh";
    public static final String DEVICE_LIST_LOADED = "device_list_loaded";
    public static final String GROUP_DEVICES_SORTED = "group_devices_sorted";
    public static final String DEVICE_HOME_RELEASED = "device_home_released";
    public static final String DEVICE_ITEM_CHANGED = "device_item_changed";
    public static final String DEVICE_LIST_RELOAD = "device_list_reload";
    public static final String REFRESH_DEVICE_LIST_ACTION = "refresh_device_list_action";
    public static final String UPDATE_DEVICE_LIST_ACTION = "update_device_list_action";
    public static final String ACTION_DEVICE_BundleEvent_CHANGED = "action_device_name_changed";
    public static final String ACTION_REFRESH_LIST = "action_refresh_list";
    public static final String ACTION_DEVICE_ONLINE_CHANGED = "action_device_online_changed";
    /**
     * An alias: it is the same String as ACTION_DEVICE_ONLINE_CHANGED.
     */
    public static final String IOT_DEVICE_ONLINE = ACTION_DEVICE_ONLINE_CHANGED;
    public static final String ACTION_DEVICE_STATE_CHANGED = "action_device_state_changed";
    public static final String ACTION_GROUP_CONTROL_CHANGED = "action_group_control_changed";
    public static final String ACTION_REFRESH_DEVICE = "action_refresh_device";
    public static final String ACTION_SHOW_DISPLAY_GUIDE = "action_show_display_guide";
    public static final String DEVICE_DISPLAY_MODE_CHANGED = "device_display_mode_changed";
    public static final String AP_PAIR_SUCCESS = "ap_pair_success";
    public static final String REFRESH_SCENE = "refresh_scene";

    /**
     * Mutable, unlike the code, so setBundle can replace it after the event is built.
     */
    private Bundle bundle;

    /**
     * Leaves the bundle null.
     */
    public BundleEvent(String code) {
        super(code);
    }

    public BundleEvent(String code, Bundle bundle) {
        super(code);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
