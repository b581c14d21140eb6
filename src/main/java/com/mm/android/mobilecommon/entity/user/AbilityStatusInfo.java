package com.mm.android.mobilecommon.entity.user;

import android.util.SparseArray;
import java.io.Serializable;
import java.util.HashMap;

public class AbilityStatusInfo implements Serializable {
    private SparseArray<HashMap<String,String>> channelArray;
    private HashMap<String,String> deviceMap;

    public SparseArray<HashMap<String,String>> getChannelArray() {
        return channelArray;
    }

    public void setChannelArray(SparseArray<HashMap<String,String>> channelArray) {
        this.channelArray = channelArray;
    }

    public HashMap<String,String> getDeviceMap() {
        return deviceMap;
    }

    public void setDeviceMap(HashMap<String,String> deviceMap) {
        this.deviceMap = deviceMap;
    }

}
