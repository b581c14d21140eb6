/*
 * Every method has a default, so a presenter overrides only the steps its page uses. The defaults
 * do nothing, return "" or false, or forward to another method here. A presenter that overrides
 * neither isTimeZoneSupported nor matchTimeZoneByOffset reports no support and an empty zone.
 */
package com.mm.android.deviceaddmodule.contract;

import android.content.Intent;

/** The bind-success page's presenter: the device's name, time zone, summer time and arming after the bind. */
public interface BindSuccessPresenter {
    default void applySummerTime(int type) {
    }

    default void openTimeZoneSelect() {
    }

    default void initSummerTimeDefaults() {
    }

    default void openSummerTimeSettings() {
    }

    default void refreshDeviceState(boolean isTimeZoneSetted) {
    }

    default void refreshChannelState() {
    }

    default String matchTimeZoneByOffset() {
        return "";
    }

    default boolean isTimeZoneSupported() {
        return false;
    }

    default void openDefenceSettings() {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The bind flow is over: back leaves the page. */
    default boolean isCompleted() {
        return false;
    }

    /**
     * Both finishing paths end in refreshDeviceState. finishFlow passes save as the time-zone
     * flag, while nextStep always passes true and leaves timeZoneIndex unused unless it is
     * overridden.
     */
    default void finishFlow(boolean save) {
        refreshDeviceState(save);
    }

    default void nextStep(int timeZoneIndex) {
        refreshDeviceState(true);
    }

    /**
     * This method and the three below only forward to the summer-time, arming or time-zone opener
     * above, so overriding an opener covers its aliases as well.
     */
    default void onSummerTimeEnabled() {
        openSummerTimeSettings();
    }

    default void openArmSetting() {
        openDefenceSettings();
    }

    default void openSummerTimeSelect() {
        openSummerTimeSettings();
    }

    default void openTimeZone() {
        openTimeZoneSelect();
    }
}
