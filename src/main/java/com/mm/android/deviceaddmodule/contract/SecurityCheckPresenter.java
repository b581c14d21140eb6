package com.mm.android.deviceaddmodule.contract;

/** Looks for the device being added on the LAN until it shows up or the page goes. */
public interface SecurityCheckPresenter {
    void start();

    void detach();
}
