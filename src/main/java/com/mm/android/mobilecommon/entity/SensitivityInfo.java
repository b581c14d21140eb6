package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/** A sensitivity a device reports for one type on one channel: its gear, the level. */
public class SensitivityInfo implements Serializable {
    private String type;
    private String chan;
    private String gear;

    public String getType() {
        return type;
    }

    public String getChan() {
        return chan;
    }

    public String getGear() {
        return gear;
    }
}
