/*
 * Contract that TimeSettingPresenterImpl fulfils. Unlike the summer-time presenter, it adds
 * release to cancel a pending request.
 */
package com.mm.android.deviceaddmodule.iot.view;

import android.content.Intent;

public interface TimeSettingPresenter {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void openSummerTimeSettings();

    void openTimeZoneSelector();

    void release();

    void save(int type);

    void loadDefaults();
}
