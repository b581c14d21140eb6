package com.mm.android.mobilecommon.p2pDevice.login.p2plogin;

import java.io.Serializable;
import java.util.List;

/**
 * What the P2P login of a device needs (sent to the device SDK as JSON): serial, link kind, device
 * port, device user and password, and for cloud accounts the account user and password, plus the
 * extra ports to open.
 */
public class DeviceLoginParams implements Serializable {
    private String Sn;
    private int Type;
    private int Port;
    private String User;
    private String Pwd;
    private String AccountUser;
    private String AccountPwd;
    private List<ExtP2PInfo> ExtP2PInfo;

    public DeviceLoginParams(String sn, int type, int port, String user, String pwd) {
        this.Sn = sn;
        this.Type = type;
        this.Port = port;
        this.User = user;
        this.Pwd = pwd;
    }

    public DeviceLoginParams(String sn, int type, int port, String user, String pwd, String accountUser, String accountPwd) {
        this(sn, type, port, user, pwd);
        this.AccountUser = accountUser;
        this.AccountPwd = accountPwd;
    }

    public String getSn() { return Sn; }
    public int getType() { return Type; }
    public int getPort() { return Port; }
    public void setPort(int port) { this.Port = port; }
    public String getUser() { return User; }
    public String getPwd() { return Pwd; }
    public String getAccountUser() { return AccountUser; }
    public String getAccountPwd() { return AccountPwd; }
    public List<ExtP2PInfo> getExtP2PInfo() { return ExtP2PInfo; }
    public void setExtP2PInfo(List<ExtP2PInfo> extP2PInfo) { this.ExtP2PInfo = extP2PInfo; }
}
