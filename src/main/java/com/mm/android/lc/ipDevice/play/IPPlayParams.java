/*
 * Serializable holder for login credentials, login handle, channel number and device info; PTZ
 * support and rights default to true, compatible mode to false.
 */
package com.mm.android.lc.ipDevice.play;

import com.company.NetSDK.DEVICE_NET_INFO_EX;

import java.io.Serializable;

public class IPPlayParams implements Serializable{
    public String username;
    public String password;
    public int channelNum;
    public long loginSuccessHandle;
    public DEVICE_NET_INFO_EX ex;
    public boolean supportPtz = true;
    public boolean hasPtzRight = true;

    public boolean useCompatibleMode = false;
}
