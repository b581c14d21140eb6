// A stand-in for the device SDK's network parameters struct (com.company.NetSDK.NET_PARAM): times in ms and the net type.
package com.company.NetSDK;

public class NET_PARAM {
    public int nWaittime;
    public int nConnectTime;
    public int nSubConnectSpaceTime;
    public int nGetConnInfoTime;
    public byte byNetType;
}
