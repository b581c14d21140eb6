package com.mm.android.mobilecommon.p2pDevice.login.p2plogin;

import java.io.Serializable;

/**
 * What the P2P login needs for one device: serial number, login type, port and the device credentials; the
 * long form also carries the account that owns the device.
 */
public class DeviceLoginParams implements Serializable {
    private String sn;
    private int type;
    private int port;
    private String username;
    private String password;
    private String accountName;
    private String accountPassword;
    private java.util.List<ExtP2PInfo> extP2PInfo;

    public DeviceLoginParams(String sn, int type, int port, String username, String password) {
        this.sn = sn;
        this.type = type;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    public DeviceLoginParams(String sn, int type, int port, String username, String password,
                             String accountName, String accountPassword) {
        this(sn, type, port, username, password);
        this.accountName = accountName;
        this.accountPassword = accountPassword;
    }

    public String getSn() {
        return sn;
    }

    public int getType() {
        return type;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountPassword() {
        return accountPassword;
    }

    public void setExtP2PInfo(java.util.List<ExtP2PInfo> extP2PInfo) {
        this.extP2PInfo = extP2PInfo;
    }
}
