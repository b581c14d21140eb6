package com.mm.android.deviceaddmodule.iot.view;

import android.content.Intent;

/**
 * Drives the summer time screen; save takes the summer time format type.
 */
public interface SummerTimePresenter {
    void onActivityResult(int i, int i2, Intent intent);

    void openSummerTimeSettings();

    void openTimeZoneSelector();

    void save(int i);

    void loadDefaults();
}
