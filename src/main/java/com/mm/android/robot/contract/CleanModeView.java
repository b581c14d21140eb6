package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;

/**
 * Receives a fan level, a mode index and a mode value to display.
 */
public interface CleanModeView extends MvpView {
    void setFanLevel(int level);

    void setModeIndex(int index);

    void setModeValue(int value);
}
