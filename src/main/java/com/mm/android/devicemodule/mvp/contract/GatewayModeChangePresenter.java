package com.mm.android.devicemodule.mvp.contract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * Sets a gateway's scene mode (Home, Away or Disarm). Arming asks first, disarming does not.
 */
public interface GatewayModeChangePresenter extends BasePresenter {
    DHDevice getDevice();

    /** Asks the user before the device is armed in this mode. */
    void confirmSceneMode(String mode);

    /** Sends the mode to the device. */
    void changeSceneMode(String mode);

    /** Reads the device again from the cache and shows its mode. */
    void refreshDevice(String deviceId);
}
