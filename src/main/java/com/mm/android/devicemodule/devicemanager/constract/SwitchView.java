package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * setStream takes an int. The other per-setting setters take booleans.
 */
public interface SwitchView extends BasePresenter {
    void disableAll();

    void enableAll();

    void setAudio(boolean enabled);

    void setIndex(int index);

    void setMotion(boolean enabled);

    void setRecord(boolean enabled);

    void setStream(int stream);

    void sync();
}
