package com.mm.android.deviceaddmodule.contract;

/** Puts an offline device back on the network. */
public interface OfflinePresenter {
    void start();

    void startConfig(String deviceId, String modelName, String imei);
}
