/*
 * Declares login, registration, password-setting and code-request calls. Each takes the account
 * first and an android Handler last and returns void, which leaves the Handler as the only result
 * channel its signature offers.
 */
package com.mm.android.unifiedapimodule.api;

import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseProvider;

public interface AccountRequestApi extends BaseProvider {
    void requestLogin(String account, String password, Handler handler);

    void requestRegister(String account, String password, Handler handler);

    void requestSetPassword(String account, String password, boolean reset, boolean encrypted, Handler handler);

    void requestSmsCode(String account, String usage, Handler handler);

    void requestValidCode(String account, String usage, boolean resend, Handler handler);
}
