/*
 * Contract, on top of MvpView, for a screen with human, vehicle and animal detection rows, a
 * sensitivity row, a schedule row and a rule line; each row has its own visible, selected or
 * loading setter, so every row is updated separately.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface AlarmToggleView extends MvpView {
    /** A text resource on the three detection rows (the loading failure). */
    void setDetectionNoArrowName(int resId);

    void setHumanDetectSelected(boolean selected);

    void setDetectionScheduleVisible(boolean visible);

    void setSensitivityNoArrowName(int resId);

    void setDetectionLoadingVisible(boolean visible);

    void showSensitivityLevel(int level);

    /**
     * The item is a free String key, so a misspelled key still compiles; this interface lists no
     * valid keys.
     */
    void setItemState(String item, boolean loading);

    void setRuleLineVisible(boolean visible);

    void setSensitivityVisible(boolean visible);

    void setVehicleDetectVisible(boolean visible);

    void setAnimalDetectVisible(boolean visible);

    void setAnimalDetectSelected(boolean selected);

    void setVehicleDetectSelected(boolean selected);

    void setSoundEnabled(boolean enabled);

    void setHumanDetectVisible(boolean visible);
}
