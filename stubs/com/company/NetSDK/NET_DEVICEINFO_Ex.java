// A stand-in for the device SDK's login answer (com.company.NetSDK.NET_DEVICEINFO_Ex): what LoginEx2 reports about
// the device it logged in to.
package com.company.NetSDK;

public class NET_DEVICEINFO_Ex {
    public int nChanNum;
}
