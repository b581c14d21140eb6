package com.mm.android.mobilecommon.utils;

import android.content.Context;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;

import org.json.JSONObject;

/**
 * Runs the GeeTest captcha for a screen: startVerify asks the screen for a challenge, the screen
 * hands the server's challenge back (startFlow), the solved captcha goes to the screen for the
 * server check, and the screen reports the check (showResult), which ends in success or failure.
 */
public class GeeTestVerifier {

    /**
     * The screen's side. Each screen overrides one name of each step; the others lead to it.
     */
    public interface GeeTestCallback {
        /** Fetch a challenge from the server and pass it to startFlow. */
        default void getGeeTestValid() {
            onRequestChallenge();
        }

        default void onRequestChallenge() {
            requestGeeTestChallenge();
        }

        default void requestGeeTestChallenge() {
        }

        /** Check the solved captcha with the server; serverStatus is the challenge's success flag. */
        default void checkGeeTestValid(String validateResult, String serverStatus) {
            onValidateResult(validateResult, serverStatus);
        }

        default void onValidateResult(String validateResult, String serverStatus) {
            onGeeTestResult(validateResult, serverStatus);
        }

        default void onGeeTestResult(String validateResult, String serverStatus) {
        }

        default void onAccountVerifySuccess() {
            onVerifySuccess();
        }

        default void onVerifySuccess() {
            onGeeTestSuccess();
        }

        default void onGeeTestSuccess() {
        }

        default void onLoginFailed(String error) {
            onVerifyFailed(error);
        }

        default void onVerifyFailed(String error) {
            onGeeTestFailed(error);
        }

        default void onGeeTestFailed(String error) {
        }
    }

    private final GT3GeetestUtils captcha;
    private final GT3ConfigBean config = new GT3ConfigBean();
    private GeeTestCallback callback;
    private String serverStatus = "";

    private GeeTestVerifier(Context context) {
        captcha = new GT3GeetestUtils(context);
        config.setListener(new GT3Listener() {
            @Override
            public void onButtonClick() {
                if (callback != null) {
                    callback.getGeeTestValid();
                }
            }

            @Override
            public void onDialogResult(String result) {
                if (callback != null) {
                    callback.checkGeeTestValid(result, serverStatus);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onAccountVerifySuccess();
                }
            }

            @Override
            public void onFailed(GT3ErrorBean errorBean) {
                if (callback != null) {
                    callback.onLoginFailed(errorBean.errorCode);
                }
            }
        });
        captcha.init(config);
    }

    public static GeeTestVerifier create(Context context) {
        return new GeeTestVerifier(context);
    }

    public void init() {
        captcha.init(config);
    }

    public void setCallback(GeeTestCallback callback) {
        this.callback = callback;
    }

    /** Extra captcha options; none are used. */
    public void setOptions(Object options) {
    }

    public void setListener(Object listener) {
        setOptions(listener);
    }

    public void setCustomParams(Object params) {
        setOptions(params);
    }

    public void startVerify() {
        captcha.startCustomFlow();
    }

    /** challengeJson: the server's answer, with gt, challenge and success. */
    public void startFlow(String challengeJson) {
        try {
            JSONObject json = new JSONObject(challengeJson);
            serverStatus = String.valueOf(json.optInt("success"));
            config.setApi1Json(json);
        } catch (Exception e) {
            config.setApi1Json(null);
        }
        captcha.getGeetest();
    }

    public void continueVerify(String challengeJson) {
        startFlow(challengeJson);
    }

    public void setChallengeData(String challengeJson) {
        startFlow(challengeJson);
    }

    public void showResult(boolean success) {
        if (success) {
            captcha.showSuccessDialog();
        } else {
            captcha.showFailedDialog();
        }
    }

    public void showVerifyResult(boolean success) {
        showResult(success);
    }

    public void destroy() {
        captcha.destory();
        callback = null;
    }
}
