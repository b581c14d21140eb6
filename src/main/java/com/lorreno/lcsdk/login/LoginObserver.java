package com.lorreno.lcsdk.login;

import android.os.Handler;

/**
 * Forwards a NetSDK disconnect to a play window's handler, with the device serial as obj.
 */
public class LoginObserver implements LoginListener.ILoginObserver {
    private final Handler handler;

    public LoginObserver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onLoginResult(int waterId, String deviceSn, int errorCode) {
    }

    @Override
    public void onNetSDKDisconnect(String context) {
        handler.obtainMessage(0, context).sendToTarget();
    }

    @Override
    public void onP2PICELogInfo(String feedBackInfo) {
    }

    @Override
    public void onP2PLogInfo(String feedBackInfo) {
    }
}
