// A stand-in for the GeeTest captcha SDK (com.geetest.sdk): no captcha window is shown; the user is
// taken to pass the puzzle at once, and the result is built from the challenge the app passed in.
package com.geetest.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.security.MessageDigest;

public class GT3GeetestUtils {
    private GT3ConfigBean config;

    public GT3GeetestUtils(Context context) {
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
        if (config != null && config.getListener() != null) {
            config.getListener().onButtonClick();
        }
    }

    /** Runs the captcha on the challenge set with GT3ConfigBean.setApi1Json. */
    public void getGeetest() {
        if (config == null || config.getListener() == null) {
            return;
        }
        JSONObject api1 = config.getApi1Json();
        String challenge = api1 == null ? "" : api1.optString("challenge");
        if (challenge.isEmpty()) {
            config.getListener().onFailed(new GT3ErrorBean("201", "no challenge"));
            return;
        }
        try {
            String validate = md5(challenge);
            JSONObject result = new JSONObject();
            result.put("geetest_challenge", challenge);
            result.put("geetest_validate", validate);
            result.put("geetest_seccode", validate + "|jordan");
            config.getListener().onDialogResult(result.toString());
        } catch (Exception e) {
            config.getListener().onFailed(new GT3ErrorBean("202", e.getMessage()));
        }
    }

    public void showSuccessDialog() {
        if (config != null && config.getListener() != null) {
            config.getListener().onSuccess("");
        }
    }

    public void showFailedDialog() {
        if (config != null && config.getListener() != null) {
            config.getListener().onFailed(new GT3ErrorBean("203", "verification refused"));
        }
    }

    public void destory() {
        config = null;
    }

    private static String md5(String text) throws Exception {
        StringBuilder out = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
