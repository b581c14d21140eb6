package com.mm.android.usermodule.saas.entity;

import java.io.Serializable;

/**
 * The answer to a captcha check: the token the next request carries.
 */
public class CheckGeeTestValidInfo implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
