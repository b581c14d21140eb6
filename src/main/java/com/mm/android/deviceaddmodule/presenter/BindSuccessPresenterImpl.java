package com.mm.android.deviceaddmodule.presenter;

import com.mm.android.deviceaddmodule.contract.BindSuccessView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;

/** The bind-success page of a device paired by probe request: the time zone presenter, for that device. */
public class BindSuccessPresenterImpl extends DeviceTimeZonePresenter {
    private final String deviceId;

    public BindSuccessPresenterImpl(BindSuccessView view, String deviceId) {
        super(pairedDevice(view, deviceId));
        this.deviceId = deviceId;
    }

    /**
     * The paired device becomes the device being added (the add so far was the base station's), with the
     * name the page shows, so the time zone presenter names and saves that device.
     */
    private static BindSuccessView pairedDevice(BindSuccessView view, String deviceId) {
        DeviceAddManager.getInstance().reset();
        DeviceAddManager.getInstance().getDeviceAddInfo().setDeviceSn(deviceId);
        DeviceAddManager.getInstance().getDeviceAddInfo().setDeviceDefaultName(view.getDeviceName());
        return view;
    }

    /** Next: the paired device takes the typed name on the cloud (and the time zone, where one was chosen). */
    @Override
    public void nextStep(int timeZoneIndex) {
        applySummerTime(timeZoneIndex);
    }

    public String getDeviceId() {
        return deviceId;
    }
}
