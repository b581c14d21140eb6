package com.mm.android.deviceaddmodule.contract;

/** A step of the soft-AP guide: the phone joins the device's hotspot through the Wi-Fi settings. */
public interface SoftApGuidePresenter {
    void startSoftApGuide();

    boolean isWifiConnected();

    boolean isLastStep();
}
