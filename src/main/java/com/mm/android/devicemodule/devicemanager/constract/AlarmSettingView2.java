package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface AlarmSettingView2 extends MvpView {

    void setAlarmEnabled(boolean enabled);

    /**
     * Volume and level are separate ints; no range is set here.
     */
    void setRingVolume(int volume);

    void setVolumeLevel(int level);

    void setBrightness(int brightness);

    void setMuteEnabled(boolean enabled);
}
