package com.mm.android.devicemodule.devicemanager.constract;

/**
 * Extends ControlView with fill light and night mode rows; failures arrive as text resource ids.
 */
public interface SettingsItemView extends ControlView {
    void setFillLightVisible(boolean visible);

    void showFillLightLevel(int level);

    void setNightModeVisible(boolean visible);

    void showNightModeFailed(int textRes);

    void showFillLightFailed(int textRes);

    void showNightMode(String mode);
}
