/*
 * Presenter contract that holds a DHDevice and rebuilds its state from a Bundle through
 * restoreState.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public interface DeviceDataView extends BasePresenter {
    DHDevice getDevice();

    void restoreState(Bundle bundle);
}
