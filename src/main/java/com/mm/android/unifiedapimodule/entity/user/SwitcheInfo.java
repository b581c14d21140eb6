/*
 * A DataInfo holding three switch values as Strings with plain getters and setters, plus a
 * UserSwitch enum whose single constant is AdvertisementSwitch.
 */
package com.mm.android.unifiedapimodule.entity.user;

import com.mm.android.mobilecommon.entity.DataInfo;

public class SwitcheInfo extends DataInfo {
    /**
     * No field here has an initializer, so each getter returns null until its setter runs. The
     * values are text, so callers compare strings rather than test booleans.
     */
    private String enable;
    private String isShowSwitch;
    private String userSwitch;

    public String getEnable() {
        return enable;
    }

    public String getIsShowSwitch() {
        return isShowSwitch;
    }

    public String getUserSwitch() {
        return userSwitch;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setIsShowSwitch(String isShowSwitch) {
        this.isShowSwitch = isShowSwitch;
    }

    public void setUserSwitch(String userSwitch) {
        this.userSwitch = userSwitch;
    }

    public enum UserSwitch {
        AdvertisementSwitch
    }
}
