/*
 * Serializable holder for a SIM's access settings: APN, auth mode, number, user name and password,
 * each stored and returned unchanged by its getter and setter.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class SIMInfo implements Serializable {
    private String apn;
    /**
     * A free String: no set of allowed modes is checked here, so callers must pass the value the
     * other side expects.
     */
    private String authMode;
    private String number;
    private String userName;
    private String userPW;

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getAuthMode() {
        return authMode;
    }

    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPW() {
        return userPW;
    }

    public void setUserPW(String userPW) {
        this.userPW = userPW;
    }

}
