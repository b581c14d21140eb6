/*
 * Contract exposing the current device, its channel and a linked flag, with hooks to refresh,
 * restore from a Bundle and show an error.
 */
package com.mm.android.playmodule.previewsetting.view;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public interface PreviewSettingView extends BasePresenter {
    DHChannel getChannel();

    DHDevice getDevice();

    boolean isLinked();

    void refreshView();

    void restoreState(Bundle bundle);

    void showError();
}
