/*
 * Holds the signed-in account's profile: contact email and phone, display name and icon, country
 * code and name, and the user id. Every value is a private string behind its own getter and
 * setter, and any of them may be null on its own.
 */
package com.mm.android.react.param;

import java.io.Serializable;

/**
 * Parameters of an RN protocol call, filled from its JSON by field name.
 */
public class UserInfo implements Serializable {
    private String email;
    private String phone;
    private String userName;
    private String userIcon;
    /**
     * Country code and name are set separately, and nothing here keeps them consistent with each
     * other.
     */
    private String countryCode;
    private String countryName;
    /**
     * The only identifier among these fields; the name, email and phone beside it are not checked
     * for presence or format here.
     */
    private String userId;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
