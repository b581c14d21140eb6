// A stand-in for the device SDK's input of StartSearchDevicesEx (com.company.NetSDK.NET_IN_STARTSERACH_DEVICE):
// the callback each answering device is handed to.
package com.company.NetSDK;

public class NET_IN_STARTSERACH_DEVICE {
    public CB_fSearchDevicesCBEx cbSearchDevices;
}
