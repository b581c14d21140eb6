package com.mm.android.deviceaddmodule.iot.view;

import android.content.Intent;

/**
 * Drives the screen for the device time zone and summer time settings.
 */
public interface TimeSettingPresenter {
    void onActivityResult(int i, int i2, Intent intent);

    void openSummerTimeSettings();

    void openTimeZoneSelector();

    void release();

    void save(int i);

    void loadDefaults();
}
