package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface AlarmSettingsView extends BasePresenter {

    boolean isRingtoneLengthSupported();

    /**
     * The chime type (1 mechanical, 2 electronic) with its ringtone length.
     */
    void saveChimeConfig(int type, String ringtoneLength);

    void loadChimeInfo();
}
