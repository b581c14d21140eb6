package com.mm.android.devicehomemodule.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Device sort contract. moveDevice takes the from and to positions.
 */
public interface PagingView extends BasePresenter {
    void moveDevice(int fromPosition, int toPosition);

    void saveDeviceOrder();

    void showDevices();
}
