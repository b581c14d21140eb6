package com.mm.android.deviceaddmodule.contract;

/** Logs in to the device with the password its page took, then binds it. */
public interface DevLoginPresenter {
    void submit(boolean isCanOffLine);
}
