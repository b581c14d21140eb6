package com.mm.android.lc.ipDevice.reset;

import android.os.Message;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_OUT_DESCRIPTION_FOR_RESET_PWD;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.task.BackgroundExecutor;

/**
 * Device SDK calls of the password reset, off the main thread. Each result reaches the handler as
 * what 1 (obj: the answer) or what 2 (obj: the SDK error without its sign bit, an Integer).
 */
public class ResetPasswordModel {
    private static final int WAIT_TIME = 5000;

    /** How the device with that MAC lets its password be reset. */
    public void getDescriptionForResetPwd(final String mac, byte initStatus, final LifecycleHandler handler) {
        handler.onRequestSubmitted();
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                NET_OUT_DESCRIPTION_FOR_RESET_PWD out = new NET_OUT_DESCRIPTION_FOR_RESET_PWD();
                if (INetSDK.GetDescriptionForResetPwd(mac, out, WAIT_TIME)) {
                    Message.obtain(handler, 1, out).sendToTarget();
                } else {
                    Message.obtain(handler, 2, INetSDK.GetLastError() & 0x7fffffff).sendToTarget();
                }
            }
        });
    }

    /** Sets the new admin password, given the device's safety code. */
    public void resetPassword(final String mac, final String securityCode, final String newPassword, final LifecycleHandler handler) {
        handler.onRequestSubmitted();
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (INetSDK.ResetPwd(mac, securityCode, newPassword, WAIT_TIME)) {
                    Message.obtain(handler, 1).sendToTarget();
                } else {
                    Message.obtain(handler, 2, INetSDK.GetLastError() & 0x7fffffff).sendToTarget();
                }
            }
        });
    }
}
