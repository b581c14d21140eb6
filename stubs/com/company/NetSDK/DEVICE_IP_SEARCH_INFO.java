// A stand-in for the device SDK's struct of addresses to probe directly (com.company.NetSDK.DEVICE_IP_SEARCH_INFO):
// nIpNum addresses, each zero-padded bytes.
package com.company.NetSDK;

public class DEVICE_IP_SEARCH_INFO {
    public int nIpNum;
    public byte[][] szIP = new byte[256][64];
}
