/*
 * Describes one usage record: auth type, user type, a number, a user name and a long time value.
 * All fields are plain values set and read through accessors with no validation. toString lists
 * them for logging in an order that differs from the field declarations.
 */
package com.mm.android.blelockmodule.entity.bleEntity;

import com.mm.android.mobilecommon.entity.DataInfo;

public class UseRecordInfo extends DataInfo {


    private int authType;
    private int number;
    private String userName;
    private int userType;
    private long time;

    public int getAuthType() {
        return authType;
    }

    public int getNumber() {
        return number;
    }

    public long getTime() {
        return time;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }


    @Override
    public String toString() {
        // time is printed inside single quotes although it is a long, so a time of 1000 appears as
        // time='1000'.
        return "UseRecordInfo{" +
                "authType=" + authType +
                ", userType=" + userType +
                ", number=" + number +
                ", userName='" + userName + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
