/*
 * Result of a Wi-Fi check: a connection speed as an int and download and upload speeds as doubles;
 * units are not fixed here.
 */
package com.mm.android.mobilecommon.entity.wifi;

import java.io.Serializable;

public class WifiCheckInfo implements Serializable {
    private int connSpeed;
    /**
     * A double, so fractional values survive; all three fields default to 0 until set.
     */
    private double downLoadSpeed;
    private double upLoadSpeed;

    public int getConnSpeed() {
        return connSpeed;
    }

    public double getDownLoadSpeed() {
        return downLoadSpeed;
    }

    public double getUpLoadSpeed() {
        return upLoadSpeed;
    }


    public void setConnSpeed(int connSpeed) {
        this.connSpeed = connSpeed;
    }

    public void setDownLoadSpeed(double downLoadSpeed) {
        this.downLoadSpeed = downLoadSpeed;
    }

    public void setUpLoadSpeed(double upLoadSpeed) {
        this.upLoadSpeed = upLoadSpeed;
    }
}
