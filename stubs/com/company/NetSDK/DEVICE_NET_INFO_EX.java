// A stand-in for the device SDK's search result struct (com.company.NetSDK.DEVICE_NET_INFO_EX): what a
// device found on the local network reports about itself, the text fields as zero-padded bytes.
package com.company.NetSDK;

import java.io.Serializable;

public class DEVICE_NET_INFO_EX implements Serializable {
    public int iIPVersion;
    public byte[] szIP = new byte[64];
    public int nPort;
    public byte[] szSerialNo = new byte[48];
    public byte[] szDetailType = new byte[32];
    public byte[] szUserName = new byte[64];
    public byte[] szPassWord = new byte[64];
    public int dwUnLoginFuncMask;
    public byte[] szMac = new byte[40];
    /** Bit 0: the device still waits for its first password (not initialised); bits 6-7 = 2: its password can be reset. */
    public byte byInitStatus;
    /** How the password is reset: 1 = with the safety code on the device's label. */
    public byte byPwdResetWay;
}
