package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * setSensitivity and setHumanSensitivity take an int. The per-target setters take booleans.
 */
public interface SwitchView extends BasePresenter {
    void openDetectionSchedule();

    void openSensitivity();

    void setVehicleDetect(boolean enable);

    void setSensitivity(int level);

    void setAnimalDetect(boolean enable);

    void setHumanDetect(boolean enable);

    void setHumanSensitivity(int sensitivity);

    void openRuleLine();
}
