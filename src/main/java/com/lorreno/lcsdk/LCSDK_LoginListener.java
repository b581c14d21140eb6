package com.lorreno.lcsdk;

/**
 * Callbacks of the device login layer (P2P and NetSDK connections).
 */
public interface LCSDK_LoginListener {
    void onLoginResult(int waterId, String deviceSn, int errorCode);

    void onNetSDKDisconnect(String context);

    void onP2PLogInfo(String feedBackInfo);

    void onP2PICELogInfo(String feedBackInfo);
}
