// A stand-in for the GeeTest captcha SDK (com.geetest.sdk): the callbacks of a captcha run.
package com.geetest.sdk;

public abstract class GT3Listener {
    /** The user started the captcha: the app fetches the challenge (API1) and passes it on. */
    public abstract void onButtonClick();

    /** The captcha was solved: result holds geetest_challenge, geetest_validate and geetest_seccode. */
    public abstract void onDialogResult(String result);

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);

    public void onClosed(int num) {
    }
}
