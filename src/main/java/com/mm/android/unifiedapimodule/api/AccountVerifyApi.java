/*
 * Declares account calls for third-account binding, password change, logout, query, unbinding and
 * code checking. Each takes the account first and an android Handler last and returns void, which
 * leaves the Handler as the only result channel in its signature.
 */
package com.mm.android.unifiedapimodule.api;

import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseProvider;

public interface AccountVerifyApi extends BaseProvider {
    void bindThirdAccount(String account, String token, Handler handler);

    void changePassword(String account, String oldPassword, String newPassword, String validCode, Handler handler);

    void logout(String account, Handler handler);

    void queryAccount(String account, String type, Handler handler);

    void unbindAccount(String account, String type, Handler handler);

    void verifyCode(String account, String code, Handler handler);
}
