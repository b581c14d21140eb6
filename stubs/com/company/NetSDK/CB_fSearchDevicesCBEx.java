// A stand-in for the device SDK's callback of a search started with StartSearchDevicesEx
// (com.company.NetSDK.CB_fSearchDevicesCBEx): called once for each device that answers, with the search handle.
package com.company.NetSDK;

public interface CB_fSearchDevicesCBEx {
    void invoke(long searchHandle, DEVICE_NET_INFO_EX2 deviceNetInfo);
}
