package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;
import com.mm.android.robot.map.MapView;

import java.util.Map;

/**
 * Two-way settings view. The presenter pushes state into it and also reads text, an int value and
 * a MapView back out of it.
 */
public interface SettingsView extends MvpView {
    void clearSettings();

    String getSettingModuleUrl();

    MapView getSettingsDevice();

    int getSettingsValue();

    void hideSettingsDialog();

    void onSettingsCancel();

    void onSettingsClosed();

    void requestForbidEdit();

    void onSettingsLoaded();

    void onSettingsSaved();

    void refreshSettings();

    void resetSettings();

    void setSettingsChecked(boolean checked);

    void setSettingsEnabled(boolean flag);

    void setSettingsIndex(int index);

    void setSettingsMode(int mode);

    void setSettingsRange(int index, int value);

    void showSettingsDialog(String msg, String title);

    void showSettingsEmpty();

    void showSettingsMap(Map<String, Object> params);

    /** The names the page calls: the device's settings page, and the forbidden zone editor. */
    default String getDeviceDetailUrl() {
        return getSettingModuleUrl();
    }

    default void onSettingsError() {
        requestForbidEdit();
    }
}
