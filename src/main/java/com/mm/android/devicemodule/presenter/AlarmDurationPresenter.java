/*
 * A ConfigPresenter whose choices are five second counts, each used as both key and text. The
 * value is read and written through the provider with the device id held by the base class. A
 * value read from the device that is not among the five is appended by the base class and
 * selected.
 */
package com.mm.android.devicemodule.presenter;

import com.mm.android.devicemodule.devicemanager.constract.CommonControlView;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * How many seconds the device sounds its alarm (transfer.device.AlarmContinueTimeGet / Set).
 */
public class AlarmDurationPresenter<V extends CommonControlView> extends ConfigPresenter<V> {
    /**
     * Passed as the timeout of both the read and the write.
     */
    private static final int TIMEOUT = 20000;

    public AlarmDurationPresenter(V view) {
        super(view);
    }

    @Override
    protected ConfigOptions createOptions() {
        // If the device reports "45", the base class turns the list into 10, 30, 60, 120, 180, 45
        // and selects index 5.
        return new ConfigOptions().add("10", "10").add("30", "30").add("60", "60").add("120", "120").add("180", "180");
    }

    @Override
    protected String readValue() throws BusinessException {
        // DeviceApi names the AlarmContinueTimeGet call getAlarmContinueTime.
        return ProviderLocator.getSaasProvider().getAlarmContinueTime(deviceId, TIMEOUT);
    }

    @Override
    protected void writeValue(String key) throws BusinessException {
        // and the AlarmContinueTimeSet call setAlarmContinueTime.
        ProviderLocator.getSaasProvider().setAlarmContinueTime(deviceId, key, TIMEOUT);
    }
}
