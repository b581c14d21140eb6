package com.mm.android.devicemodule.devicemanager.constract;

/** The settings page of one accessory, as its presenter sees it. */
public interface ApSettingView extends ControlView {
}
