/*
 * Serializable holder for what a login returns, with one getter and setter per field and no logic.
 * Values that are never set stay null, 0 or false.
 */
package com.mm.android.usermodule.saas.entity;

import java.io.Serializable;

/**
 * The session a login hands back: user name and token for the next calls, session id, entry address.
 */
public class UniLoginInfo implements Serializable {
    private String username;
    private String token;
    private String sessionId;
    private String entryUrl;
    /**
     * Numeric id kept apart from username; 0 when not set.
     */
    private long userId;
    /**
     * false unless set to true.
     */
    private boolean newUser;
    /**
     * Held as text, not as a boolean, so callers compare its string value instead of testing it.
     */
    private String hasPassword;
    private boolean creditTerminal;
    /**
     * Phone and email are each null when never set.
     */
    private String phone;
    private String email;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getEntryUrl() {
        return entryUrl;
    }

    public void setEntryUrl(String entryUrl) {
        this.entryUrl = entryUrl;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public String getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(String hasPassword) {
        this.hasPassword = hasPassword;
    }

    public boolean isCreditTerminal() {
        return creditTerminal;
    }

    public void setCreditTerminal(boolean creditTerminal) {
        this.creditTerminal = creditTerminal;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
