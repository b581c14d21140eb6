package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.entity.device.DHAp;

/**
 * showLoading is inherited from DeviceView. deleteAp is a separate method that every
 * implementer must also provide.
 */
public interface DeviceInfoView2 extends DeviceView {
    void removeAp();

    /**
     * removeAp and getAp are declared here, not in DeviceView.
     */
    DHAp getAp();

    void deleteAp();
}
