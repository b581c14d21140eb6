package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class DeviceLoginModeInfo implements Serializable {
    private boolean checked;
    private int index;
    private String mode;

    public boolean isChecked() {
        return checked;
    }

    public int getIndex() {
        return index;
    }

    public String getMode() {
        return mode;
    }

}
