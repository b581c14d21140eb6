package com.mm.android.deviceaddmodule.contract;

/** Pairs a device found by probe request to the account's gateway. */
public interface PairPresenter {
    void setPairing(boolean pairing);

    void getDeviceList();

    void setDeviceConfig(String deviceId, String key, String value, String channelId);

    void startPair(String deviceId);
}
