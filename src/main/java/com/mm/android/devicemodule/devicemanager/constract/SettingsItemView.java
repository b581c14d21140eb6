package com.mm.android.devicemodule.devicemanager.constract;

/**
 * Extends ControlView, so implementers also provide showText, clear and the progress-dialog pair.
 */
public interface SettingsItemView extends ControlView {
    void setChecked(boolean checked);

    void setCount(int count);

    void setEnabledFlag(boolean enabled);

    void setMode(int mode);

    void setPosition(int position);

    void setTitleText(String text);
}
