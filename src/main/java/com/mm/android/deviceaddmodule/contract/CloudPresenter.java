package com.mm.android.deviceaddmodule.contract;

/** Waits for a paired device to reach the cloud. */
public interface CloudPresenter {
    void setConnecting(boolean connecting);

    void connectCloud(String deviceId);
}
