/*
 * An event whose string tag names a BLE UI action, picked from the constants below, and which can
 * carry an optional Bundle of extra data. The tag goes to the BaseEvent2 parent, while the Bundle
 * is held here and read back through getBundle.
 */
package com.mm.android.blelockmodule.event;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

public class BleActionEvent extends BaseEvent2 {

    public static String showLoadingViewAction = "show_loading_view_action";
    public static String dismissLoadingViewAction = "dismiss_loading_view_action";

    public static String reconnectionBleMainPage = "reconnection_ble_main_page";
    public static String reconnectionBleOtherPage = "reconnection_ble_other_page";

    public static String reconnectionBleSuccess = "reconnection_ble_success";
    public static String connectBleSuccessInfo = "connect_ble_success_info";
    public static String connectBleFailInfo = "connect_ble_fail_info";
    public static String quitBlePowerPage = "quit_ble_power_page";

    public static String hideMoreOption = "hide_more_option";
    public static String destroyAction = "destroy_action";

    public static String quitCloudUpgrade = "quit_cloud_upgrade";

    Bundle bundle;

    /**
     * Leaves bundle null, so receivers of events built this way get null from getBundle and need
     * to check for it.
     */
    public BleActionEvent(String tag) {
        super(tag);
    }

    public Bundle getBundle() {
        return bundle;
    }

    public BleActionEvent(String tag, Bundle bundle) {
        super(tag);
        // Stores the caller's Bundle reference, so later changes to it are visible to whoever
        // receives the event.
        this.bundle = bundle;
    }
}
