/*
 * Presenter contract for a summer-time screen: handling results, opening the sub-screens, saving
 * by type and loading defaults.
 */
package com.mm.android.deviceaddmodule.iot.view;

import android.content.Intent;

public interface SummerTimePresenter {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void openSummerTimeSettings();

    void openTimeZoneSelector();

    void save(int type);

    void loadDefaults();
}
