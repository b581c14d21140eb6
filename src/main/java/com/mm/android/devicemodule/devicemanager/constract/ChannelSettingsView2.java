/*
 * View contract with one boolean setter per switch row, such as alarm, audio, face and human, and
 * int setters for duration, index and level; setItemState instead picks a row by a String key and
 * sets its enabled flag.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface ChannelSettingsView2 extends MvpView {
    void setAlarmEnabled(boolean enabled);

    void setAudioEnabled(boolean enabled);

    void setDuration(int duration);

    void setFaceEnabled(boolean enabled);

    void setHumanEnabled(boolean enabled);

    void setIndex(int index);

    void setItemState(String item, boolean enabled);

    void setLevel(int level);

    void setLightEnabled(boolean enabled);

    void setMotionEnabled(boolean enabled);

    void setNightEnabled(boolean enabled);

    void setPreviewEnabled(boolean enabled);

    void setPushEnabled(boolean enabled);

    void setRecordEnabled(boolean enabled);

    void setSnapEnabled(boolean enabled);

    void setSoundEnabled(boolean enabled);

    void setVibrateEnabled(boolean enabled);
}
