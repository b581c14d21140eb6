/*
 * A stand-in for the device SDK's right record (com.company.NetSDK.OPR_RIGHT_NEW): one operation right of a device
 * user list, its id and its name.
 */
package com.company.NetSDK;

public class OPR_RIGHT_NEW {
    public int dwID;
    public char[] name = new char[32];
}
