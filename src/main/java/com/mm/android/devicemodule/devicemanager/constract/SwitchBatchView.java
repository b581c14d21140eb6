package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * Every setter here except setMode and setSeek takes a single boolean.
 */
public interface SwitchBatchView extends MvpView {
    void setAlarm(boolean enabled);

    void setAudioOn(boolean enabled);

    void setEmail(boolean enabled);

    void setFtp(boolean enabled);

    void setLight(boolean enabled);

    void setLinkage(boolean enabled);

    void setMode(int mode);

    void setNightMode(boolean enabled);

    void setPreview(boolean enabled);

    void setPtz(boolean enabled);

    void setPush(boolean enabled);

    void setRecord(boolean enabled);

    /**
     * This pairs a progress value with an enabled flag in one call.
     */
    void setSeek(int progress, boolean enabled);

    void setSnap(boolean enabled);

    void showTip();
}
