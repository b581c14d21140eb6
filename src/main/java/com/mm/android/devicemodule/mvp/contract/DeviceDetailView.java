package com.mm.android.devicemodule.mvp.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * The detail page host: shows the page that fits the device.
 */
public interface DeviceDetailView extends MvpView {
    void showGatewayDetail(DHDevice deviceInfo);

    void showNvrDetail(DHDevice deviceInfo);

    void showHubDetail(DHDevice deviceInfo);
}
