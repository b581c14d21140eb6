/*
 * Outcome of one device login: serial, login handle and status code.
 */
package com.mm.android.easy4ip.login;

public class LoginResult2 {
    public String deviceId;
    public long handle;
    public int status;
}
