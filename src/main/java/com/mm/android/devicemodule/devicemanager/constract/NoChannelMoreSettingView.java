package com.mm.android.devicemodule.devicemanager.constract;

/** The more-settings page of a device without channels (a chime, a hub). */
public interface NoChannelMoreSettingView extends ChannelMoreSettingView {
}
