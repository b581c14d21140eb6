package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * Each toggle has its own setter, so adding a toggle adds a method that every implementer must
 * supply.
 */
public interface AlarmToggleView extends MvpView {
    /** A text resource on the three detection rows (the loading failure). */
    void setDetectionNoArrowName(int resId);

    void setAlarmEnabled(boolean enabled);

    void setAudioEnabled(boolean enabled);

    void setDuration2(int duration);

    void setHumanEnabled(boolean enabled);

    void setIndex(int index);

    /**
     * This is the generic form, keyed by an item name. The String type does not constrain which
     * names are valid.
     */
    void setItemState(String item, boolean enabled);

    void setLightEnabled(boolean enabled);

    void setMotionEnabled(boolean enabled);

    void setPreviewEnabled(boolean enabled);

    void setPushEnabled(boolean enabled);

    void setRecordEnabled(boolean enabled);

    void setSnapEnabled(boolean enabled);

    void setSoundEnabled(boolean enabled);

    void setVibrateEnabled(boolean enabled);
}
