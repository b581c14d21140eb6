// A stand-in for the device SDK's output of StartSearchDevicesEx (com.company.NetSDK.NET_OUT_STARTSERACH_DEVICE);
// the search hands back nothing but its handle.
package com.company.NetSDK;

public class NET_OUT_STARTSERACH_DEVICE {
}
