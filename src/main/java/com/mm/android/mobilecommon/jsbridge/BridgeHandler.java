package com.mm.android.mobilecommon.jsbridge;

/** Serves a call the page makes by name; the answer goes back through the callback. */
public interface BridgeHandler {
    void handle(String data, BridgeCallback callback);
}
