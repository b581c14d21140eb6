package com.mm.android.devicemodule.devicemanager.constract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * The chime's voice switches (DeviceSwitchPresenter): each has a query and a set that takes the state
 * shown and asks for the other one. The chime voice page names them by what the chime does: tip voice
 * is the play-sound switch, wander detection the hover-link sound, alarm voice the alarm sound and
 * snooze the sleep switch.
 */
public interface DeviceSettingView extends BasePresenter {

    String getDeviceId();

    String getChannelId();

    void initFromIntent(Intent intent);

    @Override
    default void dispatchIntentData(Intent intent) {
        initFromIntent(intent);
    }

    void queryPlaySoundEnabled();

    void queryHoverLinkSound();

    void queryAlarmSound();

    void querySleepEnabled();

    void setPlaySoundEnabled(boolean enabled);

    void setHoverLinkSound(boolean enabled);

    void setAlarmSoundEnabled(boolean enabled);

    void setSleepEnabled(boolean enabled);

    default void getTipVoiceState() {
        queryPlaySoundEnabled();
    }

    default void getWanderDetectionState() {
        queryHoverLinkSound();
    }

    default void getAlarmVoiceState() {
        queryAlarmSound();
    }

    default void getSnoozeState() {
        querySleepEnabled();
    }

    default void setTipVoiceEnable(boolean enabled) {
        setPlaySoundEnabled(enabled);
    }

    default void setWanderDetectionEnable(boolean enabled) {
        setHoverLinkSound(enabled);
    }

    default void setAlarmVoiceEnable(boolean enabled) {
        setAlarmSoundEnabled(enabled);
    }

    default void setSnoozeEnable(boolean enabled) {
        setSleepEnabled(enabled);
    }
}
