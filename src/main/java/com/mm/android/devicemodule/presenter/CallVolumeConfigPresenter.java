/*
 * A volume setting that reuses VolumeConfigPresenter's choices. It reads the device's call volume
 * as an int and hands it back as text, then writes the picked key back as an int.
 */
package com.mm.android.devicemodule.presenter;

import com.mm.android.devicemodule.devicemanager.constract.CommonControlView;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * The door lock's talk (call) volume in percent (transfer.doorbell.CallVolumeSizeQuery / Config),
 * with the same steps as the speaker volume.
 */
public class CallVolumeConfigPresenter<V extends CommonControlView> extends VolumeConfigPresenter<V> {
    /**
     * Passed as the timeout of both the read and the write.
     */
    private static final int TIMEOUT = 20000;

    public CallVolumeConfigPresenter(V view) {
        super(view);
    }

    @Override
    protected String readValue() throws BusinessException {
        // A volume of 60 becomes "60", which the base class looks up among the keys.
        return String.valueOf(ProviderLocator.getSaasProvider().getCallVolumeSize(deviceId, TIMEOUT));
    }

    @Override
    protected void writeValue(String key) throws BusinessException {
        // The key is parsed back to a number, so "60" is sent as 60.
        ProviderLocator.getSaasProvider().setCallVolumeSize(deviceId, Integer.parseInt(key), TIMEOUT);
    }
}
