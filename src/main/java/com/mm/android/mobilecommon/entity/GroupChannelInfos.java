package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class GroupChannelInfos implements Serializable {
    private String apInfo;
    private String channelInfo;

    public String getApInfo() {
        return apInfo;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

}
