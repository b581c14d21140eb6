package com.mm.android.devicemodule.devicemanager.constract;

/** The more-settings page of a channel: its rows (restart, lights, flip ...) tell it when a setting changed. */
public interface ChannelMoreSettingView extends ControlView {
    void onSettingChanged(String settingTag);

    @Override
    default void showText(String text) {
    }

    @Override
    default void closePage() {
    }
}
