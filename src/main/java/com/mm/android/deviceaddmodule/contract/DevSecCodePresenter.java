package com.mm.android.deviceaddmodule.contract;

/** Binds the device with the safety code its page took, or, for a device without one, with its password. */
public interface DevSecCodePresenter {
    void validate();

    void bindWithDevicePassword();
}
