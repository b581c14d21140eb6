package com.mm.android.easy4ip.login;

/**
 * What one device login needs: the device serial, its stored user and password, its port and the
 * server the P2P link goes through (LoginHelper fills it from a device).
 */
public class LoginParams {
    public String deviceId;
    public String sn;
    public String username;
    public String password;
    public int port;
    public int loginType;
    public String serverAddress;
    public String[] serverAddresses;
}
