package com.mm.android.devicemodule.devicemanager.constract;

public interface DeviceCodeView extends AudioView {
    /**
     * The validity of adding a period comes back as text (TIME_VALIDITY_MAX when full).
     */
    String getTimeValidity();

    void selectPeriod(int position);

    void deletePeriod(int position);
}
