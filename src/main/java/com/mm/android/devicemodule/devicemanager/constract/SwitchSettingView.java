package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * The chime voice page as DeviceSwitchPresenter drives it: each switch shows a state and a loading
 * state. The presenter names the switches by the device's ability (play sound, hover link, alarm
 * sound, sleep), the page by what the chime does (tip voice, wander detection, alarm voice, snooze).
 */
public interface SwitchSettingView extends MvpView {

    void setTipVoiceSwitch(boolean isChecked);

    void setWanderDetectionSwitch(boolean isChecked);

    void setAlarmVoiceSwitch(boolean isChecked);

    void setSnoozeTimeSwitch(boolean isChecked);

    void setTipVoiceLoading(boolean isLoading);

    void setWanderDetectionLoading(boolean isLoading);

    void setAlarmVoiceLoading(boolean isLoading);

    void setSnoozeTimeLoading(boolean isLoading);

    default void setPlaySoundEnabled(boolean enabled) {
        setTipVoiceSwitch(enabled);
    }

    default void setPlaySoundProgress(boolean loading) {
        setTipVoiceLoading(loading);
    }

    default void setHoverLinkEnabled(boolean enabled) {
        setWanderDetectionSwitch(enabled);
    }

    default void setHoverLinkProgress(boolean loading) {
        setWanderDetectionLoading(loading);
    }

    default void setAlarmSoundEnabled(boolean enabled) {
        setAlarmVoiceSwitch(enabled);
    }

    default void setAlarmProgress(boolean loading) {
        setAlarmVoiceLoading(loading);
    }

    default void setSleepEnabled(boolean enabled) {
        setSnoozeTimeSwitch(enabled);
    }

    default void setSleepProgress(boolean loading) {
        setSnoozeTimeLoading(loading);
    }
}
