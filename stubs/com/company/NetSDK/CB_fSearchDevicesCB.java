// A stand-in for the device SDK's search callback (com.company.NetSDK.CB_fSearchDevicesCB): called once for each
// device that answers a search on the local network.
package com.company.NetSDK;

public interface CB_fSearchDevicesCB {
    void invoke(DEVICE_NET_INFO_EX deviceNetInfo);
}
