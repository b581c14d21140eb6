package com.mm.android.mobilecommon.common;

/**
 * APP内部使用的Flag
 */
public class AppFlags {

    // 认证状态
    public static String authSkipKey = "isAuthSkip";
    /**
     * These fields are public and non-final; any assignment changes the value for the whole
     * process.
     */
    public static String forceMtsKey = "isForceMts";

    /**
     * Static state is process-wide and returns to its defaults whenever the process restarts.
     */
    public static int index;

    public static boolean dialogShown;

    public static String sdErrorDialogKey = "NEED_SHOW_SD_ERROR_DIALOG";

    public static boolean forceCheck;

    public static String updatePhotoAction= "updatePhoto";
    public static String resetPhotoAction = "resetPhoto";

    /**
     * Stays true until some code assigns false.
     */
    public static boolean enabledByDefault = true;

    //设备状态变化（上下线）
    public static String deviceStatusChangedAction = "device_status_changed";
    //设备电量变化
    public static String deviceElectricStatusAction = "device_electric_status_changed";
    /**
     * Holds the same string as deviceElectricStatusAction, so either name names the same action.
     */
    public static String deviceElectricStatusAlias = "device_electric_status_changed";
    //返回设备管理Tab
    public static String backToMainDeviceTabAction = "back_2_main_device_tab";
    //设备管理页面下拉刷新列表的广播
    public static String pullDownRefreshAction = "pull_down_2_refresh";

    /**
     * 是否重置了设备密码标志
     */
    public static String resetDevicePwdFlag = "IS_RESET_DEVICE_PWD";
    /**
     * 重置设备密码的code参数
     */
    public static String resetDevicePwdCodeParam = "RESET_DEVICE_PWD_CODE_PARAM";

    /** A call (doorbell/intercom) screen is open: new call alarms do not open another. */
    public static boolean isCalling;

    /** ModuleActionEvent codes: asked to show the home tab, and the home tab now shown. */
    public static final String EVENT_SWITCH_TO_HOME = "switch_to_home";
    public static final String EVENT_HOME_SWITCHED = "home_switched";

    /** Bundle key of the device state in device state events (the pushed message type, e.g. "sleep"). */
    public static final String KEY_DEVICE_STATE = "device_status_changed";
}
