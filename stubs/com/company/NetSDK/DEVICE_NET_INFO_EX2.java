// A stand-in for the device SDK's extended search result (com.company.NetSDK.DEVICE_NET_INFO_EX2): what the device
// reports about itself, as in a plain search.
package com.company.NetSDK;

public class DEVICE_NET_INFO_EX2 {
    public DEVICE_NET_INFO_EX stuDevInfo = new DEVICE_NET_INFO_EX();
}
