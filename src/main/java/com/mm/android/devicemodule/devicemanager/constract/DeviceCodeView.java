package com.mm.android.devicemodule.devicemanager.constract;

public interface DeviceCodeView extends AudioView {
    /**
     * Starts adding a period (opens the period picker); the validity comes back as text (TIME_VALIDITY_MAX when full).
     */
    String addPeriod();

    void selectPeriod(int position);

    void deletePeriod(int position);
}
