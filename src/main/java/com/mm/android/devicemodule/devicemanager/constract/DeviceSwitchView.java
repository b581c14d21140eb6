package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface DeviceSwitchView extends MvpView {

    /**
     * Mode and index are plain ints with no range set by this interface.
     */
    void setSwitchMode(int mode);

    void setSwitchIndex(int index);

    void refreshSwitches();

    void setSwitchVisible(boolean visible);

    void setSwitchOn(boolean on);

    void setSwitchLabel(String label);

    void setSwitchError(boolean hasError);

    void setSwitchLocked(boolean locked);

    void resetSwitches();

    void setSwitchChecked(boolean checked);

    void setSwitchEnabled(boolean enabled);

    void setSwitchHighlight(boolean highlight);

    void setSwitchBusy(boolean busy);

    /**
     * Text and flag are set together; the meaning of flag is not fixed here.
     */
    void setSwitchText(String text, boolean flag);
}
