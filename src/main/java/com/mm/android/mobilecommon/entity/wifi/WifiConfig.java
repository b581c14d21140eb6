/*
 * Wi-Fi configuration: an enable flag and a list of WifiInfo entries, stored as given.
 */
package com.mm.android.mobilecommon.entity.wifi;

import java.io.Serializable;
import java.util.List;

public class WifiConfig implements Serializable {
    /**
     * Boxed Boolean, so null means unset, and unboxing null, for example in an if, throws
     * NullPointerException.
     */
    private Boolean enable;
    private List<WifiInfo> wifiInfos;

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public List<WifiInfo> getWifiInfos() {
        return wifiInfos;
    }

    public void setWifiInfos(List<WifiInfo> wifiInfos) {
        this.wifiInfos = wifiInfos;
    }

}
