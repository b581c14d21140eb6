package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.entity.device.DHAp;

/**
 * showLoading is inherited from DeviceView. showLoading6 is a separate method that every
 * implementer must also provide.
 */
public interface DeviceInfoView2 extends DeviceView {
    void dismissLoading();

    /**
     * dismissLoading and getAp are declared here, not in DeviceView.
     */
    DHAp getAp();

    void showLoading6();
}
