/*
 * A stand-in for the device SDK's user record (com.company.NetSDK.USER_INFO_NEW): a device user's name and the ids
 * of the rights it holds.
 */
package com.company.NetSDK;

public class USER_INFO_NEW {
    public byte[] name = new byte[128];
    public int[] rights = new int[0];
}
