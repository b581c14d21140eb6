package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/** A sensitivity a device reports for one type: its gear, the level. */
public class SensitivityInfo implements Serializable {
    private String type;
    private String gear;

    public String getType() {
        return type;
    }

    public String getGear() {
        return gear;
    }
}
