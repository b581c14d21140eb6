// A stand-in for the device SDK's internal thread-control struct (com.company.NetSDK.NET_INTERNAL_CONTROL_PARAM).
package com.company.NetSDK;

public class NET_INTERNAL_CONTROL_PARAM {
    public int nThreadSleepTime;
    public int nSemaphoreSleepTimePerLoop;
}
