/*
 * Holds two string-to-string maps, one for images and one for texts, plus an update time as text.
 * The maps are stored as the given HashMap instances without copying, so a missing key reads as
 * null.
 */
package com.mm.android.mobilecommon.entity.deviceadd;

import java.io.Serializable;
import java.util.HashMap;

public class DeviceIntroductionInfo implements Serializable {
    private HashMap<String,String> imageInfos;
    private HashMap<String,String> strInfos;
    private String updateTime;

    public HashMap<String,String> getImageInfos() {
        return imageInfos;
    }

    public void setImageInfos(HashMap<String,String> imageInfos) {
        this.imageInfos = imageInfos;
    }

    public HashMap<String,String> getStrInfos() {
        return strInfos;
    }

    public void setStrInfos(HashMap<String,String> strInfos) {
        this.strInfos = strInfos;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
