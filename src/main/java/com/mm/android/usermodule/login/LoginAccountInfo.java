package com.mm.android.usermodule.login;

/**
 * An account saved on the login screen (tool mode): name and password, stored as JSON.
 */
public class LoginAccountInfo {
    public String userName;
    public String password;
}
