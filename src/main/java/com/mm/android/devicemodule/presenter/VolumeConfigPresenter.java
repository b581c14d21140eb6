/*
 * Supplies the device's speaker volume to the shared config presenter as eleven fixed steps,
 * reading and writing the level as a whole number through the cloud provider.
 */
package com.mm.android.devicemodule.presenter;

import com.mm.android.devicemodule.devicemanager.constract.CommonControlView;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * The device's speaker volume in percent (transfer.doorbell.MusicVolumeSizeQuery / Config).
 */
public class VolumeConfigPresenter<V extends CommonControlView> extends ConfigPresenter<V> {
    private static final int TIMEOUT = 20000;

    public VolumeConfigPresenter(V view) {
        super(view);
    }

    @Override
    protected ConfigOptions createOptions() {
        ConfigOptions options = new ConfigOptions();
        // Steps from 0 to 100 by 10, giving 0, 10, ..., 100, each used as both strings of its
        // pair.
        for (int percent = 0; percent <= 100; percent += 10) {
            options.add(String.valueOf(percent), String.valueOf(percent));
        }
        return options;
    }

    @Override
    protected String readValue() throws BusinessException {
        // The integer read back is turned into a string, so a level such as 35 gives "35", which
        // is not one of the step strings.
        return String.valueOf(ProviderLocator.getSaasProvider().getMusicVolume(deviceId, TIMEOUT));
    }

    @Override
    protected void writeValue(String key) throws BusinessException {
        // Keys are the digit strings built in createOptions, so parsing any of them back to an int
        // succeeds.
        ProviderLocator.getSaasProvider().setMusicVolume(deviceId, Integer.parseInt(key), TIMEOUT);
    }
}
