package com.mm.android.mobilecommon.dialog;

import java.io.Serializable;

/** One entry of the device home "more" menu: what it does (a DHHomeMoreFun ordinal), its text and icon. */
public class DeviceHomeMoreData implements Serializable {
    public enum DHHomeMoreFun {
        alarmMsg, allRecord, callRecord, channelDetail, closeCamera, deviceDetail, deviceShare, msgSetting, mute,
        openDoorRecord, shareDetail
    }

    private int type;
    private String name;
    private int resId;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getResId() { return resId; }
    public void setResId(int resId) { this.resId = resId; }
}
