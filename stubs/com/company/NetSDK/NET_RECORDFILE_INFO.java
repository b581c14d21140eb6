// A stand-in for the device SDK's record file struct (com.company.NetSDK.NET_RECORDFILE_INFO).
package com.company.NetSDK;

public class NET_RECORDFILE_INFO {
    public int ch;
    public byte[] filename = new byte[124];
    public int size;
    public NET_TIME starttime = new NET_TIME();
    public NET_TIME endtime = new NET_TIME();
    /** 0 normal, 1 alarm, 2 motion detect, 3 card, 4 picture. */
    public int nRecordFileType;
}
