/*
 * Holds the device that the speech interaction page works on, looked up from the device cache when
 * state is restored.
 */
package com.mm.android.devicemodule.presenter;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemanager.constract.DeviceDataView;
import com.mm.android.devicemodule.devicemanager.constract.EnableView;
import com.mm.android.mobilecommon.base.mvp.BasePresenterImpl;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

/** The device of the speech interaction page: the cached device named by the page's "device_id". */
public class SpeechInteractionPresenterImpl<T extends EnableView> extends BasePresenterImpl<T> implements DeviceDataView {
    /**
     * Null until restoreState runs with a non-null bundle; getDevice hands back whatever was last
     * looked up.
     */
    private DHDevice device;

    public SpeechInteractionPresenterImpl(T view) {
        super(view);
    }

    @Override
    public DHDevice getDevice() {
        return device;
    }

    @Override
    public void restoreState(Bundle bundle) {
        // A null bundle leaves any earlier device in place rather than clearing it.
        if (bundle != null) {
            device = ProviderLocator.getDeviceCacheManager().getDevice(bundle.getString("device_id"));
        }
    }
}
