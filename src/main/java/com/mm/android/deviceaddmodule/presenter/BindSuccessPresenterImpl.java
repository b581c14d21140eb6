package com.mm.android.deviceaddmodule.presenter;

import com.mm.android.deviceaddmodule.contract.BindSuccessView;

/** The bind-success page of a device paired by probe request: the time zone presenter, for that device. */
public class BindSuccessPresenterImpl extends DeviceTimeZonePresenter {
    private final String deviceId;

    public BindSuccessPresenterImpl(BindSuccessView view, String deviceId) {
        super(view);
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
