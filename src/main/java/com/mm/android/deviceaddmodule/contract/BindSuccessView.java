/*
 * Every method has a default, so a page implements only the parts it shows. Most defaults are
 * empty, the getters return "" or false, and the rest forward. The presenter's names below the
 * marker comment route to the page's own names; for example, setSummerTimeStart goes to
 * setDateTimeFrom. onBindFinished is the one default that acts by itself: it posts a
 * DeviceAddEvent with FINISH_ADD_ACTION to the default EventBus, and onDeviceInfoRefreshed also
 * reaches it.
 */
package com.mm.android.deviceaddmodule.contract;

import java.util.List;

import com.mm.android.deviceaddmodule.base.BaseView;
import com.mm.android.deviceaddmodule.event.DeviceAddEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The page after a bind as its presenter drives it: the name the device gets, its time zone, summer
 * time and arming. Each page shows the parts it has.
 */
public interface BindSuccessView extends BaseView<BindSuccessPresenter> {
    /**
     * Because of the empty-string defaults, a page that overrides none of these getters hands the
     * presenter an empty name, serial and time format.
     */
    default String getDeviceName() {
        return "";
    }

    default void setDeviceName(String deviceName) {
    }

    default String getDeviceSerial() {
        return "";
    }

    default String getTimeFormat() {
        return "";
    }

    default void setTimeFormat(String format) {
    }

    default void setTimeFormatVisibility(int visibility) {
    }

    /**
     * Chains can run more than one step deep. setDefenceVisibility goes to setArmSettingVisibility
     * and then to setArmSettingVisible, so overriding that last method handles all three calls.
     */
    default void setArmSettingVisibility(int visibility) {
        setArmSettingVisible(visibility);
    }

    default void setArmSettingVisible(int visibility) {
    }

    default void setRenameOptions(List<String> list) {
        showRenameOptions(list);
    }

    default void showRenameOptions(List<String> list) {
    }

    default void setDateTimeFrom(String dateTime) {
    }

    default void setDateTimeTo(String dateTime) {
    }

    default void setSummerTimeSwitch(boolean isSwitchSelect) {
        onSummerTimeChanged(isSwitchSelect);
    }

    default void onSummerTimeChanged(boolean enabled) {
    }

    /**
     * isSummerTimeOpen, isSummerTimeSelected and isSummerTimeEnabled all end in
     * isSummerTimeEnabled, so the switch reads false unless a page overrides that method.
     */
    default boolean isSummerTimeSelected() {
        return isSummerTimeEnabled();
    }

    default boolean isSummerTimeEnabled() {
        return false;
    }

    default void setTimeZone(String loc) {
        setTimeZoneUtc(loc);
    }

    default void setTimeZoneUtc(String loc) {
    }

    default void setTimeZoneIndex(int index) {
    }

    default void setModeValue(int mode) {
    }

    default void showDeviceImage(String image) {
    }

    default void setModifyPwdVisible(boolean visible) {
    }

    /** The device is named: the add ends (the device list reloads). */
    default void onBindFinished(boolean isSkipSaveBtn) {
        // The isSkipSaveBtn flag does not change the event: every call posts the same finish
        // action.
        EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.FINISH_ADD_ACTION));
    }

    default void onStepChanged(int step) {
    }

    default void onWarningShown(String warning) {
        showToastInfo(warning);
    }

    default void onErrorShown(String error) {
        showToastInfo(error);
    }

    default void openSettings(boolean open) {
    }

    // The presenter's names for the same views
    default boolean isSummerTimeOpen() {
        return isSummerTimeSelected();
    }

    default void onDeviceInfoRefreshed(boolean isTimeZoneSetted) {
        onBindFinished(isTimeZoneSetted);
    }

    default void selectTimeFormat(int index) {
    }

    default void setCityTimeFormat(String format) {
        setTimeFormat(format);
    }

    default void setDefenceVisibility(int visibility) {
        setArmSettingVisibility(visibility);
    }

    default void setDeviceImage(String image) {
        showDeviceImage(image);
    }

    /**
     * Passes available as the switch's on state, through setSummerTimeSwitch to
     * onSummerTimeChanged.
     */
    default void setSummerTimeAvailable(boolean available) {
        setSummerTimeSwitch(available);
    }

    default void setSummerTimeStart(String time) {
        setDateTimeFrom(time);
    }

    default void setSummerTimeEnd(String time) {
        setDateTimeTo(time);
    }

    default void setSummerTimeType(int type) {
        setModeValue(type);
    }

    default void showDeviceList(List devices) {
    }

    default void showDeviceTypeTip(String tip) {
    }
}
