/*
 * Serializable result of a verification: a validity flag and an access token, each with a plain
 * getter and setter.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class VerifyEncryptInfo implements Serializable {
    private String accessToken;
    /**
     * Primitive boolean, so an unset result reads false.
     */
    private boolean valid;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

}
