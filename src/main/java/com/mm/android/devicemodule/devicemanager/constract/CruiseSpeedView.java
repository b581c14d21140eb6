package com.mm.android.devicemodule.devicemanager.constract;

/**
 * CommonControlView already declares setEnabled(boolean). setEnabled2 is a separate method with
 * the same parameter type.
 */
public interface CruiseSpeedView extends CommonControlView {
    void setChecked(boolean checked);

    void setEnabled2(boolean enabled);

    void setFlag(boolean flag);

    void setIndex(int index);

    void setSpeed(int speed);

    void setValue(int value);
}
