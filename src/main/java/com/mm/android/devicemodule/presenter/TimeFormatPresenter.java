/*
 * Supplies the device's date format setting to the shared config presenter: the fixed choices, how
 * the current one is read and how a chosen one is written.
 */
package com.mm.android.devicemodule.presenter;

import com.mm.android.devicemodule.devicemanager.constract.CommonControlView;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * The date format a device prints on its video (transfer.device.TimeFormatGet / TimeFormatSet).
 */
public class TimeFormatPresenter<V extends CommonControlView> extends ConfigPresenter<V> {
    private static final int TIMEOUT = 20000;

    public TimeFormatPresenter(V view) {
        super(view);
    }

    @Override
    protected ConfigOptions createOptions() {
        // Three choices, each added as a pair of strings: a pattern written in lower-case letters
        // and the same pattern in upper case.
        return new ConfigOptions().add("yyyy-MM-dd", "YYYY-MM-DD").add("MM-dd-yyyy", "MM-DD-YYYY").add("dd-MM-yyyy", "DD-MM-YYYY");
    }

    @Override
    protected String readValue() throws BusinessException {
        // The cloud's answer is handed on as returned, with no check against the three choices.
        return ProviderLocator.getSaasProvider().getTimeFormat(deviceId, TIMEOUT);
    }

    @Override
    protected void writeValue(String key) throws BusinessException {
        // and the TimeFormatSet call setTimeFormat.
        ProviderLocator.getSaasProvider().setTimeFormat(deviceId, key, TIMEOUT);
    }
}
