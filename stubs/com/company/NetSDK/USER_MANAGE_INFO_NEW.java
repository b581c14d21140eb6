/*
 * A stand-in for the device SDK's user-management answer (com.company.NetSDK.USER_MANAGE_INFO_NEW): the device's
 * rights and its users, filled by INetSDK.QueryUserInfoNew.
 */
package com.company.NetSDK;

public class USER_MANAGE_INFO_NEW {
    public OPR_RIGHT_NEW[] rightList = new OPR_RIGHT_NEW[0];
    public USER_INFO_NEW[] userList = new USER_INFO_NEW[0];
}
