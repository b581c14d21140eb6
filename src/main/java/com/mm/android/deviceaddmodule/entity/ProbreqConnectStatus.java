package com.mm.android.deviceaddmodule.entity;

/** What the cloud tells of a paired device: its name and the account it is bound to. */
public class ProbreqConnectStatus {
    private String deviceName;
    private String userAccount;

    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getUserAccount() { return userAccount; }
    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
}
