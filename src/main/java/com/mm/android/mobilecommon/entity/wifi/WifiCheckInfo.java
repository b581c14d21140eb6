package com.mm.android.mobilecommon.entity.wifi;

import java.io.Serializable;

public class WifiCheckInfo implements Serializable {
    private int connSpeed;
    private String downLoadSpeed;
    private String upLoadSpeed;

    public int getConnSpeed() {
        return connSpeed;
    }

    public String getDownLoadSpeed() {
        return downLoadSpeed;
    }

    public String getUpLoadSpeed() {
        return upLoadSpeed;
    }

}
