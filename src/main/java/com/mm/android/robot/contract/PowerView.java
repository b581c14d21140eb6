package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;

/**
 * Power display. setPowerState carries a value together with a set flag.
 */
public interface PowerView extends MvpView {
    void clearPower();

    void onPowerChanged();

    void onPowerFull();

    void onPowerLow();

    void resetPower();

    void setPowerState(int value, boolean set);

    void showPowerText(String text);
}
