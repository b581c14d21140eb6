/*
 * View contract for a detection settings page with many rows: motion detect, PIR alarm, human
 * detect, smart track, auto zoom, two sensitivities, a time interval and several zones. Most rows
 * have a visible setter, an on setter and a setter that takes a text resource id, while
 * setSwitchLoading picks a switch by a String ability type. The two is queries let the caller read
 * the motion detect row back.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.things.DevHumanSensitivityInfo;

public interface HumanSensitivityView extends MvpView {
    /**
     * These queries, the only ones here, read the motion detect row's state back from the screen.
     */
    boolean isMotionDetectOn();

    boolean isMotionDetectVisible();

    void setAutoZoomVisible(boolean visible);

    void setMotionAndPirLoading(boolean loading);

    void setPeriodSettingVisible(boolean visible);

    void setAutoZoomNoArrowName(int resId);

    /**
     * The caller hands in the button listener, so what a choice in the dialog does is decided by
     * the caller, not by the view.
     */
    void showDisableMotionDetectDialog(LCAlertDialog.AlertButtonListener alertButtonListener);

    void setMotionSensitivityNoArrowName(int resId);

    void setAlarmPirVisible(boolean visible);

    void setHumanSensitivityVisible(boolean visible);

    void setMotionDetectOn(boolean on);

    void setTimeIntervalVisible(boolean visible);

    void setDetectionAreaVisible(boolean visible);

    void setMotionSensitivityVisible(boolean visible);

    void showTimeInterval(int seconds);

    /**
     * showTimeInterval and showMotionSensitivity both take an int, so a call to the wrong one
     * still compiles.
     */
    void showMotionSensitivity(int level);

    void setMotionDetectVisible(boolean visible);

    /**
     * The abilityType is a free String key, so an unknown key still compiles.
     */
    void setSwitchLoading(String abilityType, boolean loading);

    void setHumanAndTrackNoArrowName(int resId);

    void setSmartTrackOn(boolean on);

    void setPirAreaVisible(boolean visible);

    void setMotionDetectTitle(int resId);

    void setHumanAndTrackLoading(boolean loading);

    void setAlarmPirOn(boolean on);

    void setHumanSensitivityNoArrowName(int resId);

    void setHumanDetectVisible(boolean visible);

    void setAutoZoomLoading(boolean loading);

    void setHumanDetectOn(boolean on);

    void setMotionAndPirNoArrowName(int resId);

    void setSmartTrackVisible(boolean visible);

    void setSettingsEnabled(boolean enabled);

    void setTimeIntervalNoArrowName(int resId);

    void setAutoZoomOn(boolean on);

    void setHumanActivityZoneVisible(boolean visible);

    void showDefaultPeriodTip();

    /**
     * The human sensitivity arrives as a DevHumanSensitivityInfo here, the motion sensitivity as a
     * plain int through showMotionSensitivity.
     */
    void showHumanSensitivity(DevHumanSensitivityInfo devHumanSensitivityInfo);
}
