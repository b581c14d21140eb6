package com.mm.android.devicemodule.presenter;

import com.mm.android.devicemodule.devicemanager.constract.CommonControlView;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * How many seconds a hub waits before Away mode arms (transfer.device.DefenceDelayTimeGet / Set).
 */
public class AwayDelayedTimePresenter<V extends CommonControlView> extends ConfigPresenter<V> {
    private static final int TIMEOUT = 20000;

    public AwayDelayedTimePresenter(V view) {
        super(view);
    }

    @Override
    protected ConfigOptions createOptions() {
        return new ConfigOptions().add("0", "0").add("30", "30").add("60", "60").add("90", "90").add("120", "120");
    }

    @Override
    protected String readValue() throws BusinessException {
        // DeviceApi names the DefenceDelayTimeGet call getDefenceDelayTime.
        return ProviderLocator.getSaasProvider().getDefenceDelayTime(deviceId, TIMEOUT);
    }

    @Override
    protected void writeValue(String key) throws BusinessException {
        // and the DefenceDelayTimeSet call setDefenceDelayTime.
        ProviderLocator.getSaasProvider().setDefenceDelayTime(deviceId, key, TIMEOUT);
    }
}
