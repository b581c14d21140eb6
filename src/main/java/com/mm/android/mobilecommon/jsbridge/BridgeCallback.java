package com.mm.android.mobilecommon.jsbridge;

/** The answer to a bridge call, handed to the other side (page or app). */
public interface BridgeCallback {
    void onCallback(String data);

    /** Sends the answer (same as onCallback). */
    default void callback(String data) {
        onCallback(data);
    }
}
