package com.mm.android.deviceaddmodule.contract;

/** Binds the device with the safety code its page took. */
public interface DevSecCodePresenter {
    void validate();
}
